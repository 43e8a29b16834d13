/*
 * Carries a list of available serial numbers and a controlled quantity that reads as one while it
 * has never been set.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SeriesDisponiveis {

    private BigDecimal qtdControlada;
    private List<String> series = new ArrayList<String>();

    public BigDecimal getQtdControlada() {
        if(qtdControlada != null){
            return qtdControlada;
        }

        return BigDecimal.ONE;
    }

    public List<String> getSeries() {
        return series;
    }
}
