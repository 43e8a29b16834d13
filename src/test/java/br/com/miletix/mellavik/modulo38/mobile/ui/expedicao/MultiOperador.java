/*
 * Test-side steps for the multi-operator flow. Operator A walks the app's screens in Robolectric,
 * and every screen it opens is kept in `telas` so that `fechar` can tear them down. Operator B
 * (`OutroOperador`) is a separate HTTP client with its own login cookie, talking to the same
 * `Servidor`. `ligar` and `prepararAparelho` must run before A opens any screen.
 * `esperarAssinatura` must return before B acts, so A's screen is listening when B's changes are
 * published.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador.EmbaladorActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/**
 * Steps of the multi-operator tests: operator A on the app's screens, operator B as a second
 * client over plain HTTP, and the host's part of binding paho's MqttService.
 */
final class MultiOperador {

    /** The screens opened, destroyed at the end so that their MQTT clients disconnect. */
    private final List<ActivityController<?>> telas = new ArrayList<>();

    /** Turns UTILIZA_MULTI_OPERADOR on for the branch. */
    static void ligar(Servidor s, String filial) {
        // Writes into the server's in-memory data, so it takes effect for screens opened
        // afterwards; it throws a NullPointerException if the branch has no `parametrosFilial`
        // entry.
        s.dados.getAsJsonObject("parametrosFilial").getAsJsonObject(filial).add("UTILIZA_MULTI_OPERADOR", new JsonPrimitive(true));
    }

    /**
     * What Android does for bindService: Robolectric hands a null binder unless the host registers
     * the service (robolectric-notes.md Q2). (The exact-alarm grant comes with Backend.iniciar.)
     */
    static void prepararAparelho() {
        // The real service instance's binder is registered under its component name, so the app's
        // `bindService` for `MqttService` receives this binder instead of null.
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    /** Operator A's way to an order's screen: login, menu tile, order card, number, data screen (and packer skipped). */
    <T extends Activity> T pedido(String login, String senha, String tile, String numero, Class<T> tela) {
        // Each screen goes through `abrir`, so it is recorded in `telas` and the main looper is
        // idled before the next step reads it.
        Activity menu = Backend.menu(login, senha, this::abrir);
        Backend.tocar(menu, tile);
        Activity selecao = abrir(proxima(menu));
        selecao.findViewById(R.id.cardPedido).performClick();
        Activity inicio = abrir(proxima(selecao));
        // The start screen fills its branch spinner asynchronously; typing the number and tapping
        // Iniciar before the button is enabled and a branch is selected would start nothing.
        esperar("the branches", () -> inicio.findViewById(R.id.btnIniciar).isEnabled()
                && ((Spinner) inicio.findViewById(R.id.spnFiliais)).getSelectedItem() != null);
        ((EditText) inicio.findViewById(R.id.txtNumero)).setText(numero);
        inicio.findViewById(R.id.btnIniciar).performClick();
        Activity atual = abrir(proxima(inicio));
        // The screen after the number has its own Iniciar button; tapping it leads either to the
        // packer screen or straight to the order screen.
        atual.findViewById(R.id.btnIniciar).performClick();
        atual = abrir(proxima(atual));
        // The packer choice appears only on some flows; choosing the `pular` menu item skips it so
        // both paths end on the same screen.
        if (atual instanceof EmbaladorActivity) {
            atual.onOptionsItemSelected(new RoboMenuItem(R.id.pular));
            atual = abrir(proxima(atual));
        }
        // This fails with the actual class when the flow lands elsewhere, before the cast could
        // throw.
        assertEquals(tela, atual.getClass());
        return tela.cast(atual);
    }

    /** Waits until the broker holds a subscription of the app to the expedition topic (QoS 0 loses what comes before). */
    static void esperarAssinatura(Servidor s) {
        // The condition is re-evaluated by `Wait.untilFrames` until the broker's
        // `assinaturasMensageria` list is non-empty.
        esperar("the screen's subscription on the broker", () -> {
            // The list is read while holding the server object's monitor, because the test thread
            // reads it while the app keeps running.
            synchronized (s) {
                return s.lista("assinaturasMensageria").size() > 0;
            }
        });
    }

    /** The products (txtProduto) of the rows of that page's list (listItens), joined by commas. */
    static String lista(FragmentActivity tela, Class<? extends Fragment> pagina) {
        // Only the first fragment that is of the page class and already has a view is read; a page
        // not yet created falls through to the "no page" answer, which the tests detect with
        // `startsWith`.
        for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
            if (pagina.isInstance(f) && f.getView() != null) {
                RecyclerView lista = f.getView().findViewById(R.id.listItens);
                StringBuilder produtos = new StringBuilder();
                // `getChildCount` counts the rows laid out on screen, not the adapter's items;
                // with no adapter yet, the loop ends at once and the answer is "".
                for (int i = 0; lista.getAdapter() != null && i < lista.getChildCount(); i++) {
                    TextView produto = lista.getChildAt(i).findViewById(R.id.txtProduto);
                    // A comma goes before every product but the first, e.g. rows A and B give
                    // "A,B".
                    produtos.append(produtos.length() == 0 ? "" : ",").append(produto.getText());
                }
                return produtos.toString();
            }
        }
        return "no page " + pagina.getSimpleName();
    }

    /** The alert now shown whose message holds the text, waited for. */
    static Dialog alerta(String trecho) {
        esperar("an alert with \"" + trecho + "\"", () -> {
            // Only the latest dialog is checked, so an older alert with the same text does not
            // satisfy the wait.
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && Passos.mensagem(d).contains(trecho);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Like Wait.until, and lets the frames (lists, pages) run too. */
    static void esperar(String oQue, BooleanSupplier condicao) {
        Wait.untilFrames(oQue, condicao);
    }

    void fechar() {
        // Screens are listed newest first, so they are destroyed in the reverse of the order they
        // were opened.
        for (ActivityController<?> tela : telas) {
            tela.pause().stop().destroy();
        }
        // Idling runs the work the destroy callbacks posted to the main thread before the server
        // is stopped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private Activity abrir(Intent intent) {
        try {
            // The activity class is taken from the intent's component, so whatever screen the app
            // started is built with that intent.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            // Inserted at the front so that `fechar` tears down the newest screen first.
            telas.add(0, controller);
            // Lets work posted during setup run before the caller inspects the screen.
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion error rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static Intent proxima(Activity activity) {
        // Asks `Wait` for the intent the activity started next, with `untilFrames` as the way to
        // wait.
        return Wait.nextScreen(activity, Wait::untilFrames);
    }

    /** Operator B: another handheld, logged in on the same server, talking plain HTTP with its own session. */
    static final class OutroOperador {

        /**
         * Server root URL built from the test server's port and `Servidor.BASE`; every request
         * path is appended to it.
         */
        private final String base;
        /**
         * Only the `name=value` part of the login's `Set-Cookie` header, sent back on every call.
         */
        private final String cookie;

        OutroOperador(Servidor s, String login, String senha) throws Exception {
            base = "http://127.0.0.1:" + s.porta() + Servidor.BASE;
            // The password's MD5 digest as 32 uppercase hex digits: signum 1 keeps the
            // `BigInteger` positive and `%032X` pads leading zeros back in, so a digest starting
            // with byte 0x0A still gives "0A…".
            String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(senha.getBytes(StandardCharsets.UTF_8))));
            HttpURLConnection c = pedir("POST", "logistica/core/v1/autenticacao/login", "{\"login\":\"" + login + "\",\"senha\":\"" + md5 + "\"}", null);
            assertEquals(200, c.getResponseCode());
            // For a header such as "id=abc; Path=/", this keeps "id=abc"; the header must be
            // present, or this throws a NullPointerException.
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        }

        /** Answers the status and the body. */
        String[] chamar(String metodo, String caminho, String corpo) throws IOException {
            // Sends the session cookie captured at login, so the server sees these calls as
            // operator B's.
            HttpURLConnection c = pedir(metodo, caminho, corpo, cookie);
            int status = c.getResponseCode();
            // Bodies of 4xx and 5xx answers come from the error stream, which can be null; a null
            // stream yields an empty body.
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String[]{String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
            }
        }

        /** A call that must succeed (2xx). */
        String ok(String metodo, String caminho, String corpo) throws IOException {
            String[] resposta = chamar(metodo, caminho, corpo);
            // Only the first digit of the status is compared, so any 2xx passes; the failure
            // message names the call and the server's body.
            assertEquals(metodo + " " + caminho + ": " + resposta[1], '2', resposta[0].charAt(0));
            return resposta[1];
        }

        /**
         * Builds the register body, e.g. `registro(5001, "1", "1001", 2)` gives
         * `{"codigo":5001,"filial":"1","item":{"codigo":"1001"},"quantidade":2,"extras":{}}`.
         */
        static String registro(long numero, String filial, String produto, int quantidade) {
            JsonObject item = new JsonObject();
            item.addProperty("codigo", produto);
            JsonObject r = new JsonObject();
            r.addProperty("codigo", numero);
            r.addProperty("filial", filial);
            r.add("item", item);
            r.addProperty("quantidade", quantidade);
            r.add("extras", new JsonObject());
            return r.toString();
        }

        /**
         * Writing the body opens the connection; without a body, nothing is sent until the caller
         * reads the response code.
         */
        private HttpURLConnection pedir(String metodo, String caminho, String corpo, String sessao) throws IOException {
            HttpURLConnection c = (HttpURLConnection) new URL(base + caminho).openConnection();
            c.setRequestMethod(metodo);
            // The login call passes no session, since the cookie does not exist yet.
            if (sessao != null) {
                c.setRequestProperty("Cookie", sessao);
            }
            if (corpo != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(corpo.getBytes(StandardCharsets.UTF_8));
                }
            }
            return c;
        }
    }
}
