/*
 * Walks the screen that starts an audit: a plate is typed, the vehicle's loads are listed and
 * ticked, and the audit screen opens for the new audit. The tests check both what the screens show
 * and what the test server stores, including refusals that must leave no new audit behind. The new
 * audit gets number 702.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.Veiculo;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** A1: start an audit by vehicle plate, and the plate and load rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Auditar.TELA)
public class AuditoriaIniciarTest {

    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        servidor.parar();
    }

    @Test
    public void placaMostraCarregamentosEIniciaAuditoriaComOsEscolhidos() {
        IniciarAuditoriaActivity tela = Auditar.novaAuditoria();
        // The plate is typed in lower case with a hyphen; the audit screen later shows it as
        // ABC1D23.
        Auditar.informarPlaca(tela, "abc-1d23");
        // Waits until loads 5001 and 5002 are listed, then ticks both so that the new audit covers
        // them.
        RecyclerView lista = Auditar.aguardarCarregamentos(tela, "5001", "5002");
        Auditar.marcar(lista, 0);
        Auditar.marcar(lista, 1);
        tela.findViewById(R.id.botao_iniciar_auditoria).performClick();

        AuditoriaActivity auditoria = Auditar.abrir(AuditoriaActivity.class, Auditar.proxima(tela));
        assertEquals("Auditoria: 702", auditoria.getSupportActionBar().getTitle().toString());
        assertEquals("ABC1D23", ((TextView) auditoria.findViewById(R.id.auditoria_conferencia_placa_textview)).getText().toString());
        RecyclerView itens = auditoria.findViewById(R.id.listItens);
        // Waits for more than one row to be laid out, then counts through the adapter, which holds
        // all five items even when fewer rows are on screen.
        Auditar.esperar("the audit's items", () -> itens.getChildCount() > 1);
        assertEquals(5, itens.getAdapter().getItemCount());
        assertTrue(Auditar.textos(itens, R.id.txtProduto).startsWith("1001 - ARROZ TIPO 1 5KG,1002 - FEIJAO CARIOCA 1KG"));

        JsonObject criada = Auditar.auditoria(servidor, 702);
        assertEquals("ABERTA", criada.get("status").getAsString());
        // The stored audit is open, lists the two ticked loads in order, and its first item has an
        // expected quantity of 18.
        assertEquals("[5001,5002]", criada.get("carregamentos").toString());
        assertEquals(new BigDecimal("18"), criada.getAsJsonArray("itens").get(0).getAsJsonObject().get("qtdEsperada").getAsBigDecimal());
    }

    @Test
    public void placaVaziaCurtaOuDesconhecidaERecusada() {
        IniciarAuditoriaActivity tela = Auditar.novaAuditoria();
        // Three plates are refused in turn: an empty one, one too short for the format, and a
        // well-formed but unknown one, whose message names the plate.
        Auditar.informarPlaca(tela, "");
        assertEquals(tela.getString(R.string.informe_placa), Auditar.responder(null));
        Dialog anterior = ShadowDialog.getLatestDialog();
        Auditar.informarPlaca(tela, "ABC12");
        assertEquals(tela.getString(R.string.placa_formato_invalido), Auditar.responder(anterior));
        anterior = ShadowDialog.getLatestDialog();
        Auditar.informarPlaca(tela, "ZZZ9999");
        assertEquals("Veículo não encontrado para a placa ZZZ9999.", Auditar.responder(anterior));
        // After the refusals, neither the vehicle spinner nor the load list is shown.
        assertEquals(View.GONE, tela.findViewById(R.id.codigos_veiculo_informado).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.lista_carregamentos_veiculo).getVisibility());
    }

    @Test
    public void semCarregamentoMarcadoNaoIniciaEOutroVeiculoDaPlacaMostraOsSeus() {
        IniciarAuditoriaActivity tela = Auditar.novaAuditoria();
        Auditar.informarPlaca(tela, "ABC1D23");
        Auditar.aguardarCarregamentos(tela, "5001", "5002");
        // Pressing start with no load ticked shows a message, and the server gets no audit 702.
        tela.findViewById(R.id.botao_iniciar_auditoria).performClick();
        assertEquals(tela.getString(R.string.selecione_um_carregamento_disponivel), Auditar.responder(null));
        assertEquals(null, Servidor.buscar(servidor.dados.getAsJsonArray("auditorias"), "numero", 702));

        // This plate belongs to more than one vehicle; choosing the second one, vehicle 11, lists
        // its own load, 5003.
        Spinner veiculos = tela.findViewById(R.id.codigos_veiculo_informado);
        assertEquals("11 - CARRETA BAU", ((Veiculo) veiculos.getItemAtPosition(1)).getCodigo() + " - "
                + ((Veiculo) veiculos.getItemAtPosition(1)).getDescricao());
        veiculos.setSelection(1);
        Auditar.aguardarCarregamentos(tela, "5003");
    }
}
