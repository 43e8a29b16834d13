/*
 * Performs order checking against the server, implementing the generic conferencia hooks for
 * Pedido: item registration, occurrence, recalculation, finalization, and validation of quantities
 * against the item's multiple. It also offers search, cancel, blind-check lookup, packer
 * assignment, label printing and recheck calls. Blocking calls use execute() and turn an
 * unsuccessful reply into an IllegalArgumentException via Validate. Search, packer assignment and
 * label printing are enqueued and report through the caller's callback. Multiple validation
 * depends on the client's flag and, for bonus or exchange sales, on a per-item flag.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoDeVenda;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.AbstractItemConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.Ocorrencia;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.ConferenciaPedidoClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.rest.ServerResponse;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang3.Validate;

import retrofit2.Call;
import retrofit2.Response;

public final class ConferenciaPedidoService extends AbstractConferenciaService<Pedido> {

    private final ConferenciaPedidoClient client = ClientBuilder.create(ConferenciaPedidoClient.class);

    public ConferenciaPedidoService() {
        super(false);
    }

    public ConferenciaPedidoService(boolean checarMultiplo) {
        super(checarMultiplo);
    }

    @Override
    public void destroy() {}

    @Override
    protected Response<ServerResponse> conferir(final RegistroItem registroItem) throws IOException {
        return client.conferir(registroItem).execute();
    }

    @Override
    protected void recalcular(long numeroConferencia, String codigoFilialLogada, int codigoEmbalador) {
        // The override declares no checked exceptions, so any failure, network or Validate, is
        // rethrown unchecked with its message and cause.
        try {
            NetUtils.inMainThread();
            Response<Void> response = client.recalcular(numeroConferencia, codigoFilialLogada, codigoEmbalador).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    protected void finalizar(long numero, String filial) {
        try {
            NetUtils.inMainThread();
            final Response<Void> response = client.finalizar(numero, filial).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    protected Ocorrencia ocorrencia(RegistroItem item) {
        return Ocorrencia.conferenciaPedido(item);
    }

    @Override
    public void buscar(AtividadeRequest atividade, Callback<Pedido> callback) {
        // A number on the activity selects that order of the branch; without one only the branch
        // is sent. The result or failure arrives asynchronously at the callback.
        Call<Pedido> call = atividade.isPossuiNumero() ? client.buscar(atividade.getNumero(), atividade.getFilial())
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
        final Response<Void> response = client.cancelar(atividade.getNumero(), atividade.getFilial()).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    @Override
    protected void validarMultiplo(BigDecimal quantidadeRecebida, AbstractItemConferencia item, Conferencia conferencia) throws Exception {
        // The base class passes a Conferencia; here it must be a Pedido or the cast fails with
        // ClassCastException.
        final Pedido pedido = (Pedido) conferencia;
        // Nothing is checked unless the order's client asks for multiple validation and
        // item.multiploDiferenteZero() holds.
        if (pedido.getCliente().isValidaMultiplo() && item.multiploDiferenteZero()) {
            // compareTo is used rather than equals so scale is ignored: 10.0 remainder 5 gives
            // 0.0, which compareTo treats as zero. Example: 12 with multiple 5 leaves 2, so
            // multiplo is false; 10 leaves 0, so it is true.
            final boolean multiplo = quantidadeRecebida.remainder(item.getMultiplo()).compareTo(BigDecimal.ZERO) == 0;
            // Bonus or exchange orders go through the per-item rule; every other sale type must be
            // a multiple.
            if (isTipoVendaBonificada(item, pedido)) {
                this.validarMultiploPedidoBonificado(item, pedido, multiplo);
            } else {
                // Validate formats the message with String.format, so %s becomes the multiple,
                // e.g. 5, and the failure is an IllegalArgumentException.
                Validate.isTrue(multiplo, "A quantidade informada deve ser m\u00faltipla %s.", item.getMultiplo());
            }
        }
    }

    @Override
    public boolean isConferenciaCega(String codigoFilialLogada) throws Exception {
        NetUtils.inMainThread();
        final Response<Boolean> response = client.isConferenciaCega(codigoFilialLogada).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        // Unboxed on return, so an empty body on a successful reply would end in
        // NullPointerException.
        return response.body();
    }

    @Override
    public void atribuirEmbalador(long numeroConferencia, String codigoFilialLogada, int codigoEmbalador, Callback<Void> callback) {
        client.atribuirEmbalador(numeroConferencia, codigoFilialLogada, codigoEmbalador).enqueue(callback);
    }

    @Override
    public void etiquetas(long numeroConferencia, String codigoFilialLogada, String codigoProduto, int via, Callback<Void> callback) {
        // Requests label printing for one product of the conference; via is forwarded as is and
        // the result reaches the callback asynchronously.
        client.imprimirEtiquetas(numeroConferencia, codigoFilialLogada, codigoProduto, via).enqueue(callback);
    }

    public void reconferir(String numeroConferencia, String codigoProduto, String codigoFilialLogada) {
        try {
            NetUtils.inMainThread();
            
            // Named values filial, produto and numero form the recheck request; the number is
            // passed as a String.
            Map<String, String> params = new WeakHashMap<>();
            params.put("filial", codigoFilialLogada);
            params.put("produto", codigoProduto);
            params.put("numero", numeroConferencia);
            
            final Response<Void> response = client.reconferir(params).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        }catch(IOException e) {
            throw new RuntimeException("Erro na conex\u00e3o. Tente Novamente.");
        }
    }
    public void reconferirMateriaPrima(String numeroConferencia, String codigoProduto, String cesta, String codigoFilialLogada) {
        try {
            NetUtils.inMainThread();
            
            // Adds cesta to the same values reconferir sends, for the raw-material recheck
            // endpoint.
            Map<String, String> params = new WeakHashMap<>();
            params.put("filial", codigoFilialLogada);
            params.put("produto", codigoProduto);
            params.put("cesta", cesta);
            params.put("numero", numeroConferencia);
            
            final Response<Void> response = client.reconferirMateriaPrima(params).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        }catch(IOException e) {
            throw new RuntimeException("Erro na conex\u00e3o. Tente Novamente.");
        }
    
    }

    private void validarMultiploPedidoBonificado(AbstractItemConferencia item, Pedido pedido, boolean multiplo) {
        // For bonus or exchange sales the quantity is checked only when the item asks for it;
        // otherwise any quantity passes.
        if (item.isChecarMultiploVendaBonificada()) {
            Validate.isTrue(multiplo, "A quantidade informada deve ser m\u00faltipla %s.", item.getMultiplo());
        }
    }

    private boolean isTipoVendaBonificada(AbstractItemConferencia item, Pedido pedido) {
        // A null sale type is not in the list, so it counts as neither bonus nor exchange and the
        // strict rule applies.
        final TipoDeVenda tipoDeVenda = pedido.getTipoVenda();
        final List<TipoDeVenda> tiposDeVenda = Arrays.asList(TipoDeVenda.BONIFICADO, TipoDeVenda.COM_TROCA);
        return tiposDeVenda.contains(tipoDeVenda);
    }
}
