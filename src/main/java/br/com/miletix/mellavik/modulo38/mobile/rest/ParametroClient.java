/*
 * Retrofit interface for reading server configuration. It covers generic named flags, per-branch
 * flags and texts, expedition parameters, the basic-basket raw-material expedition type, whether
 * loads use streets, the number of decimal places, and how series and lot numbers are entered.
 * Each method returns a Call whose body is the typed value.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametroMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoOperacao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ParametroClient {

    /**
     * UsuarioService passes LOGINUSUARIOLDAP here to choose how passwords are encoded; the body is
     * read as a Boolean.
     */
    @GET("logistica/core/v1/parametros/{nome}")
    Call<Boolean> buscarParametroPorNome(@Path("nome") String nome);

    @GET("logistica/core/v1/parametros/expedicao/{parametro}/{filial}")
    Call<ParametroMobile> parametrosMobile(@Path("parametro") String parametro, @Path("filial") String filial);

    @GET("logistica/core/v1/parametros/filial/{filial}/pedido/{pedido}/carga/{carga}/tipoexpedicaomp")
    Call<Boolean> buscarTipoExpedicaoCestaMateriaPrima(@Path("filial") String filial,@Path("pedido") long pedido,@Path("carga") long carga);

    /**
     * Shares its URL with buscarParametroMellavikFilialTexto; the two differ only in return type,
     * so the converter parses the same body as Boolean here and as String there.
     */
    @GET("logistica/core/v1/parametros/filial/{filial}/nome/{nome}")
    Call<Boolean> buscarParametroMellavikFilial(@Path("filial") String filial, @Path("nome") String nome);

    @GET("logistica/core/v1/parametros/filial/{filial}/nome/{nome}")
    Call<String> buscarParametroMellavikFilialTexto(@Path("filial") String filial, @Path("nome") String nome);

    @GET("logistica/core/v1/parametros/expedicao/{filial}/utiliza/carga/rua")
    Call<Boolean> isCargaRua(@Path("filial") String filial);

    @GET("logistica/core/v1/parametros/casas/decimais/mobile")
    Call<Integer> numeroDeCasasDecimais();

    @GET("logistica/core/v1/parametros/expedicao/{filial}/informa/serie")
    Call<TipoOperacao> informaSerie(@Path("filial") String filial);

    @GET("logistica/core/v1/parametros/expedicao/{filial}/informa/lote")
    Call<TipoOperacao> informarLote(@Path("filial") String filial);

}
