/*
 * Shows each pending expedition as a card and turns a single tap into the final choice, with no
 * highlight step. onBindViewHolder fills a card's text fields and attaches a listener bound to
 * that row's PendenciaExpedicao. The listener stores the row's index and then calls the fragment's
 * clickConfirmar, which reads the item back through selecionado(). The index must therefore be
 * stored before that call.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.pendencias;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.PendenciaExpedicao;

import java.util.List;

import org.apache.commons.lang3.Validate;

import mellavik.miletix.com.br.modulo38.R;

class SelecionarExpedicaoAdapter extends RecyclerView.Adapter<SelecionarExpedicaoAdapter.PendenciaExpedicaoHolder> {

    private final Context context;
    private final List<PendenciaExpedicao> pendencias;
    private final SelecionarExpedicaoFragment fragment;

    /**
     * Null until the first tap. It can also hold -1 if indexOf finds no equal element;
     * selecionado() rejects both values.
     */
    private Integer position;
    private PendenciaExpedicaoHolder selecionado;

    public SelecionarExpedicaoAdapter(Context context, List<PendenciaExpedicao> pendencias, SelecionarExpedicaoFragment fragment) {
        this.context = context;
        this.pendencias = pendencias;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public PendenciaExpedicaoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_selecionar_pendencia, parent, false);

        PendenciaExpedicaoHolder holder = new PendenciaExpedicaoHolder(view);
        // The holder is kept as the view's tag so the click listener can get it back from the
        // clicked view.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PendenciaExpedicaoHolder holder, int position) {
        PendenciaExpedicao pendencia = pendencias.get(position);
        holder.txtTipo.setText(pendencia.getTipo().toString());
        holder.txtNumero.setText(String.valueOf(pendencia.getNumero()));
        holder.txtFilial.setText(pendencia.getFilial().getCodigo());

        String dataInicio = pendencia.getDataInicio();

        // A missing start date shows a fixed placeholder text instead of an empty field.
        if(dataInicio == null){
            holder.txtDataInicio.setText("Não iniciado");
        } else {
            holder.txtDataInicio.setText(dataInicio);
        }

        // A new listener is made on every bind, so a recycled holder always reports the item it
        // currently shows, not the one it was first created for.
        holder.itemView.setOnClickListener(clickItem(pendencia));
    }

    @Override
    public int getItemCount() {
        return pendencias.size();
    }

    /**
     * Validate.notNull throws NullPointerException and Validate.isTrue throws
     * IllegalArgumentException, both with the same message. The fragment catches either one and
     * shows the message. For example, after a tap on the third row, position is 2 and
     * pendencias.get(2) is returned.
     */
    public PendenciaExpedicao selecionado() {
        Validate.notNull(position, "Nenhum item selecionado");
        Validate.isTrue(position >= 0, "Nenhum item selecionado");

        return pendencias.get(this.position);
    }

    /**
     * indexOf matches by equals, so of two equal pendencies the first one's index is used.
     */
    private int position(PendenciaExpedicao pendenciaExpedicao) {
        return pendencias.indexOf(pendenciaExpedicao);
    }

    private View.OnClickListener clickItem(PendenciaExpedicao pendenciaExpedicao) {
        return click -> {
            PendenciaExpedicaoHolder clicked = (PendenciaExpedicaoHolder) click.getTag();
            pendenciaExpedicao.getTipo();

            this.position = position(pendenciaExpedicao);
            this.selecionado = clicked;
            fragment.clickConfirmar();
        };
    }

    static class PendenciaExpedicaoHolder extends RecyclerView.ViewHolder {

        CardView bgCard;
        AppCompatTextView txtTipo;
        AppCompatTextView txtNumero;
        AppCompatTextView txtFilial;
        AppCompatTextView txtDataInicio;

        public PendenciaExpedicaoHolder(View view) {
            super(view);
            bgCard = view.findViewById(R.id.bgCard);
            txtTipo = view.findViewById(R.id.txtTipo);
            txtNumero= view.findViewById(R.id.txtNumero);
            txtFilial = view.findViewById(R.id.txtFilial);
            txtDataInicio = view.findViewById(R.id.txtDataInicio);
        }

        /**
         * Applies one text-appearance style resource to all four text fields of the card.
         */
        public void textColor(int font, Context context) {
            txtTipo.setTextAppearance(context, font);
            txtNumero.setTextAppearance(context, font);
            txtFilial.setTextAppearance(context, font);
            txtDataInicio.setTextAppearance(context, font);
        }

    }
}
