/*
 * Shared query logic for separations: every method gets its answer by streaming the item list from
 * getItens, which subclasses supply along with setItens and getTipoSeparacao. Results are fresh
 * lists or flags computed on each call, so they reflect the list at that moment.
 * filtrarItemAtribuido is the only method here that changes state, and it replaces the list
 * through setItens.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.List;

abstract class AbstractSeparacao implements Separacao {

    @Override
    public final List<ItemSeparacao> separados() {
        // separados and paraSeparar split the items on isApurado, so together they cover each item
        // exactly once.
        return Stream.of(getItens())
                .filter(AbstractItemLogistica::isApurado)
                .collect(Collectors.toList());
    }

    @Override
    public final List<ItemSeparacao> paraSeparar() {
        return Stream.of(getItens())
                .filter(item -> !item.isApurado())
                .collect(Collectors.toList());
    }

    @Override
    public final List<AbstractItemLogistica> divergentes() {
        return Stream.of(getItens())
                .filter(AbstractItemLogistica::isDivergente)
                .collect(Collectors.toList());
    }

    @Override
    public final boolean isPadrao() {
        return this.getTipoSeparacao().equals(TipoSeparacao.PADRAO);
    }

    @Override
    public final boolean isPossuiDivergencia() {
        // True if any item is still not apurado or reports a higher apurado quantity; an empty
        // list gives false.
        return Stream.of(getItens())
                .anyMatch(item -> !item.isApurado() || item.possuiQuantidadeApuradaSuperior());
    }

    @Override
    public final boolean isPossuiDivergenciaMateriasPrimas() {
        return  Stream.of(getItens())
                .anyMatch(item -> item.isMateriaPrima() && (!item.isApurado() || item.possuiQuantidadeApuradaSuperior()));
    }

    @Override
    public boolean possuiPesoVariavel() {
        return Stream.of(getItens()).anyMatch(AbstractItemLogistica::isPesoVariavel);
    }

    @Override
    public boolean necessitaCorte() {
        return Stream.of(getItens()).anyMatch(ItemSeparacao::necessitaCorte);
    }

    @Override
    public boolean hasDivergenteDepuracao() {
        // allMatch over an empty stream is true, so with no divergent items this returns true.
        return Stream.of(getItens())
                .filter(AbstractItemLogistica::isDivergente)
                .allMatch(AbstractItemLogistica::possuiDepuracao);
    }

    @Override
    public final boolean isPossuiCorte() {
        // True when any item reports possuiQuantidadeApuradaInferior; false for an empty list.
        return Stream.of(getItens())
                .anyMatch(AbstractItemLogistica::possuiQuantidadeApuradaInferior);
    }

    @Override
    public final void filtrarItemAtribuido(MessageLogistica message) {
        // Drops every item whose code equals the message's product number as text, e.g. product
        // 123 removes items coded "123", and installs the result as a new list.
        this.setItens(Stream.of(getItens()).filter(item -> !item.getCodigo().equals(String.valueOf(message.getProduto()))).collect(Collectors.toList()));
    }

}
