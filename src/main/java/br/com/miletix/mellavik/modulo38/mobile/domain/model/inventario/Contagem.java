/*
 * Count number and the location it applies to.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario;

public class Contagem {

    private int numeroContagem;
    private LocalInventario local;

    public int getNumeroContagem() {
        return numeroContagem;
    }

    public LocalInventario getLocal() {
        return local;
    }
}
