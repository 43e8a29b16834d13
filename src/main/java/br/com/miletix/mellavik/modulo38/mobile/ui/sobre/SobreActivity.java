/*
 * Shows an "about" screen listing version information fetched from a service. onCreate inflates
 * and binds the layout, creates the service and the InformacaoColetor holder, sets the title, then
 * starts the request. The callback adds the app's own version to the returned map, stores it in
 * the collector and only then builds the list, so the RecyclerView stays empty until a successful
 * response arrives. Pressing back opens MenuActivity instead of finishing normally.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.sobre;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.informacoes.InformacaoColetor;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.informacao.InformacaoServiceImpl;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SobreActivityBinding;

public class SobreActivity extends ActionBarActivity {

    RecyclerView gridSobre;
    private SobreAdapter adapter;

    private InformacaoServiceImpl informacaoService;

    private InformacaoColetor informacoes;

    SobreActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initMenu, because it inflates the binding, sets it as the content view
        // and fills gridSobre from it.
        vincularTela();

        informacaoService = new InformacaoServiceImpl();
        informacoes = new InformacaoColetor();
        getSupportActionBar().setTitle("Sobre");
        // The request is asynchronous, so onCreate returns before any data exists and the list is
        // filled later from the callback.
        loadInformacoes();
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        // Runs after the binding is inflated and the fields are assigned, so it receives a ready
        // binding.
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = SobreActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        gridSobre = binding.gridSobre;
    }

    private void limparVinculoBinding() {
        gridSobre = null;
        ActivityUtils.clearBinding(binding);
    }

    private void loadInformacoes() {
        informacaoService.buscar(callback());
    }

    private Callback<Map<String, String>> callback() {
        return new Callback<Map<String, String>>(this) {
            @Override
            public void onResponseSucces(Call<Map<String, String>> call, Response<Map<String, String>> response) throws Exception {
                // A response that is not successful is ignored, and the list is never set up in
                // that case.
                if (response.isSuccessful()) {
                    Map<String, String> map = response.body();
                    // The app's own version goes into the server's map under a fixed key that
                    // SobreAdapter checks, so that row is labelled as the application rather than
                    // a service.
                    map.put("Mellavik RF Mobile", AppUtils.getVersao(AppUtils.getVersionName()));
                    informacoes.setInformacoes(map);
                    // Called only here, after the collector holds the map, so the adapter is
                    // created with filled data.
                    initMenu();
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back navigation switches to the menu through ActivityUtils rather than using the default
        // behaviour.
        ActivityUtils.changeActivity(this, MenuActivity.class);
    }

    private void initMenu() {
        gridSobre.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SobreAdapter(this, informacoes.getInformacoes());
        // Tells the RecyclerView that changes to the adapter's content do not change its own size.
        gridSobre.setHasFixedSize(true);
        gridSobre.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentView() {
        return R.layout.sobre_activity;
    }
}
