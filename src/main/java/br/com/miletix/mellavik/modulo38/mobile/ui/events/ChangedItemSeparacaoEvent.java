/*
 * Immutable event that carries the picking item that changed, so listeners get the item itself and
 * not its position.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.events;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;

public class ChangedItemSeparacaoEvent {

    private final ItemSeparacao item;

    public ChangedItemSeparacaoEvent(ItemSeparacao item) {
        this.item = item;
    }

    public ItemSeparacao item() {
        return item;
    }

}
