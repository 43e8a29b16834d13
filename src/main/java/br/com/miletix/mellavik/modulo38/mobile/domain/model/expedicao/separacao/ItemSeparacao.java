/*
 * Separation line item that adds, to the shared logistics item, the separated quantity, its
 * location and figures in packaging units. The String getters feed display: each picks unit or
 * packaging figures by a flag and clamps negatives to "0". Packaging figures depend on call order,
 * because getQtdApuradaItem(true) stores the converted separated quantity that
 * getQtdApurarRestanteItem(true) later subtracts. produtoCesta marks the item as raw material and
 * yields a leading number.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ItemSeparacao extends AbstractItemLogistica {
    /**
     * Raw separated quantity, set through setQtdApurada; getQtdApurada exposes it only after
     * passing it through quantidadeFormatada.
     */
    private BigDecimal qtdSeparada;
    private Endereco endereco;
    /**
     * Target quantity in packaging units, read directly by the packaging total and remaining
     * figures.
     */
    private BigDecimal qtdEmbalagem;
    /**
     * Written only by getQtdApuradaEmbalagem, so it holds whatever the last such call computed.
     */
    private BigDecimal qtdSeparadaEmbalagem;
    private String produtoCesta;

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
    public void setProdutoCesta(String produtoCesta){ this.produtoCesta = produtoCesta; }

    public final boolean necessitaCorte() {
        // && binds tighter than ||: variable-weight items need a cut when below the minimum, other
        // items when they are divergent.
        return isPesoVariavelCorte() || !isPesoVariavel() && isDivergente();
    }

    private boolean isPesoVariavelCorte() {
        // For variable-weight items, any separated amount below getQtdMinima counts, e.g. 0.8
        // against a minimum of 1.
        return isPesoVariavel() && getQtdApurada().compareTo(getQtdMinima()) < 0;
    }


    /**
     * Divides exactly only when qtdSeparada is at least the factor and an exact multiple of it
     * (12 with factor 6 gives 2); otherwise 2 decimals HALF_UP (10 with factor 6 gives
     * 1.67). Also stores the result in qtdSeparadaEmbalagem.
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
        // Reads the cached qtdSeparadaEmbalagem, so getQtdApuradaItem(true) must run first; e.g. a
        // target of 5 packs with 1.67 cached gives 3.33.
        BigDecimal qtdSeparar = qtdEmbalagem.subtract(qtdSeparadaEmbalagem);
        return new BigDecimal(quantidadeFormatada(qtdSeparar));
    }

    private BigDecimal getQtdApurarTotalEmbalagem() {
        return new BigDecimal(quantidadeFormatada(qtdEmbalagem));
    }

    /**
     * A true flag selects packaging units and false selects base units; a negative total is shown
     * as "0".
     */
    public String getQtdApurarTotalItem(boolean isEmbalagem) {
        if (isEmbalagem) {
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

    public String getQtdApuradaItem(boolean isEmbalagem) {
        if (isEmbalagem) {
            // Calling this also refreshes the cache that the packaging remainder relies on.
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

    public String getQtdApurarRestanteItem(boolean isEmbalagem) {
        if (isEmbalagem) {
            if (getQtdApurarRestanteEmbalagem().compareTo(BigDecimal.ZERO) < 0) {
                return "0";
            } else {
                return String.valueOf(getQtdApurarRestanteEmbalagem());
            }
        } else {
            // The base-unit remainder comes from qtdApurar, and a value below zero displays as
            // "0".
            if (qtdApurar().compareTo(BigDecimal.ZERO) < 0) {
                return "0";
            } else {
                return String.valueOf(qtdApurar());
            }
        }
    }

    public String getProdutoCesta(){ return produtoCesta; }

    public int getProdutoCestaNumero(){
        return extractNumber(produtoCesta);
    }

    /**
     * Any non-empty produtoCesta counts as raw material; null or "" does not.
     */
    public boolean isMateriaPrima(){ return (produtoCesta != null && !produtoCesta.equals("")); }

    /**
     * Takes the digits before the first hyphen, or those of the whole string when there is no
     * hyphen: "12-AB" gives 12, "A1B2" gives 12, "-5" gives 0, and null or empty gives 0.
     */
    private static int extractNumber(String produtoCesta) {
        String number;
        if (produtoCesta != null && !produtoCesta.isEmpty()) {
            if (produtoCesta.contains("-")) {
                number = produtoCesta.substring(0, produtoCesta.indexOf("-")).replaceAll("\\D", "");
                if (number.isEmpty()) {
                    return 0;
                }
            } else {
                number = produtoCesta.replaceAll("\\D", "");
                if (number.isEmpty()) {
                    return 0;
                }
            }
        } else {
            return 0;
        }
        return Integer.parseInt(number);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        ItemSeparacao that = (ItemSeparacao) object;

        // Identity is the item code alone, so two entries with the same code at different
        // addresses are equal; hashCode matches this.
        return new EqualsBuilder()
                .append(this.getCodigo(), that.getCodigo())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.getCodigo()).toHashCode();
    }
}
