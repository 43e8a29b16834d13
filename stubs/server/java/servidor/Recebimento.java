/*
 * Part of the replacement backend (see Servidor): receiving (recebimento).
 */
package servidor;

final class Recebimento {

    private Recebimento() {
    }

    static void registrar(Servidor s) {
    }
}
