/*
 * Shows a list of serial strings as cards in a RecyclerView and holds that list as the working set
 * of series. Entries come from the constructor and from add, which turns away a duplicate with an
 * alert. Clicking a card removes its entry after a confirm dialog. After each add or removal the
 * whole list goes to the ReceberSerieEvent so the owner can refresh its counters, while limpar
 * empties the list without calling the event. The context is cast to AppCompatActivity for the
 * dialogs.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.serie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

public class ReceberSerieAdapter extends RecyclerView.Adapter<ReceberSerieAdapter.ItemHolder> {

    private final Context context;
    private final ReceberSerieEvent event;
    private List<String> series = new ArrayList<>();

    /**
     * The elements of the raw list are copied into this adapter's own list, so later edits here do
     * not change the caller's list.
     */
    public ReceberSerieAdapter(Context context, ReceberSerieEvent event, List seriesFilais) {
        this.context = context;
        this.event = event;
        if (!seriesFilais.isEmpty()) {
            series.addAll(seriesFilais);
        }
    }

    public void limpar() {
        // This swaps in a new list rather than clearing the old one, so a list obtained earlier
        // from series() keeps its old entries, and the event is not called.
        series = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public ReceberSerieAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.card_serie_recebida, parent, false);
        return new ReceberSerieAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        String serie = series.get(position);
        holder.itemView.setOnClickListener(clickCard(serie));
        holder.txtSerie.setText(serie);
    }

    // Clicking a card asks for confirmation before removing the series from the list
    private View.OnClickListener clickCard(String serie) {
        return v -> ActivityUtils.confirmDialog(R.string.remover,
                String.format("Deseja remover a série: %s ?", serie), (d, w) -> {
                    // remove(Object) drops only the first entry equal to serie.
                    series.remove(serie);
                    event.atualizar(series);
                    notifyDataSetChanged();
                }, (AppCompatActivity) context
        );
    }

    @Override
    public int getItemCount() {
        return series.size();
    }

    public void add(String serie) {
        if (!series.contains(serie)) {
            series.add(serie);
            notifyDataSetChanged();
            // The event gets the live backing list, not a snapshot.
            event.atualizar(series);
        } else {
            ActivityUtils.alertDialog("Série já informada", (AppCompatActivity) context);
        }
    }

    /**
     * Returns the live list, so later adds and removals show through it until limpar replaces it.
     */
    public List<String> series() {
        return series;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView txtSerie;

        public ItemHolder(View v) {
            super(v);
            txtSerie = v.findViewById(R.id.serie);
        }
    }
}
