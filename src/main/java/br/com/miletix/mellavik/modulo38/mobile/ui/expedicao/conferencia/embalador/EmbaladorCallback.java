/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador;

public interface EmbaladorCallback {

    void callback();
}
