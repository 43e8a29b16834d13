/*
 * Base for sub-screens. Right after the parent's onCreate it enables the toolbar's up button, then
 * routes that button to back navigation and passes every selected menu item on to the menuClick
 * hook.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * Classe abstrata que extrai o método de ativar o botão 'voltar' da barra de ferramentas de sub telas.
 */
public abstract class ActionBarActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureActionBar();
    }

    private void configureActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void title(String title) {
        getSupportActionBar().setTitle(title);
    }

    protected void title(int title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Always returns true, so every item counts as handled. The home item still reaches menuClick
     * after onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        menuClick(item);
        return true;
    }

    protected void menuClick(MenuItem item) {
    }

}
