/*
 * Entry screen where the user types an order number to start picking that order. Input handling
 * comes from IniciarAtividadeActivity. iniciar passes the request to SeparacaoPedidoUtils, built
 * in onCreate with this activity as both its context and its ResponsePost callback. When that flow
 * answers, posResponse runs the parent's postIniciar. The options menu either loads pending issues
 * for order picking or goes back to the separation selection screen. Both services are released in
 * onDestroy.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.TipoPendencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.IniciarAtividadeActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.PendenciasUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.ResponsePost;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SelecionarSeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public final class IniciarSeparacaoPedidoActivity extends IniciarAtividadeActivity
        implements ResponsePost {

    private SeparacaoPedidoService service;
    private PermissaoSeparacaoService permissaoService;
    private PendenciasUtils pendenciasUtils;
    private SeparacaoPedidoUtils separacaoPedidoUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.service = new SeparacaoPedidoService();
        this.permissaoService = new PermissaoSeparacaoService();
        this.separacaoPedidoUtils = new SeparacaoPedidoUtils(this, this.service,
                this.permissaoService, this);
        // Pending-issue lookups are scoped to the separation operation and the order type.
        this.pendenciasUtils = new PendenciasUtils(Operacao.SEPARACAO, TipoPendencia.PEDIDO,
                getSupportFragmentManager(), this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the pending-issues item is handled directly; every other menu item, including the
        // toolbar back arrow, is routed to onBackPressed.
        if (item.getItemId() == R.id.pendencias) {
            pendenciasUtils.buscarPendencias();
            return false;
        }
        onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        // The pending-notification flag and the operation are passed on so the selection screen
        // can restore its state for separation.
        var intent = new Intent(this, SelecionarSeparacaoActivity.class);
        intent.putExtra("NOTIFICACAO_PENDENCIAS", isVisualizarPendencias());
        intent.putExtra("OPERACAO", Operacao.SEPARACAO);
        ActivityUtils.changeActivity(this, intent);
    }

    @Override
    protected int titulo() {
        return R.string.iniciar_separacao_pedido;
    }

    @Override
    protected int numeroHint() {
        return R.string.numero_pedido;
    }

    @Override
    protected void iniciar() {
        // The services and helpers used here are created in onCreate, so this must not run before
        // it.
        this.separacaoPedidoUtils.iniciar(getRequisicao());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy; both services are created in onCreate, so they are never
        // null here.
        this.service.destroy();
        this.permissaoService.destroy();
    }

    @Override
    public void posResponse() {
        // Called back by SeparacaoPedidoUtils through the ResponsePost interface once its request
        // completes.
        postIniciar();
    }

}
