/*
 * Asynchronous operations on logistics data: find a product by code in a branch, list the branches
 * and save a product, each answering through a Callback.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.dadoslogisticos;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Produto;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;

import java.util.List;

public interface DadosLogisticosService {

    void buscar(String codigo, String filial, Callback<Produto> callback);

    void buscarFiliais(Callback<List<Filial>> callback);

    void salvar(Produto produto, Callback<Void> callback);

}
