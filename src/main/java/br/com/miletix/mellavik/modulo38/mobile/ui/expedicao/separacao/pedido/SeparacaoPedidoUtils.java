/*
 * Starts the picking of one order. It fetches the order from SeparacaoPedidoService using an
 * AtividadeRequest and then opens DadosSeparacaoPedidoActivity with the order and the request's
 * branch. When the order is invoiced and the user holds the CORTE permission, a confirmation
 * dialog comes first, and only its confirm button opens the screen. After each response, the
 * optional ResponsePost hook is notified.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoPedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.ResponsePost;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public final class SeparacaoPedidoUtils {

    private ResponsePost responsePost;
    private AppCompatActivity context;
    private SeparacaoPedidoService service;
    private PermissaoSeparacaoService permissaoService;

    public SeparacaoPedidoUtils(AppCompatActivity activity, SeparacaoPedidoService service, PermissaoSeparacaoService permissaoService, ResponsePost responsePost) {
        this.context = activity;
        this.service = service;
        this.permissaoService = permissaoService;
        this.responsePost = responsePost;
    }

    public void iniciar(AtividadeRequest request) {
        try {
            // A failure while starting the request is logged and shown as an alert, and nothing is
            // opened.
            this.service.buscar(request, this.callbackPedido(request.getFilial()));
        } catch (Exception e) {
            Log.e("IniciarSepPedido", e.getMessage(),e);
            ActivityUtils.alertDialog(e.getMessage(),this.context);
        }
    }

    private Callback<SeparacaoPedido> callbackPedido(final String filial) {
        return new Callback<SeparacaoPedido>(this.context) {
            @Override
            public void onResponseSucces(Call<SeparacaoPedido> call, Response<SeparacaoPedido> response) {

                SeparacaoPedido pedido = response.body();

                // Built up front so the same launch can run either from the confirmation dialog or
                // directly.
                DialogInterface.OnClickListener onClickListener = (dialog, which) -> iniciar(SeparacaoPedidoUtils.this.context, pedido, filial);

                // isFaturado returns true only when it has shown the dialog. In every other case,
                // including a failed permission lookup, the screen opens at once.
                if (!isFaturado(pedido, onClickListener)) {
                    iniciar(SeparacaoPedidoUtils.this.context, pedido, filial);
                }
            }

            @Override
            public void postResponse() {
                // Called by the Callback base class; a null ResponsePost is allowed.
                if (responsePost != null) {
                    responsePost.posResponse();
                }
            }
        };
    }

    private boolean isFaturado(SeparacaoPedido pedido, DialogInterface.OnClickListener listener) {
        try {
            boolean hasPermissao = this.permissaoService.hasPermissao(PermissaoSeparacao.CORTE);

            // Both conditions must hold. An invoiced order without the permission starts normally.
            if (pedido.isFaturado() && hasPermissao) {
                ActivityUtils.confirmDialog(R.string.alerta, this.context.getString(R.string.mensagem_pedido_separacao_faturado), listener, this.context);
                return true;
            }
        } catch (Exception ex) {
            Log.e("IniciarSeparacaoPedido", ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), this.context);
        }

        return false;
    }

    /**
     * Receives the order and branch exactly as SeparacaoPedidoEnderecoStageActivity expects to
     * read them later, under "PEDIDO" and "FILIAL".
     */
    private void iniciar(Activity activity, SeparacaoPedido pedido, String filial) {
        Intent intent = new Intent(activity, DadosSeparacaoPedidoActivity.class);
        intent.putExtra("FILIAL", filial);
        intent.putExtra("PEDIDO", pedido);
        Log.i("SEPARACAO_PEDIDO", "Conferência de separacao iniciada: " + pedido);
        ActivityUtils.changeActivity(activity, intent);
    }

}
