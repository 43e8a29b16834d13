/*
 * Functional callback receiving lotes as a map from string to BigDecimal.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao;

import java.math.BigDecimal;
import java.util.Map;

@FunctionalInterface
public interface LotePadraoEvent {
    void addLotes(Map<String, BigDecimal> lotes);
}
