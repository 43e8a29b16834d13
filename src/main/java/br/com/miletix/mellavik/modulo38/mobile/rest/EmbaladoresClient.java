/*
 * Retrofit endpoint that lists a branch's packers as a map from an integer key to a text value.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface EmbaladoresClient {

    @GET("expedicao/conferencia/v1/embaladores/filial/{filial}")
    Call<Map<Integer, String>> embaladores(@Path("filial") String filial);
}
