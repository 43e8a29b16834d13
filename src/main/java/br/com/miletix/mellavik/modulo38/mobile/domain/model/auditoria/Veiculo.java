/*
 * Vehicle with a numeric code and a description, read-only.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria;

public class Veiculo {

    private long codigo;
    private String descricao;

    public long getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
