/*
 * Same shape as the inventory selector: it supplies a filial and an AbstractActivity, and receives
 * one Recebimento through selecionar.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;

public interface SeletorRecebimento {

    String filial();

    void selecionar(Recebimento recebimento);

    AbstractActivity getActivity();
}
