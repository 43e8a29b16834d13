/*
 * Part of the replacement backend (see Servidor): inventory counts (inventário).
 */
package servidor;

final class Inventario {

    private Inventario() {
    }

    static void registrar(Servidor s) {
    }
}
