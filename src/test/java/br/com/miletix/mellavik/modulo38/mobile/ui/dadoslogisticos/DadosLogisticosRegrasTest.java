package br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos;

import static br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos.TelasDadosLogisticos.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The rules, refusals and error paths the logistics-data jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DadosLogisticosRegrasTest {

    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        servidor.parar();
    }

    /** A code unknown in the chosen branch (a barcode that only branch 2 has) shows "not found" and opens nothing. */
    @Test
    public void produtoDesconhecidoNaFilialNaoAbreOsDados() {
        BuscaProdutoActivity busca = abrirBusca();
        assertNull(buscar(busca, "27891000100107"));
        assertEquals(busca.getString(R.string.produto_nao_encontrado), mensagens().get(mensagens().size() - 1));
        assertNull(shadowOf(busca).getNextStartedActivity());
    }

    /** An emptied field gets "Este campo é obrigatório" and nothing is sent. */
    @Test
    public void campoVazioImpedeSalvar() {
        DadosLogisticosActivity dados = abrirProduto("1001");
        JsonObject antes = gravado(servidor, "1", "1001").deepCopy();

        digitar(dados.pesoLiquidoUnidadeMaster, "");
        salvar(dados);

        assertEquals("Este campo é obrigatório", dados.pesoLiquidoUnidadeMaster.getError().toString());
        assertFalse(dados.isFinishing());
        assertEquals(antes, gravado(servidor, "1", "1001"));
    }

    /** A value past its precision (height 4.6) shows the precision dialog and nothing is sent. */
    @Test
    public void valorAlemDaPrecisaoImpedeSalvar() {
        DadosLogisticosActivity dados = abrirProduto("1001");
        JsonObject antes = gravado(servidor, "1", "1001").deepCopy();

        digitar(dados.alturaUnidadeVenda, "12345.5");
        salvar(dados);

        assertTrue(mensagens().get(mensagens().size() - 1).endsWith("4 Inteiros e 6 Casas decimais"));
        assertFalse(dados.isFinishing());
        assertEquals(antes, gravado(servidor, "1", "1001"));
    }

    /** The server refuses a box barcode that belongs to another product: its message shows, the screen stays, nothing changes. */
    @Test
    public void codigoDeBarrasDeOutroProdutoERecusado() {
        DadosLogisticosActivity dados = abrirProduto("1001");
        JsonObject antes = gravado(servidor, "1", "1001").deepCopy();

        digitar(dados.codigoBarrasCaixa, "17891000300302");
        salvar(dados);

        Wait.until("the refusal", () -> mensagens().contains("Não foi possível aplicar as alterações realizadas"));
        assertTrue(mensagens().contains("O código de barras 17891000300302 já pertence ao produto 1003"));
        assertFalse(dados.isFinishing());
        assertEquals(antes, gravado(servidor, "1", "1001"));
    }

    /** The packaging editor asks for the barcode first; an incomplete packaging is not returned. */
    @Test
    public void embalagemSemCodigoDeBarrasNaoVolta() {
        DadosLogisticosActivity dados = abrirProduto("1001");
        EmbalagemActivity editor = abrirEditor(dados, dados.findViewById(R.id.activity_dados_logisticos_botao_adicionar_embalagem));
        preencherEmbalagem(editor, "", "PALETE", "PL", "144");
        editor.botaoConfirmar.performClick();

        assertEquals("Código de barras obrigatório", editor.codigoBarras.getError().toString());
        assertFalse(editor.isFinishing());
    }

    /** Back in the editor keeps the packaging being edited (it was taken off the list), and adds nothing when adding. */
    @Test
    public void voltarNoEditorMantemAEmbalagem() {
        DadosLogisticosActivity dados = abrirProduto("1001");

        EmbalagemActivity editando = abrirEditor(dados, linha(dados, 0).findViewById(R.id.card_embalagem_editar));
        assertEquals(1, linhas(dados));
        editando.codigoBarras.setText("7891000100999");
        editando.onBackPressed();
        devolver(dados, editando);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editando).getResultCode());

        EmbalagemActivity incluindo = abrirEditor(dados, dados.findViewById(R.id.activity_dados_logisticos_botao_adicionar_embalagem));
        incluindo.onBackPressed();
        devolver(dados, incluindo);

        assertEquals("2 embalagens", dados.totalEmbalagens.getText().toString());
        salvar(dados);
        Wait.until("the save to close the screen", dados::isFinishing);
        assertEquals("[\"FARDO\",\"UNIDADE\"]", nomes(gravado(servidor, "1", "1001")));
        assertEquals("7891000100103", gravado(servidor, "1", "1001").getAsJsonArray("embalagens").get(1).getAsJsonObject().get("codigoBarras").getAsString());
    }

    private static String nomes(JsonObject dados) {
        com.google.gson.JsonArray nomes = new com.google.gson.JsonArray();
        dados.getAsJsonArray("embalagens").forEach(e -> nomes.add(e.getAsJsonObject().get("embalagem")));
        return nomes.toString();
    }
}
