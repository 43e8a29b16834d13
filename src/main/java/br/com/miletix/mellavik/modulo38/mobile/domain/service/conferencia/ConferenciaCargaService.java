/*
 * Carries out load checking against the server through a Retrofit client, filling in the hooks the
 * generic conferencia base class calls: registering an item, building its occurrence,
 * recalculating and finalizing. It also offers search, cancel, blind-check lookup, packer
 * assignment and rechecks. Blocking calls use execute() and turn an unsuccessful reply into an
 * IllegalArgumentException through Validate, with ResponseUtils supplying the message. Search and
 * packer assignment are enqueued and report through the caller's callback instead. destroy
 * unregisters the service from the default EventBus.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.AbstractItemConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.ConferenciaCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.Ocorrencia;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.ConferenciaCargaClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.rest.ServerResponse;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class ConferenciaCargaService extends AbstractConferenciaService<ConferenciaCarga> {

    /**
     * One client per service instance, built by ClientBuilder; every request below goes through
     * it.
     */
    private final ConferenciaCargaClient client = ClientBuilder.create(ConferenciaCargaClient.class);

    /**
     * Passes false as the checarMultiplo flag to the base class.
     */
    public ConferenciaCargaService() {
        super(false);
    }

    public ConferenciaCargaService(boolean checarMultiplo) {
        super(checarMultiplo);
    }

    @Override
    protected Response<ServerResponse> conferir(final RegistroItem registroItem) throws IOException {
        // Returns the raw Response so the base class can inspect success and body itself; only a
        // transport failure surfaces here, as IOException.
        return client.conferir(registroItem).execute();
    }

    @Override
    protected void finalizar(long numeroCarga, String codigoFilialLogada) {
        // The override declares no checked exceptions, so the IOException from execute() and the
        // Validate failure are both rethrown as RuntimeException, keeping the message and the
        // original as cause.
        try {
            NetUtils.inMainThread();
            final Response<Void> response = client.finalizar(numeroCarga, codigoFilialLogada).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    protected Ocorrencia ocorrencia(RegistroItem item) {
        return Ocorrencia.conferenciaCarga(item);
    }

    @Override
    public void buscar(AtividadeRequest atividade, Callback<ConferenciaCarga> callback) {
        NetUtils.inMainThread();
        // With a number on the activity, that load of the branch is requested; otherwise the
        // branch-only endpoint is used. Either way the call is asynchronous and the result or
        // failure reaches the callback.
        Call<ConferenciaCarga> call = atividade.isPossuiNumero() ? client.buscar(atividade.getNumero(), atividade.getFilial())
                : client.buscar(atividade.getFilial());
        call.enqueue(callback);
    }

    @Override
    public void onSelectMotivo(CorteEvent event) {
        super.onSelectMotivo(event);
    }

    @Override
    public void cancelar(AtividadeRequest atividade) throws Exception {
        NetUtils.inMainThread();
        // Synchronous; an unsuccessful reply throws IllegalArgumentException carrying
        // ResponseUtils' message, and IOException propagates because the method declares throws
        // Exception.
        final Response<Void> response = client.cancelar(atividade.getNumero(), atividade.getFilial()).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    @Override
    public boolean isConferenciaCega(String filial) throws Exception {
        NetUtils.inMainThread();
        final Response<Boolean> response = client.isConferenciaCega(filial).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        // The Boolean body is unboxed on return, so a successful reply with an empty body would
        // end in NullPointerException.
        return response.body();
    }

    @Override
    public void atribuirEmbalador(long numeroConferencia, String codigoFilialLogada, int codigoEmbalador, Callback<Void> callback) {
        client.atribuirEmbalador(numeroConferencia, codigoFilialLogada, codigoEmbalador).enqueue(callback);
    }

    @Override
    protected void recalcular(long numeroConferencia, String codigoFilialLogada, int codigoEmbalador) {
        // Same wrapping as finalizar: any failure leaves as a RuntimeException with the cause
        // attached.
        try {
            NetUtils.inMainThread();
            final Response<Void> response = client.recalcular(numeroConferencia, codigoFilialLogada, codigoEmbalador).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    protected void validarMultiplo(BigDecimal quantidade, AbstractItemConferencia item, Conferencia conferencia) throws Exception {

    }
    public void reconferir(String numeroConferencia, String codigoProduto, String codigoFilialLogada) {
        try {
            NetUtils.inMainThread();
            
            // Sent as a map of named values filial, produto and numero; the conference number
            // travels as a String here, not a long.
            Map<String, String> params = new WeakHashMap<>();
            params.put("filial", codigoFilialLogada);
            params.put("produto", codigoProduto);
            params.put("numero", numeroConferencia);
            
            final Response<Void> response = client.reconferir(params).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        }catch(Exception e) {
            throw new RuntimeException("Erro ao reconferir: " + e.getMessage());
        }
    }
    public void reconferirMateriaPrima(String numeroConferencia, String codigoProduto, String cesta, String codigoFilialLogada) {
        try {
            NetUtils.inMainThread();
            
            // Same as reconferir plus the cesta value, sent to the raw-material recheck endpoint.
            Map<String, String> params = new WeakHashMap<>();
            params.put("filial", codigoFilialLogada);
            params.put("produto", codigoProduto);
            params.put("cesta", cesta);
            params.put("numero", numeroConferencia);
            
            final Response<Void> response = client.reconferirMateriaPrima(params).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        }catch(Exception e) {
            throw new RuntimeException("Erro ao reconferir: " + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        // Stops event delivery to this service from the default EventBus once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
