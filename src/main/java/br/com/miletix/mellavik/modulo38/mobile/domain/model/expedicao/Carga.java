/*
 * Read-only contract for a load, implemented by ConferenciaCarga.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao;

import java.io.Serializable;
import java.math.BigDecimal;

public interface Carga extends Serializable {

    long getNumero();

    int getQtdItens();

    BigDecimal getPesoTotal();

    String getDestino();

    String getVeiculo();

    String getPlaca();
}
