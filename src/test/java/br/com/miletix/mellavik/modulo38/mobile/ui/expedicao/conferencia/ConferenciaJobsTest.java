/*
 * Drives each checking job (K1–K9) through the real screens against a test server, asserting both
 * what the screens show and what the server stored. The `Conferir` helper opens the screens, scans
 * or types codes, answers dialogs and reads the server's documents, while `texto` and `lista` here
 * read views on the current screen. Every message the server publishes is collected in
 * `publicadas`, so tests can assert on the actions the app broadcast. Several tests rebuild the
 * screen with `Conferir.recriar` and check that pages and dialogs survive the rebuild.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.EmbalagemDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.EmbalagemVendaDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.conferencia.ListItensConferenciaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.DadosConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.IniciarConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador.EmbaladorActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.menu.ItensConferidosFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.DadosConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.IniciarConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.impressao.ImpressaoEtiquetaDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.pendencias.SelecionarExpedicaoFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.induzido.conferencia.LoteInduzidoDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoDialogFragment;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The checking jobs K1–K9, each from the screen the app opens for it. */
@RunWith(RobolectricTestRunner.class)
public class ConferenciaJobsTest {

    /**
     * Fresh test server per test, started in `iniciar`.
     */
    private Servidor s;
    /**
     * Filled through `aoPublicar` with each message the server publishes during the test, in
     * arrival order.
     */
    private final List<JsonObject> publicadas = new ArrayList<>();

    @Before
    public void iniciar() throws Exception {
        s = Backend.iniciar();
        // The listener is registered before any screen opens, so the first publications are not
        // lost.
        s.aoPublicar(publicadas::add);
    }

    @After
    public void parar() throws Exception {
        s.parar();
        // Runs after the server stops, so the next test gets a new event bus from `Backend`.
        Backend.novoEventBus();
    }

    private static String texto(View tela, int id) {
        // No null check: a missing view or one that is not a `TextView` fails the test with an
        // exception.
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /**
     * Waits until exactly `linhas` rows are laid out; with more or fewer, the wait runs until it
     * gives up.
     */
    private static RecyclerView lista(View pagina, int id, int linhas) {
        RecyclerView lista = pagina.findViewById(id);
        // `getChildCount` counts the laid-out rows, so this checks what is on screen rather than
        // the adapter's size.
        Conferir.esperar(linhas + " rows", () -> lista.getAdapter() != null && lista.getChildCount() == linhas);
        return lista;
    }

    @Test
    public void k1_pedidoIniciaComDadosEEmbalador() {
        DadosConferenciaPedidoActivity dados = Conferir.dadosPedido("operador", "1234", "5001");
        View tela = dados.findViewById(android.R.id.content);
        assertEquals("5001", texto(tela, R.id.txtNumeroPedido));
        assertEquals("3001 - MERCADO BOM PRECO", texto(tela, R.id.txtCliente));
        assertEquals("2", texto(tela, R.id.txtQtdItens));
        // Opening the data screen already marks the check as started on the server, with operator
        // 101 as its user.
        assertEquals("EM_CONFERENCIA", Conferir.documento(s, "conferenciasPedido", 5001).get("situacao").getAsString());
        assertEquals(101, Conferir.documento(s, "conferenciasPedido", 5001).get("usuario").getAsInt());

        dados.findViewById(R.id.btnIniciar).performClick();
        EmbaladorActivity embalador = Conferir.abrir(EmbaladorActivity.class, Conferir.proxima(dados));
        RecyclerView embaladores = lista(embalador.findViewById(android.R.id.content), R.id.listEmbaladores, 2);
        assertEquals("JOAO EMBALADOR,MARIA EMBALADORA", Conferir.textos(embaladores, R.id.txtNome));
        // Tapping the first packer row records packer 201 on the check, as asserted after the next
        // screen opens.
        embaladores.getChildAt(0).performClick();

        ConferenciaPedidoActivity conferencia = Conferir.abrir(ConferenciaPedidoActivity.class, Conferir.proxima(embalador));
        assertEquals("PEDIDO: 5001", conferencia.getSupportActionBar().getTitle().toString());
        assertEquals(201, Conferir.documento(s, "conferenciasPedido", 5001).get("embalador").getAsInt());
    }

    @Test
    public void k2_cargaIniciaComDadosEEmbalador() {
        IniciarConferenciaCargaActivity inicio = Conferir.iniciarCarga();
        Conferir.informarNumero(inicio, "6001");
        DadosConferenciaCargaActivity dados = Conferir.abrir(DadosConferenciaCargaActivity.class, Conferir.proxima(inicio));
        View tela = dados.findViewById(android.R.id.content);
        assertEquals("6001", texto(tela, R.id.txtNumeroCarga));
        assertEquals("PORTO ALEGRE", texto(tela, R.id.txtDestino));
        assertEquals("ABC1D23", texto(tela, R.id.txtPlaca));
        assertEquals("EM_CONFERENCIA", Conferir.documento(s, "conferenciasCarga", 6001).get("situacao").getAsString());

        dados.findViewById(R.id.btnIniciar).performClick();
        EmbaladorActivity embalador = Conferir.abrir(EmbaladorActivity.class, Conferir.proxima(dados));
        // For loads, the second packer row is picked, which the server stores as packer 202.
        lista(embalador.findViewById(android.R.id.content), R.id.listEmbaladores, 2).getChildAt(1).performClick();

        ConferenciaCargaActivity conferencia = Conferir.abrir(ConferenciaCargaActivity.class, Conferir.proxima(embalador));
        assertEquals("CARGA: 6001", conferencia.getSupportActionBar().getTitle().toString());
        assertEquals(202, Conferir.documento(s, "conferenciasCarga", 6001).get("embalador").getAsInt());
    }

    @Test
    public void k3_confereItensComMultiplicadorDetalheEReconferencia() {
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        View pagina = Conferir.aConferir(tela).getView();
        RecyclerView itens = lista(pagina, R.id.listItens, 2);
        assertEquals("1001 - ARROZ TIPO 1 5KG,1002 - FEIJAO CARIOCA 1KG", Conferir.textos(itens, R.id.txtProduto));

        // The multiplier is set before the scan, and the scan below must raise product 1001's
        // checked total to 12.
        Conferir.multiplicar(tela, "2");
        assertEquals("X 2", texto(pagina, R.id.lblMultiplicadorValue));
        Conferir.escanear(tela, "17891000100100");
        assertEquals(new BigDecimal(12), Conferir.conferido(s, 5001, "1001"));
        // After that scan, 1001 leaves the list of items to check and the multiplier label goes
        // back to "X 1".
        lista(pagina, R.id.listItens, 1);
        assertEquals("X 1", texto(pagina, R.id.lblMultiplicadorValue));

        // Types the code instead of scanning it, which checks one unit of 1002 and clears the
        // barcode field.
        Conferir.digitar(tela, "7891000200209");
        assertEquals(new BigDecimal(1), Conferir.conferido(s, 5001, "1002"));
        Conferir.esperar("the row's total", () -> "1".equals(Conferir.textos(itens, R.id.txtQtdConferida)));
        assertEquals("", texto(pagina, R.id.edtBarcode));
        // A CONFERIR message for product 1002 by user 101 must be among those the server
        // published.
        assertTrue(publicadas.stream().anyMatch(m -> "CONFERIR".equals(m.get("tipoAcao").getAsString())
                && m.get("produto").getAsLong() == 1002 && m.get("usuario").getAsInt() == 101));

        // Tapping the product text expands the row's hidden details, including the supplier.
        itens.getChildAt(0).findViewById(R.id.txtProduto).performClick();
        assertEquals(View.VISIBLE, itens.getChildAt(0).findViewById(R.id.layoutInvisible).getVisibility());
        assertEquals("CEREALISTA SUL", texto(itens.getChildAt(0), R.id.txtFornecedor));

        itens.getChildAt(0).findViewById(R.id.icon_conferir_reconferir).performClick();
        // The exact prompt must be confirmed before the server resets 1002's checked quantity to
        // zero.
        Conferir.confirmar("Deseja reconferir o produto:\n 1002 - FEIJAO CARIOCA 1KG ?");
        assertEquals(0, Conferir.conferido(s, 5001, "1002").signum());
        Conferir.esperar("the row's total back to 0", () -> "0".equals(Conferir.textos(itens, R.id.txtQtdConferida)));
    }

    @Test
    public void k4_abaConferidosESugestaoDeEmbalagens() {
        // Both the branch parameter and the line's `embalagemVenda` are set on the server before
        // the screen loads the order, so the dialog has the packaging to show.
        Conferir.parametro(s, "1", "APENAS_EMBALAGEM_DO_PEDIDO", true);
        Conferir.linha(s, "conferenciasPedido", 5001, "1001").addProperty("embalagemVenda", "17891000100100");
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        RecyclerView aConferirNaTela = lista(Conferir.aConferir(tela).getView(), R.id.listItens, 2);
        aConferirNaTela.getChildAt(0).findViewById(R.id.icon_embalagem).performClick();
        EmbalagemVendaDialogFragment venda = Conferir.dialogoFragmento(tela, EmbalagemVendaDialogFragment.class);
        RecyclerView aExpedir = lista(venda.getView(), R.id.listEmbalagens, 1);
        // Packaging name, quantity and total from the single row are joined with spaces and
        // compared as one string.
        assertEquals("FARDO 2 12", Conferir.textos(aExpedir, R.id.txtEmbalagem) + " " + Conferir.textos(aExpedir, R.id.txtQuantidade)
                + " " + Conferir.textos(aExpedir, R.id.txtTotal));
        assertEquals("12", texto(venda.getView(), R.id.txtTotalNoPedido));
        venda.dismiss();

        Conferir.multiplicar(tela, "2");
        Conferir.escanear(tela, "17891000100100");
        assertEquals(new BigDecimal(12), Conferir.conferido(s, 5001, "1001"));

        ((BottomNavigationView) tela.findViewById(R.id.bottomNavMenu)).setSelectedItemId(R.id.action_conferidos);
        // The checked page's fragment is created lazily on tab selection, so the wait lasts until
        // it exists and has a view.
        Conferir.esperar("the checked page", () -> Conferir.fragmento(tela, ItensConferidosFragment.class) != null
                && Conferir.fragmento(tela, ItensConferidosFragment.class).getView() != null);
        View conferidos = Conferir.fragmento(tela, ItensConferidosFragment.class).getView();
        RecyclerView linhas = lista(conferidos, R.id.listItens, 1);
        assertEquals("1001 - ARROZ TIPO 1 5KG", Conferir.textos(linhas, R.id.txtProduto));
        assertEquals("12", Conferir.textos(linhas, R.id.txtQtdConferida));

        Conferir.menu(tela, R.id.sugestaoEmbalagens);
        // The suggestion screen lists what is still unchecked, and 1002 is expected there.
        ListItensConferenciaActivity sugestao = Conferir.abrir(ListItensConferenciaActivity.class, Conferir.proxima(tela));
        RecyclerView aConferir = lista(sugestao.findViewById(android.R.id.content), R.id.listItemConferencia, 1);
        assertTrue(Conferir.textos(aConferir, R.id.txtProduto).contains("1002"));
        aConferir.getChildAt(0).performClick();
        EmbalagemDialogFragment embalagens = Conferir.dialogoFragmento(sugestao, EmbalagemDialogFragment.class);
        assertEquals("UNIDADE", Conferir.textos(lista(embalagens.getView(), R.id.listEmbalagens, 1), R.id.txtTipoEmbalagem));
        embalagens.dismiss();
        sugestao.findViewById(R.id.btnFechar).performClick();
        // Closing the suggestion screen starts the check screen again.
        assertEquals(ConferenciaPedidoActivity.class.getName(), Conferir.proxima(sugestao).getComponent().getClassName());
    }

    /** A rotation rebuilds the check screen: both pages still list their items and a scan still checks. */
    @Test
    public void k4_telaRecriadaMantemAsPaginas() {
        // One item is checked before the rebuild, so the checked page has a row to show
        // afterwards.
        ConferenciaPedidoActivity antes = Conferir.conferenciaPedido("5001");
        Conferir.multiplicar(antes, "2");
        Conferir.escanear(antes, "17891000100100");
        assertEquals(new BigDecimal(12), Conferir.conferido(s, 5001, "1001"));

        // From here on, only the rebuilt activity is used; the old one must not be read again.
        ConferenciaPedidoActivity tela = Conferir.recriar(antes);
        ((BottomNavigationView) tela.findViewById(R.id.bottomNavMenu)).setSelectedItemId(R.id.action_conferidos);
        Conferir.esperar("the checked page", () -> Conferir.fragmento(tela, ItensConferidosFragment.class) != null
                && Conferir.fragmento(tela, ItensConferidosFragment.class).getView() != null);
        assertEquals("1001 - ARROZ TIPO 1 5KG", Conferir.textos(lista(Conferir.fragmento(tela, ItensConferidosFragment.class).getView(),
                R.id.listItens, 1), R.id.txtProduto));
        ((BottomNavigationView) tela.findViewById(R.id.bottomNavMenu)).setSelectedItemId(R.id.action_conferir);
        // Only 1002 remains on the page of items to check, and scanning it below shows the screen
        // still works after the rebuild.
        lista(Conferir.aConferir(tela).getView(), R.id.listItens, 1);
        Conferir.escanear(tela, "7891000200209");
        assertEquals(new BigDecimal(1), Conferir.conferido(s, 5001, "1002"));
    }

    /** A rotation over the packagings to dispatch keeps them: the rebuilt dialog shows them and the order's total. */
    @Test
    public void k4_rotacaoMantemAsEmbalagensAExpedir() {
        Conferir.parametro(s, "1", "APENAS_EMBALAGEM_DO_PEDIDO", true);
        Conferir.linha(s, "conferenciasPedido", 5001, "1001").addProperty("embalagemVenda", "17891000100100");
        ConferenciaPedidoActivity antes = Conferir.conferenciaPedido("5001");
        lista(Conferir.aConferir(antes).getView(), R.id.listItens, 2).getChildAt(0).findViewById(R.id.icon_embalagem).performClick();
        // This only waits for the dialog to open on the old screen before the rebuild.
        Conferir.dialogoFragmento(antes, EmbalagemVendaDialogFragment.class);

        ConferenciaPedidoActivity tela = Conferir.recriar(antes);
        // The dialog is looked up on the rebuilt activity, which shows that its fragment came back
        // with the screen.
        EmbalagemVendaDialogFragment venda = Conferir.dialogoFragmento(tela, EmbalagemVendaDialogFragment.class);
        lista(venda.getView(), R.id.listEmbalagens, 1);
        assertEquals("12", texto(venda.getView(), R.id.txtTotalNoPedido));
    }

    @Test
    public void k5_finalizaComDivergenciaCorteEMotivo() {
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        // Five units of 1002 are scanned at once, while 1001 is never checked in this test.
        Conferir.multiplicar(tela, "5");
        Conferir.escanear(tela, "7891000200209");
        assertEquals(new BigDecimal(5), Conferir.conferido(s, 5001, "1002"));

        Conferir.menu(tela, R.id.finalizar);
        // Unchecked items make the app ask before finalizing, and then ask for a reason.
        Conferir.confirmar("Conferência possui itens com divergência, deseja finalizar mesmo assim?");
        MotivoDialogFragment motivo = Conferir.dialogoFragmento(tela, MotivoDialogFragment.class);
        // Three reasons are listed; the first row is chosen, and the server stores it as reason 1.
        lista(motivo.getView(), R.id.listMotivos, 3).getChildAt(0).performClick();
        motivo.getView().findViewById(R.id.btnConfirmar).performClick();

        Conferir.confirmar("Conferência Finalizada");
        JsonObject pedido = Conferir.documento(s, "conferenciasPedido", 5001);
        assertEquals("FINALIZADA", pedido.get("situacao").getAsString());
        // The only cut asserted is for 1001, with the 12 units it still had unchecked.
        JsonObject corte = pedido.getAsJsonArray("cortes").get(0).getAsJsonObject();
        assertEquals("1001", corte.get("codigo").getAsString());
        assertEquals(1, corte.get("motivo").getAsInt());
        assertEquals(12, corte.get("quantidade").getAsInt());

        // After finalizing, the label printing dialog opens, and closing it returns to the start
        // screen.
        ImpressaoEtiquetaDialog etiquetas = Conferir.dialogoFragmento(tela, ImpressaoEtiquetaDialog.class);
        etiquetas.getView().findViewById(R.id.btnFechar).performClick();
        assertEquals(IniciarConferenciaPedidoActivity.class.getName(), Conferir.proxima(tela).getComponent().getClassName());
    }

    @Test
    public void k5_finalizaPedidoComTodosOsItensJaConferidos() {
        IniciarConferenciaPedidoActivity inicio = Conferir.iniciarPedido("operador", "1234");
        Conferir.informarNumero(inicio, "5003");
        // Order 5003 needs no check screen: the app offers to finalize it directly from the start
        // screen.
        Conferir.confirmar("Todos os itens do pedido já foram conferidos");
        Conferir.dialogo("Pedido finalizado com sucesso.");
        assertEquals("FINALIZADA", Conferir.documento(s, "conferenciasPedido", 5003).get("situacao").getAsString());
    }

    @Test
    public void k6_cancelaAConferencia() {
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        // One unit is checked first, so the cancel has a quantity to undo.
        Conferir.escanear(tela, "7891000200209");
        assertEquals(new BigDecimal(1), Conferir.conferido(s, 5001, "1002"));

        Conferir.menu(tela, R.id.cancelar);
        Conferir.confirmar("A conferência será cancelada");
        Conferir.confirmar("Conferência Cancelada");
        assertEquals(IniciarConferenciaPedidoActivity.class.getName(), Conferir.proxima(tela).getComponent().getClassName());
        JsonObject pedido = Conferir.documento(s, "conferenciasPedido", 5001);
        // Cancelling puts the order back to DISPONIVEL and clears the checked quantity.
        assertEquals("DISPONIVEL", pedido.get("situacao").getAsString());
        assertEquals(0, Conferir.conferido(s, 5001, "1002").signum());
        // The cancel is broadcast as a CANCELAR message carrying the order number.
        assertTrue(publicadas.stream().anyMatch(m -> "CANCELAR".equals(m.get("tipoAcao").getAsString())
                && m.get("pedido").getAsLong() == 5001));
    }

    @Test
    public void k7_imprimeEtiquetasDuranteAConferencia() {
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        Conferir.menu(tela, R.id.imprimir);
        ImpressaoEtiquetaDialog dialogo = Conferir.dialogoFragmento(tela, ImpressaoEtiquetaDialog.class);
        View v = dialogo.getView();
        // The printer spinner's selected item is expected to be "ZEBRA01" when the dialog opens.
        assertEquals("ZEBRA01", ((Spinner) v.findViewById(R.id.spnImpressoras)).getSelectedItem());
        ((EditText) v.findViewById(R.id.edtQtd)).setText("3");
        v.findViewById(R.id.btnConfirmar).performClick();

        // The server record is read only after the dialog has gone, so the request has been sent.
        Conferir.esperar("the dialog to close", () -> Conferir.fragmento(tela, ImpressaoEtiquetaDialog.class) == null);
        JsonObject impressao = s.dados.getAsJsonArray("impressoesConferencia").get(0).getAsJsonObject();
        assertEquals(5001, impressao.get("pedido").getAsInt());
        assertEquals("ZEBRA01", impressao.get("impressora").getAsString());
        assertEquals(3, impressao.get("quantidade").getAsInt());
    }

    @Test
    public void k8_lotesInduzidosDoPedido() {
        // The lot parameter is set before the screen opens, and with it the induced-lots menu item
        // shows for order 5004.
        Conferir.parametro(s, "1", "INFORMA_LOTE", "CONFERENCIA");
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5004");
        Menu menu = shadowOf(tela).getOptionsMenu();
        assertTrue(menu.findItem(R.id.lotesInduzidos).isVisible());

        Conferir.menu(tela, R.id.lotesInduzidos);
        LoteInduzidoDialog lotes = Conferir.dialogoFragmento(tela, LoteInduzidoDialog.class);
        RecyclerView linhas = lista(lotes.getView(), R.id.listLotes, 2);
        assertEquals("L2026A,L2026B", Conferir.textos(linhas, R.id.txtLote));
        lotes.getView().findViewById(R.id.btnFechar).performClick();
        // Lets the dialog's dismissal run before the scan, so the scan reaches the check screen.
        shadowOf(Looper.getMainLooper()).idle();

        // The induced-lot item is checked without asking for a lot.
        Conferir.escanear(tela, "7891000770107");
        assertEquals(new BigDecimal(1), Conferir.conferido(s, 5004, "7701"));
        // The line has no `lotes` entry, so no lot was attached to the check.
        assertFalse(Conferir.linha(s, "conferenciasPedido", 5004, "7701").has("lotes"));
    }

    /** The induced lots dialog, open when the screen is rebuilt, still lists the lots. */
    @Test
    public void k8_lotesInduzidosNaTelaRecriada() {
        Conferir.parametro(s, "1", "INFORMA_LOTE", "CONFERENCIA");
        ConferenciaPedidoActivity antes = Conferir.conferenciaPedido("5004");
        Conferir.menu(antes, R.id.lotesInduzidos);
        Conferir.dialogoFragmento(antes, LoteInduzidoDialog.class);

        // The dialog is looked up again on the rebuilt activity, and a scan afterwards must still
        // check the item.
        ConferenciaPedidoActivity tela = Conferir.recriar(antes);
        LoteInduzidoDialog lotes = Conferir.dialogoFragmento(tela, LoteInduzidoDialog.class);
        assertEquals("L2026A,L2026B", Conferir.textos(lista(lotes.getView(), R.id.listLotes, 2), R.id.txtLote));
        lotes.getView().findViewById(R.id.btnFechar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Conferir.escanear(tela, "7891000770107");
        assertEquals(new BigDecimal(1), Conferir.conferido(s, 5004, "7701"));
    }

    @Test
    public void k9_pendenciasDeConferenciaAbremOPedido() {
        IniciarConferenciaPedidoActivity inicio = Conferir.iniciarPedido("operador", "1234");
        Conferir.menu(inicio, R.id.pendencias);
        SelecionarExpedicaoFragment pendencias = Conferir.dialogoFragmento(inicio, SelecionarExpedicaoFragment.class);
        RecyclerView linhas = pendencias.getView().findViewById(R.id.listItens);
        // Pending orders load asynchronously, so the wait lasts until 5004 appears among the row
        // numbers.
        Conferir.esperar("pending orders", () -> Conferir.textos(linhas, R.id.txtNumero).contains("5004"));
        for (int l = 0; l < linhas.getChildCount(); l++) {
            // The row text is trimmed before comparing, so surrounding spaces do not stop the
            // match; only the 5004 row is tapped.
            if (texto(linhas.getChildAt(l), R.id.txtNumero).trim().equals("5004")) {
                linhas.getChildAt(l).performClick();
            }
        }
        DadosConferenciaPedidoActivity dados = Conferir.abrir(DadosConferenciaPedidoActivity.class, Conferir.proxima(inicio));
        assertEquals("5004", texto(dados.findViewById(android.R.id.content), R.id.txtNumeroPedido));
        // Opening an order from the pending list marks it EM_CONFERENCIA on the server, just like
        // typing its number.
        assertEquals("EM_CONFERENCIA", Conferir.documento(s, "conferenciasPedido", 5004).get("situacao").getAsString());
    }
}
