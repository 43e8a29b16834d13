/*
 * Shows an order's summary from the "PEDIDO" serializable extra: number, item count, total weight,
 * customer, origin and pickup branch. Starting and back navigation are left to subclasses.
 * onCreate binds the views first, then stores the branch extra, sets the title and fills the
 * fields. Subclasses read the stored branch through a final getter.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao;

import android.os.Bundle;
import android.widget.TextView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.DadosPedidoActivityBinding;

public abstract class DadosPedidoActivity extends ActionBarActivity {
	DadosPedidoActivityBinding binding;
	TextView txtNumeroPedido;
	TextView txtPesoTotal;
	TextView txtQtdItens;
	TextView txtCliente;
	TextView txtOrigem;
	TextView txtFilialRetira;
	private String filial;

	void onClickBtnIniciar() {
		iniciar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		vincularTela();
		// Read once; getFilial gives null when the intent has no "FILIAL" extra.
		filial = getIntent().getStringExtra("FILIAL");

		getSupportActionBar().setTitle(R.string.dados_pedido);

		loadDados();
	}

	private void vincularTela() {
		criarVinculoBinding();
		vincularCamposTela();
		ActivityUtils.autoBindViews(this, binding);
	}

	private void criarVinculoBinding() {
		binding = DadosPedidoActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
	}

	private void vincularCamposTela() {
		txtNumeroPedido = binding.txtNumeroPedido;
		txtPesoTotal = binding.txtPesoTotal;
		txtQtdItens = binding.txtQtdItens;
		txtCliente = binding.txtCliente;
		txtOrigem = binding.txtOrigem;
		txtFilialRetira = binding.txtFilialRetira;
	}

	private void limparVinculoBinding() {
		txtNumeroPedido = null;
		txtPesoTotal = null;
		txtQtdItens = null;
		txtCliente = null;
		txtOrigem = null;
		txtFilialRetira = null;
		ActivityUtils.clearBinding(binding);
	}

	protected final String getFilial() {
		return filial;
	}

	private void loadDados() {
		// A Pedido under "PEDIDO" is required, and getCliente must not return null, since
		// descricaoCliente is called on its result directly.
		Pedido pedido = (Pedido) getIntent().getSerializableExtra("PEDIDO");
		txtNumeroPedido.setText(String.valueOf(pedido.getNumero()));
		txtQtdItens.setText(String.valueOf(pedido.getQtdItens()));
		// String.valueOf turns the weight into text whatever its type, and gives "null" for a null
		// object reference.
		txtPesoTotal.setText(String.valueOf(pedido.getTotalPeso()));
		txtCliente.setText(pedido.getCliente().descricaoCliente());
		txtOrigem.setText(pedido.getOrigemPedido());
		txtFilialRetira.setText(String.valueOf(pedido.getFilialRetira()));
	}

	@Override
	protected int getContentView() {
		return R.layout.dados_pedido_activity;
	}

	protected abstract void iniciar();

	/**
	 * Abstract so each subclass must choose where back navigation leads.
	 */
	@Override
	public abstract void onBackPressed();

}
