/*
 * Shows, in a non-cancelable dialog, the getLoteOriginal() values of received items that match the
 * current product code and have isItemDesdobrado() false, and lets the user pick several through
 * DesdobramentoLoteAdapter. The flow runs instance() then show(), after which onCreate registers
 * with EventBus and onCreateView binds the views and fills the list. Each pick in the adapter
 * posts an event that atualiza turns into the picked count. confirmar passes the picked lots to
 * DesdobramentoLoteEvent and closes, the back key opens a warning whose callback closes, and a
 * BackFragmentEvent closes at once.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.lote;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.recebimento.RecebimentoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.BackFragmentEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.math.BigDecimal;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.LoteDesdobramentoDialogFragmentBinding;

/**
 * Dialog for choosing original lots of the current product. It must be built through instance(),
 * which sets registro, recebimento and event. Rebuilt by the system without them, it closes.
 */
public class DesdobramentoLoteFragment extends DialogFragment {

    private static final String TAG = "DesdobrarLoteFragment";

    /**
     * Set by the four-argument instance(), but onCreateView replaces it with registro.getItem()
     * before any use.
     */
    private Item item;
    private DesdobramentoLoteEvent event;
    private DesdobramentoLoteAdapter adapter;
    private Recebimento recebimento;
    private RegistroRecebimento registro;
    private RecebimentoService service;
    private BigDecimal restante;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
        // Registered before the view exists so atualiza can receive counts; onDestroyView undoes
        // it.
        EventBus.getDefault().register(this);
        service = new RecebimentoService();
        // Back and outside taps do not close it on their own; back is handled by clickVoltar
        // instead.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the system, the dialog has lost the item and what confirming reports to, so
        // it closes and the user confirms the item again.
        if (registro == null) {
            dismiss();
            return null;
        }
        // Must run first, because everything below uses the view fields it fills.
        vincularTela(inflater, container);

        RelativeLayout root = binding.getRoot();
        getDialog().setTitle(R.string.lbl_selecionar_lote_desdobramento);
        getDialog().setOnKeyListener(clickVoltar());

        // The adapter is built with an empty selection, so the picked count starts at zero.
        txtQtdLoteSelecionado.setText("0");
        this.item = registro.getItem();

        loadLotes();
        return root;
    }

    LoteDesdobramentoDialogFragmentBinding binding;

    AppCompatTextView lblProduto;
    RecyclerView listLotes;
    AppCompatTextView txtQtdLoteSelecionado;
    AppCompatTextView txtQtdLotes;

    private void vincularTela(LayoutInflater inflater, ViewGroup container){
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container){
        this.binding = LoteDesdobramentoDialogFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela(){
        lblProduto = binding.lblProduto;
        listLotes = binding.listLotes;
        txtQtdLoteSelecionado = binding.txtQtdLoteSelecionado;
        txtQtdLotes = binding.txtQtdLotes;
    }

    /**
     * Drops view references once the view is gone so the fragment does not hold them past
     * onDestroyView.
     */
    private void limparVinculoBinding(){
        this.lblProduto = null;
        this.listLotes = null;
        this.txtQtdLoteSelecionado = null;
        this.txtQtdLotes = null;
        ActivityUtils.clearBinding(this.binding);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onDestroyView unregisters, so a rebuilt and resumed view needs registering again. The
        // check avoids a second register of the same subscriber, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view fields are cleared so no update event reaches atualiza with
        // null views.
        EventBus.getDefault().unregister(this);
        limparVinculoBinding();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backFragmentt(BackFragmentEvent event){
        this.dismiss();
    }

    void onClickBtnConfirmar(){
        confirmar();
    }

    void confirmar(){
        try{
            BigDecimal qtd = BigDecimal.valueOf(adapter.selecionados().size());
            // notEmpty throws with this message for an empty list. The catch shows it in an alert
            // and the dialog stays open for another try.
            Validate.notEmpty(adapter.selecionados(), "Selecione o(s) lote(s)");
            Validate.isTrue(qtd.compareTo(BigDecimal.ZERO) != 0, "Selecione o(s) lote(s)");
            // addLotes receives the adapter's own list object, not a copy.
            event.addLotes(adapter.selecionados());
            dismiss();
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage() + " ..", getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atualiza(AtualizarLotesDesdobramentoEvent event) {
        try {
            int qtd = adapter.selecionados().size();
            txtQtdLoteSelecionado.setText(String.valueOf(qtd));
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    private DialogInterface.OnKeyListener clickVoltar(){
        return (dialog, keyCode, event) -> {
            // Only the key-down half is acted on, so one press opens one warning, not two.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Closing waits for the user's answer in the warning dialog.
                ActivityUtils.avisoDialog((dialog1, which) -> dismiss(), (AppCompatActivity) getActivity());
                return true; // capturou o evento
            }
            return false; // o evento não foi capturado
        };
    }

    private void loadLotes(){
        lblProduto.setText(item.getDescricao());
        this.loadLotesTela();
    }

    protected void loadLotesTela(){
        // Lots keep the order in which recebimento lists its items.
        Stream<String> lotes = lotesOriginais();
        listLotes.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh adapter with no preselected lots, so each load starts with nothing picked.
        this.adapter = new DesdobramentoLoteAdapter(getActivity(), lotes.collect(Collectors.toList()));
        // Total rows, repeats included, shown next to the picked count.
        txtQtdLotes.setText(String.valueOf(adapter.quantidadeLotes()));
        listLotes.setHasFixedSize(true);
        listLotes.setAdapter(this.adapter);
    }

    /**
     * Keeps items with the product code of registro.getItem() that are not already desdobrados,
     * one entry per item. A repeated loteOriginal therefore appears more than once.
     */
    private Stream<String> lotesOriginais(){
        return Stream.of(recebimento.getItens())
                .filter(s -> !s.isItemDesdobrado() && s.getCodigo().equals(registro.getItem().getCodigo()))
                .map(r -> r.getLoteOriginal());
    }

    public void show(FragmentManager fragmentManager) {
        // Checking the tag skips a second show while one with the same tag is already attached,
        // for example after a double tap on the opening control.
        if(fragmentManager.findFragmentByTag(TAG) == null) {
            this.show(fragmentManager, TAG);
        }
    }

    /**
     * All three must be non-null: onCreateView reads registro, lotesOriginais reads recebimento
     * and confirmar calls event.
     */
    public static DesdobramentoLoteFragment instance(Recebimento recebimento, DesdobramentoLoteEvent event, RegistroRecebimento registro){
        DesdobramentoLoteFragment fragment = new DesdobramentoLoteFragment();
        fragment.recebimento = recebimento;
        fragment.registro = registro;
        fragment.event = event;
        return fragment;
    }

    /**
     * Same as above plus item, which onCreateView overwrites from registro.
     */
    public static DesdobramentoLoteFragment instance(Recebimento recebimento, DesdobramentoLoteEvent event, RegistroRecebimento registro, Item item){
        DesdobramentoLoteFragment fragment = new DesdobramentoLoteFragment();
        fragment.recebimento = recebimento;
        fragment.registro = registro;
        fragment.event = event;
        fragment.item = item;
        return fragment;
    }
}
