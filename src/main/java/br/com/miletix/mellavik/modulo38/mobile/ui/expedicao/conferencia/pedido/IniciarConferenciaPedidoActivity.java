/*
 * Screen where the user types an order number to start its conference. onStart builds the
 * permission and conference services and hands them to ConferenciaPedidoUtils, which runs the
 * start request for getRequisicao(). Because this activity is the ResponsePost passed in,
 * ConferenciaPedidoUtils calls back into posResponse, which finishes through postIniciar. The
 * options menu either loads the order pendencies for the conference operation or acts as back,
 * returning to conference selection.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.TipoPendencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.IniciarAtividadeActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.SelecionarConferenciaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.PendenciasUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.ResponsePost;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public final class IniciarConferenciaPedidoActivity extends IniciarAtividadeActivity implements ResponsePost {

    private PermissaoConferenciaService service;
    private ConferenciaPedidoService conferenciaPedidoService;
    private PendenciasUtils pendenciasUtils;
    private ConferenciaPedidoUtils conferenciaPedidoUtils;

    /**
     * The helpers are rebuilt every time the activity becomes visible. iniciar and the pendencias
     * menu item use them, so they only work after onStart has run.
     */
    @Override
    protected void onStart() {
        super.onStart();
        service = new PermissaoConferenciaService();
        conferenciaPedidoService = new ConferenciaPedidoService();
        conferenciaPedidoUtils = new ConferenciaPedidoUtils(this, conferenciaPedidoService, service, this);
        pendenciasUtils = new PendenciasUtils(Operacao.CONFERENCIA, TipoPendencia.PEDIDO, getSupportFragmentManager(), this);
    }

    @Override
    protected int numeroHint() {
        return R.string.numero_pedido;
    }

    @Override
    protected int titulo() {
        return R.string.iniciar_conferencia_pedido;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any item other than pendencias, including the home arrow, is handled as a back press. False
     * is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.pendencias) {
            pendenciasUtils.buscarPendencias();
        } else {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Conference selection gets back the pendency-notification flag and the CONFERENCIA
        // operation, so it reopens in the same mode.
        Intent intent = new Intent(this, SelecionarConferenciaActivity.class);
        intent.putExtra("NOTIFICACAO_PENDENCIAS", isVisualizarPendencias());
        intent.putExtra("OPERACAO", Operacao.CONFERENCIA);
        ActivityUtils.changeActivity(this, intent);
    }

    @Override
    protected void iniciar() {
        conferenciaPedidoUtils.iniciar(getRequisicao());
    }

    /**
     * Called by ConferenciaPedidoUtils once the start request has been answered.
     */
    @Override
    public void posResponse() {
        postIniciar();
    }
}
