/*
 * Renders a list of Embalagem as cards in a RecyclerView, with each card showing the item's name
 * and unit. onCreateViewHolder inflates one row and builds a holder that looks up its views once.
 * onBindViewHolder then fills those views from the list entry at the given position, and
 * getItemCount reports the list size.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.embalagem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Embalagem;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

public class EmbalagemAdapter extends RecyclerView.Adapter<EmbalagemAdapter.EmbalgemHolder> {

    private final Context context;
    /**
     * Held as given, not copied. getItemCount and onBindViewHolder read it on each call, so
     * changes to it show only after the adapter is notified.
     */
    private final List<Embalagem> embalagens;

    public EmbalagemAdapter(Context context, List<Embalagem> embalagens) {
        this.context = context;
        this.embalagens = embalagens;
    }

    @NonNull
    @Override
    public EmbalgemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.embalagem_adapter, parent, false);
        EmbalgemHolder item = new EmbalgemHolder(view);
        // Keeps the holder on the row's root view as its tag as well.
        view.setTag(item);
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull EmbalgemHolder holder, int position) {
        Embalagem embalagem = embalagens.get(position);
        holder.txtTipoEmbalagem.setText(embalagem.getNome());
        holder.txtUnidade.setText(embalagem.getUnidade());
    }

    @Override
    public int getItemCount() {
        return embalagens.size();
    }

    static class EmbalgemHolder extends RecyclerView.ViewHolder {

        CardView bgCard;
        AppCompatTextView txtTipoEmbalagem;
        AppCompatTextView txtUnidade;

        /**
         * Looks up each child view once, so binding does not search the row layout again.
         */
        private EmbalgemHolder(@NonNull View itemView) {
            super(itemView);
            bgCard = itemView.findViewById(R.id.bgCard);
            txtTipoEmbalagem = itemView.findViewById(R.id.txtTipoEmbalagem);
            txtUnidade = itemView.findViewById(R.id.txtUnidade);
        }
    }
}
