/*
 * Retrofit endpoints for goods receiving. They list a branch's open receipts and load one receipt
 * with its expected items and the items already received. They also register a count, cancel
 * chosen registrations, or cancel a whole receipt.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RecebimentoClient {

    @GET("recebimento/v1/filial/{filial}/disponiveis/mobile")
    Call<List<Recebimento>> disponiveis(@Path("filial") String filial);

    @GET("recebimento/v1/{numero}/filial/{filial}/mobile")
    Call<Recebimento> buscar(@Path("numero") long numero, @Path("filial") String filial);

    @GET("recebimento/v1/{numero}/filial/{filial}/itens/mobile")
    Call<List<ItemRecebimento>> buscarItens(@Path("numero") long numero, @Path("filial") String filial);

    @GET("recebimento/v1/{numero}/filial/{filial}/recebidos/mobile")
    Call<List<ItemRecebimento>> buscarItensRecebidos(@Path("numero") long numero, @Path("filial") String filial);

    @PUT("recebimento/v1/registrar/mobile")
    Call<Void> conferir(@Body RegistroRecebimento registro);

    /**
     * The two cancelar overloads target different things. This one sends a list of registrations
     * in the body; the next cancels the whole receipt by the number and branch in the path.
     */
    @PUT("recebimento/v1/cancelar/item/mobile")
    Call<Void> cancelar(@Body List<RegistroRecebimento> registros);

    @PUT("recebimento/v1/{numero}/filial/{filial}/cancelar/mobile")
    Call<Void> cancelar(@Path("numero") long numero, @Path("filial") String filial);
}
