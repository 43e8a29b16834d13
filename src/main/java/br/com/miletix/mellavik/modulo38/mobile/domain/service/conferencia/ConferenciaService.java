/*
 * Contract for a conference workflow over a Conferencia subtype C. It loads the conference for an
 * activity, registers items by barcode or by product, finishes with or without divergence,
 * cancels, assigns a packer and prints labels. Loading, packer assignment and label printing
 * answer through a Callback. Registration and finishing return a result or throw directly, so
 * callers handle their failures in place.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.common.events.FinalizacaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;

import java.math.BigDecimal;

public interface ConferenciaService<C extends Conferencia> {

    void buscar(AtividadeRequest atividade, Callback<C> callback);

    /**
     * Both boolean registration variants take a quantity and a flag that allows fractional
     * quantities. They take the conference as the base type Conferencia, not C.
     */
    boolean conferir(String codigoBarras, RegistroItem registro, BigDecimal quantidade,
                     Conferencia conferencia, boolean aceitaFracionado) throws Exception;

    boolean conferir(String codigo, Item produto, RegistroItem registro, BigDecimal quantidade,
                     Conferencia conferencia, boolean aceitaFracionado) throws Exception;

    void conferir(RegistroItem registro, C conferencia);

    void finalizar(C conferencia, String filial, FinalizacaoEvent event) throws Exception;

    boolean finalizar(C conferencia, String filial) throws Exception;

    void finalizarComDivergencia(C conferencia, String filial) throws Exception;

    void cancelar(AtividadeRequest atividade) throws Exception;

    boolean isConferenciaCega(String filial) throws Exception;

    void atribuirEmbalador(long numeroConferencia, String filial, int matricula, Callback<Void> callback);

    void etiquetas(long numero, String filial, String impressora, int quantidade, Callback<Void> callback);

    boolean isSomenteEmbalagemVenda();

    void destroy();
}
