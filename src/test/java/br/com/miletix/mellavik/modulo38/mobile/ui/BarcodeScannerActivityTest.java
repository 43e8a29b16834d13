/*
 * Exercises the QR configuration path from the login screen. Before each test the sample server is
 * started and a device with a back camera, a flash and the camera permission is faked. The test
 * then opens the scanner the login screen asks for and toggles the torch. It feeds a made-up
 * decode into the BarcodeView's private callback and hands the scanner's result back to the login
 * screen. Finally it checks that the scanned address was stored and that a login through it works.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.SourceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Backend;
import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/**
 * Each test gets its own server on a free port, started in iniciar and stopped in parar.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerActivityTest {

    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        // Backend.iniciar also resets the app's singletons and writes this server's address into
        // server_url.
        servidor = Backend.iniciar();
        // The device: a back camera with a flash, and the camera permission granted.
        Camera.CameraInfo camera = new Camera.CameraInfo();
        camera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing.
        ShadowCamera.addCameraInfo(0, camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void parar() {
        servidor.parar();
    }

    /** C9: the scanner switches the torch on and off and hands the code read back to the screen that asked. */
    @Test
    public void lanternaELeituraDevolvidaATelaQuePediu() throws Exception {
        // A different address first, so the final equality can only hold if the scan's value was
        // stored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", "servidor.antigo:1").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((BottomNavigationView) login.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.configuracao_qr);
        // The scanner is started for a result; pedido.intent builds the scanner and is also the
        // key receiveResult matches.
        ShadowActivity.IntentForResult pedido = shadowOf(login).getNextStartedActivityForResult();
        // The same start is also queued among plain started activities; taking it leaves that
        // queue empty.
        shadowOf(login).getNextStartedActivity();

        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, pedido.intent).setup().get();
        FloatingActionButton lanterna = scanner.findViewById(R.id.fabFlash);
        assertEquals(View.VISIBLE, lanterna.getVisibility());
        lanterna.performClick();
        // The tag "on" comes with the ic_flashlight_off icon and "off" with ic_flashlight_on, so
        // the icon shows the next action.
        assertEquals("on", lanterna.getTag());
        assertEquals(R.drawable.ic_flashlight_off, shadowOf(lanterna.getDrawable()).getCreatedFromResId());
        lanterna.performClick();
        assertEquals("off", lanterna.getTag());
        assertEquals(R.drawable.ic_flashlight_on, shadowOf(lanterna.getDrawable()).getCreatedFromResId());

        String endereco = "localhost:" + servidor.porta();
        // The decoded text is this server's address, a semicolon, then false.
        camera(scanner).barcodeResult(leitura(endereco + ";false"));
        // The result arrives through the callback; the poll waits until the scanner calls finish.
        Wait.until("the scanner to finish", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Robolectric does not route results by itself, so the scanner's code and data are handed
        // to the login screen here.
        shadowOf(login).receiveResult(pedido.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(endereco, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("server_url", ""));
        // entrar uses a fresh login screen and fails after its wait unless the stored address
        // reaches this test's server.
        assertTrue(Backend.entrar("operador", "1234") != null);
    }

    /** What the camera's decoder calls when it reads a code (the capture screen asked for one read). */
    private static BarcodeCallback camera(BarcodeScannerActivity scanner) throws Exception {
        // barcodeView is the scanner's field; getBarcodeView gives the inner view that owns the
        // decode callback.
        BarcodeView visor = scanner.barcodeView.getBarcodeView();
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        return (BarcodeCallback) callback.get(visor);
    }

    private static BarcodeResult leitura(String texto) {
        int largura = 8;
        int altura = 8;
        // An NV21 frame needs width*height*3/2 bytes: 8*8 = 64 for luma plus 32 for chroma, 96 in
        // all.
        SourceData quadro = new SourceData(new byte[largura * altura * 3 / 2], largura, altura, ImageFormat.NV21, 0);
        // No raw bytes or result points, only the text and the QR_CODE format the scanner reads.
        return new BarcodeResult(new Result(texto, null, null, BarcodeFormat.QR_CODE), quadro);
    }
}
