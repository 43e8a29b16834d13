/*
 * Decides whether a lot or a serial number must be entered for an item in a given operation. Each
 * check first looks at the item's own flags. Only then does it ask the parameter service which
 * operation type the branch uses, and it answers true when that type equals the one passed in. I/O
 * errors and all other failures surface as RuntimeException.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service;

import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoOperacao;
import br.com.miletix.mellavik.modulo38.mobile.rest.ParametroClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;

import java.io.IOException;

import retrofit2.Response;

public final class ItemUtils {

    private static final String TAG = "PARAMETROS";
    // Built on each call, so a change of the server address in the settings is seen at once.
    private static ParametroClient parametroClient() {
        return ClientBuilder.create(ParametroClient.class);
    }

    public static boolean isInformaLote(RegistroItem registro, ItemExpedicao item, TipoOperacao operacao) {
        try {
            // Only lot-controlled items without an induced lot need a server query; any other item
            // gives false without a network call.
            if (item.isControlaLote() && !item.isPossuiLoteInduzido()) {
                Response<TipoOperacao> response = parametroClient().informarLote(registro.getFilial()).execute();
                // Example: if the server returns the same TipoOperacao as operacao the result is
                // true, a different one gives false, and a failed status also gives false rather
                // than an exception.
                return response.isSuccessful() ? operacao.equals(response.body()) : false;
            } else {
                return false;
            }
        } catch (IOException e) {
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        } catch (Exception e) {
            // Anything else, including a null item or operacao, is logged under PARAMETROS before
            // being wrapped with its cause.
            Log.e(TAG, e.getMessage(), e);
            throw new RuntimeException("Erro ao comunicar com servidor", e);
        }
    }

    public static boolean isInformaSerie(RegistroItem registro, ItemExpedicao item, TipoOperacao operacao) {
        try {
            // Unlike the lot check, only the serial-control flag is tested here.
            if (item.isControlaSerie()) {

                Response<TipoOperacao> response = parametroClient().informaSerie(registro.getFilial()).execute();
                return response.isSuccessful() ? operacao.equals(response.body()) : false;
            } else {
                return false;
            }
        } catch (IOException e) {
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new RuntimeException("Erro ao comunicar com servidor", e);
        }
    }
}
