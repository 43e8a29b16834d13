/*
 * Item lookups against the item REST client. Most methods block on execute(), check the HTTP
 * status with Validate and return the response body, and they turn I/O errors into a
 * RuntimeException with a fixed connection message. The search methods also rewrap every other
 * exception, so callers see a RuntimeException, while the detail methods let the status
 * IllegalArgumentException through unchanged. The two packaging lookups instead enqueue the call
 * and report through the supplied callback.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.DadosOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.DadosItem;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.ItemClient;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class ItemService {

    private static ItemService instance;

    private final ItemClient itemClient;

    public ItemService() {
        this.itemClient = ClientBuilder.create(ItemClient.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public DadosItem detalhe(String id, String idEstoque) {
        try {
            NetUtils.inMainThread();
            Response<DadosItem> response = itemClient.detalheItem(id, idEstoque).execute();
            // The error message is computed even when the response succeeded; a failed status
            // raises IllegalArgumentException, which is not caught here and reaches the caller as
            // is.
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (IOException e) {
            // Only I/O failures are translated, and the original exception is not kept as the
            // cause.
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public DadosItem detalhe(long id) {
        try {
            NetUtils.inMainThread();
            Response<DadosItem> response = itemClient.detalheItem(id).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        }
    }

    public List<Item> buscar(DadosOperacao dadosOperacao) {
        try {
            NetUtils.inMainThread();
            // Used by AbstractService.getItem, which then requires the list to hold exactly one
            // item.
            Response<List<Item>> response = itemClient.buscar(dadosOperacao.parametros()).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        } catch (Exception e) {
            // A failed status check ends here too, so its message survives but the type becomes
            // RuntimeException and the cause is dropped.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Blocking search for the products of a basket, with the same error translation as buscar.
     */
    public List<Item> buscarProdutosCesta(String codigo, String idOperacao, String filial,
                                          long idCesta, long idProduto) {
        try {
            NetUtils.inMainThread();
            Response<List<Item>> response = itemClient.buscarProdutosCesta(codigo, idOperacao, filial,
                    idCesta, idProduto).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    public List<Item> pesquisarItem(String textoPesquisa, String filial, Operacao operacao) {
        try {
            NetUtils.inMainThread();
            // Parameters go out under the keys codigo, filial and processo; a null operacao fails
            // on getCodigo and is reported as a RuntimeException carrying the
            // NullPointerException's message.
            Map<String, String> parametros = new WeakHashMap<>();
            parametros.put("codigo", textoPesquisa);
            parametros.put("filial", filial);
            parametros.put("processo", operacao.getCodigo());

            Response<List<Item>> response = itemClient.pesquisarItem(parametros).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public void buscarEmbalagem(Map<String, String> paramentos, Callback callback) {
        // Asynchronous: the method returns at once and the raw Callback receives the result.
        itemClient.buscarEmbalagens(paramentos).enqueue(callback);
    }

    public void buscarEmbalagemVenda(Map<String, String> paramentos, Callback callback) {
        itemClient.buscarEmbalagensVenda(paramentos).enqueue(callback);
    }

}
