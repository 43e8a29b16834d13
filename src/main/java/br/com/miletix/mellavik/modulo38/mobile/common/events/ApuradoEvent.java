/*
 * Applies a counted quantity taken from an HTTP response to one item of an AtividadeExpedicao.
 * execute uses its two flags to choose one of four matching rules and picks the first item of the
 * activity that matches the event's item. It writes ResponseUtils.quantidade(response) into that
 * item's qtdApurada; when nothing matches, no item changes.
 */
package br.com.miletix.mellavik.modulo38.mobile.common.events;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.AtividadeExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import retrofit2.Response;

public class ApuradoEvent {

    private final AtividadeExpedicao atividade;
    private final Response response;
    private final ItemExpedicao item;

    public ApuradoEvent(Response response, AtividadeExpedicao atividade, ItemExpedicao item) {
        this.atividade = atividade;
        this.response = response;
        this.item = item;
    }

    public void execute(boolean somenteEmbalagem, boolean comCesta) {

        Optional<? extends ItemExpedicao> optional;
        Stream stream = Stream.of(atividade.getItens());

        // With comCesta, every item of the activity and the event's item are cast to
        // ItemSeparacao, so any other ItemExpedicao type here throws ClassCastException. The
        // getProdutoCestaNumero values must match as well as the packaging or the item itself.
        if (comCesta) {
            if (somenteEmbalagem) {
                optional = stream.filter((Predicate<ItemExpedicao>) itemAtividade -> itemAtividade.getEmbalagemVenda().equals(item.getEmbalagemVenda())
                        && ((ItemSeparacao) itemAtividade).getProdutoCestaNumero() == ((ItemSeparacao) item).getProdutoCestaNumero()).findFirst();
            } else {
                optional = stream.filter((Predicate<ItemExpedicao>) itemAtividade -> itemAtividade.equals(item) && ((ItemSeparacao) itemAtividade).getProdutoCestaNumero() == ((ItemSeparacao) item).getProdutoCestaNumero()).findFirst();
            }
        } else {
            // somenteEmbalagem matches on the getEmbalagemVenda text alone, so any item with the
            // same packaging string is accepted, not only the same item.
            if (somenteEmbalagem) {
                optional = stream.filter((Predicate<ItemExpedicao>) itemAtividade -> itemAtividade.getEmbalagemVenda().equals((item.getEmbalagemVenda()))).findFirst();
            } else {
                optional = stream.filter((Predicate<ItemExpedicao>) itemAtividade -> itemAtividade.equals(item)).findFirst();
            }
        }

        if (optional.isPresent()) {
            optional.get().setQtdApurada(ResponseUtils.quantidade(response));
        }
    }

    /**
     * Reads the digits before the first hyphen, or in the whole text when there is none, and
     * returns 0 for null, empty or digit-free text: "A12-3" gives 12 and "X-5" gives 0. More
     * digits than an int can hold make Integer.parseInt throw NumberFormatException.
     */
    private static int extractNumber(String texto) {
        if (texto != null && !texto.isEmpty()) {
            String numeros;
            if (texto.contains("-")) {
                numeros = texto.substring(0, texto.indexOf("-")).replaceAll("\\D", "");
            } else {
                numeros = texto.replaceAll("\\D", "");
            }
            return numeros.isEmpty() ? 0 : Integer.parseInt(numeros);
        } else {
            return 0;
        }
    }

}
