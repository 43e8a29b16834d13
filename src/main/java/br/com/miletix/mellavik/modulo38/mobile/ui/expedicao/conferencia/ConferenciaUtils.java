/*
 * Factories for the EmbaladorEvent used when assigning a packer to an order or a load conference.
 * Each returned lambda creates a fresh service, sends the conference number, filial and volumes
 * through atribuirEmbalador, and passes a callback built for the same conference. On a successful
 * response that callback opens the matching conference screen, with the conference under PEDIDO or
 * CARGA and the filial under FILIAL.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia;

import android.content.Intent;

import androidx.annotation.NonNull;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaCargaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador.EmbaladorEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Response;

public final class ConferenciaUtils {

    /**
     * No instances: the class only holds static factories.
     */
    private ConferenciaUtils() {
    }

    public static EmbaladorEvent embaladorEventCarga() {
        // The load variant pairs ConferenciaCargaService with embaladorCarga, so success opens
        // ConferenciaCargaActivity; the order variant below does the same with the order service
        // and screen.
        return (conferencia, filial, volumes, activity) -> new ConferenciaCargaService().atribuirEmbalador(conferencia.getNumero(), filial, volumes, embaladorCarga(conferencia, filial, activity));
    }

    public static EmbaladorEvent embaladorEventPedido() {
        return (conferencia, filial, volumes, activity) -> new ConferenciaPedidoService().atribuirEmbalador(conferencia.getNumero(), filial, volumes, embaladorPedido(conferencia, filial, activity));
    }

    private static Callback<Void> embaladorPedido(Conferencia conferencia, String filial, AbstractActivity activity) {
        return new Callback<Void>(activity) {
            @Override
            public void onResponseSucces(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Runs only on a successful response, so the order screen opens only after the
                // packer assignment has been accepted.
                Intent intent = new Intent(activity, ConferenciaPedidoActivity.class);
                intent.putExtra("PEDIDO", conferencia);
                intent.putExtra("FILIAL", filial);
                ActivityUtils.changeActivity(activity, intent);
            }
        };
    }

    private static Callback<Void> embaladorCarga(Conferencia conferencia, String filial, AbstractActivity activity) {
        return new Callback<Void>(activity) {
            @Override
            public void onResponseSucces(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Same flow as the order callback, with the conference sent under CARGA instead of
                // PEDIDO.
                Intent intent = new Intent(activity, ConferenciaCargaActivity.class);
                intent.putExtra("CARGA", conferencia);
                intent.putExtra("FILIAL", filial);
                ActivityUtils.changeActivity(activity, intent);
            }
        };
    }
}
