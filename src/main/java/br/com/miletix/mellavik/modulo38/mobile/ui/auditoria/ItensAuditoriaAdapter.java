/*
 * Shows audited load items in a RecyclerView, one card per item with its code and description,
 * packaging and conferred quantity. Tapping a card toggles it. Expanding fetches the item's detail
 * through ItemService, shows its description in up to 20 lines and reveals the hidden layout.
 * Collapsing restores the short text and line limit. The hidden layout's visibility is the only
 * record of whether a card is expanded, and binding collapses the card, so a recycled holder
 * starts collapsed.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.ItemCarregamento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.DadosItem;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

public class ItensAuditoriaAdapter extends RecyclerView.Adapter<ItensAuditoriaAdapter.AuditoriaHolder> {

    /**
     * Held as passed in and read directly by binding and getItemCount, so changes to the list
     * appear only after a RecyclerView notify call.
     */
    private List<ItemCarregamento> auditados;
    private Context context;
    private ItemService itemService = new ItemService();

    ItensAuditoriaAdapter(List<ItemCarregamento> auditados, Context context) {
        this.auditados = auditados;
        this.context = context;
    }

    @Override
    public AuditoriaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.lista_de_itens_auditados, parent, false);
        AuditoriaHolder holder = new AuditoriaHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(AuditoriaHolder holder, int position) {
        ItemCarregamento currentItem = auditados.get(position);
        // Collapsing on every bind clears any expansion a recycled holder carried from another
        // item.
        reduce(currentItem, holder);
        holder.txtEmbalagem.setText(currentItem.getEmbalagem());
        // Uses doubleValue(), so whole quantities show a decimal: 3 displays as '3.0'.
        holder.txtConferido.setText(String.valueOf(currentItem.getQtdConferida().doubleValue()));
        holder.bgCard.setOnClickListener(showDescricao(currentItem, holder));
    }

    private View.OnClickListener showDescricao(ItemCarregamento carregamento, AuditoriaHolder holder) {
        return v -> {
            if (isExpanded(holder)) {
                reduce(carregamento, holder);
            } else {
                try {
                    // detalhe() runs inside the click handler. Any exception is logged and its
                    // message shown in an alert, which needs context to be an Activity for the
                    // cast to succeed.
                    expand(itemService.detalhe(carregamento.getCodigo()), holder);
                } catch (Exception e) {
                    Log.e("ItensSeparados", e.getMessage(), e);
                    ActivityUtils.alertDialog(e.getMessage(), (Activity) context);
                }
            }
        };
    }

    private boolean isExpanded(AuditoriaHolder holder) {
        return holder.layoutInvisible.getVisibility() == View.VISIBLE;
    }

    private void expand(DadosItem dadosItem, AuditoriaHolder holder) {
        holder.txtProduto.setMaxLines(AuditoriaHolder.MAX_LINES);
        holder.txtProduto.setText(dadosItem.descricao());
        holder.layoutInvisible.setVisibility(View.VISIBLE);
    }

    private void reduce(ItemCarregamento carregamento, AuditoriaHolder holder) {
        holder.txtProduto.setMaxLines(holder.maxLinesOriginal);
        // The collapsed text starts with a space: code 123 with description 'Bolt' shows ' 123 -
        // Bolt'.
        holder.txtProduto.setText(String.format(" %s - %s", carregamento.getCodigo(), carregamento
                .getDescricao()));
        holder.layoutInvisible.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return auditados.size();
    }

    static class AuditoriaHolder extends RecyclerView.ViewHolder {

        /**
         * Line cap applied only while a card is expanded.
         */
        private static final int MAX_LINES = 20;
        CardView bgCard;
        TextView txtProduto;
        TextView txtEmbalagem;
        TextView txtConferido;
        LinearLayout layoutInvisible;
        /**
         * Captures the layout's own line limit when the holder is built, so reduce() can restore
         * it after MAX_LINES was applied.
         */
        final int maxLinesOriginal;

        public AuditoriaHolder(View itemView) {
            super(itemView);
            bgCard = itemView.findViewById(R.id.bgCard);
            txtProduto = itemView.findViewById(R.id.txtProduto);
            txtEmbalagem = itemView.findViewById(R.id.txtEmbalagem);
            txtConferido = itemView.findViewById(R.id.txtConferido);
            layoutInvisible = itemView.findViewById(R.id.layoutInvisible);
            maxLinesOriginal = txtProduto.getMaxLines();
        }
    }
}
