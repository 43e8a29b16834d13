/*
 * Robolectric tests of the receiving flow. Each test runs against the Servidor from
 * Backend.iniciar and drives the screens with the statically imported Receber helpers:
 * receber(numero) goes from the menu tile to a receipt's receiving screen, item and recebidos find
 * its two pages, and digitarCodigo, preencher and confirmar enter an item. After acting on the UI,
 * the tests read the server's JSON through recebimento, entradas and entrada to see what the app
 * sent, using Wait.until where the result arrives later. The rotation tests rebuild the screen
 * with recriar, which only works on the last screen opened, then check that the open dialog
 * fragment is gone and that repeating the step still succeeds.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento;

import static br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.Receber.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelecionarItemFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.lote.DesdobramentoLoteFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu.ReceberItemFragment;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** R1–R5 of the receiving jobs, from the menu tile "Receber". */
@RunWith(RobolectricTestRunner.class)
public class RecebimentoJobsTest {

    /**
     * The test server whose stored receipts the tests read to check what the app sent.
     */
    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        // Runs after every test, including failing ones, so no server is left running.
        servidor.parar();
    }

    /** R1: the branch's receipts are listed, the search by number narrows them, and a card opens its summary. */
    @Test
    public void r1EscolheRecebimentoPesquisaEMostraOResumo() {
        // pelaTelaDoMenu has already waited for a non-empty list, so 3 is the full list of the
        // branch before any filter.
        IniciarRecebimentoActivity inicio = pelaTelaDoMenu();
        assertEquals(3, inicio.listDisponiveis.getAdapter().getItemCount());

        android.view.MenuItem pesquisa = itemDoMenu(inicio, R.id.menu_search_filter);
        pesquisa.expandActionView();
        ((SearchView) pesquisa.getActionView()).setQuery("501", true);
        assertEquals(1, inicio.listDisponiveis.getAdapter().getItemCount());
        assertEquals("5012", ((TextView) linha(inicio.listDisponiveis, 0).findViewById(R.id.txtNumero)).getText().toString());
        assertEquals("DEVOLUCAO", ((TextView) linha(inicio.listDisponiveis, 0).findViewById(R.id.txtOperacao)).getText().toString());

        // resumo taps the card showing 5012 and opens the summary screen from the intent that tap
        // starts.
        DadosRecebimentoActivity dados = resumo(inicio, 5012);
        assertEquals("RECEBIMENTO: 5012", dados.getSupportActionBar().getTitle().toString());
        assertEquals("DEVOLUCAO", dados.txtOperacao.getText().toString());
        assertEquals("RAPIDO OESTE", dados.txtTransportadora.getText().toString());
        assertEquals("2", dados.txtQtdeItens.getText().toString());
        assertEquals("UNIDADE", dados.txtTipoEmbalagemRecebimento.getText().toString());
    }

    /** R2: a scanned lot item is received with its lot, expiry and quantity; the server stores the entry. */
    @Test
    public void r2RecebeItemLidoComLoteEValidade() {
        RecebimentoActivity tela = receber(5001);
        ReceberItemFragment pagina = item(tela);
        campo(pagina, R.id.fabBarcode).performClick();
        // The barcode button starts BarcodeScannerActivity for a result, and the test answers with
        // an intent carrying the scanned code, as the scanner would.
        ShadowActivity.IntentForResult leitura = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(BarcodeScannerActivity.class.getName(), leitura.intent.getComponent().getClassName());
        shadowOf(tela).receiveResult(leitura.intent, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "7893003000015"));

        // The scanned code loads product 3003 and prefills its lot, expiry and factory code.
        assertEquals("3003 - CAFE TORRADO 500G", ((TextView) campo(pagina, R.id.txtDescricao)).getText().toString());
        assertEquals("CF01", ((EditText) campo(pagina, R.id.edtLote)).getText().toString());
        assertEquals("30/06/2027", ((EditText) campo(pagina, R.id.edtDataValidade)).getText().toString());
        assertEquals("CF5", ((TextView) campo(pagina, R.id.txtCodigoFabrica)).getText().toString());

        // The prefilled lot and expiry are replaced and damage is left empty. The entry must
        // therefore be stored under lot CF02 with the typed expiry, and with 0 damaged.
        preencher(tela, "CF02", "31/12/2027", "20", "");
        confirmar(tela);
        Wait.until("the entry on the server", () -> entrada(servidor, 5001, "3003", "CF02") != null);

        JsonObject entrada = entrada(servidor, 5001, "3003", "CF02");
        assertEquals(20, entrada.get("qtdConferida").getAsInt());
        assertEquals(0, entrada.get("qtdAvariada").getAsInt());
        assertEquals("31/12/2027", entrada.get("dataValidade").getAsString());
        // After a confirmation the page clears itself for the next item, so both the barcode and
        // the description become empty.
        Wait.until("the cleared screen", () -> ((EditText) campo(pagina, R.id.edtBarcode)).getText().length() == 0);
        assertEquals("", ((TextView) campo(pagina, R.id.txtDescricao)).getText().toString());
    }

    /** R3: the received entries are listed, searched by product, and one of them is undone on the server. */
    @Test
    public void r3ListaPesquisaEDesfazUmaEntrada() {
        RecebimentoActivity tela = receber(5012);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) tela.findViewById(R.id.bottomNavMenu))
                .setSelectedItemId(R.id.action_recebidos);
        // Receipt 5012 starts with two entries, which page 1 must list once the bottom navigation
        // selects it.
        RecyclerView lista = listaRecebidos(tela, 2);
        assertEquals("1003 - OLEO DE SOJA 900ML", ((TextView) linha(lista, 0).findViewById(R.id.txtProduto)).getText().toString());
        // A damaged entry shows its reason as a number and a description.
        assertEquals("2 - PRODUTO AMASSADO", ((TextView) linha(lista, 0).findViewById(R.id.txtMotivoAvaria)).getText().toString());
        // Selecting another card gives the first one back its colour.
        int cor = ((CardView) linha(lista, 0).findViewById(R.id.bgCard)).getCardBackgroundColor().getDefaultColor();
        // The colour is read before any selection, then selection moves from card 0 to card 1, and
        // card 0 must return to that colour.
        linha(lista, 0).findViewById(R.id.bgCard).performClick();
        linha(lista, 1).findViewById(R.id.bgCard).performClick();
        Wait.until("the first card's colour", () -> ((CardView) linha(lista, 0).findViewById(R.id.bgCard))
                .getCardBackgroundColor().getDefaultColor() == cor);

        android.view.MenuItem pesquisa = itemDoMenu(tela, R.id.menu_search);
        ((SearchView) pesquisa.getActionView()).setQuery("ARROZ", true);
        // Searching ARROZ narrows the two entries to the one whose product description holds it.
        RecyclerView filtrada = listaRecebidos(tela, 1);
        assertEquals("1001 - ARROZ TIPO 1 5KG", ((TextView) linha(filtrada, 0).findViewById(R.id.txtProduto)).getText().toString());

        linha(filtrada, 0).findViewById(R.id.bgCard).performClick();
        // With that row selected, btnReconferir deletes the entry on the server. A null lot asks
        // entrada for the entry without lot, so null here means it is gone and one entry is left.
        campo(recebidos(tela), R.id.btnReconferir).performClick();

        assertNull(entrada(servidor, 5012, "1001", null));
        assertEquals(1, entradas(servidor, 5012).size());
        // Undoing an entry sends the pager back to page 0, ready to receive again.
        Wait.until("the page to receive", () -> tela.content.getCurrentItem() == 0);
    }

    /** R4: restarting the receipt from the menu clears everything received on the server. */
    @Test
    public void r4ReiniciaORecebimentoInteiro() {
        // Receipt 5020 starts with one entry, so the restart shows as the count going from 1 to 0.
        RecebimentoActivity tela = receber(5020);
        assertEquals(1, entradas(servidor, 5020).size());

        shadowOf(tela).clickMenuItem(R.id.cancelar);
        // responder waits for a dialog with exactly this text and presses its positive button.
        responder("Tem certeza que deseja reconferir o recebimento?");

        // The success message is waited for before reading the server, so the count is read after
        // the restart has completed.
        esperarMensagem("Reconferência iniciada com sucesso");
        assertEquals(0, entradas(servidor, 5020).size());
        assertEquals(0, tela.content.getCurrentItem());
    }

    /** R5: finishing from the menu goes back to the receipt selection and calls no server. */
    @Test
    public void r5FinalizaVoltandoASelecao() {
        RecebimentoActivity tela = receber(5012);
        // The whole receipt is kept as a string, so any change made on the server by finishing
        // would show as a difference.
        String antes = recebimento(servidor, 5012).toString();

        shadowOf(tela).clickMenuItem(R.id.finalizar);

        assertEquals(IniciarRecebimentoActivity.class.getName(), proxima(tela).getComponent().getClassName());
        assertTrue(tela.isFinishing());
        assertEquals(antes, recebimento(servidor, 5012).toString());
    }

    /** A rotation keeps both pages: the received entries are listed and a scanned item is received. */
    @Test
    public void rotacaoMantemAsPaginasDoRecebimento() {
        // recriar returns a new activity after the rebuild, and the rest of the test must use it
        // in place of the old one.
        RecebimentoActivity tela = recriar(receber(5012));
        ((com.google.android.material.bottomnavigation.BottomNavigationView) tela.findViewById(R.id.bottomNavMenu))
                .setSelectedItemId(R.id.action_recebidos);
        // Waiting for the two entries shows page 1 came back with its data after the rebuild.
        listaRecebidos(tela, 2);

        tela.content.setCurrentItem(0);
        digitarCodigo(tela, "1003");
        preencher(tela, null, null, "3", "");
        confirmar(tela);
        // Product 1003 already has an entry without lot on receipt 5012, so entrada is not null
        // here. The wait only polls until its qtdConferida moves away from 40 after 3 more are
        // confirmed.
        Wait.until("the entry on the server", () -> entrada(servidor, 5012, "1003", null).get("qtdConferida").getAsInt() != 40);
        Wait.until("the cleared screen", () -> ((TextView) campo(item(tela), R.id.txtDescricao)).getText().length() == 0);
    }

    /** A rotation while the damage reasons are open closes them; the screen lives on and the damage is received when repeated. */
    @Test
    public void rotacaoComOsMotivosAbertosFechaOsMotivos() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "1001");
        preencher(tela, null, null, "10", "2");
        confirmar(tela);
        // A damage of 2 makes the confirmation open the damage-reasons dialog.
        dialogo(tela, MotivoDialogFragment.class);

        RecebimentoActivity nova = recriar(tela);
        // After the rebuild the reasons dialog is gone, and the form must be filled and confirmed
        // again to reopen it.
        semDialogo(nova, MotivoDialogFragment.class);
        digitarCodigo(nova, "1001");
        preencher(nova, null, null, "10", "2");
        confirmar(nova);
        MotivoDialogFragment motivos = dialogo(nova, MotivoDialogFragment.class);
        // tocarLinha picks the reason by its description text, not by position.
        tocarLinha(campo(motivos, R.id.listMotivos), R.id.txtDescricao, "PRODUTO AMASSADO");
        campo(motivos, R.id.btnConfirmar).performClick();
        Wait.until("the entry on the server", () -> entrada(servidor, 5001, "1001", null) != null);
        // The stored damage is the 2 typed in the form.
        assertEquals(2, entrada(servidor, 5001, "1001", null).get("qtdAvariada").getAsInt());
    }

    /** A rotation while the choice of items of one code is open closes it; the code read again asks again. */
    @Test
    public void rotacaoComAEscolhaDeItemAbertaFechaAEscolha() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "QM1");
        // QM1 matches more than one item, so reading it opens the choice of item instead of
        // loading one.
        dialogo(tela, SelecionarItemFragment.class);

        RecebimentoActivity nova = recriar(tela);
        semDialogo(nova, SelecionarItemFragment.class);
        digitarCodigo(nova, "QM1");
        SelecionarItemFragment escolha = dialogo(nova, SelecionarItemFragment.class);
        // Both items are listed again, which shows the lookup ran anew on the rebuilt screen.
        assertEquals(2, ((RecyclerView) campo(escolha, R.id.listItens)).getAdapter().getItemCount());
    }

    /** A rotation while the original lots are open closes them; the new lot is received when repeated. */
    @Test
    public void rotacaoComOsLotesOriginaisAbertosFechaOsLotes() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "7893001000011");
        preencher(tela, "LT-C", null, "6", "");
        confirmar(tela);
        // Receiving new lot LT-C for this barcode, which belongs to product 3001, opens the choice
        // of original lots before storing.
        dialogo(tela, DesdobramentoLoteFragment.class);

        RecebimentoActivity nova = recriar(tela);
        semDialogo(nova, DesdobramentoLoteFragment.class);
        digitarCodigo(nova, "7893001000011");
        preencher(nova, "LT-C", null, "6", "");
        confirmar(nova);
        DesdobramentoLoteFragment lotes = dialogo(nova, DesdobramentoLoteFragment.class);
        tocarLinha(campo(lotes, R.id.listLotes), R.id.txtNumero, "LT-A");
        campo(lotes, R.id.btnConfirmar).performClick();
        Wait.until("the entry on the server", () -> entrada(servidor, 5001, "3001", "LT-C") != null);
        // The chosen original lot is stored on the LT-C entry as a JSON array of one string.
        assertEquals("[\"LT-A\"]", entrada(servidor, 5001, "3001", "LT-C").get("lotesOriginais").toString());
    }

    /** Waits for the rebuilt screen to show no dialog of that class and no open dialog at all. */
    static void semDialogo(RecebimentoActivity tela, Class<? extends androidx.fragment.app.Fragment> classe) {
        // The fragment check is waited for. The dialog check then runs once and requires every
        // dialog recorded as shown, including those of the old screen, to be closed.
        Wait.until("no " + classe.getSimpleName(), () -> fragmento(tela, classe) == null);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    /** Waits for page 1's list to show that many received entries. */
    static RecyclerView listaRecebidos(RecebimentoActivity tela, int quantos) {
        // The list counts as ready only when page 1 is attached, has its view and its adapter
        // holds exactly quantos items, so a search or an undo still in progress is waited out.
        Wait.until("the received entries", () -> recebidos(tela) != null && recebidos(tela).getView() != null
                && ((RecyclerView) campo(recebidos(tela), R.id.listItens)).getAdapter() != null
                && ((RecyclerView) campo(recebidos(tela), R.id.listItens)).getAdapter().getItemCount() == quantos);
        return campo(recebidos(tela), R.id.listItens);
    }
}
