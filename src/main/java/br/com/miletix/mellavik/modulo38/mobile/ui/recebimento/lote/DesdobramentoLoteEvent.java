/*
 * Functional callback receiving a list of lote strings through addLotes.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.lote;

import java.util.List;

@FunctionalInterface
public interface DesdobramentoLoteEvent {

    void addLotes(List<String> lotes);
}
