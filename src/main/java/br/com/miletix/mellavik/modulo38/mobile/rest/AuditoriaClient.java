/*
 * Retrofit endpoints for auditing a vehicle's loads. They find vehicles by plate, list a vehicle's
 * loads, start an audit from a load record or resume one by its code, register items, and finish,
 * cancel or reconfer an audit. Starting and resuming return the audit with its items; the other
 * state changes return no body.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.AuditoriaVeiculoDto;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.CarregamentoDto;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.RegistroCarregamento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.Veiculo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AuditoriaClient {

    /**
     * The result is a list, so one plate can give more than one vehicle code.
     */
    @GET("expedicao/auditoria/v1/veiculo/placa/{placa}/mobile")
    Call<List<Veiculo>> buscarCodigoDoVeiculo(@Path("placa") String placa);

    @GET("expedicao/auditoria/v1/veiculo/{veiculo}/carregamentos/mobile")
    Call<List<CarregamentoDto>> buscarCarregamentos(@Path("veiculo") long veiculo);

    @POST("expedicao/auditoria/v1/iniciar/mobile")
    Call<AuditoriaVeiculoDto> iniciar(@Body RegistroCarregamento registro);

    @GET("expedicao/auditoria/v1/{auditoria}/retomar/mobile")
    Call<AuditoriaVeiculoDto> retomar(@Path("auditoria") long auditoria);

    @PUT("expedicao/auditoria/v1/registrar/mobile")
    Call<Void> conferir(@Body RegistroItem item);

    @PUT("expedicao/auditoria/v1/{auditoria}/finalizar/mobile")
    Call<Void> finalizar(@Path("auditoria") long auditoria);

    @PUT("expedicao/auditoria/v1/{auditoria}/cancelar/mobile")
    Call<Void> cancelar(@Path("auditoria") long auditoria);

    @PUT("expedicao/auditoria/v1/{auditoria}/reconferir/mobile")
    Call<Void> reconferir(@Path("auditoria") long auditoria);

}
