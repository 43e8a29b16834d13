/*
 * Inventory counting operations backed by three REST clients: one for inventory data, one for user
 * permissions and one for mobile parameters. Most methods only enqueue one request and pass the
 * caller's callback through. existeAtribuicao is the one blocking call, and it throws instead of
 * returning a fallback. atribuir matches a scanned Item against an already loaded Inventario, then
 * fills both the matching ItemInventario and the RegistroInventario with product, branch, lot and
 * validity. conferir adds the counted quantity to a registro and sends it to the server.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.inventario;

import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametroMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.CabecalhoInventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Contagem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Inventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.ItemInventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoInventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.AbstractService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.InventarioClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.ParametroClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.PermissaoClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroInventario;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

public final class InventarioService extends AbstractService {

    private static InventarioService instance;

    private final InventarioClient client = ClientBuilder.create(InventarioClient.class);
    private final PermissaoClient permissaoClient = ClientBuilder.create(PermissaoClient.class);
    private final ParametroClient parametroClient = ClientBuilder.create(ParametroClient.class);

    public void disponiveis(String filial, Callback<List<CabecalhoInventario>> callback) {
        client.disponiveis(filial).enqueue(callback);
    }

    public void buscar(long id, String filial, Callback<Inventario> callback) {
        client.buscar(id, filial).enqueue(callback);
    }

    public void buscarItemInventario(long id, long idItem, String filial, Callback<Inventario> callback) {
        client.buscarItemInventario(id, idItem, filial).enqueue(callback);
    }

    public void locais(Callback<LinkedHashMap<String, String>> callback) {
        client.buscarLocais().enqueue(callback);
    }

    public void conferir(ItemInventario itemInventario, RegistroInventario registro, BigDecimal quantidade, Callback<Void> callback) {
        // For variable-weight items the same quantity is also passed to addPesoVariavel before it
        // is set as the registro's quantity.
        if (itemInventario.isPesoVariavel()) {
            registro.addPesoVariavel(quantidade);
        }

        registro.setQuantidade(quantidade);
        Log.i("REGISTRO", "conferir: " + new Gson().toJson(registro));
        client.contar(registro).enqueue(callback);
    }

    public void qtCasasDecimais(Callback<Integer> callback) {
        parametroClient.numeroDeCasasDecimais().enqueue(callback);
    }

    public void permissaoInformarProduto(Callback<Boolean> callback) {
        // Both permission checks call the same endpoint and differ only in the permission code
        // they send.
        permissaoClient.inventario(PermissaoInventario.INFORMAR_PRODUTO.getCodigo()).enqueue(callback);
    }

    public void permissaoDigitarQuantidadeInventarioPorCheckout(Callback<Boolean> callback) {
        permissaoClient.inventario(PermissaoInventario.DIGITAR_QUANTIDADE_INVENTARIO_POR_CHECKOUT.getCodigo()).enqueue(callback);
    }

    public void buscarPermissaoTipoInventario(String filial, Callback<ParametroMobile> callback) {
        // The parameter is requested by the enum constant's name together with the branch.
        parametroClient.parametrosMobile(ParametrosMobile.TIPO_INVENT.name(), filial).enqueue(callback);
    }

    public ItemInventario atribuir(String codprod, String filial, Inventario inventario, RegistroInventario registro, Item item) throws Exception {
        // The Item's isEquals is the match predicate for each inventory item and only the first
        // match is used. When no item matches, an exception is thrown here, so the registro is not
        // touched when the item is absent from the inventory.
        ItemInventario itemInventario = configuraItemInventariado(item, Stream.of(inventario.getItens())
                .filter(item::isEquals)
                .findFirst());
        configuraRegistro(codprod, filial, registro, item);

        // The returned object is the element from the inventario's own list, now carrying the
        // scanned item's data.
        return itemInventario;
    }

    public void buscarAtribuicoes(int codigo, Callback<Set<Contagem>> callback) {
        client.buscarcontagensAtribuidas(codigo).enqueue(callback);
    }

    public boolean existeAtribuicao(int codigo) {
        try {
            // Unlike the other methods, this call blocks on execute.
            Response<Boolean> response = client.existeAtribuicaoInventario(codigo).execute();
            if (!response.isSuccessful()) {
                // A non-success status throws with the error body text. The catch block below
                // rewraps that exception, and any other, including a null body failing to unbox,
                // in a RuntimeException with the same message.
                throw new RuntimeException(response.errorBody().string());
            }
            return response.body();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private void configuraRegistro(String codprod, String filial, RegistroInventario registro, Item item) {
        registro.setCodprod(codprod);
        registro.setFilial(filial);
        registro.setNumeroLote(item.getLote());
        registro.setDataValidade(item.getValidade());
        registro.setItem(item);
    }

    private ItemInventario configuraItemInventariado(Item item, Optional<ItemInventario> encontrado) {
        ItemInventario itemInventario = encontrado.orElseThrow(() -> new RuntimeException("Item não consta no inventário"));
        // Conversion factor, lot, code and description come from the scanned Item and overwrite
        // whatever the inventory item held.
        itemInventario.setFatorConversao(item.getFatorConversao());
        itemInventario.setNumLote(item.getLote());

        itemInventario.setCodigo(item.getCodigo());
        itemInventario.setDescricaoItem(item.getDescricao());

        return itemInventario;
    }

    @Override
    public void destroy() {
        // Clears only the static instance field; the client fields belong to the object and are
        // left as they are.
        instance = null;
    }

}
