/*
 * Empty class with no state; an instance carries only its type.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.lote;

public class AtualizarLotesDesdobramentoEvent {
}
