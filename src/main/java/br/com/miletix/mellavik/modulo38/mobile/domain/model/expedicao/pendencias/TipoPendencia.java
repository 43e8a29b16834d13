/*
 * Pending task filter types, each with a display label.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias;

public enum TipoPendencia {
    PEDIDO("Pedido"),
    CARGA("Carga"),
    TODOS("Todos");

    private final String descricao;

    TipoPendencia(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
