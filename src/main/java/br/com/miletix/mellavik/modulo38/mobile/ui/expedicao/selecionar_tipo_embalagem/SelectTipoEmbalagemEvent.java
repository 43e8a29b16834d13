/*
 * Functional callback that hands one ItemRecebimento to its implementer and declares no checked
 * exceptions.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_tipo_embalagem;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;

@FunctionalInterface
public interface SelectTipoEmbalagemEvent {
    void onSelectItem(ItemRecebimento item);
}
