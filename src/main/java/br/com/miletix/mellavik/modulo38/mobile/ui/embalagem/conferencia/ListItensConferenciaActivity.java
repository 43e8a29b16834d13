/*
 * Lists the items of a check still to be verified, so the user can pick one and get packing
 * suggestions. On close it returns to the matching check screen. The check and branch arrive as
 * intent extras. The concrete class of the check decides which screen the close button opens and
 * which extra key it uses. Views are bound in onCreate before the extras are read, and released in
 * onDestroy.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.conferencia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.ConferenciaCarga;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.io.Serializable;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.EmbalagemItensConferenciaActivityBinding;

public class ListItensConferenciaActivity extends ActionBarActivity {
	EmbalagemItensConferenciaActivityBinding binding;

	Button btnFechar;

	RecyclerView listItens;

	private Conferencia conferencia;
	private boolean conferenciaCarga;
	private String filial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vincularTela();

		// The same extra is read twice: here it is cast to the common Conferencia type, and below
		// it is only tested for its concrete class.
		conferencia = (Conferencia) getIntent().getSerializableExtra("CONFERENCIA");
		filial = (String) getIntent().getSerializableExtra("FILIAL");
		// True only when the extra is a ConferenciaCarga; any other Conferencia, or a missing
		// extra, is treated as an order check.
		conferenciaCarga = typeInstance(getIntent().getSerializableExtra("CONFERENCIA"));

		getSupportActionBar().setTitle("Escolha o Item para sugestão das embalagens");
		// Must run after vincularTela, since it uses listItens taken from the binding.
		loadItens();
	}


	private void vincularTela() {
		criarVinculoBinding();
		vincularCamposTela();
		ActivityUtils.autoBindViews(this, binding);
	}

	private void criarVinculoBinding() {
		binding = EmbalagemItensConferenciaActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
	}

	private void vincularCamposTela() {
		listItens = binding.listItemConferencia;
		btnFechar = binding.btnFechar;
	}

	/**
	 * Drops the field references before the binding is released, so the activity keeps no views
	 * through them after destruction.
	 */
	private void limparVinculoBinding() {
		listItens = null;
		btnFechar = null;
		ActivityUtils.clearBinding(binding);
	}

	@Override
	protected int getContentView() {
		return R.layout.embalagem_itens_conferencia_activity;
	}

	private boolean typeInstance(Serializable serializable) {
		return serializable instanceof ConferenciaCarga;
	}

	/**
	 * Order checks return to ConferenciaPedidoActivity with the check under "PEDIDO". Load checks
	 * go to ConferenciaCargaActivity under "CARGA". The branch is forwarded in both cases.
	 */
	void onClickBtnFechar() {
		if(!conferenciaCarga) {
			Intent it = new Intent(this, ConferenciaPedidoActivity.class);
			it.putExtra("PEDIDO", conferencia);
			it.putExtra("FILIAL", filial);

			ActivityUtils.changeActivity(this, it);

		} else {
			Intent it = new Intent(this, ConferenciaCargaActivity.class);
			it.putExtra("CARGA", conferencia);
			it.putExtra("FILIAL", filial);
			ActivityUtils.changeActivity(this, it);
		}
	}

	private void loadItens() {
		listItens.setLayoutManager(new LinearLayoutManager(this));
		// Tells RecyclerView that adapter content changes never resize the list itself, so it can
		// skip a full relayout.
		listItens.setHasFixedSize(true);
		// The adapter gets the support fragment manager so a tapped row can show its packing
		// dialog over this activity.
		listItens.setAdapter(new ItemEmbalagemConferenciaAdapter(
				conferencia.paraConferir(),
				filial,
				this,
				getSupportFragmentManager()
		));
	}

	@Override
	protected void onDestroy() {
		limparVinculoBinding();
		super.onDestroy();
	}

}
