package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The user's steps through the audit screens that the tests repeat. */
final class Auditar {

    /** A handheld terminal's screen, tall enough for the lists the tests read. */
    static final String TELA = "w360dp-h640dp";

    private Auditar() {
    }

    /** Logs in, taps the "Auditar" tile of the menu and opens the audit selection it starts. */
    static SelecionarAuditoriaActivity pelaTelaDoMenu() {
        return abrir(SelecionarAuditoriaActivity.class, Backend.peloMenu("operador", "1234", "Auditar"));
    }

    /** From the menu, the card "nova auditoria". */
    static IniciarAuditoriaActivity novaAuditoria() {
        SelecionarAuditoriaActivity selecao = pelaTelaDoMenu();
        selecao.findViewById(R.id.card_nova_auditoria).performClick();
        return abrir(IniciarAuditoriaActivity.class, proxima(selecao));
    }

    /** From the menu, the card "manutenção", the audit's number typed and Iniciar pressed. */
    static IniciarManutencaoActivity retomar(String numero) {
        SelecionarAuditoriaActivity selecao = pelaTelaDoMenu();
        selecao.findViewById(R.id.card_manutencao).performClick();
        IniciarManutencaoActivity tela = abrir(IniciarManutencaoActivity.class, proxima(selecao));
        ((EditText) tela.findViewById(R.id.manutencao_auditoria_numero)).setText(numero);
        tela.findViewById(R.id.manutencao_auditoria_iniciar).performClick();
        return tela;
    }

    /** The audit screen of an audit resumed from maintenance. */
    static AuditoriaActivity telaDaAuditoria(String numero) {
        IniciarManutencaoActivity tela = retomar(numero);
        return abrir(AuditoriaActivity.class, proxima(tela));
    }

    /** Types the plate and presses Iniciar. */
    static void informarPlaca(IniciarAuditoriaActivity tela, String placa) {
        ((EditText) tela.findViewById(R.id.placa_do_veiculo)).setText(placa);
        tela.findViewById(R.id.botao_iniciar_auditoria).performClick();
    }

    /** Waits until the load list shows these load codes, in order. */
    static RecyclerView aguardarCarregamentos(IniciarAuditoriaActivity tela, String... codigos) {
        RecyclerView lista = tela.findViewById(R.id.lista_carregamentos_veiculo);
        esperar("the loads " + String.join(",", codigos), () -> lista.getVisibility() == View.VISIBLE
                && lista.getAdapter() != null && lista.getChildCount() == codigos.length
                && String.join(",", codigos).equals(textos(lista, R.id.txt_codigo_carregamento)));
        return lista;
    }

    /** Ticks the load shown in that row. */
    static void marcar(RecyclerView lista, int linha) {
        lista.getChildAt(linha).findViewById(R.id.checkbox_item_carregamento).performClick();
    }

    /** Types a code (or hands back a scan) in the audit screen and presses Enter. */
    static void lerCodigo(AuditoriaActivity tela, String codigo) {
        EditText campo = tela.findViewById(R.id.auditoria_conferencia_barcode);
        campo.setText(codigo);
        campo.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The texts of a view in each row of a list, joined by commas. */
    static String textos(RecyclerView lista, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((TextView) lista.getChildAt(i).findViewById(id)).getText().toString().trim());
        }
        return s.toString();
    }

    static <T extends Activity> T abrir(Class<T> classe, Intent intent) {
        assertNotNull("no screen was opened", intent);
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    /** Waits for the screen that the activity starts. */
    static Intent proxima(Activity activity) {
        return Wait.nextScreen(activity);
    }

    /** Like Wait.until, and lets the frames (layout of lists and pages) run too. */
    static void esperar(String oQue, java.util.function.BooleanSupplier condicao) {
        Wait.untilFrames(oQue, condicao);
    }

    /** Waits for a message dialog other than the one given (progress dialogs aside) and returns its message. */
    static String dialogo(Dialog anterior) {
        esperar("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != anterior && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog that responder answered last: the one a following dialog replaces. */
    static Dialog respondido;

    /** Waits for a new dialog, returns its message and presses its positive button (Ok/Sim). */
    static String responder(Dialog anterior) {
        String mensagem = dialogo(anterior);
        respondido = ShadowDialog.getLatestDialog();
        ((AlertDialog) respondido).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return mensagem;
    }

    static JsonObject auditoria(Servidor s, long numero) {
        JsonObject a = Servidor.buscar(s.dados.getAsJsonArray("auditorias"), "numero", numero);
        assertNotNull("audit " + numero + " on the server", a);
        return a;
    }

    static BigDecimal conferido(Servidor s, long numero, long produto) {
        for (JsonElement e : auditoria(s, numero).getAsJsonArray("itens")) {
            if (e.getAsJsonObject().get("codigo").getAsLong() == produto) {
                return e.getAsJsonObject().get("qtdConferida").getAsBigDecimal();
            }
        }
        throw new AssertionError("product " + produto + " not in audit " + numero);
    }
}
