/*
 * Adapts the shared separation workflow of AbstractSeparacaoService to loads (SeparacaoCarga),
 * sending each hook's request through a SeparacaoCargaClient. Every call except buscar blocks with
 * execute, and finalizar, recalcular and cancelar reject non-successful responses through Validate
 * with the server's error message. Finalizing also posts a FinalizadoEvent on the default
 * EventBus. The operation data built by the parent is tagged with TipoDocumento.CARGA.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao;

import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.DadosOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.Ocorrencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.TipoDocumento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.rest.SeparacaoCargaClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.ServerResponse;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.FinalizadoEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.io.IOException;
import java.math.BigDecimal;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public final class SeparacaoCargaService
    extends AbstractSeparacaoService<SeparacaoCarga> {

    private final SeparacaoCargaClient client = ClientBuilder.create(SeparacaoCargaClient.class);

    @Override
    protected Response<ServerResponse> separar(final RegistroItem registroItem) throws IOException {
        // Returns the raw Response without a success check, leaving status handling and
        // IOException to the caller.
        return client.separar(registroItem).execute();
    }

    @Override
    protected Response<Void> atribuirItemFalta(final long numeroPedido, final String codigoOperadorSessao,
                                               final long codigoItem) throws IOException {
        // Blocks until the server replies; the Response is returned unchecked.
        return client.atribuirItemFalta(numeroPedido, codigoOperadorSessao, codigoItem).execute();
    }

    @Override
    protected Response<Void> atribuirItemMateriaPrimaFalta(final long numeroPedido,
                                                           final String codigoOperadorSessao,
                                                           final long codigoItem,
                                                           final long codigoMateriaPrima) throws IOException {
        return client.atribuirItemMateriaPrimaFalta(numeroPedido, codigoOperadorSessao, codigoItem,
                codigoMateriaPrima).execute();
    }

    @Override
    protected Ocorrencia ocorrencia(final RegistroItem registro) {
        return Ocorrencia.separacaoCarga(registro);
    }

    @Override
    protected void finalizar(long numero, String filial) {
        try {
            NetUtils.inMainThread();
            final Response<Void> response = client.finalizar(numero, filial).execute();
            // A non-successful status makes Validate throw IllegalArgumentException with the
            // server's error text, so the event below is posted only after success.
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            EventBus.getDefault().post(new FinalizadoEvent());
        } catch (Exception e) {
            // Every failure, IOException included, becomes an unchecked exception with the
            // original message and cause, since the overridden signature declares no checked
            // exceptions.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    protected void recalcular(long numero, String filial, final int codigoItem) {
        try {
            NetUtils.inMainThread();
            final Response<Void> response = client.recalcular(numero, filial, codigoItem).execute();
            // Same success check as finalizar, but no event is posted.
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * With a number in the request it queries by numero and filial, otherwise by filial alone; the
     * call is queued, so the result arrives only on the callback.
     */
    @Override
    public void buscar(AtividadeRequest request, Callback<SeparacaoCarga> callback) throws Exception {
        (request.isPossuiNumero()
                ? client.buscar(request.getNumero(), request.getFilial())
                : client.buscar(request.getFilial())).enqueue(callback);
    }

    @Override
    protected DadosOperacao dadosOperacao(RegistroItem registroItem, String motivoOcorrencia) {
        // Only the document type is changed, so every other field comes from the parent's
        // DadosOperacao.
        DadosOperacao dados = super.dadosOperacao(registroItem, motivoOcorrencia);
        dados.setTipoDocumento(TipoDocumento.CARGA);
        return dados;
    }

    @Override
    public void onSelectMotivo(CorteEvent event) {
        super.onSelectMotivo(event);
    }

    @Override
    public void cancelar(BigDecimal numero, String filial) throws Exception {
        // Unlike finalizar and recalcular, failures are not wrapped: IOException and the
        // IllegalArgumentException from Validate propagate under throws Exception.
        NetUtils.inMainThread();
        final Response<Void> response = client.cancelar(numero, filial).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    @Override
    public void destroy() {
        // Unregisters from the default EventBus; this class keeps no static instance to clear.
        EventBus.getDefault().unregister(this);
    }
}
