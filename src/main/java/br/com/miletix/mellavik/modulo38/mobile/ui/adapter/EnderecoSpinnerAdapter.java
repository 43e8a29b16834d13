/*
 * Spinner adapter that lists addresses by their asString text, sorted once at construction. Item
 * ids are simply positions.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;

import java.util.Collections;
import java.util.List;

public class EnderecoSpinnerAdapter extends BaseAdapter {

    private final List<Endereco> enderecos;
    private final Context context;

    /**
     * Sorts the caller's list in place and keeps that same list, so the caller and the adapter
     * share its contents and order. The comparison is plain String order, so "10" sorts before "9"
     * and "B" before "a".
     */
    public EnderecoSpinnerAdapter(Context context, List<Endereco> enderecos) {
        Collections.sort(enderecos, (roma, romb) -> roma.asString().compareTo(romb.asString()));
        this.enderecos = enderecos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.enderecos.size();
    }

    @Override
    public Endereco getItem(int position) {
        return this.enderecos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view is reused when one is given; otherwise the platform dropdown row is
     * inflated. Either way, its text1 view receives the label.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        Endereco endereco = this.getItem(position);
        this.populateView(view, endereco);
        return view;
    }

    private void populateView(View view, Endereco endereco) {
        TextView description = view.findViewById(android.R.id.text1);
        description.setText(endereco.asString());
    }

}
