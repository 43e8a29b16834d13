/*
 * Operation types whose code is the constant's own name.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

public enum Operacao {

    SEPARACAO,
    CONFERENCIA,
    RECEBIMENTO,
    INVENTARIO,
    AUDITORIA;

    /**
     * Renaming a constant changes the code it reports.
     */
    public String getCodigo() {
        return name();
    }

}
