/*
 * Non-cancelable dialog that lists items and hands the one the user picks to a
 * SelectTipoEmbalagemEvent. instance() stores the context, list and event that show() and
 * onCreateView later read; a fragment built with the bare constructor has them null. onCreateView
 * inflates the binding, installs the back-key handler and builds the adapter over the list, and
 * the adapter calls clickConfirmar as soon as a card is selected. Binding references are cleared
 * again in onDestroyView.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_tipo_embalagem;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SelecionarTipoEmbalagemFragmentBinding;

public class SelecionarTipoEmbalagemFragment extends DialogFragment {
    private static final String TAG = "SelecionarItemFragment";

    SelecionarTipoEmbalagemFragmentBinding binding;
    RecyclerView listItens;
    private SelecionarTipoEmbalagemAdapter adapter;
    private SelectTipoEmbalagemEvent event;
    private List<ItemRecebimento> itens;
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        vincularTela(inflater, container);
        // The dialog is not cancelable, so this handler is the only way the back key leads to
        // closing it.
        getDialog().setOnKeyListener(clickVoltar());
        loadItens();
        return binding.getRoot();
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = SelecionarTipoEmbalagemFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        listItens = binding.listItens;
    }

    private void limparVinculoBinding() {
        listItens = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onDestroyView() {
        limparVinculoBinding();
        super.onDestroyView();
    }

    /**
     * Passes the chosen item to the event and closes the dialog. Any exception, including
     * Validate's when nothing is selected, still closes it, logs it and shows its message in an
     * alert.
     */
    public void clickConfirmar() {
        try {
            ItemRecebimento selecionado = adapter.selecionado();
            event.onSelectItem(selecionado);
            dismiss();
        } catch (Exception e) {
            dismiss();
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), this.getActivity());
        }
    }

    public void show(FragmentManager fragmentManager) {
        // Checking the tag first keeps repeated calls from stacking copies of the dialog; the
        // alert sound plays only when a new one is shown.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            show(fragmentManager, TAG);
            ActivityUtils.playAlert(context);
        }
    }

    private void loadItens() {
        listItens.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelecionarTipoEmbalagemAdapter(getActivity(), itens, this);
        listItens.setHasFixedSize(true);
        listItens.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialog, keyCode, event) -> {
            // Only the key-down of back is consumed; its key-up and all other keys return false
            // and pass through. The dialog closes only when the callback handed to avisoDialog
            // runs dismiss.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                ActivityUtils.avisoDialog((dialogInterface, which) -> dismiss(), (AppCompatActivity) getActivity());
                return true;
            }
            return false;
        };
    }

    /**
     * The fields are set straight on the new object, so they live only as long as this instance.
     */
    public static SelecionarTipoEmbalagemFragment instance(Context context, List<ItemRecebimento> itens,
                                                           SelectTipoEmbalagemEvent event) {

        SelecionarTipoEmbalagemFragment fragment = new SelecionarTipoEmbalagemFragment();
        fragment.context = context;
        fragment.itens = itens;
        fragment.event = event;
        return fragment;
    }
}
