/*
 * Reaches each check screen the way a user does: log in through Backend, tap the menu tile, then
 * the selection card, the start screen, the data screen, skip the packer, and land on the check
 * screen. Each hop waits with proxima for the Intent the previous activity started, then builds
 * the next activity from it with abrir, which also keeps its controller for recriar. Actions on
 * the items page idle the main looper so posted work runs before the test asserts, and dialogs are
 * awaited through Robolectric's latest shown dialog. The server helpers read and edit the JSON in
 * Servidor.dados directly, as live objects.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.IniciarAtividadeActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.DadosConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.IniciarConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador.EmbaladorActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.menu.ItensConferirFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.DadosConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.IniciarConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The user's steps through the checking screens that the tests repeat. */
final class Conferir {

    /**
     * Static helpers only; no instances.
     */
    private Conferir() {
    }

    /** Logs in, taps the "Conferir" tile of the menu and opens the selection screen it starts. */
    static SelecionarConferenciaActivity pelaTelaDoMenu(String login, String senha) {
        // The menu is opened through abrir, so its controller becomes ultima like that of every
        // other screen.
        MenuActivity menu = Backend.menu(login, senha, intent -> abrir(MenuActivity.class, intent));
        Backend.tocar(menu, "Conferir");
        return abrir(SelecionarConferenciaActivity.class, proxima(menu));
    }

    static IniciarConferenciaPedidoActivity iniciarPedido(String login, String senha) {
        SelecionarConferenciaActivity selecao = pelaTelaDoMenu(login, senha);
        selecao.findViewById(R.id.cardPedido).performClick();
        return abrir(IniciarConferenciaPedidoActivity.class, proxima(selecao));
    }

    static IniciarConferenciaCargaActivity iniciarCarga() {
        SelecionarConferenciaActivity selecao = pelaTelaDoMenu("operador", "1234");
        selecao.findViewById(R.id.cardCarga).performClick();
        return abrir(IniciarConferenciaCargaActivity.class, proxima(selecao));
    }

    /** Waits for the branches, types the number and presses Iniciar. */
    static void informarNumero(IniciarAtividadeActivity tela, String numero) {
        // Waits until the branches have loaded (a branch is selected and Iniciar is enabled)
        // before typing the number and pressing Iniciar.
        Wait.until("the branches", () -> tela.findViewById(R.id.btnIniciar).isEnabled()
                && ((android.widget.Spinner) tela.findViewById(R.id.spnFiliais)).getSelectedItem() != null);
        ((EditText) tela.findViewById(R.id.txtNumero)).setText(numero);
        tela.findViewById(R.id.btnIniciar).performClick();
    }

    static DadosConferenciaPedidoActivity dadosPedido(String login, String senha, String numero) {
        IniciarConferenciaPedidoActivity inicio = iniciarPedido(login, senha);
        informarNumero(inicio, numero);
        return abrir(DadosConferenciaPedidoActivity.class, proxima(inicio));
    }

    /** Order screens up to the packer choice. */
    /** The check screen of an order, reached through the app's screens (packer skipped). */
    static ConferenciaPedidoActivity conferenciaPedido(String numero) {
        return conferenciaPedido(dadosPedido("operador", "1234", numero));
    }

    /**
     * Takes a data screen that is already open, so a test can first check its fields or reach it
     * with another login; the packer screen is skipped through its pular menu item.
     */
    static ConferenciaPedidoActivity conferenciaPedido(DadosConferenciaPedidoActivity dados) {
        dados.findViewById(R.id.btnIniciar).performClick();
        EmbaladorActivity embalador = abrir(EmbaladorActivity.class, proxima(dados));
        menu(embalador, R.id.pular);
        return abrir(ConferenciaPedidoActivity.class, proxima(embalador));
    }

    /**
     * The load path always logs in as operador through iniciarCarga.
     */
    static ConferenciaCargaActivity conferenciaCarga(String numero) {
        IniciarConferenciaCargaActivity inicio = iniciarCarga();
        informarNumero(inicio, numero);
        DadosConferenciaCargaActivity dados = abrir(DadosConferenciaCargaActivity.class, proxima(inicio));
        dados.findViewById(R.id.btnIniciar).performClick();
        EmbaladorActivity embalador = abrir(EmbaladorActivity.class, proxima(dados));
        menu(embalador, R.id.pular);
        return abrir(ConferenciaCargaActivity.class, proxima(embalador));
    }

    /** Taps an item of the screen's options menu. */
    static void menu(ActionBarActivity tela, int id) {
        // Idling before lets pending loads finish so the handler sees current data; idling after
        // lets the dialogs and navigation it posts run.
        shadowOf(Looper.getMainLooper()).idle();
        tela.onOptionsItemSelected(new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ItensConferirFragment aConferir(FragmentActivity tela) {
        // getView() stays null until the fragment has created its view, so both conditions are
        // waited for.
        esperar("the items page", () -> fragmento(tela, ItensConferirFragment.class) != null
                && fragmento(tela, ItensConferirFragment.class).getView() != null);
        return fragmento(tela, ItensConferirFragment.class);
    }

    static <F extends Fragment> F fragmento(FragmentActivity tela, Class<F> classe) {
        // Returns the first fragment of that class known to the activity's support fragment
        // manager, or null when there is none; fragments nested as children are not searched.
        for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
            if (classe.isInstance(f)) {
                return classe.cast(f);
            }
        }
        return null;
    }

    /** Types a code in the barcode field and presses Done. */
    static void digitar(FragmentActivity tela, String codigo) {
        EditText campo = aConferir(tela).getView().findViewById(R.id.edtBarcode);
        campo.setText(codigo);
        // Calling onEditorAction with IME_ACTION_DONE runs the field's editor action handler as a
        // press of Done would.
        campo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a scan back to the items page as zxing does. */
    static void escanear(FragmentActivity tela, String codigo) {
        // The extras are the keys IntentIntegrator reads back; the format is EAN_13 for every code
        // passed, including the GS1 string in the lot test.
        Intent resultado = new Intent().putExtra("SCAN_RESULT", codigo).putExtra("SCAN_RESULT_FORMAT", "EAN_13");
        // The result goes straight to the page's onActivityResult, so no scanner activity is ever
        // started.
        aConferir(tela).onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, resultado);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the multiplier and presses its button (the permission answer is waited for). */
    static void multiplicar(FragmentActivity tela, String valor) {
        View pagina = aConferir(tela).getView();
        ((EditText) pagina.findViewById(R.id.edtMultiplicador)).setText(valor);
        pagina.findViewById(R.id.btnMultiplicar).performClick();
        // The page clears the field once the permission answer arrives, whether granted or
        // refused; the refused case in the rules test relies on this, so an empty field is the
        // point to wait for.
        esperar("the multiplier", () -> ((EditText) pagina.findViewById(R.id.edtMultiplicador)).getText().length() == 0);
    }

    /** The texts of a view in each row of a list, joined by commas. */
    static String textos(RecyclerView lista, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View v = lista.getChildAt(i).findViewById(id);
            // Rows that are not visible, and rows without the view, are skipped.
            if (v != null && lista.getChildAt(i).getVisibility() == View.VISIBLE) {
                s.append(s.length() == 0 ? "" : ",").append(((TextView) v).getText().toString().trim());
            }
        }
        return s.toString();
    }

    static <T extends Activity> T abrir(Class<T> classe, Intent intent) {
        // Fails when no Intent was started or when it targets another class than the one expected.
        assertNotNull("no screen was opened", intent);
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume; the controller is kept in
        // ultima for recriar.
        ultima = Robolectric.buildActivity(classe, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return classe.cast(ultima.get());
    }

    /** The controller of the last screen opened by abrir. */
    private static ActivityController<?> ultima;

    /** Rebuilds the last screen opened as the system does on a rotation (its fragments are restored), and returns the new one. */
    static <T extends Activity> T recriar(T tela) {
        // The cast is unchecked because ultima is a wildcard controller; the assert above makes
        // sure it is the same screen.
        assertEquals("not the last screen opened", tela, ultima.get());
        ultima.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked") T nova = (T) ultima.get();
        return nova;
    }

    /** Waits for the screen that the activity starts. */
    static Intent proxima(Activity activity) {
        // The wait is done with esperar, so frames run while waiting and a timeout reports the
        // last dialog.
        return Wait.nextScreen(activity, Conferir::esperar);
    }

    /** Like Wait.until, and lets the frames (layout of lists and pages) run too. */
    static void esperar(String oQue, BooleanSupplier condicao) {
        try {
            Wait.untilFrames(oQue, condicao);
        } catch (AssertionError e) {
            // On a timeout, the message of the latest dialog is added to the failure, which shows
            // when a screen stopped on an unexpected alert.
            Dialog d = ShadowDialog.getLatestDialog();
            throw new AssertionError(e.getMessage() + (d == null ? "" : " (last dialog: \"" + Passos.mensagem(d) + "\")"), e);
        }
    }

    /** Waits for a shown alert dialog whose message holds the text. */
    static Dialog dialogo(String trecho) {
        esperar("a dialog with \"" + trecho + "\"", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, and it must be an appcompat AlertDialog that is
            // still showing; if another dialog opens on top of the wanted one, the wait runs until
            // it times out.
            return d instanceof AlertDialog && d.isShowing() && Passos.mensagem(d).contains(trecho);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the alert with that text and presses its positive button (Ok/Sim). */
    static void confirmar(String trecho) {
        Dialog d = dialogo(trecho);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the button's handler and anything it posts have run before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog fragment of that class to show its view. */
    static <F extends DialogFragment> F dialogoFragmento(FragmentActivity tela, Class<F> classe) {
        // The dialog fragment must be added to the activity's own fragment manager for fragmento
        // to find it.
        esperar(classe.getSimpleName(), () -> fragmento(tela, classe) != null && fragmento(tela, classe).getView() != null);
        return fragmento(tela, classe);
    }

    static JsonObject documento(Servidor s, String secao, long numero) {
        // Matches the document's numero against the long given.
        JsonObject d = Servidor.buscar(s.dados.getAsJsonArray(secao), "numero", numero);
        assertNotNull(secao + " " + numero + " on the server", d);
        return d;
    }

    static JsonObject linha(Servidor s, String secao, long numero, String produto) {
        // Line items are matched by codigo as a string, and the line returned is the server's live
        // object, so edits to it, such as removing lotesInduzidos, change the server data.
        for (JsonElement e : documento(s, secao, numero).getAsJsonArray("itens")) {
            if (e.getAsJsonObject().get("codigo").getAsString().equals(produto)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("product " + produto + " not in " + numero);
    }

    /** The checked quantity of a line of an order on the server. */
    static BigDecimal conferido(Servidor s, long pedido, String produto) {
        // Read as BigDecimal, so callers compare either with signum or with a value of the same
        // scale.
        return linha(s, "conferenciasPedido", pedido, produto).get("qtdConferida").getAsBigDecimal();
    }

    static void parametro(Servidor s, String filial, String nome, Object valor) {
        // The branch must already have an entry in parametrosFilial. Gson turns the value into
        // JSON, so "CONFERENCIA" becomes a string and true becomes a boolean, and add replaces any
        // existing parameter of that name.
        JsonObject daFilial = s.dados.getAsJsonObject("parametrosFilial").getAsJsonObject(filial);
        daFilial.add(nome, Servidor.GSON.toJsonTree(valor));
    }
}
