/*
 * Lists carregamentos with a checkbox each and records the checked ones in a static list that
 * getSelecionados exposes. Each new adapter replaces that list with an empty one, so the selection
 * belongs to the adapter created last. Tapping a row toggles its checkbox and then updates the
 * list, while tapping the checkbox updates it from the checkbox's new state. Both listeners read
 * the ItemSelecionado stored as the checkbox tag at bind time.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.ItemSelecionado;

import java.util.ArrayList;
import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

public class CarregamentosAdapter extends RecyclerView.Adapter<CarregamentosAdapter.CarregamentoHolder> {

    private IniciarAuditoriaActivity activity;

    private List<Carregamento> carregamentos;

    /**
     * Static, so every instance shares it; it stays null until the first adapter is constructed.
     */
    private static List<Carregamento> selecionados;

    public CarregamentosAdapter(IniciarAuditoriaActivity activity, List<Carregamento> carregamentos) {
        this.activity = activity;
        this.carregamentos = carregamentos;
        selecionados = new ArrayList<Carregamento>();
    }

    @Override
    public CarregamentoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(activity).inflate(R.layout.layout_lista_carregamentos_disponiveis, parent, false);
        return new CarregamentoHolder(listItem);
    }

    @Override
    public void onBindViewHolder(CarregamentoHolder holder, int position) {
        Carregamento carregamento = carregamentos.get(position);
        if (carregamento != null) {
            holder.codigoCarregamento.setText(carregamento.getCodigo().toString());
            holder.dataSaida.setText(carregamento.getDataSaida());
        }
        // The initial mark comes from selecionados, not from the recycled holder's checkbox.
        ItemSelecionado itemSelecionado = new ItemSelecionado();
        itemSelecionado.setCarregamento(carregamento);
        // contains relies on Carregamento's equals to restore the mark for an entry that scrolls
        // back into view.
        itemSelecionado.setMarcado(selecionados.contains(carregamento));

        holder.itemView.setOnClickListener(view -> {
            CheckBox check = view.findViewById(R.id.checkbox_item_carregamento);
            check.setChecked(!check.isChecked());
            // The tag is set at the end of onBindViewHolder, so by the time of a click it holds
            // this row's ItemSelecionado.
            ItemSelecionado is = (ItemSelecionado) check.getTag();
            itemSelecionado.setMarcado(check.isChecked());
            if (itemSelecionado.isMarcado()) {
                // The list is not checked for duplicates; an add and a remove happen for each
                // toggle.
                selecionados.add(is.getCarregamento());
            } else {
                selecionados.remove(is.getCarregamento());
            }
        });

        holder.checkBox.setOnClickListener(view -> {
            CheckBox check = (CheckBox) view;
            ItemSelecionado is = (ItemSelecionado) check.getTag();
            itemSelecionado.setMarcado(check.isChecked());
            if (itemSelecionado.isMarcado()) {
                selecionados.add(is.getCarregamento());
            } else {
                selecionados.remove(is.getCarregamento());
            }
        });
        // setChecked does not fire the click listeners, so restoring the mark here leaves
        // selecionados unchanged.
        holder.checkBox.setChecked(itemSelecionado.isMarcado());
        holder.checkBox.setTag(itemSelecionado);
    }

    @Override
    public int getItemCount() {
        return carregamentos.size();
    }

    public static List<Carregamento> getSelecionados() {
        return selecionados;
    }

    class CarregamentoHolder extends RecyclerView.ViewHolder {

        final CheckBox checkBox;
        final AppCompatTextView codigoCarregamento;
        final AppCompatTextView dataSaida;

        public CarregamentoHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox_item_carregamento);
            codigoCarregamento = view.findViewById(R.id.txt_codigo_carregamento);
            dataSaida = view.findViewById(R.id.txt_data_saida);
        }
    }
}
