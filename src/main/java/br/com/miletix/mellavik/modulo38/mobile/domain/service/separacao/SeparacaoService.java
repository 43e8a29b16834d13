/*
 * Declares the separation operations over a document type S bounded by Separacao, so each
 * implementation is fixed to one concrete separation kind. In the load and order services here,
 * the methods taking a Callback queue their server call and report through it. The other methods
 * return or throw directly, and many declare throws Exception.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao;

import br.com.miletix.mellavik.modulo38.mobile.common.events.FinalizacaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.AcaoOcorencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Separacao;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;

import java.math.BigDecimal;

public interface SeparacaoService<S extends Separacao> {

    void atribuirItem(String produto, RegistroItem registroItem, Item item, BigDecimal quantidade, String motivo,
                      S separacao);

    /**
     * Overload with an atribuirRegistro flag and a boolean result; unlike the first form it
     * declares throws Exception.
     */
    boolean atribuirItem(final String produto, final RegistroItem registroItem, final Item item,
                         final BigDecimal quantidade,
                         final String motivo, final S separacao, boolean atribuirRegistro) throws Exception;

    void atribuirItemFalta(final S separacao, final String motivo, long item);

    void atribuirItemMateriaPrimaFalta(final S separacao, final String motivo, long item, long materiaPrima);

    /**
     * The result is delivered to the callback; the services here pick the endpoint by whether the
     * request carries a number.
     */
    void buscar(final AtividadeRequest request, final Callback<S> callback) throws Exception;

    Item buscarItem(final RegistroItem registro, final String motivo,
                    final boolean isConsulta) throws Exception;

    Item buscarItemMateriaPrima(final RegistroItem registro, final String codigoItem, final String motivo,
                                final boolean isConsulta) throws Exception;

    void notificarOcorrencia(final RegistroItem registro, final String descricao,
                             final Item item,
                             final AcaoOcorencia acaoOcorencia) throws Exception;

    void etiquetas(long numero, String filial, String impressora, int quantidade, Callback<Void> okCallback);

    void cancelar(AtividadeRequest atividade) throws Exception;

    /**
     * Takes numero and filial directly; the overload above takes an AtividadeRequest instead.
     */
    void cancelar(BigDecimal numero, String filial) throws Exception;

    void mandarOcorrenciaQtdSuperior(RegistroItem item, String motivo) throws Exception;

    void separar(RegistroItem registro, ItemSeparacao itemSeparacao, S separacao) throws Exception;

    void validateItemNoPedido(final Item item, final String sequencia, final RegistroItem registro, S separacao);

    void finalizar(S separacao, String motivo);

    /**
     * Overload that also receives a FinalizacaoEvent.
     */
    void finalizar(S separacao, String motivo, FinalizacaoEvent evento);

    /**
     * The services here unregister from the default EventBus, so call this once the service is no
     * longer needed.
     */
    void destroy();
}
