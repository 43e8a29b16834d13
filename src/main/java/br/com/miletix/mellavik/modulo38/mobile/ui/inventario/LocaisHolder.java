/*
 * Holds one location row's card, text view and code, and switches the row between a selected and
 * an unselected look. Card colours come from AppUtils and text appearances from the style
 * resources.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import mellavik.miletix.com.br.modulo38.R;

class LocaisHolder extends RecyclerView.ViewHolder {

    CardView card;
    TextView local;
    String codigo;

    public LocaisHolder(@NonNull View itemView, Context context) {
        super(itemView);
        local = itemView.findViewById(R.id.local);
        card = itemView.findViewById(R.id.card);
        // The text starts in the selected appearance; LocaisAdapter applies one of the two styles
        // in onBindViewHolder, which runs before the row is shown.
        local.setTextAppearance(context, R.style.SelectedText);
    }

    public void selectStyle(Context context) {
        card.setCardBackgroundColor(AppUtils.SELECTED_STYLE);
        local.setTextAppearance(context, R.style.SelectedText);
    }

    public void unselectStyle(Context context){
        card.setCardBackgroundColor(AppUtils.UNSELECTED_STYLE);
        local.setTextAppearance(context, R.style.TxtCardItem);
    }
}
