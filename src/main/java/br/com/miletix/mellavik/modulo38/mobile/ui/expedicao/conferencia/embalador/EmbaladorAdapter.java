/*
 * Shows packers from a map of registration number to name, one card per entry, and lets the user
 * select one of them. matriculas keeps the key order captured at construction. position holds the
 * selected key's index in that list, and selecionado holds the holder drawn as selected. The first
 * tap styles that card, records the index and fires the callback, and later taps are ignored.
 * Binding restyles recycled rows so the selection follows the data. embaladorSelecionado turns the
 * stored index back into a registration number.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

import mellavik.miletix.com.br.modulo38.R;

final class EmbaladorAdapter extends RecyclerView.Adapter<EmbaladorAdapter.EmbaladorHolder>
{
	/**
	 * Registration number to name. Rows follow this map's key iteration order.
	 */
	private final Map<Integer, String> embaladores;
	private final Context context;
	private EmbaladorCallback embaladorCallback;
	/**
	 * A copy of the keys, so a row index maps to a registration number.
	 */
	private final List<Integer> matriculas;
	/**
	 * Stays null until the first tap. Nothing here resets it afterwards.
	 */
	private EmbaladorHolder selecionado;
	/**
	 * The index in matriculas of the selected key. It is null while nothing is selected.
	 */
	private Integer position;
	
	public EmbaladorAdapter(final Context context, final Map<Integer, String> embaladores, final EmbaladorCallback embaladorCallback) {
		this.matriculas = new ArrayList<Integer>(embaladores.keySet());
		this.embaladores = embaladores;
		this.context = context;
		this.embaladorCallback = embaladorCallback;
	}
	
	@Override
	public EmbaladorHolder onCreateViewHolder(final ViewGroup parent, final int i) {
		final View view = LayoutInflater.from(this.context).inflate(R.layout.embalador_item, parent, false);
		final EmbaladorHolder holder = new EmbaladorHolder(view);
		// The holder is tagged on its view so the click listener can get it back from the clicked
		// view.
		view.setTag(holder);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(final EmbaladorHolder holder, final int index) {
		// The row's key is found by index in a fresh copy of the key set, the same source that
		// matriculas was built from.
		final Integer matricula = new ArrayList<Integer>(this.embaladores.keySet()).get(index);
		holder.txtNome.setText(this.embaladores.get(matricula));
		holder.txtMatricula.setText(String.valueOf(matricula));
		// The listener captures the registration number itself, not the adapter position, so
		// recycling cannot make it pick the wrong packer.
		holder.itemView.setOnClickListener(this.clickEmbalador(matricula));
		if (this.selecionado != null) {
			// Rows are only restyled once something is selected. position is an Integer, but it is
			// compared with an int, so the comparison is by value. The selected row is restyled on
			// the holder now bound to it, without firing the callback again.
			if (this.position == this.position(matricula)) {
				holder.bgCard.setCardBackgroundColor(AppUtils.SELECTED_STYLE);
				holder.textColor(R.style.SelectedText, context);
				// This keeps selecionado pointing at whichever holder currently shows the selected
				// row.
				this.selecionado = holder;
			} else
				this.deselecionar(holder);
		}
	}
	
	@Override
	public int getItemCount() {
		return this.embaladores.size();
	}
	
	public int embaladorSelecionado() {
		// Validate.notNull throws with this message when nothing is chosen. For keys [15, 42], a
		// tap on 42 stores position 1 and this returns matriculas.get(1), which is 42.
		Validate.notNull(this.selecionado, "Selecione um embalador");
		return this.matriculas.get(this.position);
	}
	
	// only the first tap selects a packer
	private View.OnClickListener clickEmbalador(final int matricula) {
		return v -> {
			if (this.selecionado != null)
				return;
			else
				this.selecionar((EmbaladorHolder) v.getTag(), matricula);
		};
	}
	
	private void selecionar(final EmbaladorHolder selecionado, final int matricula) {
		selecionado.bgCard.setCardBackgroundColor(AppUtils.SELECTED_STYLE);
		selecionado.textColor(R.style.SelectedText, context);
		// indexOf compares by value after autoboxing and returns -1 if the number is absent.
		this.position = this.matriculas.indexOf(matricula);
		this.selecionado = selecionado;
		// The callback fires only after position and selecionado are set, so embaladorSelecionado
		// succeeds when the activity calls it.
		this.embaladorCallback.callback();
	}
	
	private void deselecionar(final EmbaladorHolder holder) {
		holder.bgCard.setCardBackgroundColor(AppUtils.UNSELECTED_STYLE);
		holder.textColor(R.style.TxtCardItem, context);
	}
	
	private int position(final int matricula) {
		return this.matriculas.indexOf(matricula);
	}
	
	static class EmbaladorHolder extends RecyclerView.ViewHolder
	{
		AppCompatTextView txtNome;
		AppCompatTextView txtMatricula;
		CardView bgCard;
		
		public EmbaladorHolder(final View view) {
			super(view);
			this.txtNome = view.findViewById(R.id.txtNome);
			this.txtMatricula = view.findViewById(R.id.txtMatricula);
			this.bgCard = view.findViewById(R.id.bgCard);
		}
		
		/**
		 * Both texts get the same style resource through the Context-taking setTextAppearance
		 * overload.
		 */
		public void textColor(final int style, final Context context) {
			this.txtNome.setTextAppearance(context, style);
			this.txtMatricula.setTextAppearance(context, style);
		}
	}
}
