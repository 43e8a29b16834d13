/*
 * Separation permissions, each with an explicit code from 1 to 8.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes;

public enum PermissaoSeparacao {

    CORTE(1),
    EMITIR_ETIQUETAS(2),
    FINALIZAR_DIVERGENTE(3),
    INFORMAR_CODIGO_PRODUTO(4),
    INFORMAR_ENDERECO_STAGE_INICIO_SEPARACAO_PEDIDO(5),
    MANIPULAR_PRODUTOS_PESOVARIAVEL(6),
    MULTIPLICADOR(7),
    PERMITIR_ACESSAR_SEPARACAO_INICIADA_OUTRO_USUARIO(8);

    /**
     * The code is set in the constructor rather than taken from the ordinal, so inserting a
     * constant does not renumber the others.
     */
    private final int codigo;

    PermissaoSeparacao(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

}
