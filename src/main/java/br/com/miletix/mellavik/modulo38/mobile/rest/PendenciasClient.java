/*
 * Retrofit endpoints for pending expedition work: list the branches, count the pending items and
 * list them. Both the count and the list filter by branches, operation and extra parameters, and
 * the list also filters by type.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.PendenciaExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.TipoPendencia;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PendenciasClient {

    @GET("expedicao/pendencias/v1/filiais")
    Call<List<Filial>> buscarFiliais();

    /**
     * Each branch in the list becomes its own filiais query parameter, so an empty list sends
     * none. Each map entry is added as a further query parameter, and Retrofit rejects a map with
     * a null value.
     */
    @GET("expedicao/pendencias/v1/quantidade")
    Call<Integer> qtPendencias(@Query("filiais") List<String> filiais, @Query("operacao") Operacao operacao,
                               @QueryMap Map<String, Object> parametros);

    @GET("expedicao/pendencias/v1/listar")
    Call<List<PendenciaExpedicao>> buscarPendencias(@Query("filiais") List<String> filiais, @Query("operacao") Operacao operacao,
                                                    @Query("tipo") TipoPendencia tipo, @QueryMap Map<String, Object> parametros);

}
