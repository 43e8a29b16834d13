/*
 * Builds picking items from JSON with Gson, sets the counted quantity and checks when
 * necessitaCorte asks for a cut. A plain item is checked below and at its ordered quantity, and a
 * variable-weight item above and below the QTD_MINIMA in its extras.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.math.BigDecimal;

/**
 * The cut rule ("corte") of a picked line, on items read from JSON as the server sends them.
 */
public class ItemSeparacaoTest {

    /**
     * Gson fills the fields by their JSON keys, so the keys here have to match what ItemSeparacao
     * maps.
     */
    private static ItemSeparacao item(String json) {
        return new Gson().fromJson(json, ItemSeparacao.class);
    }

    @Test
    public void itemComumPrecisaDeCorteSomenteQuandoDivergente() {
        ItemSeparacao item = item("{\"codigo\":\"100\",\"qtdPedido\":10,\"extras\":{}}");

        item.setQtdApurada(new BigDecimal("7"));
        assertTrue(item.necessitaCorte());

        item.setQtdApurada(new BigDecimal("10.00"));
        // 10.00 against qtdPedido 10 must give no cut, so the check has to ignore BigDecimal
        // scale.
        assertFalse(item.necessitaCorte());
    }

    @Test
    public void pesoVariavelPrecisaDeCorteSomenteAbaixoDoMinimo() {
        ItemSeparacao item = item("{\"codigo\":\"200\",\"qtdPedido\":10,\"pesoVariavel\":true,"
                + "\"extras\":{\"UNIDADES_FRIOS\":{\"QTD_MINIMA\":8}}}");

        item.setQtdApurada(new BigDecimal("9"));
        // 9 is short of the 10 ordered but not below QTD_MINIMA 8, so no cut.
        assertFalse(item.necessitaCorte());

        item.setQtdApurada(new BigDecimal("7.5"));
        assertTrue(item.necessitaCorte());
    }
}
