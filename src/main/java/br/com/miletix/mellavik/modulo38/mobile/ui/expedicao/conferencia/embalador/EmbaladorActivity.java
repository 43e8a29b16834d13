/*
 * Lets the user pick a packer for a Conferencia, which is either a Pedido or a ConferenciaCarga,
 * and hands that choice to an EmbaladorEvent. onCreate binds the layout, reads the conferencia,
 * event and branch from the intent extras and asks EmbaladorService for the branch's packers. The
 * asynchronous callback builds an EmbaladorAdapter whose first tap calls clickIniciar, which
 * passes the conferencia, branch and chosen registration number to the event. The "pular" menu
 * item skips the choice and goes to the checking screen. Back goes to the data screen, and the
 * view references are cleared in onDestroy.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.ConferenciaCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.EmbaladorService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.DadosConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.DadosConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.EmbaladorActivityBinding;

public class EmbaladorActivity extends ActionBarActivity
{
	/**
	 * Copied from the binding by vincularCamposTela and nulled again by limparVinculoBinding, so
	 * it is only usable between onCreate and onDestroy.
	 */
	RecyclerView listEmbaladores;
	private EmbaladorAdapter       adapter;
	EmbaladorActivityBinding binding;
	private String                 filial;
	/**
	 * Read from the intent. Its runtime type decides where the menu and back navigation lead.
	 */
	private Conferencia            conferencia;
	private EmbaladorService       service;
	/**
	 * Receives the chosen packer in clickIniciar. It comes from the intent as a Serializable, so
	 * it must be serializable.
	 */
	private EmbaladorEvent         event;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before loadEmbaladores, because the response callback writes to
		// listEmbaladores and would fail on a null field.
		this.vincularTela();
		this.conferencia = (Conferencia) this.getIntent().getSerializableExtra("CONFERENCIA");
		this.event = (EmbaladorEvent) this.getIntent().getSerializableExtra("EVENT");
		this.filial = this.getIntent().getStringExtra("FILIAL");
		this.service = new EmbaladorService();
		this.title(this.getString(R.string.selecionar_embalador));
		this.loadEmbaladores();
	}

	private void vincularTela() {
		this.criarVinculoBinding();
		this.vincularCamposTela();
		ActivityUtils.autoBindViews(this, this.binding);
	}

	private void criarVinculoBinding() {
		this.binding = EmbaladorActivityBinding.inflate(this.getLayoutInflater());
		this.setContentView(this.binding.getRoot());
	}

	private void vincularCamposTela() {
		this.listEmbaladores = this.binding.listEmbaladores;
	}

	private void limparVinculoBinding() {
		this.listEmbaladores = null;
		ActivityUtils.clearBinding(this.binding);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_embalador, menu);
		return true;
	}

	@Override
	protected void menuClick(final MenuItem item) {
		// A Pedido goes to ConferenciaPedidoActivity under the "PEDIDO" key. Any other conferencia
		// goes to ConferenciaCargaActivity under "CARGA", always with the branch alongside.
		if (item.getItemId() == R.id.pular) {
			if (this.conferencia instanceof Pedido) {
				final Intent intent = new Intent(EmbaladorActivity.this, ConferenciaPedidoActivity.class);
				intent.putExtra("PEDIDO", this.conferencia);
				intent.putExtra("FILIAL", this.filial);
				ActivityUtils.changeActivity(EmbaladorActivity.this, intent);
			} else {
				final Intent intent = new Intent(EmbaladorActivity.this, ConferenciaCargaActivity.class);
				intent.putExtra("CARGA", this.conferencia);
				intent.putExtra("FILIAL", this.filial);
				ActivityUtils.changeActivity(EmbaladorActivity.this, intent);
			}
		}
	}

	void clickIniciar() {
		try {
			// embaladorSelecionado throws through Validate when nothing is selected, and the catch
			// shows that exception's message ("Selecione um embalador") in a dialog. Errors thrown
			// by atribuir are shown the same way.
			this.event.atribuir(this.conferencia, this.filial, this.adapter.embaladorSelecionado(), this);
		} catch (Exception e) {
			ActivityUtils.alertDialog(e.getMessage(), this);
		}
	}

	@Override
	public void onBackPressed() {
		// Only a ConferenciaCarga goes back to the carga data screen. Every other conferencia,
		// including a null one, goes to the pedido data screen.
		if (this.conferencia instanceof ConferenciaCarga)
			toCarga();
		else
			toPedido();
	}

	private void toPedido() {
		final Intent intent = new Intent(EmbaladorActivity.this, DadosConferenciaPedidoActivity.class);
		intent.putExtra("PEDIDO", this.conferencia);
		intent.putExtra("FILIAL", this.filial);
		ActivityUtils.changeActivity(EmbaladorActivity.this, intent);
	}

	private void toCarga() {
		final Intent intent = new Intent(EmbaladorActivity.this, DadosConferenciaCargaActivity.class);
		intent.putExtra("CARGA", this.conferencia);
		intent.putExtra("FILIAL", this.filial);
		ActivityUtils.changeActivity(EmbaladorActivity.this, intent);
	}

	private void loadEmbaladores() {
		// The call returns before the list exists. The adapter is only created in the callback, so
		// adapter is null until the response arrives.
		this.service.embaladores(this.filial, this.callback());
	}

	/**
	 * The response maps each packer's registration number to its name. The callback is given this
	 * activity.
	 */
	private Callback<Map<Integer, String>> callback() {
		return new Callback<Map<Integer, String>>(this)
		{
			@Override
			public void onResponseSucces(final Call<Map<Integer, String>> call, final Response<Map<Integer, String>> response) {
				// A new layout manager and adapter are installed on every successful response,
				// replacing any earlier list.
				EmbaladorActivity.this.listEmbaladores.setLayoutManager(new LinearLayoutManager(EmbaladorActivity.this));
				// selecting a packer starts the assignment right away
				EmbaladorActivity.this.adapter = new EmbaladorAdapter(EmbaladorActivity.this, response.body(), () -> EmbaladorActivity.this.clickIniciar());
				EmbaladorActivity.this.listEmbaladores.setHasFixedSize(true);
				EmbaladorActivity.this.listEmbaladores.setAdapter(EmbaladorActivity.this.adapter);
			}
		};
	}

	@Override
	protected void onDestroy() {
		// The bound views are released before the superclass tears the activity down.
		this.limparVinculoBinding();
		super.onDestroy();
	}

	@Override
	protected int getContentView() {
		// This is the layout the ActionBarActivity base class asks for. It is the same layout
		// EmbaladorActivityBinding is generated from.
		return R.layout.embalador_activity;
	}
}
