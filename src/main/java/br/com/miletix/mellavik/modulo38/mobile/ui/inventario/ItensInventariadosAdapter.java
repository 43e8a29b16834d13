/*
 * Lists counted inventory items as collapsible RecyclerView cards. Cards start collapsed, showing
 * the item's own description; a tap toggles the card, and expanding asks ItemService for the
 * item's details in the branch and shows that description with a hidden section revealed. add
 * merges an item equal to one already listed into the existing entry, and setList swaps the whole
 * list; both redraw the list.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.DadosItem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.ItemInventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

public class ItensInventariadosAdapter extends RecyclerView.Adapter<ItensInventariadosAdapter.ItemInventariadoHolder> {

    private Context context;
    private List<ItemInventario> itens;
    private String filial;
    /**
     * One service per adapter, used only for detail lookups when a card is expanded.
     */
    private ItemService itemService = new ItemService();

    public ItensInventariadosAdapter(Context context, List<ItemInventario> itens, String filial) {
        this.filial = filial;
        this.context = context;
        this.itens = itens;
    }

    /**
     * contains and indexOf use ItemInventario.equals; if an equal item is already listed, the new
     * item's quantity, for example 3, is passed to addQuantidade on the existing entry and the new
     * object is dropped, so the list keeps one card for that item.
     */
    public void add(ItemInventario itemInventariado) {
        if(itens.contains(itemInventariado)) {
            itens.get(itens.indexOf(itemInventariado)).addQuantidade(itemInventariado.getQuantidade());
        }else {
            itens.add(itemInventariado);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference, so later add calls change the new list.
     */
    public void setList(List<ItemInventario> itens) {
        this.itens = itens;
        this.notifyDataSetChanged();
    }


    @Override
    public ItensInventariadosAdapter.ItemInventariadoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_inventariado, parent, false);
        ItensInventariadosAdapter.ItemInventariadoHolder holder = new ItensInventariadosAdapter.ItemInventariadoHolder(view);
        view.setTag(holder);
        return holder;

    }

    @Override
    public void onBindViewHolder(ItensInventariadosAdapter.ItemInventariadoHolder holder, int position) {
        ItemInventario inventariado = itens.get(position);
        // Every bind collapses the card first, so a recycled holder that was expanded for another
        // item starts collapsed.
        reduce(inventariado, holder);
        holder.txtEmbalagem.setText(inventariado.getEmbalagem());
        holder.bgCard.setOnClickListener(this.clickCard(inventariado, holder));
    }

    private View.OnClickListener clickCard(ItemInventario item, ItensInventariadosAdapter.ItemInventariadoHolder holder) {
        // The expanded state is read from the hidden section's visibility, so it lives in the view
        // rather than in a field.
        return v -> {
            try {
                if(isExpanded(holder)) {
                    reduce(item, holder);
                }else {
                    // The detail lookup returns its result directly inside the click handler; any
                    // exception it throws is caught below and shown in an alert.
                    DadosItem dadosItem = itemService.detalhe(item.getCodigo(), filial);
                    expand(dadosItem, holder);
                }


            } catch (Exception ex) {
                Log.e("ItemSeparar", ex.getMessage(), ex);
                // The context is cast to Activity, so the adapter must be created with an Activity
                // context for the alert to be shown.
                ActivityUtils.alertDialog(ex.getMessage(), (Activity) context);
            }
        };
    }

    private boolean isExpanded(ItensInventariadosAdapter.ItemInventariadoHolder holder) {
        return holder.layoutInvisible.getVisibility() == View.VISIBLE;
    }

    private void expand(DadosItem dadosItem, ItensInventariadosAdapter.ItemInventariadoHolder holder){
        // Allows up to 20 lines for the longer detail description.
        holder.txtProduto.setMaxLines(20);
        holder.txtProduto.setText(dadosItem.descricao());
        holder.layoutInvisible.setVisibility(View.VISIBLE);
    }

    private void reduce( ItemInventario item, ItensInventariadosAdapter.ItemInventariadoHolder holder){
        // Restores the line limit captured when the holder was created.
        holder.txtProduto.setMaxLines(holder.maxLinesOriginal);
        holder.txtProduto.setText(item.descricao());
        holder.layoutInvisible.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return itens.size();
    }

    static class ItemInventariadoHolder extends RecyclerView.ViewHolder{
        CardView bgCard;
        AppCompatTextView txtEmbalagem;
        AppCompatTextView txtProduto;
        AppCompatTextView txtQtde;
        LinearLayout layoutLote;
        LinearLayout layoutInvisible;
        /**
         * Line limit from the layout, used to undo the 20-line limit set by expand.
         */
        final int maxLinesOriginal;

        ItemInventariadoHolder(View itemView) {
            super(itemView);
            bgCard = itemView.findViewById(R.id.bgCard);
            txtEmbalagem = itemView.findViewById(R.id.txtEmbalagem);
            txtProduto = itemView.findViewById(R.id.txtProduto);
            // Read right after the view is found, before any bind or expand changes the line
            // limit.
            maxLinesOriginal = txtProduto.getMaxLines();
            txtQtde = itemView.findViewById(R.id.txtQtde);
            layoutLote = itemView.findViewById(R.id.layoutLote);
            layoutInvisible = itemView.findViewById(R.id.layoutInvisible);


        }
    }
}
