package br.com.miletix.mellavik.modulo38.mobile.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import mellavik.miletix.com.br.modulo38.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashMostraVersaoESegueParaLogin() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("server_url", "localhost:8080").commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.txtVersao)).getText().toString());
        Intent[] next = new Intent[1];
        Wait.until("the splash to open the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        assertTrue(login.findViewById(R.id.btnEntrar).isShown());
    }
}
