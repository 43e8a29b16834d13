/*
 * Retrofit interface for order (pedido) checking at a branch, parallel to the load endpoints. It
 * fetches the current or a given order, registers or cancels items, cancels, recalculates with a
 * return reason, assigns a packer, reads the blind-checking flag, finishes, and prints labels.
 * Every method returns a Call for the caller to execute or enqueue, with arguments placed in path
 * segments, query parameters or a JSON body.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Pedido;

import java.math.BigDecimal;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ConferenciaPedidoClient {

    @GET("expedicao/conferencia/v1/pedido/filial/{filial}/mobile")
    Call<Pedido> buscar(@Path("filial") String filial);

    /**
     * The BigDecimal pedido is written into the path in its string form, so scale is kept (12.0
     * stays 12.0).
     */
    @GET("expedicao/conferencia/v1/pedido/{pedido}/filial/{filial}/mobile")
    Call<Pedido> buscar(@Path("pedido") BigDecimal pedido, @Path("filial") String filial);

    @PUT("expedicao/conferencia/v1/pedido/registrar/mobile")
    Call<ServerResponse> conferir(@Body RegistroItem item);

    /**
     * The map entries are sent as query parameters of the PUT; there is no body.
     */
    @PUT("expedicao/conferencia/v1/pedido/cancelar/item/mobile")
    Call<Void> reconferir(@QueryMap Map<String, String> parameters);

    @PUT("expedicao/conferencia/v1/pedido/cancelar/item/materiaprima/mobile")
    Call<Void> reconferirMateriaPrima(@QueryMap Map<String, String> parameters);

    @PUT("expedicao/conferencia/v1/pedido/{pedido}/filial/{filial}/cancelar/mobile")
    Call<Void> cancelar(@Path("pedido") BigDecimal pedido, @Path("filial") String filial);

    @PUT("expedicao/conferencia/v1/pedido/{pedido}/filial/{filial}/codigo/devolucao/{motivo}/recalcular/mobile")
    Call<Void> recalcular(@Path("pedido") long pedido, @Path("filial") String filial, @Path("motivo") int motivo);

    /**
     * The path order is embalador then the matricula then adicionar, which differs from the load
     * variant.
     */
    @PUT("expedicao/conferencia/v1/pedido/{numero}/filial/{filial}/embalador/{matricula}/adicionar")
    Call<Void> atribuirEmbalador(@Path("numero") long numero, @Path("filial") String filial, @Path("matricula") int matricula);

    /**
     * conferenciaCega and isConferenciaCega send the same GET to the same path and both return a
     * Boolean, so a URL change to one must be repeated in the other.
     */
    @GET("expedicao/conferencia/v1/pedido/parametro/filial/{filial}/utiliza/conferencia/cega")
    Call<Boolean> conferenciaCega(@Path("filial") String filial);

    @PUT("expedicao/conferencia/v1/pedido/{pedido}/filial/{filial}/finalizar/mobile")
    Call<Void> finalizar(@Path("pedido") long pedido, @Path("filial") String filial);

    /**
     * A POST with no body: the printer and the label count travel as path segments, so quantity 3
     * on printer P1 for order 55 gives
     * .../pedido/55/filial/{filial}/impressora/P1/quantidade/3/imprimir/mobile.
     */
    @POST("expedicao/conferencia/v1/pedido/{pedido}/filial/{filial}/impressora/{impressora}/quantidade/{quantidade}/imprimir/mobile")
    Call<Void> imprimirEtiquetas(@Path("pedido") long pedido,@Path("filial") String filial,@Path("impressora") String impressora,@Path("quantidade") int quantidade);

    @GET("expedicao/conferencia/v1/pedido/parametro/filial/{filial}/utiliza/conferencia/cega")
    Call<Boolean> isConferenciaCega(@Path("filial") String filial);

}
