/*
 * Serializable customer with a code, a name and a multiple-validation flag, whose identity is the
 * numeric code alone.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class Cliente implements Serializable {

    private String nome;
    private long codigo;

    private boolean validaMultiplo;

    public Cliente() {
    }

    public Cliente(long codigo, String nome) {
        // Validate.notBlank throws NullPointerException for a null name and
        // IllegalArgumentException for an empty or whitespace-only one.
        Validate.notBlank(nome, "Nome do cliente não pode ser nulo ou vazio");
        this.nome =nome;
        this.codigo = codigo;
    }

    public long getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }


    public boolean isValidaMultiplo() {
        return validaMultiplo;
    }

    public void setValidaMultiplo(boolean validaMultiplo) {
        this.validaMultiplo = validaMultiplo;
    }

    @Override
    public int hashCode() {
        // Hash and equality both use only codigo, so two customers with code 42 and different
        // names are equal and take one slot in sets and maps.
        return Objects.hash(codigo);
    }

    public String descricaoCliente() {
        // For example, code 42 and name "Loja" give "42 - Loja".
        return String.format("%s - %s", this.codigo, this.nome);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        Cliente other = (Cliente) obj;
        EqualsBuilder builder = new EqualsBuilder();

        builder.append(codigo, other.getCodigo());

        return builder.isEquals();
    }

    @Override
    public String toString() {
        return String.format("Cliente [codigo=%s, nome=%s]", codigo, nome);
    }

}
