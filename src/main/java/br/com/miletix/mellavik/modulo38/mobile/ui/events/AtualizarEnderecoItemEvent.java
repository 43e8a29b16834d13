/*
 * Immutable event that holds a module number and a street number for updating an item's address.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.events;

public class AtualizarEnderecoItemEvent {

    private final int modulo;
    private final int rua;

    public AtualizarEnderecoItemEvent(int modulo, int rua) {
        this.modulo = modulo;
        this.rua = rua;
    }

    public int getModulo() {
        return modulo;
    }

    public int getRua() {
        return rua;
    }

}
