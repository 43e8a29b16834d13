/*
 * Serializable lot whose identity is its number; the quantity can change without affecting
 * equality or hash.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.lote;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Lote implements Serializable {
    /**
     * Final, so the value used by equals and hashCode cannot change once the lot is in a set.
     */
    private final String numero;
    private BigDecimal quantidade;

    public Lote(String numero) {
        this.numero = numero;
    }

    public String getNumero() {
        return numero;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Lote lote = (Lote) o;
        // Compares numbers only; two lots with the same number but different quantities are equal.
        return new EqualsBuilder()
                .append(numero, lote.numero)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same number as equals.
        return new HashCodeBuilder(17, 37)
                .append(numero)
                .toHashCode();
    }
}
