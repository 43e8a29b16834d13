/*
 * Page of ConferenciaActivity that lists the checked items of a Conferencia. onCreateView takes
 * any missing conferencia and branch from the host, inflates the binding and hides the soft
 * keyboard. It then either installs an ItensConferidosAdapter or shows the empty message. It also
 * observes the activity's ConferidoViewModel so that the message appears once a recheck leaves no
 * checked items. The view references are released in onDestroyView.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.shared.ConferidoViewModel;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.ConferenciaActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import io.reactivex.subjects.BehaviorSubject;

import mellavik.miletix.com.br.modulo38.databinding.ItensConferidosFragmentBinding;

/**
 * Shows the checked items of a Conferencia, or a message when there are none. conferencia and
 * filial are plain fields, not arguments: instance() sets them, and a page rebuilt by the system
 * through the no-arg constructor takes them from the host in onCreateView.
 */
public class ItensConferidosFragment extends Fragment
{
	RecyclerView listItens;
	AppCompatTextView txtMensagem;
	private Conferencia conferencia;
	private String filial;
	BehaviorSubject subject;
    ItensConferidosFragmentBinding binding;
	
	public ItensConferidosFragment() {
		this.subject = BehaviorSubject.create();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// A fragment made through instance() already has both fields. Only a fragment rebuilt
		// through the no-arg constructor reaches here, and it relies on the host being a
		// ConferenciaActivity.
		if (this.conferencia == null) {
			this.conferencia = ((ConferenciaActivity) this.getActivity()).getConferencia();
			this.filial = ((ConferenciaActivity) this.getActivity()).getFilial();
		}
        this.vincularTela(inflater, container);
		final View view = this.binding.getRoot();
		((InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
		this.loadItens();
		// Tied to the view lifecycle, so the observer is dropped in onDestroyView and rebuilt
		// views do not stack observers. The published value is ignored and only emptiness is
		// checked. The message is never hidden again here.
		ViewModelProviders.of(this.getActivity()).get(ConferidoViewModel.class).getSelected().observe(this.getViewLifecycleOwner(), v -> {
			if (this.conferencia.conferidos().isEmpty())
				this.txtMensagem.setVisibility(View.VISIBLE);
		});
		return view;
	}

    private void vincularTela(final LayoutInflater inflater, final ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, this.binding);
    }

    private void criarVinculoBinding(final LayoutInflater inflater, final ViewGroup container) {
        // attachToParent is false because the fragment manager adds the returned view itself.
        this.binding = ItensConferidosFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        this.txtMensagem = this.binding.txtMensagem;
        this.listItens = this.binding.listItens;
    }

    private void limparVinculoBinding() {
        this.txtMensagem = null;
        this.listItens = null;
        ActivityUtils.clearBinding(this.binding);
    }

    @Override
    public void onDestroyView() {
	    super.onDestroyView();
	    // The binding is cleared after super.onDestroyView, and the field references go with it.
	    this.limparVinculoBinding();
    }

    private void loadItens() {
		this.listItens.setLayoutManager(new LinearLayoutManager(this.getActivity()));
		this.listItens.setHasFixedSize(true);
		// With no checked items the list gets no adapter and only the message is shown.
		if (!this.conferencia.conferidos().isEmpty())
			this.listItens.setAdapter(new ItensConferidosAdapter(this.getActivity(), this.conferencia.conferidos(), this.filial, this.conferencia));
		else
			this.txtMensagem.setVisibility(View.VISIBLE);
	}
	
	public static ItensConferidosFragment instance(final Conferencia conferencia, final String filial) {
		final ItensConferidosFragment fragment = new ItensConferidosFragment();
		// These are set as plain fields rather than arguments, so they do not survive the system
		// recreating the fragment.
		fragment.conferencia = conferencia;
		fragment.filial = filial;
		return fragment;
	}
}
