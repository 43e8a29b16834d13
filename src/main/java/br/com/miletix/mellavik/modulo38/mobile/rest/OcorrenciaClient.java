/*
 * Retrofit endpoints that report problems found during expedition: a product that doesn't exist, a
 * wrong item, a quantity above the expected one, or any action named in the path.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.Ocorrencia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OcorrenciaClient {

    @POST("expedicao/ocorrencia/v1/produto/inexistente/mobile")
    Call<Void> notificarProdutoInexistente(@Body Ocorrencia ocorrencia);

    @POST("expedicao/ocorrencia/v1/item/incorreto/mobile")
    Call<Void> notificarItemIncorreto(@Body Ocorrencia ocorrencia);

    @POST("expedicao/ocorrencia/v1/quantidade/superior/mobile")
    Call<Void> notificarQuantidadeSuperior(@Body Ocorrencia ocorrencia);

    /**
     * The generic form puts the action name in the URL, so Retrofit encodes it as a path segment.
     */
    @POST("expedicao/ocorrencia/v1/acao/{acao}/mobile")
    Call<Void> notificarOcorrencia(@Body Ocorrencia ocorrencia, @Path("acao") String acao);
}
