/*
 * Serializable vehicle audit holding a number, a plate and a mutable list of loaded items.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Auditoria implements Serializable {

    private static final long serialVersionUID = 1L;

    private long codigo;
    private String placa;
    /**
     * Starts as an empty list, so getItens returns a list until setItens replaces it.
     */
    private List<ItemCarregamento> itens = new ArrayList<>();

    public Auditoria(long codigo, String placa) {
        this.codigo = codigo;
        this.placa = placa;
    }

    /**
     * Reports the codigo field under the name numero.
     */
    public long getNumero() {
        return codigo;
    }

    public String getPlaca() {
        return placa;
    }

    public List<ItemCarregamento> getItens() {
        return itens;
    }

    /**
     * Stores the given list itself, including null.
     */
    public void setItens(List<ItemCarregamento> itens) {
        this.itens = itens;
    }
}
