/*
 * Enumerates sale types, each pairing a numeric code with a display description, and `of` maps a
 * code back to its constant.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao;

import com.annimon.stream.Stream;

public enum TipoDeVenda {

    NORMAL(1, "Normal"),
    CONTABIL(4, "Contábil"),
    BONIFICADO(5, "Bonificado"),
    ENTREGA_FUTURA(7, "Entrega Futura"),
    SIMPLES_ENTREGA(8, "Simples Entrega"),
    /**
     * This constant shares the description "Normal" with NORMAL, so descriptions are not unique
     * and lookups go by code.
     */
    NORMAL_ESPECIFICA(9, "Normal"),
    TRANSFERENCIA(10, "Transferência"),
    COM_TROCA(11, "Venda com Troca"),
    MANIFESTO(13, "Manifesto"),
    CONSIGNACAO(20, "Consignação");

    private int codigo;
    private String descricao;

    TipoDeVenda(int codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Searches the values linearly by code. An unknown code such as 2 throws RuntimeException
     * instead of returning null.
     */
    public static TipoDeVenda of(int codigo) {
        return Stream.of(values())
            .filter(s -> s.getCodigo() == codigo)
            .findFirst()
            .orElseThrow(() -> new RuntimeException("Tipo de venda inválido"));
    }

    @Override
    public String toString() {
        // Renders CONTABIL, for example, as "Tipo de Venda: (4) - Contábil".
        return String.format("Tipo de Venda: (%s) - %s", codigo, descricao);
    }
}
