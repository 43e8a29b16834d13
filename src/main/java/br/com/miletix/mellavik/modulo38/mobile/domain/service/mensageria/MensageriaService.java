/*
 * Lifecycle contract for a messaging connection: connect opens it and disconnect closes it.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.mensageria;

public interface MensageriaService {

    void connect();

    void disconnect();

}
