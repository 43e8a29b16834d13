/*
 * Shows one audit's menu tabs and handles its three toolbar actions (cancel, finish and recheck),
 * each confirmed by a dialog and sent through the injected client with a progress dialog open
 * during the call. onCreate inflates the binding, injects the client and resources, and reads the
 * audit, its items and a maintenance flag from the launching intent. It then hands the audit to a
 * pager adapter. Finishing and cancelling lead to the audit selection screen, while rechecking
 * calls reconferir, then retomar, and restarts this same activity with the returned vehicle audit.
 * The maintenance flag decides only where the back button goes.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.Auditoria;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.AuditoriaVeiculoDto;
import br.com.miletix.mellavik.modulo38.mobile.rest.AuditoriaClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.auditoria.adapter.MenuAuditoriaAdapter;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ActivityAuditoriaBinding;

public class AuditoriaActivity extends AppCompatActivity {

    ActivityAuditoriaBinding binding;

    @Inject
    Resources resources;

    @Inject
    AuditoriaClient client;

    private Auditoria auditoria;

    /**
     * Read from the "manutencao" extra; true sends the back button to IniciarManutencaoActivity
     * instead of the selection screen.
     */
    private boolean isManutencao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vincularTela();
        // Injection must run before any menu action, because string() reads the injected resources
        // and every network call uses the injected client.
        inject();
        // Must run before the title and adapter lines below, which dereference auditoria.
        getIntentDados();
        if (getSupportActionBar() != null){
            // With a title string of, say, Audit and an audit number of 42, the format gives
            // "Audit: 42".
            getSupportActionBar().setTitle(String.format("%s: %s", getString(R.string.auditoria), auditoria.getNumero()));
        }
        // The adapter receives the same Auditoria instance, with its items already attached by
        // getIntentDados.
        binding.content.setAdapter(new MenuAuditoriaAdapter(getSupportFragmentManager(), auditoria));
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = ActivityAuditoriaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {

    }

    private void limparVinculoBinding() {
        ActivityUtils.clearBinding(binding);
    }

    /**
     * The launching intent must carry all three extras, because auditoria and the unboxed
     * manutencao Boolean are used without null checks and a missing one throws. The item list is
     * stored on the audit as a raw List, so its element type is not checked here.
     */
    private void getIntentDados(){
        Intent intent = getIntent();
        auditoria = (Auditoria) intent.getSerializableExtra("auditoria");
        List itens = (List) intent.getSerializableExtra("itensDosCarregamentos");
        auditoria.setItens(itens);
        isManutencao = (Boolean) intent.getSerializableExtra("manutencao");
    }

    public Auditoria getAuditoria() {
        return auditoria;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_auditoria_top, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unmatched ids go only to the superclass handler; matched ids run their action and still
        // return the superclass result.
        switch (item.getItemId()){
            case R.id.cancelar:
                cancelar();
                break;
            case R.id.finalizar:
                finalizar();
                break;
            case R.id.reconferir:
                reconferir();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is sent until the user confirms; the progress dialog is then shown and passed into
     * finaliza so the callback can dismiss it.
     */
    private void finalizar() {
        ActivityUtils.confirmDialog(R.string.aviso, string(R.string.confirmacao_finalizar_auditoria), (dialog, which) -> {
            ProgressDialog dialogFinalizar = new ProgressDialog(AuditoriaActivity.this);
            dialogFinalizar.setMessage("Finalizando");
            dialogFinalizar.show();
            finaliza(dialogFinalizar);
        }, this);
    }

    private void finaliza(ProgressDialog dialogFinalizar) {
        client
                .finalizar(auditoria.getNumero())
                .enqueue(new Callback<Void>(this) {
                    // Dismissal sits in postResponse rather than in the success handler, so it is
                    // not tied to the success path.
                    @Override
                    public void postResponse() {
                        dialogFinalizar.dismiss();
                    }

                    @Override
                    public void onResponseSucces(Call<Void> call, Response<Void> response) throws IOException, JSONException {
                        ActivityUtils.playBeep(AuditoriaActivity.this);
                        // The beep and the dialog come first; only tapping the dialog button moves
                        // to SelecionarAuditoriaActivity.
                        DialogInterface.OnClickListener listener = (dialog, which) -> ActivityUtils.changeActivity(AuditoriaActivity.this, SelecionarAuditoriaActivity.class);
                        ActivityUtils.simpleDialog(R.string.aviso, AuditoriaActivity.this.getString(R.string.auditoria_finalizada_sucesso), listener, AuditoriaActivity.this);
                    }
                });
    }

    private void cancelar() {
        ActivityUtils.confirmDialog(R.string.aviso, getResources().getString(R.string.confirmacao_cancelamento_auditoria), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProgressDialog dialogCancelar = new ProgressDialog(AuditoriaActivity.this);
                dialogCancelar.setMessage("Cancelando");
                dialogCancelar.show();
                cancelar(dialogCancelar);
            }
        }, this);
    }

    /**
     * Both outcomes dismiss the progress dialog: success does it through mudaDeActiviyComMensagem,
     * and error does it after the base handler runs.
     */
    private void cancelar(final ProgressDialog dialogCancelar) {
        client.cancelar(auditoria.getNumero()).enqueue(new Callback<Void>(AuditoriaActivity.this) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) throws IOException, JSONException {
                mudaDeActiviyComMensagem(dialogCancelar);
            }

            @Override
            public void onResponseError(Call<Void> call, Response<Void> response) {
                super.onResponseError(call, response);
                dialogCancelar.dismiss();
            }
        });
    }

    private void mudaDeActiviyComMensagem(ProgressDialog dialogCancelar) {
        dialogCancelar.dismiss();
        // The progress dialog is gone before the confirmation appears; confirming opens the audit
        // selection screen.
        ActivityUtils.changeActivityWithConfirm(this, getResources().getString(R.string.auditoria_cancelada_sucesso), (dialog, which) -> ActivityUtils.changeActivity(this, SelecionarAuditoriaActivity.class));
    }

    /**
     * Recheck is two calls in a row: reconferir, then on success retomar, which returns the
     * vehicle audit to reopen.
     */
    private void reconferir() {
        ActivityUtils.confirmDialog(R.string.aviso, string(R.string.confirmacao_reconferencia_auditoria), (dialog, which) -> {
            ProgressDialog reconferirDialog = new ProgressDialog(this);
            reconferirDialog.setMessage(string(R.string.iniciando_reconferencia));
            reconferirDialog.show();
            inicia(reconferirDialog);
        }, this);
    }

    private void inicia(final ProgressDialog reconferirDialog){
        client.reconferir(auditoria.getNumero()).enqueue(new Callback<Void>(this) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response)
                    throws IOException, JSONException {
                // The dialog is dismissed before retomar starts, so no progress indicator shows
                // during the second call.
                reconferirDialog.dismiss();
                retomar(reconferirDialog);
            }

            @Override
            public void onResponseError(Call<Void> call, Response<Void> response) {
                super.onResponseError(call, response);
                reconferirDialog.dismiss();
            }
        });
    }

    private void retomar(final ProgressDialog reconferirDialog){
        // Only success is overridden here, so error handling for this call is whatever the base
        // Callback does.
        client.retomar(auditoria.getNumero()).enqueue(new Callback<AuditoriaVeiculoDto>(this) {
            @Override
            public void onResponseSucces(Call<AuditoriaVeiculoDto> call, Response<AuditoriaVeiculoDto> response)
                    throws IOException, JSONException {
                reconfere(response, reconferirDialog);
            }
        });
    }

    /**
     * After the success message is confirmed, a fresh Auditoria is built from the DTO's codigo and
     * placa, and this activity is restarted with it.
     */
    private void reconfere(Response<AuditoriaVeiculoDto> response, ProgressDialog reconferirDialog) {
        ActivityUtils.changeActivityWithConfirm(this, string(R.string.reconferencia_iniciada_sucesso), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reconferirDialog.dismiss();
                AuditoriaVeiculoDto auditoriaVeiculoDto = response.body();
                // This local shadows the field, so the current instance's auditoria stays
                // unchanged.
                Auditoria auditoria = new Auditoria(auditoriaVeiculoDto.getCodigo(), auditoriaVeiculoDto.getPlaca());
                Intent intent = criaIntent(auditoriaVeiculoDto, auditoria);
                ActivityUtils.changeActivity(AuditoriaActivity.this, intent);
            }
        });
    }

    /**
     * Builds the same extras that getIntentDados reads, with manutencao false so that back from
     * the reopened audit goes to the selection screen.
     */
    private Intent criaIntent(AuditoriaVeiculoDto auditoriaVeiculoDto, Auditoria auditoria) {
        Intent intent = new Intent(AuditoriaActivity.this, AuditoriaActivity.class);
        intent.putExtra("auditoria", auditoria);
        // The cast is needed for putExtra, so the list's runtime type must implement Serializable
        // or the cast throws.
        intent.putExtra("itensDosCarregamentos", (Serializable) auditoriaVeiculoDto.getItens());
        intent.putExtra("manutencao", false);
        intent.putExtra("qtdConferida", 0);
        return intent;
    }

    private void inject() {
        ((Modulo38Application) getApplication()).getAuditoriaComponent().inject(this);
    }

    /**
     * Reads through the injected resources, so calling it before inject() would dereference null.
     */
    private String string(int id) {
        return resources.getString(id);
    }

    /**
     * The superclass is not called: the back button always moves to one of two screens chosen by
     * isManutencao, in place of the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (isManutencao) {
            ActivityUtils.changeActivity(this, IniciarManutencaoActivity.class);
            return;
        }
        ActivityUtils.changeActivity(this, SelecionarAuditoriaActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        limparVinculoBinding();
    }

}
