/*
 * Checks that a server address typed on the settings screen is tested before it is kept. An
 * address that cannot be found is refused with a dialog, while the test server's own address is
 * saved and then used by login. The fragment is kept in a field so that the helpers that tap
 * preferences and type into their dialogs can find entries by key.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.configuracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoActivityTest {

    private Servidor servidor;
    /**
     * Set by the test before digitar or tocar run; both reach the preferences through it.
     */
    private PreferenceFragment fragmento;

    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        servidor.parar();
    }

    /** C2: the address typed in the settings screen is checked and saved; Login then reaches this server. */
    @Test
    public void enderecoDigitadoEhVerificadoESalvo() {
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Starts with no address and with SSL on, so the refused address leaves an empty summary
        // and tapping usa_ssl turns SSL off.
        preferencias.edit().putString("server_url", "").putBoolean("usa_ssl", true).commit();
        ConfiguracaoActivity tela = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
        fragmento = (PreferenceFragment) tela.getFragmentManager().findFragmentById(R.id.content);
        Preference endereco = fragmento.findPreference("server_url");

        digitar("abc.de");
        Passos.ok(Passos.dialogo("Endereço do servidor não encontrado"));
        // A refused address does not become the summary.
        assertTrue(endereco.getSummary() == null || endereco.getSummary().length() == 0);

        // This address points to the running test server's port, so it passes the check.
        String valido = "localhost:" + servidor.porta();
        digitar(valido);
        assertEquals(valido, endereco.getSummary().toString());
        tocar(fragmento.findPreference("usa_ssl"));
        assertEquals("Não", fragmento.findPreference("usa_ssl").getSummary().toString());
        assertEquals(valido, preferencias.getString("server_url", ""));

        // Back leads to login, and logging in then reaches the menu, which shows that the saved
        // address points at this server.
        tela.onBackPressed();
        assertEquals(LoginActivity.class.getName(), Passos.proxima(tela).getComponent().getClassName());
        assertEquals(MenuActivity.class.getName(), Backend.entrar("operador", "1234").getComponent().getClassName());
    }

    /** Taps the address entry, types in its dialog and presses OK. */
    private void digitar(String texto) {
        EditTextPreference endereco = (EditTextPreference) fragmento.findPreference("server_url");
        tocar(endereco);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        EditText campo = endereco.getEditText();
        campo.setText(texto);
        Passos.clicar(dialogo, DialogInterface.BUTTON_POSITIVE);
        Wait.until("the change to be handled", () -> true);
    }

    /**
     * Taps a preference by passing its position to onItemClick; only preferences at the top level
     * of the screen are searched, so a nested one is never tapped.
     */
    private void tocar(Preference preferencia) {
        PreferenceScreen tela = fragmento.getPreferenceScreen();
        for (int i = 0; i < tela.getPreferenceCount(); i++) {
            if (tela.getPreference(i) == preferencia) {
                tela.onItemClick(null, null, i, 0);
            }
        }
    }
}
