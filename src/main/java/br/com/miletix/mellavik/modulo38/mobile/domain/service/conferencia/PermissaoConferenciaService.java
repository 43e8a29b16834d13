/*
 * Asks the server whether a conferencia permission, identified by its code, is granted, either
 * asynchronously through a callback or synchronously with a boolean result. Both forms send the
 * same request through one PermissaoClient per instance.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.PermissaoClient;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.lang3.Validate;

import retrofit2.Call;
import retrofit2.Response;

public final class PermissaoConferenciaService implements Serializable {

    private static final long serialVersionUID = -3039937093979832953L;

    private final PermissaoClient client = ClientBuilder.create(PermissaoClient.class);

    private static PermissaoConferenciaService instance;

    public void hasPermissao(final PermissaoConferencia permissao, final Callback<Boolean> callback) {
        // Asynchronous; the Boolean answer or failure goes to the callback.
        final Call<Boolean> call = client.conferencia(permissao.getCodigo());
        call.enqueue(callback);
    }

    public boolean hasPermissao(final PermissaoConferencia permissao) throws Exception {
        try {
            NetUtils.inMainThread();
            // A connection failure becomes a RuntimeException with a fixed message; an
            // unsuccessful reply throws IllegalArgumentException from Validate, and an empty body
            // would fail on unboxing.
            final Response<Boolean> response = client.conferencia(permissao.getCodigo()).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        }catch (IOException e) {
            throw new RuntimeException("Erro na conex\u00e3o. Tente Novamente.");
        }
    }
}
