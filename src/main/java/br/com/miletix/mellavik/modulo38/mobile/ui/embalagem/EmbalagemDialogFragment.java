/*
 * Shows, in a dialog titled for separation suggestions, the packings returned for one item code,
 * branch, quantity, separation type and operation. instance() builds the fragment and mirrors its
 * inputs into the arguments, and onCreate reads them back. The base onCreateView then calls
 * loadEmbalagens, which sends them to ItemService as a filter map. On a successful response the
 * base callback stores the list and calls loadPackings, which binds it to EmbalagemAdapter.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.embalagem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * A dialog of separation suggestions for one item. Its fields are set by instance() and restored
 * from its arguments; built any other way, loadEmbalagens fails on the null quantidade or operacao.
 */
public class EmbalagemDialogFragment extends EmbalagemFragment {

    private String codigo;
    private String filial;
    private BigDecimal quantidade;
    private boolean isPadrao;
    private Operacao operacao;
    private EmbalagemAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the fields keep whatever values instance() assigned.
        if (args != null) {
            codigo = args.getString("codigo");
            filial = args.getString("filial");
            quantidade = (BigDecimal) args.getSerializable("quantidade");
            isPadrao = args.getBoolean("isPadrao");
            operacao = (Operacao) args.getSerializable("operacao");
        }
    }

    @Override
    protected void loadEmbalagens() {
        Map<String, String> filters = new HashMap<>();
        filters.put("filial", filial);
        filters.put("codigo", codigo);
        // The flag is sent as a one-letter code: true gives "P", false gives "C".
        filters.put("tipoSeparacao", isPadrao ? "P" : "C");
        // BigDecimal.toString is used, so a value such as new BigDecimal("1E+2") is sent as
        // "1E+2", not "100".
        filters.put("quantidade", quantidade.toString());
        filters.put("operacao", operacao.getCodigo());
        itemService.buscarEmbalagem(filters, callback());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title is set after the base call, which builds the view and starts the request.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getDialog().setTitle("Sugestões de Separação");
        return view;
    }

    @Override
    protected void loadPackings() {
        listEmbalagens.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs once per successful response and replaces the adapter with one over the list just
        // received.
        adapter = new EmbalagemAdapter(getActivity(), embalagens);
        listEmbalagens.setHasFixedSize(true);
        listEmbalagens.setAdapter(adapter);
    }

    public static EmbalagemDialogFragment instance(String codigo, BigDecimal quantidade, String filial, boolean isPadrao, Operacao operacao) {
        EmbalagemDialogFragment fragment = new EmbalagemDialogFragment();
        fragment.codigo = codigo;
        fragment.filial = filial;
        fragment.quantidade = quantidade;
        fragment.isPadrao = isPadrao;
        fragment.operacao = operacao;
        Bundle args = new Bundle();
        args.putString("codigo", codigo);
        args.putString("filial", filial);
        args.putSerializable("quantidade", quantidade);
        args.putBoolean("isPadrao", isPadrao);
        args.putSerializable("operacao", operacao);
        fragment.setArguments(args);
        return fragment;
    }
}
