/*
 * Settings screen that titles the action bar, places a ConfiguracaoFragment into the content
 * container, and sends back navigation to LoginActivity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.configuracao;

import android.os.Bundle;

import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public class ConfiguracaoActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.configuracoes);

        loadContent();
    }

    private void loadContent() {
        // Uses the framework FragmentManager because ConfiguracaoFragment extends the platform
        // PreferenceFragment rather than an androidx fragment.
        getFragmentManager()
                .beginTransaction()
                .replace(androidx.navigation.ui.R.id.content, new ConfiguracaoFragment())
                .commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.configuracao_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back always opens LoginActivity instead of returning to whatever screen came before.
        ActivityUtils.changeActivity(this, LoginActivity.class);
    }
}
