/*
 * Drives the counting screen of audit 701 against a test server that is started before each test
 * and stopped after it, and checks both the rows on screen and the counts the server stores. Each
 * test opens the screen and waits for its three rows. It then feeds in codes by typing, through
 * the scanner's activity result, through a weight label or through the fractional-quantity dialog.
 * Rows start at 10 for 1002 and 0 for 1801 and 1802, so each expected figure is that starting
 * value plus what the reads add.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.QuantidadeFracionadaDialog;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** A3: count items in an audit (scan or type, multiplier, packaging factor, weighed and fractional items). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Auditar.TELA)
public class AuditoriaConferirTest {

    private Servidor servidor;

    /**
     * Every stored count the tests assert is read from this instance, which lives for one test
     * only.
     */
    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        servidor.parar();
    }

    @Test
    public void fardoLidoComMultiplicadorSomaMultiplicadorVezesFator() {
        AuditoriaActivity tela = Auditar.telaDaAuditoria("701");
        RecyclerView itens = tela.findViewById(R.id.listItens);
        // The rows appear only after loading, so the test polls until all three are laid out
        // before it touches the multiplier.
        Auditar.esperar("the audit's items", () -> itens.getChildCount() == 3);
        ((EditText) tela.findViewById(R.id.auditoria_conferencia_multiplicador_edittext)).setText("3");
        tela.findViewById(R.id.auditoria_conferencia_multiplicador_botao).performClick();
        assertEquals("X 3", texto(tela, R.id.auditoria_conferencia_multiplicador_textview));

        // The count of 1002 goes from 10 to 40: one read at multiplier 3 adds 30, so each read of
        // this code is worth 10.
        Auditar.lerCodigo(tela, "17891000200206");
        Auditar.esperar("the count", () -> Auditar.textos(itens, R.id.txtConferido).startsWith("40.0,"));
        assertEquals(new BigDecimal("40"), Auditar.conferido(servidor, 701, 1002));
        // After the read the barcode field is cleared and the multiplier falls back to X 1, so a
        // multiplier applies to one read only.
        assertEquals("", texto(tela, R.id.auditoria_conferencia_barcode));
        assertEquals("X 1", texto(tela, R.id.auditoria_conferencia_multiplicador_textview));

        tela.findViewById(R.id.fabBarcode).performClick();
        // The floating button starts the scanner activity for a result, and the test hands back
        // SCAN_RESULT itself in place of a real scan.
        ShadowActivity.IntentForResult leitura = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(BarcodeScannerActivity.class.getName(), leitura.intent.getComponent().getClassName());
        shadowOf(tela).receiveResult(leitura.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7891000200209"));
        // This read, at multiplier 1, adds only 1 to 40, unlike the 10 that the typed code adds.
        Auditar.esperar("the scanned count", () -> Auditar.textos(itens, R.id.txtConferido).startsWith("41.0,"));
        assertEquals(new BigDecimal("41"), Auditar.conferido(servidor, 701, 1002));
    }

    @Test
    public void pesadoEnviaOPesoDaEtiquetaEFracionadoPedeAQuantidade() {
        AuditoriaActivity tela = Auditar.telaDaAuditoria("701");
        RecyclerView itens = tela.findViewById(R.id.listItens);
        Auditar.esperar("the audit's items", () -> itens.getChildCount() == 3);

        // A weighed-item label puts its weight, 1.25, on row 1801 and leaves the other two rows as
        // they were.
        Auditar.lerCodigo(tela, "01078910001801053103001250");
        Auditar.esperar("the weight", () -> Auditar.textos(itens, R.id.txtConferido).equals("10.0,1.25,0.0"));
        // compareTo is used because BigDecimal.equals also compares scale, so 1.25 and 1.250 would
        // count as different.
        assertEquals(0, new BigDecimal("1.25").compareTo(Auditar.conferido(servidor, 701, 1801)));

        // A fractional item is not counted at once; it opens the quantity dialog, which is looked
        // up among the screen's fragments.
        Auditar.lerCodigo(tela, "7891000180204");
        // The one-slot array lets the lambda keep the dialog it finds, because a captured local
        // variable must be effectively final.
        DialogFragment[] quantidade = new DialogFragment[1];
        // The wait needs both the fragment and its dialog before the fields below are used.
        Auditar.esperar("the quantity dialog", () -> (quantidade[0] = dialogoDeQuantidade(tela)) != null && quantidade[0].getDialog() != null);
        ((EditText) quantidade[0].getDialog().findViewById(R.id.edtQtd)).setText("1,5");
        quantidade[0].getDialog().findViewById(R.id.btnConfirmar).performClick();
        Auditar.esperar("the fractional count", () -> Auditar.textos(itens, R.id.txtConferido).equals("10.0,1.25,1.5"));
        assertEquals(0, new BigDecimal("1.5").compareTo(Auditar.conferido(servidor, 701, 1802)));
    }

    @Test
    public void codigoForaDaAuditoriaOuDesconhecidoNaoConta() {
        AuditoriaActivity tela = Auditar.telaDaAuditoria("701");
        // A code for a product outside this audit gets the item-not-found message, while an
        // unknown code gets the invalid-code message.
        Auditar.lerCodigo(tela, "7891000100103");
        assertEquals(tela.getString(R.string.item_nao_encontrado), Auditar.responder(null));
        // The latest dialog is passed to responder so that the two messages are told apart.
        Dialog anterior = ShadowDialog.getLatestDialog();
        Auditar.lerCodigo(tela, "7899999999999");
        assertEquals(tela.getString(R.string.codigo_informado_invalido), Auditar.responder(anterior));
        // Neither read changes 1002's count of 10, and no item is added to the audit.
        assertEquals(new BigDecimal("10"), Auditar.conferido(servidor, 701, 1002));
        assertEquals(3, Auditar.auditoria(servidor, 701).getAsJsonArray("itens").size());
    }

    @Test
    public void telaRecriadaMostraOsItensEContaALeitura() {
        // The screen is built from the intent the resume screen would start and is then recreated,
        // as on a configuration change. get returns the new instance, which must reload the rows
        // and still count reads.
        ActivityController<AuditoriaActivity> controle = Robolectric.buildActivity(AuditoriaActivity.class, Auditar.proxima(Auditar.retomar("701"))).setup();
        controle.recreate();
        AuditoriaActivity tela = controle.get();
        RecyclerView itens = tela.findViewById(R.id.listItens);
        Auditar.esperar("the audit's items", () -> itens.getChildCount() == 3);
        Auditar.lerCodigo(tela, "17891000200206");
        // With the multiplier at 1, one read of this code adds 10 to the stored 10.
        Auditar.esperar("the count", () -> Auditar.textos(itens, R.id.txtConferido).startsWith("20.0,"));
        assertEquals(new BigDecimal("20"), Auditar.conferido(servidor, 701, 1002));
    }

    private static String texto(AuditoriaActivity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first QuantidadeFracionadaDialog among the screen's fragments, or null while
     * none is shown, which keeps the wait polling.
     */
    private static DialogFragment dialogoDeQuantidade(AuditoriaActivity tela) {
        for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuantidadeFracionadaDialog) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
