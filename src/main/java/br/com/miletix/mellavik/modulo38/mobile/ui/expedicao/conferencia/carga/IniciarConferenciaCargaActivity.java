/*
 * Start screen for a load conference: it reads the load number entered by the user and hands the
 * request to ConferenciaCargaUtils. This activity acts as that helper's ResponsePost, so
 * postIniciar runs after each lookup reply. Its menu opens the pending-items list, and any other
 * item acts as back, returning to the conference type selection.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.TipoPendencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaCargaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.IniciarAtividadeActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.SelecionarConferenciaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.PendenciasUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.ResponsePost;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public final class IniciarConferenciaCargaActivity extends IniciarAtividadeActivity implements ResponsePost {

  private ConferenciaCargaUtils conferenciaCargaUtils;
  private PendenciasUtils pendenciasUtils;
  private PermissaoConferenciaService permissaoConferenciaService;

  private ConferenciaCargaService conferenciaCargaService;

  @Override
  public void onBackPressed() {
    Intent intent = new Intent(this, SelecionarConferenciaActivity.class);
    intent.putExtra("NOTIFICACAO_PENDENCIAS", isVisualizarPendencias());
    intent.putExtra("OPERACAO", Operacao.CONFERENCIA);
    ActivityUtils.changeActivity(this, intent);
  }

  @Override
  protected void onStart() {
    // Services and helpers are built again on every start, each with this activity as context and
    // hook.
    super.onStart();
    permissaoConferenciaService = new PermissaoConferenciaService();
    conferenciaCargaService = new ConferenciaCargaService();
    conferenciaCargaUtils = new ConferenciaCargaUtils(this, conferenciaCargaService, permissaoConferenciaService, this);
    pendenciasUtils = new PendenciasUtils(Operacao.CONFERENCIA, TipoPendencia.CARGA, getSupportFragmentManager(), this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Any item other than pending items, the up arrow included, goes back to the conference
    // selection. False is returned in every case.
    if (item.getItemId() == R.id.pendencias) {
      pendenciasUtils.buscarPendencias();
    } else {
      onBackPressed();
    }

    return false;
  }

  @Override
  protected void iniciar() {
    // The request comes from the base screen's input; every later step follows
    // ConferenciaCargaUtils.
    conferenciaCargaUtils.iniciar(getRequisicao());
  }

  @Override
  public void posResponse() {
    // Called by ConferenciaCargaUtils after each load lookup reply, whatever its result.
    postIniciar();
  }

  @Override
  protected int numeroHint() {
    return R.string.numero_carga;
  }

  @Override
  protected int titulo() {
    return R.string.iniciar_conferencia_carga;
  }
}
