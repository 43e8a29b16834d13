/*
 * Base dialog that shows the items of a receiving in a list. onCreate creates the
 * RecebimentoService and makes the dialog non-cancellable. onCreateView inflates the view binding,
 * caches its list, close button and message view, installs a back-key handler, and only then calls
 * the subclass's loadItensRecebimento. Subclasses start their request with recebimentoCallback(),
 * whose success handler either fills the list or shows a no-items message. onDestroy drops the
 * cached views and the binding.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.recebimento.RecebimentoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ItensRecebimentoFragmentBinding;

public abstract class ItensRecebimentoFragment extends DialogFragment {

    ItensRecebimentoFragmentBinding binding;
    protected ItensRecebimentoAdapter adapter;
    protected List<ItemRecebimento> itens;
    RecyclerView listItens;
    CircularProgressButton btnFechar;
    AppCompatTextView txtMensagem;
    public String TAG = "ItensRecebimentoDialogFragment";
    protected Recebimento recebimento;
    protected RecebimentoService service;
    protected long numero;
    protected String filial;

    public ItensRecebimentoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new RecebimentoService();
        // Non-cancellable means neither back nor a tap outside closes the dialog by default. The
        // key listener from clickVoltar adds back-button dismissal again.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before loadItensRecebimento, because the callback writes to
        // listItens and txtMensagem.
        vincularTela(inflater, container);
        RelativeLayout rootView = binding.getRoot();
        getDialog().setOnKeyListener(clickVoltar());
        loadItensRecebimento();
        return rootView;
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = ItensRecebimentoFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        listItens = binding.listItens;
        btnFechar = binding.btnFechar;
        txtMensagem = binding.txtMensagem;
    }

    private void limparVinculoBinding() {
        listItens = null;
        btnFechar = null;
        txtMensagem = null;
        ActivityUtils.clearBinding(binding);
    }

    protected Callback<List<ItemRecebimento>> recebimentoCallback() {
        // The host activity must be an AbstractActivity, or this cast throws ClassCastException.
        return new Callback<List<ItemRecebimento>>((AbstractActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<List<ItemRecebimento>> call, Response<List<ItemRecebimento>> response) {
                // The layout manager is set inside the success handler, so the list has none until
                // the first successful response arrives.
                listItens.setLayoutManager(new LinearLayoutManager(ItensRecebimentoFragment.this.getContext()));
                listItens.setHasFixedSize(true);

                itens = response.body();

                // A null body makes requireNonNull throw NullPointerException. An empty list
                // leaves the RecyclerView without an adapter and only sets the message text.
                if (!Objects.requireNonNull(itens).isEmpty()) {
                    adapter = new ItensRecebimentoAdapter(ItensRecebimentoFragment.this.getActivity(), itens);
                    listItens.setAdapter(adapter);
                } else {
                    txtMensagem.setText(R.string.lbl_nenhum_item_recebimento_encontrado);
                }
            }
        };
    }

    protected abstract void loadItensRecebimento();

    void onClickBtnFechar() {
        close();
    }

    void close() {
        dismiss();
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialog, keyCode, event) -> {
            // Only ACTION_DOWN of the back key dismisses, so the matching ACTION_UP does not act a
            // second time. Returning true consumes the event, while other keys fall through with
            // false.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                dismiss();
                return true;
            }
            return false;
        };
    }

    public void show(@NonNull FragmentManager fm) {
        // Showing is skipped when a fragment with the same tag is already in the manager, so
        // repeated calls do not stack a second dialog.
        if (fm.findFragmentByTag(TAG) == null) {
            this.show(fm, TAG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached views after the superclass has finished destroying the fragment.
        limparVinculoBinding();
    }
}
