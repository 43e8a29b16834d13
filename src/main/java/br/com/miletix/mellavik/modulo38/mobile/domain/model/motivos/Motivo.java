/*
 * Reason with a numeric code and a text.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos;

import java.io.Serializable;

public class Motivo implements Serializable {
    private int codigoDev;
    private String motivo;

    public int getCodigoDev() {
        return codigoDev;
    }

    public String getMotivo() {
        return motivo;
    }
}
