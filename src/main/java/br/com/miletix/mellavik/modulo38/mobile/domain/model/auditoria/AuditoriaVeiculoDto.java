/*
 * Transfer object for a vehicle audit, with the same fields as Auditoria but read-only.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria;

import java.util.ArrayList;
import java.util.List;

public class AuditoriaVeiculoDto {

    private long codigo;
    private String placa;
    /**
     * Defaults to an empty list when the payload has no items.
     */
    private List<ItemCarregamento> itens = new ArrayList<>();

    public long getCodigo() {
        return codigo;
    }

    public String getPlaca() {
        return placa;
    }

    public List<ItemCarregamento> getItens() {
        return itens;
    }
}
