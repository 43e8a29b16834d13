/*
 * Holds one inventory count entry for the inventory numero at a branch. The callers set the
 * product, location, count, quantity, lot and expiry through setters. The extras map collects
 * typed additions: a lot with its quantity through addLote, and a variable weight through
 * addPesoVariavel.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegistroInventario {

    /**
     * Key under extras for the variable-weight entry added by addPesoVariavel.
     */
    private final static String TIPO_UNIDADE = "UNIDADES_FRIOS";

    private String dataValidade;
    private String codigoLocal;
    private String codprod;
    private int contagem;
    private String numeroLote;
    private BigDecimal quantidade;
    private Item item;
    /**
     * The outer key names the kind of extra ("LOTE" or TIPO_UNIDADE). Each value is a map with
     * exactly one entry. It starts empty and is returned as is by getExtras.
     */
    private Map<String, Map<String, BigDecimal>> extras = new HashMap<>();
    private int numero;
    private String filial;

    public RegistroInventario(int numero, String filial) {
        this.numero = numero;
        this.filial = filial;
    }

    public String getCodprod() {
        return codprod;
    }

    public void setCodprod(String codprod) {
        this.codprod = codprod;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public void setCodigoLocal(String codigoLocal) {
        this.codigoLocal = codigoLocal;
    }

    public void setContagem(int contagem) {
        this.contagem = contagem;
    }

    public String getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(String numeroLote) {
        this.numeroLote = numeroLote;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public void setDataValidade(Date data) {
        // Keeps only the day, as yyyy-MM-dd, computed in the device's default time zone; the
        // String overload stores its argument unchanged and unchecked.
        this.dataValidade = new SimpleDateFormat("yyyy-MM-dd").format(data);
    }

    public void setDataValidade(String data) {
        this.dataValidade = data;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Map<String, Map<String, BigDecimal>> getExtras() {
        return extras;
    }

    public void addLote(String lote, BigDecimal quantidade) {
        // put replaces any earlier lot, so only the last lot and quantity are kept. The
        // singletonMap cannot be modified through getExtras.
        extras.put("LOTE", Collections.singletonMap(lote, quantidade));
    }

    public void addPesoVariavel(BigDecimal peso) {
        // Stored under TIPO_UNIDADE with the inner key "UN"; a second call replaces the weight,
        // and the LOTE entry is not affected.
        extras.put(TIPO_UNIDADE, Collections.singletonMap("UN", peso));
    }
}
