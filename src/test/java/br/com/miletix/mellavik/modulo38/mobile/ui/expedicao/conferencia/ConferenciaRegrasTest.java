/*
 * Robolectric tests that drive the order and load check screens through Conferir, each against a
 * fresh in-process Servidor, and then assert on the JSON that server holds. Each test first edits
 * the server data (permissions through negar, branch parameters through Conferir.parametro, stage
 * addresses, line fields) and then opens the screen. A refusal is checked two ways: by the dialog
 * text, and by the line's qtdConferida staying at zero. A finish is checked through situacao,
 * divergente and whether a cortes entry was written.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.IniciarConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.DadosConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.IniciarConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.EmbalagemVendaDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoDialogFragment;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The rules, branches and refusals the checking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConferenciaRegrasTest {

    /**
     * Server of the running test: iniciar replaces it before each test and parar stops it, so data
     * edits made by one test are gone in the next.
     */
    private Servidor s;

    @Before
    public void iniciar() throws Exception {
        s = Backend.iniciar();
    }

    @After
    public void parar() throws Exception {
        s.parar();
        // The event bus is renewed through Backend after the server stops, so the next test starts
        // with a new bus rather than the one this test's screens used.
        Backend.novoEventBus();
    }

    /**
     * Order document by numero in conferenciasPedido; Conferir.documento fails the test when it is
     * absent, so this never returns null.
     */
    private JsonObject pedido(long numero) {
        return Conferir.documento(s, "conferenciasPedido", numero);
    }

    /**
     * Sets one check permission of a user to false in the server's live data, creating the
     * conferencia permissions object first when the user has none.
     */
    private void negar(String login, String permissao) {
        JsonObject usuario = Servidor.buscar(s.dados.getAsJsonArray("usuarios"), "login", login);
        JsonObject permissoes = usuario.getAsJsonObject("permissoes");
        if (!permissoes.has("conferencia")) {
            permissoes.add("conferencia", new JsonObject());
        }
        permissoes.getAsJsonObject("conferencia").addProperty(permissao, false);
    }

    /**
     * Multiplier label of the items page; the tests expect "X 1" after a multiplier was refused or
     * a reading with it was rejected.
     */
    private static String rotulo(ConferenciaPedidoActivity tela) {
        return ((TextView) Conferir.aConferir(tela).getView().findViewById(R.id.lblMultiplicadorValue)).getText().toString();
    }

    @Test
    public void quantidadeAlemDoSeparadoERecusadaESemRegistro() {
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        Conferir.multiplicar(tela, "3");
        Conferir.escanear(tela, "17891000100100");
        Conferir.dialogo("Quantidade informada maior que a quantidade a conferir.");
        // signum() is used because BigDecimal.equals also compares scale, so 0 and 0.00 would
        // differ, while signum is 0 for both.
        assertEquals(0, Conferir.conferido(s, 5001, "1001").signum());
        assertEquals("X 1", rotulo(tela));
    }

    @Test
    public void produtoForaDoPedidoOuInexistenteERecusado() {
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        Conferir.escanear(tela, "7891000300305");
        Conferir.confirmar("Item não consta na conferência");
        Conferir.digitar(tela, "999999");
        Conferir.dialogo("Produto não encontrado");
        assertEquals(0, Conferir.conferido(s, 5001, "1001").signum());
        assertEquals(0, Conferir.conferido(s, 5001, "1002").signum());
    }

    @Test
    public void codigoDigitadoEMultiplicadorPedemPermissao() {
        // Both permissions are denied before the screen is opened.
        negar("operador", "INFORMAR_CODIGO_PRODUTO");
        negar("operador", "MULTIPLICADOR");
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        Conferir.digitar(tela, "1002");
        Conferir.confirmar("Usuário sem permissão para \"Informar código do produto\"");
        assertEquals(0, Conferir.conferido(s, 5001, "1002").signum());

        // With the permission denied, the multiplier is refused and the label stays at "X 1".
        Conferir.multiplicar(tela, "4");
        Conferir.dialogo("Usuário sem permissão \"Utilizar Multiplicador\".");
        assertEquals("X 1", rotulo(tela));
        // The product's barcode needs no permission.
        Conferir.escanear(tela, "7891000200209");
        // equals on BigDecimal compares scale too, so this expects the server value to read back
        // as 1 and not 1.0.
        assertEquals(new BigDecimal(1), Conferir.conferido(s, 5001, "1002"));
    }

    @Test
    public void divergenciaSemPermissaoDeCortePedeAFinalizacaoDivergente() {
        negar("operador2", "FINALIZAR_DIVERGENTE");
        // operador2 is used so the permission denial does not affect the other tests' default
        // login, and the dialog below names both missing permissions.
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido(Conferir.dadosPedido("operador2", "4321", "5001"));
        Conferir.escanear(tela, "7891000200209");
        Conferir.menu(tela, R.id.finalizar);
        Conferir.confirmar("Conferência possui itens com divergência");
        Conferir.confirmar("Usuário não possui permissão para \"Realizar Corte\" e \"Finalizar conferência com divergência\"");
        // After the refusal, the order stays open for checking.
        assertEquals("EM_CONFERENCIA", pedido(5001).get("situacao").getAsString());

        // The permission is granted in the live server data while the same screen stays open; the
        // second finish attempt then ends divergent, and still no cut is recorded.
        Servidor.buscar(s.dados.getAsJsonArray("usuarios"), "login", "operador2").getAsJsonObject("permissoes")
                .getAsJsonObject("conferencia").addProperty("FINALIZAR_DIVERGENTE", true);
        Conferir.menu(tela, R.id.finalizar);
        Conferir.confirmar("Conferência possui itens com divergência");
        Conferir.dialogo("Conferência Finalizada");
        assertEquals("FINALIZADA", pedido(5001).get("situacao").getAsString());
        assertTrue(pedido(5001).get("divergente").getAsBoolean());
        assertFalse("no cut without the permission", pedido(5001).has("cortes"));
    }

    @Test
    public void corteSemMotivoNaoFinaliza() {
        // The default login reaches the cut path, and confirming the reason dialog with no reason
        // picked is refused with "Informe um motivo".
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        Conferir.escanear(tela, "7891000200209");
        Conferir.menu(tela, R.id.finalizar);
        Conferir.confirmar("Conferência possui itens com divergência");
        MotivoDialogFragment motivo = Conferir.dialogoFragmento(tela, MotivoDialogFragment.class);
        motivo.getView().findViewById(R.id.btnConfirmar).performClick();
        Conferir.dialogo("Informe um motivo");
        assertEquals("EM_CONFERENCIA", pedido(5001).get("situacao").getAsString());
        assertFalse(pedido(5001).has("cortes"));
    }

    @Test
    public void pedidoFaturadoAvisaExigeMultiploEFinalizaSemCorte() {
        IniciarConferenciaPedidoActivity inicio = Conferir.iniciarPedido("operador", "1234");
        // Order 5002 is already billed: a warning is confirmed before the data screen opens, and
        // that screen shows "Sim" for the branch pickup.
        Conferir.informarNumero(inicio, "5002");
        Conferir.confirmar("O pedido já está faturado");
        DadosConferenciaPedidoActivity dados = Conferir.abrir(DadosConferenciaPedidoActivity.class, Conferir.proxima(inicio));
        assertEquals("Sim", ((TextView) dados.findViewById(R.id.txtFilialRetira)).getText().toString());
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido(dados);

        Conferir.escanear(tela, "7891000100103");
        Conferir.confirmar("A quantidade informada deve ser múltipla 6.");
        assertEquals(0, Conferir.conferido(s, 5002, "1001").signum());

        // Finishing the billed order with a divergence goes straight to "Conferência Finalizada",
        // with no reason dialog and no cortes entry.
        Conferir.menu(tela, R.id.finalizar);
        Conferir.confirmar("Conferência possui itens com divergência");
        Conferir.dialogo("Conferência Finalizada");
        assertEquals("FINALIZADA", pedido(5002).get("situacao").getAsString());
        assertTrue(pedido(5002).get("divergente").getAsBoolean());
        assertFalse("a billed order is not cut", pedido(5002).has("cortes"));
    }

    @Test
    public void loteLidoNoCodigoRegistraAQuantidadeDessaLeitura() {
        Conferir.parametro(s, "1", "INFORMA_LOTE", "CONFERENCIA");
        Conferir.linha(s, "conferenciasPedido", 5004, "7701").remove("lotesInduzidos");
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5004");
        Conferir.multiplicar(tela, "2");
        Conferir.escanear(tela, "7891000200209");
        assertEquals(new BigDecimal(2), Conferir.conferido(s, 5004, "1002"));

        // GS1: GTIN of the unit (AI 01) and lot LOTE9 (AI 10), multiplier back to 1.
        Conferir.escanear(tela, "010789100077010710LOTE9");
        Conferir.esperar("the lot reading", () -> Conferir.conferido(s, 5004, "7701").signum() > 0);
        assertEquals(new BigDecimal(1), Conferir.conferido(s, 5004, "7701"));
        assertEquals(1, Conferir.linha(s, "conferenciasPedido", 5004, "7701").getAsJsonObject("lotes").get("LOTE9").getAsInt());
    }

    @Test
    public void enderecoStageApareceEELiberadoSoAoFinalizarDeVerdade() {
        Conferir.parametro(s, "1", "UTILIZA_ENDERECO_STAGE", true);
        // stage is the server's own object, so the later asserts read its current occupied flag
        // and not a copy.
        JsonObject stage = Servidor.buscar(s.dados.getAsJsonArray("enderecosStage"), "id", "ST-9-1-1-1");
        stage.addProperty("ocupado", true);
        stage.addProperty("numped", "5001");
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        // Because the stage address was marked occupied by order 5001, the screen shows the stage
        // card with module "9".
        assertEquals(View.VISIBLE, tela.findViewById(R.id.cardConferenciaEnderecoStageView).getVisibility());
        assertEquals("9", ((TextView) tela.findViewById(R.id.txtEnderecoStageViewModulo)).getText().toString());

        Conferir.escanear(tela, "7891000200209");
        Conferir.menu(tela, R.id.finalizar);
        Conferir.confirmar("Conferência possui itens com divergência");
        MotivoDialogFragment motivo = Conferir.dialogoFragmento(tela, MotivoDialogFragment.class);
        assertTrue("stage kept while the cut is pending", stage.get("ocupado").getAsBoolean());
        RecyclerView motivos = motivo.getView().findViewById(R.id.listMotivos);
        // The reasons list loads after the dialog shows, so the first row is clicked only once a
        // row exists.
        Conferir.esperar("the reasons", () -> motivos.getChildCount() > 0);
        motivos.getChildAt(0).performClick();
        motivo.getView().findViewById(R.id.btnConfirmar).performClick();
        Conferir.dialogo("Conferência Finalizada");
        assertEquals("FINALIZADA", pedido(5001).get("situacao").getAsString());
        assertFalse("stage freed at the finish", stage.get("ocupado").getAsBoolean());
    }

    @Test
    public void embalagemDeVendaDiferenteAvisaEMostraAsEmbalagens() {
        // With APENAS_EMBALAGEM_DO_PEDIDO on, the reading below is taken as another packaging of
        // item 1001 and not its sale packaging: it is refused, and the packaging list shows a
        // total of "12".
        Conferir.parametro(s, "1", "APENAS_EMBALAGEM_DO_PEDIDO", true);
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        Conferir.escanear(tela, "17891000100100");
        Conferir.confirmar("A embalagem lida não é a embalagem de venda do item 1001");
        EmbalagemVendaDialogFragment embalagens = Conferir.dialogoFragmento(tela, EmbalagemVendaDialogFragment.class);
        View total = embalagens.getView().findViewById(R.id.layoutTotal);
        assertEquals("12", ((TextView) total.findViewById(R.id.txtTotal)).getText().toString());
        assertEquals(0, Conferir.conferido(s, 5001, "1001").signum());

        embalagens.dismiss();
        Conferir.escanear(tela, "7891000100103");
        assertEquals(new BigDecimal(1), Conferir.conferido(s, 5001, "1001"));
    }

    @Test
    public void cargaFinalizaSozinhaAoConferirOUltimoItem() {
        ConferenciaCargaActivity tela = Conferir.conferenciaCarga("6001");
        Conferir.escanear(tela, "17891000100100");
        Conferir.escanear(tela, "17891000300302");
        Conferir.confirmar("Conferência Finalizada");
        JsonObject carga = Conferir.documento(s, "conferenciasCarga", 6001);
        assertEquals("FINALIZADA", carga.get("situacao").getAsString());
        assertFalse(carga.get("divergente").getAsBoolean());
        assertEquals(20, Conferir.linha(s, "conferenciasCarga", 6001, "1003").get("qtdConferida").getAsInt());
        assertEquals(IniciarConferenciaCargaActivity.class.getName(), Conferir.proxima(tela).getComponent().getClassName());
    }

    @Test
    public void conferenciaCegaMostraSoOsItensJaIniciados() {
        // In blind mode, textos returns "" because empty texts add no comma. With two empty rows,
        // the first append sees an empty builder and adds "", and the second sees it still empty,
        // so no separator is added. After the reading, only the started row shows its product, and
        // the second row hides its total.
        Conferir.parametro(s, "1", "CONFERENCIA_CEGA_PEDIDO", true);
        ConferenciaPedidoActivity tela = Conferir.conferenciaPedido("5001");
        RecyclerView itens = Conferir.aConferir(tela).getView().findViewById(R.id.listItens);
        Conferir.esperar("the rows", () -> itens.getChildCount() == 2);
        assertEquals(View.GONE, tela.findViewById(R.id.bottomNavMenu).getVisibility());
        assertEquals("", Conferir.textos(itens, R.id.txtProduto));

        Conferir.escanear(tela, "7891000200209");
        assertEquals(new BigDecimal(1), Conferir.conferido(s, 5001, "1002"));
        Conferir.esperar("the started row", () -> "1002 - FEIJAO CARIOCA 1KG".equals(Conferir.textos(itens, R.id.txtProduto)));
        assertEquals(View.GONE, itens.getChildAt(1).findViewById(R.id.layoutQtdTotal).getVisibility());
    }
}
