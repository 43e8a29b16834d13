/*
 * Robolectric tests of LoginActivity against a local server started before each test and stopped
 * after it. They cover a successful login opening the menu, the messages for a refused login or
 * empty fields, and server configuration from a QR code read through the scanner. The QR code's
 * address and SSL flag are kept in the default shared preferences, which a later login then uses.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Server for the current test; its port also gives the address written by the QR code test.
     */
    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        servidor.parar();
    }

    /** C4: the right user and password open the menu, also a password with accented letters. */
    @Test
    public void usuarioESenhaCorretosAbremOMenu() {
        // Backend.entrar returns the intent started after a successful login.
        Intent menu = Backend.entrar("operador", "1234");
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());

        // The MD5 of the UTF-8 bytes of "Ação-1234", as the data file holds each password.
        Servidor.buscar(servidor.lista("usuarios"), "login", "operador").addProperty("senha", "39AD17119ABE5B923461B6BBDAA41556");
        // The app must hash the same bytes for this accented password to match the stored value.
        menu = Backend.entrar("operador", "Ação-1234");
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
    }

    /** C4: a refused login shows the server's message; empty fields are refused before any call. */
    @Test
    public void senhaErradaECamposVaziosMostramAMensagem() {
        // setup runs the activity through create, start and resume.
        LoginActivity tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView mensagem = tela.findViewById(R.id.txtMensagem);

        entrar(tela, "operador", "9999");
        // The refusal arrives from the server after the click, so the message is awaited.
        Wait.until("the server's refusal", () -> mensagem.getText().length() > 0);
        assertEquals("Usuário ou senha inválidos", mensagem.getText().toString());
        // The fields are enabled again after a refusal so the user can retry.
        assertTrue("fields enabled again", tela.findViewById(R.id.edtSenha).isEnabled());

        entrar(tela, "", "1234");
        // Empty fields are refused without calling the server, so the message is already set and
        // needs no wait.
        assertEquals("Login inválido", mensagem.getText().toString());
        entrar(tela, "operador", " ");
        assertEquals("Senha inválida", mensagem.getText().toString());
        // No refusal opened another screen.
        assertNull(shadowOf(tela).getNextStartedActivity());
    }

    /** C3: the QR code "address;ssl" read from Login is saved; a code without ";" is refused. */
    @Test
    public void qrCodeConfiguraOServidor() {
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The old values are stored first so the test can show that a bad code leaves them and a
        // good one replaces both; commit writes them before the screen reads them.
        preferencias.edit().putString("server_url", "servidor.antigo:1").putBoolean("usa_ssl", true).commit();
        LoginActivity tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Address of the local test server.
        String endereco = "localhost:" + servidor.porta();

        lerQrCode(tela, "sem-separador");
        assertEquals("QR Code inválido! Leia o código da rotina 3812 WTA", ShadowToast.getTextOfLatestToast());
        assertEquals("servidor.antigo:1", preferencias.getString("server_url", ""));

        // The spaces around ";" are ignored, and "false" turns SSL off.
        lerQrCode(tela, endereco + " ; false");
        assertEquals("Configuração atualizada - " + endereco, ShadowToast.getTextOfLatestToast());
        assertEquals(endereco, preferencias.getString("server_url", ""));
        assertFalse(preferencias.getBoolean("usa_ssl", true));
        // Logging in with the new address shows that the saved setting is the one used.
        assertEquals(MenuActivity.class.getName(), Backend.entrar("operador", "1234").getComponent().getClassName());
    }

    private static void entrar(LoginActivity tela, String usuario, String senha) {
        ((EditText) tela.findViewById(R.id.edtUsuario)).setText(usuario);
        ((EditText) tela.findViewById(R.id.edtSenha)).setText(senha);
        tela.findViewById(R.id.btnEntrar).performClick();
    }

    /** Opens the scanner from the bottom bar and hands back what the camera read, as zxing's capture screen does. */
    private static void lerQrCode(LoginActivity tela, String conteudo) {
        ((BottomNavigationView) tela.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.configuracao_qr);
        // The scanner is started for a result, from which the request is taken.
        ShadowActivity.IntentForResult leitura = shadowOf(tela).getNextStartedActivityForResult();
        // The same start is also taken from the list of started activities, so later checks for a
        // next activity do not find the scanner.
        shadowOf(tela).getNextStartedActivity();
        assertEquals(BarcodeScannerActivity.class.getName(), leitura.intent.getComponent().getClassName());
        // receiveResult delivers the scan to the activity's onActivityResult for the request that
        // started the scanner.
        shadowOf(tela).receiveResult(leitura.intent, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, conteudo));
    }
}
