/*
 * Shows, in a dialog titled for packings to ship, the packings for one item within a document,
 * identified by item code, document number, branch, document type and operation. instance() stores
 * the inputs in fields and arguments, onCreate restores them, and the base onCreateView triggers
 * loadEmbalagens, which sends them to ItemService.buscarEmbalagemVenda. onCreateView reveals the
 * total-in-separation block straight away. loadPackings, run from the base callback on success,
 * binds EmbalagemVendaAdapter and computes the order total from the received packings.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.embalagem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Embalagem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.TipoDocumento;

import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellavik.miletix.com.br.modulo38.R;

public class EmbalagemVendaDialogFragment extends EmbalagemFragment {
    private String codigo;
    private String numero;
    private String filial;
    private TipoDocumento tipoDocumento;
    private Operacao operacao;
    private BigDecimal totalItemEmSeparacao;
    /**
     * Not stored in the arguments; it is computed again from each successful response.
     */
    private BigDecimal totalItemNoPedido;
    private EmbalagemVendaAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            codigo = args.getString("codigo");
            numero = args.getString("numero");
            filial = args.getString("filial");
            tipoDocumento = (TipoDocumento) args.getSerializable("tipoDocumento");
            operacao = (Operacao) args.getSerializable("operacao");
            totalItemEmSeparacao = (BigDecimal) args.getSerializable("totalItemEmSeparacao");
        }
    }

    @Override
    protected void loadEmbalagens() {
        Map<String, String> filters = new HashMap<>();
        filters.put("codigo", codigo);
        filters.put("numero", numero);
        filters.put("filial", filial);
        // The type is sent as its sigla and the operation as its codigo, so both must be non-null
        // when the request starts.
        filters.put("tipoDocumento", tipoDocumento.getSigla());
        filters.put("operacao", operacao.getCodigo());
        itemService.buscarEmbalagemVenda(filters, callback());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getDialog().setTitle("Embalagens a Expedir");
        // Both subclasses inflate the same layout through the base class; only this one makes the
        // total and shipping sections visible.
        view.findViewById(R.id.layoutTotal).setVisibility(View.VISIBLE);
        // The next line shows the separation total passed to instance(), which must be non-null.
        view.findViewById(R.id.txtExpedicao).setVisibility(View.VISIBLE);
        ((AppCompatTextView) view.findViewById(R.id.txtTotal)).setText(totalItemEmSeparacao.toString());
        return view;
    }

    @Override
    protected void loadPackings() {
        // Called only after a successful response, when embalagens holds the received list.
        listEmbalagens.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EmbalagemVendaAdapter(getActivity(), embalagens);
        // Reads getView(), and skips the display if the view no longer exists.
        exibirTotalItemNoPedido(embalagens);
        listEmbalagens.setHasFixedSize(true);
        listEmbalagens.setAdapter(adapter);
    }

    private void exibirTotalItemNoPedido(List<Embalagem> embalagens) {
        // Sums getTotal over every packing, so totals of 2.5, 3 and 0.5 give 6.0. An empty list
        // yields no result, so neither the field nor the display changes.
        Stream.of(embalagens).map(Embalagem::getTotal).reduce(BigDecimal::add)
                .ifPresent(totalNoPedido -> {
                    // The field is set before the view check, so the sum is kept even when nothing
                    // can be shown.
                    this.totalItemNoPedido = totalNoPedido;
                    View view = getView();
                    if (view == null) {
                        return;
                    }
                    ((AppCompatTextView) view.findViewById(R.id.txtTotalNoPedido)).setText(totalItemNoPedido.toString());
                    // The block is revealed only after its text is set, and only when a sum
                    // exists.
                    view.findViewById(R.id.layoutTotalNoPedido).setVisibility(View.VISIBLE);
                });
    }

    /**
     * Fields are assigned directly and kept in the arguments, from which onCreate restores them
     * when the system rebuilds the fragment.
     */
    public static EmbalagemVendaDialogFragment instance(String codigo, String numero, String filial,
                                                        TipoDocumento tipoDocumento, Operacao operacao,
                                                        BigDecimal totalItemEmSeparacao) {
        EmbalagemVendaDialogFragment fragment = new EmbalagemVendaDialogFragment();
        fragment.codigo = codigo;
        fragment.numero = numero;
        fragment.filial = filial;
        fragment.tipoDocumento = tipoDocumento;
        fragment.operacao = operacao;
        fragment.totalItemEmSeparacao = totalItemEmSeparacao;
        Bundle args = new Bundle();
        args.putString("codigo", codigo);
        args.putString("numero", numero);
        args.putString("filial", filial);
        args.putSerializable("tipoDocumento", tipoDocumento);
        args.putSerializable("operacao", operacao);
        args.putSerializable("totalItemEmSeparacao", totalItemEmSeparacao);
        fragment.setArguments(args);
        return fragment;
    }
}
