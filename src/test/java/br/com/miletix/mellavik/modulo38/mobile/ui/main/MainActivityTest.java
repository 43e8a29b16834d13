/*
 * Robolectric tests of the splash screen MainActivity. It shows the version and opens Login, first
 * warning when no server address is stored, in which case Login offers QR code or manual
 * configuration. When restarted with the "crash" extra, it ends the session on the server. Only
 * the crash test starts a server, inside the test, and stops it in finally.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.configuracao.ConfiguracaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void aparelho() {
        // Backend.aparelho runs before each test; no server is started here.
        Backend.aparelho();
    }

    /**
     * The same text is used by the splash's warning and by Login's configuration dialog.
     */
    private static final String SEM_ENDERECO = "Endereço do servidor não encontrado";

    /** C1: the splash shows the version and, with an address set, opens Login. */
    @Test
    public void splashMostraVersaoESegueParaLogin() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("server_url", "localhost:8080").commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The version shown on the splash.
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.txtVersao)).getText().toString());
        Intent next = Passos.proxima(activity);
        assertNotNull(next.getComponent());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Login is built from the intent the splash started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.btnEntrar).isShown());
    }

    /** C1 without an address: the splash warns, Login then offers QR or manual configuration. */
    @Test
    public void semEnderecoLoginOfereceConfiguracaoQrOuManual() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // No address is stored, so the warning is accepted first and only then is Login expected
        // to be started.
        Passos.ok(Passos.dialogo(SEM_ENDERECO));
        Intent login = Passos.proxima(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity tela = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Login shows the same message, with QR Code as the positive button and Manual as the
        // negative one.
        Dialog configuracao = Passos.dialogo(SEM_ENDERECO);
        assertEquals("QR Code", Passos.botao(configuracao, DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Manual", Passos.botao(configuracao, DialogInterface.BUTTON_NEGATIVE).getText().toString());
        Passos.clicar(configuracao, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ConfiguracaoActivity.class.getName(), Passos.proxima(tela).getComponent().getClassName());
    }

    /** C8: restarted after a crash ("crash"=true), the app ends the session on the server and opens Login. */
    @Test
    public void reinicioAposFalhaEncerraSessaoEAbreLogin() throws Exception {
        // The server is started here and stopped in finally, because this class has no @After.
        Servidor servidor = Backend.iniciar();
        try {
            Backend.entrar("operador", "1234");
            String cookie = Passos.cookie();
            // With the cookie of the login just made, the session still answers 200.
            assertEquals(200, Passos.statusDaSessao(servidor, cookie));

            // The "crash" extra makes the splash take the restart-after-failure path.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("crash", true)).setup().get();

            assertEquals(LoginActivity.class.getName(), Passos.proxima(activity).getComponent().getClassName());
            assertEquals("Um erro inesperado ocorreu, realize o login novamente.", ShadowToast.getTextOfLatestToast());
            // The same cookie now gets 401, so the session was ended on the server.
            assertEquals(401, Passos.statusDaSessao(servidor, cookie));
        } finally {
            servidor.parar();
        }
    }
}
