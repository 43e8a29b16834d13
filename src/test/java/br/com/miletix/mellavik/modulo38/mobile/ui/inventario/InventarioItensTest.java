/*
 * Robolectric tests of the items page of InventarioActivity, reached through the bottom
 * navigation, and of the item details on the counting page. The list is compared with the server's
 * item data, and tapping a card toggles its details. A recreated activity must still list the
 * items and keep counting. A local server is started before each test and stopped after it.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import static br.com.miletix.mellavik.modulo38.mobile.ui.inventario.Inventariar.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** I3: the inventory's items list and the item details. */
@RunWith(RobolectricTestRunner.class)
public class InventarioItensTest {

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
    public void listaOsItensDoInventarioEMostraDetalhes() {
        InventarioActivity tela = abrirContagem(0, "501", 1, "CAMARA FRIA");
        // The action bar title carries the inventory number.
        assertEquals("Inventário: 501", tela.getSupportActionBar().getTitle().toString());
        BottomNavigationView navegacao = tela.findViewById(R.id.bottomNavMenu);
        assertEquals(View.VISIBLE, navegacao.getVisibility());

        // Selecting the inventoried-items entry moves the ViewPager to page 1.
        navegacao.setSelectedItemId(R.id.action_inventariados);
        assertEquals(1, ((ViewPager) tela.findViewById(R.id.content)).getCurrentItem());
        Fragment itens = null;
        // The items fragment is found by its type among the fragments of the activity's fragment
        // manager.
        for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
            if (f instanceof ItensInventariadosFragment) {
                itens = f;
            }
        }
        RecyclerView lista = view(itens, R.id.listItens);
        StringBuilder doServidor = new StringBuilder();
        // Builds the expected "codigo - descricao" text for each of the server's items, joined by
        // commas in the server's order, to compare with the rows.
        for (JsonElement e : inventario(s, 501).getAsJsonArray("itens")) {
            doServidor.append(doServidor.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("codigo").getAsString())
                    .append(" - ").append(e.getAsJsonObject().get("descricao").getAsString());
        }
        // The rows are awaited because the list fills after the page is shown.
        esperar("the items", () -> lista.getChildCount() == 3);
        assertEquals(doServidor.toString(), textos(lista, R.id.txtProduto));
        assertEquals("UN,UN,UN", textos(lista, R.id.txtEmbalagem));

        // tapping a card fetches and shows its details; tapping again hides them
        lista.getChildAt(2).findViewById(R.id.bgCard).performClick();
        View detalhes = lista.getChildAt(2).findViewById(R.id.layoutInvisible);
        esperar("the details", () -> detalhes.getVisibility() == View.VISIBLE);
        // The card's product text stays the same after the details open.
        assertEquals("1501 - IOGURTE NATURAL 170G", textos(lista, R.id.txtProduto).split(",")[2]);
        lista.getChildAt(2).findViewById(R.id.bgCard).performClick();
        assertEquals(View.GONE, detalhes.getVisibility());
    }

    @Test
    public void detalhesDoItemLidoNaTelaDeContagem() {
        InventariarItemFragment pagina = pagina(abrirContagem(0, "501", 1, "CAMARA FRIA"));
        lerCodigo(pagina, "7891000100103");
        // The supplier is hidden until the details are asked for.
        assertEquals(View.GONE, view(pagina, R.id.layout_fornecedor_inventario).getVisibility());

        view(pagina, R.id.layout_detalhes_item).performClick();
        // The supplier is awaited because it appears only after the details load.
        esperar("the supplier", () -> view(pagina, R.id.layout_fornecedor_inventario).getVisibility() == View.VISIBLE);
        assertEquals("CEREALISTA SUL", texto(pagina, R.id.inventario_fornecedor_dados));
        assertEquals(View.VISIBLE, view(pagina, R.id.layoutInvisible).getVisibility());

        view(pagina, R.id.layout_detalhes_item).performClick();
        // A second tap hides the supplier again, while the item that was read stays on the page.
        assertEquals(View.GONE, view(pagina, R.id.layout_fornecedor_inventario).getVisibility());
        assertEquals("1001 - ARROZ TIPO 1 5KG", texto(pagina, R.id.txtDescricao));
    }

    @Test
    public void telaRecriadaMostraOsItensEContinuaContando() {
        abrirContagem(0, "501", 1, "CAMARA FRIA");
        // Recreating the last opened activity replaces the instance, as a configuration change
        // would.
        ultima.recreate();
        // The new instance is taken, because the old one has been destroyed.
        InventarioActivity tela = (InventarioActivity) ultima.get();
        ((BottomNavigationView) tela.findViewById(R.id.bottomNavMenu)).setSelectedItemId(R.id.action_inventariados);
        RecyclerView lista = tela.findViewById(R.id.content).findViewById(R.id.listItens);
        esperar("the items", () -> lista.getChildCount() == 3);

        InventariarItemFragment pagina = pagina(tela);
        lerCodigo(pagina, "7891000100103");
        // After recreation, the counting page still sends counts: 3 units of 1001 at location A01.
        confirmar(pagina, null, null, "3");
        esperar("the count on the server", () -> contado(s, 501, 1, "A01", "1001", null) != null);
        assertEquals(0, new BigDecimal("3").compareTo(contado(s, 501, 1, "A01", "1001", null)));
    }
}
