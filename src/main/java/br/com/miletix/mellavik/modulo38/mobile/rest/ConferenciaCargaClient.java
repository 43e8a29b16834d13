/*
 * Retrofit interface for load (carga) checking at a branch. It fetches the current or a given
 * load, registers or cancels checked items, cancels a load, recalculates with a return reason,
 * assigns a packer, finishes the load, and reads the blind-checking flag. Each method returns a
 * Call that the caller runs with execute or enqueue. Path arguments are inserted into the URL, and
 * the Void calls carry no response body to read.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.ConferenciaCarga;

import java.math.BigDecimal;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ConferenciaCargaClient {

    @GET("expedicao/conferencia/v1/carga/filial/{filial}/mobile")
    Call<ConferenciaCarga> buscar(@Path("filial") String filial);

    /**
     * The BigDecimal carga goes into the path through its string form, so its scale shows: a value
     * of 10.0 gives the segment 10.0, not 10.
     */
    @GET("expedicao/conferencia/v1/carga/{carga}/filial/{filial}/mobile")
    Call<ConferenciaCarga> buscar(@Path("carga") BigDecimal carga, @Path("filial") String filial);

    @PUT("expedicao/conferencia/v1/carga/registrar/mobile")
    Call<ServerResponse> conferir(@Body RegistroItem item);

    /**
     * Each map entry becomes one query parameter on this PUT; no request body is sent.
     */
    @PUT("expedicao/conferencia/v1/carga/cancelar/item/mobile")
    Call<Void> reconferir(@QueryMap Map<String, String> parameters);

    @PUT("expedicao/conferencia/v1/carga/cancelar/item/materiaprima/mobile")
    Call<Void> reconferirMateriaPrima(@QueryMap Map<String, String> parameters);

    @PUT("expedicao/conferencia/v1/carga/{carga}/filial/{filial}/cancelar/mobile")
    Call<Void> cancelar(@Path("carga") BigDecimal carga, @Path("filial") String filial);

    @PUT("expedicao/conferencia/v1/carga/{carga}/filial/{filial}/codigo/devolucao/{motivo}/recalcular/mobile")
    Call<Void> recalcular(@Path("carga") long carga, @Path("filial") String filial, @Path("motivo") int motivo);

    /**
     * Here the matricula segment comes before adicionar/embalador, while the order endpoint in
     * ConferenciaPedidoClient puts embalador first; each path must match its own server route.
     */
    @PUT("expedicao/conferencia/v1/carga/{numero}/filial/{filial}/matricula/{matricula}/adicionar/embalador")
    Call<Void> atribuirEmbalador(@Path("numero") long numero, @Path("filial") String filial, @Path("matricula") int matricula);

    @PUT("expedicao/conferencia/v1/carga/{carga}/filial/{filial}/finalizar/mobile")
    Call<Void> finalizar(@Path("carga") long carga, @Path("filial") String filial);

    @GET("expedicao/conferencia/v1/carga/parametro/filial/{filial}/utiliza/conferencia/cega")
    Call<Boolean> isConferenciaCega(@Path("filial") String filial);

}
