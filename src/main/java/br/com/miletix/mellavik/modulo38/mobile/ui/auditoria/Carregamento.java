/*
 * Screen-side copy of a load's code and departure date, read once from the DTO in the constructor.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.CarregamentoDto;

public class Carregamento {

    private final Integer codigo;
    private final String dataSaida;

    public Carregamento(CarregamentoDto dto) {
        this.codigo = dto.getCodigo();
        this.dataSaida = dto.getDataSaida();
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDataSaida() {
        return dataSaida;
    }
}
