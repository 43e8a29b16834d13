/*
 * Contract for an expedition activity exposing its number, divergence flags and a caller-typed
 * item list.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao;

import java.util.List;

public interface AtividadeExpedicao {
    long getNumero();

    boolean isPossuiDivergencia();

    boolean isPossuiDivergenciaMateriasPrimas();

    <I extends ItemExpedicao> List<I> getItens();
}
