package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The user's steps through the inventory screens that the tests repeat. */
final class Inventariar {

    private Inventariar() {
    }

    /** Logs in as operador, taps the "Inventariar" tile of the menu and opens the list it starts. */
    static InventariosDisponiveisActivity pelaTelaDoMenu() {
        MenuActivity menu = Backend.menu("operador", "1234");
        Backend.tocar(menu, "Inventariar");
        return abrir(InventariosDisponiveisActivity.class, proxima(menu, InventariosDisponiveisActivity.class));
    }

    /** Chooses the branch in the spinner (position in the sorted list) and waits for these inventories. */
    static RecyclerView filial(InventariosDisponiveisActivity tela, int posicao, String... numeros) {
        Spinner filiais = tela.findViewById(R.id.spnFiliais);
        esperar("the branches", () -> filiais.getAdapter() != null && filiais.getAdapter().getCount() > posicao);
        RecyclerView lista = tela.findViewById(R.id.listInventarios);
        // the first branch's list first, as a user sees it: otherwise its late answer may replace the chosen one's
        esperar("the first branch's inventories", () -> lista.getAdapter() != null);
        filiais.setSelection(posicao);
        esperar("the inventories " + String.join(",", numeros), () -> lista.getAdapter() != null
                && String.join(",", numeros).equals(textos(lista, R.id.txtNumero)));
        return lista;
    }

    /** Taps the inventory's card and opens the count and location screen it starts. */
    static ContagemLocalActivity escolher(InventariosDisponiveisActivity tela, RecyclerView lista, String numero) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (numero.equals(((TextView) lista.getChildAt(i).findViewById(R.id.txtNumero)).getText().toString())) {
                lista.getChildAt(i).performClick();
            }
        }
        return abrir(ContagemLocalActivity.class, proxima(tela, ContagemLocalActivity.class));
    }

    /** Waits for the locations the screen lists, in order. */
    static RecyclerView locais(ContagemLocalActivity tela, String... nomes) {
        RecyclerView lista = tela.findViewById(R.id.listLocais);
        esperar("the locations " + String.join(",", nomes), () -> String.join(",", nomes).equals(textos(lista, R.id.local)));
        return lista;
    }

    /** Taps the location with that name. */
    static void local(RecyclerView lista, String nome) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (nome.equals(((TextView) lista.getChildAt(i).findViewById(R.id.local)).getText().toString())) {
                lista.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The card of the count number (1, 2, 3). */
    static View contagem(ContagemLocalActivity tela, int numero) {
        return tela.findViewById(numero == 1 ? R.id.primeira : numero == 2 ? R.id.segunda : R.id.terceira);
    }

    /**
     * From the menu: the branch, the inventory, the count and (when given) the location, then
     * Confirmar; returns the inventory screen with its counting page ready.
     */
    static InventarioActivity abrirContagem(int filial, String numero, int contagem, String local) {
        InventariosDisponiveisActivity disponiveis = pelaTelaDoMenu();
        RecyclerView lista = filial(disponiveis, filial, filial == 0 ? new String[]{"501", "502"} : new String[]{"601"});
        ContagemLocalActivity tela = escolher(disponiveis, lista, numero);
        RecyclerView locais = tela.findViewById(R.id.listLocais);
        esperar("the locations", () -> locais.getAdapter() != null && locais.getAdapter().getItemCount() > 0);
        contagem(tela, contagem).performClick();
        if (local != null) {
            local(locais, local);
        }
        tela.findViewById(R.id.confirmar).performClick();
        InventarioActivity inventario = abrir(InventarioActivity.class, proxima(tela, InventarioActivity.class));
        esperar("the counting page", () -> pagina(inventario) != null && pagina(inventario).getView() != null);
        return inventario;
    }

    /** The counting page (InventariarItemFragment) of the inventory screen. */
    static InventariarItemFragment pagina(InventarioActivity tela) {
        for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
            if (f instanceof InventariarItemFragment) {
                return (InventariarItemFragment) f;
            }
        }
        return null;
    }

    /** Waits until the counting page knows the parameters and permissions it asked for (checkout mode). */
    static void aguardarModo(InventariarItemFragment pagina, boolean checkout, boolean digitar) {
        esperar("the checkout parameter and permission", () ->
                campo(pagina, "INVENTARIO_CHECKOUT") == checkout && campo(pagina, "DIGITAR_QUANTIDADE_CHECKOUT") == digitar);
    }

    private static boolean campo(Object objeto, String nome) {
        try {
            Field f = objeto.getClass().getDeclaredField(nome);
            f.setAccessible(true);
            return f.getBoolean(objeto);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types a code in the barcode field and presses Enter. */
    static void lerCodigo(InventariarItemFragment pagina, String codigo) {
        EditText campo = view(pagina, R.id.edtBarcode);
        campo.setText(codigo);
        campo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the lot, the expiry and the quantity (null = leave as is) and presses Confirmar. */
    static void confirmar(InventariarItemFragment pagina, String lote, String validade, String quantidade) {
        if (lote != null) {
            ((EditText) view(pagina, R.id.edtLote)).setText(lote);
        }
        if (validade != null) {
            ((EditText) view(pagina, R.id.edtValidadeLote)).setText(validade);
        }
        if (quantidade != null) {
            ((EditText) view(pagina, R.id.edtQtd)).setText(quantidade);
        }
        view(pagina, R.id.btnConfirmar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(Fragment pagina, int id) {
        return (V) pagina.getView().findViewById(id);
    }

    static String texto(Fragment pagina, int id) {
        return ((TextView) view(pagina, id)).getText().toString();
    }

    /** The texts of a view in each row of a list, joined by commas. */
    static String textos(RecyclerView lista, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((TextView) lista.getChildAt(i).findViewById(id)).getText().toString().trim());
        }
        return s.toString();
    }

    /** The controller of the screen abrir opened last, to rebuild it as the system does. */
    static ActivityController<?> ultima;

    static <T extends Activity> T abrir(Class<T> classe, Intent intent) {
        ActivityController<T> tela = Robolectric.buildActivity(classe, intent).setup();
        ultima = tela;
        return tela.get();
    }

    /** Waits for the activity to start a screen of that class (skipping any other it started). */
    static Intent proxima(Activity activity, Class<? extends Activity> classe) {
        Intent[] aberta = new Intent[1];
        esperar(classe.getSimpleName() + " opened by " + activity.getClass().getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(classe.getName())) {
                    aberta[0] = i;
                }
            }
            return aberta[0] != null;
        });
        return aberta[0];
    }

    /** Like Wait.until, and lets the frames (layout of lists and pages) run too. */
    static void esperar(String oQue, BooleanSupplier condicao) {
        Wait.untilFrames(oQue, condicao);
    }

    /** Waits for a dialog other than the one given and returns its message. */
    static String dialogo(Dialog anterior) {
        esperar("a dialog", () -> ShadowDialog.getLatestDialog() != anterior && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for a new dialog, returns its message and presses its positive button (Ok/Sim). */
    static String responder(Dialog anterior) {
        String mensagem = dialogo(anterior);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return mensagem;
    }

    static JsonObject inventario(Servidor s, int numero) {
        JsonObject inv = Servidor.buscar(s.dados.getAsJsonArray("inventarios"), "numero", numero);
        assertNotNull("inventory " + numero + " on the server", inv);
        return inv;
    }

    /** What the server holds as counted of the product in that count, location and lot (null = none). */
    static BigDecimal contado(Servidor s, int numero, int contagem, String local, String produto, String lote) {
        synchronized (s) {
            for (JsonElement e : inventario(s, numero).getAsJsonArray("contagens")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("contagem").getAsInt() == contagem && produto.equals(c.get("produto").getAsString())
                        && Objects.equals(local, texto(c, "codigoLocal")) && Objects.equals(lote, texto(c, "lote"))) {
                    return c.get("quantidade").getAsBigDecimal();
                }
            }
        }
        return null;
    }

    static int linhasContadas(Servidor s, int numero) {
        return inventario(s, numero).getAsJsonArray("contagens").size();
    }

    private static String texto(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : null;
    }
}
