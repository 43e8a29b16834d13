/*
 * A non-cancelable dialog that lists pending expeditions and hands the chosen one to a
 * SelectExpedicaoEvent. instance() places the context, the list and the callback straight into
 * fields. show() adds the dialog under TAG and only if no fragment with that tag is present.
 * onCreateView inflates the binding, installs the back-key handler and fills the list. A tap in
 * the adapter calls clickConfirmar, which reports the item and closes the dialog. The back key
 * closes the dialog without reporting anything.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.pendencias;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.PendenciaExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SelecionarPendenciaFragmentBinding;

public class SelecionarExpedicaoFragment extends DialogFragment {

    /**
     * Used as the fragment tag in show() and as the log tag.
     */
    private static final String TAG = "SelecionarExpedFragment";

    private Context context;
    private List<PendenciaExpedicao> pendencias;
    private SelectExpedicaoEvent event;
    private SelecionarExpedicaoAdapter adapter;

    RecyclerView listItens;
    TextView emptyMessage;
    
    SelecionarPendenciaFragmentBinding binding;

    public SelecionarExpedicaoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.DialogTheme);

        // This blocks closing by touching outside the dialog and by the system back handling. The
        // back key is handled in clickVoltar instead.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        vincularTela(inflater, container);

        // The dialog already exists here, because DialogFragment creates it before it asks for the
        // content view.
        getDialog().setOnKeyListener(clickVoltar());

        loadItens();

        return binding.getRoot();
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        // Runs only after the binding is inflated and the view fields are set from it.
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = SelecionarPendenciaFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        listItens = binding.listItens;
        emptyMessage = binding.textEmptyMessage;
    }

    private void limparVinculoBinding() {
        this.listItens = null;
        this.emptyMessage = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onDestroyView() {
        // Views are released before the superclass tears the view down, so the fields do not keep
        // a destroyed layout alive.
        limparVinculoBinding();
        super.onDestroyView();
    }

    /**
     * Called by the adapter on every tap. The dialog is dismissed on both paths. On failure, such
     * as selecionado() finding no valid index or the callback throwing, the exception is logged
     * and its message is shown over the activity.
     */
    public void clickConfirmar() {

        try {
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
        // This guard keeps a second copy from opening while one is already shown under TAG. The
        // alert call happens only when a dialog is actually added.
        if (prev == null) {
            show(fragmentManager, TAG);
            ActivityUtils.playAlert(this.context);
        }
    }

    private void loadItens() {

        listItens.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelecionarExpedicaoAdapter(getActivity(), pendencias, this);
        listItens.setHasFixedSize(true);

        // An empty or missing list never gets the adapter attached. The empty message is shown in
        // its place.
        if (this.pendencias == null || this.pendencias.isEmpty()) {
            listItens.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
        } else {
            listItens.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialog, keyCode, event) -> {

            // Only the key-down event is acted on, so the matching key-up does not dismiss twice.
            // Returning true consumes the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismiss();
                return true;
            }

            return false;
        };
    }

    void onClickBtnFechar() {
        dismiss();
    }

    /**
     * The values are set as plain fields and not as fragment arguments. An instance that the
     * system rebuilds has them all null.
     */
    public static SelecionarExpedicaoFragment instance(Context context, List<PendenciaExpedicao> pendencias, SelectExpedicaoEvent eventoSelecionarItem) {
        SelecionarExpedicaoFragment fragment = new SelecionarExpedicaoFragment();
        fragment.context = context;
        fragment.pendencias = pendencias;
        fragment.event = eventoSelecionarItem;

        return fragment;
    }
}
