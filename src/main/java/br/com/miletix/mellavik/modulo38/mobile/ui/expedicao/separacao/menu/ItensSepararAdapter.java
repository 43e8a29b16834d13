package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.ChangeItemEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import mellavik.miletix.com.br.modulo38.R;

/**
 * Lists items still to be separated, with their address. A tap does not act here; it publishes the
 * item's position for the screen to handle.
 */
class ItensSepararAdapter extends RecyclerView.Adapter<ItensSepararAdapter.ItemSepararHolder> {

    private final List<ItemSeparacao> itens;
    private final Context context;
    private final boolean exibirQtEmbalagem;

    /**
     * holder da lista de produtos da activity
     */
    static class ItemSepararHolder extends RecyclerView.ViewHolder {

        AppCompatTextView txtQtdSeparar;
        AppCompatTextView txtQtSeparada;
        AppCompatTextView txtEmbalagem;
        AppCompatTextView txtProduto;
        AppCompatTextView txtNumero;
        AppCompatTextView txtModulo;
        AppCompatTextView txtApto;
        AppCompatTextView txtRua;
        LinearLayout layoutMarca;
        AppCompatTextView txtMarca;
        LinearLayout layoutProdutoAcabado;
        AppCompatTextView txtProdutoAcabado;

        /**
         * salva referencias aos campos que serao atualizados
         */
        public ItemSepararHolder(View view) {
            super(view);

            txtQtdSeparar = view.findViewById(R.id.txtQtdSeparar);
            txtQtSeparada = view.findViewById(R.id.txtQtdSeparada);
            txtEmbalagem = view.findViewById(R.id.txtEmbalagem);
            txtProduto = view.findViewById(R.id.txtProduto);
            txtNumero = view.findViewById(R.id.txtNumero);
            txtModulo = view.findViewById(R.id.txtModulo);
            txtApto = view.findViewById(R.id.txtApto);
            txtRua = view.findViewById(R.id.txtRua);

            layoutMarca = view.findViewById(R.id.layoutMarca);
            txtMarca = view.findViewById(R.id.txtMarca);

            layoutMarca = view.findViewById(R.id.layoutMarca);
            txtMarca = view.findViewById(R.id.txtMarca);
            layoutProdutoAcabado = view.findViewById(R.id.layoutProdutoAcabado);
            txtProdutoAcabado = view.findViewById(R.id.txtProdutoAcabado);
        }

    }

    /**
     * construtor do adapter da lista
     *
     * @param context  a activity que chamou o adapter
     * @param itens    lista de itens a ser exibida
     * @param exibirQtEmbalagem exibe as quantidades por embalagem
     */
    public ItensSepararAdapter(Context context, List<ItemSeparacao> itens, boolean exibirQtEmbalagem) {
        this.context = context;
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
    public ItemSepararHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_separar, parent, false);
        ItemSepararHolder holder = new ItemSepararHolder(view);

        // There is one listener per inflated view. The holder is found through the tag at click
        // time, so rebinding needs no new listener.
        view.setOnClickListener(this::clickItem);

        // clickItem reads this tag, so every inflated view must carry its holder.
        view.setTag(holder);

        return holder;
    }

    /**
     * publica o evento de troca para o item clicado
     *
     * @param view view contendo o holder
     */
    private void clickItem(View view) {
        // The position is read at click time. It is RecyclerView.NO_POSITION (-1) if the item left
        // the list before the click was handled, and subscribers receive it unchanged.
        ItensSepararAdapter.ItemSepararHolder tag = (ItemSepararHolder) view.getTag();
        EventBus.getDefault().post(new ChangeItemEvent(tag.getAdapterPosition()));
    }

    /**
     * atualiza os dados do holder da lista de itens
     *
     * @param position posicao da lista de itens
     * @param holder   holder contendo as referencias da view
     */
    @Override
    public void onBindViewHolder(ItemSepararHolder holder, int position) {
        ItemSeparacao separacao = itens.get(position);
        // String.valueOf is required because passing an int to setText is read as a string
        // resource id.
        holder.txtApto.setText(String.valueOf(separacao.getEndereco().getApartamento()));
        holder.txtNumero.setText(String.valueOf(separacao.getEndereco().getNumero()));
        holder.txtModulo.setText(String.valueOf(separacao.getEndereco().getModulo()));
        holder.txtRua.setText(String.valueOf(separacao.getEndereco().getRua()));
        holder.txtQtdSeparar.setText(separacao.getQtdApurarTotalItem(exibirQtEmbalagem));
        holder.txtQtSeparada.setText(separacao.getQtdApuradaItem(exibirQtEmbalagem));
        holder.txtEmbalagem.setText(separacao.getEmbalagem());
        holder.txtProduto.setText(separacao.descricao());
        marca(holder, separacao);
        produtoAcabado(holder, separacao);
    }

    /**
     * Exibe dados da marca
     */
    private void marca(ItemSepararHolder holder, ItemSeparacao separacao) {
        // A null brand would throw here. An empty brand hides the row, and both branches set
        // visibility because holders are reused.
        if (!separacao.getMarca().isEmpty()) {
            holder.layoutMarca.setVisibility(View.VISIBLE);
            holder.txtMarca.setText(separacao.getMarca());
        } else {
            holder.layoutMarca.setVisibility(View.GONE);
        }
    }

    private void produtoAcabado(ItemSepararHolder holder, ItemSeparacao separacao) {
        // Only null hides the row; an empty string still shows it, with no text.
        if(separacao.getProdutoCesta() != null) {
            holder.layoutProdutoAcabado.setVisibility(View.VISIBLE);
            holder.txtProdutoAcabado.setText(separacao.getProdutoCesta());
        } else {
            holder.layoutProdutoAcabado.setVisibility(View.GONE);
        }
    }

    /**
     * retorna a quantidade de itens exibidos
     */
    @Override
    public int getItemCount() {
        return itens.size();
    }

}
