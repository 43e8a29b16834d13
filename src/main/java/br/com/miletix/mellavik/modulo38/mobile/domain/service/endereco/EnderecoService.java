/*
 * Blocking calls to the address REST endpoints for stage locations: listing free ones, looking up
 * an order's address, and freeing or occupying one. Each method runs its request synchronously
 * with execute. Validate turns a non-success status into an exception whose message is built from
 * the response. The catch block then handles every exception, so callers get a fallback value
 * instead of an error: an empty list, null or false. Failures can be seen only in the log.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.endereco;

import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;
import br.com.miletix.mellavik.modulo38.mobile.rest.EnderecoClient;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

import retrofit2.Response;

public class EnderecoService {

    private final EnderecoClient client = ClientBuilder.create(EnderecoClient.class);

    public List<Endereco> buscarStageLivres() {
        try {
            NetUtils.inMainThread();
            // execute blocks the calling thread until the server answers or the call fails.
            Response<List<Endereco>> response = client.buscarStageLivres().execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (Exception e) {
            Log.e("Busca de End. ST Livres", e.getMessage(), e);
            // On any failure a fresh empty list is returned, so callers cannot tell an error apart
            // from there being no free stages.
            return new ArrayList<>();
        }
    }

    public Endereco buscaEnderecoDoPedido(final String pedido) {
        try {
            NetUtils.inMainThread();
            Response<Endereco> response = client.buscarEnderecoDoPedido(pedido).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (Exception e) {
            Log.e("Busca de End. ST Livres", e.getMessage(), e);
            return null;
        }
    }

    public boolean liberarStage(Endereco enderecoAtual) {
        try {
            NetUtils.inMainThread();
            // The address is sent as its four parts: module, street, number and apartment.
            Response<Boolean> response = client.liberarStage(enderecoAtual.getModulo(), enderecoAtual.getRua(), enderecoAtual.getNumero(), enderecoAtual.getApto()).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            // A missing body fails to unbox with a NullPointerException, which the catch block
            // also turns into false.
            return response.body();
        } catch (Exception e) {
            Log.e("Liberar End. ST", e.getMessage(), e);
            return false;
        }
    }

    public boolean ocuparStage(Endereco enderecoAtual, String valor) {
        try {
            NetUtils.inMainThread();
            // Sends the same four address parts as liberarStage, plus the value to store in the
            // stage.
            Response<Boolean> response = client.ocuparStage(enderecoAtual.getModulo(), enderecoAtual.getRua(), enderecoAtual.getNumero(), enderecoAtual.getApto(), valor).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (Exception e) {
            Log.e("Ocupar End. ST", e.getMessage(), e);
            return false;
        }
    }

}
