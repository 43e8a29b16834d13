/*
 * Load summary whose departure date is kept as text.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria;

public class CarregamentoDto {

    /**
     * Integer, so it is null when absent.
     */
    private Integer codigo;
    private String dataSaida;

    public Integer getCodigo() {
        return codigo;
    }

    public String getDataSaida() {
        return dataSaida;
    }
}
