/*
 * Retrofit endpoints that ask whether the code in the path may do picking, conference or
 * inventory; each answers with a Boolean.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PermissaoClient {

    @GET("logistica/core/v1/permissoes/separacao/{codigo}")
    Call<Boolean> separacao(@Path("codigo") int codigo);

    @GET("logistica/core/v1/permissoes/conferencia/{codigo}")
    Call<Boolean> conferencia(@Path("codigo") int codigo);

    @GET("logistica/core/v1/permissoes/inventario/{codigo}")
    Call<Boolean> inventario(@Path("codigo") int codigo);

}
