/*
 * Serializable loaded item whose counted quantity can be changed during an audit.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria;

import java.io.Serializable;
import java.math.BigDecimal;

public class ItemCarregamento implements Serializable {

    private static final long serialVersionUID = 1L;

    private long codigo;
    private String descricao;
    private String embalagem;
    private BigDecimal qtdConferida;
    private boolean pesoVariavel;
    private boolean fracionado;

    public long getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    /**
     * Null reads as zero, so callers can add or compare without a null check.
     */
    public BigDecimal getQtdConferida() {
        return qtdConferida != null ? qtdConferida : BigDecimal.ZERO;
    }

    /**
     * Null is accepted here and still reads back as zero.
     */
    public void setQtdConferida(BigDecimal qtdConferida) {
        this.qtdConferida = qtdConferida;
    }

    public boolean isPesoVariavel() {
        return pesoVariavel;
    }

    public boolean isFracionado() {
        return fracionado;
    }

    /**
     * Formats as "code - description", for example 42 and "Arroz" give "42 - Arroz"; a null
     * description prints "null".
     */
    public String descricao() {
        return String.format("%s - %s", codigo, descricao);
    }
}
