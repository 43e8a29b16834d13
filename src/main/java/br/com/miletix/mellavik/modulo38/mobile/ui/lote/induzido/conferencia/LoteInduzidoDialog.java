/*
 * Shows a read-only, non-cancelable dialog that lists the induced lots of an order's items with
 * their total quantity per lot. onCreateView takes the order from the host activity if instance()
 * did not set it, binds the views, then runs loadItens, which keeps only items with induced lots
 * and sums their quantities per lot, and then loadLotes, which hands the list and map to a
 * LoteInduzidoAdapter. That order matters: loadItens replaces the itens list, so the adapter has
 * to be built afterwards to see it. The close button and the back key both just dismiss the
 * dialog.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.induzido.conferencia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoActivity;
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
     * Set by instance() or, if still null, read from the host activity in onCreateView.
     */
    private Pedido conferencia;
    private List<AbstractItemLogistica> itens = new ArrayList<>();
    /**
     * A LinkedHashMap keeps lots in the order they are first met across the items, which the
     * adapter uses as row order.
     */
    private Map<String, BigDecimal> lotes = new LinkedHashMap<>();

    RecyclerView listLotes;

    LoteInduzidoDialogBinding binding;

    public LoteInduzidoDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable off, clickVoltar handles the back key.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        if (conferencia == null) {
            // The host must be a ConferenciaPedidoActivity for this cast to work.
            conferencia = ((ConferenciaPedidoActivity) getActivity()).getPedido();
        }

        vincularTela(inflater, container);
        RelativeLayout root = binding.getRoot();

        getDialog().setOnKeyListener(clickVoltar());
        getDialog().setTitle(titulo());

        // Must come before loadLotes, because the adapter is given the itens reference that
        // loadItens replaces.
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
        // Here the view references are cleared before the super call.
        limparVinculoBinding();
        super.onDestroyView();
    }

    void onClickBtnFechar() {
        clickFechar();
    }

    void clickFechar() {
        dismiss();
    }

    private String titulo() {
        return "Lotes Induzidos";
    }

    public void show(FragmentManager fragmentManager) {
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev == null) {
            show(fragmentManager, TAG);
        }
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialog, keyCode, event) -> {
            // Any back-key event closes the dialog at once, with no confirmation step.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        };
    }

    private void loadLotes() {
        listLotes.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size lets the list skip remeasuring itself when its content changes.
        listLotes.setHasFixedSize(true);
        listLotes.setAdapter(new LoteInduzidoAdapter(getActivity(), itens, lotes));
    }

    /**
     * conferencia lives in a field only, not in the arguments Bundle. A dialog rebuilt by the
     * system through the no-arg constructor takes it from its host in onCreateView.
     */
    public static LoteInduzidoDialog instance(Pedido conferencia) {
        LoteInduzidoDialog d = new LoteInduzidoDialog();
        d.conferencia = conferencia;

        return d;
    }

    private void loadItens() {
        // Only items whose isPossuiLoteInduzido is true are kept; the others are ignored for both
        // the rows and the totals.
        itens = Stream.of(conferencia.getItens())
                .filter(AbstractItemLogistica::isPossuiLoteInduzido)
                .collect(Collectors.toList());

        lotes(itens);
    }


    /**
     * Fills and returns the shared lotes field; loadItens ignores the return value because the
     * adapter reads the field itself.
     */
    private Map<String, BigDecimal> lotes(List<AbstractItemLogistica> itens) {
        // When two items share a lot key, their quantities are summed. The map is cleared first,
        // so a repeat run when the view is rebuilt does not add them again.
        lotes.clear();
        for (AbstractItemLogistica item : itens) {
            for (Map.Entry<String, BigDecimal> e : item.lotesInduzidos().entrySet()) {
                BigDecimal atual = lotes.get(e.getKey());
                // For example, item A with {L1: 2} and item B with {L1: 3, L2: 1} give L1 → 5 and
                // L2 → 1, in that order.
                lotes.put(e.getKey(), atual == null ? e.getValue() : atual.add(e.getValue()));
            }
        }
        return lotes;
    }
}
