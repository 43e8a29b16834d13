/*
 * Serializable pair of activity number and branch code used as a request value, with a check for a
 * usable number and a readable toString.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class AtividadeRequest implements Serializable {

    private static final long serialVersionUID = 8067995552869348998L;

    private BigDecimal numero;
    private String filial;

    public AtividadeRequest(BigDecimal numero, Filial filial) {
        // Takes the code from the Filial, so a null filial throws NullPointerException.
        this(numero, filial.getCodigo());
    }

    public AtividadeRequest(BigDecimal numero, String filial) {
        this.numero = numero;
        this.filial = filial;
    }

    public BigDecimal getNumero() {
        return numero;
    }

    public String getFilial() {
        return filial;
    }

    public boolean isPossuiNumero() {
        // Only a non-null, strictly positive number counts; zero, negatives and null give false.
        return this.numero != null && this.numero.compareTo(BigDecimal.ZERO) > 0;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("numero", numero)
                .append("filial", filial)
                .toString();
    }

}
