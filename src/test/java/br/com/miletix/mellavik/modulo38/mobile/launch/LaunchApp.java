/*
 * Starts the sample server, then opens the launcher activity and follows each screen it starts,
 * polling each one with Wait.until. textos walks the final window's view tree depth-first to list
 * what a user would read, and the window is drawn into a bitmap and written as a PNG. Each
 * activity is built from the intent the one before it started. The server is stopped in the
 * finally block whether or not any step fails.
 */
package br.com.miletix.mellavik.modulo38.mobile.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import servidor.Servidor;

/**
 * The start command (README): starts the replacement server in this JVM with stubs/server/dados.json,
 * sets the app's server address as a user does (server_url=localhost:<port>, usa_ssl off), launches
 * the manifest's MAIN/LAUNCHER activity under Robolectric (the app's host), follows the screens it
 * opens (up to 5) to the login screen, prints the activity reached and its visible texts and saves a
 * PNG of it (target/screenshots/launch.png, or -Dlaunch.png=...). Not part of the normal test run
 * (surefire excludes it); run with: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Servidor servidor = Backend.iniciar(); // with the host's part (sounds, exact alarms)
        try {
            System.out.println("[launch] server: http://localhost:" + servidor.porta() + Servidor.BASE + " (data " + Backend.DADOS + ")");
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Takes the first activity that answers MAIN/LAUNCHER for this package; with none,
            // get(0) throws.
            String nome = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
            // setup() runs the activity through create, start and resume before the loop watches
            // what it starts.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(nome),
                    new Intent(main).setClassName(app, nome)).setup().get();
            System.out.println("[launch] launcher: " + nome);
            for (int saltos = 0; saltos < 5; saltos++) {
                Activity atual = activity;
                // A one-element array because the lambda can only capture effectively final
                // locals; the condition stores the started intent in it as a side effect.
                Intent[] proxima = new Intent[1];
                try {
                    Wait.until("the next screen", () -> (proxima[0] = shadowOf(atual).getNextStartedActivity()) != null
                            || atual.getClass().getSimpleName().startsWith("Login"));
                } catch (AssertionError fim) {
                    break;
                }
                // A null intent means the wait ended because the current screen's class name
                // starts with "Login".
                if (proxima[0] == null) {
                    break;
                }
                activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(proxima[0].getComponent().getClassName()),
                        proxima[0]).setup().get();
                System.out.println("[launch] opened: " + activity.getClass().getName());
            }
            // The condition is true at once, so this only idles the main looper one more time
            // before reading the views.
            Wait.until("the screen to settle", () -> true);

            // The decor view is the window's root, so bars drawn by the window are in the texts
            // and the picture too.
            View raiz = activity.getWindow().getDecorView();
            List<String> textos = new ArrayList<>();
            textos(raiz, textos);
            System.out.println("[launch] showing: " + activity.getClass().getName() + " window " + raiz.getWidth() + "x" + raiz.getHeight());
            System.out.println("[launch] texts: " + textos);

            // The size comes from the laid-out window; createBitmap throws if either side is 0.
            Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
            raiz.draw(new Canvas(imagem));
            File arquivo = new File(System.getProperty("launch.png", "target/screenshots/launch.png"));
            // getAbsoluteFile first, since a bare relative name such as "x.png" has no parent and
            // getParentFile would answer null.
            arquivo.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream saida = new FileOutputStream(arquivo)) {
                // PNG is lossless, so the quality 100 has no effect here.
                imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
            }
            System.out.println("[launch] screenshot: " + arquivo.getPath() + " (" + arquivo.length() + " bytes)");
        } finally {
            servidor.parar();
        }
    }

    private static void textos(View view, List<String> textos) {
        // isShown is false when the view or any ancestor is hidden, so returning skips the whole
        // hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence texto = ((TextView) view).getText();
            CharSequence dica = ((TextView) view).getHint();
            // The text wins; an empty field adds its hint in parentheses, so a hint X is listed as
            // "(X)".
            if (texto != null && texto.length() > 0) {
                textos.add(texto.toString());
            } else if (dica != null && dica.length() > 0) {
                textos.add("(" + dica + ")");
            }
        }
        // An EditText is a TextView but not a ViewGroup, so only containers recurse.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos(((ViewGroup) view).getChildAt(i), textos);
            }
        }
    }
}
