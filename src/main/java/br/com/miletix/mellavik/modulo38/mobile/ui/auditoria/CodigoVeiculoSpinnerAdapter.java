/*
 * Spinner adapter that shows each Veiculo as "codigo - descricao " in the platform dropdown
 * layout. Rows are recycled: a new view stores a holder as its tag, and a reused view hands that
 * holder back so its TextView is not looked up again.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.Veiculo;

import java.util.List;

public class CodigoVeiculoSpinnerAdapter extends BaseAdapter {

    private final List<Veiculo> veiculos;

    private final Activity activity;

    /**
     * Holds the vehicle bound by the last getView call; each call overwrites it.
     */
    private Veiculo veiculo;

    public CodigoVeiculoSpinnerAdapter(Activity activity, List<Veiculo> veiculos) {
        this.veiculos = veiculos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.veiculos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.veiculos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not follow a vehicle if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View listPosition, ViewGroup viewGroup) {
        CodigoVeiculoViewHolder crvh = new CodigoVeiculoViewHolder();
        veiculo = (Veiculo) getItem(position);
        // A null view means nothing to recycle, so one is inflated and its holder is attached as
        // the tag.
        if (listPosition == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            listPosition = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false);
            crvh.texto = listPosition.findViewById(android.R.id.text1);
            listPosition.setTag(crvh);
        } else {
            crvh = (CodigoVeiculoViewHolder) listPosition.getTag();
        }
        veiculo = (Veiculo) getItem(position);
        crvh.texto.setText(String.format("%s - %s ", veiculo.getCodigo(), veiculo.getDescricao()));
        return listPosition;
    }

    static class CodigoVeiculoViewHolder {
        private TextView texto;
    }
}
