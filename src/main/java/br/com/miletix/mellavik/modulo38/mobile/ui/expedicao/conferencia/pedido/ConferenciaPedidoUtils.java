/*
 * Starts checking an order from a search request. iniciar fetches the order, and the callback
 * either opens DadosConferenciaPedidoActivity directly or first asks for confirmation when the
 * order is invoiced and the user has the cut permission, or when it is blocked or pending. On a
 * server error the message from the JSON body is shown, unless it says no items were found for an
 * order. In that case the order number is taken from the text and, after the user confirms, the
 * service finishes that order as fully checked. The optional ResponsePost is notified through
 * postResponse.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.ResponsePost;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public final class ConferenciaPedidoUtils {
    /**
     * Used for dialogs and as the activity that is switched away from.
     */
    private AppCompatActivity context;
    private ConferenciaPedidoService service;
    private PermissaoConferenciaService permissaoService;
    /**
     * May be null; it is checked before every use.
     */
    private ResponsePost responsePost;

    public ConferenciaPedidoUtils(AppCompatActivity context,
                                  ConferenciaPedidoService service,
                                  PermissaoConferenciaService permissaoService,
                                  ResponsePost responsePost) {
        this.context = context;
        this.service = service;
        this.permissaoService = permissaoService;
        this.responsePost = responsePost;
    }

    /**
     * Only exceptions thrown while the request is issued are caught here; outcomes of the server
     * response are handled in callbackPedido.
     */
    public void iniciar(final AtividadeRequest request) {
        try {
            service.buscar(request, callbackPedido(request.getFilial()));
        } catch (Exception e) {
            Log.e("IniciarSepPedido", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), context);
        }
    }

    private Callback<Pedido> callbackPedido(String filial) {
        return new Callback<Pedido>(context) {
            @Override
            public void onResponseSucces(Call<Pedido> call, Response<Pedido> response) {
                Pedido pedido = response.body();
                // Confirming a warning runs the same start as the path with no warning.
                DialogInterface.OnClickListener listener = (d, w) -> iniciar(ConferenciaPedidoUtils.this.context, pedido, filial);

                // isFaturado is checked first, so an order that is both invoiced and blocked shows
                // only the invoiced warning.
                if (isFaturado(pedido, listener) || isBloqueadoPendente(pedido, listener)) {
                    return;
                }

                iniciar(ConferenciaPedidoUtils.this.context, pedido, filial);
            }

            @Override
            public void onResponseError(Call<Pedido> call, Response<Pedido> response) {
                try {
                    // Without an error body the failure is not shown to the user.
                    if (response == null || response.errorBody() == null) {
                        return;
                    }

                    String erroBody = response.errorBody().string();
                    String erro = extrairMensagemErro(erroBody);

                    if (erro == null) {
                        ActivityUtils.alertDialog("Erro inesperado.", ConferenciaPedidoUtils.this.context);
                        return;
                    }

                    // Any message other than the no-items one is shown as it is.
                    if (!erro.contains("Nenhum item encontrado para o pedido")) {
                        ActivityUtils.alertDialog(erro, ConferenciaPedidoUtils.this.context);
                        return;
                    }

                    final long pedidoExtraido;

                    try {
                        // A text with no number after "pedido:" gives 0 instead of throwing, and 0
                        // then reaches the finishing call.
                        pedidoExtraido = extrairNumeroPedido(erro);
                    } catch (Exception ex) {
                        ActivityUtils.alertDialog(erro, ConferenciaPedidoUtils.this.context);
                        return;
                    }

                    DialogInterface.OnClickListener listener = (d, which) -> {
                        // The service returns a message, which is always shown, whether it reports
                        // success or an error.
                        String msgErro = service.finalizarPedidoItensTotalmenteConferidos(pedidoExtraido, filial);
                        ActivityUtils.alertDialog(msgErro, ConferenciaPedidoUtils.this.context);
                    };

                    isItensTotalmenteConferidos(listener);

                } catch (Exception e) {
                    // Failures while handling the error are only logged, so the user sees nothing.
                    Log.e("onResponseError", e.getMessage(), e);
                }
            }

            @Override
            public void postResponse() {
                if (responsePost != null) {
                    responsePost.posResponse();
                }
            }
        };
    }

    private boolean isBloqueadoPendente(Pedido pedido, DialogInterface.OnClickListener listener) {
        if (pedido.isBloqueadoOuPendente()) {
            ActivityUtils.confirmDialog(R.string.alerta, context.getString(R.string.mensagem_bloqueado_pendente_pedido), listener, context);

            return true;
        }

        return false;
    }

    private boolean isFaturado(Pedido pedido, DialogInterface.OnClickListener listener) {
        try {
            // Uses the synchronous permission check. An exception is alerted and treated as not
            // invoiced, so the start continues with the blocked check.
            boolean hasPermissao = permissaoService.hasPermissao(PermissaoConferencia.CORTE);

            if (pedido.isFaturado() && hasPermissao) {
                ActivityUtils.confirmDialog(R.string.alerta, context.getString(R.string.mensagem_pedido_faturado), listener, context);

                return true;
            }

        } catch (Exception e) {
            Log.e("IniciarConferencia", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), context);
        }

        return false;
    }

    private void iniciar(final Activity context, final Pedido pedido, final String filial) {
        Intent intent = new Intent(context, DadosConferenciaPedidoActivity.class);
        intent.putExtra("FILIAL", filial);
        intent.putExtra("PEDIDO", pedido);
        Log.i("CONFERENCIA_PEDIDO", "Conferência iniciada: " + pedido);
        ActivityUtils.changeActivity(context, intent);
    }

    private boolean isItensTotalmenteConferidos(DialogInterface.OnClickListener listener) {
        try {
            // Only shows the confirmation; the listener finishes the order when the user accepts.
            ActivityUtils.confirmDialog(R.string.alerta, context.getString(R.string.mensagem_itens_totalmente_conferidos), listener, context);

            return true;

        } catch (Exception e) {
            Log.e("IniciarConferenciaConc", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), context);
        }

        return false;
    }

    /**
     * Finds the first "pedido:" in any letter case, takes the token after optional whitespace, and
     * keeps only its digits. Example: "Pedido: 12-34," gives 1234. Null text, no match or no
     * digits give 0, and more digits than a long can hold make parseLong throw.
     */
    public static long extrairNumeroPedido(final String texto) {
        if (texto == null)
            return 0L;

        Matcher matcher = Pattern.compile("pedido:\\s*([^\\s]+)", Pattern.CASE_INSENSITIVE).matcher(texto);

        if (matcher.find()) {
            String pedidoStr = matcher.group(1).replaceAll("\\D+", ""); // remove tudo que não é dígito

            if (!pedidoStr.isEmpty()) {
                return Long.parseLong(pedidoStr);
            }
        }

        return 0L;
    }

    /**
     * Returns the "mensagem" field of a JSON object body, or the whole body when that field is
     * missing or the body is not a JSON object.
     */
    private String extrairMensagemErro(final String erroBody) {
        String erro = erroBody;

        try {
            return new JSONObject(erroBody).optString("mensagem", erroBody);
        } catch (Exception ignore) {
        }

        return erro;
    }
}
