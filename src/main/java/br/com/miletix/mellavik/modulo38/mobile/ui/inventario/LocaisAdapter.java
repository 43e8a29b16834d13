/*
 * Shows a list of locations built from a code-to-name map and keeps one tapped row as the current
 * choice. geraLista turns the map into LocalInventario entries in the map's insertion order and
 * redraws the list. Each bound row gets a click listener that records its position, code and shown
 * name, then redraws so only that row keeps the selected look. Callers read the choice through
 * getCodigo and getLocal, which return null until a row is tapped.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.LocalInventario;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

public class LocaisAdapter extends RecyclerView.Adapter<LocaisHolder> {

    private Context context;
    private LinkedHashMap<String,String> locais;
    /**
     * -1 matches no position, so every row is drawn unselected until one is tapped.
     */
    private int selecionado = -1;
    private String codigo = null;
    private String local;
    private List<LocalInventario> lista = new ArrayList<>();

    public LocaisAdapter (Context context) {
        this.context = context;
    }

    public String getCodigo() { return codigo; }
    public String getLocal() { return local; }

    /**
     * Replaces the whole list instead of adding to it; the map must be non-null because its keySet
     * is read directly. Rows follow insertion order, e.g. keys put as "B" then "A" show B first.
     */
    public void geraLista(LinkedHashMap<String,String> locais) {
        this.locais = locais;
        lista = new ArrayList<>();
        for (String key : this.locais.keySet()) {
            lista.add(new LocalInventario(key,this.locais.get(key)));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocaisHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_local_inventario, parent, false);
        return new LocaisHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull LocaisHolder holder,final int position) {
        // Both styles are applied on every bind because holders are recycled, and a holder styled
        // as selected would otherwise carry that look onto another row.
        if (selecionado == position) holder.selectStyle(context);
        else holder.unselectStyle(context);

        holder.local.setText(lista.get(position).getNome());
        // The code is kept on the holder so the click listener can read it for this row.
        holder.codigo = lista.get(position).getCodigo();
        holder.itemView.setOnClickListener(v -> {
            selecionado = position;
            codigo = holder.codigo;
            local = holder.local.getText().toString();
            // Rebinding every row turns the row selected before back to the unselected style; the
            // selectStyle call after it styles the tapped row at once.
            notifyDataSetChanged();
            holder.selectStyle(context);
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }
}
