/*
 * Load data screen that sits between choosing a load and conferring it. When started, it asks the
 * server whether the user may set the packer. It then opens the packer screen or the load
 * conference screen and passes on the same load and branch. Going back asks for confirmation
 * before it returns to load selection.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga;

import android.content.Intent;
import android.os.Bundle;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.ConferenciaCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.DadosCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.ConferenciaUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador.EmbaladorActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public class DadosConferenciaCargaActivity extends DadosCargaActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    // Does not call super, so back only opens the confirmation; the screen stays until the user
    // confirms.
    ActivityUtils.confirmDialog(R.string.aviso, "Deseja voltar à seleção de carga?", (dialog, which) ->
        ActivityUtils.changeActivity(this, IniciarConferenciaCargaActivity.class), this);
  }

  @Override
  protected void iniciar() {
    // The permission result comes back through callbackEmbalador, which picks the next screen.
    new PermissaoConferenciaService().hasPermissao(PermissaoConferencia.INFORMAR_EMBALADOR, callbackEmbalador);
  }

  private Callback<Boolean> callbackEmbalador = new Callback<Boolean>(this) {
    @Override
    public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) {
      // The same load is put under both "CONFERENCIA" and "CARGA", so both possible next screens
      // find it under the key each one reads.
      ConferenciaCarga carga = (ConferenciaCarga) getIntent().getSerializableExtra("CARGA");
      Intent intent = intent(response.body());
      intent.putExtra("FILIAL", getFilial());
      intent.putExtra("CONFERENCIA", carga);
      intent.putExtra("CARGA", carga);
      intent.putExtra("EVENT", ConferenciaUtils.embaladorEventCarga());
      ActivityUtils.changeActivity(DadosConferenciaCargaActivity.this, intent);
    }
  };

  /**
   * With the permission the packer screen comes first; without it the conference starts directly.
   */
  private Intent intent(boolean temPermissao) {

    if (temPermissao) {
      return new Intent(this, EmbaladorActivity.class);
    }

    return new Intent(this, ConferenciaCargaActivity.class);
  }
}
