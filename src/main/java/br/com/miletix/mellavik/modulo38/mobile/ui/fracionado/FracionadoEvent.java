/*
 * Wraps either an item or an item record as one event payload, and getItem gives callers a single
 * item whichever constructor was used.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.fracionado;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;

public class FracionadoEvent {

    private br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem registro;
    private Item item;


    public FracionadoEvent() {
    }

    public FracionadoEvent(Item item) {
        this.item = item;
    }

    public FracionadoEvent(RegistroItem registroItem) {
        this.registro = registroItem;
    }


    public boolean hasRegistro() {
        return registro != null;
    }

    /**
     * A directly set item wins; the record's item is used only when item is null and a record
     * exists.
     */
    public Item getItem() {
        if (item == null && hasRegistro()) {
            return registro.getItem();
        }
        return item;
    }
}
