/*
 * Shared conference logic in which subclasses supply the item list through getItens and setItens.
 * Each collection query streams that list anew on every call, so results follow the current list.
 * Items are classified as counted or not (isApurado), over- or under-counted, or divergent, and
 * lookups match items by code plus basket number. filtrarItemAtribuido is the one method here that
 * changes state, replacing the list with a filtered copy.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.util.List;

public abstract class AbstractConferencia implements Conferencia {

    private long numero;
    private boolean finalizada;

    @Override
    public long getNumero() {
        return numero;
    }

    @Override
    public List<AbstractItemConferencia> conferidos() {
        return Stream.of(getItens())
                .filter(AbstractItemConferencia::isApurado)
                .collect(Collectors.toList());
    }

    @Override
    public List<AbstractItemConferencia> paraConferir() {
        return Stream.of(getItens())
                .filter(i -> !i.isApurado())
                .collect(Collectors.toList());
    }

    @Override
    public final boolean isPossuiDivergencia() {
        // An item diverges when it was not counted at all or was counted above the expected
        // quantity. Under-counts are reported by isPossuiCorte instead.
        return Stream.of(getItens()).anyMatch(i -> !i.isApurado() || i.possuiQuantidadeApuradaSuperior());
    }

    @Override
    public final boolean isPossuiDivergenciaMateriasPrimas() {
        // Applies the same rule as isPossuiDivergencia, restricted to items with a non-empty
        // produtoCesta as decided by isMateriaPrima below.
        return Stream.of(getItens())
                .anyMatch(i -> isMateriaPrima(i) &&
                        (!i.isApurado() || i.possuiQuantidadeApuradaSuperior()));
    }

    @Override
    public boolean possuiPesoVariavel() {
        return Stream.of(getItens()).anyMatch(AbstractItemLogistica::isPesoVariavel);
    }

    @Override
    public List<AbstractItemConferencia> divergentes() {
        return Stream.of(getItens()).filter(AbstractItemLogistica::isDivergente).collect(Collectors.toList());
    }

    @Override
    public boolean isDivergente() {
        // allMatch is true for an empty item list, so a conference with no items counts as
        // divergent.
        return Stream.of(getItens()).allMatch(AbstractItemLogistica::isDivergente);
    }

    @Override
    public boolean necessitaCorte() {
        return Stream.of(getItens()).anyMatch(AbstractItemConferencia::necessitaCorte);
    }

    @Override
    public boolean hasDivergenteDepuracao() {
        // Only divergent items are checked, so when none are divergent the result is true.
        return Stream.of(getItens())
                .filter(AbstractItemLogistica::isDivergente)
                .allMatch(AbstractItemLogistica::possuiDepuracao);
    }

    @Override
    public AbstractItemConferencia buscarItem(Item itemBuscar) {
        final Predicate<AbstractItemConferencia> filtroMesmoItem = filtroMesmoItem(itemBuscar);

        // get throws NoSuchElementException when no item matches, so callers must look up only
        // items present in the list.
        return Stream.of(getItens())
                .filter(filtroMesmoItem)
                .findFirst()
                .get();
    }

    private Predicate<AbstractItemConferencia> filtroMesmoItem(Item itemBuscar) {
        final Predicate<AbstractItemConferencia> filtroMesmoItem;

        // Basket components match on code and basket number. Other items match only the top-level
        // entry, whose basket number is 0.
        if (itemBuscar.isMateriaPrima())
            filtroMesmoItem = (item) -> item.getCodigo().equals(itemBuscar.getCodigo()) && item.getProdutoCestaNumero() == itemBuscar.getProdutoCestaNumero();
        else
            filtroMesmoItem = (item) -> item.getCodigo().equals(itemBuscar.getCodigo()) && item.getProdutoCestaNumero() == 0;
        return filtroMesmoItem;
    }

    @Override
    public final boolean isPossuiCorte() {
        return Stream.of(getItens()).anyMatch(AbstractItemLogistica::possuiQuantidadeApuradaInferior);
    }

    @Override
    public boolean hasDivergencia() {
        return Stream.of(getItens()).anyMatch(AbstractItemLogistica::isDivergente);
    }

    @Override
    public final void filtrarItemAtribuido(final MessageLogistica message) {

        // Builds a new list without the items whose code equals the message's product number as
        // text (product 123 removes code "123") and installs it via setItens.
        setItens(Stream.of(getItens())
                .filter(i -> !i.getCodigo().equals(String.valueOf(message.getProduto())))
                .collect(Collectors.toList()));
    }

    public boolean isMateriaPrima(final AbstractItemConferencia item) {
        // Looser than the item's own isMateriaPrima: any non-empty produtoCesta counts, even one
        // that names the item itself.
        return item.getProdutoCesta() != null && !item.getProdutoCesta().equals("");
    }
}
