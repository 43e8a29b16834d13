/*
 * Lists receiving items as cards showing the additional description and the ordered packaging
 * type, and lets the user highlight one. Each card's click listener gets its holder back from the
 * view tag. It either clears the current choice or restyles the previous holder and selects the
 * new one. Selecting stores an index and at once calls the fragment's clickConfirmar, which reads
 * the choice back through selecionado(). Rebinding restyles cards against the stored index.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_tipo_embalagem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import java.util.List;

import org.apache.commons.lang3.Validate;

import mellavik.miletix.com.br.modulo38.R;

class SelecionarTipoEmbalagemAdapter extends RecyclerView.Adapter<SelecionarTipoEmbalagemAdapter.ItemHolder> {

    private final Context context;
    private final List<ItemRecebimento> itens;
    private final SelecionarTipoEmbalagemFragment fragment;
    /**
     * Index in itens of the chosen entry, or null when nothing is chosen; it is set and cleared
     * together with selecionado.
     */
    private Integer position;
    /**
     * Holder drawn with the selected style; only while it is non-null does onBindViewHolder
     * restyle cards.
     */
    private ItemHolder selecionado;

    public SelecionarTipoEmbalagemAdapter(Context context, List<ItemRecebimento> itens,
                                          SelecionarTipoEmbalagemFragment fragment) {
        this.context = context;
        this.itens = itens;
        this.fragment = fragment;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        CardView bgCard;
        AppCompatTextView txtProduto;
        AppCompatTextView txtTipoEmbalagem;

        public ItemHolder(View itemView) {
            super(itemView);

            bgCard = itemView.findViewById(R.id.bgCard);
            txtProduto = itemView.findViewById(R.id.txtProduto);
            txtTipoEmbalagem = itemView.findViewById(R.id.txtTipoEmbalagem);
        }

        public void textColor(int id, Context context) {

            txtProduto.setTextAppearance(context, id);
            txtTipoEmbalagem.setTextAppearance(context, id);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.card_tipo_embalagem, viewGroup, false);
        ItemHolder itemHolder = new ItemHolder(view);
        // The tag lets the click listener, which only receives the clicked view, recover this
        // holder and compare it with selecionado.
        view.setTag(itemHolder);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {

        ItemRecebimento item = itens.get(i);
        itemHolder.txtProduto.setText(item.getDescricaoAdicional());
        itemHolder.txtTipoEmbalagem.setText(item.getTipoEmbalagemPedido());
        itemHolder.itemView.setOnClickListener(clickItem(item));

        // With no selection a recycled card keeps its old style. Otherwise the card mapping to the
        // stored index is selected again, which also calls clickConfirmar, and every other card is
        // reset.
        if (selecionado != null) {
            if (position == position(item)) {
                selecionar(selecionado, item);
            } else deselecionar(itemHolder);
        }
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    /**
     * Validate throws when position is null or -1, so callers must catch it; the fragment does and
     * shows the message.
     */
    public ItemRecebimento selecionado() {
        Validate.notNull(position, "Nenhum item selecionado");
        Validate.isTrue(position >= 0, "Nenhum item selecionado");
        return itens.get(position);
    }

    private void selecionar(ItemHolder itemHolder, ItemRecebimento item) {
        itemHolder.bgCard.setCardBackgroundColor(AppUtils.SELECTED_STYLE);
        itemHolder.textColor(R.style.SelectedText, context);
        position = position(item);
        selecionado = itemHolder;
        fragment.clickConfirmar();
    }

    private void deselecionar(ItemHolder itemHolder) {
        itemHolder.bgCard.setCardBackgroundColor(AppUtils.UNSELECTED_STYLE);
        itemHolder.textColor(R.style.TxtCardItem, context);
    }

    /**
     * Gives the index of the first element with an equal packaging type, not the item's own index.
     * With types A, B, A, tapping the third card stores 0 and selecionado() returns the first
     * item; no match gives -1.
     */
    private int position(ItemRecebimento item) {
        Integer position = 0;
        for (ItemRecebimento recebimento : itens) {
            if (recebimento.getTipoEmbalagemPedido().equals(item.getTipoEmbalagemPedido())) {
                return position;
            }
            position++;
        }
        return -1;
    }

    private View.OnClickListener clickItem(ItemRecebimento item) {
        return v -> {
            ItemHolder holder = (ItemHolder) v.getTag();
            // Tapping the highlighted card again clears both fields, so selecionado() fails until
            // another card is chosen.
            if (holder.equals(selecionado)) {
                deselecionar(selecionado);
                selecionado = null;
                position = null;
                return;
            }
            if (selecionado != null) deselecionar(selecionado);
            selecionar(holder, item);
        };
    }
}
