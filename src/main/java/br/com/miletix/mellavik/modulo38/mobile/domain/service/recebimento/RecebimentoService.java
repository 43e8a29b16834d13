/*
 * Drives the receiving (recebimento) conference against the server. Listings and lookups are sent
 * without waiting and report through callbacks. atribuir resolves a product code to an Item
 * through the inherited getItem. It then binds that Item to the matching line of the Recebimento
 * and to the RegistroRecebimento that conferir later fills with quantities and submits. reconferir
 * and cancelar call the server synchronously and throw on failure. reconferir only resets the
 * local Recebimento lines after the server accepts the cancellation.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.recebimento;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.DadosOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.AbstractService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RecebimentoClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import com.annimon.stream.Stream;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.Validate;

import retrofit2.Response;

public final class RecebimentoService extends AbstractService {

    private static RecebimentoService instance;
    private final RecebimentoClient client = ClientBuilder.create(RecebimentoClient.class);

    public void disponiveis(String filial, Callback<List<Recebimento>> callback) {
        client.disponiveis(filial).enqueue(callback);
    }

    public void buscar(long numero, String filial, Callback<Recebimento> callback) {
        client.buscar(numero, filial).enqueue(callback);
    }

    public void buscarItens(long numero, String filial, Callback<List<ItemRecebimento>> callback) {
        client.buscarItens(numero, filial).enqueue(callback);
    }

    public void buscarConferidos(long numero, String filial, Callback<List<ItemRecebimento>> callback) {
        client.buscarItensRecebidos(numero, filial).enqueue(callback);
    }

    /**
     * Builds DadosOperacao for the RECEBIMENTO operation and this receipt's number, lets getItem
     * resolve it, and then matches the result against the receipt's lines.
     */
    public ItemRecebimento atribuir(final String codprod, String filial, Recebimento recebimento, final RegistroRecebimento registro) throws IOException {
        return montaItemRecebimento(codprod, recebimento, registro, getItem(dadosOperacao(codprod, filial, recebimento)));
    }

    private DadosOperacao dadosOperacao(String codprod, String filial, Recebimento recebimento) {
        return new DadosOperacao(codprod, filial, Operacao.RECEBIMENTO, recebimento.getNumero());
    }

    /**
     * Same as the four-argument form, using the branch already stored in the registro.
     */
    public ItemRecebimento atribuir(final String codprod, final Recebimento recebimento, final RegistroRecebimento registro) throws IOException {
        return atribuir(codprod, registro.getFilial(), recebimento, registro);
    }

    public ItemRecebimento montaItemRecebimento(String codprod, Recebimento recebimento, RegistroRecebimento registro, Item item) throws RuntimeException {
        // The match is by the resolved item's code, not by codprod, so a code that resolves to an
        // item outside this receipt fails here with a RuntimeException.
        ItemRecebimento itemRecebimento = Stream.of(recebimento.getItens())
                .filter(ir -> ir.getCodigo().equals(item.getCodigo()))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("Este item não consta no recebimento"));

        // The registro keeps the code as typed next to the resolved item, and the receipt line is
        // refreshed from that item, including its conversion factor and factory code.
        registro.setCodprod(codprod);
        registro.setItem(item);
        itemRecebimento.load(item);
        itemRecebimento.setFatorConversao(item.getFatorConversao());
        itemRecebimento.setCodigoFabrica(item.getCodigoFabrica());
        return itemRecebimento;
    }

    public void conferir(ItemRecebimento recebimento, RegistroRecebimento registro, BigDecimal quantidade, BigDecimal quantidadeAvariada, Callback<Void> callback) {
        // Validation runs before the registro is touched, so a rejected pair leaves it unchanged
        // and sends nothing.
        validateQuantidades(quantidade, quantidadeAvariada);
        // For variable-weight lines the quantity is also added to the registro's weight entries
        // before it is set as the total.
        if (recebimento.isPesoVariavel()) {
            registro.addPesoVariavel(quantidade);
        }
        registro.setQuantidade(quantidade);
        registro.setQuantidadeAvariada(quantidadeAvariada);
        client.conferir(registro).enqueue(callback);
    }

    private void validateQuantidades(BigDecimal qt, BigDecimal avariada) {
        // At least one value must be strictly positive: quantity 0 with damaged 2 passes, both 0
        // fails, and quantity -1 with damaged 0 fails. A null argument throws NullPointerException
        // from compareTo.
        final boolean conferida = qt.compareTo(BigDecimal.ZERO) > 0;
        Validate.isTrue(avariada.compareTo(BigDecimal.ZERO) > 0 || conferida, "Informe a quantidade conferida ou a avariada");
    }

    public void reconferir(List<RegistroRecebimento> registros, Recebimento recebimento) {
        try {
            // The server must accept the cancellation first, so local lines are reset only when
            // the request succeeds.
            final Response<Void> response = client.cancelar(registros).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            Stream.of(registros)
                    .forEach(registro -> recebimento.reconferir(registro.getItemRecebimento()));
        } catch (final Exception ex) {
            // Network errors and non-2xx statuses are both rethrown unchecked with the original
            // message.
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    public void cancelar(Recebimento recebimento, String filial) throws Exception {
        NetUtils.inMainThread();
        // Blank, empty or null filial is rejected before any request is made.
        Validate.notBlank(filial, "Filial inválida");
        Validate.notNull(recebimento, "Recebimento inválido");
        Response<Void> response = client.cancelar(recebimento.getNumero(), filial).execute();
        // A failure status raises IllegalArgumentException with the server's error text, and the
        // caller must handle it.
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    public void destroy() {
        instance = null;
    }
}
