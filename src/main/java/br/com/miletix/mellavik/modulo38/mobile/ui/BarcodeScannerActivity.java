/*
 * Full-screen scanner launched through ZXing's IntentIntegrator. The static init methods start it
 * with either product and one-dimensional formats or QR only. The capture manager built in
 * onCreate reads those settings from the launch intent, decodes, and hands the result back to the
 * caller. The floating button toggles the torch, and the torch listener callbacks keep its icon
 * and its "on"/"off" tag in step with the torch. Lifecycle callbacks are forwarded to the capture
 * manager.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.HashSet;
import java.util.Set;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.BarcodeScannerActivityBinding;

public class BarcodeScannerActivity extends ActionBarActivity implements DecoratedBarcodeView.TorchListener  {

    CompoundBarcodeView barcodeView;
    FloatingActionButton fabFlash;

    BarcodeScannerActivityBinding binding;

    /**
     * Created in onCreate and used by every later lifecycle callback, so those callbacks assume
     * onCreate has completed.
     */
    private CaptureManager captureManager;

    @Override
    protected int getContentView() {
        return R.layout.barcode_scanner_activity;
    }

    /**
     * Order matters: binding must assign barcodeView before the capture manager is built on it,
     * and loadFlash needs fabFlash already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vincularTela();

        getSupportActionBar().setTitle(R.string.barcode_activity_title);

        loadCaptureManager(savedInstanceState);

        loadFlash();
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = BarcodeScannerActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    private void vincularCamposTela() {
        barcodeView = binding.barcodeView;
        fabFlash = binding.fabFlash;
        barcodeView.setTorchListener(this);
    }

    private void limparVinculoBinding() {
        barcodeView = null;
        fabFlash = null;
        ActivityUtils.clearBinding(binding);
    }

    /**
     * initializeFromIntent applies the prompt, formats and options that init or initQRCode put in
     * the intent. The saved bundle restores state after recreation, and decode then starts a
     * single scan.
     */
    private void loadCaptureManager(Bundle savedInstanceState) {
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    /**
     * The tag is the only torch state kept here: "off" means this click turns the torch on. Since
     * only onTorchOn and onTorchOff set it here, the tag must already hold a value before the
     * first click.
     */
    void onClickFabFlash() {
        if(fabFlash.getTag().equals("off")) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }
    }

    /**
     * On devices without a camera flash the button is hidden, so it cannot be clicked there.
     */
    private void loadFlash() {
        boolean hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) {
            fabFlash.setVisibility(View.GONE);
        }
    }

    /**
     * While the torch is on, the button shows the flashlight-off icon, which is the action the
     * next click performs.
     */
    @Override
    public void onTorchOn() {
        fabFlash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flashlight_off));
        fabFlash.setTag("on");
    }

    @Override
    public void onTorchOff() {
        fabFlash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flashlight_on));
        fabFlash.setTag("off");
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy () {
        limparVinculoBinding();
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        captureManager.onSaveInstanceState(bundle);
    }

    /**
     * The barcode view gets the key first, and the default handling runs only when it does not
     * consume it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Started from a fragment, so the result is delivered to that fragment's onActivityResult
     * rather than to its activity's.
     */
    public static void init(Fragment fragment) {
        final IntentIntegrator integrator = IntentIntegrator.forSupportFragment(fragment);
        integrator.setPrompt(fragment.getString(R.string.mensagem_barcode));
        integrator.setCaptureActivity(BarcodeScannerActivity.class);
        integrator.setDesiredBarcodeFormats(barcodeTypes());
        integrator.setBarcodeImageEnabled(true);
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(true);
        integrator.initiateScan();
    }

    /**
     * Same options as the fragment variant, but the result returns to the activity.
     */
    public static void init(Activity activity) {
        final IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setPrompt(activity.getString(R.string.mensagem_barcode));
        integrator.setCaptureActivity(BarcodeScannerActivity.class);
        integrator.setDesiredBarcodeFormats(barcodeTypes());
        integrator.setBarcodeImageEnabled(true);
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(true);
        integrator.initiateScan();
    }

    public static void initQRCode(Activity activity) {
        final IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setPrompt(activity.getString(R.string.mensagem_QRcode));
        integrator.setCaptureActivity(BarcodeScannerActivity.class);
        integrator.setDesiredBarcodeFormats(QRcodeTypes());
        integrator.setBarcodeImageEnabled(true);
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(true);
        integrator.initiateScan();
    }

    /**
     * Union of the product and one-dimensional format lists; the set keeps a single copy of any
     * name present in both.
     */
    private static Set<String> barcodeTypes() {
        Set<String> types = new HashSet<>();
        types.addAll(IntentIntegrator.PRODUCT_CODE_TYPES);
        types.addAll(IntentIntegrator.ONE_D_CODE_TYPES);
        return types;
    }

    private static Set<String> QRcodeTypes() {
        Set<String> types = new HashSet<>();
        types.add(IntentIntegrator.QR_CODE);
        return types;
    }

}
