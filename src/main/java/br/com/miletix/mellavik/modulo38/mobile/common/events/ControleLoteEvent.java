/*
 * Event that may carry a lot record; hasRegistro tells the two constructor forms apart.
 */
package br.com.miletix.mellavik.modulo38.mobile.common.events;

import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;

public class ControleLoteEvent {

    private final RegistroItem registro;

    public ControleLoteEvent() {
        // The no-argument form leaves registro null, so hasRegistro returns false.
        this(null);
    }

    public ControleLoteEvent(RegistroItem registro) {
        this.registro = registro;
    }

    public boolean hasRegistro() {
        return registro != null;
    }

    public RegistroItem getRegistro() {
        return registro;
    }

}
