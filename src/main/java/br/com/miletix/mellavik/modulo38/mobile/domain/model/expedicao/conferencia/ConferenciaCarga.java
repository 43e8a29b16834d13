/*
 * Load under conferencing that derives its billing and blocked states from the positions of its
 * orders. It keeps the items, summary figures and a list of order positions. isFaturado and
 * isBloqueadoOuPendente each scan that list for specific Posicao values.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Carga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Posicao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class ConferenciaCarga extends AbstractConferencia implements Carga {

    private String destino;
    private String veiculo;
    private String placa;
    private int qtdItens;
    /**
     * Starts at zero, so getPesoTotal is not null unless the field is replaced.
     */
    private BigDecimal pesoTotal = BigDecimal.ZERO;
    private List<Posicao> posicoesPedidos = new ArrayList<>();
    private List<AbstractItemConferencia> itens = new ArrayList<>();

    @Override
    public List<AbstractItemConferencia> getItens() {
        return itens;
    }

    @Override
    public void setItens(List<AbstractItemConferencia> itens) {
        this.itens = itens;
    }

    @Override
    public String getDestino() {
        return destino;
    }

    @Override
    public String getVeiculo() {
        return veiculo;
    }

    @Override
    public String getPlaca() {
        return placa;
    }

    @Override
    public int getQtdItens() {
        return qtdItens;
    }

    @Override
    public BigDecimal getPesoTotal() {
        return pesoTotal;
    }

    @Override
    public boolean isFaturado() {
        // True if any order is in position F; for example, [L, F] gives true. A null or empty list
        // gives false.
        return posicoesPedidos != null && posicoesPedidos.contains(Posicao.F);
    }

    @Override
    public boolean isBloqueadoOuPendente() {
        // True if any order is B or P. A list such as [L, F] gives false, so one load can be
        // billed without being blocked.
        return posicoesPedidos != null
                && (posicoesPedidos.contains(Posicao.B) || posicoesPedidos.contains(Posicao.P));
    }

    @Override
    public String toString() {
        // Prints only the number, taken from getNumero.
        return new ToStringBuilder(this)
                .append("numero", getNumero())
                .toString();
    }
}
