/*
 * Raw-material separation item holding a separated quantity, a location and packaging-unit figures
 * on top of the shared logistics item. The display getters choose unit or packaging values by a
 * flag and clamp negatives to "0". The packaging remainder reads qtdSeparadaEmbalagem, which only
 * getQtdApuradaEmbalagem sets, so getQtdApuradaItem(true) has to be called before
 * getQtdApurarRestanteItem(true).
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ItemSeparacaoMateriaPrima extends AbstractItemLogistica {
    /**
     * Raw separated quantity, set through setQtdApurada and read back via quantidadeFormatada.
     */
    private BigDecimal qtdSeparada;
    private Endereco endereco;
    /**
     * Target in packaging units, used as-is for the total and as the minuend of the remainder.
     */
    private BigDecimal qtdEmbalagem;
    /**
     * Cache of the last packaging conversion; null until getQtdApuradaEmbalagem runs.
     */
    private BigDecimal qtdSeparadaEmbalagem;

    public Endereco getEndereco() {
        return endereco;
    }

    @Override
    public BigDecimal getQtdApurada() {
        return new BigDecimal(quantidadeFormatada(qtdSeparada));
    }

    public String getCodigoFabrica() {
        return getCodigoFabricaItem();
    }

    @Override
    public void setQtdApurada(BigDecimal qtdSeparada) {
        this.qtdSeparada = qtdSeparada;
    }

    public final boolean necessitaCorte() {
        // Parsed as isPesoVariavelCorte() || (!isPesoVariavel() && isDivergente()).
        return isPesoVariavelCorte() || !isPesoVariavel() && isDivergente();
    }

    private boolean isPesoVariavelCorte() {
        // For variable-weight items, anything below getQtdMinima counts as a cut, e.g. 0.8 against
        // a minimum of 1.
        return isPesoVariavel() && getQtdApurada().compareTo(getQtdMinima()) < 0;
    }


    /**
     * Exact division only when qtdSeparada is at least the factor and is an exact multiple of it
     * (12 with factor 4 gives 3); otherwise 2 decimals HALF_UP (5 with factor 4 gives
     * 1.25). The result is stored in qtdSeparadaEmbalagem.
     */
    private BigDecimal getQtdApuradaEmbalagem() {
        BigDecimal fatorConversao = getFatorConversao();
        if(qtdSeparada.compareTo(fatorConversao) >= 0 && qtdSeparada.remainder(fatorConversao).signum() == 0 ){
            qtdSeparadaEmbalagem = new BigDecimal(quantidadeFormatada(qtdSeparada.divide(fatorConversao)));
        }else{
            qtdSeparadaEmbalagem = new BigDecimal(quantidadeFormatada(qtdSeparada.divide(fatorConversao, 2, RoundingMode.HALF_UP)));
        }
        return qtdSeparadaEmbalagem;
    }

    private BigDecimal getQtdApurarRestanteEmbalagem() {
        // Target packs minus the cached converted amount: 3 packs with 1.25 cached leaves 1.75.
        BigDecimal qtdSeparar = qtdEmbalagem.subtract(qtdSeparadaEmbalagem);
        return new BigDecimal(quantidadeFormatada(qtdSeparar));
    }

    private BigDecimal getQtdApurarTotalEmbalagem() {
        return new BigDecimal(quantidadeFormatada(qtdEmbalagem));
    }

    /**
     * Returns the packaging target when the flag is set, otherwise getQtdApurarTotal; anything
     * below zero displays as "0".
     */
    public String getQtdApurarTotalItem(boolean embalagem) {
        if (embalagem) {
            if (getQtdApurarTotalEmbalagem().compareTo(BigDecimal.ZERO) < 0) {
                return "0";
            } else {
                return String.valueOf(getQtdApurarTotalEmbalagem());
            }
        } else {
            if (getQtdApurarTotal().compareTo(BigDecimal.ZERO) < 0) {
                return "0";
            } else {
                return String.valueOf(getQtdApurarTotal());
            }
        }
    }

    public String getQtdApuradaItem(boolean embalagem) {
        if (embalagem) {
            // This call also refreshes the cache that getQtdApurarRestanteItem(true) depends on.
            if (getQtdApuradaEmbalagem().compareTo(BigDecimal.ZERO) < 0) {
                return "0";
            } else {
                return String.valueOf(getQtdApuradaEmbalagem());
            }
        } else {
            if (getQtdApurada().compareTo(BigDecimal.ZERO) < 0) {
                return "0";
            } else {
                return String.valueOf(getQtdApurada());
            }
        }
    }

    public String getQtdApurarRestanteItem(boolean embalagem) {
        if (embalagem) {
            if (getQtdApurarRestanteEmbalagem().compareTo(BigDecimal.ZERO) < 0) {
                return "0";
            } else {
                return String.valueOf(getQtdApurarRestanteEmbalagem());
            }
        } else {
            // The base-unit remainder comes from qtdApurar and is floored at "0" for display.
            if (qtdApurar().compareTo(BigDecimal.ZERO) < 0) {
                return "0";
            } else {
                return String.valueOf(qtdApurar());
            }
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        ItemSeparacaoMateriaPrima that = (ItemSeparacaoMateriaPrima) object;

        // Equality and hash rely on the item code only.
        return new EqualsBuilder()
                .append(this.getCodigo(), that.getCodigo())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.getCodigo()).toHashCode();
    }
}
