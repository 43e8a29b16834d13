/*
 * Declares the Retrofit calls for separating a load: registering an item, finishing, cancelling,
 * fetching, assigning shortage items and recalculating. Each method returns a Call that sends its
 * request only when executed or enqueued, with paths resolved against the Retrofit base URL.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SeparacaoCargaClient {
    /**
     * Sends the RegistroItem as the request body through the configured converter and reads the
     * reply as ServerResponse.
     */
    @PUT("expedicao/separacao/v1/carga/registrar/mobile")
    Call<ServerResponse> separar(@Body RegistroItem registro);

    @PUT("expedicao/separacao/v1/carga/{carga}/filial/{filial}/finalizar/mobile")
    Call<Void> finalizar(@Path("carga") long carga, @Path("filial") String filial);

    /**
     * The load number is a BigDecimal here and is written into the path with toString, so 10 stays
     * 10, but a value with scale 1 such as 10.0 appears as 10.0.
     */
    @PUT("expedicao/separacao/v1/carga/{carga}/filial/{filial}/cancelar/mobile")
    Call<Void> cancelar(@Path("carga") BigDecimal carga, @Path("filial") String filial);

    @GET("expedicao/separacao/v1/carga/filial/{filial}/mobile")
    Call<SeparacaoCarga> buscar(@Path("filial") String filial);

    @GET("expedicao/separacao/v1/carga/{carga}/filial/{filial}/mobile")
    Call<SeparacaoCarga> buscar(@Path("carga") BigDecimal numcarga, @Path("filial") String terminal);

    @PUT("expedicao/separacao/v1/carga/{carga}/filial/{filial}/codigo/{codigo}/atribuir/mobile")
    Call<Void> atribuirItemFalta(@Path("carga") long carga, @Path("filial") String filial, @Path("codigo") long codprod);

    @PUT("expedicao/separacao/v1/carga/{carga}/filial/{filial}/cesta/{cesta}/codigo/{codigo}/atribuirmateriaprima/mobile")
    Call<Void> atribuirItemMateriaPrimaFalta(@Path("carga") long carga, @Path("filial") String filial, @Path("cesta") long cesta,
                                             @Path("codigo") long codprod);

    @PUT("expedicao/separacao/v1/carga/{carga}/filial/{filial}/codigo/devolucao/{motivo}/recalcular/mobile")
    Call<Void> recalcular(@Path("carga") long carga, @Path("filial") String filial, @Path("motivo") int motivo);
}
