/*
 * Binds a list of Embalagem to cards showing name, unit, quantity and total for the sales dialog.
 * A holder is built once per inflated row, with all four text views looked up. onBindViewHolder
 * fills those views from the entry at each position. The list is read directly for every bind and
 * for the item count.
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

class EmbalagemVendaAdapter extends RecyclerView.Adapter<EmbalagemVendaAdapter.EmbalagemHolder> {

    private final Context context;
    private final List<Embalagem> embalagens;

    public EmbalagemVendaAdapter(Context context, List<Embalagem> embalagens) {
        this.context = context;
        this.embalagens = embalagens;
    }

    @NonNull
    @Override
    public EmbalagemVendaAdapter.EmbalagemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.embalagem_venda_adapter, parent, false);
        EmbalagemHolder item = new EmbalagemHolder(view);
        // As in the other adapter, the holder is also stored as the row view's tag.
        view.setTag(item);
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull EmbalagemVendaAdapter.EmbalagemHolder holder, int position) {
        Embalagem embalagem = embalagens.get(position);
        holder.txtEmbalagem.setText(embalagem.getNome());
        holder.txtConteudo.setText(embalagem.getUnidade());
        // toPlainString writes the quantity without an exponent, so new BigDecimal("1E+3") shows
        // as "1000".
        holder.txtQuantidade.setText(embalagem.getQuantidade().toPlainString());
        // The total uses toString instead, so the same value would show as "1E+3". Both getters
        // must return non-null values here.
        holder.txtTotal.setText(embalagem.getTotal().toString());
    }

    @Override
    public int getItemCount() {
        return embalagens.size();
    }

    static class EmbalagemHolder extends RecyclerView.ViewHolder {

        CardView bgCard;
        AppCompatTextView txtEmbalagem;
        AppCompatTextView txtConteudo;
        AppCompatTextView txtQuantidade;
        AppCompatTextView txtTotal;

        /**
         * Each lookup runs once per row, and rebinding reuses these references.
         */
        private EmbalagemHolder(@NonNull View itemView) {
            super(itemView);
            bgCard = itemView.findViewById(R.id.bgCard);
            txtEmbalagem = itemView.findViewById(R.id.txtEmbalagem);
            txtConteudo = itemView.findViewById(R.id.txtConteudo);
            txtQuantidade = itemView.findViewById(R.id.txtQuantidade);
            txtTotal = itemView.findViewById(R.id.txtTotal);
        }
    }
}
