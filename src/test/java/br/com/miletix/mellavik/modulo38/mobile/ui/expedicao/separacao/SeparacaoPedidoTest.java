/*
 * Drives the picking of an order from start to print. It covers the data screen of order 5001 on
 * branch 1, picking an item with the packaging hint, cancellation, label printing, and rebuilds of
 * the picking screen. Each test reaches SeparacaoPedidoActivity through the static helpers of
 * Separar, acts as the operator would, and then reads the server's copy of the order to see what
 * the screen sent. The picking screen has a bottom navigation whose pages are switched with
 * setSelectedItemId. The rebuild tests check that these pages still work on the new instance that
 * recriar returns.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import static br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.Separar.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.EmbalagemDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.impressao.ImpressaoEtiquetaDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu.ItensSeparadosFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu.ItensSepararFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.DadosSeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** S2 start picking an order, S4 pick an item, S9 cancel, S10 print labels: from the menu tile "Separar". */
@RunWith(RobolectricTestRunner.class)
public class SeparacaoPedidoTest {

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
    public void s2IniciarPedidoMostraOsDadosEAbreASeparacao() {
        DadosSeparacaoPedidoActivity dados = dadosDoPedido("1", "5001");
        assertEquals("5001", texto(dados, R.id.txtNumeroPedido));
        assertEquals("301 - MERCADO CENTRAL", texto(dados, R.id.txtCliente));
        assertEquals("Entregar pela manhã", texto(dados, R.id.txtObservacaoPedido));
        // Opening the data screen already claims the order. The status EM_SEPARACAO and usuario
        // 101 are checked before Iniciar is pressed.
        assertEquals("EM_SEPARACAO", status(pedidoNoServidor(s, 5001)));
        assertEquals(101, pedidoNoServidor(s, 5001).get("usuario").getAsInt());

        dados.findViewById(R.id.btnIniciar).performClick();
        SeparacaoPedidoActivity tela = abrir(SeparacaoPedidoActivity.class, proxima(dados));
        // The action bar title carries the order number in the form "PEDIDO: 5001".
        assertEquals("PEDIDO: 5001", tela.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void s4SepararItemRegistraEPassaAoProximo() {
        SeparacaoPedidoActivity tela = pedido("5001");
        esperar("the first item", () -> texto(tela, R.id.txtDescricaoProduto).contains("ARROZ"));
        assertEquals("12 left: two bales", "FARDO", sugestaoDeEmbalagem(tela));
        // Only 5 of the 12 units of ARROZ are picked, and the screen is still expected to move on
        // to FEIJAO.
        separar(tela, "7891000100103", "5");
        esperar("the register", () -> separado(pedidoNoServidor(s, 5001), "1001").compareTo(new BigDecimal(5)) == 0);
        esperar("the next item", () -> texto(tela, R.id.txtDescricaoProduto).contains("FEIJAO"));
        assertEquals("5 left, bales of 10: units", "UNIDADE", sugestaoDeEmbalagem(tela));
    }

    /** A rotation rebuilds the picking screen: the item page and the list to pick still work. */
    @Test
    public void telaRecriadaMostraOItemEOsItensASeparar() {
        // recriar is applied before the first item appears, so the item has to load on the rebuilt
        // instance.
        SeparacaoPedidoActivity tela = recriar(pedido("5001"));
        esperar("the first item", () -> texto(tela, R.id.txtDescricaoProduto).contains("ARROZ"));
        ((BottomNavigationView) tela.findViewById(R.id.bottomNavMenu)).setSelectedItemId(R.id.action_separar);
        // Order 5001 has two rows on the page of items to pick.
        linhas(pagina(tela, ItensSepararFragment.class), R.id.listItens, 2);
        ((BottomNavigationView) tela.findViewById(R.id.bottomNavMenu)).setSelectedItemId(R.id.action_item);
        // Back on the item page, a scan must still be recorded after the rebuild.
        separar(tela, "7891000100103", "5");
        esperar("the register", () -> separado(pedidoNoServidor(s, 5001), "1001").compareTo(new BigDecimal(5)) == 0);
    }

    /** The page of picked items, shown when the screen is rebuilt, still lists them. */
    @Test
    public void telaRecriadaMostraOsItensSeparados() {
        SeparacaoPedidoActivity antes = pedido("5001");
        // All 12 units of ARROZ are picked, so the page of picked items has a row to list.
        separar(antes, "7891000100103", "12");
        esperar("the next item", () -> texto(antes, R.id.txtDescricaoProduto).contains("FEIJAO"));
        ((BottomNavigationView) antes.findViewById(R.id.bottomNavMenu)).setSelectedItemId(R.id.action_separados);
        idle();
        SeparacaoPedidoActivity tela = recriar(antes);
        ((BottomNavigationView) tela.findViewById(R.id.bottomNavMenu)).setSelectedItemId(R.id.action_separados);
        linhas(pagina(tela, ItensSeparadosFragment.class), R.id.listItens, 1);
    }

    /** Opens the packaging help of the item shown; its one row's packaging. */
    private static String sugestaoDeEmbalagem(SeparacaoPedidoActivity tela) {
        // Tapping the quantity-to-pick area opens the packaging help. The help is expected to have
        // exactly one row, and that row's packaging type is read.
        tela.findViewById(R.id.layout_qt_aseparar).performClick();
        EmbalagemDialogFragment ajuda = dialogo(tela, EmbalagemDialogFragment.class);
        String nome = ((TextView) linha(linhas(ajuda.getView(), R.id.listEmbalagens, 1), 0).findViewById(R.id.txtTipoEmbalagem)).getText().toString();
        // The help is dismissed and idle is called, so the caller's next steps act on the picking
        // screen.
        ajuda.dismiss();
        idle();
        return nome;
    }

    @Test
    public void s9CancelarZeraOSeparadoEReabreOPedido() {
        SeparacaoPedidoActivity tela = pedido("5001");
        separar(tela, "7891000100103", "5");
        // signum() > 0 only requires some quantity to be recorded before the cancellation.
        esperar("the register", () -> separado(pedidoNoServidor(s, 5001), "1001").signum() > 0);

        menu(tela, R.id.cancelar);
        Passos.ok(alerta("Separação será cancelada"));
        alerta("Separação Cancelada");
        assertEquals(0, separado(pedidoNoServidor(s, 5001), "1001").signum());
        assertEquals("PENDENTE", status(pedidoNoServidor(s, 5001)));
    }

    @Test
    public void s10ImprimirEtiquetasNaImpressoraEscolhida() {
        SeparacaoPedidoActivity tela = pedido("5001");
        menu(tela, R.id.imprimir);
        ImpressaoEtiquetaDialog dialogo = dialogo(tela, ImpressaoEtiquetaDialog.class);
        Spinner impressoras = dialogo.getDialog().findViewById(R.id.spnImpressoras);
        // Two printers are expected. Position 1 is ZEBRA02, as the assertion on the print job
        // shows.
        esperar("the printers", () -> impressoras.getAdapter() != null && impressoras.getAdapter().getCount() == 2);
        impressoras.setSelection(1);
        ((EditText) dialogo.getDialog().findViewById(R.id.edtQtd)).setText("2");
        dialogo.getDialog().findViewById(R.id.btnConfirmar).performClick();

        // The server's impressoes list must get exactly one job, carrying the printer, the
        // quantity of 2 and order 5001.
        esperar("the print job", () -> s.lista("impressoes").size() == 1);
        JsonObject trabalho = s.lista("impressoes").get(0).getAsJsonObject();
        assertEquals("ZEBRA02", trabalho.get("impressora").getAsString());
        assertEquals(2, trabalho.get("quantidade").getAsInt());
        assertEquals(5001, trabalho.get("pedido").getAsLong());
        // The dialog counts as closed whether it is gone (null) or only hidden.
        esperar("the dialog to close", () -> dialogo.getDialog() == null || !dialogo.getDialog().isShowing());
    }
}
