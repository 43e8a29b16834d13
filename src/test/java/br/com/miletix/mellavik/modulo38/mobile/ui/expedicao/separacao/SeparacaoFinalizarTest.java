package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import static br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.Separar.*;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoDialogFragment;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** S8 a short pick finished with divergence: the cut and its reason; without a reason nothing is finished. */
@RunWith(RobolectricTestRunner.class)
public class SeparacaoFinalizarTest {

    private Servidor s;

    @Before
    public void iniciar() throws Exception {
        s = iniciarServidor();
    }

    @After
    public void parar() {
        s.parar();
    }

    /** Order 5004 with its first line picked whole and one of three of the second; Finalizar confirmed. */
    private MotivoDialogFragment finalizarComFalta(SeparacaoPedidoActivity tela) {
        separar(tela, "7891000100103", "4");
        esperar("the second item", () -> texto(tela, R.id.txtDescricaoProduto).contains("OLEO"));
        separar(tela, "7891000300305", "1");
        esperar("the short line", () -> separado(pedidoNoServidor(s, 5004), "1003").compareTo(BigDecimal.ONE) == 0);
        menu(tela, R.id.finalizar);
        // Accepting the divergence warning is what opens the reason dialog that is returned.
        Passos.ok(alerta("Separação possui itens com divergência"));
        return dialogo(tela, MotivoDialogFragment.class);
    }

    @Test
    public void s8FinalizarComDivergenciaCortaComOMotivoEscolhido() {
        SeparacaoPedidoActivity tela = pedido("5004");
        MotivoDialogFragment motivos = finalizarComFalta(tela);
        RecyclerView lista = linhas(motivos.getDialog().findViewById(R.id.listMotivos), R.id.listMotivos, 3);
        // PRODUTO AVARIADO is found by its text. Its code is expected to be 2, which is stored as
        // the cut's motivo.
        linha(lista, posicao(lista, R.id.txtDescricao, "PRODUTO AVARIADO")).performClick();
        motivos.getDialog().findViewById(R.id.btnConfirmar).performClick();

        alerta("Separação Finalizada");
        JsonObject pedido = pedidoNoServidor(s, 5004);
        assertEquals("FINALIZADA", status(pedido));
        JsonObject corte = pedido.getAsJsonArray("cortes").get(0).getAsJsonObject();
        assertEquals("1003", corte.get("codigo").getAsString());
        assertEquals(2, corte.get("quantidade").getAsInt());
        assertEquals(2, corte.get("motivo").getAsInt());
    }

    /** With multi-operator on, Falta marks the line short on the server and the screen goes on to the next item. */
    @Test
    public void s8FaltaAtribuidaPassaAoProximoItem() {
        // Multi-operator mode is a server parameter set to "1". The test then waits for the Falta
        // button to become visible before pressing it.
        multiOperador(s, "1");
        try {
            SeparacaoPedidoActivity tela = pedido("5001");
            esperar("the Falta button", () -> tela.findViewById(R.id.btnFalta).getVisibility() == android.view.View.VISIBLE);
            tela.findViewById(R.id.btnFalta).performClick();
            Passos.ok(alerta("atribuição de falta do item"));
            esperar("the next item", () -> texto(tela, R.id.txtDescricaoProduto).contains("FEIJAO"));
            // The first line of order 5001 must now carry falta true on the server.
            JsonObject linha = pedidoNoServidor(s, 5001).getAsJsonArray("itens").get(0).getAsJsonObject();
            assertEquals(true, linha.get("falta").getAsBoolean());
        } finally {
            // fecharTelas runs in finally, so the screens opened here are closed even when an
            // assertion fails.
            fecharTelas();
        }
    }

    @Test
    public void semMotivoNaoCortaNemFinaliza() {
        SeparacaoPedidoActivity tela = pedido("5004");
        MotivoDialogFragment motivos = finalizarComFalta(tela);
        linhas(motivos.getDialog().findViewById(R.id.listMotivos), R.id.listMotivos, 3);
        // Confirm is pressed without a row being chosen.
        motivos.getDialog().findViewById(R.id.btnConfirmar).performClick();

        alerta("Informe um motivo");
        // Nothing was sent: the order stays EM_SEPARACAO and has no cortes key at all.
        assertEquals("EM_SEPARACAO", status(pedidoNoServidor(s, 5004)));
        assertEquals(false, pedidoNoServidor(s, 5004).has("cortes"));
    }
}
