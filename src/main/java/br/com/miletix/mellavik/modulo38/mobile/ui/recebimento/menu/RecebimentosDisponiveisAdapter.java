/*
 * Lists the receivings available for selection, one card per Recebimento showing its number,
 * operation and plate. Each card's background colour is chosen from the receiving's situation.
 * Tapping a card forwards that receiving to the SeletorRecebimento given in the constructor. The
 * adapter works directly on the caller's list, so clear() empties that same list and refreshes the
 * view.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Situacao;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.SeletorRecebimento;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

public final class RecebimentosDisponiveisAdapter extends RecyclerView.Adapter<RecebimentosDisponiveisAdapter.RecebimentoHolder> {

    private SeletorRecebimento seletorRecebimento;
    /**
     * Held by reference, so the caller and this adapter share one list; both size and clear() act
     * on it.
     */
    private final List<Recebimento> recebimentos;
    private final Context context;

    public RecebimentosDisponiveisAdapter(Context context, List<Recebimento> recebimentos, SeletorRecebimento seletorRecebimento) {
        this.seletorRecebimento = seletorRecebimento;
        this.recebimentos = recebimentos;
        this.context = context;
    }

    @NonNull
    @Override
    public RecebimentoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recebimento_disponiveis, parent, false);
        RecebimentoHolder holder = new RecebimentoHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecebimentoHolder holder, int position) {
        Recebimento recebimento = recebimentos.get(position);

        // The listener is replaced on every bind, so a recycled view always selects the receiving
        // now at this position, not the one it showed before.
        holder.itemView.setOnClickListener((view) -> this.selecionar(recebimento));
        holder.txtNumero.setText(String.valueOf(recebimento.getNumero()));
        holder.txtOperacao.setText(recebimento.getOperacao());
        holder.txtPlaca.setText(recebimento.getPlaca());
        // The colour is set on every bind, so a recycled card never keeps the colour of its
        // previous item.
        holder.cardBackgroundColor(recebimento.situacao());
    }

    @Override
    public int getItemCount() {
        return this.recebimentos.size();
    }

    /**
     * Empties the shared list itself, then notifyDataSetChanged redraws all items because no
     * specific range is reported.
     */
    public void clear() {
        this.recebimentos.clear();
        notifyDataSetChanged();
    }

    private void selecionar(Recebimento recebimento) {
        // Passes the tapped receiving on unchanged; what happens next is up to the
        // SeletorRecebimento.
        seletorRecebimento.selecionar(recebimento);
    }

    static class RecebimentoHolder extends RecyclerView.ViewHolder {

        CardView bgCard;
        LinearLayout layoutLote;
        AppCompatTextView txtPlaca;
        AppCompatTextView txtNumero;
        AppCompatTextView txtOperacao;

        private RecebimentoHolder(View view) {
            super(view);

            this.bgCard = view.findViewById(R.id.bgCard);
            this.layoutLote = view.findViewById(R.id.layoutLote);
            this.txtPlaca = view.findViewById(R.id.txtPlaca);
            this.txtNumero = view.findViewById(R.id.txtNumero);
            this.txtOperacao = view.findViewById(R.id.txtOperacao);
        }

        public void cardBackgroundColor(Situacao situacao) {
            bgCard.setCardBackgroundColor(color(situacao));
        }

        /**
         * COM_DIVERGENCIA gives an opaque red and SEM_DIVERGENCIA an opaque green; any other value
         * gets white. A null situacao makes the enum switch throw NullPointerException.
         */
        @ColorInt
        private int color(Situacao situacao) {
            switch (situacao) {
                case COM_DIVERGENCIA:
                    return Color.argb(255, 228, 90, 80);
                case SEM_DIVERGENCIA:
                    return Color.argb(255, 102, 218, 106);
                default:
                    return Color.WHITE;
            }
        }
    }
}
