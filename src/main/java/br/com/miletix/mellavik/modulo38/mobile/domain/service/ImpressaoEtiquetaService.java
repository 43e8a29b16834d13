/*
 * Fetches the available label printers from the server, blocking until the reply arrives. It
 * returns the response body as a map and turns every failure into a RuntimeException.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.rest.ImpressaoEtiquetaClient;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.Validate;

import retrofit2.Response;

public class ImpressaoEtiquetaService {

    private final ImpressaoEtiquetaClient client = ClientBuilder.create(ImpressaoEtiquetaClient.class);

    public Map<String, String> impressorasDisponiveis() throws Exception {
        try {
            NetUtils.inMainThread();
            Response<Map<String, String>> response = client.disponiveis().execute();
            // ResponseUtils.errorMessage is evaluated on every call, even a successful one,
            // because it is an argument; a failed status throws IllegalArgumentException with that
            // message.
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (IOException e) {
            // Connection errors get a fixed retry message, and the original cause is dropped.
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        } catch (Exception e){
            // Other failures, including the status check above, are rewrapped with their message
            // and cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public void imprimir(String nomeImpressora, int quantidadeEtiquetas){

    }
}
