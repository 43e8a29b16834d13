/*
 * Lets the user pick a branch and then one of that branch's open inventories. onCreate asks
 * AuthenticationService for the user's branches; the response fills the spinner, and each spinner
 * selection reloads the available inventories for the selected branch through InventarioService. A
 * tap on a card in InventariosDisponiveisAdapter reaches selecionarInventario through
 * SeletorInventario, which fetches the full inventory and, on success, stores it and its header in
 * Holder before opening ContagemLocalActivity with the branch. filial() reads the spinner at call
 * time, so each request uses the branch selected at that moment.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.CabecalhoInventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Inventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.AuthenticationService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.inventario.InventarioService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.adapter.FilialSpinnerAdapter;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.Holder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public class InventariosDisponiveisActivity extends ActionBarActivity implements SeletorInventario {

    AppCompatSpinner spnFiliais;
    RecyclerView listDisponiveis;
    LinearLayout layoutContent;

    /**
     * Starts as an empty adapter and is replaced in filiaisCallback, so validarFiliais always has
     * an adapter to test.
     */
    private FilialSpinnerAdapter filialAdapter;

    private InventariosDisponiveisAdapter inventarioAdapter;

    private AuthenticationService authenticationService;

    private InventarioService service;

    /**
     * Header of the last tapped inventory, kept so inventarioCallback can put it into Holder
     * together with the fetched inventory.
     */
    private CabecalhoInventario cabecalhoInventario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filialAdapter = new FilialSpinnerAdapter(this, new ArrayList<>());
        authenticationService = new AuthenticationService();
        // The callback uses spnFiliais and listDisponiveis, which realizaVinculos binds a few
        // lines later, so it must not run before those views are bound.
        authenticationService.filiaisDoUsuario(this.filiaisCallback());
        getSupportActionBar().setTitle(R.string.inventario);
        service = new InventarioService();
        realizaVinculos();
        configuraEventos();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_inventarios_disponiveis;
    }

    @Override
    protected void onDestroy() {
        // Releases the service before the base class tears the activity down.
        service.destroy();
        super.onDestroy();
    }


    private DialogInterface.OnClickListener voltarTelaInicial() {
        return (dialog, which) -> ActivityUtils.changeActivity(this, MenuActivity.class);
    }

    /**
     * Only shows a dialog when the adapter has no branches; its button leads back to MenuActivity.
     */
    private void validarFiliais() {
        if (filialAdapter.isEmpty()) {
            ActivityUtils.simpleDialog(R.string.aviso, this.getString(R.string.usuario_sem_filial), this.voltarTelaInicial(), this, false);
        }
    }

    private void configuraEventos() {
        // Android spinners report their initial selection once an adapter is set, so the first
        // inventory load follows from filiaisCallback without an explicit call.
        spnFiliais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                loadDisponiveis();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

    }

    private void realizaVinculos() {
        spnFiliais = findViewById(R.id.spnFiliais);
        listDisponiveis = findViewById(R.id.listInventarios);
        layoutContent = findViewById(R.id.layoutContent);
    }

    @Override
    public void selecionarInventario(CabecalhoInventario cabecalhoInventario) {
        try {
            this.cabecalhoInventario = cabecalhoInventario;
            service.buscar(cabecalhoInventario.getNumero(), this.filial(), this.inventarioCallback());
        } catch (Exception ex) {
            Log.e("IniciarInventario", ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), this);
        }
    }


    private Callback<Inventario> inventarioCallback() {
        return new Callback<Inventario>(this) {

            @Override
            public void onResponseSucces(Call<Inventario> call, Response<Inventario> response) {
                Intent intent = new Intent(InventariosDisponiveisActivity.this, ContagemLocalActivity.class);
                intent.putExtra("FILIAL", filial());
                // Holder carries the inventory and its header to later screens; the Intent itself
                // carries only the branch.
                Holder.setInventario(response.body());
                Holder.setCabecalhoInventario(cabecalhoInventario);
                ActivityUtils.changeActivity(InventariosDisponiveisActivity.this, intent);
            }

        };
    }

    private Callback<List<Filial>> filiaisCallback() {
        return new Callback<List<Filial>>(this) {
            @Override
            public void onResponseSucces(Call<List<Filial>> call, Response<List<Filial>> response) {
                // The layout manager is set here, before disponiveisCallback attaches any list
                // adapter.
                listDisponiveis.setLayoutManager(new LinearLayoutManager(InventariosDisponiveisActivity.this));
                // Rebuilt from the response before the check, so validarFiliais tests the new data
                // rather than the initial empty adapter.
                filialAdapter = new FilialSpinnerAdapter(InventariosDisponiveisActivity.this, response.body());
                // A failed response, a null body and an empty list all lead to the same no-branch
                // warning.
                if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                    validarFiliais();
                } else {
                    spnFiliais.setAdapter(filialAdapter);
                }
            }
        };
    }

    /**
     * The old cards are cleared before the new request, so the list does not show the previous
     * branch's inventories while loading.
     */
    private void loadDisponiveis() {
        if (inventarioAdapter != null) {
            inventarioAdapter.clear();
        }
        service.disponiveis(filial(), this.disponiveisCallback());
    }

    private Callback<List<CabecalhoInventario>> disponiveisCallback() {
        return new Callback<List<CabecalhoInventario>>(this) {
            @Override
            public void onResponseSucces(Call<List<CabecalhoInventario>> call, Response<List<CabecalhoInventario>> response) {
                List<CabecalhoInventario> disponiveis = response.body();

                // A new adapter is created for each response and given this activity as its
                // SeletorInventario, so taps come back to selecionarInventario.
                inventarioAdapter = new InventariosDisponiveisAdapter(InventariosDisponiveisActivity.this, disponiveis, InventariosDisponiveisActivity.this);
                listDisponiveis.setHasFixedSize(true);
                listDisponiveis.setAdapter(inventarioAdapter);
                // An empty list still gets an attached adapter and also shows a "no open
                // inventory" alert.
                exibeMensagemCasoEstejaVazio(disponiveis);
            }
        };
    }

    private void exibeMensagemCasoEstejaVazio(List<CabecalhoInventario> disponiveis) {
        if (disponiveis.isEmpty()) {
            ActivityUtils.alertDialog(this.getString(R.string.nenhum_inventario_aberto), this);
        }
    }

    @Override
    public String filial() {
        Filial filial = ((Filial) spnFiliais.getSelectedItem());
        Validate.notNull(filial, "Selecione uma filial");
        return filial.getCodigo();
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.changeActivity(this, MenuActivity.class);
    }

    @Override
    public AbstractActivity getActivity() {
        return this;
    }


}
