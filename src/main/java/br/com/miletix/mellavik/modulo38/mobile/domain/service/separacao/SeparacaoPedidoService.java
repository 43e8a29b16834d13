/*
 * Adapts AbstractSeparacaoService to orders (SeparacaoPedido), sending each hook's request through
 * a SeparacaoPedidoClient. buscar and etiquetas queue their calls and report through callbacks.
 * All other calls block with execute, and finalizar, recalcular and cancelar reject non-successful
 * responses through Validate with the server's error message. Operation data from the parent is
 * tagged with TipoDocumento.PEDIDO. destroy unregisters from the default EventBus and clears the
 * static instance field.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao;

import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.DadosOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.Ocorrencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.TipoDocumento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoPedido;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.rest.SeparacaoPedidoClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.ServerResponse;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.io.IOException;
import java.math.BigDecimal;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public final class SeparacaoPedidoService
    extends AbstractSeparacaoService<SeparacaoPedido> {

    private static SeparacaoPedidoService instance;

    private final SeparacaoPedidoClient client = ClientBuilder.create(SeparacaoPedidoClient.class);

    @Override
    protected Response<ServerResponse> separar(final RegistroItem registroItem) throws IOException {
        // Returns the raw response; status and IOException are left to the caller.
        return client.separar(registroItem).execute();
    }

    @Override
    protected Ocorrencia ocorrencia(final RegistroItem registro) {
        return Ocorrencia.separacaoPedido(registro);
    }

    /**
     * Uses the numbered endpoint when the request has a number and otherwise queries by filial
     * alone; the call is queued and the result goes to the callback.
     */
    @Override
    public void buscar(AtividadeRequest request, Callback callback) throws Exception {
        (request.isPossuiNumero() ? client.buscar(request.getNumero(), request.getFilial())
                : client.buscar(request.getFilial()))
                .enqueue(callback);
    }

    @Override
    public void cancelar(BigDecimal numero, String filial) throws Exception {
        NetUtils.inMainThread();
        final Response<Void> response = client.cancelar(numero, filial).execute();
        // Failures propagate unwrapped: an unsuccessful status throws IllegalArgumentException
        // from Validate, and connection errors throw IOException.
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    @Override
    protected void finalizar(long numero, String filial) {
        try {
            NetUtils.inMainThread();
            final Response<Void> response = client.finalizar(numero, filial).execute();
            // Unlike the load service, finalizing an order posts no event; it only checks success,
            // and the catch rewraps any failure as an unchecked exception with its cause kept.
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    protected void recalcular(long numero, String filial, final int codigoItem) {
        try {
            NetUtils.inMainThread();
            final Response<Void> response = client.recalcular(numero, filial, codigoItem).execute();
            // Same check-and-wrap pattern as finalizar: a rejected status or an IOException
            // reaches the caller as a RuntimeException.
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    protected Response<Void> atribuirItemFalta(final long numeroPedido, final String codigoOperadorSessao,
                                               final long codigoItem) throws IOException {
        // Blocking; the Response is returned without a success check.
        return client.atribuirItemFalta(numeroPedido, codigoOperadorSessao, codigoItem).execute();
    }

    @Override
    protected Response<Void> atribuirItemMateriaPrimaFalta(final long numeroPedido,
                                                           final String codigoOperadorSessao,
                                                           final long codigoItem,
                                                           final long codigoMateriaPrima) throws IOException {
        // Same as atribuirItemFalta with codigoMateriaPrima added; the response is returned
        // unchecked.
        return client.atribuirItemMateriaPrimaFalta(numeroPedido, codigoOperadorSessao, codigoItem,
                codigoMateriaPrima).execute();
    }

    @Override
    protected DadosOperacao dadosOperacao(RegistroItem registroItem, String motivoOcorrencia) {
        DadosOperacao dados = super.dadosOperacao(registroItem, motivoOcorrencia);
        // Only the document type is changed on the data built by the parent.
        dados.setTipoDocumento(TipoDocumento.PEDIDO);
        return dados;
    }

    @Override
    public void etiquetas(long numero, String filial, String impressora, int quantidade,
                          Callback<Void> okCallback) {
        // Queues the imprimirEtiquetas request with the given impressora and quantidade; success
        // or failure reaches okCallback only.
        client.imprimirEtiquetas(numero, filial, impressora, quantidade).enqueue(okCallback);
    }

    @Override
    public void onSelectMotivo(CorteEvent event) {
        super.onSelectMotivo(event);
    }

    /**
     * Drops the EventBus registration, then clears the static instance reference.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        instance = null;
    }
}
