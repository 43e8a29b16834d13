/*
 * Contract for an order, adding customer, weight, sale type and billing state to the expedition
 * activity.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Cliente;

import java.io.Serializable;
import java.math.BigDecimal;

public interface Pedido extends AtividadeExpedicao, Serializable {

    int getQtdItens();

    BigDecimal getTotalPeso();

    Cliente getCliente();

    String getOrigemPedido();

    /**
     * Returns text rather than a flag; SeparacaoPedido answers "Sim" or "Não".
     */
    String getFilialRetira();

    boolean isFaturado();

    String getObservacao();

    TipoDeVenda getTipoVenda();
}
