/*
 * Robolectric tests that drive the receiving screens against a backend started before each test
 * and stopped after it. Each test opens a receipt through the static helpers imported from
 * Receber, then types codes and fills the lot, expiry, quantity and damage fields through
 * preencher, in that argument order. It then expects a message on screen through responder and
 * reads what the backend stored through entradas and entrada. The servidor field is the state
 * every test shares with those helpers, so the backend must be up before any activity is built.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento;

import static br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.Receber.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_tipo_embalagem.SelecionarTipoEmbalagemFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.lote.DesdobramentoLoteFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.serie.ReceberSerieDialogFragment;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The rules, branches and refusals the receiving jobs rest on, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class RecebimentoRegrasTest {

    /**
     * Backend the app talks to during one test; iniciar sets it before each test and parar stops
     * it after, so data one test changes, such as the extra entries the scrolling test adds, is
     * set up again for the next.
     */
    private Servidor servidor;

    /**
     * Runs before each test, ahead of any activity the test builds, since the screens call the
     * backend as soon as they load.
     */
    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    /**
     * JUnit runs this after every test, failed ones included, so a failing test still stops its
     * backend.
     */
    @After
    public void parar() {
        servidor.parar();
    }

    /** Branch 2 checks blind: its receipt's summary hides weight, volume and item count. */
    @Test
    public void conferenciaCegaDaFilialOcultaOsTotais() {
        IniciarRecebimentoActivity inicio = pelaTelaDoMenu();
        // Position 1 is the second entry of the branch spinner; the wait then needs exactly one
        // available receipt before the list is read.
        inicio.spnFiliais.setSelection(1);
        Wait.until("branch 2's receipt", () -> inicio.listDisponiveis.getAdapter().getItemCount() == 1);

        DadosRecebimentoActivity dados = resumo(inicio, 6001);
        // The expected text is read from the app's own string resource, so the check holds
        // whatever that text says.
        String oculta = dados.getString(R.string.string_oculta);
        assertEquals(oculta, dados.txtPesoTotal.getText().toString());
        assertEquals(oculta, dados.txtQtdeItens.getText().toString());
        // The operation is still shown, so only the totals are masked and not the whole summary.
        assertEquals("TRANSFERENCIA", dados.txtOperacao.getText().toString());
    }

    /** A code of no product, a product out of the receipt and a malformed code are refused on the screen. */
    @Test
    public void codigoErradoOuForaDoRecebimentoERecusado() {
        RecebimentoActivity tela = receber(5001);
        // 999999 matches no product; the code field is then expected to be cleared for the next
        // reading.
        digitarCodigo(tela, "999999");
        responder("Nenhum item com o código informado");
        assertEquals("", ((EditText) campo(item(tela), R.id.edtBarcode)).getText().toString());

        // 1003 is a known product that receipt 5001 does not list, so the refusal differs from the
        // first one.
        digitarCodigo(tela, "1003");
        responder("Este item não consta no recebimento");

        // A code with a dot is malformed, and the confirm button must stay disabled after it.
        digitarCodigo(tela, "1.2");
        responder("Código informado inválido");
        assertFalse(campo(item(tela), R.id.btnConfirmar).isEnabled());
    }

    /** Damage above the quantity is refused; a quantity above the invoice is taken and shows as divergent. */
    @Test
    public void avariaAcimaDaQuantidadeRecusadaEExcessoDivergente() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "7891000100103");
        // Quantity 2 with damage 3 breaks the rule that damage is at most the normal quantity;
        // pressing done on the damage field triggers the check before any confirm.
        preencher(tela, null, null, "2", "3");
        ((EditText) campo(item(tela), R.id.edtAvaria)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        responder("Quantidade avariada deve ser menor ou igual à quantidade normal");
        // The refusal happens on the screen, so the backend still has no entry for the receipt.
        assertEquals(0, entradas(servidor, 5001).size());

        // Quantity 12 with no damage is accepted, even though the test's description says it
        // exceeds the invoice.
        preencher(tela, null, null, "12", "0");
        confirmar(tela);
        Wait.until("the entry on the server", () -> entrada(servidor, 5001, "1001", null) != null);
        // The barcode read above is stored under product 1001, with the full 12 and no cap at the
        // invoice quantity.
        assertEquals(12, entrada(servidor, 5001, "1001", null).get("qtdConferida").getAsInt());

        ((com.google.android.material.bottomnavigation.BottomNavigationView) tela.findViewById(R.id.bottomNavMenu))
                .setSelectedItemId(R.id.action_recebidos);
        // The list of received items is expected to hold exactly one row, the entry just posted.
        RecyclerView lista = RecebimentoJobsTest.listaRecebidos(tela, 1);
        CardView cartao = linha(lista, 0).findViewById(R.id.bgCard);
        // A card of this color marks the row as divergent because its quantity differs from the
        // invoice.
        assertEquals(Color.argb(255, 228, 90, 80), cartao.getCardBackgroundColor().getDefaultColor());
    }

    /** Entering the damage field before the quantity asks for the quantity (the focus check binds). */
    @Test
    public void campoAvariaPedeAQuantidadeAntes() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "1001");
        // Focusing the damage field while the quantity is still empty is enough to raise the
        // prompt; nothing is typed.
        campo(item(tela), R.id.edtAvaria).requestFocus();
        responder("Informe a quantidade");
    }

    /** A lot item without its lot is refused on the screen and nothing reaches the server. */
    @Test
    public void itemDeLoteSemLoteERecusado() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "3003");
        // An empty lot with a valid expiry and quantity isolates the lot check as the cause of the
        // refusal.
        preencher(tela, "", "31/12/2027", "5", "");
        confirmar(tela);
        responder("Informe o lote do produto");
        // Neither an entry under an empty lot nor any other entry may reach the backend.
        assertNull(entrada(servidor, 5001, "3003", ""));
        assertEquals(0, entradas(servidor, 5001).size());
    }

    /** An impossible expiry is refused (screen and server); the corrected one is stored. */
    @Test
    public void validadeInvalidaERecusadaEACorrigidaEGravada() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "3003");
        // The 31st of February does not exist, so this expiry must be refused.
        preencher(tela, "CF01", "31/02/2027", "5", "");
        confirmar(tela);
        responder("Data de validade inválida");
        Wait.until("the server's answer", () -> true);
        // Nothing is stored after the refused date.
        assertEquals(0, entradas(servidor, 5001).size());

        // 2027 is not a leap year, so the 28th is the last valid day of February and the entry
        // goes through.
        preencher(tela, "CF01", "28/02/2027", "5", "");
        confirmar(tela);
        Wait.until("the entry on the server", () -> entrada(servidor, 5001, "3003", "CF01") != null);
        // The expiry comes back in the same day/month/year form it was typed in.
        assertEquals("28/02/2027", entrada(servidor, 5001, "3003", "CF01").get("dataValidade").getAsString());
    }

    /** Damage needs a reason: confirming the reason list without one is refused; the chosen one is stored. */
    @Test
    public void avariaSemMotivoERecusadaEComMotivoGravada() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "1001");
        // Damage of 2 out of 10 is above zero, so confirming opens the reason list before anything
        // is posted.
        preencher(tela, null, null, "10", "2");
        confirmar(tela);

        MotivoDialogFragment motivos = dialogo(tela, MotivoDialogFragment.class);
        // Confirming with no reason chosen must be refused while the dialog stays open for the
        // next choice.
        campo(motivos, R.id.btnConfirmar).performClick();
        responder("Informe um motivo");
        assertEquals(0, entradas(servidor, 5001).size());

        // The reason is chosen by the text shown on its row, not by its position in the list.
        tocarLinha(campo(motivos, R.id.listMotivos), R.id.txtDescricao, "PRODUTO AMASSADO");
        campo(motivos, R.id.btnConfirmar).performClick();
        Wait.until("the entry on the server", () -> entrada(servidor, 5001, "1001", null) != null);
        JsonObject entrada = entrada(servidor, 5001, "1001", null);
        assertEquals(10, entrada.get("qtdConferida").getAsInt());
        assertEquals(2, entrada.get("qtdAvariada").getAsInt());
        // Both the reason's code and its description are stored with the entry.
        assertEquals(2, entrada.get("codigoMotivo").getAsInt());
        assertEquals("PRODUTO AMASSADO", entrada.get("motivo").getAsString());
    }

    /** A serial item asks the good and the damaged serials; one already received is refused with the server's message. */
    @Test
    public void seriesBoasEAvariadasComSerieJaRecebidaRecusada() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "3002");
        // Quantity 2 with 1 damaged means the serial dialogs each ask for exactly one serial, one
        // good and one damaged.
        preencher(tela, null, null, "2", "1");
        confirmar(tela);
        // Damage above zero asks for a reason first; the serial dialogs only open after it is
        // confirmed.
        MotivoDialogFragment motivos = dialogo(tela, MotivoDialogFragment.class);
        tocarLinha(campo(motivos, R.id.listMotivos), R.id.txtDescricao, "EMBALAGEM DANIFICADA");
        campo(motivos, R.id.btnConfirmar).performClick();

        informarSerie(tela, "Quantidade Séries", "TV-2001");
        confirmarSeries(tela);

        // TV-1001 is already received on the backend, so the damaged-serial dialog refuses it with
        // the backend's message.
        informarSerie(tela, "Séries Avariadas", "TV-1001");
        responder("Série TV-1001 já recebida");
        // After the refusal the remaining count still reads 1, so informarSerie finds the same
        // dialog ready for another serial.
        informarSerie(tela, "Séries Avariadas", "TV-2002");
        confirmarSeries(tela);

        Wait.until("the entry on the server", () -> entrada(servidor, 5001, "3002", null) != null);
        JsonObject entrada = entrada(servidor, 5001, "3002", null);
        // Good and damaged serials are stored in separate arrays, each holding only the serial
        // that was accepted.
        assertEquals("[\"TV-2001\"]", entrada.get("series").toString());
        assertEquals("[\"TV-2002\"]", entrada.get("seriesAvariadas").toString());
        assertEquals(1, entrada.get("qtdAvariada").getAsInt());
    }

    /** A product ordered in two packaging types asks which one, and the entry goes to that type. */
    @Test
    public void tipoDeEmbalagemEscolhidoRecebeNaLinhaDele() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "7891000200209");
        preencher(tela, null, null, "2", "");
        confirmar(tela);

        // Touching the CAIXA row is the whole choice; no confirm button is pressed, and the entry
        // is posted right after.
        SelecionarTipoEmbalagemFragment tipos = dialogo(tela, SelecionarTipoEmbalagemFragment.class);
        tocarLinha(campo(tipos, R.id.listItens), R.id.txtTipoEmbalagem, "CAIXA");

        Wait.until("the entry on the server", () -> entrada(servidor, 5001, "1002", null) != null);
        // The chosen packaging type is stored on the entry of product 1002, which this barcode
        // stands for here.
        assertEquals("CAIXA", entrada(servidor, 5001, "1002", null).get("tipoEmbalagemPedido").getAsString());
        assertEquals(2, entrada(servidor, 5001, "1002", null).get("qtdConferida").getAsInt());
    }

    /** A new lot of a product with several invoice lots, read by barcode, asks the original lot it replaces. */
    @Test
    public void loteNovoPedeOLoteOriginalPeloCodigoDeBarras() {
        RecebimentoActivity tela = receber(5001);
        digitarCodigo(tela, "7893001000011");
        // LT-C is a lot the invoice does not list, so confirming asks which invoice lot it
        // replaces.
        preencher(tela, "LT-C", null, "6", "");
        confirmar(tela);

        DesdobramentoLoteFragment lotes = dialogo(tela, DesdobramentoLoteFragment.class);
        // The dialog reports two lots on the invoice for this product.
        assertEquals("2", ((TextView) campo(lotes, R.id.txtQtdLotes)).getText().toString());
        tocarLinha(campo(lotes, R.id.listLotes), R.id.txtNumero, "LT-A");
        campo(lotes, R.id.btnConfirmar).performClick();

        Wait.until("the entry on the server", () -> entrada(servidor, 5001, "3001", "LT-C") != null);
        // The new lot's entry records the original lot it replaces as a one-element array.
        assertEquals("[\"LT-A\"]", entrada(servidor, 5001, "3001", "LT-C").get("lotesOriginais").toString());
        // On the backend's receipt, the item at index 3 is expected to be flagged as split and the
        // one at index 4 is not.
        assertTrue(recebimento(servidor, 5001).getAsJsonArray("itens").get(3).getAsJsonObject().get("itemDesdobrado").getAsBoolean());
        assertFalse(recebimento(servidor, 5001).getAsJsonArray("itens").get(4).getAsJsonObject().get("itemDesdobrado").getAsBoolean());
    }

    /** Undoing with no entry selected is refused and nothing changes on the server. */
    @Test
    public void desfazerSemSelecionarERecusado() {
        // Receipt 5012 starts with two entries on the backend, which the list below waits for.
        RecebimentoActivity tela = receber(5012);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) tela.findViewById(R.id.bottomNavMenu))
                .setSelectedItemId(R.id.action_recebidos);
        RecebimentoJobsTest.listaRecebidos(tela, 2);
        // Undo is pressed with no card selected.
        campo(recebidos(tela), R.id.btnReconferir).performClick();
        responder("Selecione pelo menos um item para reconferir");
        // Both entries are still on the backend after the refusal.
        assertEquals(2, entradas(servidor, 5012).size());
    }

    /** A selected, expanded card's holder that scrolls on to another row shows that row, unselected. */
    @Test
    public void cartaoSelecionadoReaproveitadoAoRolarMostraASuaLinha() {
        // Twenty deep copies of the second entry make 22 rows, more than fit in the list's
        // 600-pixel height, so holders must be recycled when it scrolls; deepCopy keeps each row a
        // separate object.
        for (int i = 0; i < 20; i++) {
            entradas(servidor, 5012).add(entradas(servidor, 5012).get(1).deepCopy());
        }
        RecebimentoActivity tela = receber(5012);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) tela.findViewById(R.id.bottomNavMenu))
                .setSelectedItemId(R.id.action_recebidos);
        RecyclerView lista = RecebimentoJobsTest.listaRecebidos(tela, 22);
        // Gives the list a fixed 1000 by 600 size and lays it out, so only the rows that fit are
        // bound.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1000, 600);
        // Keeps the view of the first row itself, so it can be followed after its holder is reused
        // for another position.
        View selecionado = lista.findViewHolderForAdapterPosition(0).itemView;
        // Clicking the card selects it and opens its details.
        selecionado.findViewById(R.id.bgCard).performClick();
        Wait.until("the card's details", () -> selecionado.findViewById(R.id.layoutInvisible).getVisibility() == View.VISIBLE);

        // Scrolls 50 pixels on each check until the kept view is bound to a position past 0, which
        // means its holder was recycled.
        Wait.until("the card's holder on another row", () -> {
            lista.scrollBy(0, 50);
            return lista.getChildAdapterPosition(selecionado) > 0;
        });
        // The reused holder must show its new row collapsed, not the details of the selected first
        // row.
        assertEquals(View.GONE, selecionado.findViewById(R.id.layoutInvisible).getVisibility());
        // Takes a visible card other than the recycled one.
        View outro = lista.getChildAt(0) != selecionado ? lista.getChildAt(0) : lista.getChildAt(1);
        // Clicking another card must not change the text the recycled view shows for its own row.
        outro.findViewById(R.id.bgCard).performClick();
        assertEquals("1001 - ARROZ TIPO 1 5KG", ((TextView) selecionado.findViewById(R.id.txtProduto)).getText().toString());
    }

    /**
     * Waits until the dialog with this tag is shown with its view built and one serial left to
     * enter, then types the serial and presses done as the keyboard would.
     */
    private static void informarSerie(RecebimentoActivity tela, String tag, String serie) {
        Wait.until("the serial dialog " + tag, () -> serieAberta(tela, tag) != null
                && ((TextView) campo(serieAberta(tela, tag), R.id.txtQtdRestante)).getText().toString().equals("1"));
        EditText campoSerie = campo(serieAberta(tela, tag), R.id.edtSerie);
        campoSerie.setText(serie);
        campoSerie.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Confirms the open serial dialog and waits until it is detached, so the next lookup by tag
     * cannot find this closed dialog.
     */
    private static void confirmarSeries(RecebimentoActivity tela) {
        ReceberSerieDialogFragment dialogo = fragmento(tela, ReceberSerieDialogFragment.class);
        campo(dialogo, R.id.btnConfirmar).performClick();
        Wait.until("the serial dialog to close", () -> !dialogo.isAdded());
    }

    /** The serial dialog shown under that tag ("Quantidade Séries" or "Séries Avariadas"). */
    private static ReceberSerieDialogFragment serieAberta(RecebimentoActivity tela, String tag) {
        ReceberSerieDialogFragment f = fragmento(tela, ReceberSerieDialogFragment.class);
        // A dialog that is added but has no view yet counts as not open, since its fields could
        // not be read.
        return f != null && f.getView() != null && tag.equals(f.getTag()) ? f : null;
    }
}
