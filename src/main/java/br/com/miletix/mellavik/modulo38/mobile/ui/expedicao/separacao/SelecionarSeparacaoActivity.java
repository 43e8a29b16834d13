/*
 * Separation version of the activity picker. It supplies the title, and for the order and load
 * choices it builds an intent with the inherited intentIniciar from the type label "PEDIDO" or
 * "CARGA" and the matching separation start activity. It then switches to that activity through
 * ActivityUtils.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import android.content.Intent;
import android.view.Menu;

import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.SelecionarAtividadeActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.IniciarSeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.IniciarSeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public class SelecionarSeparacaoActivity extends SelecionarAtividadeActivity {

    @Override
    protected void clickPedido() {
        Intent intent = intentIniciar("PEDIDO", IniciarSeparacaoPedidoActivity.class);
        ActivityUtils.changeActivity(this, intent);
    }

    @Override
    protected void clickCarga() {
        Intent intent = intentIniciar("CARGA", IniciarSeparacaoCargaActivity.class);
        ActivityUtils.changeActivity(this, intent);
    }

    @Override
    protected int titulo() {
        return R.string.tipos_separacao;
    }

    /**
     * Adds nothing to the inherited menu handling.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }
}
