/*
 * Robolectric tests of the menu actions of InventarioActivity. Cancelling after a confirmation, or
 * finishing, returns to the inventory list, and in both cases the inventory stays open on the
 * server. The up arrow returns to the count and location screen of the same branch. A local server
 * is started before each test and stopped after it.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import static br.com.miletix.mellavik.modulo38.mobile.ui.inventario.Inventariar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** I4: cancelling or finishing from the menu goes back to the list; Back to the count and location. */
@RunWith(RobolectricTestRunner.class)
public class InventarioMenuTest {

    private Servidor s;

    @Before
    public void iniciar() throws Exception {
        s = Backend.iniciar();
    }

    @After
    public void parar() {
        s.parar();
    }

    @Test
    public void cancelarConfirmadoVoltaParaALista() {
        // Count 2 at CORREDOR SECOS, whose location code is A02.
        InventarioActivity tela = abrirContagem(0, "501", 2, "CORREDOR SECOS");
        InventariarItemFragment pagina = pagina(tela);
        lerCodigo(pagina, "7891000200209");
        confirmar(pagina, null, null, "7");
        // The count is made first, so the test can show that cancelling does not undo it.
        esperar("the count", () -> contado(s, 501, 2, "A02", "1002", null) != null);

        Dialog antes = ShadowDialog.getLatestDialog();
        shadowOf(tela).clickMenuItem(R.id.cancelar);
        // responder accepts the confirmation and returns its text.
        assertEquals("Inventário será cancelado, confirma?", responder(antes));
        Intent lista = proxima(tela, InventariosDisponiveisActivity.class);
        // The counting screen closes as the list opens.
        assertTrue(tela.isFinishing());
        // nothing is sent: the inventory stays open with what was counted
        abrir(InventariosDisponiveisActivity.class, lista);
        assertTrue(inventario(s, 501).get("aberto").getAsBoolean());
        // The 7 units counted before cancelling are still on the server.
        assertEquals(0, new BigDecimal("7").compareTo(contado(s, 501, 2, "A02", "1002", null)));
    }

    @Test
    public void finalizarVoltaParaAListaEVoltarParaContagemELocal() {
        InventarioActivity tela = abrirContagem(0, "501", 1, "CAMARA FRIA");
        shadowOf(tela).clickMenuItem(R.id.finalizar);
        proxima(tela, InventariosDisponiveisActivity.class);
        // Finishing also leaves the inventory open on the server.
        assertTrue(inventario(s, 501).get("aberto").getAsBoolean());

        InventarioActivity outra = abrirContagem(0, "501", 1, "CAMARA FRIA");
        // The up arrow goes back to the count and location screen of the same branch, with no
        // location code carried along.
        shadowOf(outra).clickMenuItem(android.R.id.home);
        Intent contagem = proxima(outra, ContagemLocalActivity.class);
        assertEquals("1", contagem.getStringExtra("FILIAL"));
        assertNull(contagem.getStringExtra("CODIGO"));
    }
}
