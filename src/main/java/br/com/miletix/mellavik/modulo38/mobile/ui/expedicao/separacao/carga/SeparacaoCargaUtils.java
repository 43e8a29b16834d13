/*
 * Loads a separation load (carga) for a request and opens DadosSeparacaoCargaActivity with the
 * branch and the load as extras. iniciar(AtividadeRequest) starts the service call. The callback's
 * success handler then asks isFaturado whether to stop for a confirmation dialog, or it opens the
 * screen at once. postResponse forwards to the optional ResponsePost. Errors are logged and shown
 * in an alert dialog on the given activity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoCargaService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.ResponsePost;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public final class SeparacaoCargaUtils {

    private PermissaoSeparacaoService permissaoService;
    private AppCompatActivity context;
    private SeparacaoCargaService service;
    private ResponsePost responsePost;

    public SeparacaoCargaUtils(AppCompatActivity context, SeparacaoCargaService service,
                               PermissaoSeparacaoService permissaoService, ResponsePost responsePost) {
        this.context = context;
        this.service = service;
        this.permissaoService = permissaoService;
        this.responsePost = responsePost;
    }

    public void iniciar(AtividadeRequest request) {
        try {
            // The branch is read from the request now and captured by the callback, so it reaches
            // the next screen with the response. Only exceptions thrown while issuing the call are
            // caught below.
            service.buscar(request, callbackCarga(request.getFilial()));
        } catch (Exception e) {
            Log.e("IniciarSepCarga", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), context);
        }
    }

    private Callback<SeparacaoCarga> callbackCarga(String filial) {
        return new Callback<SeparacaoCarga>(context) {

            @Override
            public void onResponseSucces(Call<SeparacaoCarga> call, Response<SeparacaoCarga> response) {
                SeparacaoCarga carga = response.body();
                // The listener is built before the check because the confirmation dialog needs it;
                // it navigates through the private overload.
                DialogInterface.OnClickListener listener =
                        (di, i) -> iniciar(SeparacaoCargaUtils.this.context, carga, filial);
                // True means the dialog is showing, so navigation happens only through the
                // listener.
                if (!isFaturado(carga, listener)) {
                    iniciar(SeparacaoCargaUtils.this.context, carga, filial);
                }
            }

            @Override
            public void postResponse() {
                // ResponsePost is optional; when it is null, the post-response step is skipped.
                if (responsePost != null) {
                    responsePost.posResponse();
                }
            }
        };
    }

    private boolean isFaturado(SeparacaoCarga carga, DialogInterface.OnClickListener listener) {
        try {
            // The permission is checked even for loads that are not invoiced. Only an invoiced
            // load plus CORTE permission prompts the user. An invoiced load without the
            // permission, or any exception here, falls through to false, so the screen opens
            // directly.
            boolean hasPermissao = permissaoService.hasPermissao(PermissaoSeparacao.CORTE);
            if (carga.isFaturado() && hasPermissao) {
                ActivityUtils.confirmDialog(R.string.alerta, context.getString(R.string.mensagem_carga_faturada_separacao), listener, context);
                return true;
            }
        } catch (Exception e) {
            Log.e("IniciarSeparacaoCarga", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), context);
        }
        return false;
    }

    /**
     * The Activity parameter is separate from the field so the dialog listener and the direct path
     * share one navigation routine.
     */
    private void iniciar(Activity activity, SeparacaoCarga carga, String filial) {
        Intent intent = new Intent(activity, DadosSeparacaoCargaActivity.class);
        intent.putExtra("FILIAL", filial);
        intent.putExtra("CARGA", carga);
        Log.i("SEPARACAO_CARGA", "Conferência de separacao iniciada: " + carga);
        ActivityUtils.changeActivity(activity, intent);
    }
}
