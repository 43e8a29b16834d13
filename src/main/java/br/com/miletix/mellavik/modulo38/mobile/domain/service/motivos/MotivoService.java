/*
 * Sends the reason lookup without waiting, calling client.motivosAvaria() for AVARIA and
 * client.motivos() for any other value, and hands the result to the caller's callback.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.motivos;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.Motivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.TipoMotivo;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.MotivoClient;

import java.util.List;

public class MotivoService {

    private final MotivoClient client = ClientBuilder.create(MotivoClient.class);

    public void buscar(TipoMotivo motivo, Callback<List<Motivo>> callback) {
        // A null motivo fails this identity check and so falls through to the general motivos()
        // call.
        if (motivo == TipoMotivo.AVARIA) {
            client.motivosAvaria().enqueue(callback);
            return;
        }
        client.motivos().enqueue(callback);
    }
}
