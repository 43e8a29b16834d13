/*
 * Describes one packaging of a product for a branch: name, unit, barcode and units per package.
 * The alterar methods replace a value only when it differs from the current one, and the quantity
 * getter returns text rather than the number.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos;

import java.io.Serializable;
import java.math.BigDecimal;

public class Embalagem implements Serializable {

    private String codigoFilial;
    private String embalagem;
    private String unidade;
    private String codigoBarras;
    private BigDecimal quantidadeUnidadesProduto;

    public Embalagem(String codigoFilial, String embalagem, String unidade, String codigoBarras,
                     BigDecimal quantidadeUnidadesProduto
    ) {
        this.codigoFilial = codigoFilial;
        this.embalagem = embalagem;
        this.unidade = unidade;
        this.codigoBarras = codigoBarras;
        this.quantidadeUnidadesProduto = quantidadeUnidadesProduto;
    }

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public String getUnidade() {
        return unidade;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    /**
     * Returns plain decimal text without an exponent, or an empty string when the quantity is
     * null.
     */
    public String getQuantidadeUnidadesProduto() {
        return converterNuloParaString(quantidadeUnidadesProduto);
    }

    /**
     * Calls equals on the current value, so a null current barcode throws NullPointerException
     * while a null argument is accepted and stored; alterarNome and alterarUnidade follow the same
     * rule.
     */
    public void alterarCodigoBarras(String codigoBarras) {
        if (!this.codigoBarras.equals(codigoBarras)) {
            this.codigoBarras = codigoBarras;
        }
    }

    public void alterarNome(String embalagem) {
        if (!this.embalagem.equals(embalagem)) {
            this.embalagem = embalagem;
        }
    }

    /**
     * compareTo ignores scale, so changing 2.0 to 2.00 keeps the old value and its scale; a null
     * current quantity or a null argument throws NullPointerException.
     */
    public void alterarQuantidade(BigDecimal quantidade) {
        if (this.quantidadeUnidadesProduto.compareTo(quantidade) != 0) {
            this.quantidadeUnidadesProduto = quantidade;
        }
    }

    public void alterarUnidade(String unidade) {
        if (!this.unidade.equals(unidade)) {
            this.unidade = unidade;
        }
    }

    private String converterNuloParaString(BigDecimal valor) {
        if (valor == null) {
            return "";
        }
        return valor.toPlainString();
    }
}
