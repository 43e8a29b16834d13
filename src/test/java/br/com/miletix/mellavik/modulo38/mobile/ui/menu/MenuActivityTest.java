/*
 * Robolectric tests of the main menu screen, each run against the Servidor that Backend.iniciar
 * returns before the test and that parar stops after it. A test opens the menu for a login, either
 * through abrirMenu or by building MenuActivity from the intent of Backend.entrar, and may first
 * edit the server's JSON data. It then checks the grid tiles and their badges, the dialogs found
 * through Passos, and the intent of the next screen. The helpers read a tile by asking the grid's
 * adapter to build a new view of that position, so they don't depend on the grid having been laid
 * out.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SelecionarSeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * The test server whose JSON lists and objects the tests edit directly; it is set before each
     * test and stopped after it.
     */
    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        // JUnit runs @After even when the test fails, so the server is stopped in every case.
        servidor.parar();
    }

    /** C5: one tile per service of the user, his name as title, pending pickings and checks as badges. */
    @Test
    public void menuMostraOsServicosDoUsuarioEAsPendencias() {
        MenuActivity tela = abrirMenu("operador", "1234");
        assertEquals("Operador Um", tela.getSupportActionBar().getTitle().toString());
        // A single-word service is labelled with a trailing newline, and "Dados Logísticos" is
        // split over the two lines. By position, 1 is Separar, 2 is Conferir and 3 is Receber.
        assertEquals(Arrays.asList("Dados\nLogísticos", "Separar\n", "Conferir\n", "Receber\n", "Inventariar\n", "Auditar\n"), rotulos(tela));
        // The pending counts show up after the tiles, so the badge is waited for. The Separar
        // count is kept to compare with once a picking is finished.
        int separar = Integer.parseInt(badgeAguardado(tela, 1));
        assertTrue(Integer.parseInt(badgeAguardado(tela, 2)) > 0);
        // Receber shows no badge because its notification layout is not VISIBLE.
        assertNull(badge(tela, 3));

        // Finishing picking 5001 on the server must lower the Separar badge of a newly opened menu
        // by exactly one. For example, 7 becomes 6.
        Servidor.buscar(servidor.lista("separacaoPedidos"), "numero", 5001).addProperty("status", "FINALIZADA");
        assertEquals(String.valueOf(separar - 1), badgeAguardado(abrirMenu("operador", "1234"), 1));
        // operador2 has fewer services, so he gets only these two tiles, in the same order as for
        // operador.
        assertEquals(Arrays.asList("Separar\n", "Conferir\n"), rotulos(abrirMenu("operador2", "4321")));
    }

    /** C5: a service older than the app is warned about. */
    @Test
    public void servicoDesatualizadoEhAvisado() {
        // Giving Recebimento version 0.9.0 on the server makes that service older than the app.
        // Opening the menu must then warn about it and point to routine 801.
        servidor.objeto("versoes").addProperty("Recebimento", "0.9.0");
        abrirMenu("operador", "1234");
        String aviso = Passos.mensagem(Passos.dialogo("Existem atualizações importantes"));
        assertTrue(aviso, aviso.contains("serviços: Recebimento. Acesse a rotina 801"));
    }

    /** C5: a tile opens its screen, once the exact-alarm permission (needed by the messages) is granted. */
    @Test
    public void blocoAbreSuaTela() {
        MenuActivity tela = abrirMenu("operador", "1234");
        // With exact alarms refused, the tap on Separar must first ask for the permission and send
        // the user to the system's request action instead of the picking screen.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        tocar(tela, 1);
        Passos.ok(Passos.dialogo("permissão de alarmes"));
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Passos.proxima(tela).getAction());

        // Once the permission is granted, the same tap opens the picking selection with the
        // SEPARACAO operation and the pending-notification flag as extras.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        tocar(tela, 1);
        Intent separar = Passos.proxima(tela);
        assertEquals(SelecionarSeparacaoActivity.class.getName(), separar.getComponent().getClassName());
        assertEquals(Operacao.SEPARACAO, separar.getSerializableExtra("OPERACAO"));
        assertTrue(separar.getBooleanExtra("NOTIFICACAO_PENDENCIAS", false));
    }

    /** C7: logging out asks first, ends the session on the server and goes back to Login. */
    @Test
    public void sairEncerraASessao() throws Exception {
        MenuActivity tela = abrirMenu("operador", "1234");
        // The cookie is saved before logging out so the server can be asked afterwards whether
        // that session still exists.
        String cookie = Passos.cookie();
        shadowOf(tela).clickMenuItem(R.id.deslogar);
        Passos.ok(Passos.dialogo("Deseja realmente sair"));
        assertEquals(LoginActivity.class.getName(), Passos.proxima(tela).getComponent().getClassName());
        // A 401 for the old cookie shows the server itself ended the session, and the cleared
        // client cookies show the app dropped it too.
        assertEquals(401, Passos.statusDaSessao(servidor, cookie));
        assertTrue(NetUtils.cookies().isEmpty());
    }

    /** The session lives in the cookie: without it the server answers 401 and the app sends the user to Login. */
    @Test
    public void semCookieASessaoExpira() throws Exception {
        // Logging in without building the screen yields the menu intent and a session. Emptying
        // the client cookies makes the screen's first request go out without any session.
        Intent menu = Backend.entrar("operador", "1234");
        String cookie = Passos.cookie();
        NetUtils.setCookies(new HashSet<>());
        MenuActivity tela = Robolectric.buildActivity(MenuActivity.class, menu).setup().get();
        Passos.ok(Passos.dialogo("Sua sessão expirou"));
        assertEquals(LoginActivity.class.getName(), Passos.proxima(tela).getComponent().getClassName());
        // The server session stays alive (200 with the saved cookie); only a request carrying no
        // cookie is answered with 401.
        assertEquals(200, Passos.statusDaSessao(servidor, cookie));
        assertEquals(401, Passos.statusDaSessao(servidor, null));
    }

    /** A user without the core service is refused (403): "Acesso negado", back to Login. */
    @Test
    public void usuarioSemAcessoEhRecusado() {
        JsonObject usuario = Servidor.buscar(servidor.lista("usuarios"), "login", "operador2");
        // Removing LOGISTICA_CORE from operador2's services on the server makes the screen show
        // the not-authorized dialog for that login.
        usuario.getAsJsonArray("servicos").remove(new JsonPrimitive("LOGISTICA_CORE"));
        MenuActivity tela = Robolectric.buildActivity(MenuActivity.class, Backend.entrar("operador2", "4321")).setup().get();
        Passos.ok(Passos.dialogo("Usuário não está autorizado"));
        assertEquals(LoginActivity.class.getName(), Passos.proxima(tela).getComponent().getClassName());
        // A refused user gets no adapter on the grid, so no tile is ever built.
        assertNull("no tiles", ((GridView) tela.findViewById(R.id.gridMenu)).getAdapter());
    }

    /**
     * Package-visible, unlike the other helpers, and it hands both the login and the opening of
     * the menu to Backend.
     */
    static MenuActivity abrirMenu(String login, String senha) {
        return Backend.menu(login, senha);
    }

    private static List<String> rotulos(MenuActivity tela) {
        GridView grade = tela.findViewById(R.id.gridMenu);
        List<String> rotulos = new ArrayList<>();
        // Each adapter position is read, whether or not the grid laid it out, by building a new
        // cell for it.
        for (int i = 0; i < grade.getAdapter().getCount(); i++) {
            rotulos.add(((TextView) celula(grade, i).findViewById(R.id.descricao)).getText().toString());
        }
        return rotulos;
    }

    /** The badge text of a tile, or null when no badge shows. */
    private static String badge(MenuActivity tela, int posicao) {
        View celula = celula(tela.findViewById(R.id.gridMenu), posicao);
        // The badge counts as shown only when its container is VISIBLE. INVISIBLE and GONE both
        // give null, whatever text the inner view still holds.
        return celula.findViewById(R.id.layout_notificacao).getVisibility() == View.VISIBLE
                ? ((TextView) celula.findViewById(R.id.notificacao)).getText().toString() : null;
    }

    private static String badgeAguardado(MenuActivity tela, int posicao) {
        // Waits, with the tile named in the description, until the badge shows, and then reads it
        // again.
        Wait.until("the badge of tile " + posicao, () -> badge(tela, posicao) != null);
        return badge(tela, posicao);
    }

    private static View celula(GridView grade, int posicao) {
        // A null convertView makes the adapter inflate and bind a new cell, which is not the view
        // the grid displays.
        return grade.getAdapter().getView(posicao, null, grade);
    }

    private static void tocar(MenuActivity tela, int posicao) {
        GridView grade = tela.findViewById(R.id.gridMenu);
        // The click goes through the grid's item-click path with the position as both position and
        // id, so the activity's item-click listener runs as it would for a real tap.
        grade.performItemClick(celula(grade, posicao), posicao, posicao);
    }
}
