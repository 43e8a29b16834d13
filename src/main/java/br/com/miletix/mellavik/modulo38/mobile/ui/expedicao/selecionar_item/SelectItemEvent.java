/*
 * Functional callback receiving an Item; implementations may throw any checked exception to the
 * caller.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;

@FunctionalInterface
public interface SelectItemEvent {
    void onSelectItem(Item item) throws Exception;
}
