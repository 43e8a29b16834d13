/*
 * Lot validation values: lot, product, branch and quantity, set once in the constructor.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.lote;

import java.math.BigDecimal;

public class LoteValidacao {
    private final String lote;
    private final String produto;
    private final String filial;
    private final BigDecimal quantidade;

    public LoteValidacao(String lote, String produto, String filial, BigDecimal quantidade) {
        this.lote = lote;
        this.produto = produto;
        this.filial = filial;
        this.quantidade = quantidade;
    }
}
