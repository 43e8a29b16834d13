/*
 * Conference status of a receiving order; Recebimento reads a missing status as PENDENTE.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento;

public enum Situacao {
    PENDENTE,
    COM_DIVERGENCIA,
    SEM_DIVERGENCIA
}
