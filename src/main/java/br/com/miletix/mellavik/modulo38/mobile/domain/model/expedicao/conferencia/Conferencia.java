/*
 * Contract for a conference over expedition items, adding invoicing and blocking status, item
 * partitions by count state, divergence and cut checks, item lookup and list replacement.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.AtividadeExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;

import java.io.Serializable;
import java.util.List;

public interface Conferencia extends AtividadeExpedicao, Serializable {

    boolean isFaturado();

    boolean isBloqueadoOuPendente();

    List<AbstractItemConferencia> conferidos();

    List<AbstractItemConferencia> paraConferir();

    @Override
    List<AbstractItemConferencia> getItens();

    boolean isDivergente();

    List<AbstractItemConferencia> divergentes();

    boolean necessitaCorte();

    boolean hasDivergenteDepuracao();

    AbstractItemConferencia buscarItem(Item item);

    boolean possuiPesoVariavel();

    boolean isPossuiCorte();

    boolean hasDivergencia();

    void filtrarItemAtribuido(final MessageLogistica message);

    void setItens(final List<AbstractItemConferencia> itens);
}
