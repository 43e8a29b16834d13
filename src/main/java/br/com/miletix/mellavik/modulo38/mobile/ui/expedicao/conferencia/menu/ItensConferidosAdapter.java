/*
 * Shows the checked items of a Conferencia as cards with quantity, package, brand and finished
 * product. Tapping the product or supplier areas toggles a card between its short description and
 * a detail view fetched from ItemService. Tapping the quantity or the recheck icon asks for
 * confirmation to recheck the item. A confirmed recheck calls the carga or pedido service, chosen
 * by the host activity's type and whether the item is raw material. It then zeroes the item's
 * quantity, removes its row and publishes it through the activity-scoped ConferidoViewModel so
 * other screens can react. The context is cast to Activity, FragmentActivity and
 * AppCompatActivity, so it must be an AppCompatActivity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.DadosItem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.AbstractItemConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.shared.ConferidoViewModel;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaCargaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.math.BigDecimal;
import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

class ItensConferidosAdapter extends RecyclerView.Adapter<ItensConferidosAdapter.ItemConferidoHolder>
{
	private final ItemService itemService;
	/**
	 * reconferirItem removes entries from this list, which is the list the caller passed in, not a
	 * copy.
	 */
	private final List<AbstractItemConferencia> itens;
	private final Context context;
	private final Conferencia conferencia;
	/**
	 * Sent with every item detail and recheck request.
	 */
	private String filial;
	/**
	 * This is only assigned in onCreateViewHolder, so it is null until the first holder has been
	 * created. reconferirItem depends on it.
	 */
	private ConferidoViewModel model;
	private final ConferenciaPedidoService conferenciaPedidoService = new ConferenciaPedidoService();
	private final ConferenciaCargaService conferenciaCargaService = new ConferenciaCargaService();
	
	public ItensConferidosAdapter(final Context context, final List<AbstractItemConferencia> itens, final String filial, final Conferencia conferencia) {
		this.conferencia = conferencia;
		this.itemService = new ItemService();
		this.context = context;
		this.filial = filial;
		this.itens = itens;
	}
	
	@Override
	public ItemConferidoHolder onCreateViewHolder(final ViewGroup parent, final int i) {
		final View view = LayoutInflater.from(this.context).inflate(R.layout.card_item_conferido, parent, false);
		final ItemConferidoHolder holder = new ItemConferidoHolder(view);
		view.setTag(holder);
		// The ViewModel is scoped to the host activity, which lets a fragment in the same activity
		// observe what this adapter publishes.
		this.model = ViewModelProviders.of((FragmentActivity)this.context).get(ConferidoViewModel.class);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(final ItemConferidoHolder holder, final int i) {
		final AbstractItemConferencia conferencia = this.itens.get(i);
		// New listeners are created on each bind and capture the item now bound, so a recycled
		// holder never acts on its previous item.
		holder.txtProduto.setOnClickListener(this.clickExpand(holder, conferencia));
		holder.txtFornecedor.setOnClickListener(this.clickExpand(holder, conferencia));
		holder.lblConferidoProduto.setOnClickListener(this.clickExpand(holder, conferencia));
		holder.lblConferidoFornecedor.setOnClickListener(this.clickExpand(holder, conferencia));
		holder.iconConferidoReconferir.setOnClickListener(this.clickReconferir(holder, conferencia));
		holder.txtQtdConferida.setOnClickListener(this.clickReconferir(holder, conferencia));
		holder.txtQtdConferida.setText(String.valueOf(conferencia.getQtdApurada()));
		holder.txtEmbalagem.setText(conferencia.getEmbalagem());
		// Each bind starts collapsed, because a recycled holder may still be expanded from another
		// item.
		holder.reduce(conferencia);
		this.marca(holder, conferencia);
		this.produtoAcabado(holder, conferencia);
	}
	
	private void marca(final ItemConferidoHolder holder, final AbstractItemConferencia conferencia) {
		// getMarca must not be null. An empty brand hides the brand row.
		if (!conferencia.getMarca().isEmpty()) {
			holder.layoutMarca.setVisibility(View.VISIBLE);
			holder.txtMarca.setText(conferencia.getMarca());
		} else {
			holder.layoutMarca.setVisibility(View.GONE);
		}
	}
	
	private void produtoAcabado(final ItemConferidoHolder holder, final AbstractItemConferencia conferencia) {
		// Here null hides the row, while marca hides its row on an empty string.
		if (conferencia.getProdutoCesta() != null) {
			holder.layoutProdutoAcabado.setVisibility(View.VISIBLE);
			holder.txtProdutoAcabado.setText(conferencia.getProdutoCesta());
		} else {
			holder.layoutProdutoAcabado.setVisibility(View.GONE);
		}
	}
	
	protected View.OnClickListener clickExpand(final ItemConferidoHolder holder, final AbstractItemConferencia conferencia) {
		return v -> {
			// The expanded state is read from layoutInvisible's visibility rather than kept in a
			// separate flag.
			if (holder.isExpanded()) {
				holder.reduce(conferencia);
			} else {
				try {
					// The detail is fetched inside the click handler and shown directly. If it
					// throws, the error is logged and shown, and the card stays collapsed.
					holder.expand(this.itemService.detalhe(conferencia.getCodigo(), this.filial));
				} catch (Exception e) {
					Log.e("ItensConferidos", e.getMessage(), e);
					ActivityUtils.alertDialog(e.getMessage(), (Activity)this.context);
				}
			}
		};
	}
	
	private View.OnClickListener clickReconferir(final ItemConferidoHolder holder, final AbstractItemConferencia conferencia) {
		return v -> {
			if (!holder.txtQtdConferida.getText().equals("0"))
				ActivityUtils.confirmDialog(R.string.aviso, String.format("Deseja reconferir o produto:\n %s - %s ?", conferencia.getCodigo(), conferencia.getDescricao()), this.reconferirItem(holder, conferencia), (AppCompatActivity)this.context);
		};
	}
	
	private DialogInterface.OnClickListener reconferirItem(final ItemConferidoHolder holder, final AbstractItemConferencia conferencia) {
		return (d, w) -> {
			try {
				// A ConferenciaCargaActivity host uses the carga service and any other host uses
				// the pedido service. Raw material items also send the finished product's code.
				// The conferencia number is sent as a string.
				if (this.context instanceof ConferenciaCargaActivity) {
					if (conferencia.isMateriaPrima())
						this.conferenciaCargaService.reconferirMateriaPrima(Long.toString(this.conferencia.getNumero()), conferencia.getCodigo(), conferencia.getProdutoCestaCodigo(), this.filial);
					else
						this.conferenciaCargaService.reconferir(Long.toString(this.conferencia.getNumero()), conferencia.getCodigo(), this.filial);
				} else if (conferencia.isMateriaPrima())
					this.conferenciaPedidoService.reconferirMateriaPrima(Long.toString(this.conferencia.getNumero()), conferencia.getCodigo(), conferencia.getProdutoCestaCodigo(), this.filial);
				else
					this.conferenciaPedidoService.reconferir(Long.toString(this.conferencia.getNumero()), conferencia.getCodigo(), this.filial);
				// The local changes are made only after the service call returns without throwing.
				// On failure the row and its quantity stay as they were.
				conferencia.setQtdApurada(BigDecimal.ZERO);
				// The holder's current adapter position is read at confirmation time, since
				// earlier removals may have shifted rows after the listener was set.
				this.removeAt(holder.getAdapterPosition());
				// The item is published after removal, so observers see it with its quantity
				// already zero.
				this.model.select(conferencia);
			} catch (Exception e) {
				Log.e("ItensConferidos", e.getMessage(), e);
				ActivityUtils.alertDialog(e.getMessage(), (Activity) this.context);
			}
		};
	}
	
	@Override
	public int getItemCount() {
		return this.itens.size();
	}
	
	/**
	 * notifyItemRemoved lets RecyclerView animate the removal. The rows below move up one place,
	 * so removing index 2 of 5 leaves 4 rows, and the one that was at 3 is now at 2.
	 */
	private void removeAt(final int position) {
		this.itens.remove(position);
		this.notifyItemRemoved(position);
	}
	
	static class ItemConferidoHolder extends RecyclerView.ViewHolder
	{
		AppCompatTextView txtQtdConferida;
		AppCompatTextView txtEmbalagem;
		AppCompatTextView txtProduto;
		LinearLayout layoutMarca;
		AppCompatTextView txtMarca;
		AppCompatTextView txtFornecedor;
		LinearLayout layoutInvisible;
		/**
		 * Captured from the inflated layout, so reduce can restore it after expand raises the
		 * limit to 20.
		 */
		final int maxLinesOriginal;
		CardView cardConferido;
		AppCompatTextView lblConferidoProduto;
		AppCompatImageView iconConferidoReconferir;
		AppCompatTextView lblConferidoFornecedor;
		LinearLayout layoutProdutoAcabado;
		AppCompatTextView txtProdutoAcabado;
		
		public ItemConferidoHolder(final View view) {
			super(view);
			this.txtQtdConferida = view.findViewById(R.id.txtQtdConferida);
			this.txtEmbalagem = view.findViewById(R.id.txtEmbalagem);
			this.txtProduto = view.findViewById(R.id.txtProduto);
			this.maxLinesOriginal = this.txtProduto.getMaxLines();
			this.layoutMarca = view.findViewById(R.id.layoutMarca);
			this.txtMarca = view.findViewById(R.id.txtMarca);
			this.txtFornecedor = view.findViewById(R.id.txtFornecedor);
			this.layoutInvisible = view.findViewById(R.id.layoutInvisible);
			this.cardConferido = view.findViewById(R.id.cardConferido);
			this.lblConferidoProduto = view.findViewById(R.id.lblConferidoProduto);
			this.iconConferidoReconferir = view.findViewById(R.id.icon_conferido_reconferir);
			this.lblConferidoFornecedor = view.findViewById(R.id.lblConferidoFornecedor);
			this.layoutProdutoAcabado = view.findViewById(R.id.layoutProdutoAcabado);
			this.txtProdutoAcabado = view.findViewById(R.id.txtProdutoAcabado);
		}
		
		/**
		 * The product text switches to the detail's description and the supplier text is filled.
		 * Showing layoutInvisible is what marks the card as expanded.
		 */
		private void expand(final DadosItem dados) {
			this.txtProduto.setMaxLines(20);
			this.txtProduto.setText(dados.descricao());
			this.txtFornecedor.setText(dados.getFornecedor());
			this.layoutInvisible.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Restores the item's own description and line limit and hides the detail section.
		 */
		private void reduce(final AbstractItemConferencia item) {
			this.txtProduto.setMaxLines(this.maxLinesOriginal);
			this.txtProduto.setText(item.descricao());
			this.layoutInvisible.setVisibility(View.GONE);
		}
		
		private boolean isExpanded() {
			return this.layoutInvisible.getVisibility() == View.VISIBLE;
		}
	}
}
