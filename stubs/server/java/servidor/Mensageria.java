/*
 * Part of the replacement backend (see Servidor): the MQTT broker for multi-operator messages.
 */
package servidor;

final class Mensageria {

    private Mensageria() {
    }

    static void registrar(Servidor s) {
    }
}
