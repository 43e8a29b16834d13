/*
 * Shows a load's summary from the "CARGA" serializable extra: number, item count, total weight,
 * destination, vehicle and plate. The start action is left to subclasses. onCreate binds the
 * views, sets the title, stores the branch extra and then fills the fields, so the text views are
 * set before loadDados uses them. Subclasses reach the branch and the start button through final
 * accessors, and must define both starting and back navigation.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao;

import android.os.Bundle;
import android.widget.TextView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Carga;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.DadosCargaActivityBinding;

public abstract class DadosCargaActivity extends ActionBarActivity {
	DadosCargaActivityBinding binding;
	TextView txtNumeroCarga;
	TextView txtPesoTotal;
	TextView txtQtdItens;
	TextView txtDestino;
	TextView txtVeiculo;
	TextView txtPlaca;
	CircularProgressButton btnIniciar;
	private String filial;

	/**
	 * Forwards the start button's click to the subclass's iniciar.
	 */
	void onClickBtnIniciar() {
		iniciar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		vincularTela();
		getSupportActionBar().setTitle(R.string.dados_carga);
		// Read once here; getFilial returns null if the intent had no "FILIAL" extra.
		filial = getIntent().getStringExtra("FILIAL");
		loadDados();
	}

	private void vincularTela() {
		criarVinculoBinding();
		vincularCamposTela();
		ActivityUtils.autoBindViews(this, binding);
	}

	private void criarVinculoBinding() {
		binding = DadosCargaActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
	}

	private void vincularCamposTela() {
		txtNumeroCarga = binding.txtNumeroCarga;
		txtPesoTotal = binding.txtPesoTotal;
		txtQtdItens = binding.txtQtdItens;
		txtDestino = binding.txtDestino;
		txtVeiculo = binding.txtVeiculo;
		txtPlaca = binding.txtPlaca;
		btnIniciar = binding.btnIniciar;
	}

	private void limparVinculoBinding() {
		txtNumeroCarga = null;
		txtPesoTotal = null;
		txtQtdItens = null;
		txtDestino = null;
		txtVeiculo = null;
		txtPlaca = null;
		btnIniciar = null;
		ActivityUtils.clearBinding(binding);
	}

	private void loadDados() {
		// The intent must carry a Carga under "CARGA"; without it carga is null and the first
		// getter call throws NullPointerException.
		Carga carga = (Carga) getIntent().getSerializableExtra("CARGA");

		txtNumeroCarga.setText(String.valueOf(carga.getNumero()));
		txtQtdItens.setText(String.valueOf(carga.getQtdItens()));
		// getPesoTotal must not return null, because toString is called on it directly.
		txtPesoTotal.setText(carga.getPesoTotal().toString());
		txtDestino.setText(carga.getDestino());
		txtVeiculo.setText(carga.getVeiculo());
		txtPlaca.setText(carga.getPlaca());
	}

	protected final String getFilial() {
		return filial;
	}

	/**
	 * Exposes the progress button so a subclass can animate or disable it while its start work
	 * runs.
	 */
	protected final CircularProgressButton btnIniciar() {
		return btnIniciar;
	}

	@Override
	protected int getContentView() {
		return R.layout.dados_carga_activity;
	}

	protected abstract void iniciar();

	/**
	 * Redeclared abstract so every subclass must decide where back navigation leads.
	 */
	@Override
	public abstract void onBackPressed();

}
