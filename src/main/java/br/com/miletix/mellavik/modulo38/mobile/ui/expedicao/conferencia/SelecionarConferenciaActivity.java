/*
 * Conference version of the selection screen: choosing an order opens
 * IniciarConferenciaPedidoActivity with TIPO PEDIDO, and choosing a load opens
 * IniciarConferenciaCargaActivity with TIPO CARGA.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia;

import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.SelecionarAtividadeActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.IniciarConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.IniciarConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public class SelecionarConferenciaActivity extends SelecionarAtividadeActivity {

    @Override
    protected void clickPedido() {
        // Any failure while switching screens is logged and shown in a dialog instead of escaping
        // the click.
        try {
            ActivityUtils.changeActivity(this, intentIniciar("PEDIDO", IniciarConferenciaPedidoActivity.class));
        } catch (Exception e) {
            String TAG = "IniciarConfPedido";
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), this);
        }
    }

    @Override
    protected void clickCarga() {
        try {
            ActivityUtils.changeActivity(this, intentIniciar("CARGA", IniciarConferenciaCargaActivity.class));
        } catch (Exception e) {
            String TAG = "IniciarConfCarga";
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), this);
        }
    }

    @Override
    protected int titulo() {
        return R.string.tipos_conferencia;
    }
}
