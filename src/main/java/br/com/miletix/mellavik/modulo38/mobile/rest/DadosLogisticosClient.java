/*
 * Retrofit endpoints behind the logistics data screens: fetch a product in a branch, list the
 * branches, and save a product with PUT.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Produto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DadosLogisticosClient {

    /**
     * The branch goes in the path and the product code goes in the codigo query parameter, which
     * Retrofit URL-encodes.
     */
    @GET("logistica/dadoslogisticos/v1/filial/{filial}/produto/mobile")
    Call<Produto> buscarProduto(@Path("filial") String filial, @Query("codigo") String codigo);

    @GET("logistica/dadoslogisticos/v1/filiais/mobile")
    Call<List<Filial>> buscarFiliais();

    @PUT("logistica/dadoslogisticos/v1/produto/mobile")
    Call<Void> salvarProduto(@Body Produto produto);

}
