package br.com.miletix.mellavik.modulo38.mobile.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;

import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/**
 * Starts the replacement backend in the test JVM and points the app at it the way a user does
 * (settings server_url and usa_ssl), and logs in through the login screen.
 */
public final class Backend {

    public static final String DADOS = "stubs/server/dados.json";

    private Backend() {
    }

    /** The sample data on any free port; the app's settings point at it. */
    public static Servidor iniciar() throws IOException {
        return iniciar(DADOS);
    }

    public static Servidor iniciar(String arquivoDados) throws IOException {
        Servidor servidor = Servidor.iniciar(0, Paths.get(arquivoDados));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", "localhost:" + servidor.porta())
                .putBoolean("usa_ssl", false)
                .commit();
        return servidor;
    }

    /** Types the user and password on the login screen and waits for the menu to be opened. */
    public static Intent entrar(String login, String senha) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUsuario)).setText(login);
        ((EditText) activity.findViewById(R.id.edtSenha)).setText(senha);
        activity.findViewById(R.id.btnEntrar).performClick();
        Intent[] aberta = new Intent[1];
        Wait.until("the login to open the menu", () -> (aberta[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return aberta[0];
    }
}
