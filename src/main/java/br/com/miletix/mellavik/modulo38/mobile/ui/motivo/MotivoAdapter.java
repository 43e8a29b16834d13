/*
 * Shows a list of Motivo entries as cards and lets the user pick at most one, tinting the chosen
 * card gray and resetting the card picked before it. The selection lives in two fields that
 * selecionar always writes together: the index of the chosen Motivo and the holder that showed it.
 * A click on the selected card clears the selection and a click on another card moves it.
 * motivoSelecionado gives the caller the chosen item's getCodigoDev and refuses when nothing is
 * chosen.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.motivo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.Motivo;

import java.util.List;

import org.apache.commons.lang3.Validate;

import mellavik.miletix.com.br.modulo38.R;

class MotivoAdapter extends RecyclerView.Adapter<MotivoAdapter.MotivoHolder> {

    /**
     * As an ARGB color int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    private static final int UNSELECTED_STYLE = -1;
    private static final int SELECTED_STYLE = Color.argb(255, 160, 160, 161);

    static class MotivoHolder extends RecyclerView.ViewHolder {
        CardView bgCard;
        AppCompatTextView txtDescricao;

        public MotivoHolder(final View itemView) {
            super(itemView);
            this.bgCard = itemView.findViewById(R.id.bgCard);
            this.txtDescricao = itemView.findViewById(R.id.txtDescricao);
        }

        String getMotivo() {
            return txtDescricao.getText().toString();
        }
    }

    private final List<Motivo> motivos; //motivos exibidos na lista
    private final Context context;

    /**
     * Read only while selecionado is non-null, because selecionar sets both fields together.
     */
    private Integer position; //posicao do motivo selecionado
    private MotivoHolder selecionado; //holder selecionado

    public MotivoAdapter(Context context, List<Motivo> motivos) {
        this.context = context;
        this.motivos = motivos;
    }

    @NonNull
    @Override
    public MotivoAdapter.MotivoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_motivo_fragment, parent, false);
        MotivoAdapter.MotivoHolder holder = new MotivoAdapter.MotivoHolder(view);
        // Stores the holder on the item view so the click listener, which only receives the view,
        // can get it back and compare it with selecionado.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MotivoAdapter.MotivoHolder holder, int position) {
        final Motivo motivo = motivos.get(position);

        holder.txtDescricao.setText(motivo.getMotivo());

        //ao clicar no motivo
        holder.itemView.setOnClickListener(clickMotivo(motivo));

        // Holders are recycled, so when a selection exists each bound card is tinted by comparing
        // the stored index with this item's index. Scrolling the chosen item back into view
        // redraws it as selected.
        if (selecionado != null) {
            // this.position is an Integer unboxed here; it is set whenever selecionado is, so it
            // is never null inside this branch.
            if (this.position == position(motivo)) {
                selecionar(holder, motivo);
            } else {
                deselecionar(holder);
            }
        }

    }

    @Override
    public int getItemCount() {
        return motivos.size();
    }

    /**
     * indexOf matches by equals and returns the first equal entry, or -1 when the Motivo is not in
     * the list.
     */
    private int position(final Motivo motivo) {
        return motivos.indexOf(motivo);
    }

    public int motivoSelecionado() {
        // With nothing selected, Validate throws a NullPointerException carrying this message; the
        // dialog catches it and shows the message to the user.
        Validate.notNull(selecionado, "Informe um motivo");
        return motivos.get(position).getCodigoDev();
    }

    private View.OnClickListener clickMotivo(final Motivo motivo) {
        return view -> {
            //recupera o item clicado
            final MotivoAdapter.MotivoHolder tag = (MotivoAdapter.MotivoHolder) view.getTag();

            //se o clique for no item selecionado, deseleciona esse motivo
            if (tag.equals(selecionado)) {
                deselecionar(selecionado);
                // Clearing the holder lets the next click select it again; position keeps its old
                // value but is only read while selecionado is set.
                selecionado = null;
                return;
            }

            //se tiver um motivo selecionado, deseleciona
            if (selecionado != null) {
                deselecionar(selecionado);
            }

            selecionar(tag, motivo);
        };
    }

    /**
     * Tints the card and records both selection fields; callers deselect any previously selected
     * holder first.
     */
    private void selecionar(MotivoHolder selecionado, Motivo motivo) {
        selecionado.bgCard.setCardBackgroundColor(SELECTED_STYLE);
        position = position(motivo); //gravar posicao selecionada
        this.selecionado = selecionado; //gravar holder selecionado
    }

    private void deselecionar(MotivoHolder holder) {
        holder.bgCard.setCardBackgroundColor(UNSELECTED_STYLE);
    }

}
