/*
 * Unchecked exception thrown when a scanned package is not the item's sales package; its message
 * asks whether to continue, and the item travels with it for whoever handles the answer.
 */
package br.com.miletix.mellavik.modulo38.mobile.common;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;

public class EmbalagemVendaException extends RuntimeException {

    private final AbstractItemLogistica item;

    public EmbalagemVendaException(AbstractItemLogistica item) {
        // The item must not be null, because its descricao() builds the message before the field
        // is set.
        super(String.format("A embalagem lida não é a embalagem de venda do item %s. Deseja continuar?",
                item.descricao()));
        this.item = item;
    }

    public AbstractItemLogistica getItem() {
        return item;
    }

}
