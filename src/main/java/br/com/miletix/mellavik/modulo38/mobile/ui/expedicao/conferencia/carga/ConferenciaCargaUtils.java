/*
 * Fetches a load by request and decides whether its conference may start at once or needs a
 * confirmation first. The reply is checked first for an invoiced load, then for a blocked or
 * pending one. A confirm dialog appears only when the user has the CORTE permission, and
 * confirming opens the load data screen. With no dialog, the screen opens straight away. After
 * each reply, an optional ResponsePost hook is called.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.ConferenciaCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaCargaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.ResponsePost;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public final class ConferenciaCargaUtils {

  private AppCompatActivity context;
  private ConferenciaCargaService service;
  private PermissaoConferenciaService permissaoService;

  private ResponsePost responsePost;

  public ConferenciaCargaUtils(AppCompatActivity context,
                               ConferenciaCargaService service,
                               PermissaoConferenciaService permissaoService,
                               ResponsePost responsePost) {

    this.context = context;
    this.service = service;
    this.permissaoService = permissaoService;
    this.responsePost = responsePost;
  }

  public void iniciar(AtividadeRequest atividade) {
    try {
      // Only exceptions thrown while the request is being started are caught here; reply handling
      // happens in the callback.
      service.buscar(atividade, callbackCarga(atividade.getFilial()));
    } catch (Exception ex) {
      Log.e("IniciarSepCarga", ex.getMessage(), ex);
      ActivityUtils.alertDialog(ex.getMessage(), context);
    }
  }

  private Callback<ConferenciaCarga> callbackCarga(String filial) {
    return new Callback<ConferenciaCarga>(context) {
      @Override
      public void onResponseSucces(Call<ConferenciaCarga> call, Response<ConferenciaCarga> response) {
        ConferenciaCarga carga = response.body();

        DialogInterface.OnClickListener listener =
            (dialog, which) -> iniciar(ConferenciaCargaUtils.this.context, carga, filial);

        // Short-circuit order matters: the blocked or pending check runs only when no invoiced
        // dialog was shown, so at most one dialog appears. The same listener serves both, so
        // confirming either opens the load.
        if (!isFaturado(carga, listener) && !isBloqueadoPendente(carga, listener)) {
          iniciar(ConferenciaCargaUtils.this.context, carga, filial);
        }
      }

      @Override
      public void postResponse() {
        // The hook is optional; a null ResponsePost skips it.
        if (responsePost != null) {
          responsePost.posResponse();
        }
      }
    };
  }

  /**
   * Returns true only when it shows a dialog. A permission lookup failure is shown as an alert and
   * returns false, so the caller goes on and opens the load.
   */
  private boolean isBloqueadoPendente(ConferenciaCarga carga, DialogInterface.OnClickListener listener) {

    try {
      boolean hasPermissao = permissaoService.hasPermissao(PermissaoConferencia.CORTE);

      if (carga.isBloqueadoOuPendente() && hasPermissao) {
        ActivityUtils.confirmDialog(R.string.alerta,
                context.getString(R.string.mensagem_bloqueado_pendente_carga), listener, context);
        return true;
      }

    } catch (Exception ex) {
      Log.e("IniciarConferencia", ex.getMessage(), ex);
      ActivityUtils.alertDialog(ex.getMessage(), context);
    }

    return false;
  }

  /**
   * Unlike the blocked check, a failure here is logged and thrown again as a RuntimeException, so
   * the load is not opened.
   */
  private boolean isFaturado(ConferenciaCarga carga, DialogInterface.OnClickListener listener) {
    try {
      boolean hasPermissao = permissaoService.hasPermissao(PermissaoConferencia.CORTE);

      if (carga.isFaturado() && hasPermissao) {
        ActivityUtils.confirmDialog(R.string.alerta,
                context.getString(R.string.mensagem_carga_faturada), listener, context);
        return true;
      }

    } catch (Exception ex) {
      Log.e("IniciarConferencia", ex.getMessage(), ex);
      throw new RuntimeException(ex);
    }

    return false;
  }

  /**
   * Opens the load data screen and passes the branch and the load under the "FILIAL" and "CARGA"
   * keys that the next screen reads.
   */
  private void iniciar(Activity activity, ConferenciaCarga carga, String filial) {
    Intent intent = new Intent(activity, DadosConferenciaCargaActivity.class);
    intent.putExtra("FILIAL", filial);
    intent.putExtra("CARGA", carga);

    Log.i("SEPARACAO_CARGA", "Conferência de separacao iniciada: " + carga);
    ActivityUtils.changeActivity(activity, intent);
  }
}
