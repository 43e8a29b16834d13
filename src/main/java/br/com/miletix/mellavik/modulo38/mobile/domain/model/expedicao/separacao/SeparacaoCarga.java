/*
 * Load-level separation that holds the load's items, its header data and the positions of its
 * orders, and inherits the item queries from AbstractSeparacao. It adds navigation by location:
 * modulos lists, for items not yet apurado, each module with the streets it still needs, and
 * paraSeparar narrows pending items to one module and street. isFaturado checks the order
 * positions for Posicao.F.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Carga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Posicao;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SeparacaoCarga extends AbstractSeparacao implements Carga {
    private long numero;
    private String destino;
    /**
     * Starts empty so the streams never see null unless setItens is given null; getItens hands out
     * this same list.
     */
    private List<ItemSeparacao> itens = new ArrayList<>();
    /**
     * Order positions consulted only by isFaturado.
     */
    private List<Posicao> posicoesPedidos = new ArrayList<>();
    private int qtdItens;
    private BigDecimal pesoTotal;
    private boolean cargaRua;
    private TipoSeparacao tipoSeparacao;
    private String placa;
    private String veiculo;

    @Override
    public String getPlaca() {
        return placa;
    }

    @Override
    public int getQtdItens() {
        return qtdItens;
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
    public BigDecimal getPesoTotal() {
        return pesoTotal;
    }

    @Override
    public long getNumero() {
        return numero;
    }

    @Override
    public boolean isCargaRua() {
        return cargaRua;
    }

    public void setCargaRua(boolean cargaRua) {
        this.cargaRua = cargaRua;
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
    public boolean isFaturado() {
        // True when any order position is F; an empty list gives false.
        return posicoesPedidos.contains(Posicao.F);
    }

    public Map<Integer, Set<Integer>> modulos() {
        // Pending items at (1,2), (1,3), (1,2) and (2,5) give {1: {2, 3}, 2: {5}}; repeated
        // streets collapse in the set and apurado items are skipped.
        Map<Integer, Set<Integer>> map = new HashMap<>();
        Stream.of(itens)
                .filter(item -> !item.isApurado())
                .map(ItemSeparacao::getEndereco)
                .forEach(endereco -> {
                    if (map.containsKey(endereco.getModulo())) {
                        map.get(endereco.getModulo()).add(endereco.getRua());
                    } else {
                        Set<Integer> ruas = new HashSet<>();
                        ruas.add(endereco.getRua());
                        map.put(endereco.getModulo(), ruas);
                    }
                });
        return map;
    }

    /**
     * Meant to be fed a module and street taken from modulos; a pair with no pending items returns
     * an empty list.
     */
    public List<ItemSeparacao> paraSeparar(int moduloSelecionado, int ruaSelecionada) {
        return Stream.of(itens)
                .filter(item -> !item.isApurado())
                .filter(item -> item.getEndereco().getModulo() == moduloSelecionado)
                .filter(item -> item.getEndereco().getRua() == ruaSelecionada)
                .collect(Collectors.toList());
    }
}
