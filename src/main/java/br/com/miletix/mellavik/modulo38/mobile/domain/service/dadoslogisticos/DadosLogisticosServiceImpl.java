/*
 * Thin asynchronous layer over the REST client for logistics product data. Each method starts one
 * request and hands the given callback to the call's enqueue, then returns at once, so results and
 * errors reach the caller only through that callback.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.dadoslogisticos;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Produto;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.DadosLogisticosClient;

import java.util.List;

public final class DadosLogisticosServiceImpl implements DadosLogisticosService {

    private final DadosLogisticosClient client = ClientBuilder.create(DadosLogisticosClient.class);

    @Override
    public void buscar(String codigo, String filial, Callback<Produto> callback) {
        // The REST method takes the branch first and the code second, the reverse of this method's
        // parameter order.
        client.buscarProduto(filial, codigo).enqueue(callback);
    }

    @Override
    public void buscarFiliais(Callback<List<Filial>> callback) {
        client.buscarFiliais().enqueue(callback);
    }

    @Override
    public void salvar(Produto produto, Callback<Void> callback) {
        client.salvarProduto(produto).enqueue(callback);
    }

}
