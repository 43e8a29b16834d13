/*
 * Shows a receipt's counted items as cards in a RecyclerView and colours each card by whether its
 * counted quantity matches the invoice quantity. Each card can also be selected, and at most one
 * is selected at a time. A tap goes through clickCard, which updates selectedItens, restyles the
 * holder and, on selection, fetches details from ItemService to expand the card. positionOfItem
 * remembers the selected row so a later selection can clear it by rebinding that row. The fragment
 * reads the chosen item back through selecionado().
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.DadosItem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Situacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.Validate;

import mellavik.miletix.com.br.modulo38.R;

public final class ItensRecebidosAdapter extends RecyclerView.Adapter<ItensRecebidosAdapter.ItemRecebidoHolder> {

    private final Context context;
    private List<ItemRecebimento> itens;
    private final String filial;
    /**
     * Keys are adapter positions. clickCard clears the array before putting a new key, so it holds
     * at most one entry, and selecionado() relies on that.
     */
    private SparseBooleanArray selectedItens = new SparseBooleanArray();
    /**
     * Written by select() and read by unselect(). It is not reset when a card is deselected, but
     * unselect() is only reached while a key is present.
     */
    private int positionOfItem;
    private final ItemService itemService = new ItemService();
    /**
     * The whole receipt, not a row. Its blind-conference flag decides whether cards are coloured
     * at all, and it is passed to isTotalmenteRecebidoNoBonus.
     */
    private Recebimento recebimento;
    /**
     * When true, items without lot control are judged against the whole list rather than by their
     * own quantities.
     */
    private boolean exibirItemDivergentePelaQtTotal;

    ItensRecebidosAdapter(Recebimento recebimento,
                          Context context,
                          List<ItemRecebimento> itens,
                          String filial,
                          boolean exibirItemDivergentePelaQtTotal) {

        this.recebimento = recebimento;
        this.context = context;
        this.itens = itens;
        this.filial = filial;
        this.exibirItemDivergentePelaQtTotal = exibirItemDivergentePelaQtTotal;
    }

    @Override
    public ItemRecebidoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_recebido, parent, false);
        ItemRecebidoHolder holder = new ItemRecebidoHolder(view);
        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemRecebidoHolder holder, int position) {

        // This local shadows the receipt field of the same name; here it is the row's item.
        final ItemRecebimento recebimento = itens.get(position);

        holder.txtProduto.setText(recebimento.descricao());
        holder.txtEmbalagem.setText(recebimento.getEmbalagem());
        holder.txtQuantidade.setText(String.valueOf(recebimento.getQtdConferida()));
        holder.txtAvaria.setText(String.valueOf(recebimento.getQtdAvariada()));

        // The listener is rebuilt on every bind, so a recycled holder never keeps the previous
        // row's item.
        holder.bgCard.setOnClickListener(clickCard(recebimento, holder, itens));

        // Each of these three steps sets its block to VISIBLE or GONE every time, so a recycled
        // holder never shows a previous row's lot, validity date or damage reason.
        validateLote(holder, recebimento);
        validateDataValidade(holder, recebimento);
        validateMotivoAvaria(holder, recebimento);

        // A recycled holder may come from the selected card, expanded and in the selected style.
        if (!selectedItens.get(position, false)) {
            holder.unselectStyle(this.context);
            holder.reduce(recebimento);
        }

        // This runs last, so outside blind conference the divergence colour replaces the
        // background set by unselectStyle.
        definirCorParaItemRecebido(holder, recebimento, this.itens);
    }

    private void validateDataValidade(ItemRecebidoHolder holder, ItemRecebimento recebimento) {
        // The block is shown only when the item controls validity and has a date.
        if (recebimento.isControlaValidade() && recebimento.getDataValidade() != null) {
            holder.layoutValidade.setVisibility(View.VISIBLE);
            holder.txtValidade.setText(recebimento.getDataValidade());
        } else {
            holder.layoutValidade.setVisibility(View.GONE);
        }
    }

    private void validateLote(ItemRecebidoHolder holder, ItemRecebimento recebimento) {
        // The same rule applies to the lot block: lot control plus a non-null lot.
        if (recebimento.isControlaLote() && recebimento.getLote() != null) {
            holder.layoutLote.setVisibility(View.VISIBLE);
            holder.txtLote.setText(recebimento.getLote());
        } else {
            holder.layoutLote.setVisibility(View.GONE);
        }
    }

    private void validateMotivoAvaria(ItemRecebidoHolder holder, ItemRecebimento recebimento) {
        if (!recebimento.hasMotivoAvaria()) {
            holder.layoutAvaria.setVisibility(View.GONE);
            return;
        }
        holder.layoutAvaria.setVisibility(View.VISIBLE);
        // For example, motive code 3 with text "Quebra" is shown as "3 - Quebra".
        holder.txtMotivoAvaria.setText(String.format("%s - %s", recebimento.getCodigoMotivo(), recebimento.getMotivo()));
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    /**
     * Returns the item at the single selected position. The position indexes the list this adapter
     * was built with, which may be a filtered list.
     */
    public ItemRecebimento selecionado() {
        // With nothing selected, this throws IllegalArgumentException carrying the message. The
        // fragment catches it and shows the message in a dialog.
        Validate.isTrue(selectedItens.size() > 0, "Selecione pelo menos um item para reconferir");
        int selectedPosition = selectedItens.keyAt(0);
        return itens.get(selectedPosition);
    }

    private View.OnClickListener clickCard(final ItemRecebimento recebimento, final ItemRecebidoHolder holder, List<ItemRecebimento> listaItensConferidos) {

        return view -> {

            // The position is read when the click happens, not at bind time, so it reflects any
            // moves since the bind.
            if (selectedItens.get(holder.getAdapterPosition(), false)) { // selected item, will deselect
                selectedItens.delete(holder.getAdapterPosition());
                unselect(holder, recebimento);
                // unselect() put back the plain background, so the divergence colour has to be
                // reapplied.
                definirCorParaItemRecebido(holder, recebimento, listaItensConferidos);
                return;
            }

            // A different card was already selected: clear it first, so the selection set never
            // holds two keys, and rebind its row, which restores its style and colour.
            if (selectedItens.size() > 0) {
                unselect();
            }

            // The card is marked and styled before the detail lookup. If detalhe throws, the card
            // stays selected but is not expanded.
            selectedItens.put(holder.getAdapterPosition(), true); // will select item
            select(holder);

            try {
                // The lookup runs inside the click handler. Its result replaces the short
                // description with the detailed one.
                DadosItem dadosItem = this.itemService.detalhe(recebimento.getCodigo(), filial);
                holder.expand(dadosItem);
            } catch (Exception e) {
                Log.e("ItensRecebidos", e.getMessage(), e);
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context.
                ActivityUtils.alertDialog(e.getMessage(), (Activity) this.context);
            }
        };
    }

    /**
     * Styles the card as selected and records its current position for a later unselect().
     */
    private void select(ItemRecebidoHolder itemHolder) {
        itemHolder.selectStyle(this.context);

        this.positionOfItem = itemHolder.getAdapterPosition();
    }

    /**
     * Relies on positionOfItem stored by select(). The stored holder may show another row by now,
     * so the selected row is rebound instead. Callers check first that something is selected.
     */
    private void unselect() {
        this.selectedItens.clear();
        notifyItemChanged(this.positionOfItem);
    }

    /**
     * This clears the whole selection set, not just this holder's key.
     */
    private void unselect(ItemRecebidoHolder itemHolder, ItemRecebimento recebimento) {
        itemHolder.unselectStyle(this.context);
        itemHolder.reduce(recebimento);

        this.selectedItens.clear();
    }

    /**
     * Adds up qtdConferida over every row with the same code and order packaging type. The item
     * counts as complete when that sum, or the item's own counted or damaged quantity, equals
     * qtdNota. For example, two rows of one code with 4 and 6 counted against an invoice quantity
     * of 10 sum to 10, so the result is true. compareTo ignores scale, so 10.0 equals 10.00.
     */
    public boolean itemLoteRecebidoTotalmente(List<ItemRecebimento> listaItensConferidos, ItemRecebimento itemRecebimento) {
        BigDecimal totalRecebido = BigDecimal.ZERO;
        for (ItemRecebimento item : listaItensConferidos) {
            if (item.getCodigo().equals(itemRecebimento.getCodigo()) && item.getTipoEmbalagemPedido().equals(itemRecebimento.getTipoEmbalagemPedido())) {
                totalRecebido = totalRecebido.add(item.getQtdConferida());
            }
        }
        // The three conditions are alternatives, so any single match is enough.
        return totalRecebido.compareTo(itemRecebimento.getQtdNota()) == 0 ||
                itemRecebimento.getQtdConferida().compareTo(itemRecebimento.getQtdNota()) == 0 ||
                itemRecebimento.getQtdAvariada().compareTo(itemRecebimento.getQtdNota()) == 0;
    }

    /**
     * For a blind-conference receipt nothing is done, and the card keeps whatever background it
     * already has.
     */
    public void definirCorParaItemRecebido(final ItemRecebidoHolder holder, final ItemRecebimento recebimento, List<ItemRecebimento> listaItensConferidos) {
        if(!this.recebimento.isConferenciaCegaBonus()) {
            Situacao situacao;

            // Both conditions are needed to judge by the receipt's total. Lot-controlled items
            // always go to the per-item check, whatever the flag says.
            if (exibirItemDivergentePelaQtTotal && !recebimento.isControlaLote()) {
                situacao = validarDivergenciaPeloTotalNoBonus(listaItensConferidos, recebimento);
            } else {
                situacao = validarDivergenciaPeloItem(recebimento);
            }

            holder.bgCard.setCardBackgroundColor(this.color(situacao));
            holder.colorText(this.context);
        }
    }

    private Situacao validarDivergenciaPeloTotalNoBonus(List<ItemRecebimento> listaItensConferidos, ItemRecebimento recebimento){
        if(recebimento.isTotalmenteRecebidoNoBonus(this.recebimento, listaItensConferidos, recebimento)){
            return Situacao.SEM_DIVERGENCIA;
        }
        return Situacao.COM_DIVERGENCIA;
    }

    /**
     * Lot-controlled items are summed over this adapter's list, which after a search holds only
     * the matching rows. Other items are judged by isTotalmenteRecebido.
     */
    private Situacao validarDivergenciaPeloItem(ItemRecebimento recebimento) {
        if (recebimento.isControlaLote()) {
            if (itemLoteRecebidoTotalmente(itens, recebimento)) {
                return Situacao.SEM_DIVERGENCIA;
            }
            return Situacao.COM_DIVERGENCIA;
        } else {
            if (recebimento.isTotalmenteRecebido()) {
                return Situacao.SEM_DIVERGENCIA;
            }
            return Situacao.COM_DIVERGENCIA;
        }
    }

    /**
     * Green means no divergence and red means divergence. Any other Situacao value falls back to
     * white.
     */
    private int color(Situacao situacao) {
        switch (situacao) {
            case SEM_DIVERGENCIA:
                return Color.argb(255, 102,218,106);
            case COM_DIVERGENCIA:
                return Color.argb(255, 228,90,80);
            default:
                return Color.WHITE;
        }
    }

    /**
     * Holds the card's views and switches them between selected, unselected, expanded and reduced
     * states.
     */
    static class ItemRecebidoHolder extends RecyclerView.ViewHolder {

        /**
         * The line cap used while a card is expanded, so the full detailed description fits.
         */
        private static final int MAX_LINES = 20;

        CardView bgCard;
        AppCompatTextView txtProduto;
        AppCompatTextView txtEmbalagem;
        AppCompatTextView txtQuantidade;
        AppCompatTextView txtAvaria;
        AppCompatTextView txtLote;
        AppCompatTextView txtValidade;
        AppCompatTextView txtMotivoAvaria;
        LinearLayout layoutLote;
        LinearLayout layoutValidade;
        LinearLayout layoutAvaria;
        LinearLayout layoutInvisible;
        final int maxLinesOriginal;
        AppCompatTextView lblProdutoRecebimento;
        AppCompatTextView lblEmbalagemRecebimento;
        AppCompatTextView lblQuantidadeRecebimento;
        AppCompatTextView lblAvariaRecebimento;
        AppCompatTextView lblLoteRecebimento;
        AppCompatTextView lblDataValidadeRecebimento;
        AppCompatTextView lblMotivoAvariaRecebimento;

        ItemRecebidoHolder(View v) {
            super(v);

            bgCard = v.findViewById(R.id.bgCard);
            txtLote = v.findViewById(R.id.txtLote);
            txtProduto = v.findViewById(R.id.txtProduto);
            // The layout's original line limit is captured before any expand, so reduce() can
            // restore it.
            maxLinesOriginal = txtProduto.getMaxLines();
            txtValidade = v.findViewById(R.id.txtValidade);
            txtEmbalagem = v.findViewById(R.id.txtEmbalagem);
            txtQuantidade = v.findViewById(R.id.txtQuantidade);
            txtAvaria = v.findViewById(R.id.txtAvaria);
            txtMotivoAvaria = v.findViewById(R.id.txtMotivoAvaria);
            layoutLote = v.findViewById(R.id.layoutLote);
            layoutValidade = v.findViewById(R.id.layoutValidade);
            layoutAvaria = v.findViewById(R.id.layoutAvaria);
            layoutInvisible = v.findViewById(R.id.layoutInvisible);
            lblProdutoRecebimento = v.findViewById(R.id.lblProdutoRecebimento);
            lblEmbalagemRecebimento = v.findViewById(R.id.lblEmbalagemRecebimento);
            lblQuantidadeRecebimento = v.findViewById(R.id.lblQuantidadeRecebimento);
            lblAvariaRecebimento = v.findViewById(R.id.lblAvariaRecebimento);
            lblLoteRecebimento = v.findViewById(R.id.lblLoteRecebimento);
            lblDataValidadeRecebimento = v.findViewById(R.id.lblDataValidadeRecebimento);
            lblMotivoAvariaRecebimento = v.findViewById(R.id.lblMotivoAvariaRecebimento);
        }

        /**
         * The card background uses AppUtils.SELECTED_STYLE, and every value text takes the
         * SelectedText appearance.
         */
        private void selectStyle(Context context) {
            this.bgCard.setCardBackgroundColor(AppUtils.SELECTED_STYLE);
            this.txtProduto.setTextAppearance(context, R.style.SelectedText);
            this.txtEmbalagem.setTextAppearance(context, R.style.SelectedText);
            this.txtQuantidade.setTextAppearance(context, R.style.SelectedText);
            this.txtAvaria.setTextAppearance(context, R.style.SelectedText);
            this.txtLote.setTextAppearance(context, R.style.SelectedText);
            this.txtValidade.setTextAppearance(context, R.style.SelectedText);
            this.txtMotivoAvaria.setTextAppearance(context, R.style.SelectedText);
        }

        /**
         * This reverses selectStyle on the same seven value texts and the card background.
         */
        private void unselectStyle(Context context) {
            this.bgCard.setCardBackgroundColor(AppUtils.UNSELECTED_STYLE);
            this.txtProduto.setTextAppearance(context, R.style.TxtCardItem);
            this.txtEmbalagem.setTextAppearance(context, R.style.TxtCardItem);
            this.txtQuantidade.setTextAppearance(context, R.style.TxtCardItem);
            this.txtAvaria.setTextAppearance(context, R.style.TxtCardItem);
            this.txtLote.setTextAppearance(context, R.style.TxtCardItem);
            this.txtValidade.setTextAppearance(context, R.style.TxtCardItem);
            this.txtMotivoAvaria.setTextAppearance(context, R.style.TxtCardItem);
        }

        /**
         * Only the label texts are restyled here; the value texts keep the appearance set by
         * select or unselect.
         */
        private void colorText(Context context){
            this.lblProdutoRecebimento.setTextAppearance(context, R.style.colorText);
            this.lblEmbalagemRecebimento.setTextAppearance(context, R.style.colorText);
            this.lblQuantidadeRecebimento.setTextAppearance(context, R.style.colorText);
            this.lblAvariaRecebimento.setTextAppearance(context, R.style.colorText);
            this.lblLoteRecebimento.setTextAppearance(context, R.style.colorText);
            this.lblDataValidadeRecebimento.setTextAppearance(context, R.style.colorText);
            this.lblMotivoAvariaRecebimento.setTextAppearance(context, R.style.colorText);
        }

        /**
         * Lifts the line cap to MAX_LINES, shows the detailed description and reveals the hidden
         * block.
         */
        private void expand(DadosItem item) {
            this.txtProduto.setMaxLines(MAX_LINES);
            this.txtProduto.setText(item.descricao());

            this.layoutInvisible.setVisibility(View.VISIBLE);
        }

        /**
         * Restores the short description and line limit from the received item and layout, and
         * hides the extra block.
         */
        private void reduce(ItemRecebimento recebimento) {
            this.txtProduto.setMaxLines(maxLinesOriginal);
            this.txtProduto.setText(recebimento.descricao());

            this.layoutInvisible.setVisibility(View.GONE);
        }

    }
}
