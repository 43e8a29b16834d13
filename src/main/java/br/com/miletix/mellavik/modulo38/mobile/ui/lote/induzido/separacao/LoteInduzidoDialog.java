/*
 * Shows the induced lots of an order separation's items in a non-cancelable dialog, with
 * quantities summed per lot. onCreateView takes the separation from instance, or else from the
 * hosting SeparacaoPedidoActivity, and binds the views. loadItens then keeps only items with
 * induced lots and fills the lot map, and loadLotes hands both to a LoteInduzidoAdapter. The map
 * is a single LinkedHashMap kept for the fragment's life and shared by reference with the adapter.
 * The back key asks for confirmation before the dialog closes.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.induzido.separacao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoPedido;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.LoteInduzidoDialogBinding;

public class LoteInduzidoDialog extends DialogFragment {

    private static final String TAG = "LoteInduzidoDialog";

    /**
     * Set in criarVinculoBinding and released in onDestroyView, so it is only usable between those
     * two calls.
     */
    LoteInduzidoDialogBinding binding;

    RecyclerView listLotes;

    private SeparacaoPedido separacao;
    private List<ItemSeparacao> itens = new ArrayList<>();
    /**
     * Created once and refilled in place, so the adapter built in loadLotes reads this same map;
     * insertion order sets the row order.
     */
    private Map<String, BigDecimal> lotes = new LinkedHashMap<>();

    public LoteInduzidoDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is non-cancelable, so the back key and outside touches do not dismiss it
        // directly; the key listener set in onCreateView handles back instead.
        setCancelable(false);

        int style = STYLE_NORMAL;
        int theme = R.style.DialogTheme;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a SeparacaoPedidoActivity, or this cast throws ClassCastException.
        if (separacao == null) {
            separacao = ((SeparacaoPedidoActivity) getActivity()).getSeparacao();
        }
        vincularTela(inflater, container);
        RelativeLayout root = binding.getRoot();
        getDialog().setOnKeyListener(clickVoltar());
        getDialog().setTitle(titulo());
        // loadItens must run before loadLotes, because the adapter receives the itens list that
        // loadItens reassigns. listLotes must already be bound by vincularTela.
        loadItens();
        loadLotes();

        return root;
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = LoteInduzidoDialogBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        listLotes = binding.listLotes;
    }

    private void limparVinculoBinding() {
        listLotes = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onDestroyView() {
        limparVinculoBinding();
        super.onDestroyView();
    }

    private String titulo() {
        return "Lotes Induzidos";
    }

    public void show(FragmentManager fragmentManager) {
        // Shows the dialog only when no fragment with this tag is already in the manager, so
        // repeated calls do not stack copies.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            show(fragmentManager, TAG);
        }
    }

    void onClickBtnFechar() {
        clickFechar();
    }

    void clickFechar() {
        dismiss();
    }

    private void loadLotes() {
        listLotes.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLotes.setHasFixedSize(true);
        listLotes.setAdapter(new LoteInduzidoAdapter(getActivity(), itens, lotes));
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialog, keyCode, event) -> {
            // Both the down and up events of the back key are consumed, so the system never
            // handles back. The warning appears only on the up event, once per press, and its
            // listener dismisses this dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    ActivityUtils.avisoDialog((dialogInterface, i) -> dismiss(), (AppCompatActivity) getActivity());
                }
                return true;
            } else {
                return false;
            }
        };
    }

    /**
     * loadItens dereferences separacao. A dialog rebuilt by the system through the no-arg
     * constructor takes it from its host in onCreateView.
     */
    public static LoteInduzidoDialog instance(SeparacaoPedido separacao) {
        LoteInduzidoDialog dialog = new LoteInduzidoDialog();
        dialog.separacao = separacao;
        return dialog;
    }

    private void loadItens() {
        // Keeps only the items flagged as having induced lots; lotes then sums their lot
        // quantities into the shared map.
        itens = Stream.of(separacao.getItens()).filter(AbstractItemLogistica::isPossuiLoteInduzido).collect(Collectors.toList());
        lotes(itens);
    }

    private Map<String, BigDecimal> lotes(List<ItemSeparacao> itens) {
        // When two items share a lot key, their quantities are summed. The key keeps its first
        // position. The map is cleared first, so running this again on a new view does not grow it.
        lotes.clear();
        for (ItemSeparacao item : itens) {
            for (Map.Entry<String, BigDecimal> e : item.lotesInduzidos().entrySet()) {
                BigDecimal atual = lotes.get(e.getKey());
                lotes.put(e.getKey(), atual == null ? e.getValue() : atual.add(e.getValue()));
            }
        }
        return lotes;
    }
}
