/*
 * Robolectric tests of the steps before counting: the list of open inventories per branch, reached
 * from the menu, and the screen where the count and location are chosen. They check the assignment
 * rules for counts and locations and the extras FILIAL, CONTAGEM, LOCAL and CODIGO handed to
 * InventarioActivity. A local server is started before each test and stopped after it. Refusals
 * are read from the dialog opened after the one kept just before the action.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import static br.com.miletix.mellavik.modulo38.mobile.ui.inventario.Inventariar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.util.Holder;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** I1: choosing the branch, an open inventory, the count and the location. */
@RunWith(RobolectricTestRunner.class)
public class InventarioEscolherTest {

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
    public void escolheInventarioContagemELocalAtribuidos() {
        // Reaches the inventory list through the menu screen, as a user would.
        InventariosDisponiveisActivity disponiveis = pelaTelaDoMenu();
        // branch 1: the open inventories only (503 is closed), with type and "by location"
        RecyclerView lista = filial(disponiveis, 0, "501", "502");
        // textos joins the text of that view in every row with commas, in list order.
        assertEquals("GERAL,ROTATIVO", textos(lista, R.id.txtTipo));
        assertEquals("SIM,NÃO", textos(lista, R.id.txtPorLocal));

        ContagemLocalActivity tela = escolher(disponiveis, lista, "501");
        assertEquals(501, Holder.getInventario().getNumero());
        // Choosing 501 loads its 3 items into Holder.
        assertEquals(3, Holder.getInventario().getItens().size());
        // assignments checked: only this user's locations; count 3 is assigned to someone else
        RecyclerView locais = locais(tela, "CAMARA FRIA", "CORREDOR SECOS");
        // Count 3 belongs to someone else, so tapping it only shows a toast.
        contagem(tela, 3).performClick();
        assertEquals(tela.getString(R.string.contagem_nao_atribuida), ShadowToast.getTextOfLatestToast());

        contagem(tela, 1).performClick();
        local(locais, "CAMARA FRIA");
        tela.findViewById(R.id.confirmar).performClick();
        // proxima returns the intent that was started and checks that it opens the given class.
        Intent aberta = proxima(tela, InventarioActivity.class);
        assertEquals("1", aberta.getStringExtra("FILIAL"));
        assertEquals(1, aberta.getIntExtra("CONTAGEM", 0));
        assertEquals("CAMARA FRIA", aberta.getStringExtra("LOCAL"));
        // A01 is the location code of CAMARA FRIA, the same code that contado uses in the counting
        // tests.
        assertEquals("A01", aberta.getStringExtra("CODIGO"));
    }

    @Test
    public void recusaLocalDiferenteDoAtribuidoEContagemOuLocalFaltando() {
        InventariosDisponiveisActivity disponiveis = pelaTelaDoMenu();
        ContagemLocalActivity tela = escolher(disponiveis, filial(disponiveis, 0, "501", "502"), "501");
        RecyclerView locais = locais(tela, "CAMARA FRIA", "CORREDOR SECOS");

        Dialog antes = ShadowDialog.getLatestDialog();
        tela.findViewById(R.id.confirmar).performClick();
        // With no count chosen, confirming is refused before the location is checked.
        assertEquals("Informe qual a contagem", responder(antes));

        contagem(tela, 1).performClick();
        antes = ShadowDialog.getLatestDialog();
        tela.findViewById(R.id.confirmar).performClick();
        assertEquals("Informe qual o local", responder(antes));

        // CORREDOR SECOS is assigned to this user's count 2, not count 1
        local(locais, "CORREDOR SECOS");
        antes = ShadowDialog.getLatestDialog();
        tela.findViewById(R.id.confirmar).performClick();
        // The message names the chosen location, the routine and the count it was checked against.
        assertEquals("O local CORREDOR SECOS é diferente do local atribuído na rotina 1147 para a contagem 1. "
                + "Por favor, selecione outro local.", responder(antes));
        // No refusal started another screen.
        assertNull(shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void semAtribuicaoListaTodosOsLocaisENaoPedeLocal() {
        InventariosDisponiveisActivity disponiveis = pelaTelaDoMenu();
        // branch 2 does not check assignments, and inventory 601 is not by location
        ContagemLocalActivity tela = escolher(disponiveis, filial(disponiveis, 1, "601"), "601");
        RecyclerView locais = tela.findViewById(R.id.listLocais);
        // All 3 locations are listed because this branch applies no assignment filter, and the
        // list is awaited because it fills after the screen opens.
        esperar("all the locations", () -> locais.getAdapter().getItemCount() == 3);
        // The location section is hidden for an inventory not counted by location, and confirming
        // then needs only the count.
        assertEquals(View.GONE, tela.findViewById(R.id.layoutLocal).getVisibility());

        contagem(tela, 3).performClick();
        tela.findViewById(R.id.confirmar).performClick();
        Intent aberta = proxima(tela, InventarioActivity.class);
        assertEquals("2", aberta.getStringExtra("FILIAL"));
        assertEquals(3, aberta.getIntExtra("CONTAGEM", 0));
        // Without a location, no location code is passed on.
        assertNull(aberta.getStringExtra("CODIGO"));
    }

    @Test
    public void filialSemInventarioAbertoAvisa() {
        synchronized (s) {
            // Closing 601 under the server's lock before the list is opened leaves the branch at
            // position 1 with no open inventory.
            inventario(s, 601).addProperty("aberto", false);
        }
        InventariosDisponiveisActivity disponiveis = pelaTelaDoMenu();
        filial(disponiveis, 0, "501", "502");
        Dialog antes = ShadowDialog.getLatestDialog();
        // No inventories are expected here, and dialogo gives the text of the dialog shown after
        // antes.
        filial(disponiveis, 1);
        assertEquals(disponiveis.getString(R.string.nenhum_inventario_aberto), dialogo(antes));
    }
}
