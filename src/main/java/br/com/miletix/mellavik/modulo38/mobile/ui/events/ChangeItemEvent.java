/*
 * Immutable event that names the list position of the item to switch to.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.events;

public class ChangeItemEvent {

    private final int position;

    public ChangeItemEvent(int position) {
        this.position = position;
    }

    public int position() {
        return position;
    }

}
