package br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** The steps a user takes on the logistics-data screens, shared by the tests of this package. */
final class TelasDadosLogisticos {

    private TelasDadosLogisticos() {
    }

    /** Logs in, taps the "Dados Logísticos" tile of the menu and opens the lookup screen once its branches arrive. */
    static BuscaProdutoActivity abrirBusca() {
        Intent intent = Backend.peloMenu("operador", "1234", "Dados\nLogísticos");
        assertEquals(BuscaProdutoActivity.class.getName(), intent.getComponent().getClassName());
        BuscaProdutoActivity busca = Robolectric.buildActivity(BuscaProdutoActivity.class, intent).setup().get();
        Wait.until("the user's branches", () -> busca.spnFilial.getAdapter() != null);
        return busca;
    }

    /** Types the code and presses Enter; answers the screen the app opens, or null when it stays. */
    static Intent buscar(BuscaProdutoActivity busca, String codigo) {
        int dialogos = ShadowDialog.getShownDialogs().size();
        // Robolectric keeps one stack of started screens for the whole app: start from an empty one
        while (shadowOf(busca).getNextStartedActivity() != null) {
            continue;
        }
        busca.edtBarcode.setText(codigo);
        busca.edtBarcode.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return esperarRespostaBusca(busca, dialogos);
    }

    /** Waits for the screen the lookup opens, or for a new dialog (then null). */
    static Intent esperarRespostaBusca(BuscaProdutoActivity busca, int dialogosAntes) {
        Intent[] aberta = new Intent[1];
        Wait.until("the product lookup", () -> (aberta[0] = shadowOf(busca).getNextStartedActivity()) != null
                || ShadowDialog.getShownDialogs().size() > dialogosAntes);
        return aberta[0];
    }

    static DadosLogisticosActivity abrirDados(Intent intent) {
        assertEquals(DadosLogisticosActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DadosLogisticosActivity.class, intent).setup().get();
    }

    /** The product's logistics data in branch 1, opened from the menu. */
    static DadosLogisticosActivity abrirProduto(String codigo) {
        return abrirDados(buscar(abrirBusca(), codigo));
    }

    /** Focuses the field (which commits the one left) and types the text. */
    static void digitar(TextInputEditText campo, String texto) {
        campo.requestFocus();
        campo.setText(texto);
    }

    /** Taps the "Unidade de venda" header, which takes the focus off the field being edited. */
    static void sairDoCampo(DadosLogisticosActivity dados) {
        dados.findViewById(R.id.activity_dados_logisticos_botao_unid_venda).performClick();
    }

    /** The packaging row at that position of the list. */
    static View linha(DadosLogisticosActivity dados, int posicao) {
        RecyclerView lista = dados.findViewById(R.id.activity_dados_logisticos_lista_embalagens);
        Wait.until("the packaging rows", () -> {
            lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lista.layout(0, 0, 1000, lista.getMeasuredHeight());
            return lista.findViewHolderForAdapterPosition(posicao) != null;
        });
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    static int linhas(DadosLogisticosActivity dados) {
        RecyclerView lista = dados.findViewById(R.id.activity_dados_logisticos_lista_embalagens);
        return lista.getAdapter().getItemCount();
    }

    /** Clicks what opens the packaging editor (the FAB or a row's ✎) and opens it as the app asks. */
    static EmbalagemActivity abrirEditor(DadosLogisticosActivity dados, View botao) {
        botao.performClick();
        ShadowActivity.IntentForResult aberta = iniciadaParaResultado(dados);
        assertEquals(EmbalagemActivity.class.getName(), aberta.intent.getComponent().getClassName());
        assertEquals(1, aberta.requestCode);
        return Robolectric.buildActivity(EmbalagemActivity.class, aberta.intent).setup().get();
    }

    /** The screen last started for a result, taken off both of Robolectric's stacks of started screens. */
    static ShadowActivity.IntentForResult iniciadaParaResultado(android.app.Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Hands the editor's result back to the logistics-data screen, as Android does when it closes. */
    static void devolver(DadosLogisticosActivity dados, EmbalagemActivity editor) {
        assertEquals(true, editor.isFinishing());
        shadowOf(dados).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    static void preencherEmbalagem(EmbalagemActivity editor, String codigoBarras, String nome, String unidade, String quantidade) {
        editor.codigoBarras.setText(codigoBarras);
        editor.nome.setText(nome);
        editor.unidade.setText(unidade);
        editor.quantidade.setText(quantidade);
    }

    static void salvar(DadosLogisticosActivity dados) {
        shadowOf(dados).clickMenuItem(R.id.activity_dados_logisticos_menu_salvar);
    }

    /** The texts of every dialog shown so far (title and message). */
    static List<String> mensagens() {
        List<String> textos = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView mensagem = dialog.findViewById(android.R.id.message);
            textos.add(mensagem == null ? "" : mensagem.getText().toString());
        }
        return textos;
    }

    /** The product's logistics data as the server holds it. */
    static JsonObject gravado(Servidor servidor, String filial, String codigo) {
        return servidor.dados.getAsJsonObject("dadosLogisticos").getAsJsonObject(filial).getAsJsonObject(codigo);
    }
}
