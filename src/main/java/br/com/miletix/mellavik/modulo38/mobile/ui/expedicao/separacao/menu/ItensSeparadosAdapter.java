package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu;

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
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

/**
 * Lists items already separated. Tapping a card toggles between the short description and details
 * loaded through ItemService for this adapter's filial.
 */
class ItensSeparadosAdapter extends RecyclerView.Adapter<ItensSeparadosAdapter.ItemSeparadoHolder> {

    private final List<ItemSeparacao> itens;
    private final Context context;
    private final ItemService itemService = new ItemService();
    private final String filial;
    private final boolean exibirQtEmbalagem;

    /**
     * holder da lista de itens separados
     */
    static class ItemSeparadoHolder extends RecyclerView.ViewHolder {

        CardView cardSeparado;
        AppCompatTextView txtProduto;
        AppCompatTextView txtEmbalagem;
        AppCompatTextView txtQtdSeparar;
        AppCompatTextView txtFornecedor;
        AppCompatTextView txtQtSeparada;
        LinearLayout layoutInvisible;
        LinearLayout layoutMarca;
        AppCompatTextView txtMarca;
        LinearLayout layoutProdutoAcabado;
        AppCompatTextView txtProdutoAcabado;
        /**
         * The line limit is applied on expand. reduce restores the limit defined by the layout.
         */
        public static final int MAX_LINES = 20;
        private final int maxLinesOriginal;

        /**
         * salva referencias aos campos que serao atualizados
         */
        public ItemSeparadoHolder(View view) {
            super(view);
            txtProduto = view.findViewById(R.id.txtProduto);
            maxLinesOriginal = txtProduto.getMaxLines();
            txtEmbalagem = view.findViewById(R.id.txtEmbalagem);
            cardSeparado = view.findViewById(R.id.card_separado);
            txtQtdSeparar = view.findViewById(R.id.txtQtdSeparar);
            txtFornecedor = view.findViewById(R.id.txtFornecedor);
            txtQtSeparada = view.findViewById(R.id.txtQtdSeparada);
            layoutInvisible = view.findViewById(R.id.layoutInvisible);
            layoutMarca = view.findViewById(R.id.layoutMarca);
            txtMarca = view.findViewById(R.id.txtMarca);
            layoutProdutoAcabado = view.findViewById(R.id.layoutProdutoAcabado);
            txtProdutoAcabado = view.findViewById(R.id.txtProdutoAcabado);
        }

        /**
         * expande detalhes do item
         */
        public void expand(DadosItem item) {
            // Lifting the line cap lets the longer description from the detail fetch show in full.
            txtProduto.setMaxLines(MAX_LINES);
            txtProduto.setText(item.descricao());
            txtFornecedor.setText(item.getFornecedor());
            layoutInvisible.setVisibility(LinearLayout.VISIBLE);
        }

        /**
         * reduz detalhes do item
         */
        public void reduce(ItemExpedicao expedicao) {
            // The text, the hidden block and the max lines return to their collapsed state.
            txtProduto.setMaxLines(maxLinesOriginal);
            txtProduto.setText(expedicao.descricao());
            layoutInvisible.setVisibility(LinearLayout.GONE);
        }

        /**
         * verifica se o item da lista esta minimizado ou expandido
         *
         * @return true se o item estiver expandido
         */
        public boolean isExpanded() {
            // The state is read from the view, not stored per item. onBindViewHolder collapses
            // the holder, so a recycled holder starts collapsed.
            return layoutInvisible.getVisibility() == LinearLayout.VISIBLE;
        }
    }

    /**
     * construtor do adapter da lista
     *
     * @param context            a activity que chamou o adapter
     * @param itens              lista de itens a ser exibida
     * @param filial             filial que chamou a tela
     * @param exibirQtEmbalagem  exibe as quantidades por embalagem
     */
    public ItensSeparadosAdapter(Context context, List<ItemSeparacao> itens, String filial,
                                 boolean exibirQtEmbalagem) {

        this.context = context;
        this.filial = filial;
        this.itens = itens;
        this.exibirQtEmbalagem = exibirQtEmbalagem;
    }

    /**
     * infla a view da lista de itens
     *
     * @param parent   elemento pai
     * @param viewType tipo de view a ser inflada
     * @return retorna o holder com as referencias montadas
     */
    @Override
    public ItemSeparadoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_separado, parent, false);
        ItemSeparadoHolder holder = new ItemSeparadoHolder(view);
        view.setTag(holder);
        return holder;
    }

    /**
     * quantidade de itens da lista
     */
    @Override
    public int getItemCount() {
        return itens.size();
    }

    /**
     * atualiza os dados do holder da lista de itens
     *
     * @param position posicao da lista de itens
     * @param holder   holder contendo as referencias da view
     */
    @Override
    public void onBindViewHolder(ItemSeparadoHolder holder, int position) {
        ItemSeparacao separacao = itens.get(position);

        // ItemSeparacao formats both quantities; exibirQtEmbalagem chooses whether they are shown
        // per package.
        holder.txtQtdSeparar.setText(separacao.getQtdApurarTotalItem(exibirQtEmbalagem));
        // The listener is replaced on every bind so the click acts on this position's item, not on
        // the item the recycled holder showed before.
        holder.cardSeparado.setOnClickListener(clickCard(holder, separacao));
        holder.txtQtSeparada.setText(separacao.getQtdApuradaItem(exibirQtEmbalagem));
        holder.txtEmbalagem.setText(separacao.getEmbalagem());
        holder.reduce(separacao);

        marca(holder, separacao);

        produtoAcabado(holder, separacao);
    }

    /**
     * Exibe dados da marca
     */
    private void marca(ItemSeparadoHolder holder, ItemSeparacao separacao) {
        // getMarca must not return null here. An empty brand hides the row, and both branches set
        // visibility because holders are reused.
        if (!separacao.getMarca().isEmpty()) {
            holder.layoutMarca.setVisibility(View.VISIBLE);
            holder.txtMarca.setText(separacao.getMarca());
        } else {
            holder.layoutMarca.setVisibility(View.GONE);
        }
    }

    private void produtoAcabado(ItemSeparadoHolder holder, ItemSeparacao separacao) {
        // Only null hides the row; an empty string still shows it, with no text.
        if(separacao.getProdutoCesta() != null) {
            holder.layoutProdutoAcabado.setVisibility(View.VISIBLE);
            holder.txtProdutoAcabado.setText(separacao.getProdutoCesta());
        } else {
            holder.layoutProdutoAcabado.setVisibility(View.GONE);
        }
    }

    /**
     * Click listener do clique simples do card do item
     */
    protected View.OnClickListener clickCard(ItemSeparadoHolder holder, ItemSeparacao separacao) {

        // The detail fetch runs inside the click on the calling thread. On failure the card stays
        // collapsed and the message is shown. The cast requires the adapter to be built with an
        // Activity.
        return view -> {
            if (holder.isExpanded()) {
                holder.reduce(separacao);
            } else {
                try {
                    holder.expand(itemService.detalhe(separacao.getCodigo(), filial));
                } catch (Exception e) {
                    Log.e("ItensSeparados", e.getMessage(), e);
                    ActivityUtils.alertDialog(e.getMessage(), (Activity) context);
                }
            }
        };
    }

}
