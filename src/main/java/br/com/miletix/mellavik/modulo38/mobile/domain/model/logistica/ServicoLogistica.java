/*
 * Logistics services, each paired with a fixed routine number.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.logistica;

public enum ServicoLogistica {

    LOGISTICA_CORE(3800),
    CADASTRO_DADOS_LOGISTICOS(3801),
    SEPARACAO(3802),
    CONFERENCIA(3803),
    RECEBIMENTO(3804),
    INVENTARIO(3805),
    AUDITORIA(3806);

    private final int rotina;

    ServicoLogistica(int rotina) {
        this.rotina = rotina;
    }

    /**
     * The number is set explicitly per constant, so reordering the constants does not change it.
     */
    public int getRotina() {
        return rotina;
    }

}
