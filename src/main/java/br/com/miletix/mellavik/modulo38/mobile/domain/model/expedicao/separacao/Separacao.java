/*
 * Contract for a separation: items, item subsets, divergence and cut checks, and the type of
 * separation.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.AtividadeExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;

import java.io.Serializable;
import java.util.List;

public interface Separacao extends AtividadeExpedicao, Serializable {

    /**
     * Narrows the inherited item list to separation items.
     */
    @Override
    List<ItemSeparacao> getItens();

    void setItens(List<ItemSeparacao> itens);

    List<ItemSeparacao> separados();

    List<ItemSeparacao> paraSeparar();

    List<AbstractItemLogistica> divergentes();

    boolean isPadrao();

    boolean possuiPesoVariavel();

    boolean necessitaCorte();

    boolean hasDivergenteDepuracao();

    boolean isPossuiCorte();

    boolean isFaturado();

    boolean isCargaRua();

    /**
     * Takes a message from the expedition topic, which names an order, a user, a product and an
     * action.
     */
    void filtrarItemAtribuido(MessageLogistica message);

    TipoSeparacao getTipoSeparacao();
}
