/*
 * Lists items as cards whose selection toggles, and hands a chosen item to the owning fragment. A
 * tap on an unselected card clears the previous highlight, highlights the tapped card, stores its
 * index and then calls the fragment's clickConfirmar, which reads selecionado(). A tap on the card
 * that is already selected clears both the highlight and the stored index. onBindViewHolder uses
 * the stored index to restyle recycled holders, so the highlight follows the item and not the
 * reused view.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import java.util.List;

import org.apache.commons.lang3.Validate;

import mellavik.miletix.com.br.modulo38.R;

class SelecionarItemAdapter extends RecyclerView.Adapter<SelecionarItemAdapter.ItemHolder> {

    private final Context context;
    private final List<Item> itens;
    private final SelecionarItemFragment fragment;

    /**
     * position and selecionado are set together in selecionar and cleared together on a second
     * tap. When selecionado is non-null, position holds the selected index.
     */
    private Integer position;
    private ItemHolder selecionado;

    public SelecionarItemAdapter(Context context, List<Item> itens, SelecionarItemFragment fragment) {
        this.context = context;
        this.itens = itens;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_selecionar_item, parent, false);

        ItemHolder holder = new ItemHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Item item = this.itens.get(position);
        holder.txtProduto.setText(item.descricao());
        holder.txtFornecedor.setText(item.getFornecedor());
        holder.itemView.setOnClickListener(clickItem(item));
        // "%s" turns a null conversion factor into the text "null" instead of failing.
        holder.txtFatorConversao.setText(String.format("%s", item.getFatorConversao()));
        produtoAcabado(holder, item);

        // Restyling runs only once something is selected. Before that, every card keeps its
        // layout's default look.
        if (selecionado != null) {

            // For example, with index 3 selected, a holder bound to row 3 is highlighted and
            // becomes selecionado. A holder bound to any other row gets the unselected colours,
            // which undoes a highlight left over from recycling.
            if (this.position == position(item)) {
                holder.bgCard.setCardBackgroundColor(AppUtils.SELECTED_STYLE);
                holder.textColor(R.style.SelectedText, context);
                // The reference moves to this holder so that a later toggle tap compares against
                // the view that now shows the selected item.
                this.selecionado = holder;
            } else {
                deselecionar(holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.itens.size();
    }

    public Item selecionado() {
        Validate.notNull(position, "Nenhum item selecionado");
        Validate.isTrue(position >= 0, "Nenhum item selecionado");

        return this.itens.get(this.position);
    }

    /**
     * The style is applied and the index stored before clickConfirmar, because the fragment reads
     * the index back through selecionado() during that call.
     */
    private void selecionar(ItemHolder selecionado, Item item) {
        selecionado.bgCard.setCardBackgroundColor(AppUtils.SELECTED_STYLE);
        selecionado.textColor(R.style.SelectedText, context);
        this.position = position(item);
        this.selecionado = selecionado;

        this.fragment.clickConfirmar();
    }

    private void deselecionar(ItemHolder holder) {
        holder.bgCard.setCardBackgroundColor(AppUtils.UNSELECTED_STYLE);
        holder.textColor(R.style.TxtCardItem, context);

    }

    /**
     * indexOf matches by equals and returns -1 when nothing matches. selecionado() rejects -1.
     */
    private int position(Item item) {
        return itens.indexOf(item);
    }

    private View.OnClickListener clickItem(Item item) {
        return click -> {
            ItemHolder clicked = (ItemHolder) click.getTag();

            // A second tap on the same holder deselects it and returns early, so the fragment is
            // not called.
            if (clicked.equals(this.selecionado)) {
                deselecionar(this.selecionado);
                this.selecionado = null;
                this.position = null;
                return;
            }

            if (this.selecionado != null) {
                deselecionar(this.selecionado);
            }

            selecionar(clicked, item);
        };
    }

    private void produtoAcabado(@NonNull ItemHolder holder, Item item) {
        // The finished-product row is shown only when the item has a basket product. Otherwise it
        // is hidden, so a recycled card does not keep another item's row.
        if (item.getProdutoCesta() != null) {
            holder.layoutProdutoAcabado.setVisibility(View.VISIBLE);
            holder.txtProdutoAcabado.setText(item.getProdutoCesta());
        } else {
            holder.layoutProdutoAcabado.setVisibility(View.GONE);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        CardView bgCard;
        AppCompatTextView txtProduto;
        AppCompatTextView txtFatorConversao;
        AppCompatTextView txtFornecedor;
        LinearLayout layoutProdutoAcabado;
        AppCompatTextView txtProdutoAcabado;

        public ItemHolder(View view) {
            super(view);
            bgCard = view.findViewById(R.id.bgCard);
            txtProduto = view.findViewById(R.id.txtProduto);
            txtFatorConversao = view.findViewById(R.id.txtFatorConversao);
            txtFornecedor = view.findViewById(R.id.txtFornecedor);
            layoutProdutoAcabado = view.findViewById(R.id.layoutProdutoAcabado);
            txtProdutoAcabado = view.findViewById(R.id.txtProdutoAcabado);
        }

        /**
         * The finished-product text is left out and keeps its own style whether the card is
         * selected or not.
         */
        public void textColor(int font, Context context) {
            txtProduto.setTextAppearance(context, font);
            txtFatorConversao.setTextAppearance(context, font);
            txtFornecedor.setTextAppearance(context, font);
        }

    }
}
