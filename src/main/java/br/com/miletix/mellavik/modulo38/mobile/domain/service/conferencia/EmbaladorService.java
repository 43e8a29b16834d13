/*
 * Fetches asynchronously, through EmbaladoresClient, the map of Integer to String the server
 * returns for a branch, handing the reply or failure to the caller's callback.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.EmbaladoresClient;

import java.util.Map;

import retrofit2.Call;

public final class EmbaladorService {

    private final EmbaladoresClient client = ClientBuilder.create(EmbaladoresClient.class);

    public void embaladores(String filial, Callback<Map<Integer, String>> callback) {
        final Call<Map<Integer, String>> call = client.embaladores(filial);
        call.enqueue(callback);
    }
}
