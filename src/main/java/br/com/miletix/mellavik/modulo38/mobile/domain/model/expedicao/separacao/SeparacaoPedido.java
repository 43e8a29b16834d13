/*
 * Order under separation that exposes the order fields through Pedido. Most members return fields
 * directly; two are derived: the pickup flag becomes text, and billing is read from the order
 * position. It is never a street load, and toString shows only the number.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Cliente;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Posicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoDeVenda;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class SeparacaoPedido extends AbstractSeparacao implements Pedido {
    private long numero;
    private int qtdItens;
    private BigDecimal totalPeso;
    private Cliente cliente;
    /**
     * Stored as a boolean but returned by getFilialRetira as "Sim" or "Não".
     */
    private boolean filialRetira;
    private String origemPedido;
    private Posicao posicaoPedido;
    private String observacao;
    private TipoDeVenda tipoVenda;
    private TipoSeparacao tipoSeparacao;
    /**
     * Starts empty; setItens may replace it with any list, including null.
     */
    private List<ItemSeparacao> itens = new ArrayList<>();

    @Override
    public long getNumero() {
        return numero;
    }

    @Override
    public int getQtdItens() {
        return qtdItens;
    }

    @Override
    public BigDecimal getTotalPeso() {
        return totalPeso;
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
    public String getFilialRetira() {
        // Maps true to "Sim" and false to "Não".
        return filialRetira ? "Sim" : "Não";
    }

    @Override
    public boolean isFaturado() {
        // Calling equals on the constant means a null position gives false instead of a
        // NullPointerException.
        return Posicao.F.equals(posicaoPedido);
    }

    @Override
    public boolean isCargaRua() {
        // A single order is never a street load.
        return false;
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
    public TipoSeparacao getTipoSeparacao() {
        return tipoSeparacao;
    }

    @Override
    public List<ItemSeparacao> getItens() {
        return itens;
    }

    @Override
    public void setItens(List<ItemSeparacao> itens) {
        this.itens = itens;
    }

    @Override
    public String toString() {
        // Prints only the number; other fields are left out.
        return new ToStringBuilder(this)
                .append("numero", numero)
                .toString();
    }
}
