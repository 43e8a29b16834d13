/*
 * Declares the Retrofit calls for separating an order, mirroring the load operations under pedido
 * paths and adding label printing. Each method returns a Call that sends its request only when
 * executed or enqueued. Void results mean the response body is discarded.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoPedido;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SeparacaoPedidoClient {

    @PUT("expedicao/separacao/v1/pedido/registrar/mobile")
    Call<ServerResponse> separar(@Body RegistroItem registro);

    @PUT("expedicao/separacao/v1/pedido/{pedido}/filial/{filial}/finalizar/mobile")
    Call<Void> finalizar(@Path("pedido") long pedido, @Path("filial") String filial);

    @PUT("expedicao/separacao/v1/pedido/{pedido}/filial/{filial}/cancelar/mobile")
    Call<Void> cancelar(@Path("pedido") BigDecimal pedido, @Path("filial") String filial);

    /**
     * One buscar overload fetches by branch alone and the other by order number and branch; both
     * return SeparacaoPedido.
     */
    @GET("expedicao/separacao/v1/pedido/filial/{filial}/mobile")
    Call<SeparacaoPedido> buscar(@Path("filial") String filial);

    @GET("expedicao/separacao/v1/pedido/{pedido}/filial/{filial}/mobile")
    Call<SeparacaoPedido> buscar(@Path("pedido") BigDecimal pedido, @Path("filial") String filial);

    /**
     * The order number and product code are longs, written into the path as plain digits.
     */
    @PUT("expedicao/separacao/v1/pedido/{pedido}/filial/{filial}/codigo/{codigo}/atribuir/mobile")
    Call<Void> atribuirItemFalta(@Path("pedido") long pedido, @Path("filial") String filial, @Path("codigo") long codprod);

    @PUT("expedicao/separacao/v1/pedido/{pedido}/filial/{filial}/cesta/{cesta}/codigo/{codigo}/atribuirmateriaprima/mobile")
    Call<Void> atribuirItemMateriaPrimaFalta(@Path("pedido") long pedido, @Path("filial") String filial, @Path("cesta") long cesta,
                                             @Path("codigo") long codprod);

    @PUT("expedicao/separacao/v1/pedido/{pedido}/filial/{filial}/codigo/devolucao/{motivo}/recalcular/mobile")
    Call<Void> recalcular(@Path("pedido") long pedido, @Path("filial") String filial, @Path("motivo") int motivo);

    /**
     * Uses POST, unlike the other write calls. The printer name and copy count go into the path,
     * where Retrofit URL-encodes the name, so spaces in it are escaped.
     */
    @POST("expedicao/separacao/v1/pedido/{pedido}/filial/{filial}/impressora/{impressora}/quantidade/{quantidade}/imprimir/mobile")
    Call<Void> imprimirEtiquetas(@Path("pedido") long numped, @Path("filial") String filial, @Path("impressora") String nomeImpressora,
                                 @Path("quantidade") int quantidadeCopias);
}
