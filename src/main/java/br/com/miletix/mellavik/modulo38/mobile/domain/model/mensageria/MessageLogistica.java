/*
 * Expedition message with order, user, product and action; it has a setter for every field.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoAcao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Message published by the server on the expedition topic when another operator acts on a
 * document.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageLogistica {

    /**
     * Primitive fields read as 0 when the payload lacks them.
     */
    private long pedido;
    private int usuario;
    private long produto;
    /**
     * Null when the payload carries no action.
     */
    private TipoAcao tipoAcao;

    public long getPedido() {
        return pedido;
    }

    public void setPedido(long pedido) {
        this.pedido = pedido;
    }

    public int getUsuario() {
        return usuario;
    }

    public void setUsuario(int usuario) {
        this.usuario = usuario;
    }

    public long getProduto() {
        return produto;
    }

    public void setProduto(long produto) {
        this.produto = produto;
    }

    public TipoAcao getTipoAcao() {
        return tipoAcao;
    }

    public void setTipoAcao(TipoAcao tipoAcao) {
        this.tipoAcao = tipoAcao;
    }

}
