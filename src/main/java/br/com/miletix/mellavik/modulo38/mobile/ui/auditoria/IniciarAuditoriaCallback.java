/*
 * Handles the answer to a request that starts an audit. It stops the button's progress animation
 * and, on success, opens the audit screen with the new audit and its items.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.content.Intent;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.Auditoria;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.AuditoriaVeiculoDto;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Response;

public class IniciarAuditoriaCallback extends Callback<AuditoriaVeiculoDto> {

    private final IniciarAuditoriaActivity activity;

    private final CircularProgressButton botao;

    public IniciarAuditoriaCallback(IniciarAuditoriaActivity activity, CircularProgressButton botao) {
        super(activity);
        this.activity = activity;
        this.botao = botao;
    }

    @Override
    public void postResponse() {
        botao.revertAnimation();
    }

    @Override
    public void onResponseSucces(Call<AuditoriaVeiculoDto> call, Response<AuditoriaVeiculoDto> response) {
        // The body is used without a null check, so a successful response must carry an audit.
        AuditoriaVeiculoDto dto = response.body();
        Auditoria auditoria = new Auditoria(dto.getCodigo(), dto.getPlaca());
        Intent intent = new Intent(activity, AuditoriaActivity.class);
        intent.putExtra("auditoria", auditoria);
        // The item list is cast to Serializable to fit the Intent extra; if the list's runtime
        // type is not serializable, the cast throws.
        intent.putExtra("itensDosCarregamentos", (Serializable) dto.getItens());
        intent.putExtra("manutencao", false);
        // A new audit opens outside maintenance mode with zero items verified.
        intent.putExtra("qtdConferida", 0);
        ActivityUtils.changeActivity(activity, intent);
    }
}
