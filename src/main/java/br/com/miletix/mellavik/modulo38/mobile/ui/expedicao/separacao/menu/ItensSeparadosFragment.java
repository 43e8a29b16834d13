/*
 * Shows the items already separated in a Separacao as a list, or a message when there are none.
 * The instance factories set the fields directly. When the system rebuilds the page through the
 * bare constructor, onCreateView takes them from the host SeparacaoActivity instead. onCreateView
 * binds the views, hides the keyboard, reads the packaging flag from the host, configures the list
 * and loads the items. EventBus registration in onResume and removal in onDestroyView let an
 * ItemSeparacaoEvent rebuild the list on the main thread.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.common.events.ItemSeparacaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Separacao;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mellavik.miletix.com.br.modulo38.databinding.ItensSeparadosFragmentBinding;

public class ItensSeparadosFragment extends Fragment {

	ItensSeparadosFragmentBinding binding;
	AppCompatTextView txtMensagem;
	RecyclerView listItens;
	private Separacao separacao;
	private String filial;

	private boolean exibirQtEmbalagem;

	public ItensSeparadosFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

		// A page rebuilt by the system through the bare constructor takes its fields from the host.
		if (separacao == null) {
			// The cast requires the host to be a SeparacaoActivity. Filial is only taken from the
			// host when separacao is also missing.
			separacao = ((SeparacaoActivity) getActivity()).getSeparacao();
			filial = ((SeparacaoActivity) getActivity()).getFilial();
		}

		// The binding must exist before loadListItens and loadItens, which use listItens and
		// txtMensagem.
		vincularTela(inflater, container);

		View root = binding.getRoot();
		// Uses the window token of the activity's decor view to close any open keyboard when the
		// page is shown.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        // obtém configuração da embalagem da separação
        exibirQtEmbalagem = ((SeparacaoActivity) getActivity()).isExibirQtEmbalagem();


		// The layout manager is set before the adapter is attached in loadItens.
		loadListItens();

		loadItens();

		return root;
	}

	private void vincularTela(LayoutInflater inflater, ViewGroup parent) {
		criarVinculoBinding(inflater, parent);
		vincularCamposTela();
		ActivityUtils.autoBindViews(this, binding);
	}

	private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
		binding = ItensSeparadosFragmentBinding.inflate(inflater, container, false);
	}

	private void vincularCamposTela() {
		txtMensagem = binding.txtMensagem;
		listItens = binding.listItens;
	}

	private void limparVinculoBinding() {
		txtMensagem = null;
		listItens = null;
		ActivityUtils.clearBinding(binding);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on every return to the page, and EventBus rejects a second registration of
		// the same subscriber, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroyView() {
		// Unregistering comes before the views are cleared, so a late event cannot reach loadItens
		// with null views.
		EventBus.getDefault().unregister(this);
		limparVinculoBinding();
		super.onDestroyView();
	}

	/**
	 * configura o layout da lista de itens
	 */
	private void loadListItens() {
		listItens.setLayoutManager(new LinearLayoutManager(getActivity()));
		listItens.setHasFixedSize(true);
	}

	private void loadItens() {

		// atualiza componentes de UI na thread principal
		getActivity().runOnUiThread(() -> {
			// An empty list shows txtMensagem instead of an adapter.
			if (!separacao.separados().isEmpty()) {
				// define o adapter da lista de itens
				listItens.setAdapter(new ItensSeparadosAdapter(getActivity(), separados(), filial, exibirQtEmbalagem));
				// An attached adapter hides the empty-list message.
				txtMensagem.setVisibility(AppCompatTextView.GONE);
			} else {
				txtMensagem.setVisibility(AppCompatTextView.VISIBLE);
			}
		});
	}

	private List<ItemSeparacao> separados() {
		return separacao.separados();
	}

	/**
	 * atualiza a lista de itens
	 *
	 * @param event evento de alteracao da lista de itens
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void atualiza(ItemSeparacaoEvent event) {
		// Each event builds a new adapter over the current list, so every row is rebound and any
		// expanded card collapses. A new layout manager is then installed.
		loadItens();
		loadListItens();
	}

	/**
	 * The values are set as fields rather than fragment arguments, so a recreated fragment loses
	 * them and falls back to the host in onCreateView.
	 */
	public static ItensSeparadosFragment instance(Separacao separacao, String filial) {
		ItensSeparadosFragment fragment = new ItensSeparadosFragment();
		fragment.separacao = separacao;
		fragment.filial = filial;
		return fragment;
	}

	private int modulo;
	private int rua;

	/**
	 * Stores modulo and rua instead of filial.
	 */
	public static ItensSeparadosFragment instance(Separacao separacao, int modulo, int rua) {
		ItensSeparadosFragment fragment = new ItensSeparadosFragment();
		fragment.separacao = separacao;
		fragment.modulo = modulo;
		fragment.rua = rua;
		return fragment;
	}
}
