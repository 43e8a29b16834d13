/*
 * Retrofit endpoints that fetch the reason lists offered to the user, one for returns and one for
 * damage.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.Motivo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MotivoClient {

    @GET("logistica/core/v1/motivos/devolucao")
    Call<List<Motivo>> motivos();

    @GET("logistica/core/v1/motivos/avaria")
    Call<List<Motivo>> motivosAvaria();
}
