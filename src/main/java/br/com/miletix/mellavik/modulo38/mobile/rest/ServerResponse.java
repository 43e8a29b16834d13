package br.com.miletix.mellavik.modulo38.mobile.rest;

import java.math.BigDecimal;

/**
 * Body of the registration answers: the new verified total and an optional message.
 */
public class ServerResponse {

    private BigDecimal quantidade;
    private String mensagem;

    public BigDecimal getQuantidade() {
        return quantidade;
    }

}
