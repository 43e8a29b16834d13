/*
 * Retrofit endpoints for stock counting. They list a branch's available inventories, load an
 * inventory whole or for one product, fetch the count locations, and register a count. They also
 * return an inventory's assigned counts and whether any assignment exists.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.CabecalhoInventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Contagem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Inventario;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface InventarioClient {

    @GET("logistica/inventario/v1/filial/{filial}/disponiveis/mobile")
    Call<List<CabecalhoInventario>> disponiveis(@Path("filial") String filial);

    @GET("logistica/inventario/v1/{numero}/filial/{filial}/mobile")
    Call<Inventario> buscar(@Path("numero") long numero, @Path("filial") String filial);

    /**
     * The Java parameters come in a different order from the path segments, but Retrofit binds
     * each value by name, so each one lands in its own segment.
     */
    @GET("logistica/inventario/v1/{numero}/filial/{filial}/codigo/{codigo}/mobile")
    Call<Inventario> buscarItemInventario(@Path("numero") long numero, @Path("codigo") long codprod, @Path("filial") String filial);

    /**
     * The LinkedHashMap keeps the locations in the order the server sent them, which a plain Map
     * does not promise.
     */
    @GET("logistica/inventario/v1/locais/mobile")
    Call<LinkedHashMap<String, String>> buscarLocais();

    @PUT("logistica/inventario/v1/registrar/mobile")
    Call<Void> contar(@Body RegistroInventario registro);

    @GET("logistica/inventario/v1/{numero}/contagens/atribuidas/mobile")
    Call<Set<Contagem>> buscarcontagensAtribuidas(@Path("numero") int numero);

    @GET("logistica/inventario/v1/{numero}/atribuicoes/existe/mobile")
    Call<Boolean> existeAtribuicaoInventario(@Path("numero") int numero);
}
