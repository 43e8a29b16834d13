/*
 * Reason categories: recalculation or damage.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos;

public enum TipoMotivo {
    RECALCULO,
    AVARIA
}
