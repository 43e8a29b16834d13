/*
 * Retrofit endpoints that post a batch validation body, either to look the batch up or to check
 * its expiry against the validation given in the path.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.lote.LoteValidacao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LoteClient {

    @POST("logistica/core/v1/lote/consultar")
    Call<Void> consultarLote(@Body LoteValidacao validacao);

    @POST("logistica/core/v1/lote/validade/{validacao}")
    Call<Void> validarPrazo(@Body LoteValidacao validacao, @Path("validacao") long validacaoId);
}
