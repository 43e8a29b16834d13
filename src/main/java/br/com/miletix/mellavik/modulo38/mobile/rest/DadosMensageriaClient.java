/*
 * Retrofit endpoint that returns the broker data ConnectionMqttMensageria reads to build its MQTT
 * client.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.DadosMensageria;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DadosMensageriaClient {

    @GET("logistica/core/v1/mensageria/dados")
    Call<DadosMensageria> buscar();

}
