/*
 * Functional callback that receives a printer name and a copy count.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.impressao;

@FunctionalInterface
public interface ImpressaoEtiquetaEvent {
    void execute(String impressora, int copias);
}
