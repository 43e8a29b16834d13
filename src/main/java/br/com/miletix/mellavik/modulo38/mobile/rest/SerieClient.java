/*
 * Retrofit endpoints for serial numbers. One lists the series available for an item code in a
 * branch; the other posts a ValidarSerie body, and the server answers with a Boolean verdict.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.SeriesDisponiveis;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ValidarSerie;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SerieClient {

    @GET("logistica/core/v1/series/item/{codigo}/filial/{filial}/disponiveis")
    Call<SeriesDisponiveis> disponiveis(@Path("codigo") String codigo, @Path("filial") String filial);

    @POST("logistica/core/v1/series/validar")
    Call<Boolean> validarSerie(@Body ValidarSerie validarSerie);
}
