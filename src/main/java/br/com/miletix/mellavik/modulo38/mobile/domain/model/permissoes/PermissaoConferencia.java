/*
 * Conferencing permissions, each with an explicit code from 1 to 10.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes;

public enum PermissaoConferencia {

    CONFERIR_APOS_FINALIZAR_SEPARACAO(1),
    CONFERIR_PEDIDO_BLOQUEADO_PENDENTE(2),
    CORTE(3),
    EMITIR_ETIQUETAS(4),
    FINALIZAR_DIVERGENTE(5),
    INFORMAR_CODIGO_PRODUTO(6),
    INFORMAR_EMBALADOR(7),
    MULTIPLICADOR(8),
    PERMITIR_ACESSAR_CONFERENCIA_INICIADA_OUTRO_USUARIO(9),
    VER_QUANTIDADES(10);

    /**
     * Codes are numbered separately from PermissaoSeparacao, so CORTE is 3 here but 1 there.
     */
    private final int codigo;

    PermissaoConferencia(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

}
