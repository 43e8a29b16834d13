/*
 * Holds one receiving order as the server sends it, with its header data, its status and its item
 * list, and reconfers every item line that matches a received item. The only setter is for the
 * blind-check flag; every other field is read-only from outside. Reads of a null status or a null
 * item list are replaced, so callers never get null for either.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento;

import com.annimon.stream.Stream;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Recebimento implements Serializable {

    private static final long serialVersionUID = 2871659137520453921L;

    private long numero;
    private String operacao;
    private String placa;
    private String transportadora;
    private BigDecimal peso;
    private BigDecimal volume;
    private int qtditens;
    private String tipoEmbalagemPedido;
    private Situacao situacao;
    private boolean conferenciaCegaBonus;
    private List<ItemRecebimento> itens = new ArrayList<>();

    public long getNumero() {
        return numero;
    }

    public String getOperacao() {
        return operacao;
    }

    public String getPlaca() {
        return placa;
    }

    public String getTransportadora() {
        return transportadora;
    }

    public BigDecimal getPeso() {
        return peso;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public int getQtditens() {
        return qtditens;
    }

    public String getTipoEmbalagemPedido() {
        return tipoEmbalagemPedido;
    }

    /**
     * While the field is null this returns PENDENTE, so an order without a status reads as
     * pending; the field itself stays null.
     */
    public Situacao situacao() {
        return situacao != null ? situacao : Situacao.PENDENTE;
    }

    public boolean isConferenciaCegaBonus() {
        return conferenciaCegaBonus;
    }

    public void setConferenciaCegaBonus(boolean conferenciaCegaBonus) {
        this.conferenciaCegaBonus = conferenciaCegaBonus;
    }

    public List<ItemRecebimento> getItens() {
        // A null list is replaced by a new empty list that is stored in the field, so items a
        // caller adds to the returned list stay in this order.
        if (itens == null) {
            itens = new ArrayList<>();
        }
        return itens;
    }

    /**
     * Calls reconferir on each item with the same code as the received item; items with a null
     * code never match. If the received item has no packaging type, any packaging matches;
     * otherwise it must be equal. Example: received code X with no packaging reconfers both the
     * UNIDADE and the CAIXA lines of X.
     */
    public void reconferir(ItemRecebimento itemRecebido) {
        Stream.of(getItens())
                .filter(item -> item.getCodigo() != null && item.getCodigo().equals(itemRecebido.getCodigo()))
                .filter(item -> itemRecebido.getTipoEmbalagemPedido() == null
                        || itemRecebido.getTipoEmbalagemPedido().equals(item.getTipoEmbalagemPedido()))
                .forEach(ItemRecebimento::reconferir);
    }
}
