/*
 * Lists lots, one row per Lote in the given list, showing its number and quantity. The list is
 * held by reference, so the row count and content follow whatever the list holds when RecyclerView
 * asks for them.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.lote.Lote;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

final class LoteAdapter extends RecyclerView.Adapter<LoteAdapter.LoteHolder> {
    private final Context context;
    private final List<Lote> lotes;

    public LoteAdapter(Context context, List<Lote> lotes) {
        this.context = context;
        this.lotes = lotes;
    }

    @Override
    public LoteHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lote_item_fragment, parent, false);
        LoteHolder pvh = new LoteHolder(view);
        view.setTag(pvh);
        return pvh;
    }

    @Override
    public void onBindViewHolder(LoteHolder holder, int position) {
        Lote lote = lotes.get(position);
        holder.txtLote.setText(lote.getNumero());
        // Formatting with %s passes setText a string; a raw int passed to setText would be read as
        // a string resource id.
        holder.txtQtde.setText(String.format("%s", lote.getQuantidade()));
    }

    @Override
    public int getItemCount() {
        return lotes.size();
    }

    /**
     * Caches the lot and quantity views of one row, looked up once when the holder is created.
     */
    static class LoteHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtLote;
        AppCompatTextView txtQtde;

        public LoteHolder(View view) {
            super(view);
            txtLote = view.findViewById(R.id.txtLote);
            txtQtde = view.findViewById(R.id.txtQtde);
        }
    }
}
