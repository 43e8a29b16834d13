/*
 * Shows an order's details before its conference starts. Starting asks the server whether the user
 * holds the INFORMAR_EMBALADOR permission. The callback then opens either the packer screen or the
 * order conference screen, passing along the order this activity received. Pressing back asks for
 * confirmation before returning to order selection.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido;

import android.content.Intent;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.DadosPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.ConferenciaUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador.EmbaladorActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public final class DadosConferenciaPedidoActivity extends DadosPedidoActivity {

    /**
     * Runs when the permission check succeeds. It reads the order from this activity's own
     * "PEDIDO" extra and forwards it under both "CONFERENCIA" and "PEDIDO", so the next screen
     * finds it under either key, together with the branch and the packer event.
     */
    private Callback<Boolean> callbackEmbalador = new Callback<Boolean>(this) {
        @Override
        public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) {
            Pedido pedido = (Pedido) getIntent().getSerializableExtra("PEDIDO");
            Intent intent = intent(response.body());
            intent.putExtra("FILIAL", getFilial());
            intent.putExtra("CONFERENCIA", pedido);
            intent.putExtra("PEDIDO", pedido);
            intent.putExtra("EVENT", ConferenciaUtils.embaladorEventPedido());
            ActivityUtils.changeActivity(DadosConferenciaPedidoActivity.this, intent);
        }
    };

    @Override
    public void onBackPressed() {
        ActivityUtils.confirmDialog(R.string.aviso, "Deseja voltar à seleção de Pedidos?", (dialog, which) -> {
            ActivityUtils.changeActivity(DadosConferenciaPedidoActivity.this, IniciarConferenciaPedidoActivity.class);
        }, this);
    }

    void onClickBtnIniciar() {
        iniciar();
    }

    @Override
    protected void iniciar() {
        new PermissaoConferenciaService().hasPermissao(PermissaoConferencia.INFORMAR_EMBALADOR, callbackEmbalador);
    }

    /**
     * A true permission result leads to EmbaladorActivity, where the packer is entered first.
     * False goes straight to ConferenciaPedidoActivity.
     */
    private Intent intent(boolean embalador) {
        if (embalador) {
            return new Intent(this, EmbaladorActivity.class);
        }
        return new Intent(this, ConferenciaPedidoActivity.class);
    }

}
