/*
 * Runs the conference of one load (carga): it takes the load from the "CARGA" extra, reloads its
 * items from the server when needed, and ends the conference through the service. Messages about
 * the same load from other operators either filter out items they have taken, or show a cancelled
 * or finished dialog. Bus events for refresh, finish, cut reason and post-cut are handled here. A
 * finish that fails shows the error and then runs the same refresh path as a refresh event.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.PostCorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoAcao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.ConferenciaCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.AbstractConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaCargaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.AtualizarItensConferidosEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.FinalizarEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.ConferenciaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.ConferenciaUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador.EmbaladorActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public final class ConferenciaCargaActivity extends ConferenciaActivity {

  /**
   * Text put in place of the "###" placeholder in error messages thrown while finishing.
   */
  private static final String CARGAS_MSG = "cargas que possuem pedidos faturados";

  private ConferenciaCarga conferencia;
  private ConferenciaCargaService service;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The load and the service are set before super.onCreate runs, so any overridden getter
    // reached during base creation returns them and not null.
    conferencia = (ConferenciaCarga) getIntent().getSerializableExtra("CARGA");
    // The parameter value is turned to text and parsed with Boolean.parseBoolean, so only text
    // equal to "true" in any case turns on multi-operator mode; a null value becomes "null" and
    // gives false.
    boolean multiOperador = Boolean.parseBoolean(String.valueOf(validaParametroEmbalagemVenda().getValor()));
    service = new ConferenciaCargaService(multiOperador);
    super.onCreate(savedInstanceState);
    validarConferencia();
  }

  @Override
  protected void toDados() {
    Intent intent = new Intent(this, DadosConferenciaCargaActivity.class);
    intent.putExtra("CARGA", getConferencia());
    intent.putExtra("FILIAL", getFilial());
    ActivityUtils.changeActivity(this, intent);
  }

  @Override
  protected String titulo() {
    return String.format("CARGA: %s", getConferencia().getNumero());
  }

  @Override
  protected String aviso() {
    return "Carga conferida por mais de um usuário";
  }

  @Override
  public void aplicarFiltro(MessageLogistica mensagem) {
    int matricula = service.getUsuario().getMatricula();

    // Acts only on messages for this load number sent by another user; the current operator's own
    // messages are ignored.
    if (conferencia.getNumero() == mensagem.getPedido() && mensagem.getUsuario() != matricula) {
      conferencia.filtrarItemAtribuido(mensagem);
      backFragment(mensagem);
      buscarItensCarga(mensagem);
    }
  }

  /**
   * Repeats the same load and user check as aplicarFiltro. If filtering left no items, the
   * conference is treated as finished; otherwise the load is fetched again.
   */
  private void buscarItensCarga(MessageLogistica mensagem) {
    int matricula = service.getUsuario().getMatricula();

    if (conferencia.getNumero() == mensagem.getPedido() && mensagem.getUsuario() != matricula) {

      if (conferencia.getItens().size() == 0) {
        avisoDialog("Conferência Finalizada");
      } else {
        service.buscar(new AtividadeRequest(BigDecimal.valueOf(conferencia.getNumero()), getFilial()), callbackConferencia());
        // Runs right after the request is issued, not inside the callback, so it works on the
        // local list before the server reply replaces it.
        nextItem();
      }
    }
  }

  @Override
  public void notificar(MessageLogistica mensagem) {
    int matricula = service.getUsuario().getMatricula();

    // Cancel and finish are handled the same way: only when they come from another user and are
    // for this load. Any other action type does nothing.
    if (TipoAcao.CANCELAR.equals(mensagem.getTipoAcao())
        && mensagem.getUsuario() != matricula
            && conferencia.getNumero() == mensagem.getPedido()) {
      avisoDialog("Conferência Cancelada");

    } else if (TipoAcao.FINALIZAR.equals(mensagem.getTipoAcao())
        && mensagem.getUsuario() != matricula
            && conferencia.getNumero() == mensagem.getPedido()) {
      avisoDialog("Conferência Finalizada");
    }
  }

  @Override
  protected void toEmbalador() {
    Intent intent = new Intent(this, EmbaladorActivity.class);
    intent.putExtra("EVENT", ConferenciaUtils.embaladorEventCarga());
    intent.putExtra("CONFERENCIA", getConferencia());
    intent.putExtra("FILIAL", getFilial());
    ActivityUtils.changeActivity(this, intent);
  }

  @Override
  public ConferenciaCarga getConferencia() {
    return conferencia;
  }

  @Override
  protected DialogInterface.OnClickListener sairListener() {
    return (dialog, which) -> ActivityUtils.changeActivity(this, IniciarConferenciaCargaActivity.class);
  }

  @Override
  public ConferenciaService getService() {
    return service;
  }

  @Subscribe
  public void onAtualizarItensConferidos(AtualizarItensConferidosEvent ev) {
    // With productivity control off, the event is ignored. With a divergence, the list is reloaded
    // from the server and the callback does the update. With no divergence, the local list is used
    // as it is.
    if (isControlaProdutividadeSep()) {
      if (conferencia.hasDivergencia()) {
        BigDecimal carga = new BigDecimal(getConferencia().getNumero());
        service.buscar(new AtividadeRequest(carga, getFilial()), callbackConferencia());
        return;
      }

      atualizaItensConferidos();
    }
  }

  private Callback<ConferenciaCarga> callbackConferencia() {
    return new Callback<ConferenciaCarga>(this) {
      @Override
      public void onResponseSucces(Call<ConferenciaCarga> call, Response<ConferenciaCarga> response) {
        ConferenciaCarga serverConferencia = response.body();
        // Replaces the contents of the existing item list in place and keeps the same list object.
        // Only the items are taken from the server reply; its other fields are dropped.
        getConferencia().getItens().clear();
        getConferencia().getItens().addAll(serverConferencia.getItens());
        atualizaItensConferidos();
      }
    };
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    boolean ret = super.onCreateOptionsMenu(menu);
    MenuItem item = menu.findItem(R.id.imprimir);
    boolean multioperador = service.isMultiOperador(getFilial());
    showIconMultiOperador(multioperador);
    // The print action is always hidden on this screen, whatever the base menu holds.
    item.setVisible(false);
    return ret;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFinalizar(FinalizarEvent ev) {
    finalizarConferencia();
  }

  @Subscribe
  public void motivoSelecionado(CorteEvent ev) {
    service.onSelectMotivo(ev);
  }

  @Subscribe
  public void postCorte(PostCorteEvent ev) {
    avisoDialog("Conferência Finalizada");
  }

  @Override
  protected void finalizarConferencia() {
    try {
      // A true result means the load is fully finished and the dialog is shown. A false result
      // shows nothing here.
      boolean message = ((AbstractConferenciaService) service).finalizar(getConferencia(), getFilial());

      if (message) {
        avisoDialog("Conferência Finalizada");
      }

    } catch (Exception ex) {
      // For example "Não é possível finalizar ###" becomes "Não é possível finalizar cargas que
      // possuem pedidos faturados". A null exception message stays null.
      String message = StringUtils.replace(ex.getMessage(), "###", CARGAS_MSG);
      Log.e("ConferênciaCarga", message, ex);
      ActivityUtils.alertDialog(message, this);
      // After a failed finish, the same refresh as a bus event is run so the screen matches the
      // server again.
      onAtualizarItensConferidos(new AtualizarItensConferidosEvent());
    }
  }

  @Override
  protected void connect() {
    // The base connection is opened only when the branch works in multi-operator mode; otherwise
    // this screen gets no live messages.
    if (service.isMultiOperador(getFilial())) {
      super.connect();
    }
  }
}
