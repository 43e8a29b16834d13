/*
 * Retrofit endpoints that load the logged-in user's data on one path, either by posting collector
 * information or by a plain GET.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.informacoes.InformacaoColetor;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.usuario.Usuario;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UsuarioClient {

    @POST("logistica/core/v1/usuario/mobile")
    Call<Usuario> buscar(@Body InformacaoColetor informacaoColetor);

    @GET("logistica/core/v1/usuario/mobile")
    Call<Usuario> buscar();

}
