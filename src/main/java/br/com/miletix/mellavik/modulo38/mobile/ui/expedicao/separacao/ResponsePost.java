/*
 * Functional callback with no arguments and no result, invoked through posResponse.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

@FunctionalInterface
public interface ResponsePost {
    void posResponse();
}
