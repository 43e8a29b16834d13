package br.com.miletix.mellavik.modulo38.mobile.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.function.Function;

import br.com.miletix.mellavik.modulo38.mobile.domain.service.AuthenticationService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.LoteService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.usuario.UsuarioService;
import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuItem;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/**
 * Starts the replacement backend in the test JVM and points the app at it the way a user does
 * (settings server_url and usa_ssl), with the device's part the app expects; logs in through the
 * login screen and walks to a tile of the menu.
 */
public final class Backend {

    public static final String DADOS = "stubs/server/dados.json";

    /** The app's services that keep a Retrofit client (bound to a server's port) in a static singleton. */
    private static final Class<?>[] SINGLETONS = {
            LoteService.class,
            ItemService.class,
            AuthenticationService.class,
            UsuarioService.class,
            PermissaoSeparacaoService.class,
            SeparacaoPedidoService.class,
            PermissaoConferenciaService.class};

    private Backend() {
    }

    /** The sample data on any free port; the app's settings point at it. */
    public static Servidor iniciar() throws IOException {
        return iniciar(DADOS);
    }

    public static Servidor iniciar(String arquivoDados) throws IOException {
        aparelho();
        Servidor servidor = Servidor.iniciar(0, Paths.get(arquivoDados));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", "localhost:" + servidor.porta())
                .putBoolean("usa_ssl", false)
                .commit();
        return servidor;
    }

    /** The host's part of a device, and the app's state as after a restart (also for tests without a server). */
    public static void aparelho() {
        // The host's part: sounds the player can open (res/raw; without it MediaPlayer.create answers null).
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The exact-alarm grant the menu asks for before the picking and checking screens (paho's keep-alive).
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Screens and singletons of earlier tests in the shared sandbox must not reach this test's server.
        novoEventBus();
        for (Class<?> classe : SINGLETONS) {
            for (Field campo : classe.getDeclaredFields()) {
                if (Modifier.isStatic(campo.getModifiers()) && campo.getType() == classe) {
                    anular(campo);
                }
            }
        }
    }

    /**
     * A fresh EventBus: screens left open by earlier tests (Robolectric keeps the sandbox's statics)
     * must not receive this test's events and call their own, stopped servers.
     */
    public static void novoEventBus() {
        try {
            anular(EventBus.class.getDeclaredField("defaultInstance"));
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    private static void anular(Field campo) {
        try {
            campo.setAccessible(true);
            campo.set(null, null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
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

    /** Logs in, opens the menu and answers the Intent that the tile whose description starts with bloco starts. */
    public static Intent peloMenu(String login, String senha, String bloco) {
        MenuActivity menu = menu(login, senha);
        tocar(menu, bloco);
        return Wait.nextScreen(menu);
    }

    /** Logs in and opens the menu Backend.entrar's intent names, waited for until its tiles are laid out. */
    public static MenuActivity menu(String login, String senha) {
        return menu(login, senha, intent -> Robolectric.buildActivity(MenuActivity.class, intent).setup().get());
    }

    /**
     * The same, the menu opened by abrir (for helpers that keep the screens they open); the wait is
     * for the grid's children (a tap clicks the laid-out cell), not only its adapter.
     */
    public static <T extends Activity> T menu(String login, String senha, Function<Intent, T> abrir) {
        Intent intent = entrar(login, senha);
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        T menu = abrir.apply(intent);
        GridView grade = menu.findViewById(R.id.gridMenu);
        Wait.until("the menu tiles", () -> grade.getAdapter() != null && grade.getChildCount() == grade.getAdapter().getCount());
        return menu;
    }

    /** Taps the menu's tile(s) whose description starts with bloco. */
    public static void tocar(Activity menu, String bloco) {
        GridView grade = menu.findViewById(R.id.gridMenu);
        for (int i = 0; i < grade.getAdapter().getCount(); i++) {
            if (((MenuItem) grade.getAdapter().getItem(i)).getDescricao().startsWith(bloco)) {
                grade.performItemClick(grade.getChildAt(i), i, i);
            }
        }
    }
}
