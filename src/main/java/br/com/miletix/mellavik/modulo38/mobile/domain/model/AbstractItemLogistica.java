/*
 * Base for logistics items that holds order data, flags and a nested map of extras. It derives
 * counting state by comparing the counted quantity from getQtdApurada with the ordered qtdPedido.
 * Quantities it hands out go through quantidadeFormatada, which rounds to at most six decimals and
 * strips trailing zeros. The extras map holds keyed groups for sales packagings with their
 * conversion factors, induced lots and a minimum recount quantity, and several readers fall back
 * to empty or zero when a group is missing.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractItemLogistica implements ItemExpedicao {

    private static final long serialVersionUID = -4738662193216356823L;

    /**
     * Allows up to six fraction digits and no grouping. Formatting uses the default locale, so the
     * separator may be a comma, which quantidadeFormatada turns into a dot.
     */
    private static NumberFormat numberFormat = new DecimalFormat("#############.######");

    private static final String UNIDADE_FRIOS = "UNIDADES_FRIOS";
    private static final String QTD_MINIMA_RECALCULO = "QTD_MINIMA";
    private static final String LOTES_INDUZIDOS = "LOTES_INDUZIDOS";
    private static final String EMBALAGEM_VENDA = "CODIGO_EMBALAGEM";

    private BigDecimal fatorConversao;
    private String codigoFabrica;
    private String fornecedor;
    private String descricao;
    private BigDecimal qtdPedido;
    private BigDecimal multiplo;
    private Map<String, Map<String, BigDecimal>> extras;
    private String codigo;
    private String embalagem;
    private String marca;

    private boolean fracionado;
    private boolean pesoVariavel;
    private boolean controlaSerie;
    private boolean checarMultiploVendaBonificada;

    private boolean induzLote;
    private boolean controlaLote;

    @Override
    public final String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getCodigoFabricaItem() {
        return this.codigoFabrica;
    }

    public void setCodigoFabricaItem(String codigoFabrica) {
        this.codigoFabrica = codigoFabrica;
    }

    @Override
    public final String getDescricao() {
        return this.descricao;
    }

    public String getMarca() {
        return this.marca;
    }

    @Override
    public final String getEmbalagem() {
        return this.embalagem;
    }

    @Override
    public BigDecimal getMultiplo() {
        return this.multiplo;
    }

    @Override
    public final boolean isInduzLote() {
        return this.induzLote;
    }

    @Override
    public boolean isDivergente() {

        // compareTo ignores scale, so 5.0 counted against 5 ordered is not divergent.
        return this.getQtdApurada().compareTo(this.qtdPedido) != 0;
    }

    @Override
    public final boolean isControlaLote() {
        return this.controlaLote;
    }

    @Override
    public boolean isPesoVariavel() {
        return this.pesoVariavel;
    }

    @Override
    public final boolean isControlaSerie() {
        return this.controlaSerie;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public String getFornecedor() {
        return this.fornecedor;
    }

    @Override
    public final BigDecimal getQtdApurarTotal() {
        // For example, an ordered 3.500 becomes "3.5" and then BigDecimal 3.5.
        return new BigDecimal(quantidadeFormatada(qtdPedido));
    }

    /**
     * This method, getQtdMinima, lotesInduzidos and isPossuiLoteInduzido read the field directly,
     * so extras must be non-null. getQtdMinima also needs this method to return true first, or the
     * missing group makes it throw NullPointerException.
     */
    public boolean hasQtdRecalculo() {
        return this.extras.containsKey(UNIDADE_FRIOS);
    }

    public BigDecimal getQtdMinima() {
        return this.extras.get(UNIDADE_FRIOS).get(QTD_MINIMA_RECALCULO);
    }

    public Set<String> getEmbalagemVendaSet() {

        if (this.extras == null) {
            return Collections.emptySet();
        }

        Map<String, BigDecimal> map = this.extras.get(EMBALAGEM_VENDA);

        if (map == null) {
            return Collections.emptySet();
        }

        return Collections.unmodifiableSet(map.keySet());
    }

    @Override
    public String getEmbalagemVenda() {
        // Returns the set's toString text, which is "[]" when no packaging is known. ApuradoEvent
        // compares items by this string, so element order follows the stored map's key order.
        return getEmbalagemVendaSet().toString();
    }

    /**
     * Returns the factor stored for codigo in the packaging group, or zero when extras, the group
     * or that code is absent.
     */
    public BigDecimal getFatorConversaoEmbalagemVenda(String codigo) {

        if (extras == null) {
            return BigDecimal.ZERO;
        }

        Map<String, BigDecimal> map = this.extras.get(EMBALAGEM_VENDA);

        if (map == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal mul = map.get(codigo);

        if (mul != null) {
            return mul;
        }

        return BigDecimal.ZERO;
    }

    public boolean isFatorConversaoDiferenteEmbalagemVenda(String codigo, Item item) {

        if (item == null) {
            return false;
        }

        BigDecimal fator = getFatorConversaoEmbalagemVenda(codigo);

        // A null factor on item counts as zero. An unknown code against an item with no factor
        // gives false, and an unknown code against a factor of 12 gives true.
        return fator.compareTo(item.getFatorConversao() == null ? BigDecimal.ZERO : item.getFatorConversao()) != 0;

    }

    @Override
    public final Map<String, Map<String, BigDecimal>> getExtras() {
        // Never returns null: a null or empty extras yields a new empty map, so writes into that
        // returned map are not kept.
        return this.extras != null && !this.extras.isEmpty() ? this.extras : new HashMap<>(1);
    }

    @Override
    public BigDecimal getFatorConversao() {
        return fatorConversao;
    }

    @Override
    public void setFatorConversao(BigDecimal fatorConversao) {
        this.fatorConversao = fatorConversao;
    }

    @Override
    public final String descricao() {
        return String.format("%s - %s", this.codigo, this.descricao);
    }

    @Override
    public final boolean isApurado() {
        // A count equal to or above the order counts as done: 10 of 10 and 11 of 10 both give
        // true.
        return getQtdApurada().compareTo(this.qtdPedido) >= 0;
    }

    @Override
    public final boolean possuiQuantidadeApuradaSuperior() {
        return isPesoVariavel() && getQtdApurada().compareTo(this.qtdPedido) > 0;
    }

    @Override
    public final boolean possuiQuantidadeApuradaInferior() {
        return getQtdApurada().compareTo(qtdPedido) < 0;
    }

    @Override
    public boolean possuiDepuracao() {
        // BigDecimal.equals also compares scale, so a counted 0.00 does not match; only a zero of
        // scale 0 returns true.
        return isPesoVariavel() && getQtdApurada().equals(BigDecimal.ZERO);
    }

    @Override
    public final boolean isFracionado() {
        return this.fracionado;
    }

    @Override
    public Map<String, BigDecimal> lotesInduzidos() {
        return this.extras.get(LOTES_INDUZIDOS);
    }

    @Override
    public final boolean isPossuiLoteInduzido() {
        return this.extras.containsKey(LOTES_INDUZIDOS);
    }

    public final BigDecimal qtdApurar() {
        // The result is negative when more was counted than ordered: ordered 10 and counted 12.5
        // give -2.5.
        BigDecimal result = this.qtdPedido.subtract(this.getQtdApurada());
        return new BigDecimal(quantidadeFormatada(result));
    }

    public final String quantidadeFormatada(BigDecimal quantidade) {

        // For example, 2.50000004 formats as "2.5". In a comma locale, "1234,5" is rewritten as
        // "1234.5" so the BigDecimal constructor can parse it.
        final String quantidadeFormatada = numberFormat.format(quantidade);

        return quantidadeFormatada.contains(",")
                ? quantidadeFormatada.replace(",", ".")
                : quantidadeFormatada;
    }

    public final boolean multiploDiferenteZero() {
        // getMultiplo must be non-null here.
        return getMultiplo().compareTo(BigDecimal.ZERO) != 0;
    }

    @Override
    public boolean isChecarMultiploVendaBonificada() {
        return this.checarMultiploVendaBonificada;
    }

}
