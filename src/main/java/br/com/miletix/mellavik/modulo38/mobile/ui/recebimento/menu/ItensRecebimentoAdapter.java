/*
 * Displays a list of receiving items in a RecyclerView, one card per ItemRecebimento.
 * onCreateViewHolder inflates the card layout and lets ItemRecebimentoHolder look up its child
 * views once. onBindViewHolder then copies four values from the item at that position into those
 * views: description, packaging, invoice quantity and order packaging type. The list given to the
 * constructor is kept by reference, so its current size drives getItemCount.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

public class ItensRecebimentoAdapter extends RecyclerView.Adapter<ItensRecebimentoAdapter.ItemRecebimentoHolder> {

    private final List<ItemRecebimento> itens;
    private final Context context;

    public ItensRecebimentoAdapter(Context context, List<ItemRecebimento> itens) {
        this.context = context;
        // The caller's list is stored, not copied, so changes made to it appear only after the
        // adapter is notified.
        this.itens = itens;
    }

    @NonNull
    @Override
    public ItemRecebimentoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the card's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_recebimento, parent, false);
        ItemRecebimentoHolder holder = new ItemRecebimentoHolder(view);
        view.setTag(holder);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ItemRecebimentoHolder holder, int position) {
        ItemRecebimento recebimento = itens.get(position);

        holder.txtProduto.setText(recebimento.descricao());
        holder.txtEmbalagem.setText(recebimento.getEmbalagem());
        // The quantity goes through String.valueOf so its value is shown as text. An int passed
        // straight to setText would be read as a string resource id.
        holder.txtQuantidade.setText(String.valueOf(recebimento.getQtdNota()));
        holder.txtTipoEmbalagem.setText(recebimento.getTipoEmbalagemPedido());
    }

    @Override
    public int getItemCount() {
        return this.itens.size();
    }

    static class ItemRecebimentoHolder extends RecyclerView.ViewHolder {
        private static final int MAX_LINES = 20;

        CardView bgCard;
        AppCompatTextView txtProduto;
        AppCompatTextView txtEmbalagem;
        AppCompatTextView txtQuantidade;
        AppCompatTextView txtTipoEmbalagem;
        LinearLayout layoutInvisible;
        AppCompatTextView lblProdutoRecebimento;
        AppCompatTextView lblEmbalagemRecebimento;
        AppCompatTextView lblQuantidadeRecebimento;
        AppCompatTextView lblTipoEmbalagem;

        /**
         * Resolves each child view once per inflated card, so binding does not repeat
         * findViewById. Note that txtTipoEmbalagem and lblTipoEmbalagem are read from the
         * txtTipoRecebimento and lblTipoRecebimento ids.
         */
        ItemRecebimentoHolder(View view) {
            super(view);

            this.bgCard = view.findViewById(R.id.bgCard);
            this.txtProduto = view.findViewById(R.id.txtProduto);
            this.txtEmbalagem = view.findViewById(R.id.txtEmbalagem);
            this.txtQuantidade = view.findViewById(R.id.txtQuantidade);
            this.txtTipoEmbalagem = view.findViewById(R.id.txtTipoRecebimento);
            this.layoutInvisible = view.findViewById(R.id.layoutInvisible);
            this.lblProdutoRecebimento = view.findViewById(R.id.lblProdutoRecebimento);
            this.lblEmbalagemRecebimento = view.findViewById(R.id.lblEmbalagemRecebimento);
            this.lblQuantidadeRecebimento = view.findViewById(R.id.lblQuantidadeRecebimento);
            this.lblTipoEmbalagem = view.findViewById(R.id.lblTipoRecebimento);
        }
    }
}
