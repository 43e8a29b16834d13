/*
 * Checks the pending pickings of the operator's branches, as seen from the picking type screen and
 * from the main menu's badges. The list tests open the pending dialog from
 * SelecionarSeparacaoActivity, expect a fixed number of rows, and find an order by its number. The
 * badge test works out the expected count of checks from the server's own data, then finishes one
 * picking to see the Separar count drop.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import static br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.Separar.*;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.pendencias.SelecionarExpedicaoFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.DadosSeparacaoPedidoActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** S1 pending pickings: the list from the picking type screen, and opening one of them. */
@RunWith(RobolectricTestRunner.class)
public class SeparacaoPendenciasTest {

    private Servidor s;

    @Before
    public void iniciar() throws Exception {
        s = iniciarServidor();
    }

    @After
    public void parar() {
        s.parar();
    }

    /** The pending list of the user's branches; tapping an order starts it. */
    @Test
    public void s1PendenciasListaEAbreUmPedido() {
        SelecionarSeparacaoActivity selecao = pelaTelaDoMenu("operador", "1234");
        menu(selecao, R.id.pendencias);
        SelecionarExpedicaoFragment dialogo = dialogo(selecao, SelecionarExpedicaoFragment.class);
        // Eight pending orders are expected. Order 5003 is found by its number, so its row
        // position does not matter.
        RecyclerView lista = linhas(dialogo.getDialog().findViewById(R.id.listItens), R.id.listItens, 8);
        linha(lista, posicao(lista, R.id.txtNumero, "5003")).performClick();

        DadosSeparacaoPedidoActivity dados = abrir(DadosSeparacaoPedidoActivity.class, proxima(selecao));
        assertEquals("5003", texto(dados, R.id.txtNumeroPedido));
        // Tapping a pending order opens its data screen and also claims the order on the server.
        assertEquals("EM_SEPARACAO", status(pedidoNoServidor(s, 5003)));
    }

    /** The menu's badges count the unfinished pickings and the unfinished checks of the user's branches. */
    @Test
    public void menuContaPendenciasDeSeparacaoEDeConferencia() {
        // The expected count of checks comes from the server data. Each entry in either check list
        // whose situacao is not FINALIZADA adds 1, so the test follows the fixture rather than a
        // fixed number.
        int conferencias = 0;
        for (String secao : new String[]{"conferenciasPedido", "conferenciasCarga"}) {
            for (com.google.gson.JsonElement e : s.lista(secao)) {
                conferencias += "FINALIZADA".equals(e.getAsJsonObject().get("situacao").getAsString()) ? 0 : 1;
            }
        }
        String esperadoConferencia = String.valueOf(conferencias);
        br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity menu = menuPrincipal("operador", "1234");
        // Both badges are read from the same menu. Separar must show 8, the same count as the
        // pending list.
        esperar("the badges", () -> "8".equals(pendenciasDoBloco(menu, "Separar"))
                && esperadoConferencia.equals(pendenciasDoBloco(menu, "Conferir")));

        // The first picking in the server's list is marked FINALIZADA, and a new menu is opened.
        // Its Separar badge must drop from 8 to 7.
        s.lista("separacaoPedidos").get(0).getAsJsonObject().addProperty("status", "FINALIZADA");
        br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity outro = menuPrincipal("operador", "1234");
        esperar("one picking less", () -> "7".equals(pendenciasDoBloco(outro, "Separar")));
    }

    /** Without the variable-weight permission the list leaves out the order with a variable-weight line. */
    @Test
    public void semPermissaoDePesoVariavelOPedidoComPesoNaoAparece() {
        // With the permission denied, the list shows 7 rows instead of 8, and posicao returns -1
        // for 5003.
        negar(s, "operador", "MANIPULAR_PRODUTOS_PESOVARIAVEL");
        SelecionarSeparacaoActivity selecao = pelaTelaDoMenu("operador", "1234");
        menu(selecao, R.id.pendencias);
        SelecionarExpedicaoFragment dialogo = dialogo(selecao, SelecionarExpedicaoFragment.class);
        RecyclerView lista = linhas(dialogo.getDialog().findViewById(R.id.listItens), R.id.listItens, 7);
        assertEquals(-1, posicao(lista, R.id.txtNumero, "5003"));
    }

}
