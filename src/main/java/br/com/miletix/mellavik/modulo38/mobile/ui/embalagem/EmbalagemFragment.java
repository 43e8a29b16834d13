/*
 * Base dialog for packing lists: it builds a view binding, asks the subclass to request data, and
 * hands a successful result back to the subclass for display. onCreate creates the ItemService and
 * makes the dialog non-cancelable. onCreateView binds the views, installs the back-key handler and
 * calls loadEmbalagens, whose request uses callback(). That callback stores the response body in
 * embalagens and calls loadPackings. onDestroyView releases the binding.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.embalagem;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Embalagem;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.EmbalagemFragmentBinding;

abstract public class EmbalagemFragment extends DialogFragment {
    RecyclerView listEmbalagens;
    CircularProgressButton btnFechar;
    /**
     * Null until a successful response arrives; subclasses read it in loadPackings.
     */
    protected List<Embalagem> embalagens;
    protected ItemService itemService;
    EmbalagemFragmentBinding binding;
    /**
     * Both subclasses share this tag, so while one packing dialog is attached,
     * show(FragmentManager) will not open another of either kind.
     */
    private String TAG = "EmbalageDialogFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemService = new ItemService();
        // Stops outside touches and the back key from cancelling; the key listener below restores
        // back as a plain dismiss.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vincularTela(inflater, container);
        getDialog().setOnKeyListener(clickVoltar());
        // The request starts after the views are bound, so loadPackings can use listEmbalagens
        // when the response is handled.
        loadEmbalagens();
        return binding.getRoot();
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = EmbalagemFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        listEmbalagens = binding.listEmbalagens;
        btnFechar = binding.btnFechar;
    }

    private void limparVinculoBinding() {
        listEmbalagens = binding.listEmbalagens;
        btnFechar = binding.btnFechar;
        ActivityUtils.clearBinding(binding);
    }

    protected Callback<List<Embalagem>> callback() {
        // Requires the host activity to be an AppCompatActivity, since the cast would otherwise
        // throw.
        return new Callback<List<Embalagem>>((AppCompatActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<List<Embalagem>> call, Response<List<Embalagem>> response) {
                // Only a 2xx response replaces the list and redraws it; any other response leaves
                // both as they were.
                if (response.isSuccessful()) {
                    EmbalagemFragment.this.embalagens = response.body();
                    EmbalagemFragment.this.loadPackings();
                }
            }
        };
    }

    void onClickBtnFechar() {
        dismiss();
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialogInterface, keyCode, event) -> {
            // Acts on the press, not the release, and returns true so the event goes no further.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                dismiss();
                return true;
            }
            return false;
        };
    }

    public void show(FragmentManager manager) {
        if (manager.findFragmentByTag(TAG) == null) {
            show(manager, TAG);
        }
    }

    @Override
    public void onDestroyView() {
        limparVinculoBinding();
        super.onDestroyView();
    }

    abstract protected void loadEmbalagens();

    abstract protected void loadPackings();
}
