/*
 * Serializable inventory holding flags and an item list that is created on first read.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Inventario implements Serializable {

    private int numero;
    private boolean porLocal;
    private boolean inventarioLote;
    private List<ItemInventario> itens = new ArrayList<>();

    public int getNumero() {
        return numero;
    }

    public boolean isPorLocal() {
        return porLocal;
    }

    public boolean isInventarioLote() {
        return inventarioLote;
    }

    public List<ItemInventario> getItens() {
        // The list is rebuilt when null, for example after setItens(null), so getItens never
        // returns null.
        if (itens == null) {
            itens = new ArrayList<>();
        }
        return itens;
    }

    public void setItens(List<ItemInventario> itens) {
        this.itens = itens;
    }
}
