/*
 * Base for services that must resolve exactly one Item from operation data. getItem asks this
 * instance's ItemService for matches and rejects zero or several, and subclasses may override the
 * empty destroy hook.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service;

import br.com.miletix.mellavik.modulo38.mobile.common.VariosItensEncontradosException;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.DadosOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;

import java.util.List;

import org.apache.commons.lang3.Validate;

public abstract class AbstractService {

    private ItemService itemService = new ItemService();

    protected AbstractService() {}

    public Item getItem(DadosOperacao operacao) throws VariosItensEncontradosException {
        List<Item> itens = itemService.buscar(operacao);
        // A null list throws NullPointerException; an empty list throws IllegalArgumentException
        // with this message.
        Validate.notEmpty(itens, "Nenhum item com o código informado");
        // Two or more matches are ambiguous, so the exception carries the whole list.
        if (itens.size() > 1) {
            throw new VariosItensEncontradosException(itens);
        }
        return itens.get(0);
    }

    public void destroy() {}

}
