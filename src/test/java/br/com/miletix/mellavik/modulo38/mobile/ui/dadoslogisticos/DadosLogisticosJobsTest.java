/*
 * Runs the two logistics-data jobs end to end using the helpers from TelasDadosLogisticos:
 * searching for a product, opening its data screen, editing it and saving. Each test also reads
 * back what the test server stores, so a test passes only when the screen and the stored record
 * agree.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos;

import static br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos.TelasDadosLogisticos.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Produto;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** D1 and D2 of the logistics-data jobs, from the menu tile "Dados Logísticos". */
@RunWith(RobolectricTestRunner.class)
public class DadosLogisticosJobsTest {

    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        servidor.parar();
    }

    /** D1: in branch 2, a scanned pallet barcode (with spaces) finds the product and shows that branch's data. */
    @Test
    public void d1BuscaProdutoPeloCodigoDeBarrasNaFilial() {
        BuscaProdutoActivity busca = abrirBusca();
        // Position 1 in the branch spinner is branch 2, whose title later reads "2 - Filial
        // Norte".
        busca.spnFilial.setSelection(1);
        // The scanner is started for a result. The test delivers the answer itself, with spaces
        // inside the code, and checks that the request code is IntentIntegrator's.
        busca.fabBarcode.performClick();
        ShadowActivity.IntentForResult scanner = iniciadaParaResultado(busca);
        shadowOf(busca).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "2789 1000 100107").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        assertEquals(IntentIntegrator.REQUEST_CODE, scanner.requestCode);

        // The opened product carries branch 2, so the search used the chosen branch.
        Intent aberta = esperarRespostaBusca(busca, ShadowDialog.getShownDialogs().size());
        assertEquals("2", ((Produto) aberta.getSerializableExtra("PRODUTO")).getCodigoFilial());
        DadosLogisticosActivity dados = abrirDados(aberta);

        // The box barcode is compared with the stored record instead of with a fixed value.
        JsonObject gravado = gravado(servidor, "2", "1001");
        assertEquals("2 - Filial Norte", dados.getTitle().toString());
        assertEquals("1001", dados.cardCodigoProduto.getText().toString());
        assertEquals("ARROZ TIPO 1 5KG", dados.cardDescricaoProduto.getText().toString());
        assertEquals(gravado.get("codAuxiliar2").getAsString(), dados.codigoBarrasCaixa.getText().toString());
        assertEquals("6", dados.lastro.getText().toString());
        assertEquals("4", dados.camada.getText().toString());
        // The pallet total is lastro times camada: 6 × 4 = 24.
        assertEquals("24", dados.totalPaletes.getText().toString());
        assertEquals("0.006160", dados.volumeUnidadeVenda.getText().toString());
        assertEquals("3 embalagens", dados.totalEmbalagens.getText().toString());
        // Row 2 of the three packagings is the pallet.
        assertEquals("PALETE", ((android.widget.TextView) linha(dados, 2).findViewById(R.id.card_embalagem_nome)).getText().toString());
    }

    /** D2: edit weights and layers, add, edit and delete packagings, save; the server stores it and finds the new barcode. */
    @Test
    public void d2AlteraDadosEEmbalagensESalva() {
        BuscaProdutoActivity busca = abrirBusca();
        // Product 1002 is found by its code in the default branch, which gravado then reads as
        // branch 1.
        DadosLogisticosActivity dados = abrirDados(buscar(busca, "1002"));

        digitar(dados.pesoBrutoUnidadeVenda, "1.05");
        digitar(dados.lastro, "12");
        digitar(dados.camada, "5");
        // The total is read after leaving the field; 12 × 5 gives 60.
        sairDoCampo(dados);
        assertEquals("60", dados.totalPaletes.getText().toString());

        // Adds a PALETE packaging of 600 with a new barcode; devolver hands the editor's result
        // back to the data screen.
        EmbalagemActivity nova = abrirEditor(dados, dados.findViewById(R.id.activity_dados_logisticos_botao_adicionar_embalagem));
        preencherEmbalagem(nova, "27891000200203", "PALETE", "PL", "600");
        nova.botaoConfirmar.performClick();
        devolver(dados, nova);

        // Row 1 is the FARDO, and its quantity is changed to 12.
        EmbalagemActivity fardo = abrirEditor(dados, linha(dados, 1).findViewById(R.id.card_embalagem_editar));
        assertEquals("FARDO", fardo.nome.getText().toString());
        fardo.quantidade.setText("12");
        fardo.botaoConfirmar.performClick();
        devolver(dados, fardo);

        // Deleting row 0 leaves two packagings: one was added and one removed.
        linha(dados, 0).findViewById(R.id.card_embalagem_deletar).performClick();
        assertEquals("2 embalagens", dados.totalEmbalagens.getText().toString());

        // A trailing decimal point in the field being edited is saved as the whole number.
        digitar(dados.lastro, "12.");
        salvar(dados);
        // The server is read only after the screen has finished.
        Wait.until("the save to close the screen", dados::isFinishing);

        JsonObject gravado = gravado(servidor, "1", "1002");
        // toPlainString keeps the stored scale, so this checks the text 1.05 exactly and not only
        // an equal value.
        assertEquals("1.05", gravado.get("pesoBruto").getAsBigDecimal().toPlainString());
        assertEquals(12, gravado.get("lastroPalete").getAsInt());
        assertEquals(5, gravado.get("alturaPalete").getAsInt());
        JsonArray embalagens = gravado.getAsJsonArray("embalagens");
        // The stored order puts the new PALETE before FARDO.
        assertEquals(2, embalagens.size());
        assertEquals("PALETE", embalagens.get(0).getAsJsonObject().get("embalagem").getAsString());
        assertEquals(600, embalagens.get(0).getAsJsonObject().get("quantidadeUnidadesProduto").getAsInt());
        assertEquals("FARDO", embalagens.get(1).getAsJsonObject().get("embalagem").getAsString());
        assertEquals(12, embalagens.get(1).getAsJsonObject().get("quantidadeUnidadesProduto").getAsInt());

        // Searching again on the same screen by the new pallet barcode finds 1002 with the saved
        // weight and packagings.
        DadosLogisticosActivity denovo = abrirDados(buscar(busca, "27891000200203"));
        assertEquals("1002", denovo.cardCodigoProduto.getText().toString());
        assertEquals("1.05", denovo.pesoBrutoUnidadeVenda.getText().toString());
        assertEquals("2 embalagens", denovo.totalEmbalagens.getText().toString());
    }
}
