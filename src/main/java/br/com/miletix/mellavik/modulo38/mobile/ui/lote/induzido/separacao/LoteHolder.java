/*
 * Caches the product, lot and quantity text views of one row, looked up once at construction, so
 * LoteInduzidoAdapter can set their text on every bind without searching the view again.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.induzido.separacao;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import mellavik.miletix.com.br.modulo38.R;

final class LoteHolder extends RecyclerView.ViewHolder {
    AppCompatTextView txtProduto;
    AppCompatTextView txtLote;
    AppCompatTextView txtQtde;

    public LoteHolder(View view) {
        super(view);
        txtProduto = view.findViewById(R.id.txtProduto);
        txtLote = view.findViewById(R.id.txtLote);
        txtQtde = view.findViewById(R.id.txtQtde);
    }
}
