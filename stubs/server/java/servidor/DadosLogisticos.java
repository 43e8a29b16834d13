/*
 * Part of the replacement backend (see Servidor): product logistics data (dados logísticos).
 */
package servidor;

final class DadosLogisticos {

    private DadosLogisticos() {
    }

    static void registrar(Servidor s) {
    }
}
