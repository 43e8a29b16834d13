package br.com.miletix.mellavik.modulo38.mobile.common;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;

/**
 * The code read is not a sales packaging of the item; the screen asks whether to accept it.
 */
public class EmbalagemVendaException extends RuntimeException {

    private final AbstractItemLogistica item;

    public EmbalagemVendaException(AbstractItemLogistica item) {
        super(String.format("A embalagem lida não é a embalagem de venda do item %s. Deseja continuar?",
                item.descricao()));
        this.item = item;
    }

    public AbstractItemLogistica getItem() {
        return item;
    }

}
