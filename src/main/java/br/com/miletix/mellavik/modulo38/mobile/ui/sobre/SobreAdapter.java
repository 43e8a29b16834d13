/*
 * Turns a key-to-value map into a list with one row per entry, each row showing a label, the key
 * and its value. onCreateViewHolder inflates grid_sobre_item and looks up its three text views
 * once in the holder. onBindViewHolder finds a row's key by its position in the map's key order.
 * The entry that SobreActivity adds for the app is labelled "Aplicativo", and every other entry
 * gets the servico string.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.sobre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.mindorks.placeholderview.ViewHolder;

import java.util.ArrayList;
import java.util.Map;

import mellavik.miletix.com.br.modulo38.R;

public class SobreAdapter extends RecyclerView.Adapter<SobreAdapter.SobreAdapterHolder> {

    private final Context context;

    private final Map<String, String> infos;

    public SobreAdapter(Context context, Map<String, String> informacoes) {
        this.context = context;
        this.infos = informacoes;
    }

    @Override
    public SobreAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(context).inflate(R.layout.grid_sobre_item, parent, false);
        final SobreAdapterHolder holder = new SobreAdapterHolder(v);

        // Keeps the holder on the view as its tag, so the holder can be read back from the view.
        v.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(SobreAdapterHolder holder, int position) {
        // The key set is copied into a list on every bind, so the row order follows the map's
        // iteration order, which must not change between binds. For example, with three entries,
        // position 2 gives the third key.
        String key = new ArrayList<>(infos.keySet()).get(position);
        // This literal must match the key SobreActivity inserts, or the app row is labelled as a
        // service.
        if (key.equals("Mellavik RF Mobile")) {
            holder.txtServico.setText("Aplicativo");
            holder.txtVersao.setText(infos.get(key));
            holder.txtFuncionalidade.setText(key);
        } else {
            holder.txtServico.setText(R.string.servico);
            holder.txtFuncionalidade.setText(key);
            holder.txtVersao.setText(infos.get(key));
        }
    }

    @Override
    public int getItemCount() {
        // One row per map entry, so an empty map shows no rows.
        return infos.size();
    }

    static class SobreAdapterHolder extends ViewHolder {

        AppCompatTextView txtServico;
        AppCompatTextView txtFuncionalidade;

        AppCompatTextView txtVersao;

        public SobreAdapterHolder(View v) {
            super(v);
            this.txtServico = v.findViewById(R.id.txtServico);
            this.txtFuncionalidade = v.findViewById(R.id.txtFuncionalidade);
            this.txtVersao = v.findViewById(R.id.txtVersao);
        }
    }
}
