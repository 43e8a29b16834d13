/*
 * Shows the items still to be picked in one separation as a RecyclerView list, or a message when
 * none remain. The separation comes from a factory method or, when the page is rebuilt, from the
 * host SeparacaoActivity. onCreateView binds the views, reads the packaging flag from the host and
 * fills the list. The fragment is registered on the default EventBus from onResume until
 * onDestroyView, so the subscribers below only run while its views exist. Module and street narrow
 * the list only for street-based loads.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.common.events.ItemSeparacaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Separacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.AtualizarEnderecoItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mellavik.miletix.com.br.modulo38.databinding.ItensSeparadosFragmentBinding;

public class ItensSepararFragment extends Fragment {

    private Separacao separacao;
    /**
     * Module and street filter; they are 0 when neither the factory nor the intent extras supply
     * them.
     */
    private int modulo;
    private int rua;
    /**
     * Read from the host in onCreateView before the first adapter is built, since the adapter
     * takes it as a constructor argument.
     */
    private boolean exibirQtEmbalagem;

    ItensSeparadosFragmentBinding binding;

    AppCompatTextView txtMensagem;
    RecyclerView listItens;

    public ItensSepararFragment() {

    }

    /**
     * Values are kept in plain fields, not in the arguments Bundle. A page rebuilt by the system
     * through the no-arg constructor takes separacao from the host and modulo and rua from the
     * host's MODULO and RUA extras in onCreateView.
     */
    public static ItensSepararFragment instance(Separacao separacao) {
        var fragment = new ItensSepararFragment();
        fragment.separacao = separacao;
        return fragment;
    }

    public static ItensSepararFragment instance(Separacao separacao, int modulo, int rua) {
        var fragment = new ItensSepararFragment();
        fragment.separacao = separacao;
        fragment.modulo = modulo;
        fragment.rua = rua;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A null separation means the fragment was not built through instance(), so all three
        // values are reloaded from the host; this requires the host to be a SeparacaoActivity.
        if (separacao == null) {
            separacao = ((SeparacaoActivity) getActivity()).getSeparacao();
            modulo = getActivity().getIntent().getIntExtra("MODULO", 0);
            rua = getActivity().getIntent().getIntExtra("RUA", 0);
        }
        vincularTela(inflater, container);
        var view = binding.getRoot();
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
        // Must run before loadItens below, or the first adapter would get the default false.
        exibirQtEmbalagem = ((SeparacaoActivity) getActivity()).isExibirQtEmbalagem();
        // The layout manager is set before the first adapter is attached.
        loadListItens();
        loadItens();
        return view;
    }

    private void vincularTela(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container) {
        binding = ItensSeparadosFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        txtMensagem = binding.txtMensagem;
        listItens = binding.listItens;
    }

    /**
     * Called from onDestroyView so the fields do not hold views after they are torn down.
     */
    private void limparVinculoBinding() {
        txtMensagem = null;
        listItens = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice when the fragment resumes again while its view still
        // exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered with the view, so events never reach a fragment whose txtMensagem and
        // listItens are null.
        EventBus.getDefault().unregister(this);
        limparVinculoBinding();
        super.onDestroyView();
    }

    /**
     * Any item change rebuilds the adapter from a fresh filtered list and sets a new layout
     * manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atualizar(ItemSeparacaoEvent event) {
        loadItens();
        loadListItens();
    }

    /**
     * Only stores the new address. The list is not redrawn here; the new module and street apply
     * the next time loadItens runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AtualizarEnderecoItem(AtualizarEnderecoItemEvent event) {
        modulo = event.getModulo();
        rua = event.getRua();
    }

    private void loadItens() {
        // The empty check and the adapter both use the filtered list.
        var itens = paraSeparar();
        if (!itens.isEmpty()) {
            txtMensagem.setVisibility(View.GONE);
            var adapter = new ItensSepararAdapter(getActivity(), itens, exibirQtEmbalagem);
            listItens.setAdapter(adapter);
        } else {
            // The adapter is removed so no items from an earlier load stay visible behind the
            // message.
            listItens.setAdapter(null);
            txtMensagem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Street-based loads cast to SeparacaoCarga and filter by the current module and street; other
     * separations return their full pending list.
     */
    private List<ItemSeparacao> paraSeparar() {
        if(separacao.isCargaRua()) {
            return ((SeparacaoCarga)separacao).paraSeparar(modulo, rua);
        } else {
            return separacao.paraSeparar();
        }
    }

    private void loadListItens() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listItens.setLayoutManager(mLayoutManager);
        listItens.setHasFixedSize(true);
    }

}
