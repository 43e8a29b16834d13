/*
 * Base screen where the user chooses whether an activity works on an order or on a load;
 * subclasses supply the title and what each choice opens. onCreate inflates the layout, reads the
 * operation and the pending-items flag from the launching Intent, and only then builds the
 * PendenciasUtils helper with that operation. The flag later decides whether the pending-items
 * menu entry is shown, and choosing that entry asks the helper to fetch pending items. Any other
 * menu item, and the back action, return to MenuActivity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.TipoPendencia;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.PendenciasUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SelecionarAtividadeActivityBinding;

public abstract class SelecionarAtividadeActivity extends ActionBarActivity {

    SelecionarAtividadeActivityBinding binding;

    private Operacao operacao;
    private PendenciasUtils pendenciasUtils;
    private boolean visualizarPendencias;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vincularTela();

        getSupportActionBar().setTitle(titulo());

        // Must run before the helper below is built, because the helper receives operacao; without
        // the OPERACAO extra it gets null.
        carregarDados();

        pendenciasUtils = new PendenciasUtils(operacao, TipoPendencia.TODOS, getSupportFragmentManager(), this);
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = SelecionarAtividadeActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    private void limparVinculoBinding() {
        ActivityUtils.clearBinding(binding);
    }

    @Override
    protected int getContentView() {
        return R.layout.selecionar_atividade_activity;
    }

    private void vincularCamposTela() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_expedicao_selecionar_top, menu);
        // visualizarPendencias stays false unless the launching Intent carried
        // NOTIFICACAO_PENDENCIAS as true.
        menu.findItem(R.id.pendencias).setVisible(visualizarPendencias);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.pendencias) {
            pendenciasUtils.buscarPendencias();
        } else {
            onBackPressed();
        }
        return false;
    }

    private void carregarDados() {
        Intent intent = getIntent();

        if (intent.hasExtra("OPERACAO")) {
            operacao = (Operacao) intent.getSerializableExtra("OPERACAO");
        }
        if (intent.hasExtra("NOTIFICACAO_PENDENCIAS")) {
            // The extra is read as a Serializable and cast to Boolean, so the sender must put a
            // boolean value.
            visualizarPendencias = (Boolean) intent.getSerializableExtra("NOTIFICACAO_PENDENCIAS");
        }
    }

    public boolean isVisualizarPendencias() {
        return visualizarPendencias;
    }

    void onClickCardPedido() {
        clickPedido();
    }

    void onClickCardCarga() {
        clickCarga();
    }

    protected abstract void clickPedido();

    protected abstract void clickCarga();

    @Override
    public void onBackPressed() {
        ActivityUtils.changeActivity(this, MenuActivity.class);
    }

    protected abstract int titulo();

    /**
     * Builds an explicit Intent for the chosen start screen carrying the TIPO extra, such as
     * "PEDIDO"; callers hand it to ActivityUtils.changeActivity.
     */
    protected final Intent intentIniciar(String tipo, Class<? extends IniciarAtividadeActivity> destino) {
        Intent intent = new Intent(this, destino);
        intent.putExtra("TIPO", tipo);
        return intent;
    }
}
