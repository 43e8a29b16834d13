/*
 * Serializable inventory header with number, type and per-location flag, all read-only.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario;

import java.io.Serializable;

public class CabecalhoInventario implements Serializable {

    private int numero;
    private String tipo;
    private boolean porLocal;

    public int getNumero() {
        return numero;
    }

    public String getTipo() {
        return tipo;
    }

    public boolean isPorLocal() {
        return porLocal;
    }
}
