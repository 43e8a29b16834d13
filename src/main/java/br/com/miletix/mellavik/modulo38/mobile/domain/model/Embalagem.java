/*
 * Mutable packaging record with name, unit, quantity and total, whose text getters never return
 * null.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class Embalagem {

    private String nome;
    private String unidade;
    private BigDecimal quantidade;
    private BigDecimal total;

    public Embalagem() {
    }

    public Embalagem(String nome, String unidade) {
        this.nome = nome;
        this.unidade = unidade;
    }

    public String getNome() {
        // A null or empty name gives "", so callers can concatenate or compare it without a null
        // check. quantidade and total have no such default and may be null.
        return this.nome == null || StringUtils.isEmpty(this.nome) ? "" : this.nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getUnidade() {
        return this.unidade == null || StringUtils.isEmpty(this.unidade) ? "" : this.unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

}
