/*
 * Retrofit interface for item data. It returns filtered item lists, search results and packaging
 * or sales packaging lists driven by query maps, the components of a basic basket for an order and
 * a load, and extra details for one item. Callers build the query maps and run each returned Call
 * themselves.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Embalagem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.DadosItem;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ItemClient {

    @GET("logistica/core/v1/itens/filial")
    Call<List<Item>> buscar(@QueryMap Map<String, String> params);

    /**
     * Every argument is a path segment; pedido and carga are longs, so they are written as plain
     * integers.
     */
    @GET("logistica/core/v1/itens/filial/{filial}/item/{codigo}/cesta/{cesta}/pedido/{pedido}/carga/{carga}/cestabasica")
    Call<List<Item>> buscarProdutosCesta(@Path("filial") String filial, @Path("codigo") String codigo, @Path("cesta") String cesta, @Path("pedido") long pedido, @Path("carga") long carga);

    @GET("logistica/core/v1/embalagens/listar")
    Call<List<Embalagem>> buscarEmbalagens(@QueryMap Map<String, String> params);

    @GET("logistica/core/v1/embalagens_venda/listar")
    Call<List<Embalagem>> buscarEmbalagensVenda(@QueryMap Map<String, String> params);

    /**
     * Looks up details by numeric code alone, with no branch segment.
     */
    @GET("logistica/core/v1/item/{codigo}/informacao/extra")
    Call<DadosItem> detalheItem(@Path("codigo") long codigo);

    /**
     * String overload that adds the branch to the path; the long overload leaves it out.
     */
    @GET("logistica/core/v1/item/{codigo}/filial/{filial}/informacao/extra")
    Call<DadosItem> detalheItem(@Path("codigo") String codigo, @Path("filial") String filial);

    @GET("logistica/core/v1/itens/pesquisar/filial")
    Call<List<Item>> pesquisarItem(@QueryMap Map<String, String> params);

}
