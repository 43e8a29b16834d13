/*
 * Lists the items already counted for a receipt and lets the user send one selected item back for
 * recounting. The counted list is loaded asynchronously from RecebimentoService into
 * itensConferidos, and the callback installs an adapter for it. Search events arriving through
 * EventBus show a filtered copy of that list, and a blank query shows the full list again. Every
 * list change installs a new adapter, which also discards any selection. Recounting takes the
 * adapter's selected item, builds one RegistroRecebimento, sends it, resets the list and posts
 * ReconferirItemEvent.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.common.events.ActionSearchEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ReconferirItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.recebimento.RecebimentoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.SearchEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.RecebimentoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ItensRecebidosFragmentBinding;

public class ItensRecebidosFragment extends Fragment {

    public static final String TAG = "ItensRecebidos";

    ItensRecebidosFragmentBinding binding;
    RecyclerView listItens;
    AppCompatTextView txtMensagem;
    CircularProgressButton progressButton;

    private RecebimentoService service;
    private ItensRecebidosAdapter adapter;

    /**
     * Holds the full list from the server; filtered views are built from it without changing it.
     * It starts empty, so a blank query before loading finishes shows the "nothing received"
     * message.
     */
    private List<ItemRecebimento> itensConferidos = new ArrayList<>();
    private long numero;
    private String filial;
    private Recebimento recebimento;
    private boolean exibirDivergenciaPelaQtTotal;

    /**
     * Sets fields directly instead of using arguments, so these values are lost when the system
     * recreates the fragment.
     */
    public static ItensRecebidosFragment instance(Recebimento recebimento, String filial) {
        ItensRecebidosFragment fragment = new ItensRecebidosFragment();
        fragment.recebimento = recebimento;
        fragment.numero = recebimento.getNumero();
        fragment.filial = filial;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is checked first because onResume registers as well, and EventBus throws if
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.service = new RecebimentoService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the system, the page takes the receipt and branch back from its host.
        if (recebimento == null) {
            // The host must be a RecebimentoActivity, because the receipt, the branch and the
            // divergence flag are all read from it.
            recebimento = ((RecebimentoActivity) getActivity()).getRecebimento();
            numero = recebimento.getNumero();
            filial = ((RecebimentoActivity) getActivity()).getFilial();
        }
        vincularTela(inflater, container);

        View view = binding.getRoot();

        // Hides the soft keyboard when the page's view is created.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // This must be set before loadItens, because the adapters built in the callback read it.
        this.exibirDivergenciaPelaQtTotal =((RecebimentoActivity) getActivity()).exibirItemDivergentePelaQtTotal();
        this.loadItens();

        return view;
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        this.binding = ItensRecebidosFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        this.listItens = binding.listItens;
        this.txtMensagem = binding.txtMensagem;
        this.progressButton = binding.btnReconferir;
    }

    private void limparVinculoBinding() {
        this.listItens = null;
        this.txtMensagem = null;
        this.progressButton = null;
        ActivityUtils.clearBinding(this.binding);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Subscribers change views, so the subscription ends with the view. onResume registers
        // again once a new view exists.
        EventBus.getDefault().unregister(this);
        // Installs a fresh adapter with the full list before the view goes away.
        limparSelecionados();
        super.onDestroyView();
    }

    private void loadItens() {
        try {
            // Returns before the data arrives; recebimentoCallback fills the list later.
            this.service.buscarConferidos(this.numero, this.filial, recebimentoCallback());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    void onClickBtnReconferir() {
        this.clickReconferir();
    }

    /**
     * Steps run in order: build the record, send it, reset the list, then post the event. An
     * exception at any step, including having nothing selected, skips the steps after it and shows
     * the message in a dialog.
     */
    void clickReconferir() {
        try {
            List<RegistroRecebimento> registros = this.buildRegistros();
            this.service.reconferir(registros, this.recebimento);

            this.limparSelecionados();
            EventBus.getDefault().post(new ReconferirItemEvent());

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    private void limparSelecionados() {
        // A new adapter is used instead of clearing the old one's selection. It always gets the
        // full itensConferidos, so any search filter is dropped as well.
        this.adapter = new ItensRecebidosAdapter(this.recebimento,
                getContext(),
                this.itensConferidos,
                this.filial,
                this.exibirDivergenciaPelaQtTotal);
        this.listItens.setAdapter(this.adapter);
    }

    private List<RegistroRecebimento> buildRegistros() {
        // Throws when no card is selected; clickReconferir turns that into a dialog.
        ItemRecebimento item = this.adapter.selecionado();

        RegistroRecebimento registro = new RegistroRecebimento(recebimento.getNumero(), this.filial);
        registro.setItemRecebimento(item);
        // The record copies the item's counted and damaged quantities as they are.
        registro.setQuantidade(registro.getItemRecebimento().getQtdConferida());
        registro.setQuantidadeAvariada(registro.getItemRecebimento().getQtdAvariada());
        registro.addEmbalagemReconferencia(item.getTipoEmbalagemPedido());

        // A motive is added only when the item has one, with its code converted to BigDecimal.
        if (item.hasMotivoAvaria()) {
            registro.addMotivo(BigDecimal.valueOf(item.getCodigoMotivo()));
        }

        List<RegistroRecebimento> registros = new ArrayList<>();
        registros.add(registro);
        return registros;
    }

    private Callback<List<ItemRecebimento>> recebimentoCallback() {
        return new Callback<List<ItemRecebimento>>((AbstractActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<List<ItemRecebimento>> call, Response<List<ItemRecebimento>> response) {

                // The layout manager is set on each successful response, before any adapter is
                // attached.
                ItensRecebidosFragment.this.listItens.setLayoutManager(new LinearLayoutManager(ItensRecebidosFragment.this.getContext()));
                ItensRecebidosFragment.this.listItens.setHasFixedSize(true);

                itensConferidos = response.body();

                // requireNonNull turns a null body into a NullPointerException.
                if (!Objects.requireNonNull(itensConferidos).isEmpty()) {
                    ItensRecebidosFragment.this.showActionUser();
                    adapter = new ItensRecebidosAdapter(recebimento,
                            ItensRecebidosFragment.this.getActivity(),
                            itensConferidos,
                            filial,
                            exibirDivergenciaPelaQtTotal);
                    listItens.setAdapter(adapter);
                }
                else {
                    // With an empty list no adapter is set; the message is shown and the recount
                    // button is hidden.
                    txtMensagem.setText(R.string.lbl_nenhum_item_recebido);
                    hideActionUser();
                }
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterSearched(SearchEvent event) {
        // The message is hidden first, and the branches below show it again when nothing matches.
        this.txtMensagem.setVisibility(View.GONE);

        List<Item> itens = event.getItens();
        if (itens.isEmpty()) {
            txtMensagem.setText(R.string.lbl_nenhum_item_encontrado);
            hideActionUser();
            return;
        }

        List<ItemRecebimento> itensConferidosFiltrados = new ArrayList<>();

        for (Item item : itens) {
            // Rows are matched by code only. Two search results with the same code add the same
            // rows twice, and distinct below collapses them using the rows' equals and hashCode.
            Predicate<ItemRecebimento> predicate = itemRecebido -> itemRecebido.getCodigo().equals(item.getCodigo());
            itensConferidosFiltrados.addAll(Stream.of(itensConferidos).filter(predicate).collect(Collectors.toList()));
        }

        if (!itensConferidosFiltrados.isEmpty()) {
            this.setAdapterItens(Stream.of(itensConferidosFiltrados).distinct().collect(Collectors.toList()));
            showActionUser();
        } else {
            txtMensagem.setText(R.string.lbl_nenhum_item_encontrado);
            hideActionUser();
        }
    }

    private void showActionUser() {
        this.progressButton.setVisibility(View.VISIBLE);
        this.txtMensagem.setVisibility(View.GONE);
    }

    private void hideActionUser() {
        this.progressButton.setVisibility(View.GONE);
        this.txtMensagem.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startSearchedQuery(ActionSearchEvent event) {
        // Only a blank query is handled here; non-blank searches arrive as a SearchEvent.
        if (event.isBlankActionQuery()) {
            if (this.itensConferidos.isEmpty()) {
                this.txtMensagem.setText(R.string.lbl_nenhum_item_recebido);
                hideActionUser();
            } else {
                showActionUser();
                this.setAdapterItens(this.itensConferidos);
            }
        }
    }

    /**
     * Installing a new adapter also clears any selection held by the previous adapter.
     */
    public void setAdapterItens (List<ItemRecebimento> itens) {
        this.adapter = new ItensRecebidosAdapter(recebimento, getActivity(), itens, filial, exibirDivergenciaPelaQtTotal);
        this.listItens.setAdapter(adapter);
        this.adapter.notifyDataSetChanged();
    }

}
