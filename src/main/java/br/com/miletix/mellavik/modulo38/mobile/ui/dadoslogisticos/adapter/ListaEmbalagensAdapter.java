/*
 * RecyclerView adapter that shows one card for each package of a product and lets the user edit or
 * delete each one. Rows are read straight from produto's package list, while removal goes through
 * the hosting DadosLogisticosActivity. The notify calls that follow assume removerEmbalagem has
 * shrunk the list that getItemCount reads. Editing opens EmbalagemActivity for a result and takes
 * the row out of the list at once, so the edited or cancelled package comes back through the
 * activity result.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Embalagem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Produto;
import br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos.DadosLogisticosActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos.EmbalagemActivity;

import mellavik.miletix.com.br.modulo38.R;

public class ListaEmbalagensAdapter extends RecyclerView.Adapter<ListaEmbalagensAdapter.EmbalagensHolder> {

    private final Produto produto;
    /**
     * Typed as DadosLogisticosActivity rather than Context because the click handlers call its
     * removerEmbalagem and startActivityForResult.
     */
    private final DadosLogisticosActivity context;

    public ListaEmbalagensAdapter(Produto produto, DadosLogisticosActivity context) {
        this.produto = produto;
        this.context = context;
    }

    @Override
    public ListaEmbalagensAdapter.EmbalagensHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.card_embalagem, parent, false);

        final EmbalagensHolder embalagensHolder = new EmbalagensHolder(convertView);
        convertView.setTag(embalagensHolder);
        return embalagensHolder;
    }

    @Override
    public void onBindViewHolder(ListaEmbalagensAdapter.EmbalagensHolder holder, int position) {
        // The listeners read the holder's current position when clicked, not the bound one, and
        // do nothing once the row is no longer in the list.
        final Embalagem embalagem = produto.getEmbalagens().get(position);
        holder.txtFilial.setText(embalagem.getCodigoFilial());
        holder.txtCodigoBarras.setText(embalagem.getCodigoBarras());
        holder.txtNome.setText(embalagem.getEmbalagem());
        holder.txtUnidade.setText(embalagem.getUnidade());
        holder.txtQuantidade.setText(String.valueOf(embalagem.getQuantidadeUnidadesProduto()));
        holder.botaoEditar.setOnClickListener(view -> {
            int posicaoAtual = holder.getAdapterPosition();
            if (posicaoAtual == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(context, EmbalagemActivity.class);
            intent.putExtra("PRODUTO",produto);
            // The embalagem captured at bind time is the one sent for editing, under the same
            // extra keys that EmbalagemActivity reads.
            intent.putExtra("EMBALAGEM",embalagem);
            // The answer from the edit screen reaches the hosting activity under request code 1.
            context.startActivityForResult(intent, 1);
            // The row is removed as soon as editing starts. The edited package travels back only
            // in the result intent, and a cancelled edit returns it with RESULT_CANCELED.
            context.removerEmbalagem(posicaoAtual);
            notifyItemRemoved(posicaoAtual);
            // Rebinds the rows from the removed position onward so the rows that moved up show
            // their new data. For example, deleting position 1 of 4 rebinds from position 1 using
            // the new count of 3.
            notifyItemRangeChanged(posicaoAtual,getItemCount());
        });
        holder.botaoExcluir.setOnClickListener(view -> {
            int posicaoAtual = holder.getAdapterPosition();
            if (posicaoAtual == RecyclerView.NO_POSITION) {
                return;
            }
            context.removerEmbalagem(posicaoAtual);
            notifyItemRemoved(posicaoAtual);
            notifyItemRangeChanged(posicaoAtual,getItemCount());
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from produto's list on every call, so the adapter holds no
        // separate copy that could drift from it.
        return produto.getEmbalagens().size();
    }

    /**
     * Holds the card's views, looked up once for each inflated card, so binding only sets text and
     * listeners.
     */
    static class EmbalagensHolder extends RecyclerView.ViewHolder {
        TextView txtFilial;
        TextView txtCodigoBarras;
        TextView txtNome;
        TextView txtUnidade;
        TextView txtQuantidade;
        ImageButton botaoEditar;
        ImageButton botaoExcluir;

        public EmbalagensHolder(View itemView) {
            super(itemView);
            txtFilial = itemView.findViewById(R.id.card_embalagem_filial);
            txtCodigoBarras = itemView.findViewById(R.id.card_embalagem_codigo_barras);
            txtNome = itemView.findViewById(R.id.card_embalagem_nome);
            txtUnidade = itemView.findViewById(R.id.card_embalagem_unidade);
            txtQuantidade = itemView.findViewById(R.id.card_embalagem_quantidade);
            botaoEditar = itemView.findViewById(R.id.card_embalagem_editar);
            botaoExcluir = itemView.findViewById(R.id.card_embalagem_deletar);
        }
    }

}
