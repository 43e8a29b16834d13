/*
 * Static slots that pass an Inventario and a CabecalhoInventario from one screen to the screens
 * opened later. The values are shared across the process and persist until they are overwritten.
 */
package br.com.miletix.mellavik.modulo38.mobile.util;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.CabecalhoInventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Inventario;

/**
 * Keeps the inventory chosen on one screen for the screens opened after it.
 */
public final class Holder {

    /**
     * This is null until setInventario runs, and getInventario returns it as it is.
     */
    private static Inventario inventario;
    private static CabecalhoInventario cabecalhoInventario;

    private Holder() {
    }

    public static Inventario getInventario() {
        return inventario;
    }

    public static void setInventario(Inventario inventario) {
        Holder.inventario = inventario;
    }

    public static void setCabecalhoInventario(CabecalhoInventario cabecalhoInventario) {
        Holder.cabecalhoInventario = cabecalhoInventario;
    }

}
