/*
 * Fetches the server's information map without blocking and hands the result to the caller's
 * Callback.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.informacao;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.InformacaoClient;

import java.util.Map;

/**
 * Versions of the server's services.
 */
public class InformacaoServiceImpl {

    /**
     * The client is built once, when this service is constructed, and every call reuses it.
     */
    private final InformacaoClient client = ClientBuilder.create(InformacaoClient.class);

    public void buscar(Callback<Map<String, String>> callback) {
        client.buscar().enqueue(callback);
    }

}
