/*
 * Non-instantiable holder of one shared request code, 1001, boxed as an Integer.
 */
package br.com.miletix.mellavik.modulo38.mobile.util;

public final class Constantes {

    public static final Integer REQUEST_CODE_ENDERECO_STAGE = 1001;

    private Constantes() {
    }

}
