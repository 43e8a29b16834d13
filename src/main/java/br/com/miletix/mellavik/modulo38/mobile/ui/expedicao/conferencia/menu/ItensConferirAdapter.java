/*
 * RecyclerView adapter that shows the items of a checking session (Conferencia) as cards, one row
 * per entry in the itens list. Binding fills each card from the item model and shows or hides rows
 * and sections according to the flags given to the constructor. Row clicks either expand the
 * description with details fetched from ItemService or ask to reset the item's count. The reset
 * goes through the carga or pedido service, chosen by the hosting activity's class. Package code
 * keeps the list in step through removeItemFromAdapter and updateItemFromAdapter, which locate
 * rows by equals() and notify the matching position.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.DadosItem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.AbstractItemConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.TipoDocumento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaCargaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.EmbalagemVendaDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import mellavik.miletix.com.br.modulo38.R;

final class ItensConferirAdapter extends RecyclerView.Adapter<ItensConferirAdapter.ItemConferirHolder> {

    private static final String TAG = "ItensConferirAdapter";

    /**
     * Must be an Activity for the error alerts and an AppCompatActivity for the confirm dialog,
     * since both casts happen at runtime; its class also decides which service resets an item.
     */
    private final Context context;
    private final String filial;
    private final boolean isCega;
    private final boolean isShowQtd;
    /**
     * Only its fragment manager is used, to show the packaging dialog.
     */
    private final Fragment conferenciaFragment;
    /**
     * The session header, whose number is sent to the services and the dialog; methods here name
     * their row item `conferencia` too, which is why this field is always reached as
     * this.conferencia.
     */
    private final Conferencia conferencia;
    private final ItemService itemService = new ItemService();
    private final PermissaoConferenciaService permissaoService = new PermissaoConferenciaService();
    private final ConferenciaPedidoService conferenciaPedidoService = new ConferenciaPedidoService();
    private final ConferenciaCargaService conferenciaCargaService = new ConferenciaCargaService();
    /**
     * Not final because blind mode swaps in a de-duplicated copy; adapter positions are indexes
     * into whichever list is current.
     */
    private List<AbstractItemConferencia> itens;
    /**
     * Read only in the constructor, where blind mode merges it into the rows.
     */
    private final List<AbstractItemConferencia> itensConferidos;
    //Habilitar a forma de embalagem de venda
    private final boolean somenteEmbalagemVenda;
    private final boolean usaCodigoFabricaBonus;
    /**
     * Used only to scroll to a changed row and to re-notify it through the view's own adapter.
     */
    private final RecyclerView recyclerView;

    public ItensConferirAdapter(
            Context context,
            RecyclerView recyclerView,
            List<AbstractItemConferencia> itens,
            List<AbstractItemConferencia> itensConferidos,
            boolean isCega,
            String filial,
            Conferencia conferencia,
            boolean isShowQtd,
            Fragment conferenciaFragment,
            boolean somenteEmbalagemVenda,
            boolean usaCodigoFabricaBonus) {
        this.conferencia = conferencia;
        this.context = context;
        this.isCega = isCega;
        this.filial = filial;
        this.itens = itens;
        this.itensConferidos = itensConferidos;
        this.isShowQtd = isShowQtd;
        this.conferenciaFragment = conferenciaFragment;
        this.somenteEmbalagemVenda = somenteEmbalagemVenda;
        this.usaCodigoFabricaBonus = usaCodigoFabricaBonus;
        this.recyclerView = recyclerView;
        // In blind mode the already-checked items are appended to the caller's list once, and then
        // the field is replaced by a de-duplicated copy that keeps first occurrences by equals().
        // After this, removals in this adapter no longer touch the caller's list.
        if (isCega) {
            this.itens.addAll(itensConferidos);
            this.itens = Stream.of(this.itens).distinct().collect(Collectors.toList());
        }
    }

    @NonNull
    @Override
    public ItemConferirHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView without being added to it, which the RecyclerView does itself.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.item_conferir_fragment, parent, false);
        ItemConferirHolder holder = new ItemConferirHolder(view);
        view.setClickable(false);
        // The tag lets code that holds only the row view reach its holder.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemConferirHolder holder, int position) {
        try {
            AbstractItemConferencia conferencia = itens.get(position);
            showCard(holder, conferencia);

            // Holders are recycled, so each bind collapses the row; otherwise a reused holder
            // would keep another item's expanded text and details section.
            holder.reduce(conferencia);

            marca(holder, conferencia);
            produtoAcabado(holder, conferencia);

            holder.txtEmbalagem.setText(conferencia.getEmbalagem());

            // Both quantities are written on every bind, even when showQuantidades hides the total
            // section.
            holder.txtQtdConferida.setText(String.valueOf(conferencia.getQtdApurada()));
            holder.txtQtdTotal.setText(String.valueOf(conferencia.getQtdApurarTotal()));

            showQuantidades(holder);
            setListeners(holder, conferencia);

            // Only when this flag is set does the icon get a listener and become visible; bind
            // never hides it.
            if (somenteEmbalagemVenda) {
                holder.iconEmbalagem.setOnClickListener(clickEmbalagem(conferencia));
                holder.iconEmbalagem.setVisibility(View.VISIBLE);
            }

            // When enabled, a null or empty factory code shows the nao_cadastrado text instead of
            // a blank, so the row never keeps text from a previous item.
            if (usaCodigoFabricaBonus){
                holder.layoutCodigoFabricaConferir.setVisibility(View.VISIBLE);
                if(conferencia.getCodigoFabrica() != null && !conferencia.getCodigoFabrica().isEmpty()) {
                    holder.txtCodigoFabricaConferir.setText(conferencia.getCodigoFabrica());
                } else {
                    holder.txtCodigoFabricaConferir.setText(R.string.nao_cadastrado);
                }
            } else {
                holder.layoutCodigoFabricaConferir.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), (Activity) context);
        }
    }


    //Verifica se há uma marca cadastrada, se sim a exibe.
    private void marca(ItemConferirHolder holder, AbstractItemConferencia conferencia){
        // An empty brand collapses the section with GONE so it takes no space in the card.
        if(!conferencia.getMarca().isEmpty()){
            holder.layoutMarca.setVisibility(View.VISIBLE);
            holder.txtMarca.setText(conferencia.getMarca());
        } else{
            holder.layoutMarca.setVisibility(View.GONE);
        }
    }

    private void produtoAcabado(ItemConferirHolder holder, AbstractItemConferencia conferencia){
        // Only null hides this section; an empty string still shows it with blank text, unlike the
        // brand check above.
        if(conferencia.getProdutoCesta() != null){
            holder.layoutProdutoAcabado.setVisibility(View.VISIBLE);
            holder.txtProdutoAcabado.setText(conferencia.getProdutoCesta());
        } else{
            holder.layoutProdutoAcabado.setVisibility(View.GONE);
        }
    }

    /**
     * Product text, its label, supplier text and its label all toggle expansion; the icon and the
     * counted quantity both open the reset confirmation. New listeners are built on every bind so
     * they capture the current item.
     */
    private void setListeners(ItemConferirHolder holder, AbstractItemConferencia conferencia) {
        holder.txtProduto.setOnClickListener(clickExpand(holder, conferencia));
        holder.lblCardItem.setOnClickListener(clickExpand(holder, conferencia));
        holder.txtFornecedor.setOnClickListener(clickExpand(holder, conferencia));
        holder.lblConfFornecedor.setOnClickListener(clickExpand(holder, conferencia));
        holder.icon_conferir_reconferir.setOnClickListener(clickReconferir(holder, conferencia));
        holder.txtQtdConferida.setOnClickListener(clickReconferir(holder, conferencia));
    }

    private View.OnClickListener clickEmbalagem(AbstractItemConferencia conferencia) {
        // Arguments are read when the icon is clicked, so the dialog gets the item's current
        // qtdApurar() and the session number as a decimal string.
        return view -> EmbalagemVendaDialogFragment.instance(
                        conferencia.getCodigo(),
                        String.valueOf(this.conferencia.getNumero()),
                        this.filial,
                        TipoDocumento.of(this.context),
                        Operacao.CONFERENCIA,
                        conferencia.qtdApurar())
                .show(conferenciaFragment.getFragmentManager());
    }

    private void showCard(ItemConferirHolder holder, AbstractItemConferencia conferencia) {
        // The card shows unless the mode is blind and checking of the item has not begun; e.g.
        // isCega true with isConferenciaIniciada() false gives GONE.
        boolean exibir =
                !this.isCega || conferencia.isConferenciaIniciada();

        holder.cardItem.setVisibility((!exibir) ? View.GONE : View.VISIBLE);
    }

    private void showQuantidades(ItemConferirHolder holder) throws Exception {
        // The total is visible only with isShowQtd true and isCega false; isShowQtd true with
        // isCega true gives GONE.
        holder.layoutQtdTotal.setVisibility(isShowQtd && !isCega ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener clickExpand(ItemConferirHolder holder, AbstractItemConferencia conferencia) {
        return view -> {
            // Collapse needs no lookup, but each expansion calls itemService.detalhe inside the
            // click callback; if that throws, an alert is shown and the row stays collapsed.
            if (holder.isExpanded())
                holder.reduce(conferencia);
            else
                try {
                    holder.expand(itemService.detalhe(conferencia.getCodigo(), filial));
                } catch (Exception ex) {
                    Log.e("ItensConferidos", ex.getMessage(), ex);
                    ActivityUtils.alertDialog(ex.getMessage(), (Activity) context);
                }
        };
    }

    private View.OnClickListener clickReconferir(ItemConferirHolder holder, AbstractItemConferencia conferencia) {
        // The prompt shows the item's code and description; the reset itself runs only if the user
        // confirms.
        return (View.OnClickListener) view -> ActivityUtils.confirmDialog(R.string.aviso, String.format("Deseja reconferir o produto:\n %s - %s ?", conferencia.getCodigo(), conferencia.getDescricao()), reconferirItem(holder, conferencia), (AppCompatActivity) context);
    }

    private DialogInterface.OnClickListener reconferirItem(ItemConferirHolder holder, AbstractItemConferencia conferencia) {
        // A ConferenciaCargaActivity host uses the carga service and any other host the pedido
        // service; raw-material items (isMateriaPrima) also pass the produtoCestaCodigo of their
        // basket product.
        return (DialogInterface dialog, int which) -> {
            try {
                if (context instanceof ConferenciaCargaActivity) {
                    if (conferencia.isMateriaPrima()) {
                        conferenciaCargaService.reconferirMateriaPrima(Long.toString(this.conferencia.getNumero()), conferencia.getCodigo(), conferencia.getProdutoCestaCodigo(), filial);
                    } else {
                        conferenciaCargaService.reconferir(Long.toString(this.conferencia.getNumero()), conferencia.getCodigo(), filial);
                    }
                } else {
                    if (conferencia.isMateriaPrima()) {
                        conferenciaPedidoService.reconferirMateriaPrima(Long.toString(this.conferencia.getNumero()), conferencia.getCodigo(), conferencia.getProdutoCestaCodigo(), filial);
                    } else {
                        conferenciaPedidoService.reconferir(Long.toString(this.conferencia.getNumero()), conferencia.getCodigo(), filial);
                    }
                }

                // The local count is zeroed only after the service call returns; if it throws, the
                // model keeps its quantity and the error is shown.
                conferencia.setQtdApurada(BigDecimal.ZERO);
                holder.txtQtdConferida.setText("0");

                // Rebinding every row redraws the zero from the model and also collapses any
                // expanded row, since bind calls reduce.
                notifyDataSetChanged();

            } catch (Exception ex) {
                Log.e("ItensConferidos", ex.getMessage(), ex);
                ActivityUtils.alertDialog(ex.getMessage(), (Activity) context);
            }
        };
    }

    void removeItemFromAdapter(AbstractItemConferencia item) {
        // Matching uses equals(); the index is taken before removal so notifyItemRemoved gets the
        // row's old position, and only the first equal entry goes.
        if (this.itens.contains(item)) {
            int position = this.itens.indexOf(item);
            this.itens.remove(item);
            this.notifyItemRemoved(position);
        }
    }

    /**
     * The stored instance is rebound, not replaced by the argument, so a changed object that is
     * merely equal to it shows the stored data; unknown items are ignored.
     */
    void updateItemFromAdapter(AbstractItemConferencia item) {
        if (this.itens.contains(item)) {
            int position = this.itens.indexOf(item);
            this.notifyItemChanged(position);
            scrollToPositionByIndex(position);
        }
    }

    private void scrollToPositionByIndex(int position) {
        // requireNonNull throws NullPointerException if no layout manager or adapter is attached
        // yet; the row is notified a second time after scrolling.
        Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(position);
        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // Rows hidden in blind mode are still counted, since showCard only hides the card inside
        // the row.
        return itens.size();
    }

    /**
     * Holds the views of one row. Expand and collapse state lives in the views themselves, and is
     * reset to collapsed when the holder is bound.
     */
    static class ItemConferirHolder extends RecyclerView.ViewHolder {

        CardView cardItem;
        AppCompatTextView txtProduto;
        LinearLayout layoutMarca;
        AppCompatTextView txtMarca;
        AppCompatTextView lblMarca;
        AppCompatTextView txtQtdTotal;
        AppCompatTextView txtEmbalagem;
        AppCompatTextView lblCardItem;
        AppCompatTextView txtFornecedor;
        LinearLayout layoutQtdTotal;
        AppCompatTextView txtQtdConferida;
        LinearLayout layoutInvisible;
        /**
         * The layout's line limit is read once here so reduce can always return to it after
         * expand.
         */
        final int maxLinesOriginal;
        AppCompatImageView icon_conferir_reconferir;
        AppCompatTextView lblConfFornecedor;
        AppCompatImageView iconEmbalagem;

        //Codigo Fabrica
        LinearLayout layoutCodigoFabricaConferir;
        AppCompatTextView txtCodigoFabricaConferir;

        LinearLayout layoutProdutoAcabado;
        AppCompatTextView txtProdutoAcabado;

        public ItemConferirHolder(View v) {
            super(v);
            cardItem = v.findViewById(R.id.cardItem);
            txtProduto = v.findViewById(R.id.txtProduto);
            maxLinesOriginal = txtProduto.getMaxLines();
            layoutMarca = v.findViewById(R.id.layoutMarca);
            txtMarca = v.findViewById(R.id.txtMarca);
            lblMarca = v.findViewById(R.id.lblMarca);
            txtQtdTotal = v.findViewById(R.id.txtQtdTotal);
            txtEmbalagem = v.findViewById(R.id.txtEmbalagem);
            lblCardItem = v.findViewById(R.id.lblConfProduto);
            txtFornecedor = v.findViewById(R.id.txtFornecedor);
            layoutQtdTotal = v.findViewById(R.id.layoutQtdTotal);
            txtQtdConferida = v.findViewById(R.id.txtQtdConferida);
            layoutInvisible = v.findViewById(R.id.layoutInvisible);
            icon_conferir_reconferir = v.findViewById(R.id.icon_conferir_reconferir);
            lblConfFornecedor = v.findViewById(R.id.lblConfFornecedor);
            iconEmbalagem = v.findViewById(R.id.icon_embalagem);
            layoutCodigoFabricaConferir = v.findViewById(R.id.layoutCodigoFabricaConferir);
            txtCodigoFabricaConferir = v.findViewById(R.id.txtCodigoFabricaConferir);
            layoutProdutoAcabado = v.findViewById(R.id.layoutProdutoAcabado);
            txtProdutoAcabado = v.findViewById(R.id.txtProdutoAcabado);
        }

        /**
         * The line limit applied when expanding; reduce() restores the limit defined by the layout.
         */
        public static final int MAX_LINES = 20;

        /**
         * Making layoutInvisible visible is what marks the row expanded; the description switches
         * to the detail's text, up to MAX_LINES lines.
         */
        public void expand(DadosItem item) {
            txtProduto.setMaxLines(MAX_LINES);
            txtProduto.setText(item.descricao());
            txtFornecedor.setText(item.getFornecedor());
            layoutInvisible.setVisibility(View.VISIBLE);
        }

        /**
         * Takes ItemExpedicao so any conference item can reset the row; the supplier text set by
         * expand is left as is, only its section is hidden.
         */
        public void reduce(ItemExpedicao item) {
            txtProduto.setMaxLines(maxLinesOriginal);
            txtProduto.setText(item.descricao());
            layoutInvisible.setVisibility(View.GONE);
        }

        /**
         * No separate flag exists; the details section's visibility is the expanded state, so any
         * code changing it also changes what a click does.
         */
        public boolean isExpanded() {
            return (layoutInvisible.getVisibility() == View.VISIBLE);
        }

    }

}
