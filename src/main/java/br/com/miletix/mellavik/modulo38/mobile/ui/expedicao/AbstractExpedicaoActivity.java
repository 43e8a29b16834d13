/*
 * Base for expedition screens. Subclasses supply the title, the warning text, and how to react to
 * and filter logistics messages. The base reads the branch from the intent and shows
 * multi-operator messages as alerts. It also looks up an order's staging address and writes its
 * four parts to the screen.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao;

import android.widget.TextView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.endereco.EnderecoService;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import mellavik.miletix.com.br.modulo38.R;

public abstract class AbstractExpedicaoActivity extends ActionBarActivity {

	private String filial;

	/**
	 * Reads the "FILIAL" extra lazily and caches it. A null or empty cached value triggers a new
	 * read, so an intent without a branch is read again on every call.
	 */
	public final String getFilial() {
		if (StringUtils.isEmpty(filial)) {
			filial = getIntent().getStringExtra("FILIAL");
		}

		return filial;
	}

	protected void multiOperador(String msg) {
		ActivityUtils.alertDialog(msg, this);
	}

	protected abstract String titulo();

	protected abstract String aviso();

	public abstract void notificar(MessageLogistica message);

	public abstract void aplicarFiltro(MessageLogistica message);

    private List<AbstractItemLogistica> itens;

	public List<AbstractItemLogistica> getItens() {
		return itens;
	}

	/**
	 * Does nothing when the current layout has no view with that id, so screens without the
	 * staging address fields can still call the loader.
	 */
	protected void setValorNoCampoEnderecoStage(final int id, final int valor) {
		TextView textView = findViewById(id);

		if (textView != null) {
			textView.setText(String.valueOf(valor));
		}
	}

	/**
	 * Returns null without touching the screen when the service finds no address for the order.
	 * Otherwise it fills module, street, number and apartment, then returns the address.
	 */
	protected Endereco carregarEnderecoStageDoPedidoEMostraNaTela(EnderecoService enderecoService, String numeroPedido) {
		Endereco enderecoStage = enderecoService.buscaEnderecoDoPedido(numeroPedido);

		if (enderecoStage == null) {
			return null;
		}

		setValorNoCampoEnderecoStage(R.id.txtEnderecoStageViewModulo, enderecoStage.getModulo());
		setValorNoCampoEnderecoStage(R.id.txtEnderecoStageViewRua, enderecoStage.getRua());
		setValorNoCampoEnderecoStage(R.id.txtEnderecoStageViewNumero, enderecoStage.getNumero());
		setValorNoCampoEnderecoStage(R.id.txtEnderecoStageViewApto, enderecoStage.getApto());

		return enderecoStage;
	}

}
