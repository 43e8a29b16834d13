/*
 * Covers the item controls met while picking an order: lots typed into a lot dialog, induced lots
 * listed from the menu, serial numbers chosen from a list, and quantities typed as a fraction or a
 * weight. Each test opens an order screen against a fresh Servidor, scans a barcode, fills in the
 * dialog that opens, and then checks both the screen and the server's records. Those records
 * include the picked quantity per line and the stock of a lot or serial. informarLote is also
 * called from SeparacaoRegrasTest to drive its lot refusals.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import static br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.Separar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.QuantidadeFracionadaDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.induzido.separacao.LoteInduzidoDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao.LotePadraoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.serie.SerieDialogFragment;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** S5 lot, S6 serials, S7 fractional quantity and variable weight, while picking an order. */
@RunWith(RobolectricTestRunner.class)
public class SeparacaoControlesTest {

    /**
     * Started in iniciar and stopped in parar, so each test's lot, serial and order checks start
     * from the server's initial data.
     */
    private Servidor s;

    @Before
    public void iniciar() throws Exception {
        s = iniciarServidor();
    }

    @After
    public void parar() {
        s.parar();
    }

    /** Types the lot and its quantity in the lot dialog and presses Enter. */
    static void informarLote(Dialog dialogo, String lote, String quantidade) {
        ((EditText) dialogo.findViewById(R.id.edtLote)).setText(lote);
        // The quantity field's Done action, not a button, submits the lot. idle is then called
        // before returning, so callers can check the dialog's list right away.
        EditText qtde = dialogo.findViewById(R.id.txtQtde);
        qtde.setText(quantidade);
        qtde.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    @Test
    public void s5LoteInformadoNoDialogoBaixaOLote() {
        SeparacaoPedidoActivity tela = pedido("5002");
        separar(tela, "7891000400408", "2");
        Dialog dialogo = dialogo(tela, LotePadraoDialogFragment.class).getDialog();
        informarLote(dialogo, "L2026A", "2");
        esperar("the lot in the list", () -> ((RecyclerView) dialogo.findViewById(R.id.listLote)).getAdapter().getItemCount() == 1);
        // A lot of quantity zero is refused, although the lots before it already add up.
        informarLote(dialogo, "L2026B", "0");
        // Still one row: the zero-quantity entry added nothing to the list.
        assertEquals(1, ((RecyclerView) dialogo.findViewById(R.id.listLote)).getAdapter().getItemCount());
        // Confirming records the picked total of the listed lots on the order line.
        dialogo.findViewById(R.id.btnConfirmar).performClick();

        esperar("the register", () -> separado(pedidoNoServidor(s, 5002), "1004").compareTo(new BigDecimal(2)) == 0);
        // L2026A is expected at 98 afterwards, so picking 2 took them from a stock of 100.
        assertEquals(98, lote(s, "L2026A").get("quantidade").getAsInt());
    }

    /** An order with induced lots offers the menu item, and the dialog lists each lot with its quantity. */
    @Test
    public void s5LotesInduzidosDoPedido() {
        SeparacaoPedidoActivity tela = pedido("5005");
        // The test waits for the induced-lots menu item instead of opening it at once, because the
        // options menu is checked only once it exists and the item is visible.
        esperar("the menu", () -> shadowOf(tela).getOptionsMenu() != null
                && shadowOf(tela).getOptionsMenu().findItem(R.id.lotesInduzidos).isVisible());
        menu(tela, R.id.lotesInduzidos);
        Dialog dialogo = dialogo(tela, LoteInduzidoDialog.class).getDialog();
        // linhas expects exactly one row. That row's lot and quantity are then read from the
        // dialog.
        RecyclerView lotes = linhas(dialogo.findViewById(R.id.listLotes), R.id.listLotes, 1);
        assertEquals("A-2026-01", texto(dialogo, R.id.txtLote));
        assertEquals("6", texto(dialogo, R.id.txtQtde));
    }

    /** The induced lots dialog, open when the screen is rebuilt, still lists the lot. */
    @Test
    public void s5LotesInduzidosNaTelaRecriada() {
        SeparacaoPedidoActivity antes = pedido("5005");
        esperar("the menu", () -> shadowOf(antes).getOptionsMenu() != null
                && shadowOf(antes).getOptionsMenu().findItem(R.id.lotesInduzidos).isVisible());
        menu(antes, R.id.lotesInduzidos);
        dialogo(antes, LoteInduzidoDialog.class);

        // recriar gives a new activity instance, and the dialog is looked up again on it. This
        // proves the dialog came back with the screen and still holds its one row.
        SeparacaoPedidoActivity tela = recriar(antes);
        Dialog dialogo = dialogo(tela, LoteInduzidoDialog.class).getDialog();
        linhas(dialogo.findViewById(R.id.listLotes), R.id.listLotes, 1);
        assertEquals("A-2026-01", texto(dialogo, R.id.txtLote));
        assertEquals("6", texto(dialogo, R.id.txtQtde));
        // The restored dialog's Fechar button must still close it; isShowing is checked after
        // idle.
        dialogo.findViewById(R.id.btnFechar).performClick();
        idle();
        assertFalse(dialogo.isShowing());
    }

    @Test
    public void s6SerieEscolhidaFicaIndisponivel() {
        SeparacaoPedidoActivity tela = pedido("5002");
        // Proximo moves past the first line to the serial-controlled FURADEIRA item.
        menu(tela, R.id.proximo);
        esperar("the serial item", () -> texto(tela, R.id.txtDescricaoProduto).contains("FURADEIRA"));
        separar(tela, "7891000500504", "1");
        Dialog dialogo = dialogo(tela, SerieDialogFragment.class).getDialog();
        // Three serials are offered. SN0002 is found by its number rather than by its position, so
        // the order of the rows does not matter.
        RecyclerView series = linhas(dialogo.findViewById(R.id.listSeries), R.id.listSeries, 3);
        linha(series, posicao(series, R.id.txtNumero, "SN0002")).performClick();
        dialogo.findViewById(R.id.btnConfirmar).performClick();

        esperar("the register", () -> separado(pedidoNoServidor(s, 5002), "1005").compareTo(BigDecimal.ONE) == 0);
        // The chosen serial must now be unavailable in the server's series list, so it cannot be
        // picked twice.
        assertFalse(servidor.Servidor.buscar(s.lista("series"), "serie", "SN0002").get("disponivel").getAsBoolean());
    }

    @Test
    public void s7QuantidadeFracionadaEPesoVariavel() {
        // Order 5003 has a fractional line, 1006, and a variable-weight line, 1007. Scanning
        // either one opens QuantidadeFracionadaDialog, where the quantity is typed instead of
        // being sent with the scan.
        SeparacaoPedidoActivity tela = pedido("5003");
        lerCodigo(tela, "7891000600601");
        EditText quantidade = dialogo(tela, QuantidadeFracionadaDialog.class).getDialog().findViewById(R.id.edtQtd);
        // A decimal with a point. 2.5 must reach the server unchanged; the comparison uses
        // compareTo, so the scale does not matter.
        quantidade.setText("2.5");
        quantidade.onEditorAction(EditorInfo.IME_ACTION_DONE);
        esperar("the fraction registered", () -> separado(pedidoNoServidor(s, 5003), "1006").compareTo(new BigDecimal("2.5")) == 0);

        // After the fraction is recorded, the screen must move on to the QUEIJO line, which is
        // then weighed as 2.35.
        esperar("the variable-weight item", () -> texto(tela, R.id.txtDescricaoProduto).contains("QUEIJO"));
        lerCodigo(tela, "7891000700708");
        EditText peso = dialogo(tela, QuantidadeFracionadaDialog.class).getDialog().findViewById(R.id.edtQtd);
        peso.setText("2.35");
        peso.onEditorAction(EditorInfo.IME_ACTION_DONE);
        esperar("the weight registered", () -> separado(pedidoNoServidor(s, 5003), "1007").compareTo(new BigDecimal("2.35")) == 0);
    }
}
