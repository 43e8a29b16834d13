/*
 * Part of the replacement backend (see Servidor): checking (conferência) by order and by load, packers.
 */
package servidor;

final class Conferencia {

    private Conferencia() {
    }

    static void registrar(Servidor s) {
    }
}
