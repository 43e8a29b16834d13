/*
 * Serializable branch with a code and a name that has getters but no setters.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

import java.io.Serializable;

public class Filial implements Serializable {

    private static final long serialVersionUID = 1L;

    private String codigo;
    private String nome;

    public String getCodigo() {
        return codigo;
    }

    /**
     * Returns only the name, while toString joins both fields, for example "01 - Centro".
     */
    public String descricao() {
        return nome;
    }

    @Override
    public String toString() {
        return String.format("%s - %s", codigo, nome);
    }

}
