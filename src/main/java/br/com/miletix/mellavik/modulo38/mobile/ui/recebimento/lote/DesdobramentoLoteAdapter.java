/*
 * Renders each lot string as a tappable card and tracks which ones the user picked in the
 * selecionados list. A tap toggles the lot in or out of that list and restyles the row through the
 * holder. Every select or unselect posts an AtualizarLotesDesdobramentoEvent on the default
 * EventBus so a subscriber can reread selecionados(), and this includes the restyle done while
 * binding an already picked row. Selection is matched by string equality, so rows holding equal
 * lot strings share one state.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.lote;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import mellavik.miletix.com.br.modulo38.R;

class DesdobramentoLoteAdapter extends RecyclerView.Adapter<DesdobramentoLoteAdapter.DesdobramentoLoteHolder> {

    private final Context context;
    private final List<String> lotes;
    /**
     * Only ever read in this class. Taps pass it as is, so the list changes, while binding passes
     * its negation.
     */
    private boolean addLote = true;
    /**
     * Starts empty with the two-argument constructor. The three-argument one adopts the caller's
     * list, so picks made here change that list directly.
     */
    private List<String> selecionados = new ArrayList<>();

    public DesdobramentoLoteAdapter(Context context, List<String> lotes) {
        this.context = context;
        this.lotes = lotes;
    }

    public DesdobramentoLoteAdapter(Context context, List<String> lotes, List<String> selecionados) {
        this.context = context;
        this.lotes = lotes;
        this.selecionados = selecionados;
    }

    @NonNull
    @Override
    public DesdobramentoLoteAdapter.DesdobramentoLoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lote_desdobramento_item_fragment, parent, false);
        DesdobramentoLoteAdapter.DesdobramentoLoteHolder holder = new DesdobramentoLoteAdapter.DesdobramentoLoteHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DesdobramentoLoteAdapter.DesdobramentoLoteHolder holder, int position) {
        String lote = lotes.get(position);
        holder.txtNumero.setText(lote);

        // Passing !addLote (false) restyles an already selected lot without adding it to
        // selecionados a second time. Unselected rows get the unselected style on bind.
        if(selecionados.contains(lote)){
            select(lote, holder, !addLote);
        } else {
            holder.unselectStyle(context);
        }

        // A new listener is set on each bind, capturing this row's lot and holder, so a recycled
        // view acts on the lot it now shows.
        holder.itemView.setOnClickListener(clickItem(lote, holder));
    }

    @Override
    public int getItemCount() {
        return this.lotes.size();
    }

    private View.OnClickListener clickItem(String s, DesdobramentoLoteHolder holder){
        return view -> {
            // Example: with rows A and B both holding "X", tapping A adds "X". Tapping B then
            // finds "X" and removes it, so B's tap unselects.
            if(selecionados.contains(s)){
                unselect(s, holder, addLote);
            } else {
                BigDecimal qtd = BigDecimal.valueOf(selecionados.size());
                select(s, holder, addLote);
            }
        };
    }

    private void select(String s, DesdobramentoLoteHolder holder, boolean os){
        holder.selectStyle(context);
        if(os) {
            selecionados.add(s);
        }

        // Posted even when os is false, so binding a picked row also triggers a count refresh.
        AtualizarLotesDesdobramentoEvent evento = new AtualizarLotesDesdobramentoEvent();
        EventBus.getDefault().post(evento);
    }

    private void unselect(String s, DesdobramentoLoteHolder holder, boolean os){
        holder.unselectStyle(context);
        if(os) {
            // List.remove(Object) drops only the first equal entry.
            selecionados.remove(s);
        }

        AtualizarLotesDesdobramentoEvent evento = new AtualizarLotesDesdobramentoEvent();
        EventBus.getDefault().post(evento);
    }

    /**
     * Returns the live list, not a copy, so callers see later taps.
     */
    public List<String> selecionados(){
        return this.selecionados;
    }

    public int quantidadeLotes() {
        return this.lotes.size();
    }


    /**
     * Caches the row's three views and switches them between the picked and unpicked look. It
     * keeps no selection state itself, so each bind must apply one of the two styles.
     */
    static class DesdobramentoLoteHolder extends RecyclerView.ViewHolder {
        private static final int SELECTED_STYLE = R.style.TxtLoteDesdobramentoSelecionado;
        private static final int UNSELECTED_STYLE = R.style.TxtLoteDesdobramentoDeselecionado;
        /**
         * Fully opaque color used for the picked card background and the unpicked icon tint.
         */
        private static final int COLOR_PRIMARY = Color.argb(255, 11, 140, 172);

        CardView bgCard;
        AppCompatTextView txtNumero;
        ImageView iconAction;

        private DesdobramentoLoteHolder(View view){
            super(view);
            this.bgCard = view.findViewById(R.id.bgCard);
            this.txtNumero = view.findViewById(R.id.txtNumero);
            this.iconAction = view.findViewById(R.id.iconAction);
        }

        private void selectStyle(Context context){
            this.txtNumero.setTextAppearance(context, SELECTED_STYLE);
            this.iconAction.setImageResource(R.mipmap.ic_remove);
            this.iconAction.setColorFilter(Color.WHITE);
            this.bgCard.setCardBackgroundColor(COLOR_PRIMARY);
        }

        private void unselectStyle(Context context){
            this.iconAction.setColorFilter(COLOR_PRIMARY);
            this.iconAction.setImageResource(R.mipmap.ic_add);
            this.txtNumero.setTextAppearance(context, UNSELECTED_STYLE);
            this.bgCard.setCardBackgroundColor(AppUtils.UNSELECTED_STYLE);
        }
    }
}
