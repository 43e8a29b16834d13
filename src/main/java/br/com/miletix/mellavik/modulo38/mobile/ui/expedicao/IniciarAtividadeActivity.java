/*
 * Start screen where the user picks a branch and types an order or load number before a subclass
 * begins its activity. onCreate binds the views and asks the authentication service for the user's
 * branches. The spinner is filled when they arrive. Building the options menu asks the
 * pending-items service for branches and shows the pendencies icon only if that list is non-empty.
 * Tapping start or confirming on the keyboard runs clickIniciar, which locks the inputs and calls
 * the subclass's iniciar. If an exception is thrown there, the inputs are unlocked and the message
 * shown. Subclasses build their request from getNumero and getFilial, and call postIniciar to
 * unlock the screen.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.AuthenticationService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.pendencias.PendenciasService;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.adapter.FilialSpinnerAdapter;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.IniciarAtividadeActivityBinding;

public abstract class IniciarAtividadeActivity extends ActionBarActivity {
	IniciarAtividadeActivityBinding binding;
	Spinner spnFiliais;
	AppCompatEditText edtNumero;
	CircularProgressButton btnIniciar;

	private PendenciasService pendenciasService;

	private FilialSpinnerAdapter filialAdapter;
	/**
	 * Becomes true only when the pendencies branch list comes back non-empty; nothing here sets it
	 * back to false.
	 */
	private boolean visualizarPendencias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vincularTela();
		new AuthenticationService().filiaisDoUsuario(callback());
		getSupportActionBar().setTitle(titulo());

		edtNumero.setHint(numeroHint());
		// onCreateOptionsMenu calls configuraIconePendencias, which uses this service, so it must
		// be set before the menu is built.
		pendenciasService = new PendenciasService();
	}

	private void vincularTela() {
		criarVinculoBinding();
		vincularCamposTela();
		ActivityUtils.autoBindViews(this, binding);
	}

	private void criarVinculoBinding() {
		binding = IniciarAtividadeActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
	}

	private void vincularCamposTela() {
		spnFiliais = binding.spnFiliais;
		edtNumero = binding.txtNumero;
		btnIniciar = binding.btnIniciar;
	}

	private void limparVinculoBinding() {
		spnFiliais = null;
		edtNumero = null;
		btnIniciar = null;
		ActivityUtils.clearBinding(binding);
	}

	public boolean isVisualizarPendencias() {
		return visualizarPendencias;
	}

	@Override
	protected int getContentView() {
		return R.layout.iniciar_atividade_activity;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_expedicao_selecionar_top, menu);
		MenuItem item = menu.findItem(R.id.pendencias);
		configuraIconePendencias(item);
		return super.onCreateOptionsMenu(menu);
	}

	protected abstract int numeroHint();

	protected abstract int titulo();

	private void configuraIconePendencias(final MenuItem item) {
		// The icon keeps the visibility given by the menu resource unless the response is
		// successful with a non-empty body.
		pendenciasService.buscarFiliais(new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<List<Filial>>(this) {
			@Override
			public void onResponseSucces(Call<List<Filial>> call, Response<List<Filial>> response) throws Exception {
				if (response.isSuccessful() && response.body() != null) {
					if (!response.body().isEmpty()) {
						visualizarPendencias = true;
						item.setVisible(visualizarPendencias);
					}
				}
			}
		});
	}

	void onClickBtnIniciar() {
		this.clickIniciar();
	}

	void clickIniciar() {
		// With no selection (no branches loaded, or none for this user), the no-branch dialog is
		// shown instead of starting. Its button returns to the main menu.
		if ((Filial) spnFiliais.getSelectedItem() == null) {
			validarFiliais();
		} else {
			try {
				// Covers a selected branch with the adapter not yet set by the branch callback;
				// the exception goes to the catch below and is shown as an alert.
				Validate.notNull(filialAdapter, "Serviço de busca de filial indisponível ou usuário não tem acesso a nenhuma filial");
				preIniciar();
				// preIniciar runs first so the inputs are disabled while iniciar works; an
				// exception thrown by either reaches the catch.
				iniciar();
			} catch (Exception e) {
				// Restores the button and inputs before showing the error, so the user can correct
				// the number and try again.
				postIniciar();
				Log.d("INICIAR_ATIVIDADE", e.getMessage(), e);
				ActivityUtils.alertDialog(e.getMessage(), this);
			}
		}
	}

	private void validarFiliais() {
		ActivityUtils.simpleDialog(
				R.string.aviso,
				getString(R.string.usuario_sem_filial),
				voltarTelaInicial(),
				this,
				false
				);
	}

	boolean onEditorActionTxtNumero(int actionId) {
		return this.edtNumero(actionId);
	}

	boolean edtNumero(int actionId) {
		// Only the done action or IME_NULL starts the activity. Returning true consumes every
		// editor action, including the ones ignored here.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			this.clickIniciar();
		}

		return true;
	}

	protected abstract void iniciar();

	private void preIniciar() {
		btnIniciar.startAnimation();
		spnFiliais.setEnabled(false);
		edtNumero.setEnabled(false);


	}

	protected final void postIniciar() {
		btnIniciar.revertAnimation();
		spnFiliais.setEnabled(true);
		edtNumero.setEnabled(true);
		edtNumero.requestFocus();
	}

	private br.com.miletix.mellavik.modulo38.mobile.rest.Callback<List<Filial>> callback() {
		return new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<List<Filial>>(this) {
			@Override
			public void onResponseSucces(Call<List<Filial>> call, Response<List<Filial>> response) {
				// The adapter is built from the body whatever the response status; only a
				// successful response enables the start button.
				filialAdapter = new FilialSpinnerAdapter(IniciarAtividadeActivity.this, response.body());
				spnFiliais.setAdapter(filialAdapter);

				if (response.isSuccessful()) {
					btnIniciar.setEnabled(true);
				}
			}
		};
	}

	/**
	 * With nothing selected it shows the no-branch dialog and still returns null, so callers must
	 * handle a null branch.
	 */
	protected final Filial getFilial() {
		Filial f = (Filial) spnFiliais.getSelectedItem();
		if (f == null) {
			ActivityUtils.simpleDialog(
					R.string.aviso,
					getString(R.string.usuario_sem_filial),
					voltarTelaInicial(),
					this,
					false
			);
		}

		return f;
	}

	private DialogInterface.OnClickListener voltarTelaInicial() {
		return (dialog, which) -> ActivityUtils.changeActivity(this, MenuActivity.class);
	}

	/**
	 * A blank field yields zero rather than an error, and "1234" yields 1234. Text BigDecimal
	 * cannot parse, such as "12a", becomes an IllegalArgumentException, which clickIniciar catches
	 * and shows as an alert.
	 */
	protected final BigDecimal getNumero() {
		BigDecimal numero;
		try {
			String txtNumero = edtNumero.getText().toString();

			if (StringUtils.isNotBlank(txtNumero)) {
				numero = new BigDecimal(txtNumero);
			} else {
				numero = BigDecimal.ZERO;
			}
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Pedido/Carga inexistente", e);
		}

		return numero;
	}

	/**
	 * Pairs the parsed number with the selected branch; getNumero may throw, and the branch can be
	 * null.
	 */
	protected final AtividadeRequest getRequisicao() {
		return new AtividadeRequest(getNumero(), getFilial());
	}

	/**
	 * Abstract so each subclass defines its own back navigation.
	 */
	@Override
	public abstract void onBackPressed();

}
