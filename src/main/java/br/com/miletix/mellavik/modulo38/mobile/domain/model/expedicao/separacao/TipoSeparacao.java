/*
 * Separation types returned by Separacao.getTipoSeparacao.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao;

public enum TipoSeparacao {
    PADRAO,
    CHECKOUT
}
