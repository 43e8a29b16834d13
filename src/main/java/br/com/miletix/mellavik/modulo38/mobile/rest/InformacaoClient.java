/*
 * Retrofit endpoint that returns the server's version information as a string map for
 * InformacaoServiceImpl.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

public interface InformacaoClient {

    @GET("logistica/core/v1/informacoes/versoes")
    Call<Map<String, String>> buscar();

}
