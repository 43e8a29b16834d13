/*
 * Implementers supply a Pedido, an ordem, an Activity and a menu item id. The default method shows
 * that menu item only when some item of the given pedido has non-empty extras and reports
 * isPossuiLoteInduzido.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Pedido;

import com.annimon.stream.Stream;

import java.io.Serializable;
import java.util.List;

public interface LotesInduzidos {

    Pedido getPedido();

    Serializable getOrdem();

    Activity getContext();

    int getLotesInduzidosId();

    default void exibeOpcaoLoteInduzido(Menu menu, Pedido pedido) {
        final MenuItem item = menu.findItem(getLotesInduzidosId());
        // A menu without that id is left unchanged.
        if (item == null) {
            return;
        }
        final List<? extends ItemExpedicao> itens = pedido.getItens();
        // anyMatch is false for an empty item list, so the option is hidden then.
        item.setVisible(Stream.of(itens)
                .anyMatch(i -> !i.getExtras().isEmpty() && i.isPossuiLoteInduzido()));
    }
}
