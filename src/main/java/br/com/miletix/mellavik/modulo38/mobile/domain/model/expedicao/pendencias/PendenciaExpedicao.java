/*
 * Serializable pending expedition task: its type, number, branch and start date, all read-only.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;

import java.io.Serializable;

public final class PendenciaExpedicao implements Serializable {

    private TipoPendencia tipo;
    private long numero;
    private Filial filial;
    /**
     * The start date stays as text, as received.
     */
    private String dataInicio;

    public TipoPendencia getTipo() {
        return tipo;
    }

    public long getNumero() {
        return numero;
    }

    public Filial getFilial() {
        return filial;
    }

    public String getDataInicio() {
        return dataInicio;
    }
}
