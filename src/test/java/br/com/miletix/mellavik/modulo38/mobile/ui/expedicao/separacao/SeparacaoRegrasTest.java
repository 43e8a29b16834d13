/*
 * Checks the rules behind picking: quantities above the order, codes of another product or of
 * none, missing and expired lots, lots asked for in checkout mode, the stage address chosen from
 * the picking screen, and a load that finishes without a stage. Each test first sets up the server
 * where needed with negar or parametro, then drives the screens. It then checks both the alert
 * shown and the server's records, including the ocorrencias the server logs for refusals. Lot
 * entry reuses SeparacaoControlesTest.informarLote. The stage test uses iniciarComChamador, so the
 * stage screen's answer can be handed back to the picking screen.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import static br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.Separar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.DadosSeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.IniciarSeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.SeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.DadosSeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoEnderecoStageActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.checkout.LoteCheckoutDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao.LotePadraoDialogFragment;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The rules the picking jobs rest on: refusals, wrong codes, lots, checkout lots, stage addresses. */
@RunWith(RobolectricTestRunner.class)
public class SeparacaoRegrasTest {

    private Servidor s;

    @Before
    public void iniciar() throws Exception {
        s = iniciarServidor();
    }

    @After
    public void parar() {
        s.parar();
    }

    @Test
    public void quantidadeAcimaDoPedidoERecusada() {
        SeparacaoPedidoActivity tela = pedido("5001");
        // 13 is one unit above the 12 units of ARROZ left on order 5001, the smallest amount that
        // should be refused.
        separar(tela, "7891000100103", "13");
        alerta(tela.getString(R.string.qtd_superior_pedido));
        assertEquals(0, separado(pedidoNoServidor(s, 5001), "1001").signum());
        // The refusal must also be logged on the server under quantidade/superior.
        assertTrue(houveOcorrencia(s, "quantidade/superior"));
    }

    @Test
    public void codigoDeOutroItemOuInexistenteNaoRegistra() {
        SeparacaoPedidoActivity tela = pedido("5001");
        // This is a code of FEIJAO, another line of the same order, scanned while ARROZ is the
        // item shown.
        lerCodigo(tela, "7891000200209");
        Passos.ok(alerta("Item diferente do selecionado"));
        assertTrue(houveOcorrencia(s, "item/incorreto"));

        // A code that matches no product gets its own alert and its own ocorrencia.
        lerCodigo(tela, "7890000000001");
        alerta("Nenhum item com o código informado");
        assertTrue(houveOcorrencia(s, "produto/inexistente"));
        // Neither scan recorded anything on either line.
        assertEquals(0, separado(pedidoNoServidor(s, 5001), "1001").signum());
        assertEquals(0, separado(pedidoNoServidor(s, 5001), "1002").signum());
    }

    /** A lot that does not exist is refused; an expired one asks first and Cancel adds nothing. */
    @Test
    public void loteInexistenteRecusadoEVencidoPedeConfirmacao() {
        SeparacaoPedidoActivity tela = pedido("5002");
        separar(tela, "7891000400408", "2");
        Dialog dialogo = dialogo(tela, LotePadraoDialogFragment.class).getDialog();
        SeparacaoControlesTest.informarLote(dialogo, "NAOEXISTE", "2");
        // The missing lot's alert is accepted. The same dialog then takes the next lot.
        Passos.ok(alerta("Lote não encontrado ou indisponível"));

        SeparacaoControlesTest.informarLote(dialogo, "L2025X", "2");
        // The expired-lot question is answered with the negative button.
        Passos.clicar(alerta("vencido"), DialogInterface.BUTTON_NEGATIVE);
        // The informed total stays "0" and L2025X keeps its 10 units, so nothing was taken from
        // the lot.
        assertEquals("0", texto(dialogo, R.id.txtQtdInformada));
        assertEquals(0, separado(pedidoNoServidor(s, 5002), "1004").signum());
        assertEquals(10, lote(s, "L2025X").get("quantidade").getAsInt());
    }

    /** Checkout mode: a box scanned without a lot asks the lot in the checkout dialog; the box's units are picked. */
    @Test
    public void checkoutPedeOLoteNoDialogoDeCheckout() {
        SeparacaoPedidoActivity tela = pedido("5005");
        // A 14-digit box code is scanned with no lot. On order 5005 this opens the checkout lot
        // dialog.
        lerCodigo(tela, "17891000400405");
        Dialog dialogo = dialogo(tela, LoteCheckoutDialogFragment.class).getDialog();
        ((EditText) dialogo.findViewById(R.id.edtLote)).setText("L2026A");
        dialogo.findViewById(R.id.btnConfirmar).performClick();

        esperar("the box registered", () -> separado(pedidoNoServidor(s, 5005), "1004").compareTo(new BigDecimal(6)) == 0);
        assertEquals(94, lote(s, "L2026A").get("quantidade").getAsInt());
    }

    /**
     * Without permission to choose the stage at the start, the stage card of the picking screen
     * opens the stage screen, which answers the picking screen and closes.
     */
    @Test
    public void enderecoStagePeloCartaoDaSeparacao() {
        // With this permission denied, the stage card is expected on the picking screen instead of
        // at the start of picking.
        negar(s, "operador", "INFORMAR_ENDERECO_STAGE_INICIO_SEPARACAO_PEDIDO");
        DadosSeparacaoPedidoActivity dados = dadosDoPedido("2", "5101");
        dados.findViewById(R.id.btnIniciar).performClick();
        SeparacaoPedidoActivity tela = abrir(SeparacaoPedidoActivity.class, proxima(dados));
        assertEquals(View.VISIBLE, tela.findViewById(R.id.cardSeparacaoEnderecoStageView).getVisibility());

        tela.findViewById(R.id.btnSelecionarEnderecoStage).performClick();
        // The stage screen is started for a result. Its intent is taken from the shadow and used
        // to build that screen by hand.
        Intent pedida = shadowOf(tela).getNextStartedActivityForResult().intent;
        SeparacaoPedidoEnderecoStageActivity stage = iniciarComChamador(pedida, tela);
        android.widget.Spinner aptos = stage.findViewById(R.id.spnAptos);
        // The test waits until an address is selected in the spinner, and Iniciar then uses that
        // selection.
        esperar("the free addresses", () -> aptos.getSelectedItem() != null);
        stage.findViewById(R.id.btnIniciar).performClick();

        assertTrue(stage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stage).getResultCode());
        // The stage address ST-9-1-1-1 on the server must now hold order 5101.
        JsonObject endereco = Servidor.buscar(s.lista("enderecosStage"), "id", "ST-9-1-1-1");
        assertEquals("5101", endereco.get("numped").getAsString());
        // The stage screen was built on its own, so its result is handed to the picking screen
        // with receiveResult.
        shadowOf(tela).receiveResult(pedida, Activity.RESULT_OK, null);
        // After the result arrives, the card's module text must read "9".
        esperar("the stage on the card", () -> "9".equals(texto(tela, R.id.txtEnderecoStageViewModulo)));
    }

    /**
     * Builds the stage screen from the intent the picking screen sent, and sets the picking screen
     * as its calling activity before setup. Setting the caller after setup would come too late for
     * onCreate and the lifecycle steps that setup runs.
     */
    private static SeparacaoPedidoEnderecoStageActivity iniciarComChamador(Intent intent, Activity chamador) {
        org.robolectric.android.controller.ActivityController<SeparacaoPedidoEnderecoStageActivity> c =
                Robolectric.buildActivity(SeparacaoPedidoEnderecoStageActivity.class, intent);
        shadowOf(c.get()).setCallingActivity(chamador.getComponentName());
        return c.setup().get();
    }

    /** A branch with stage addresses still lets a load register its last item (loads have no stage). */
    @Test
    public void cargaNaoPedeEnderecoStageNoUltimoItem() {
        // Branch 1 turns stage addresses on and the start permission is denied. This is the same
        // setup under which the order in enderecoStagePeloCartaoDaSeparacao shows the stage card.
        parametro(s, "1", "UTILIZA_ENDERECO_STAGE", true);
        negar(s, "operador", "INFORMAR_ENDERECO_STAGE_INICIO_SEPARACAO_PEDIDO");
        IniciarSeparacaoCargaActivity inicio = inicioCarga();
        informar(inicio, "1", "7001");
        DadosSeparacaoCargaActivity dados = abrir(DadosSeparacaoCargaActivity.class, proxima(inicio));
        dados.findViewById(R.id.btnIniciar).performClick();
        SeparacaoCargaActivity tela = abrir(SeparacaoCargaActivity.class, proxima(dados));
        esperar("the first item", () -> tela.findViewById(R.id.txtDescricaoProduto) != null
                && texto(tela, R.id.txtDescricaoProduto).contains("ARROZ"));
        separar(tela, "7891000100103", "10");
        esperar("the last item", () -> texto(tela, R.id.txtDescricaoProduto).contains("OLEO"));
        separar(tela, "7891000300305", "4");
        esperar("the last item registered", () -> separado(cargaNoServidor(s, 7001), "1003").compareTo(new BigDecimal(4)) == 0);
    }
}
