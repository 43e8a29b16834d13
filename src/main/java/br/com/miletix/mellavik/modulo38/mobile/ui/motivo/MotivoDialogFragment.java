/*
 * A dialog that cannot be cancelled lists the Motivo entries of one TipoMotivo through
 * MotivoAdapter and reports the chosen code when the user confirms. One of the two instance
 * factories fills its fields before show. One factory carries the atividade and filial for the
 * RECALCULO path, and the other carries a MotivoEvent that receives the code. onCreateView binds
 * the layout, sets a title by tipo, installs the back-key handler and attaches the adapter.
 * clickConfirmar then either posts a CorteEvent on the default EventBus or hands the code to the
 * MotivoEvent, and it closes the dialog only on success.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.motivo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.AtividadeExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.Motivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.TipoMotivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.motivos.MotivoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.MotivoDialogFragmentBinding;

public class MotivoDialogFragment extends DialogFragment {

    /**
     * Also serves as the fragment tag, which show uses to avoid adding the dialog twice.
     */
    private static final String TAG = "MotivoDialogFragment";
    /**
     * Decides both the dialog title and which path clickConfirmar takes: posting to the EventBus,
     * or passing the code to event.
     */
    private TipoMotivo tipo;
    private AtividadeExpedicao atividade;
    private String filial;
    private List<Motivo> motivos;

    private MotivoAdapter adapter;
    /**
     * Set only by the second factory; the non-RECALCULO path of clickConfirmar calls it.
     */
    private MotivoEvent event;

    MotivoDialogFragmentBinding binding;
    RecyclerView listMotivos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        // Back presses and outside touches do not close the dialog, so the key listener from
        // clickVoltar handles back instead.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Rebuilt by the system, the dialog has lost its motivos and what confirming reports to,
        // so it closes and the user repeats the step that opened it.
        if (tipo == null) {
            dismiss();
            return null;
        }
        vincularTela(inflater, container);

        final View view = binding.getRoot();
        if(tipo == TipoMotivo.AVARIA) {
            getDialog().setTitle("Informe o motivo da Avaria");
        } else {
            getDialog().setTitle(R.string.corte_title);
        }
        getDialog().setOnKeyListener(clickVoltar());
        loadMotivos();
        return view;
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();

        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = MotivoDialogFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        listMotivos = binding.listMotivos;
    }

    private void limparVinculoBinding() {
        this.listMotivos = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onDestroyView() {
        // Drops the view references before the framework tears down the view, so the fragment does
        // not keep the old hierarchy.
        limparVinculoBinding();
        super.onDestroyView();
    }

    void onClickBtnConfirmar() {
        clickConfirmar();
    }

    void clickConfirmar() {
        // Both paths need a selection. motivoSelecionado throws when none is chosen, the catch
        // logs the error and shows its message, and the dialog stays open for another try.
        if (tipo == TipoMotivo.RECALCULO) {
            try {
                int motivoSelecionado = adapter.motivoSelecionado();
                // The event carries the atividade, filial, chosen code and hosting activity, which
                // must be an AbstractActivity for this cast to succeed.
                EventBus.getDefault()
                        .post(new CorteEvent(atividade, filial, motivoSelecionado, (AbstractActivity) getActivity()));
                dismiss();
            } catch (Exception e) {
                Log.e("Motivo", e.getMessage(), e);
                ActivityUtils.alertDialog(e.getMessage(), getActivity());
            }
        } else {
            try {
                event.adicionarMotivo(adapter.motivoSelecionado());
                dismiss();
            } catch (Exception e) {
                Log.e("Motivo", e.getMessage(), e);
                ActivityUtils.alertDialog(e.getMessage(), getActivity());
            }
        }
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialog, keyCode, keyEvent) -> {
            // Checking ACTION_DOWN handles each press once rather than again on release. Returning
            // true consumes the key, so the dialog closes only from the warning's callback.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                ActivityUtils.avisoDialog((dialogInterface, which) -> dismiss(), (AppCompatActivity) getActivity());
                return true;
            }
            return false;
        };
    }

    public void show(FragmentManager manager) {
        // A second call is ignored while a fragment is already registered under TAG.
        if (manager.findFragmentByTag(TAG) == null) {
            super.show(manager, TAG);
        }
    }

    private void loadMotivos() {
        listMotivos.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MotivoAdapter(getActivity(), motivos);
        // Adapter changes do not alter the RecyclerView's own size, so it can skip a full relayout
        // on adapter updates.
        listMotivos.setHasFixedSize(true);
        listMotivos.setAdapter(adapter);
    }

    /**
     * Only fetches the Motivo list for the given type through MotivoService and passes it to
     * callback; it does not create or show the dialog.
     */
    public static void possuiMotivos(final TipoMotivo motivo, Callback<List<Motivo>> callback) {
        new MotivoService().buscar(motivo, callback);
    }

    /**
     * Fills the fields read by the RECALCULO path of clickConfirmar; event stays null.
     */
    public static MotivoDialogFragment instance(final AtividadeExpedicao atividade,
                                                final String fl,
                                                final TipoMotivo motivo,
                                                final List<Motivo> motivos) {
        final MotivoDialogFragment fragment = new MotivoDialogFragment();
        fragment.atividade = atividade;
        fragment.filial = fl;
        fragment.tipo = motivo;
        fragment.motivos = motivos;
        return fragment;
    }

    /**
     * Fills the fields read by the non-RECALCULO path, where the chosen code goes to
     * event.adicionarMotivo; atividade and filial stay null.
     */
    public static MotivoDialogFragment instance(final MotivoEvent event,
                                                final TipoMotivo motivo,
                                                final List<Motivo> motivos){
        final MotivoDialogFragment fragment = new MotivoDialogFragment();
        fragment.event = event;
        fragment.tipo = motivo;
        fragment.motivos = motivos;
        return fragment;
    }

}
