/*
 * Value type for a storage location given by module, street, number and apartment, built either
 * from ints or from text fields where blanks become 0. Equality and hashing use only those four
 * numbers, and isValido requires each of them to be positive.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class Endereco implements Serializable {
    private static final long serialVersionUID = -4076944441965933693L;

    private int modulo;
    private int rua;
    private int numero;
    private int apartamento;
    private String tipoEnder;
    private String numped;
    private int apto;
    private Boolean bloqueado;
    private Boolean ocupado;


    public Endereco() {
    }

    /**
     * apto mirrors apartamento here and in the String constructor, and asString prints apto.
     */
    public Endereco(int modulo, int rua, int numero, int apartamento) {
        this.modulo = modulo;
        this.rua = rua;
        this.numero = numero;
        this.apartamento = apartamento;
        this.apto = apartamento;
    }

    public Endereco(String modulo, String rua, String numero, String apartamento) {
        // An empty string becomes 0, which later fails isValido; non-numeric text makes parseInt
        // throw NumberFormatException.
        this.modulo = modulo.isEmpty() ? 0 : Integer.parseInt(modulo);
        this.rua = rua.isEmpty() ? 0 : Integer.parseInt(rua);
        this.numero = numero.isEmpty() ? 0 : Integer.parseInt(numero);
        this.apto = apartamento.isEmpty() ? 0 : Integer.parseInt(apartamento);
        this.apartamento = !apartamento.isEmpty() ? Integer.parseInt(apartamento) : 0;
    }

    public boolean isValido() {
        // A default-constructed or blank-filled address holds zeros and is never valid, e.g. (1,
        // 2, 3, 0) is rejected.
        return modulo > 0 && rua > 0 && numero > 0 && apartamento > 0;
    }

    public int getRua() {
        return rua;
    }

    public int getModulo() {
        return modulo;
    }

    public int getNumero() {
        return numero;
    }

    public int getApartamento() {
        return apartamento;
    }

    public int getApto() { return apto; }

    public String getTipoEnder() { return tipoEnder; }

    public String getNumped() { return numped; }

    public Boolean getBloqueado() { return bloqueado; }

    public Boolean getOcupado() { return ocupado; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        Endereco endereco = (Endereco) object;

        // apto, tipoEnder, numped and the two flags are left out, so addresses at the same four
        // coordinates compare equal; hashCode uses the same fields to stay consistent with this.
        return new EqualsBuilder().append(rua, endereco.rua).append(modulo, endereco.modulo).append(numero, endereco.numero).append(apartamento, endereco.apartamento).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(rua).append(modulo).append(numero).append(apartamento).toHashCode();
    }

    public String asString() {
        // Endereco(1, 2, 3, 4) renders as "Mod: 1, Rua: 2, Nº: 3, Apto: 4".
        return String.format("Mod: %s, Rua: %s, Nº: %s, Apto: %s", modulo, rua, numero, apto);
    }
}
