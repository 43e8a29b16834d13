/*
 * Functional callback that passes a list of series strings to atualizar.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.serie;

import java.util.List;

@FunctionalInterface
public interface ReceberSerieEvent {

    void atualizar(List<String> series);
}
