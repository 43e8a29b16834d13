/*
 * Shows one row per key of a lot-to-quantity map, adding the code and description of the item that
 * carries that lot. Rows follow the map's iteration order. For each row, the code and the
 * description are each found by scanning the item list for the first item whose induced lots
 * contain the key.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.induzido.separacao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;

import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mellavik.miletix.com.br.modulo38.R;

final class LoteInduzidoAdapter extends RecyclerView.Adapter<LoteHolder> {
    private Context context;
    private List<ItemSeparacao> itens = new ArrayList<>();
    private Map<String, BigDecimal> lotes;

    LoteInduzidoAdapter(Context context, List<ItemSeparacao> itens, Map<String, BigDecimal> lotes) {
        this.itens = itens;
        this.context = context;
        this.lotes = lotes;
    }

    @Override
    public LoteHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lote_induzido_item_fragment, parent, false);
        LoteHolder pvh = new LoteHolder(view);
        view.setTag(pvh);
        return pvh;
    }

    @Override
    public void onBindViewHolder(LoteHolder holder, int position) {
        // The position picks a key from a fresh copy of the key set, so rows match the map's
        // iteration order; with the dialog's LinkedHashMap, that is the order in which lots were
        // first added.
        String lote = new ArrayList<>(lotes.keySet()).get(position);
        holder.txtProduto.setText(String.format("%s - %s", getCodigo(lote), getDescricao(lote)));
        holder.txtLote.setText(lote);
        holder.txtQtde.setText(lotes.get(lote).toString());
    }

    @Override
    public int getItemCount() {
        return lotes.size();
    }

    private String getCodigo(String lote) {
        // Every key in the map passed by LoteInduzidoDialog comes from some item's lotesInduzidos,
        // so findFirst finds a match; a key with no matching item would make get() throw.
        return Stream.of(itens).filter(item -> item.lotesInduzidos().containsKey(lote)).findFirst().get().getCodigo();
    }

    private String getDescricao(String lote) {
        return Stream.of(itens).filter(item -> item.lotesInduzidos().containsKey(lote)).findFirst().get().getDescricao();
    }
}
