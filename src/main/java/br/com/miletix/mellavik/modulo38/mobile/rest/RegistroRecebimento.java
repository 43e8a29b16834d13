/*
 * Carries one receiving entry for a receipt and branch: product code, validity date, normal and
 * damaged quantities, and an extras map whose categories hold lots, serials, damaged serials,
 * packaging, reasons, original lots and variable weight. setItemRecebimento seeds the code,
 * validity and lot from the received item. After that, the add methods replace whole categories,
 * and addSeries and addSeriesAvariadas also set the matching quantity to the list size. The clear
 * methods differ in scope: limparExtras and limparSeriesELotes leave the quantities untouched,
 * while resetExtras also zeroes them.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;

public class RegistroRecebimento {
    private static final String EMBALAGEM_RECONFERENCIA = "EMBALAGEM_RECONFERENCIA";
    private static final String EMBALAGEM_SELECIONADA = "EMBALAGEM_SELECIONADA";
    private static final String LOTE = "LOTE";
    private static final String LOTE_ORIGINAL = "LOTE_ORIGINAL";
    private static final String MOTIVOS = "MOTIVOS";
    private static final String SERIE = "SERIES";
    private static final String SERIE_AVARIA = "SERIES_AVARIADAS";
    private static final String TIPO_UNIDADE = "UNIDADES_FRIOS";
    /**
     * Kept as year-month-day text rather than as a Date, because setDataValidade formats the date
     * when it is set.
     */
    private String dataValidade;
    private BigDecimal quantidade;
    private BigDecimal quantidadeAvariada;
    private String filial;
    private String codprod;
    private long recebimento;
    private Map<String, Map<String, BigDecimal>> extras = new HashMap<>();
    /**
     * transient, so serializers that honor the modifier skip it; the values copied from it in
     * setItemRecebimento stay in regular fields.
     */
    private transient ItemRecebimento itemRecebimento;
    private Item item;

    public RegistroRecebimento(long recebimento, String filial) {
        this.filial = filial;
        this.recebimento = recebimento;
    }

    /**
     * itemRecebimento must not be null. A null or blank validity leaves dataValidade as it was;
     * otherwise the text must match day/month/year exactly, and a parse failure is rethrown
     * unchecked as RuntimeException.
     */
    public void setItemRecebimento(ItemRecebimento itemRecebimento) {
        this.itemRecebimento = itemRecebimento;
        codprod = itemRecebimento.getCodigo();
        if (itemRecebimento.getDataValidade() != null && !itemRecebimento.getDataValidade().equals("")) {
            try {
                setDataValidade(DateUtils.parseDateStrictly(itemRecebimento.getDataValidade(), "dd/MM/yyyy"));
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        // The received lot is stored with quantity ZERO and replaces any lot map already held.
        if (itemRecebimento.getLote() != null) {
            addLote(itemRecebimento.getLote(), BigDecimal.ZERO);
        }
    }

    public ItemRecebimento getItemRecebimento() {
        return itemRecebimento;
    }

    /**
     * Returns a new list on each call, so callers can change it without touching extras.
     */
    public List<String> getSeries() {
        if (extras.containsKey(SERIE)) {
            return new ArrayList<>(extras.get(SERIE).keySet());
        }
        return new ArrayList<>();
    }

    public List<String> getSeriesAvariadas() {
        if (extras.containsKey(SERIE_AVARIA)) {
            return new ArrayList<>(extras.get(SERIE_AVARIA).keySet());
        }
        return new ArrayList<>();
    }

    public BigDecimal getQtdSeriesAvariadas() {
        BigDecimal qtd = BigDecimal.valueOf(getSeriesAvariadas().size());
        if (hasSeriesAvariadas()) {
            return qtd;
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Counts normal plus damaged serials: three normal and two damaged give 5. With neither
     * category stored, the result is ZERO.
     */
    public BigDecimal getQtdSeries() {
        BigDecimal qtd = BigDecimal.valueOf(getSeries().size());
        BigDecimal qtdAvariadas = BigDecimal.valueOf(getSeriesAvariadas().size());
        if (!hasSeries() && !hasSeriesAvariadas()) {
            return BigDecimal.ZERO;
        } else {
            return qtd.add(qtdAvariadas);
        }
    }

    public void limparExtras() {
        extras.clear();
    }

    /**
     * The quantities set by addSeries and addSeriesAvariadas remain after this call, so callers
     * must reset them separately.
     */
    public void limparSeriesELotes() {
        extras.remove(SERIE);
        extras.remove(SERIE_AVARIA);
        extras.remove(LOTE);
    }

    public void limparEmbalagemSelecionada() {
        extras.remove(EMBALAGEM_SELECIONADA);
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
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

    public long getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(long recebimento) {
        this.recebimento = recebimento;
    }

    public String getDataValidade() {
        return dataValidade;
    }

    public void setDataValidade(Date data) {
        this.dataValidade = new SimpleDateFormat("yyyy-MM-dd").format(data);
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getQuantidadeAvariada() {
        return quantidadeAvariada;
    }

    public void setQuantidadeAvariada(BigDecimal quantidadeAvariada) {
        this.quantidadeAvariada = quantidadeAvariada;
    }

    public void addLotes(Map<String, BigDecimal> lotes) {
        extras.put(LOTE, lotes);
    }

    public void addLote(String lote, BigDecimal quantidade) {
        extras.put(LOTE, Collections.singletonMap(lote, quantidade));
    }

    /**
     * Replaces the map instead of clearing it and also zeroes both quantities, unlike
     * limparExtras.
     */
    public void resetExtras() {
        extras = new HashMap<>(1);
        setQuantidade(BigDecimal.ZERO);
        setQuantidadeAvariada(BigDecimal.ZERO);
    }

    public void addEmbalagemSelecionada(String embalagem) {
        // Only the first character of the packaging text is kept as the key, so a value starting
        // with C is stored as C with quantity 1. An empty string throws
        // StringIndexOutOfBoundsException.
        extras.put(EMBALAGEM_SELECIONADA, Collections.singletonMap(embalagem.substring(0, 1), BigDecimal.ONE));
    }

    public void addEmbalagemReconferencia(String embalagem) {
        extras.put(EMBALAGEM_RECONFERENCIA, Collections.singletonMap(embalagem.substring(0, 1), BigDecimal.ONE));
    }

    public void addMotivo(BigDecimal valor) {
        extras.put(MOTIVOS, Collections.singletonMap("MOTIVO", valor));
    }

    public void addLoteDesdobramento(List<String> lotes) {
        // Each original lot maps to 1 under its own category, kept apart from the lots set by
        // addLote and addLotes.
        Map<String, BigDecimal> lotesOriginais = Stream.of(lotes).collect(Collectors.toMap(lote -> lote, lote -> BigDecimal.ONE));
        extras.put(LOTE_ORIGINAL, lotesOriginais);
    }

    public boolean hasLotesDesdobramento() {
        return extras.get(LOTE_ORIGINAL) != null && !extras.get(LOTE_ORIGINAL).isEmpty();
    }

    public void addSeries(List<String> series) {
        Map<String, BigDecimal> mapa = Stream.of(series).collect(Collectors.toMap(serie -> serie, serie -> BigDecimal.ONE));
        // quantidade is taken from the list size, so four serials set it to 4. An empty list sets
        // it to ZERO and stores an empty category, which hasSeries reports as absent.
        setQuantidade(BigDecimal.valueOf(series.size()));
        extras.remove(SERIE);
        extras.put(SERIE, mapa);
    }

    public void addSeriesAvariadas(List<String> series) {
        Map<String, BigDecimal> mapa = Stream.of(series).collect(Collectors.toMap(serie -> serie, serie -> BigDecimal.ONE));
        setQuantidadeAvariada(BigDecimal.valueOf(series.size()));
        extras.remove(SERIE_AVARIA);
        extras.put(SERIE_AVARIA, mapa);
    }

    /**
     * Adiciona o peso lido pelo usuário quando o produto apresenta pesagem
     * variável.
     */
    public void addPesoVariavel(BigDecimal peso) {
        extras.put(TIPO_UNIDADE, Collections.singletonMap("UN", peso));
    }

    public boolean hasLotes() {
        return extras.get(LOTE) != null && !extras.get(LOTE).isEmpty();
    }

    public boolean hasSeries() {
        return extras.get(SERIE) != null && !extras.get(SERIE).isEmpty();
    }

    public boolean hasSeriesAvariadas() {
        return extras.get(SERIE_AVARIA) != null && !extras.get(SERIE_AVARIA).isEmpty();
    }

    public boolean hasEmbalagemSelecionada() {
        return extras.get(EMBALAGEM_SELECIONADA) != null && !extras.get(EMBALAGEM_SELECIONADA).isEmpty();
    }

    public boolean hasMotivos() {
        return extras.get(MOTIVOS) != null && !extras.get(MOTIVOS).isEmpty();
    }

    /**
     * Normal series are searched first. Damaged series are checked when the serial is not among
     * the normal ones.
     */
    public boolean hasSerieInformada(String serie) {
        // The has checks first confirm that the category exists and is non-empty, so the get that
        // follows never yields null here.
        if (hasSeries() && extras.get(SERIE).containsKey(serie)) {
            return true;
        } else if (hasSeriesAvariadas()) {
            return extras.get(SERIE_AVARIA).containsKey(serie);
        } else {
            return false;
        }
    }
}
