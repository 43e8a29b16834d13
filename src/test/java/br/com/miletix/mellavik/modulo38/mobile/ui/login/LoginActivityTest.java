package br.com.miletix.mellavik.modulo38.mobile.ui.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = Backend.iniciar();
    }

    @After
    public void parar() {
        servidor.parar();
    }

    @Test
    public void usuarioESenhaCorretosAbremOMenu() {
        Intent menu = Backend.entrar("operador", "1234");
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
    }
}
