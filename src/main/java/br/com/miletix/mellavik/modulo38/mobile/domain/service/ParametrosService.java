/*
 * Reads configuration parameters from the server, per branch or by name. isCargaRua is
 * asynchronous and reports through its callback. The other methods block on execute() and return
 * the response body without checking the HTTP status. Any exception during a blocking call is
 * rethrown as a RuntimeException that keeps the original message and cause.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametroMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.ParametroClient;

import retrofit2.Response;

public final class ParametrosService {

    private final ParametroClient client = ClientBuilder.create(ParametroClient.class);

    public void isCargaRua(String filial, Callback<Boolean> callback){
        client.isCargaRua(filial).enqueue(callback);
    }

    public ParametroMobile parametro(ParametrosMobile p, String filial) {
        try {
            // The parameter is identified by the enum constant's name, so renaming a
            // ParametrosMobile constant changes what the server is asked for.
            Response<ParametroMobile> response = client.parametrosMobile(p.name(), filial).execute();
            // Retrofit gives a null body for a non-2xx reply, so callers may receive null instead
            // of an error.
            return response.body();
        } catch (Exception e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public Boolean buscarParametroPorNome(String nome){
        try {
            Response<Boolean> response = client.buscarParametroPorNome(nome).execute();
            // The result is a boxed Boolean, so null reaches the caller when the reply has no
            // body.
            return response.body();
        } catch (Exception e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public Boolean buscarParametroMellavikFilial(String nome, String filial){
        try {
            Response<Boolean> response = client.buscarParametroMellavikFilial(nome, filial).execute();
            return response.body();
        } catch (Exception e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public String buscarParametroMellavikFilialTexto(String nome, String filial){
        try {
            Response<String> response = client.buscarParametroMellavikFilialTexto(nome, filial).execute();
            return response.body();
        } catch (Exception e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public boolean buscarTipoExpedicaoCestaMateriaPrima(String filial, long codigoCesta, long codigoProduto){
        try {
            Response<Boolean> response = client.buscarTipoExpedicaoCestaMateriaPrima(filial, codigoCesta, codigoProduto).execute();
            // Unboxing into boolean happens inside the try: a null body throws
            // NullPointerException, which the catch turns into a RuntimeException.
            return response.body();
        } catch (Exception e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
