/*
 * Resumes an existing audit by number. The typed text is parsed and sent to client.retomar. A
 * successful reply opens AuditoriaActivity with the audit, its items, the total quantity already
 * conferred and a manutencao flag set to true. Input that is not a positive number shows an alert
 * and clears the field instead. On the button path the loading animation starts first and is
 * reverted when the input is rejected, on success, and in the callback's postResponse hook.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.Auditoria;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.AuditoriaVeiculoDto;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.ItemCarregamento;
import br.com.miletix.mellavik.modulo38.mobile.rest.AuditoriaClient;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import java.io.IOException;
import java.io.Serializable;

import javax.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.IniciarManutencaoActivityBinding;

public class IniciarManutencaoActivity extends ActionBarActivity {

    @Inject
    AuditoriaClient client;
    IniciarManutencaoActivityBinding binding;

    AppCompatEditText txtNumero;
    CircularProgressButton botaoIniciar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vincularTela();
        injetaAtributosUsandoDagger();
        txtNumero.setOnKeyListener(trataBotaoFisico());
        title(getString(R.string.selecao_auditoria));
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = IniciarManutencaoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        txtNumero = binding.manutencaoAuditoriaNumero;
        botaoIniciar = binding.manutencaoAuditoriaIniciar;
    }

    private void limparVinculoBinding() {
        binding = null;
    }

    /**
     * ENTER on ACTION_UP calls auditar() directly, without starting the button animation. The
     * method returns false in every case, so the key event is passed on.
     */
    private View.OnKeyListener trataBotaoFisico() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() ==
                        KeyEvent.ACTION_UP) {
                    auditar();
                }
                return false;
            }
        };
    }

    @Override
    protected int getContentView() {
        return R.layout.iniciar_manutencao_activity;
    }

    @Override
    protected void onDestroy() {
        limparVinculoBinding();
        super.onDestroy();
    }

    boolean onEditorActionManutencaoAuditoriaNumero(int actionId, KeyEvent event) {
        return aoInformarAuditoria(actionId, event);
    }

    /**
     * For an IME action, hides the keyboard and moves focus to the start button without starting
     * the audit, returning true. Anything else returns false.
     */
    boolean aoInformarAuditoria(int actionId, KeyEvent event) {
        if (AppUtils.isImeAction(actionId, event)) {
            ActivityUtils.ocultarTeclado(this, txtNumero);
            botaoIniciar.requestFocus();
            return true;
        }
        return false;
    }

    void onClickManutencaoAuditoriaIniciar() {
        iniciar();
    }

    /**
     * The animation starts first because auditar() reverts it on invalid input and the success
     * callback reverts it later.
     */
    void iniciar() {
        botaoIniciar.startAnimation();
        auditar();
    }

    private void auditar() {
        // NumberUtils.toLong yields 0 for empty or unparsable text, so 'abc' and '' take the reset
        // branch just as '0' and '-5' do. '123' resumes audit 123.
        long numero = NumberUtils.toLong(txtNumero.getText().toString());
        if (numero > 0) {
            iniciar(numero);
        } else {
            botaoIniciar.revertAnimation();
            resetNumero();
        }
    }

    /**
     * After the alert, the field is emptied and refocused so a new number can be typed.
     */
    private void resetNumero() {
        ActivityUtils.alertDialog(getString(R.string.informe_a_auditoria), this);
        txtNumero.setText(null);
        txtNumero.requestFocus();
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.changeActivity(this, SelecionarAuditoriaActivity.class);
    }

    private void iniciar(long numero) {
        client.retomar(numero).enqueue(new br.com.miletix.mellavik.modulo38.mobile.rest
                .Callback<AuditoriaVeiculoDto>(this) {
            @Override
            public void onResponseSucces(Call<AuditoriaVeiculoDto> call, Response<AuditoriaVeiculoDto> response)
                    throws IOException, JSONException {
                botaoIniciar.revertAnimation();
                Intent intent = new Intent(IniciarManutencaoActivity.this, AuditoriaActivity.class);
                AuditoriaVeiculoDto body = response.body();
                // The reply's code and plate build the Auditoria, and its item list is attached
                // before the extras are written.
                Auditoria auditoria = new Auditoria(body.getCodigo(), body.getPlaca());
                auditoria.setItens(body.getItens());
                intent.putExtra("auditoria", auditoria);
                // The item list is cast to Serializable so putExtra accepts it, which requires the
                // runtime list type to be serializable.
                intent.putExtra("itensDosCarregamentos", (Serializable) auditoria.getItens());
                // Adds each item's qtdConferida as an int, so items with 2, 5 and 1 give 8, sent
                // under qtdConferida.
                int qtdBatida = 0;
                for (ItemCarregamento registro : auditoria.getItens()) {
                    qtdBatida += registro.getQtdConferida().intValue();
                }
                intent.putExtra("qtdConferida", qtdBatida);
                intent.putExtra("manutencao", true);
                ActivityUtils.changeActivity(IniciarManutencaoActivity.this, intent);
            }

            @Override
            public void postResponse() {
                botaoIniciar.revertAnimation();
            }
        });
    }

    private void injetaAtributosUsandoDagger() {
        ((Modulo38Application) getApplication()).getAuditoriaComponent().inject(this);
    }
}
