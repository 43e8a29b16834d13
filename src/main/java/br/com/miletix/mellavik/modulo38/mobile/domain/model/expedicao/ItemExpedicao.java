/*
 * Contract for an item in separation or conferencing, covering identity, package, lot and serial
 * flags, and quantities.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public interface ItemExpedicao extends Serializable {

    String getCodigo();

    String getCodigoFabricaItem();

    String getDescricao();

    String getEmbalagem();

    BigDecimal getMultiplo();

    boolean isInduzLote();

    boolean isDivergente();

    boolean isControlaLote();

    boolean isPesoVariavel();

    boolean isControlaSerie();

    BigDecimal getQtdApurarTotal();

    String getEmbalagemVenda();

    /**
     * Nested maps keyed by strings down to BigDecimal values.
     */
    Map<String, Map<String, BigDecimal>> getExtras();

    BigDecimal getFatorConversao();

    /**
     * Together with setQtdApurada, the only setters in this contract; all other members are
     * read-only.
     */
    void setFatorConversao(BigDecimal fatorConversao);

    BigDecimal getQtdApurada();

    void setQtdApurada(BigDecimal qtdApurada);

    String descricao();

    boolean isApurado();

    boolean possuiQuantidadeApuradaSuperior();

    boolean possuiQuantidadeApuradaInferior();

    boolean possuiDepuracao();

    boolean isFracionado();

    /**
     * Induced lots mapped from lot to quantity.
     */
    Map<String, BigDecimal> lotesInduzidos();

    boolean isPossuiLoteInduzido();

    boolean isChecarMultiploVendaBonificada();

}
