/*
 * Spinner adapter for branches, sorted by code when built and shown by their descricao text in the
 * platform dropdown row.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;

import java.util.Collections;
import java.util.List;

public class FilialSpinnerAdapter extends BaseAdapter {

    private final List<Filial> filiais;
    private final Context context;

    /**
     * Sorts the caller's list in place by the natural order of getCodigo and holds that same list,
     * so the order and contents stay shared with the caller.
     */
    public FilialSpinnerAdapter(Context context, List<Filial> filiais) {
        Collections.sort(filiais, (roma, romb) -> roma.getCodigo().compareTo(romb.getCodigo()));
        this.filiais = filiais;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.filiais.size();
    }

    /**
     * Delegates straight to the list, matching getCount, so an empty branch list makes the spinner
     * report itself empty.
     */
    @Override
    public boolean isEmpty() {
        return this.filiais.isEmpty();
    }

    @Override
    public Filial getItem(int position) {
        return this.filiais.get(position);
    }

    /**
     * Ids equal positions, so an item's id changes if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        Filial filial = this.getItem(position);
        this.populateView(view, filial);
        return view;
    }

    private void populateView(View view, Filial filial) {
        TextView description = view.findViewById(android.R.id.text1);
        description.setText(filial.descricao());
    }

}
