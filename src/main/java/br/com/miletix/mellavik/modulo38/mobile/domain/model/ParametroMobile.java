/*
 * Parameter pair whose value is untyped, so every reader must cast it.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

public class ParametroMobile {

    private String nome;
    private Object valor;

    public Object getValor() {
        return valor;
    }

}
