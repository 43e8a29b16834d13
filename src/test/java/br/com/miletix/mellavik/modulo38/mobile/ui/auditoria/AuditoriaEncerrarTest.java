/*
 * Drives the menu of audit 701's screen through re-checking, finishing and cancelling, answers
 * each confirmation and then reads the audit's stored state. Each action shows a confirmation and
 * then a success message. The next screen is opened from the intent that the previous screen
 * started.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** A4: re-check, finish or cancel an audit from its screen's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Auditar.TELA)
public class AuditoriaEncerrarTest {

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
    public void reconferirZeraAsContagensEFinalizarFechaAAuditoria() {
        AuditoriaActivity tela = Auditar.telaDaAuditoria("701");
        shadowOf(tela).clickMenuItem(R.id.reconferir);
        // Re-checking asks for confirmation first and then reports success; after that the stored
        // count of 1002 is zero, down from 10.
        assertEquals(tela.getString(R.string.confirmacao_reconferencia_auditoria), Auditar.responder(null));
        assertEquals(tela.getString(R.string.reconferencia_iniciada_sucesso), Auditar.responder(Auditar.respondido));
        assertEquals(BigDecimal.ZERO, Auditar.conferido(servidor, 701, 1002));

        // Re-checking reopens the audit screen, and all three of its rows now show 0.0.
        AuditoriaActivity reconferencia = Auditar.abrir(AuditoriaActivity.class, Auditar.proxima(tela));
        RecyclerView itens = reconferencia.findViewById(R.id.listItens);
        Auditar.esperar("the audit's items", () -> itens.getChildCount() == 3);
        assertEquals("0.0,0.0,0.0", Auditar.textos(itens, R.id.txtConferido));

        // The last dialog is kept so that the finish confirmation is read apart from the re-check
        // messages.
        Dialog anterior = ShadowDialog.getLatestDialog();
        shadowOf(reconferencia).clickMenuItem(R.id.finalizar);
        assertEquals(tela.getString(R.string.confirmacao_finalizar_auditoria), Auditar.responder(anterior));
        assertEquals(tela.getString(R.string.auditoria_finalizada_sucesso), Auditar.responder(Auditar.respondido));
        // Finishing leads to the audit-selection screen, and the server stores the audit as
        // FINALIZADA with divergente set.
        Auditar.abrir(SelecionarAuditoriaActivity.class, Auditar.proxima(reconferencia));
        assertEquals("FINALIZADA", Auditar.auditoria(servidor, 701).get("status").getAsString());
        assertTrue(Auditar.auditoria(servidor, 701).get("divergente").getAsBoolean());
    }

    @Test
    public void cancelarFechaAAuditoriaELiberaSeusCarregamentos() {
        AuditoriaActivity tela = Auditar.telaDaAuditoria("701");
        shadowOf(tela).clickMenuItem(R.id.cancelar);
        assertEquals(tela.getString(R.string.confirmacao_cancelamento_auditoria), Auditar.responder(null));
        assertEquals(tela.getString(R.string.auditoria_cancelada_sucesso), Auditar.responder(Auditar.respondido));
        assertEquals("CANCELADA", Auditar.auditoria(servidor, 701).get("status").getAsString());

        // After the cancel, a new audit for audit 701's plate XYZ9876 lists loads 5004 and 5005 as
        // available.
        SelecionarAuditoriaActivity selecao = Auditar.abrir(SelecionarAuditoriaActivity.class, Auditar.proxima(tela));
        selecao.findViewById(R.id.card_nova_auditoria).performClick();
        IniciarAuditoriaActivity nova = Auditar.abrir(IniciarAuditoriaActivity.class, Auditar.proxima(selecao));
        Auditar.informarPlaca(nova, "XYZ9876");
        Auditar.aguardarCarregamentos(nova, "5004", "5005");
    }
}
