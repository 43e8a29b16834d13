/*
 * Shows available inventory headers as RecyclerView cards with number, type and a yes/no
 * by-location flag. A tap records the index of the tapped header in position and hands the header
 * to the SeletorInventario, which performs the load. inventarioSelecionado and cabecalhoInventario
 * read that recorded selection back and fail through Validate before the first tap. The list is
 * kept by reference, so clear() empties the caller's list as well.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.CabecalhoInventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Inventario;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import org.apache.commons.lang3.Validate;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

final class InventariosDisponiveisAdapter extends RecyclerView.Adapter<InventariosDisponiveisAdapter.InventariosHolder> {

    final private List<CabecalhoInventario> inventarios;
    final private Context context;
    private SeletorInventario seletorInventario;
    /**
     * Index of the last tapped header, null until the first tap; it is boxed so Validate can
     * detect that nothing has been selected.
     */
    private Integer position;

    InventariosDisponiveisAdapter(Context context, List<CabecalhoInventario> disponiveis, SeletorInventario seletorInventario) {
        this.inventarios = disponiveis;
        this.context = context;
        this.seletorInventario = seletorInventario;
    }

    @Override
    public InventariosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inventario_disponiveis, parent, false);
        InventariosHolder holder = new InventariosHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(InventariosHolder holder, int position) {
        // The click listener captures the header object, not the position, so the right header is
        // passed even if the view is recycled later.
        CabecalhoInventario inventario = inventarios.get(position);
        holder.txtNumero.setText(String.valueOf(inventario.getNumero()));
        holder.txtTipo.setText(inventario.getTipo());
        // The by-location flag is shown as "SIM" or "NÃO".
        holder.txtPorLocal.setText(inventario.isPorLocal()? "SIM" : "NÃO");

        holder.itemView.setOnClickListener(v -> selecionar(inventario));
    }

    @Override
    public int getItemCount() {
        return inventarios.size();
    }

    /**
     * Empties the shared list in place and then redraws, so the RecyclerView shows no cards.
     */
    public void clear() {
        inventarios.clear();
        this.notifyDataSetChanged();
    }


    /**
     * On success opens InventarioActivity with the fetched inventory, the branch and the selected
     * header as Intent extras; cabecalhoInventario() there requires a prior tap.
     */
    private Callback<Inventario> inventarioCallback() {
        return new Callback<Inventario>(seletorInventario.getActivity()) {

            @Override
            public void onResponseSucces(Call<Inventario> call, Response<Inventario> response) {

                Intent intent = new Intent(seletorInventario.getActivity(), InventarioActivity.class);
                intent.putExtra("INVENTARIO", response.body());
                intent.putExtra("FILIAL", seletorInventario.filial());
                intent.putExtra("CABECALHO", cabecalhoInventario());
                ActivityUtils.changeActivity(seletorInventario.getActivity(), intent);
            }

        };
    }


    /**
     * Throws NullPointerException with the message when no header has been tapped.
     */
    public long inventarioSelecionado() {
        Validate.notNull(position, "Selecione um inventario");
        return inventarios.get(position).getNumero();
    }

    public CabecalhoInventario cabecalhoInventario() {
        Validate.notNull(position, "Selecione um inventario");
        return inventarios.get(position);
    }


    /**
     * The index is stored before delegating, so the selector can already read the selection back
     * while handling the tap.
     */
    private void selecionar(CabecalhoInventario inventario) {
        position = position(inventario);
        seletorInventario.selecionarInventario(inventario);
    }

    /**
     * indexOf compares with equals, so the first equal header in the list is chosen, and a header
     * not in the list gives -1.
     */
    private int position(CabecalhoInventario inventario) {
        return inventarios.indexOf(inventario);
    }

    static class InventariosHolder extends RecyclerView.ViewHolder {
        CardView bgCard;
        AppCompatTextView txtTipo;
        AppCompatTextView txtNumero;
        AppCompatTextView txtPorLocal;

        public InventariosHolder(View itemView) {
            super(itemView);
            bgCard = itemView.findViewById(R.id.bgCard);
            txtTipo = itemView.findViewById(R.id.txtTipo);
            txtNumero = itemView.findViewById(R.id.txtNumero);
            txtPorLocal = itemView.findViewById(R.id.txtPorLocal);
        }

        /**
         * Size is set after the appearance so the fixed 20sp wins over any size the style applies.
         */
        public void textColor(int textColor, Context context) {
            txtTipo.setTextAppearance(context, textColor);
            txtNumero.setTextAppearance(context, textColor);
            txtPorLocal.setTextAppearance(context, textColor);
            txtTipo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            txtNumero.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            txtPorLocal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }
}
