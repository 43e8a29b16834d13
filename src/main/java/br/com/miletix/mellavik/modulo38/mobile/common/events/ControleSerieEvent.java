/*
 * Event that optionally carries an item; the no-argument form leaves it null.
 */
package br.com.miletix.mellavik.modulo38.mobile.common.events;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;

public class ControleSerieEvent {

    private final Item item;

    public ControleSerieEvent() {
        this(null);
    }

    public ControleSerieEvent(Item item) {
        this.item = item;
    }

    /**
     * May return null, and there is no has-method, so callers check it themselves.
     */
    public Item getItem() {
        return item;
    }

}
