package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.IniciarSeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.DadosSeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.IniciarSeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuItem;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The user's steps through the picking screens that the tests repeat, and reads of the server's state. */
final class Separar {

    private Separar() {
    }

    /** Starts the replacement server for one test (Backend.iniciar drops the earlier tests' EventBus and service singletons). */
    static Servidor iniciarServidor() throws Exception {
        TELAS.clear();
        return Backend.iniciar();
    }

    /** Logs in, taps the "Separar" tile of the menu and opens the picking type choice it starts. */
    static SelecionarSeparacaoActivity pelaTelaDoMenu(String login, String senha) {
        MenuActivity menu = menuPrincipal(login, senha);
        Backend.tocar(menu, "Separar");
        return abrir(SelecionarSeparacaoActivity.class, proxima(menu));
    }

    /** Logs in and waits for the menu's tiles. */
    static MenuActivity menuPrincipal(String login, String senha) {
        return Backend.menu(login, senha, intent -> abrir(MenuActivity.class, intent));
    }

    /** The pending count the menu shows on a tile (null when none). */
    static String pendenciasDoBloco(MenuActivity menu, String descricao) {
        GridView grade = menu.findViewById(R.id.gridMenu);
        for (int i = 0; i < grade.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) grade.getAdapter().getItem(i);
            if (item.getDescricao().startsWith(descricao)) {
                return item.getQtPendencias();
            }
        }
        return null;
    }

    /** From the menu, the card "Pedido": the order start screen with its branches loaded. */
    static IniciarSeparacaoPedidoActivity inicioPedido(String login, String senha) {
        SelecionarSeparacaoActivity selecao = pelaTelaDoMenu(login, senha);
        selecao.findViewById(R.id.cardPedido).performClick();
        IniciarSeparacaoPedidoActivity tela = abrir(IniciarSeparacaoPedidoActivity.class, proxima(selecao));
        esperar("the branches", () -> tela.findViewById(R.id.btnIniciar).isEnabled());
        return tela;
    }

    static IniciarSeparacaoCargaActivity inicioCarga() {
        SelecionarSeparacaoActivity selecao = pelaTelaDoMenu("operador", "1234");
        selecao.findViewById(R.id.cardCarga).performClick();
        IniciarSeparacaoCargaActivity tela = abrir(IniciarSeparacaoCargaActivity.class, proxima(selecao));
        esperar("the branches", () -> tela.findViewById(R.id.btnIniciar).isEnabled());
        return tela;
    }

    /** Chooses the branch (by its code), types the number and presses Iniciar. */
    static void informar(Activity tela, String filial, String numero) {
        Spinner filiais = tela.findViewById(R.id.spnFiliais);
        for (int i = 0; i < filiais.getAdapter().getCount(); i++) {
            if (filiais.getAdapter().getItem(i).toString().contains(filial) || ((br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial)
                    filiais.getAdapter().getItem(i)).getCodigo().equals(filial)) {
                filiais.setSelection(i);
            }
        }
        ((EditText) tela.findViewById(R.id.txtNumero)).setText(numero);
        tela.findViewById(R.id.btnIniciar).performClick();
    }

    /** The order's data screen, reached from the menu with that order and branch. */
    static DadosSeparacaoPedidoActivity dadosDoPedido(String filial, String numero) {
        IniciarSeparacaoPedidoActivity inicio = inicioPedido("operador", "1234");
        informar(inicio, filial, numero);
        return abrir(DadosSeparacaoPedidoActivity.class, proxima(inicio));
    }

    /** The picking screen of an order of branch 1, reached through the menu, the start and the data screens. */
    static SeparacaoPedidoActivity pedido(String numero) {
        DadosSeparacaoPedidoActivity dados = dadosDoPedido("1", numero);
        dados.findViewById(R.id.btnIniciar).performClick();
        SeparacaoPedidoActivity tela = abrir(SeparacaoPedidoActivity.class, proxima(dados));
        esperar("the item page", () -> tela.findViewById(R.id.edtBarcode) != null);
        return tela;
    }

    /** Types (or scans) a code in the item page and presses Enter. */
    static void lerCodigo(Activity tela, String codigo) {
        EditText campo = tela.findViewById(R.id.edtBarcode);
        campo.setText(codigo);
        campo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** Types the quantity of the item page and presses Enter. */
    static void informarQuantidade(Activity tela, String quantidade) {
        EditText campo = tela.findViewById(R.id.edtMultiplicador);
        campo.setText(quantidade);
        campo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** A code and its quantity, as the user types them. */
    static void separar(Activity tela, String codigo, String quantidade) {
        lerCodigo(tela, codigo);
        informarQuantidade(tela, quantidade);
    }

    static void menu(Activity tela, int id) {
        tela.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    static String texto(Dialog dialogo, int id) {
        return ((TextView) dialogo.findViewById(id)).getText().toString();
    }

    static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** The dialog fragment of that class now shown, waited for. */
    static <T extends DialogFragment> T dialogo(FragmentActivity tela, Class<T> classe) {
        Object[] achado = new Object[1];
        esperar("the dialog " + classe.getSimpleName(), () -> {
            for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
                if (classe.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    achado[0] = f;
                    return true;
                }
                for (Fragment g : f.getChildFragmentManager().getFragments()) {
                    if (classe.isInstance(g) && ((DialogFragment) g).getDialog() != null && ((DialogFragment) g).getDialog().isShowing()) {
                        achado[0] = g;
                        return true;
                    }
                }
                if (f.getParentFragmentManager() != null) {
                    for (Fragment g : f.getParentFragmentManager().getFragments()) {
                        if (classe.isInstance(g) && ((DialogFragment) g).getDialog() != null && ((DialogFragment) g).getDialog().isShowing()) {
                            achado[0] = g;
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        return classe.cast(achado[0]);
    }

    /** The alert showing now whose message holds the text, waited for. */
    static Dialog alerta(String trecho) {
        return Passos.dialogo(trecho);
    }

    static String ultimoAlerta() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : Passos.mensagem(d);
    }

    /** A list of a screen or dialog once its adapter holds that many rows. */
    static androidx.recyclerview.widget.RecyclerView linhas(android.view.View raiz, int id, int quantas) {
        androidx.recyclerview.widget.RecyclerView lista = raiz.findViewById(id);
        esperar(quantas + " rows", () -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == quantas
                && lista.getChildCount() > 0);
        return lista;
    }

    /** The row at that position, scrolled into view. */
    static android.view.View linha(androidx.recyclerview.widget.RecyclerView lista, int posicao) {
        lista.scrollToPosition(posicao);
        esperar("row " + posicao, () -> lista.findViewHolderForAdapterPosition(posicao) != null);
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    /** The position of the row whose view with that id shows the text, or -1. */
    static int posicao(androidx.recyclerview.widget.RecyclerView lista, int id, String textoDaLinha) {
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            if (((TextView) linha(lista, i).findViewById(id)).getText().toString().equals(textoDaLinha)) {
                return i;
            }
        }
        return -1;
    }

    // ---- the server's state ----

    /** Denies the user one permission of the picking group, as the data file would. */
    static void negar(Servidor s, String login, String permissao) {
        JsonObject usuario = Servidor.buscar(s.lista("usuarios"), "login", login);
        JsonObject permissoes = usuario.getAsJsonObject("permissoes");
        if (!permissoes.has("separacao")) {
            permissoes.add("separacao", new JsonObject());
        }
        permissoes.getAsJsonObject("separacao").addProperty(permissao, false);
    }

    static void parametro(Servidor s, String filial, String nome, boolean valor) {
        s.objeto("parametrosFilial").getAsJsonObject(filial).addProperty(nome, valor);
    }

    static JsonObject lote(Servidor s, String lote) {
        return Servidor.buscar(s.lista("lotes"), "lote", lote);
    }

    static boolean houveOcorrencia(Servidor s, String tipo) {
        return Servidor.buscar(s.lista("ocorrencias"), "ocorrencia", tipo) != null;
    }

    static JsonObject pedidoNoServidor(Servidor s, long numero) {
        return Servidor.buscar(s.lista("separacaoPedidos"), "numero", numero);
    }

    static JsonObject cargaNoServidor(Servidor s, long numero) {
        return Servidor.buscar(s.lista("separacaoCargas"), "numero", numero);
    }

    static String status(JsonObject documento) {
        return documento.get("status").getAsString();
    }

    static BigDecimal separado(JsonObject documento, String produto) {
        for (JsonElement e : documento.getAsJsonArray("itens")) {
            if (e.getAsJsonObject().get("codigo").getAsString().equals(produto)) {
                return e.getAsJsonObject().get("qtdSeparada").getAsBigDecimal();
            }
        }
        throw new AssertionError("no line " + produto);
    }

    // ---- screens and waiting ----

    /** The screens opened by the current test, newest first. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> TELAS = new java.util.ArrayList<>();

    static <T extends Activity> T abrir(Class<T> classe, Intent intent) {
        assertNotNull("no screen was opened", intent);
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> tela = Robolectric.buildActivity(classe, intent).setup();
        TELAS.add(0, tela);
        return tela.get();
    }

    /** Rebuilds a screen the test opened as the system does on a rotation (its pages are restored), and returns the new one. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recriar(T tela) {
        for (org.robolectric.android.controller.ActivityController<?> controle : TELAS) {
            if (controle.get() == tela) {
                controle.recreate();
                idle();
                return (T) controle.get();
            }
        }
        throw new AssertionError("not opened by abrir");
    }

    /** The view of the screen's page of that class, waited for. */
    static android.view.View pagina(FragmentActivity tela, Class<? extends Fragment> classe) {
        android.view.View[] achada = new android.view.View[1];
        esperar("the page " + classe.getSimpleName(), () -> {
            for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
                if (classe.isInstance(f) && f.getView() != null) {
                    achada[0] = f.getView();
                }
            }
            return achada[0] != null;
        });
        return achada[0];
    }

    /** Closes the screens the test opened (their MQTT clients disconnect), before the server stops. */
    static void fecharTelas() {
        for (org.robolectric.android.controller.ActivityController<?> tela : TELAS) {
            if (!tela.get().isDestroyed()) {
                tela.pause().stop().destroy();
            }
        }
        TELAS.clear();
        idle();
    }

    /** Multi-operator on for the branch, and the host's part of binding paho's MqttService (robolectric-notes Q2). */
    static void multiOperador(Servidor s, String filial) {
        parametro(s, filial, "UTILIZA_MULTI_OPERADOR", true);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.eclipse.paho.android.service.MqttService service = Robolectric.setupService(org.eclipse.paho.android.service.MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                org.eclipse.paho.android.service.MqttService.class), service.onBind(new Intent(app, org.eclipse.paho.android.service.MqttService.class)));
    }

    static Intent proxima(Activity activity) {
        return Wait.nextScreen(activity, Wait::untilFrames);
    }

    /** Like Wait.until, and lets the frames (layout of lists and pages) run too. */
    static void esperar(String oQue, BooleanSupplier condicao) {
        Wait.untilFrames(oQue, condicao);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
