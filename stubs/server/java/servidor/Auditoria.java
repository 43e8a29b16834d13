/*
 * Part of the replacement backend (see Servidor): load audits (auditoria).
 */
package servidor;

final class Auditoria {

    private Auditoria() {
    }

    static void registrar(Servidor s) {
    }
}
