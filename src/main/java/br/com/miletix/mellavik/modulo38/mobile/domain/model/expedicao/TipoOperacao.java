/*
 * Expedition operation types: separation or conferencing.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao;

public enum TipoOperacao {
    SEPARACAO,
    CONFERENCIA
}
