/*
 * Shows each expedition item still to be checked as one row of product text, and opens a packing
 * dialog for the tapped row. The holder looks up the text view once per inflated row. Binding
 * fills that view and attaches a click listener that passes the item's code, its remaining
 * quantity, the branch and a separation operation to the dialog. The dialog is shown through the
 * fragment manager handed in by the hosting screen.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.conferencia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.EmbalagemDialogFragment;

import java.math.BigDecimal;
import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

public class ItemEmbalagemConferenciaAdapter
		extends RecyclerView.Adapter<ItemEmbalagemConferenciaAdapter.ItemEmbalagemHolder> {

	/**
	 * Held by reference, not copied, so row count and contents follow whatever the caller's list
	 * holds when rows are bound.
	 */
	private final List<? extends ItemExpedicao> itens;
	private final String filial;
	private final Context context;
	private final FragmentManager manager;

	public ItemEmbalagemConferenciaAdapter(List<? extends ItemExpedicao> itens, String filial, Context context,
			FragmentManager manager) {
		this.itens = itens;
		this.manager = manager;
		this.context = context;
		this.filial = filial;
	}

	@Override
	public ItemEmbalagemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// attachToRoot is false because RecyclerView adds the row itself; the parent is passed
		// only so the row layout's params apply.
		View view = LayoutInflater.from(context).inflate(R.layout.embalagem_item_conferencia_adapter, parent, false);

		ItemEmbalagemHolder holder = new ItemEmbalagemHolder(view);
		view.setTag(holder);

		return holder;
	}

	@Override
	public void onBindViewHolder(ItemEmbalagemHolder holder, int position) {
		ItemExpedicao itemExpedicao = itens.get(position);

		// Remaining quantity is the total to check minus the amount already checked: 10 total with
		// 4 checked gives 6. It is computed at bind time, so later count changes show only after
		// the row is rebound.
		BigDecimal qtdEmbalar = itemExpedicao.getQtdApurarTotal().subtract(
				itemExpedicao.getQtdApurada());

		holder.txtProduto.setText(itemExpedicao.descricao());

		// The lambda captures this bind's item and quantity, and rebinding replaces it. The flag
		// true and Operacao.SEPARACAO are the same for every row.
		holder.itemView.setOnClickListener(v->EmbalagemDialogFragment.instance(itemExpedicao.getCodigo(), qtdEmbalar, filial, true, Operacao.SEPARACAO).show(manager));

	}

	@Override
	public int getItemCount() {
		return itens.size();
	}

	static class ItemEmbalagemHolder extends RecyclerView.ViewHolder {

		AppCompatTextView txtProduto;

		public ItemEmbalagemHolder(View itemView) {
			super(itemView);

			txtProduto = itemView.findViewById(R.id.txtProduto);
		}
	}

}
