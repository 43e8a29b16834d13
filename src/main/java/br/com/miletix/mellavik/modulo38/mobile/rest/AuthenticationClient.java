/*
 * Retrofit endpoints for the session: log in with credentials, log out, and list the available
 * branches. Login and logout return no body.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.UserCredentials;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AuthenticationClient {

    @POST("logistica/core/v1/autenticacao/login")
    Call<Void> logar(@Body UserCredentials credentials);

    @POST("logistica/core/v1/autenticacao/logout")
    Call<Void> logout();

    @GET("logistica/core/v1/autenticacao/filiais")
    Call<List<Filial>> filiais();

}
