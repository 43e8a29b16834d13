/*
 * Entry screen where the user starts separating a load by its number. iniciar passes the base
 * class's request to SeparacaoCargaUtils. That helper is given this activity both as its screen
 * and as the ResponsePost, so its posResponse comes back here and runs postIniciar. The
 * pending-items menu entry goes through PendenciasUtils set up for SEPARACAO and CARGA. Back
 * leaves for SelecionarSeparacaoActivity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.TipoPendencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoCargaService;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.IniciarAtividadeActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.PendenciasUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.ResponsePost;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SelecionarSeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public final class IniciarSeparacaoCargaActivity extends IniciarAtividadeActivity implements ResponsePost {

    private SeparacaoCargaService service;
    private SeparacaoCargaUtils separacaoCargaUtils;
    private PermissaoSeparacaoService permissaoService;

    private PendenciasUtils pendenciasUtils;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new SeparacaoCargaService();
        permissaoService = new PermissaoSeparacaoService();
        // The two services are created first because SeparacaoCargaUtils takes both, and onDestroy
        // releases them.
        separacaoCargaUtils = new SeparacaoCargaUtils(this, service, permissaoService, this);
        // Needs the support fragment manager, so it is built after super.onCreate.
        pendenciasUtils = new PendenciasUtils(Operacao.SEPARACAO, TipoPendencia.CARGA, getSupportFragmentManager(), this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Any item other than pendencias, including the up arrow, is treated as back. The method
        // returns false in both cases.
        if (item.getItemId() == R.id.pendencias)
            pendenciasUtils.buscarPendencias();
        else
            onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SelecionarSeparacaoActivity.class);
        // The selection screen receives the current isVisualizarPendencias() value and the
        // SEPARACAO operation so it can reopen for the same flow.
        intent.putExtra("NOTIFICACAO_PENDENCIAS", isVisualizarPendencias());
        intent.putExtra("OPERACAO", Operacao.SEPARACAO);
        ActivityUtils.changeActivity(this, intent);
    }

    @Override
    protected void iniciar() {
        separacaoCargaUtils.iniciar(getRequisicao());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the services created in onCreate.
        permissaoService.destroy();
        service.destroy();
    }

    @Override
    protected int titulo() {
        // String resources for the screen title and the input hint, both handed to the base
        // screen.
        return R.string.iniciar_separacao_carga;
    }

    @Override
    protected int numeroHint() {
        return R.string.numero_carga;
    }

    @Override
    public void posResponse() {
        postIniciar();
    }
}
