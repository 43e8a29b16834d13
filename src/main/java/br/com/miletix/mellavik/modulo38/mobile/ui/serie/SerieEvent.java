/*
 * Functional callback that hands a list of series strings to addSeries.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.serie;

import java.util.List;

@FunctionalInterface
public interface SerieEvent {
    void addSeries(List<String> series);
}
