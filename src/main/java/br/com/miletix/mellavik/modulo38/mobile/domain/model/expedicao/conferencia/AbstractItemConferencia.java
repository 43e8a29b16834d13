/*
 * Conference item that adds a product code, a counted quantity and a basket (cesta) reference to
 * the logistics item base. Basket strings are parsed into digits to tell basket components from
 * the basket product. Equality uses code plus basket number while the hash uses code alone, so
 * equal items always hash alike.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;

import java.math.BigDecimal;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class AbstractItemConferencia extends AbstractItemLogistica {

    private String codprod;

    private BigDecimal qtdConferida;

    private String produtoCesta;

    @Override
    public BigDecimal getQtdApurada() {
        // Builds a new BigDecimal from the text that quantidadeFormatada produces, so reads go
        // through that formatting rather than returning qtdConferida directly.
        return new BigDecimal(quantidadeFormatada(qtdConferida));
    }

    @Override
    public void setQtdApurada(BigDecimal qtdConferida) {
        this.qtdConferida = qtdConferida;
    }

    public boolean isConferenciaIniciada() {
        // qtdConferida must already be set, because a null value throws NullPointerException here.
        return qtdConferida.compareTo(BigDecimal.ZERO) > 0;
    }

    public String getCodprod() {
        return codprod;
    }


    public void setCodprod(String codprod) {
        this.codprod = codprod;
    }

    public String getCodigoFabrica() {
        return super.getCodigoFabricaItem();
    }

    public final boolean necessitaCorte() {
        // Variable-weight items need a cut when counted below their minimum, and other items need
        // one when they are divergent.
        return isPesoVariavelCorte() || (!isPesoVariavel() && isDivergente());
    }

    private boolean isPesoVariavelCorte() {
        return isPesoVariavel() && getQtdApurada().compareTo(getQtdMinima()) < 0;
    }

    public String getProdutoCesta() {
        return produtoCesta;
    }

    public int getProdutoCestaNumero() {
        return extractNumber(getProdutoCesta());
    }

    public String getProdutoCestaCodigo() {
        return extractNumberStr(getProdutoCesta());
    }

    public void setProdutoCesta(String produtoCesta) {
        this.produtoCesta = produtoCesta;
    }

    public boolean isMateriaPrima() {
        // True only when the basket's leading digits differ from the product's. With codprod
        // "100", produtoCesta "200-1" marks a component, while "100-2" marks the basket product
        // itself.
        return produtoCesta != null &&
                !produtoCesta.equals("") &&
                extractNumber(getCodprod()) != extractNumber(produtoCesta);
    }

    @Override
    public boolean equals(Object item) {
        if (this == item) return true;
        if (item == null || getClass() != item.getClass()) return false;

        final AbstractItemConferencia that = (AbstractItemConferencia) item;
        final EqualsBuilder builder = new EqualsBuilder();

        builder.append(getCodigo(), that.getCodigo());
        builder.append(getProdutoCestaNumero(), that.getProdutoCestaNumero());

        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(getCodigo())
                .toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("codigo", getCodigo())
                .append("descricao", getDescricao())
                .toString();
    }

    // Digits of the code before the first '-', or 0 when there are none
    private static int extractNumber(String codigo) {
        // For example, "A12-3" keeps "A12", which strips to 12, while "-5" leaves nothing before
        // '-' and gives 0. A digit run beyond int range makes parseInt throw
        // NumberFormatException.
        if (codigo == null || codigo.isEmpty()) return 0;

        String str;

        if (codigo.contains("-"))
            str = codigo.substring(0, codigo.indexOf("-")).replaceAll("\\D", "");
        else
            str = codigo.replaceAll("\\D", "");

        if (str.isEmpty()) return 0;

        return Integer.parseInt(str);
    }

    static private String extractNumberStr(String codigo) {
        // Parses the same way as extractNumber but returns the digit text, which keeps leading
        // zeros, so "007-1" gives "007".
        if (codigo == null || codigo.isEmpty()) return "";

        String str;

        if (codigo.contains("-"))
            str = codigo.substring(0, codigo.indexOf("-")).replaceAll("\\D", "");
        else
            str = codigo.replaceAll("\\D", "");

        if (str.isEmpty()) return "";

        return str;
    }
}
