/*
 * Runs the multi-operator scenarios end to end. A real test server is started with
 * `UTILIZA_MULTI_OPERADOR` on for branch 1, and operator A opens an order in the app through
 * `MultiOperador`. A second operator then changes the same order over HTTP, and the tests check
 * that A's screen follows: items leave its pages, alerts appear for finalize and cancel, and
 * messages for another order change nothing. A final case shows that without the permission, the
 * app never asks for the broker. Server-side state is checked through the `documento` and `linha`
 * lookups into the server's JSON.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.MultiOperador.OutroOperador;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.menu.ItensConferirFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu.ItensSepararFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** M1: with UTILIZA_MULTI_OPERADOR on, operator A's screen hears over MQTT what operator B does on the same order. */
@RunWith(RobolectricTestRunner.class)
public class MultiOperadorTest {

    /**
     * Fresh server for each test, started in `iniciar` and stopped in `parar`.
     */
    private Servidor s;
    /**
     * Holds the screens A opens in one test, so `parar` can destroy them.
     */
    private final MultiOperador passos = new MultiOperador();

    @Before
    public void iniciar() throws Exception {
        // The flag and the service binding are set before any screen opens, since screens read the
        // parameter and bind the MQTT service while loading.
        s = Backend.iniciar();
        MultiOperador.ligar(s, "1");
        MultiOperador.prepararAparelho();
    }

    @After
    public void parar() {
        // Screens are destroyed before the server stops, so their MQTT clients disconnect while
        // the broker is still up.
        passos.fechar();
        s.parar();
    }

    @Test
    public void separacaoPorOutroOperadorSaiDaTelaEAFinalizacaoEAvisada() throws Exception {
        // Operator A is on order 5001, branch 1, which starts on product 1001.
        SeparacaoPedidoActivity tela = passos.pedido("operador", "1234", "Separar", "5001", SeparacaoPedidoActivity.class);
        MultiOperador.esperarAssinatura(s);
        assertEquals("1001 - ARROZ TIPO 1 5KG", texto(tela, R.id.txtDescricaoProduto));

        OutroOperador b = new OutroOperador(s, "operador2", "4321");
        // B loads the order over HTTP the way the app does before registering anything on it.
        b.ok("GET", "expedicao/separacao/v1/pedido/5001/filial/1/mobile", null);
        // B picks 2 of product 1001; the server keeps that quantity and notifies A's screen.
        b.ok("PUT", "expedicao/separacao/v1/pedido/registrar/mobile", OutroOperador.registro(5001, "1", "1001", 2));
        // `texto` gives "" while the view is missing, so this wait does not throw during the page
        // change.
        MultiOperador.esperar("A's item page to leave 1001", () -> !texto(tela, R.id.txtDescricaoProduto).startsWith("1001"));
        assertEquals("1002 - FEIJAO CARIOCA 1KG", texto(tela, R.id.txtDescricaoProduto));
        ((BottomNavigationView) tela.findViewById(R.id.bottomNavMenu)).setSelectedItemId(R.id.action_separar);
        // The list fragment is created only after the tab is selected, so the wait lasts until
        // `lista` stops answering "no page …".
        MultiOperador.esperar("the list page", () -> !MultiOperador.lista(tela, ItensSepararFragment.class).startsWith("no page"));
        assertEquals("1002 - FEIJAO CARIOCA 1KG", MultiOperador.lista(tela, ItensSepararFragment.class));
        // The server kept B's quantity of 2 for product 1001.
        assertEquals(new BigDecimal(2), linha(s, "separacaoPedidos", 5001, "1001").get("qtdSeparada").getAsBigDecimal());

        // The finalize from B must reach A as an alert, and the server's status becomes
        // FINALIZADA.
        b.ok("PUT", "expedicao/separacao/v1/pedido/5001/filial/1/finalizar/mobile", null);
        MultiOperador.alerta("Separação Finalizada");
        assertEquals("FINALIZADA", documento(s, "separacaoPedidos", 5001).get("status").getAsString());
    }

    @Test
    public void conferenciaPorOutroOperadorSaiDaListaEAFinalizacaoEAvisada() throws Exception {
        // In the check flow, A sees both products listed before B acts.
        ConferenciaPedidoActivity tela = passos.pedido("operador", "1234", "Conferir", "5001", ConferenciaPedidoActivity.class);
        MultiOperador.esperarAssinatura(s);
        MultiOperador.esperar("the list", () -> MultiOperador.lista(tela, ItensConferirFragment.class).contains("FEIJAO"));
        assertEquals("1001 - ARROZ TIPO 1 5KG,1002 - FEIJAO CARIOCA 1KG", MultiOperador.lista(tela, ItensConferirFragment.class));

        OutroOperador b = new OutroOperador(s, "operador2", "4321");
        b.ok("GET", "expedicao/conferencia/v1/pedido/5001/filial/1/mobile", null);
        // B checks 1 unit of product 1002 under its own session.
        b.ok("PUT", "expedicao/conferencia/v1/pedido/registrar/mobile", OutroOperador.registro(5001, "1", "1002", 1));
        MultiOperador.esperar("A's list to lose 1002", () -> !MultiOperador.lista(tela, ItensConferirFragment.class).contains("FEIJAO"));
        // There is no on-screen sign that the reload has finished, so the test lets one second of
        // wall-clock time pass while frames keep running.
        long recarregada = System.nanoTime() + 1_000_000_000L;
        MultiOperador.esperar("A's screen to reload the order", () -> System.nanoTime() > recarregada);
        // B checked 1 of 5: the line is B's now, so A's reload does not bring it back.
        assertEquals("1001 - ARROZ TIPO 1 5KG", MultiOperador.lista(tela, ItensConferirFragment.class));
        // The server's checked quantity for 1002 is B's single unit.
        assertEquals(new BigDecimal(1), linha(s, "conferenciasPedido", 5001, "1002").get("qtdConferida").getAsBigDecimal());

        b.ok("PUT", "expedicao/conferencia/v1/pedido/5001/filial/1/finalizar/mobile", null);
        MultiOperador.alerta("Conferência Finalizada");
        // The check document keeps its state in `situacao`, while the pick document uses `status`.
        assertEquals("FINALIZADA", documento(s, "conferenciasPedido", 5001).get("situacao").getAsString());
    }

    /** Only this order's messages count: another order's pick and cancel leave the screen alone; this one's cancel is told. */
    @Test
    public void outroPedidoNaoMexeNaTelaEOCancelamentoEAvisado() throws Exception {
        // A stays on order 5001 while B works only on order 5004 at first.
        SeparacaoPedidoActivity tela = passos.pedido("operador", "1234", "Separar", "5001", SeparacaoPedidoActivity.class);
        MultiOperador.esperarAssinatura(s);

        OutroOperador b = new OutroOperador(s, "operador2", "4321");
        b.ok("GET", "expedicao/separacao/v1/pedido/5004/filial/1/mobile", null);
        b.ok("PUT", "expedicao/separacao/v1/pedido/registrar/mobile", OutroOperador.registro(5004, "1", "1001", 1));
        b.ok("PUT", "expedicao/separacao/v1/pedido/5004/filial/1/cancelar/mobile", null);
        // Only this cancel concerns A's order; the alert below must come from it.
        b.ok("PUT", "expedicao/separacao/v1/pedido/5001/filial/1/cancelar/mobile", null);
        MultiOperador.alerta("Separação Cancelada");
        // Exactly one dialog mentions "Cancelada", so the cancel of order 5004 raised none on A's
        // screen.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> Passos.mensagem(d).contains("Cancelada")).count());
        assertEquals("1001 - ARROZ TIPO 1 5KG", texto(tela, R.id.txtDescricaoProduto));
        // The test expects the server's 5001 pick status to read PENDENTE after the cancel.
        assertEquals("PENDENTE", documento(s, "separacaoPedidos", 5001).get("status").getAsString());
    }

    /** Without the permission to open a check started by someone else, the screen does not connect, even with the parameter on. */
    @Test
    public void semPermissaoMultiOperadorAConferenciaNaoConecta() {
        // The permission is edited in the server's user record before login, so the app receives
        // it with the user's data.
        JsonObject operador = Servidor.buscar(s.lista("usuarios"), "login", "operador");
        JsonObject negada = new JsonObject();
        negada.addProperty("PERMITIR_ACESSAR_CONFERENCIA_INICIADA_OUTRO_USUARIO", false);
        operador.getAsJsonObject("permissoes").add("conferencia", negada);

        ConferenciaPedidoActivity tela = passos.pedido("operador", "1234", "Conferir", "5001", ConferenciaPedidoActivity.class);
        // The list is awaited so the screen has finished loading before checking that it never
        // reached for the broker.
        MultiOperador.esperar("the list", () -> MultiOperador.lista(tela, ItensConferirFragment.class).contains("FEIJAO"));
        // The `mensageria` object only gains a `porta` once the app asks for the broker.
        assertFalse("the app asked for the broker", s.objeto("mensageria").has("porta"));
        assertEquals(0, s.lista("assinaturasMensageria").size());
    }

    /**
     * Looks up the order by its `numero` in the named section of the server's data.
     */
    private static JsonObject documento(Servidor s, String secao, long numero) {
        return Servidor.buscar(s.lista(secao), "numero", numero);
    }

    /**
     * Finds the product's line by `codigo` within the order's `itens` array.
     */
    private static JsonObject linha(Servidor s, String secao, long numero, String produto) {
        return Servidor.buscar(documento(s, secao, numero).getAsJsonArray("itens"), "codigo", produto);
    }

    /**
     * Answers "" rather than throwing when the view is not on the screen, for example while a page
     * is being replaced.
     */
    private static String texto(android.app.Activity tela, int id) {
        TextView t = tela.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }
}
