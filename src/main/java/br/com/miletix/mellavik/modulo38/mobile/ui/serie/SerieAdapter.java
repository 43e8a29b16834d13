/*
 * Shows a list of serial numbers as selectable cards and tracks which ones the user has picked,
 * capping the picks at a given maximum. Tapping a card toggles it: an unselected number is added
 * only while the selection is smaller than the maximum, otherwise an alert is shown. Every select
 * or unselect restyles the card through the holder and posts an AtualizarSeriesEvent on the
 * default EventBus so a listener can refresh its counters. The selection list can be handed in and
 * is returned as the same object by selecionadas(), so successive adapters can share one
 * selection.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.serie;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import mellavik.miletix.com.br.modulo38.R;

class SerieAdapter extends RecyclerView.Adapter<SerieAdapter.SerieHolder> {

  private final List<String> series;
  private final Context context;
  /**
   * Upper bound on how many numbers may be selected, compared against the selection size as a
   * BigDecimal.
   */
  private final BigDecimal maximo;
  private boolean addSerie = true;
  /**
   * The four-argument constructor replaces this empty list with the caller's list, which is then
   * changed in place.
   */
  private List<String> selecionadas = new ArrayList();

  public SerieAdapter(Context context, List<String> series, BigDecimal maximo, List<String> selecionadas) {
    this.context = context;
    this.series = series;
    this.maximo = maximo;
    this.selecionadas = selecionadas;
  }

  public SerieAdapter(Context context, List<String> series, BigDecimal maximo) {
    this.context = context;
    this.series = series;
    this.maximo = maximo;
  }

  @Override
  public SerieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(context).inflate(R.layout.serie_item_fragment, parent, false);
    SerieHolder holder = new SerieHolder(view);
    view.setTag(holder);
    return holder;
  }

  @Override
  public void onBindViewHolder(SerieHolder holder, int position) {
    String numero = series.get(position);
    holder.txtNumero.setText(numero);

    // Already selected: only apply the style, without adding it again
    if(selecionadas.contains(numero)){
      // addSerie stays true in this class, so false is passed and the list is left alone, but
      // select() still posts an update event on every such bind.
      select(numero, holder, !addSerie);
    } else {
      holder.unselectStyle(context);
    }
    
    holder.itemView.setOnClickListener(clickItem(numero, holder));
  }

  @Override
  public int getItemCount() {
    return series.size();
  }

  private View.OnClickListener clickItem(final String numero, final SerieHolder holder){
    return view -> {
      if(selecionadas.contains(numero)){
        unselect(numero, holder, addSerie);
        return;
      }
      final BigDecimal totalSelecionado = BigDecimal.valueOf(selecionadas.size());
      // Example: with maximo 3 and two numbers already picked, 3 > 2 so the tap selects; with
      // three picked the comparison gives 0 and the alert is shown instead.
      if(maximo.compareTo(totalSelecionado) > 0){
        select(numero, holder, addSerie);
        return;
      }else{
        final String mensagem = "Quantidade máxima de séries selecionada";
        ActivityUtils.alertDialog(mensagem, (AppCompatActivity)context);
      }
    };
  }

  /**
   * The style is applied first, and the event is posted whether or not the number was added.
   */
  private void select(final String numero, final SerieHolder holder, boolean isAddSerie) {
    holder.selectStyle(context);
    if(isAddSerie){
      selecionadas.add(numero);
    }
    EventBus.getDefault().post(new AtualizarSeriesEvent());
  }

  private void unselect(String numero, SerieHolder holder, boolean isRemoveSerie) {
    holder.unselectStyle(context);
    if(isRemoveSerie){
      selecionadas.remove(numero);
    }
    EventBus.getDefault().post(new AtualizarSeriesEvent());
  }

  public List<String> selecionadas(){
    return selecionadas;
  }

  static class SerieHolder extends RecyclerView.ViewHolder {

    private static final int SELECTED_STYLE = R.style.TxtSerieSelecionada;
    private static final int UNSELECTED_STYLE = R.style.TxtSerieDeselecionada;
    /**
     * Fully opaque colour used as the card background when selected and as the icon tint when
     * unselected.
     */
    private static final int COLOR_PRIMARY = Color.argb(255, 11, 140, 172);

    CardView bgCard;
    AppCompatTextView txtNumero;
    ImageView iconAction;

    private SerieHolder(View view) {
      super(view);

      bgCard = view.findViewById(R.id.bgCard);
      txtNumero = view.findViewById(R.id.txtNumero);
      iconAction = view.findViewById(R.id.iconAction);
    }

    private void selectStyle(final Context context) {
      txtNumero.setTextAppearance(context, SELECTED_STYLE);
      iconAction.setImageResource(R.mipmap.ic_remove);
      iconAction.setColorFilter(Color.WHITE);
      bgCard.setCardBackgroundColor(COLOR_PRIMARY);
    }

    private void unselectStyle(final Context context) {
      iconAction.setColorFilter(COLOR_PRIMARY);
      iconAction.setImageResource(R.mipmap.ic_add);
      txtNumero.setTextAppearance(context, UNSELECTED_STYLE);
      bgCard.setCardBackgroundColor(AppUtils.UNSELECTED_STYLE);
    }
  }
}
