/*
 * Asks the server, through a PermissaoClient from ClientBuilder, whether a PermissaoSeparacao code
 * is allowed, either blocking for a boolean or queued with a callback; destroy unregisters from
 * the default EventBus and clears the static instance.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.PermissaoClient;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public final class PermissaoSeparacaoService {

    private static PermissaoSeparacaoService instance;

    private final PermissaoClient client = ClientBuilder.create(PermissaoClient.class);

    public boolean hasPermissao(final PermissaoSeparacao permissao) {
        try {
            NetUtils.inMainThread();
            final Response<Boolean> execute = client.separacao(permissao.getCodigo()).execute();
            // True only when the call succeeds and the body is true, so a non-successful status
            // yields false rather than an exception.
            return execute.isSuccessful() && execute.body();
        } catch (IOException e) {
            // Connection failures become an unchecked exception with a fixed retry message; any
            // other failure is rethrown with its cause kept.
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public void hasPermissao(final PermissaoSeparacao permissao, final Callback<Boolean> callback) {
        // The request is queued and its result reaches the callback, so nothing is returned here.
        client.separacao(permissao.getCodigo()).enqueue(callback);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        instance = null;
    }
}
