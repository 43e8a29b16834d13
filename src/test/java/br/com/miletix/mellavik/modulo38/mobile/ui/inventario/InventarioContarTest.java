/*
 * Robolectric tests of the counting page of an open inventory, driven against a local server that
 * is started before each test and stopped after it. Each test opens a count with abrirContagem,
 * takes its counting page with pagina, feeds codes through lerCodigo or escanear, and confirms
 * with confirmar. It then reads the server's data with contado, linha or linhasContadas to see
 * what was recorded. Refusals are checked by keeping the latest dialog before the action and
 * passing it to responder, which returns the text of the dialog that appeared after it. Tests that
 * change the server's data do so while holding the lock on the server object.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import static br.com.miletix.mellavik.modulo38.mobile.ui.inventario.Inventariar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.util.Holder;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** I2: counting an item (code, lot and expiry, quantity; checkout mode) and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class InventarioContarTest {

    /**
     * Server for the current test; the helpers read its inventories and count lines through this
     * instance.
     */
    private Servidor s;

    @Before
    public void iniciar() throws Exception {
        // Each test gets its own running server, so data changed by one test does not reach the
        // next.
        s = Backend.iniciar();
    }

    @After
    public void parar() {
        s.parar();
    }

    @Test
    public void contaItemELoteSomandoAoQueJaFoiContado() {
        // Opens the branch at list position 0, inventory 501, count 1, location CAMARA FRIA, and
        // returns the page where items are counted.
        InventariarItemFragment pagina = pagina(abrirContagem(0, "501", 1, "CAMARA FRIA"));
        assertEquals("1", texto(pagina, R.id.fragment_inventariar_item_numero_contagem));

        // the box barcode of 1001 (6 units)
        lerCodigo(pagina, "17891000100100");
        assertEquals("1001 - ARROZ TIPO 1 5KG", texto(pagina, R.id.txtDescricao));
        assertEquals("6", texto(pagina, R.id.txtFatorConversao));
        assertEquals(View.GONE, view(pagina, R.id.layoutLote).getVisibility());
        // Without lot or expiry, a quantity of 2 boxes at factor 6 is sent as 2 × 6 = 12 units.
        confirmar(pagina, null, null, "2");
        // valor turns a still missing count into zero, so the comparison simply fails until the
        // line exists instead of throwing.
        esperar("the count on the server", () -> new BigDecimal("12").compareTo(valor(contado(s, 501, 1, "A01", "1001", null))) == 0);
        esperar("the fields cleared", () -> texto(pagina, R.id.txtDescricao).isEmpty() && texto(pagina, R.id.edtBarcode).isEmpty());

        // the unit barcode adds to the same count
        lerCodigo(pagina, "7891000100103");
        // The unit code has factor 1, so 3 more units give 12 + 3 = 15, which shows that
        // confirming adds to the existing line instead of replacing it.
        confirmar(pagina, null, null, "3");
        esperar("the sum on the server", () -> new BigDecimal("15").compareTo(valor(contado(s, 501, 1, "A01", "1001", null))) == 0);

        // a lot item asks for the lot and expiry, which are kept with the count
        esperar("the fields cleared", () -> texto(pagina, R.id.edtBarcode).isEmpty());
        lerCodigo(pagina, "7891000150108");
        assertEquals(View.VISIBLE, view(pagina, R.id.layoutLote).getVisibility());
        // The lot is typed in lower case and found as "L77", and the expiry "31122027" is read as
        // day, month, year and stored as 2027-12-31.
        confirmar(pagina, "l77", "31122027", "4");
        esperar("the lot count on the server", () -> contado(s, 501, 1, "A01", "1501", "L77") != null);
        // compareTo ignores scale, so 4 and 4.00 are both accepted.
        assertEquals(0, new BigDecimal("4").compareTo(contado(s, 501, 1, "A01", "1501", "L77")));
        assertEquals("2027-12-31", linha(s, 501, "1501").get("validade").getAsString());
        assertEquals(101, linha(s, 501, "1501").get("matricula").getAsInt());
    }

    @Test
    public void checkoutContaUmPorLeitura() {
        // Branch at position 1, inventory 601, count 2, no location, because 601 is not counted by
        // location.
        InventariarItemFragment pagina = pagina(abrirContagem(1, "601", 2, null));
        // Waits until the page is in checkout mode, with the second flag false for an operator who
        // may not type the quantity.
        aguardarModo(pagina, true, false);
        // the bottom navigation is off in branch 2 (LISTAR_ITENS_INVENTARIO false)
        assertEquals(View.GONE, pagina.getActivity().findViewById(R.id.bottomNavMenu).getVisibility());

        // In this mode a single read counts one unit with no confirmation; the next wait checks
        // that it reached the server.
        escanear(pagina, "7891000100103");
        esperar("the first read counted", () -> contado(s, 601, 2, null, "1001", null) != null);
        esperar("the fields cleared", () -> texto(pagina, R.id.edtBarcode).isEmpty());
        escanear(pagina, "7891000100103");
        // Two reads of the same code add up to 2 on one line.
        esperar("the second read counted", () -> BigDecimal.valueOf(2).compareTo(valor(contado(s, 601, 2, null, "1001", null))) == 0);

        // a lot item is not confirmed by itself: quantity 1, locked, waiting for the lot and expiry
        esperar("the fields cleared", () -> texto(pagina, R.id.edtBarcode).isEmpty());
        escanear(pagina, "7891000150108");
        assertEquals("1", texto(pagina, R.id.edtQtd));
        assertFalse(view(pagina, R.id.edtQtd).isEnabled());
        // Nothing is counted for the lot item until the lot and expiry are given.
        assertNull(contado(s, 601, 2, null, "1501", "A1"));
        // The quantity is passed as null so the locked value of 1 is kept.
        confirmar(pagina, "A1", "01062027", null);
        esperar("the lot counted", () -> BigDecimal.ONE.compareTo(valor(contado(s, 601, 2, null, "1501", "A1"))) == 0);
    }

    @Test
    public void checkoutComPermissaoDeDigitarNaoContaSozinho() {
        // The permission is changed in the server's data under its lock before the count is
        // opened, so the page sees it when it loads.
        synchronized (s) {
            JsonObject operador = Servidor.buscar(s.dados.getAsJsonArray("usuarios"), "login", "operador");
            operador.getAsJsonObject("permissoes").getAsJsonObject("inventario").addProperty("DIGITAR_QUANTIDADE_INVENTARIO_POR_CHECKOUT", true);
        }
        InventariarItemFragment pagina = pagina(abrirContagem(1, "601", 1, null));
        // With the permission, the second flag is true: the quantity can be typed.
        aguardarModo(pagina, true, true);
        escanear(pagina, "7891000100103");
        assertEquals("1001 - ARROZ TIPO 1 5KG", texto(pagina, R.id.txtDescricao));
        assertTrue(view(pagina, R.id.edtQtd).isEnabled());
        // The read fills the item but leaves the quantity empty and editable, and nothing is sent
        // to the server on its own.
        assertEquals("", texto(pagina, R.id.edtQtd));
        assertEquals(0, linhasContadas(s, 601));
    }

    @Test
    public void codigoErradoOuItemForaDoInventario() {
        InventariarItemFragment pagina = pagina(abrirContagem(0, "501", 1, "CAMARA FRIA"));
        // The dialog that was showing before each action is kept so that responder can pick out
        // the one the action opened.
        Dialog antes = ShadowDialog.getLatestDialog();
        // "1.2" is not accepted as a code.
        lerCodigo(pagina, "1.2");
        assertEquals("Código informado inválido", responder(antes));
        antes = ShadowDialog.getLatestDialog();
        lerCodigo(pagina, "7899999999999");
        assertEquals("Nenhum item com o código informado", responder(antes));
        // 1003 exists, but not in inventory 501
        antes = ShadowDialog.getLatestDialog();
        lerCodigo(pagina, "7891000300305");
        assertEquals("Item não consta no inventário", responder(antes));
        assertEquals("", texto(pagina, R.id.txtDescricao));
        antes = ShadowDialog.getLatestDialog();
        // Confirming with no item read is refused.
        confirmar(pagina, null, null, "1");
        assertEquals("Informe um produto para inventariar", responder(antes));
        // None of the refused reads or confirmations left a count line on the server.
        assertEquals(0, linhasContadas(s, 501));
    }

    @Test
    public void itemForaDoInventarioPerguntadoAoServidor() {
        // branch 2 does not list the items: one missing from the loaded list is asked of the server
        InventariarItemFragment pagina = pagina(abrirContagem(1, "601", 1, null));
        aguardarModo(pagina, true, false);
        Dialog antes = ShadowDialog.getLatestDialog();
        escanear(pagina, "7891000300305");
        assertEquals("Item não consta no inventário", responder(antes));
        // The refused item is not added to the locally loaded list, which stays empty in this
        // branch.
        assertTrue(Holder.getInventario().getItens().isEmpty());
        // the next read of an item of the inventory asks the server again and is counted
        escanear(pagina, "7891000100103");
        // 1001 is not in the empty local list either, so it is fetched from the server and, in
        // checkout, counted at once.
        esperar("the count", () -> contado(s, 601, 1, null, "1001", null) != null);
    }

    @Test
    public void loteSemValidadeOuSemLoteEQuantidadeZeroNaoContam() {
        InventariarItemFragment pagina = pagina(abrirContagem(0, "501", 2, "CORREDOR SECOS"));
        lerCodigo(pagina, "7891000150108");
        Dialog antes = ShadowDialog.getLatestDialog();
        // An empty lot is refused first, before the expiry is looked at.
        confirmar(pagina, "", null, "2");
        assertEquals("Informe o lote", responder(antes));
        antes = ShadowDialog.getLatestDialog();
        confirmar(pagina, "L1", "", "2");
        assertEquals(pagina.getString(R.string.informe_a_data_de_validade), responder(antes));
        antes = ShadowDialog.getLatestDialog();
        // Month 13 makes the date invalid.
        confirmar(pagina, "L1", "31132027", "2");
        assertEquals(pagina.getString(R.string.data_de_validade_invalida), responder(antes));
        antes = ShadowDialog.getLatestDialog();
        // Lot and expiry are valid here, so only the zero quantity causes the refusal.
        confirmar(pagina, "L1", "31122027", "0");
        assertEquals(pagina.getString(R.string.quantidade_zero), responder(antes));
        assertEquals(0, linhasContadas(s, 501));
    }

    @Test
    public void recusaDoServidorApareceELimpaOsCampos() {
        InventariarItemFragment pagina = pagina(abrirContagem(0, "501", 1, "CAMARA FRIA"));
        // The item is read while the inventory is still open, so the refusal can only come when
        // confirming.
        lerCodigo(pagina, "7891000200209");
        // meanwhile the inventory was closed on the server
        synchronized (s) {
            // Closing it on the server after the read means only the server's check at
            // confirmation can refuse the count.
            inventario(s, 501).addProperty("aberto", false);
        }
        Dialog antes = ShadowDialog.getLatestDialog();
        confirmar(pagina, null, null, "5");
        // The server's message is shown as it was sent.
        assertEquals("Inventário 501 não está aberto", responder(antes));
        assertEquals("", texto(pagina, R.id.txtDescricao));
        // After the refusal the fields are cleared and the barcode field accepts input again.
        assertTrue(view(pagina, R.id.edtBarcode).isEnabled());
        assertEquals(0, linhasContadas(s, 501));
    }

    /** Hands a scan back to the page as zxing does and lets the page handle it. */
    private static void escanear(InventariarItemFragment pagina, String codigo) {
        // The extras use the key names under which zxing returns a scan, with EAN_13 as the
        // format.
        Intent resultado = new Intent().putExtra("SCAN_RESULT", codigo).putExtra("SCAN_RESULT_FORMAT", "EAN_13");
        // Calling onActivityResult with IntentIntegrator's request code runs the page's own scan
        // handling as if the scanner had returned.
        pagina.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, resultado);
        // Runs the work posted on the main looper so the caller can check the page right after the
        // read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static BigDecimal valor(BigDecimal v) {
        return v == null ? BigDecimal.ZERO : v;
    }

    /**
     * Looks in inventory numero's contagens array for the entry whose produto field equals the
     * code.
     */
    private static JsonObject linha(Servidor s, int numero, String produto) {
        return Servidor.buscar(inventario(s, numero).getAsJsonArray("contagens"), "produto", produto);
    }
}
