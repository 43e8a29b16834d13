/*
 * Holds one separation entry sent to the server: record code, branch, product code, quantity,
 * optional basket product and an extras map keyed by fixed category names, each mapping entries to
 * quantities. setItem derives produtoCesta from the given Item. The add methods fill or replace a
 * whole category, and the has methods report whether a category is present and non-empty. The
 * separation clients send this object as the request body of their registrar calls.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RegistroItem {
    private static final String FORNECEDOR = "FORNECEDOR";
    private static final String LOTE = "LOTE";
    private static final String PESO = "PESO";
    private static final String SERIE = "SERIE";
    private static final String TIPO_UNIDADE = "UNIDADES_FRIOS";

    private long codigo;
    private String filial;
    private Item item;
    private String codprod;
    private BigDecimal quantidade;
    private String produtoCesta;
    /**
     * Maps a category name to a map of entry to quantity. Every add call replaces the whole
     * category rather than merging into it, so the last call for a category wins.
     */
    private Map<String, Map<String, BigDecimal>> extras = new HashMap<>(1);

    public RegistroItem(long codigo, String filial) {
        this.codigo = codigo;
        this.filial = filial;
    }

    public Item getItem() {
        return item;
    }

    /**
     * item must not be null, since possuiProdutoCesta is called on it; an item without a basket
     * product clears any produtoCesta set earlier.
     */
    public void setItem(Item item) {
        this.item = item;
        if (item.possuiProdutoCesta()) {
            this.produtoCesta = item.getProdutoCesta();
        } else {
            this.produtoCesta = null;
        }
    }

    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public String getCodprod() {
        return codprod;
    }

    public void setCodprod(String codprod) {
        this.codprod = codprod;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public String getProdutoCesta() {
        return produtoCesta;
    }

    public void setProdutoCesta(String produtoCesta) {
        this.produtoCesta = produtoCesta;
    }

    public void addLotes(Map<String, BigDecimal> lotes) {
        extras.put(LOTE, lotes);
    }

    public void addLote(String lote, BigDecimal quantidade) {
        // Stores an immutable one-entry map that replaces any lots added before, so a later
        // addLote call drops the earlier lots.
        extras.put(LOTE, Collections.singletonMap(lote, quantidade));
    }

    public void resetExtras() {
        extras = new HashMap<>(1);
    }

    public void addSeries(List<String> series) {
        // Each serial becomes a key with quantity 1, so three serials give three entries, each
        // worth 1.
        Map<String, BigDecimal> serieMap = Stream.of(series).collect(Collectors.toMap(serie -> serie, serie -> BigDecimal.ONE));
        extras.put(SERIE, serieMap);
    }

    public boolean hasLotes() {
        return extras.get(LOTE) != null && !extras.get(LOTE).isEmpty();
    }

    public boolean hasSeries() {
        return extras.get(SERIE) != null && !extras.get(SERIE).isEmpty();
    }

    public boolean hasPeso() {
        return extras.get(PESO) != null && !extras.get(PESO).isEmpty();
    }

    public boolean hasFornecedor() {
        return extras.get(FORNECEDOR) != null && !extras.get(FORNECEDOR).isEmpty();
    }

    public boolean contemItem() {
        return item != null;
    }

    /**
     * Adiciona o peso lido pelo usuário quando o produto apresenta pesagem
     * variável.
     */
    public void addPesoVariavel(BigDecimal peso) {
        extras.put(TIPO_UNIDADE, Collections.singletonMap("UN", peso));
    }

    /**
     * Sums the quantities of all lots: lots worth 2 and 3 give 5. When there is no lot category,
     * the result is ZERO.
     */
    public BigDecimal getQtdeLotes() {
        BigDecimal total = BigDecimal.ZERO;
        if (extras.containsKey(LOTE)) {
            for (BigDecimal valor : extras.get(LOTE).values()) {
                total = total.add(valor);
            }
        }
        return total;
    }
}
