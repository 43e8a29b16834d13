/*
 * Unchecked exception carrying every item that matched a code, so the caller can let the user pick
 * one.
 */
package br.com.miletix.mellavik.modulo38.mobile.common;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;

import java.util.List;

public class VariosItensEncontradosException extends RuntimeException {

    private final List<Item> itens;

    public VariosItensEncontradosException(List<Item> itens) {
        super("Mais de um item encontrado com o código informado");
        // The list is stored as given, with no copy.
        this.itens = itens;
    }

    public List<Item> getItens() {
        return itens;
    }

}
