/*
 * Order type in the conference package with the same fields and behaviour as ConferenciaPedido: it
 * extends AbstractConferencia and implements the expedition Pedido contract. Its item list drives
 * the inherited conference queries, and posicaoPedido alone sets the blocked-or-pending and
 * invoiced answers.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Cliente;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Posicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoDeVenda;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class Pedido extends AbstractConferencia implements br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Pedido {

    /**
     * Kept separately from itens, so it can disagree with the list size.
     */
    private int qtdItens;
    private BigDecimal totalPeso;
    private Cliente cliente;
    private boolean filialRetira;
    private String origemPedido;
    /**
     * B or P yields isBloqueadoOuPendente and F yields isFaturado, while null yields neither.
     */
    private Posicao posicaoPedido;
    private String observacao;
    private TipoDeVenda tipoVenda;

    /**
     * Non-null from construction, so the inherited streams never see a null list unless setItens
     * passes one.
     */
    private List<AbstractItemConferencia> itens = new ArrayList<>();

    @Override
    public List<AbstractItemConferencia> getItens() {
        return itens;
    }

    @Override
    public int getQtdItens() {
        return qtdItens;
    }

    @Override
    public Cliente getCliente() {
        return cliente;
    }

    @Override
    public String getOrigemPedido() {
        return origemPedido;
    }

    @Override
    public BigDecimal getTotalPeso() {
        return totalPeso;
    }

    @Override
    public String getFilialRetira() {
        // Converted to "Sim" or "Não" text for display.
        return filialRetira ? "Sim" : "Não";
    }

    @Override
    public boolean isBloqueadoOuPendente() {
        return Posicao.B.equals(posicaoPedido) || Posicao.P.equals(posicaoPedido);
    }

    @Override
    public boolean isFaturado() {
        return Posicao.F.equals(posicaoPedido);
    }

    @Override
    public void setItens(List<AbstractItemConferencia> itens) {
        this.itens = itens;
    }

    @Override
    public String getObservacao() {
        return observacao;
    }

    @Override
    public TipoDeVenda getTipoVenda() {
        return tipoVenda;
    }

    @Override
    public String toString() {
        // Only numero appears in the text.
        return new ToStringBuilder(this)
                .append("numero", getNumero())
                .toString();
    }
}
