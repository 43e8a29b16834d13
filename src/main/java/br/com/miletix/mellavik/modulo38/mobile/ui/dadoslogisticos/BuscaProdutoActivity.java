/*
 * Product lookup screen. The user picks a branch from a spinner loaded through
 * DadosLogisticosService, then types a barcode and presses Enter, or scans one. Either action
 * calls BuscarProduto, which queries the product for that barcode and branch. Success opens
 * DadosLogisticosActivity with the product and the branch as extras, and a 400 response shows a
 * not-found dialog. The binding and view fields are set up at the start of onCreate, before any
 * listener uses them, and are cleared in onDestroy. Home, any menu item, and back all lead to
 * MenuActivity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Produto;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.dadoslogisticos.DadosLogisticosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.dadoslogisticos.DadosLogisticosServiceImpl;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.adapter.FilialSpinnerAdapter;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ActivityBuscaProdutoBinding;

public class BuscaProdutoActivity extends AppCompatActivity {
    ActivityBuscaProdutoBinding binding;
    AppCompatEditText edtBarcode;
    FloatingActionButton fabBarcode;
    AppCompatSpinner spnFilial;

    private FilialSpinnerAdapter filialAdapter;

    /**
     * One service instance per activity, shared by the branch load and every product search.
     */
    private final DadosLogisticosService dadosLogisticosService = new DadosLogisticosServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vincularTela();
        setTitle("Consultar dados logísticos");
        criaSupportActionBar();
        // Asynchronous: until the callback sets the adapter, the spinner has no selection, so
        // BuscarProduto returns without searching.
        carregarFiliais();
        fabBarcodeListener();
        edtBarcodeListener();
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = ActivityBuscaProdutoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        edtBarcode = binding.activityBuscaProdutoEdtBarcode;
        fabBarcode = binding.activityBuscaProdutoFabBarcode;
        spnFilial = binding.activityBuscaProdutoSpinnerFilial;
    }

    private void limparVinculoBinding() {
        edtBarcode = null;
        fabBarcode = null;
        spnFilial = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the field and refocuses it each time the screen returns, for example after
        // viewing a product, so the next entry starts empty.
        edtBarcode.setText("");
        edtBarcode.requestFocus();
    }

    private void fabBarcodeListener() {
        // Starts the scanner; the scanned code is parsed with zxing and handled in
        // onActivityResult.
        fabBarcode.setOnClickListener(v -> BarcodeScannerActivity.init(BuscaProdutoActivity.this));
    }

    private void edtBarcodeListener() {
        edtBarcode.requestFocus();
        edtBarcode.setOnKeyListener((v, keyCode, event) -> {
            // Only the Enter key's release triggers a search, so one press searches once.
            // Returning true consumes it; other keys return false and reach the edit text
            // normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                BuscarProduto();
                return true;
            }
            return false;
        });
    }

    private void BuscarProduto() {
        // Does nothing until a branch is selected. Null text fails at requireNonNull.
        Filial filialSelecionada = (Filial) spnFilial.getSelectedItem();
        if (filialSelecionada == null) {
            return;
        }
        // The barcode is sent exactly as it appears in the field; only scanned codes have their
        // spaces removed beforehand.
        dadosLogisticosService.buscar(Objects.requireNonNull(edtBarcode.getText()).toString(), filialSelecionada.getCodigo(), new Callback<Produto>(this) {
            @Override
            public void onResponseSucces(Call<Produto> call, Response<Produto> response) throws Exception {

                Intent intent = new Intent(BuscaProdutoActivity.this, DadosLogisticosActivity.class);
                intent.putExtra("PRODUTO", response.body());
                intent.putExtra("FILIAL", ((Filial) spnFilial.getSelectedItem()));
                startActivity(intent);

            }

            @Override
            public void onResponseError(Call<Produto> call, Response<Produto> response) {
                // This override reacts only to HTTP 400; other error codes produce no dialog here.
                if (response.code() == 400) {
                    ActivityUtils.simpleDialog(R.string.aviso, BuscaProdutoActivity.this.getString(R.string.produto_nao_encontrado), null, BuscaProdutoActivity.this, false);
                }
            }

        });
    }

    private void carregarFiliais() {
        dadosLogisticosService.buscarFiliais(filiaisCallback());
    }

    private void criaSupportActionBar() {
        Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, not just Home, opens MenuActivity and finishes this screen.
        startActivity(new Intent(BuscaProdutoActivity.this, MenuActivity.class));
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The default back behaviour finishes this activity, then MenuActivity is started on top.
        super.onBackPressed();
        startActivity(new Intent(BuscaProdutoActivity.this, MenuActivity.class));
    }

    private Callback<List<Filial>> filiaisCallback() {
        return new Callback<List<Filial>>(this) {
            @Override
            public void onResponseSucces(Call<List<Filial>> call, Response<List<Filial>> response) {

                // The adapter is built from the body before the body is checked.
                filialAdapter = new FilialSpinnerAdapter(BuscaProdutoActivity.this, response.body());

                // The spinner gets the adapter only for a successful, non-empty list. For example,
                // an empty list leaves the spinner unset, and the no-branch warning is shown
                // instead.
                if (response.isSuccessful() && (response.body() != null && !response.body().isEmpty())) {
                    spnFilial.setAdapter(filialAdapter);
                } else if (filialAdapter.isEmpty()) {
                    ActivityUtils.simpleDialog(R.string.aviso, BuscaProdutoActivity.this.getString(R.string.usuario_sem_filial), null, BuscaProdutoActivity.this, false);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A cancelled scan or blank contents fall through to super, so the field keeps its text
        // and no search starts.
        if (result != null && StringUtils.isNotBlank(result.getContents())) {
            // Spaces are stripped from the scan, for example "789 1234 5" becomes "78912345".
            String code = result.getContents().replaceAll(" ", "");
            // onActivityResult runs before onResume, so BuscarProduto reads this text before
            // onResume clears the field.
            edtBarcode.setText(code);
            BuscarProduto();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // View fields and binding are released before super.onDestroy completes the teardown.
        limparVinculoBinding();
        super.onDestroy();
    }
}
