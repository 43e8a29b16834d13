/*
 * Maps the packaging code of an order to UNIDADE, CAIXA or NAO_INFORMADO by the code's first
 * letter.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento;

public enum TipoEmbalagemPedido {
    UNIDADE("U", "UNIDADE"),
    CAIXA("C", "CAIXA"),
    NAO_INFORMADO("", "NÃO INFORMADO");

    private final String codigo;
    private final String descricao;

    TipoEmbalagemPedido(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Null or blank input gives NAO_INFORMADO. Otherwise the input is trimmed, upper-cased and
     * matched by prefix, so "cx" gives CAIXA. The empty code of NAO_INFORMADO is skipped because
     * every string starts with it.
     */
    public static TipoEmbalagemPedido of(String codigo) {
        if (codigo == null || codigo.trim().isEmpty()) {
            return NAO_INFORMADO;
        }
        for (TipoEmbalagemPedido tipo : values()) {
            if (!tipo.codigo.isEmpty() && codigo.trim().toUpperCase().startsWith(tipo.codigo)) {
                return tipo;
            }
        }
        return NAO_INFORMADO;
    }
}
