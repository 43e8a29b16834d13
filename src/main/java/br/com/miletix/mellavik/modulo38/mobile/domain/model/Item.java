/*
 * Holds one product line item: code, description, conversion factor, an optional explicit quantity
 * and a string map of extras from which batch, serial, supplier, expiry, sale packaging, quantity
 * and weight are read. Basket logic compares the numeric part of the item code with that of
 * produtoCesta to tell a raw material from the finished basket product. Parceling carries only
 * codigo, descricao and fatorConversao, written and read in that order, so every other field comes
 * back at its default after a parcel round trip.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.ItemInventario;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public final class Item implements Parcelable, Serializable {

    private static final String TAG = "Item";
    private String codigo;
    private String descricao;
    private BigDecimal fatorConversao;
    private static final long serialVersionUID = 8364554138131219272L;
    private BigDecimal quantidade;
    private boolean usaCodigoCaixa;
    /**
     * Keyed by the constants below; the has methods test key presence, so a key stored with a null
     * value, for example through setLote(null), still counts as present while its getter returns
     * null.
     */
    private HashMap<String, String> extras = new HashMap<>();
    private String codigoEmbalagem;
    private String origem;
    private String produtoCesta;
    private String codigoFabrica;

    private static final String LOTE = "LOTE";
    private static final String SERIE = "SERIE";
    private static final String FORNECEDOR = "FORNECEDOR";
    private static final String DATA_VALIDADE = "DATA_VALIDADE";
    private static final String EMBALAGEM_VENDA = "CODIGO_EMBALAGEM";
    private static final String QUANTIDADE = "QUANTIDADE";
    private static final String PESO = "PESO";

    public Item(String codigo, String descricao, BigDecimal fatorConversao) {
        this.fatorConversao = fatorConversao;
        this.descricao = descricao;
        this.codigo = codigo;
        this.codigoFabrica = this.getCodigoFabrica();
        this.produtoCesta = this.getProdutoCesta();
    }

    public Item(String codigo, String descricao, BigDecimal fatorConversao, Boolean usaCodigoCaixa) {
        this.fatorConversao = fatorConversao;
        this.descricao = descricao;
        this.codigo = codigo;
        this.usaCodigoCaixa = usaCodigoCaixa;
        this.codigoFabrica = this.getCodigoFabrica();
        this.produtoCesta = this.getProdutoCesta();
    }

    /**
     * Resolution order: the value given to setQuantidade wins, then the QUANTIDADE extra parsed as
     * a BigDecimal, then zero; a non-numeric extra makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public BigDecimal getQuantidade() {
        if (this.quantidade != null)
            return this.quantidade;

        if (this.extras != null && this.extras.get(QUANTIDADE) != null)
            return new BigDecimal(this.extras.get(QUANTIDADE));

        return BigDecimal.ZERO;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public String getLote() {
        return this.extras.get(LOTE);
    }

    public void setLote(String lote) {
        this.extras.put(LOTE, lote);
    }

    public void setData(String data) {
        this.extras.put(DATA_VALIDADE, data);
    }

    public String getPeso() {
        return this.extras.get(PESO);
    }

    public boolean hasSerie() {
        return this.extras.containsKey(SERIE);
    }

    public boolean hasLote() {
        return this.extras.containsKey(LOTE);
    }

    public String getSerie() {
        return this.extras.get(SERIE);
    }

    public String getFornecedor() {
        return this.extras.get(FORNECEDOR);
    }

    public boolean hasEmbalagemVenda() {
        return this.extras.containsKey(EMBALAGEM_VENDA);
    }

    public String getEmbalagemVenda() {
        return extras.get(EMBALAGEM_VENDA);
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public boolean isUsaCodigoCaixa() {
        return this.usaCodigoCaixa;
    }

    public void setUsaCodigoCaixa(boolean usaCodigoCaixa) {
        this.usaCodigoCaixa = usaCodigoCaixa;
    }

    public String getProdutoCesta() {
        return produtoCesta;
    }

    /**
     * Numeric part of produtoCesta as read by extrairValor, so 0 when it is null, empty or has no
     * digits.
     */
    public int getProdutoCestaNumero() {
        return extrairValor(produtoCesta);
    }

    public void setProdutoCesta(String produtoCesta) {
        this.produtoCesta = produtoCesta;
    }

    public boolean possuiProdutoCesta() {
        return this.produtoCesta != null && !this.produtoCesta.trim().isEmpty();
    }

    /**
     * True only when a basket product is set, the code is non-null and the numeric parts differ;
     * for those same inputs isProdutoAcabadoCesta returns the opposite, and both return false when
     * there is no basket product or no code.
     */
    public boolean isMateriaPrima() {
        if (this.possuiProdutoCesta() && this.codigo != null) {
            return !Objects.equals(extrairValor(this.codigo), extrairValor(this.produtoCesta));
        } else {
            return false;
        }
    }

    public boolean isProdutoAcabadoCesta() {
        if (this.possuiProdutoCesta() && this.codigo != null) {
            return Objects.equals(extrairValor(this.codigo), extrairValor(this.produtoCesta));
        } else {
            return false;
        }
    }

    /**
     * Keeps only the digits before the first hyphen, or of the whole string when there is none:
     * "12A-34" gives "12A", then 12, and "AB" gives 0. More digits than an int can hold make
     * Integer.parseInt throw NumberFormatException.
     */
    private static int extrairValor(String codigo) {
        if (codigo == null || codigo.isEmpty()) {
            return 0;
        }

        String valor;
        // Se o código contiver hífen, pegue apenas os dígitos do valor antes do hífen
        if (codigo.contains("-")) {
            String numero = codigo.substring(0, codigo.indexOf("-"));
            // Remova qualquer caractere que não seja número
            valor = numero.replaceAll("\\D", "");
        } else {
            // Se não houver hífen, apenas remova os caracteres não numéricos
            valor = codigo.replaceAll("\\D", "");
        }

        // Se não houver números, retorne 0
        if (valor.isEmpty()) {
            return 0;
        }

        // Converte a string para um inteiro
        return Integer.parseInt(valor);
    }

    /**
     * Converts the stored expiry from hyphenated year-month-day to day/month/year with slashes;
     * returns null when no expiry is stored or the text fails to parse, logging the parse message
     * at debug level.
     */
    public String getValidade() {
        String formatDateNow = "dd/MM/yyyy";
        String formatDateLote = "yyyy-MM-dd";
        if (this.extras.containsKey(DATA_VALIDADE)) {
            try {
                // The pt-BR locale applies to this call only.
                Locale localeBr = new Locale("pt", "BR");
                SimpleDateFormat inputFormat = new SimpleDateFormat(formatDateLote, localeBr);
                SimpleDateFormat outputFormat = new SimpleDateFormat(formatDateNow, localeBr);
                Date date = inputFormat.parse(this.extras.get(DATA_VALIDADE));
                return outputFormat.format(date);
            } catch (ParseException e) {
                Log.d(TAG, e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    public String getCodigoEmbalagem() {
        return codigoEmbalagem;
    }

    public String getCodigoFabrica() {
        return codigoFabrica;
    }

    public void setCodigoEmbalagem(String codigoEmbalagem) {
        this.codigoEmbalagem = codigoEmbalagem;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public BigDecimal getFatorConversao() {
        return this.fatorConversao;
    }

    /**
     * Display label joining code and description with " - "; a null part prints as "null" through
     * String.format.
     */
    public String descricao() {
        return String.format("%s - %s", getCodigo(), getDescricao());
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; a parcel from writeToParcel
     * always carries a numeric factor text, since a null factor is replaced by zero before
     * writing.
     */
    protected Item(Parcel in) {
        this.codigo = in.readString();
        this.descricao = in.readString();
        this.fatorConversao = new BigDecimal(in.readString());
    }

    /**
     * With a single argument, StringUtils.isNoneBlank is true only when the weight extra is
     * non-null and holds at least one non-whitespace character.
     */
    public boolean hasPeso() {
        return StringUtils.isNoneBlank(this.getPeso());
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codigo);
        dest.writeString(this.descricao);
        // Writing has a side effect: a null conversion factor becomes zero on this object, not
        // only in the parcel.
        if (this.fatorConversao == null) {
            this.fatorConversao = BigDecimal.ZERO;
        }
        dest.writeString(this.fatorConversao.toString());
    }

    /**
     * Matches by code alone; codigo must be non-null or equals throws NullPointerException.
     */
    public boolean isEquals(ItemExpedicao itemExpedicao) {
        return this.codigo.equals(itemExpedicao.getCodigo());
    }

    public boolean isEquals(ItemInventario itemInventario) {
        return this.codigo.equals(itemInventario.getCodigo());
    }
}
