/*
 * Robolectric test that logs in through Backend.entrar, opens the about screen from the menu and
 * reads every row of its version list. A service version is added to the backend's versoes object
 * before the menu is built. The test then checks that the list holds one row per backend version
 * plus one for the app.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.sobre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class SobreActivityTest {

    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        servidor.parar();
    }

    /** C6: "Sobre" in the menu lists the server's service versions and the app's own. */
    @Test
    public void sobreListaAsVersoes() {
        // Added before the menu is built, so the about screen receives it when it loads the
        // versions.
        servidor.objeto("versoes").addProperty("Expedição", "1.2.0");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, Backend.entrar("operador", "1234")).setup().get();
        shadowOf(menu).clickMenuItem(R.id.action_sobre);
        // The next activity the menu started must be the about screen, and that same intent is
        // used to build it.
        Intent sobre = Passos.proxima(menu);
        assertEquals(SobreActivity.class.getName(), sobre.getComponent().getClassName());

        SobreActivity tela = Robolectric.buildActivity(SobreActivity.class, sobre).setup().get();
        RecyclerView lista = tela.findViewById(R.id.gridSobre);
        // The adapter is set only once the versions arrive, so its presence marks that the load
        // finished.
        Wait.until("the versions", () -> lista.getAdapter() != null);
        List<String> linhas = new ArrayList<>();
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adaptador = (RecyclerView.Adapter<RecyclerView.ViewHolder>) lista.getAdapter();
        // Each position is bound by hand into a new holder of view type 0, so every row is read
        // without depending on which rows the list has laid out.
        for (int i = 0; i < adaptador.getItemCount(); i++) {
            RecyclerView.ViewHolder linha = adaptador.createViewHolder(lista, 0);
            adaptador.bindViewHolder(linha, i);
            linhas.add(texto(linha.itemView, R.id.txtServico) + "|" + texto(linha.itemView, R.id.txtFuncionalidade)
                    + "|" + texto(linha.itemView, R.id.txtVersao));
        }
        // One row for each backend version plus one for the app itself; with the entry added
        // above, the backend's count already includes it.
        assertEquals(servidor.objeto("versoes").size() + 1, linhas.size());
        // The row list is the failure message, so a mismatch shows every row that was read.
        assertTrue(linhas.toString(), linhas.contains("Serviço|Expedição|1.2.0"));
        assertTrue(linhas.toString(), linhas.contains("Aplicativo|Mellavik RF Mobile|1.0.0"));
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }
}
