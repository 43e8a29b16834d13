/*
 * Shows a screen with two cards. The first starts IniciarAuditoriaActivity with the extra "TIPO"
 * set to "AUDITORIA", and the second starts IniciarManutencaoActivity. onCreate inflates the view
 * binding, copies the two card views into fields, then passes the activity and binding to
 * ActivityUtils.autoBindViews. The binding is released in onDestroy, and back navigation goes to
 * MenuActivity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.content.Intent;
import android.os.Bundle;

import androidx.cardview.widget.CardView;

import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SelecionarAuditoriaActivityBinding;

public class SelecionarAuditoriaActivity extends ActionBarActivity {

    SelecionarAuditoriaActivityBinding binding;

    CardView botaoNovaAuditoria;
    CardView botaoManutencao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vincularTela();
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        // Runs after setContentView and after the card fields are filled, so the binding and its
        // views already exist when they are handed over.
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = SelecionarAuditoriaActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        botaoNovaAuditoria = binding.cardNovaAuditoria;
        botaoManutencao = binding.cardManutencao;
    }

    private void limparVinculoBinding() {
        ActivityUtils.clearBinding(binding);
    }

    @Override
    protected int getContentView() {
        return R.layout.selecionar_auditoria_activity;
    }

    @SuppressWarnings("unused")
    protected void onClickCardNovaAuditoria() {
        Intent intent = new Intent(this, IniciarAuditoriaActivity.class);
        // Only the audit path sets this extra; the maintenance card starts its screen with a bare
        // intent.
        intent.putExtra("TIPO", "AUDITORIA");
        ActivityUtils.changeActivity(this, intent);
    }

    @SuppressWarnings("unused")
    protected void onClickCardManutencao() {
        ActivityUtils.changeActivity(this, new Intent(this, IniciarManutencaoActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so leaving this screen always goes through
        // ActivityUtils to MenuActivity.
        ActivityUtils.changeActivity(this, MenuActivity.class);
    }

    @Override
    protected void onDestroy() {
        // The binding is cleared before super.onDestroy, while the activity is still valid.
        limparVinculoBinding();
        super.onDestroy();
    }
}
