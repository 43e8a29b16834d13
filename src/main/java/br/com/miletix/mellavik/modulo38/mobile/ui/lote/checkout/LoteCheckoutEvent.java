/*
 * Functional callback that receives one lote as a string.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.checkout;

@FunctionalInterface
public interface LoteCheckoutEvent {
    void adicionarLote(String lote);
}
