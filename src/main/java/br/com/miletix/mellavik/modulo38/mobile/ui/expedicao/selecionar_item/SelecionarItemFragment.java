/*
 * A non-cancelable dialog that lists items and hands the chosen one to a SelectItemEvent. It
 * follows the same flow as the pending-expedition dialog: instance() sets the fields, show() adds
 * it once under TAG, onCreateView binds the views and fills the list, and a tap in the adapter
 * calls clickConfirmar. Unlike that dialog, the back key first opens a notice dialog and only its
 * listener dismisses this dialog. An empty list still gets the adapter attached, with no empty
 * message.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SelecionarItemFragmentBinding;

public class SelecionarItemFragment extends DialogFragment {

    /**
     * Serves as both the fragment tag for the duplicate check in show() and the log tag.
     */
    private static final String TAG = "SelecionarItemFragment";

    private Context context;
    private List<Item> itens;
    private SelectItemEvent event;
    private SelecionarItemAdapter adapter;

    RecyclerView listItens;

    SelecionarItemFragmentBinding binding;

    public SelecionarItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.DialogTheme);

        // Outside touches and the system back handling do not close the dialog. The back key is
        // routed through clickVoltar.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rebuilt by the system, the dialog has lost its items and what a choice reports to, so it
        // closes and the user reads the code again.
        if (itens == null) {
            dismiss();
            return null;
        }

        vincularTela(inflater, container);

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
        binding = SelecionarItemFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        listItens = binding.listItens;
    }

    private void limparVinculoBinding() {
        this.listItens = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onDestroyView() {
        limparVinculoBinding();
        super.onDestroyView();
    }

    public void clickConfirmar() {

        try {
            // Throws through selecionado() when no valid index is stored. Either way the dialog is
            // dismissed, and on failure the message is logged and shown over the activity.
            this.event.onSelectItem(adapter.selecionado());
            dismiss();
        } catch (Exception erro) {
            dismiss();
            Log.e(TAG, erro.getMessage(), erro);
            ActivityUtils.alertDialog(erro.getMessage(), getActivity());
        }
    }

    public void show(FragmentManager fragmentManager) {
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        // A fragment already present under TAG stops a second dialog and its alert.
        if (prev == null) {
            show(fragmentManager, TAG);
            ActivityUtils.playAlert(this.context);
        }
    }

    private void loadItens() {

        listItens.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelecionarItemAdapter(getActivity(), this.itens, this);
        listItens.setHasFixedSize(true);
        // The adapter is attached even when the list is empty, which leaves the list blank.
        listItens.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialog, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The notice dialog's listener calls dismiss, so back only closes this dialog
                // through that second dialog. The cast requires the host activity to be an
                // AppCompatActivity.
                ActivityUtils.avisoDialog((dialogInterface, i) -> dismiss(), (AppCompatActivity) getActivity());
                return true;
            }

            return false;
        };
    }

    /**
     * The fields are set directly and not saved as arguments. A rebuilt instance has itens null,
     * which the check in onCreateView handles.
     */
    public static SelecionarItemFragment instance(Context context, List<Item> itens, SelectItemEvent eventoSelecionarItem) {
        SelecionarItemFragment fragment = new SelecionarItemFragment();
        fragment.context = context;
        fragment.itens = itens;
        fragment.event = eventoSelecionarItem;

        return fragment;
    }
}
