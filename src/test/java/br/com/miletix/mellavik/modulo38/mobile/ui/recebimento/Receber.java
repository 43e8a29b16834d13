package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu.ItensRecebidosFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu.ReceberItemFragment;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The steps a user takes on the receiving screens, shared by the tests of this package. */
final class Receber {

    private Receber() {
    }

    /** Logs in, taps the "Receber" tile of the menu and opens the receipt selection once its receipts arrive. */
    static IniciarRecebimentoActivity pelaTelaDoMenu() {
        IniciarRecebimentoActivity inicio = abrir(IniciarRecebimentoActivity.class, Backend.peloMenu("operador", "1234", "Receber"));
        Wait.until("the receipts of the branch", () -> inicio.listDisponiveis.getAdapter() != null
                && inicio.listDisponiveis.getAdapter().getItemCount() > 0);
        return inicio;
    }

    /** Taps the card of that receipt and opens the summary the app starts. */
    static DadosRecebimentoActivity resumo(IniciarRecebimentoActivity inicio, long numero) {
        RecyclerView lista = inicio.listDisponiveis;
        int posicao = -1;
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            if (((TextView) linha(lista, i).findViewById(R.id.txtNumero)).getText().toString().equals(String.valueOf(numero))) {
                posicao = i;
            }
        }
        linha(lista, posicao).performClick();
        return abrir(DadosRecebimentoActivity.class, proxima(inicio));
    }

    /** From the menu to the receiving screen of that receipt of branch 1 (card, then Iniciar). */
    static RecebimentoActivity receber(long numero) {
        DadosRecebimentoActivity dados = resumo(pelaTelaDoMenu(), numero);
        dados.findViewById(R.id.btnIniciar).performClick();
        RecebimentoActivity tela = abrir(RecebimentoActivity.class, proxima(dados));
        Wait.until("the receiving pages", () -> item(tela) != null && item(tela).getView() != null);
        return tela;
    }

    /** The controller of the last screen opened, for recriar. */
    private static ActivityController<? extends Activity> ultima;

    static <T extends Activity> T abrir(Class<T> classe, Intent intent) {
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        ActivityController<T> tela = Robolectric.buildActivity(classe, intent).setup();
        ultima = tela;
        return tela.get();
    }

    /** Rebuilds the last screen opened as a rotation does (its fragments are restored) and returns the new one. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recriar(T tela) {
        assertSame(tela, ultima.get());
        ultima.recreate();
        Wait.until("the rebuilt screen", () -> true);
        return (T) ultima.get();
    }

    static Intent proxima(Activity tela) {
        return Wait.nextScreen(tela);
    }

    /** The row at that position of a list, laid out as the screen would. */
    static View linha(RecyclerView lista, int posicao) {
        Wait.until("the rows of the list", () -> {
            lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lista.layout(0, 0, 1000, lista.getMeasuredHeight());
            return lista.findViewHolderForAdapterPosition(posicao) != null;
        });
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    /** Taps the row of the list whose text view (id) shows that text. */
    static void tocarLinha(RecyclerView lista, int id, String texto) {
        linha(lista, 0);
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            View linha = linha(lista, i);
            if (((TextView) linha.findViewById(id)).getText().toString().equals(texto)) {
                linha.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + texto);
    }

    /** Page 0, "a receber". */
    static ReceberItemFragment item(FragmentActivity tela) {
        return fragmento(tela, ReceberItemFragment.class);
    }

    /** Page 1, "recebidos". */
    static ItensRecebidosFragment recebidos(FragmentActivity tela) {
        return fragmento(tela, ItensRecebidosFragment.class);
    }

    static <T extends Fragment> T fragmento(FragmentActivity tela, Class<T> classe) {
        for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
            if (classe.isInstance(f) && f.isAdded()) {
                return classe.cast(f);
            }
        }
        return null;
    }

    /** Waits for the dialog fragment of that class to be shown with its view. */
    static <T extends Fragment> T dialogo(FragmentActivity tela, Class<T> classe) {
        Wait.until(classe.getSimpleName(), () -> fragmento(tela, classe) != null && fragmento(tela, classe).getView() != null);
        return fragmento(tela, classe);
    }

    static <T extends View> T campo(Fragment f, int id) {
        T view = f.getView().findViewById(id);
        assertNotNull(view);
        return view;
    }

    /** Types the code in the barcode field and presses the keyboard's action, as a user does. */
    static void digitarCodigo(FragmentActivity tela, String codigo) {
        EditText barcode = campo(item(tela), R.id.edtBarcode);
        barcode.setText(codigo);
        barcode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Wait.until("the item lookup", () -> true);
    }

    /** Fills lot, expiry (dd/MM/yyyy), quantity and damage of the loaded item; null leaves a field as it is. */
    static void preencher(FragmentActivity tela, String lote, String validade, String quantidade, String avaria) {
        ReceberItemFragment f = item(tela);
        if (lote != null) {
            ((EditText) campo(f, R.id.edtLote)).setText(lote);
        }
        if (validade != null) {
            ((EditText) campo(f, R.id.edtDataValidade)).setText(validade);
        }
        if (quantidade != null) {
            ((EditText) campo(f, R.id.edtQtd)).setText(quantidade);
        }
        if (avaria != null) {
            ((EditText) campo(f, R.id.edtAvaria)).setText(avaria);
        }
    }

    static void confirmar(FragmentActivity tela) {
        campo(item(tela), R.id.btnConfirmar).performClick();
        Wait.until("the confirmation", () -> true);
    }

    /** Waits for a shown dialog with that message (an alert, a confirmation) and answers it with its positive button. */
    static void responder(String mensagem) {
        Dialog dialogo = esperarMensagem(mensagem);
        ((AlertDialog) dialogo).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the dialog to close", () -> !dialogo.isShowing());
    }

    static Dialog esperarMensagem(String mensagem) {
        Dialog[] achado = new Dialog[1];
        Wait.until("a dialog saying " + mensagem, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView texto = d.findViewById(android.R.id.message);
                if (d.isShowing() && texto != null && texto.getText().toString().equals(mensagem)) {
                    achado[0] = d;
                    return true;
                }
            }
            return false;
        });
        return achado[0];
    }

    /** The toolbar's menu item of the screen (the options menu as the action bar holds it). */
    static android.view.MenuItem itemDoMenu(Activity tela, int id) {
        Toolbar barra = tela.findViewById(androidx.appcompat.R.id.action_bar);
        Wait.until("the options menu", () -> barra.getMenu().findItem(id) != null);
        return barra.getMenu().findItem(id);
    }

    static void esperarTexto(TextView view, String texto) {
        Wait.until("the text " + texto, () -> view.getText().toString().equals(texto));
    }

    /** The receipt as the server holds it. */
    static JsonObject recebimento(Servidor servidor, long numero) {
        for (JsonElement e : servidor.dados.getAsJsonArray("recebimentos")) {
            if (e.getAsJsonObject().get("numero").getAsLong() == numero) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("receipt " + numero);
    }

    /** The received entries of the receipt on the server. */
    static JsonArray entradas(Servidor servidor, long numero) {
        return recebimento(servidor, numero).getAsJsonArray("recebidos");
    }

    /** The received entry of that product and lot (null: without lot), or null. */
    static JsonObject entrada(Servidor servidor, long numero, String codigo, String lote) {
        for (JsonElement e : entradas(servidor, numero)) {
            JsonObject o = e.getAsJsonObject();
            String loteEntrada = o.has("lote") && !o.get("lote").isJsonNull() ? o.get("lote").getAsString() : null;
            if (o.get("codigo").getAsString().equals(codigo) && java.util.Objects.equals(lote, loteEntrada)) {
                return o;
            }
        }
        return null;
    }
}
