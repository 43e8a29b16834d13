/*
 * Retrofit interface for stage addresses used in picking. It finds the stage tied to an order,
 * lists free stages, and frees or occupies a stage. A stage is identified by four path integers,
 * modulo, rua, numero and apto, which must be passed in that order. The Boolean bodies report the
 * server's answer to each change.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface EnderecoClient {

    @GET("expedicao/separacao/v1/endereco/stage/pedido/{numped}")
    Call<Endereco> buscarEnderecoDoPedido(@Path("numped") String pedido);

    @GET("expedicao/separacao/v1/endereco/stage/livres")
    Call<List<Endereco>> buscarStageLivres();

    @PUT("expedicao/separacao/v1/endereco/stage/liberar/{modulo}/{rua}/{numero}/{apto}")
    Call<Boolean> liberarStage(@Path("modulo") int modulo, @Path("rua") int rua, @Path("numero") int numero, @Path("apto") int apto);

    /**
     * The order number is appended as the last path segment, after the four address parts.
     */
    @PUT("expedicao/separacao/v1/endereco/stage/ocupar/{modulo}/{rua}/{numero}/{apto}/{numped}")
    Call<Boolean> ocuparStage(@Path("modulo") int modulo, @Path("rua") int rua, @Path("numero") int numero, @Path("apto") int apto, @Path("numped") String pedido);

}
