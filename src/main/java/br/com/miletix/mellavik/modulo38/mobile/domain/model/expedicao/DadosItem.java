/*
 * Serializable item details with supplier and a combined description.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao;

import java.io.Serializable;

public class DadosItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String codigo;
    private String descricao;
    private String fornecedor;

    public String getFornecedor() {
        return fornecedor;
    }

    /**
     * Gives "code - description", with "null" for a missing field.
     */
    public String descricao() {
        return String.format("%s - %s", this.codigo, this.descricao);
    }

}
