/*
 * Single-method interface that receives one PendenciaExpedicao through onSelectItem.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.pendencias;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.PendenciaExpedicao;

public interface SelectExpedicaoEvent {

    void onSelectItem(PendenciaExpedicao pendencia);
}
