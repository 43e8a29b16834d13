/*
 * Part of the replacement backend (see Servidor): picking (separação) by order and by load, pending lists, stage addresses, lots, serials, reasons, label printing.
 */
package servidor;

final class Separacao {

    private Separacao() {
    }

    static void registrar(Servidor s) {
    }
}
