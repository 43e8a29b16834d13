/*
 * Inventory item whose counted quantity adds up across reads. Equality and hash use only the code,
 * so two entries with the same code but different lots count as one item in sets and in lookups
 * such as contains.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;

import java.math.BigDecimal;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ItemInventario extends AbstractItemLogistica {

    private String descricaoItem;
    private String numLote;
    private BigDecimal quantidade;

    public String getDescricaoItem() {
        return descricaoItem;
    }

    public void setDescricaoItem(String descricaoItem) {
        this.descricaoItem = descricaoItem;
    }

    public void setNumLote(String numLote) {
        this.numLote = numLote;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    /**
     * A null amount is ignored; the first non-null amount sets the total, so adding 2 and then 3
     * gives 5.
     */
    public void addQuantidade(BigDecimal quantidade) {
        if (quantidade == null) {
            return;
        }
        this.quantidade = this.quantidade == null ? quantidade : this.quantidade.add(quantidade);
    }

    @Override
    public BigDecimal getQtdApurada() {
        // A null quantity reads as zero.
        return quantidade == null ? BigDecimal.ZERO : quantidade;
    }

    @Override
    public void setQtdApurada(BigDecimal quantidade) {
        // Writes the same field that addQuantidade adds to.
        this.quantidade = quantidade;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        ItemInventario that = (ItemInventario) object;

        // Only getCodigo is compared; lot, description and quantity play no part.
        return new EqualsBuilder()
                .append(this.getCodigo(), that.getCodigo())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal items hash alike.
        return new HashCodeBuilder(17, 37).append(this.getCodigo()).toHashCode();
    }
}
