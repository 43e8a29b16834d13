/*
 * Functional callback receiving a BigDecimal quantity together with an Item.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.fracionado;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;

import java.math.BigDecimal;

@FunctionalInterface
public interface QuantidadeFracionadaEvent {
    void addQuantidade(BigDecimal quantidade, Item item);
}
