/*
 * Serializable contract whose implementer receives a Conferencia, a filial string, an int
 * matricula and the calling AbstractActivity through atribuir.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;

import java.io.Serializable;

public interface EmbaladorEvent extends Serializable {

    void atribuir(Conferencia conferencia, String filial, int matricula, AbstractActivity activity);
}
