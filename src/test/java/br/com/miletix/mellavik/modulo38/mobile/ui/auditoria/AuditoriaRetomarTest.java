/*
 * Drives the screen that reopens an existing audit by its number, and the audit screen it leads
 * to. An open audit is opened with the manutencao extra set and shows the counts already stored.
 * Invalid, unknown and closed numbers each raise a message and start no screen.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** A2: resume an audit by its number ("manutenção"), and the numbers it refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Auditar.TELA)
public class AuditoriaRetomarTest {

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
    public void numeroDaAuditoriaAbreAsQuantidadesJaConferidas() {
        IniciarManutencaoActivity manutencao = Auditar.retomar("701");
        Intent aberta = Auditar.proxima(manutencao);
        // The extra is checked on the intent before that intent is used to open the audit screen.
        assertTrue(aberta.getBooleanExtra("manutencao", false));
        AuditoriaActivity tela = Auditar.abrir(AuditoriaActivity.class, aberta);

        assertEquals("Auditoria: 701", tela.getSupportActionBar().getTitle().toString());
        assertEquals("XYZ9876", ((TextView) tela.findViewById(R.id.auditoria_conferencia_placa_textview)).getText().toString());
        RecyclerView itens = tela.findViewById(R.id.listItens);
        // The three rows show what was already counted: 10 for 1002 and nothing for the other two.
        Auditar.esperar("the audit's items", () -> itens.getChildCount() == 3);
        assertEquals("1002 - FEIJAO CARIOCA 1KG,1801 - QUEIJO MUSSARELA PECA KG,1802 - BATATA LAVADA A GRANEL KG",
                Auditar.textos(itens, R.id.txtProduto));
        assertEquals("10.0,0.0,0.0", Auditar.textos(itens, R.id.txtConferido));
        // Opening the audit leaves its stored status unchanged.
        assertEquals("ABERTA", Auditar.auditoria(servidor, 701).get("status").getAsString());

        // Back from a resumed audit returns to the resume screen.
        tela.onBackPressed();
        assertEquals(IniciarManutencaoActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void numeroInvalidoDesconhecidoOuDeAuditoriaFechadaERecusado() {
        // Zero is refused as if no number had been given, and the field is left empty.
        IniciarManutencaoActivity tela = Auditar.retomar("0");
        assertEquals(tela.getString(R.string.informe_a_auditoria), Auditar.responder(null));
        assertEquals("", ((TextView) tela.findViewById(R.id.manutencao_auditoria_numero)).getText().toString());

        // Each dialog is kept so that the next message is read from the dialog that follows it.
        Dialog anterior = ShadowDialog.getLatestDialog();
        ((TextView) tela.findViewById(R.id.manutencao_auditoria_numero)).setText("999");
        tela.findViewById(R.id.manutencao_auditoria_iniciar).performClick();
        assertEquals("Auditoria 999 não encontrada.", Auditar.responder(anterior));

        anterior = ShadowDialog.getLatestDialog();
        ((TextView) tela.findViewById(R.id.manutencao_auditoria_numero)).setText("700");
        tela.findViewById(R.id.manutencao_auditoria_iniciar).performClick();
        // Audit 700 exists but is closed, and its status appears in the message; no screen has
        // been started after any of the three refusals.
        assertEquals("Auditoria 700 não está aberta (FINALIZADA).", Auditar.responder(anterior));
        assertEquals(null, shadowOf(tela).getNextStartedActivity());
    }
}
