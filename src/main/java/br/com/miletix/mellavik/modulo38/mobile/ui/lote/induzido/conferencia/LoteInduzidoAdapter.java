/*
 * Shows one row for each lot key of the lot-to-quantity map, with the code and description of the
 * item that holds that lot, the lot code and the total quantity. Each position is turned into a
 * key by copying the map's key set into a list, so row order follows the map's iteration order;
 * LoteInduzidoDialog passes a LinkedHashMap, which keeps item order. Item data comes from the list
 * by searching for the first item whose lotesInduzidos() contains the key.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.induzido.conferencia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;

import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mellavik.miletix.com.br.modulo38.R;

class LoteInduzidoAdapter extends RecyclerView.Adapter<LoteInduzidoAdapter.LoteHolder> {

    /**
     * The key is the lot code and the value is the total quantity; the row count and order come
     * from this map alone.
     */
    private final Map<String, BigDecimal> lotes;
    private List<AbstractItemLogistica> itens = new ArrayList<>();
    private final Context context;

    public LoteInduzidoAdapter(Context context, List<AbstractItemLogistica> itens,
                               Map<String, BigDecimal> lotes) {


        this.itens = itens;
        this.context = context;
        this.lotes = lotes;
    }

    @Override
    public LoteInduzidoAdapter.LoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.lote_induzido_item_fragment, parent, false);

        LoteHolder vh = new LoteHolder(v);

        v.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(LoteHolder h, int position) {



        // The key set is copied on every bind, so position 0 is the first key in the map's
        // iteration order.
        String lote = new ArrayList<>(lotes.keySet()).get(position);

        // Code and description come from two separate searches of the same list, both taking the
        // first matching item.
        h.txtProduto.setText(String.format("%s - %s",
                getCodigo(lote), getDescricao(lote)));
        h.txtLote.setText(lote);
        // The quantity is shown with BigDecimal.toString(), so a value such as 5.00 keeps its
        // scale.
        h.txtQtde.setText(lotes.get(lote).toString());
    }

    @Override
    public int getItemCount() {
        return lotes.size();
    }

    private String getCodigo(String lote) {
        // Items are scanned in list order; when two items share a lot, the first one's code is
        // shown.
        return Stream.of(itens)
                .filter(i -> i.lotesInduzidos().containsKey(lote))
                .findFirst()
                .get()
                .getCodigo();
    }

    private String getDescricao(String lote) {
        return Stream.of(itens)
                .filter(i -> i.lotesInduzidos().containsKey(lote))
                .findFirst()
                .get()
                .getDescricao();
    }

    /**
     * Holds the three text views looked up once when the row is created, so binding only sets
     * their text.
     */
    static class LoteHolder extends RecyclerView.ViewHolder {

        AppCompatTextView txtProduto;

        AppCompatTextView txtLote;

        AppCompatTextView txtQtde;

        public LoteHolder(View v) {
            super(v);

            txtProduto = v.findViewById(R.id.txtProduto);
            txtLote = v.findViewById(R.id.txtLote);
            txtQtde = v.findViewById(R.id.txtQtde);
        }
    }
}
