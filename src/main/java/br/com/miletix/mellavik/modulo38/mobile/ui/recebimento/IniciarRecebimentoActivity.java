/*
 * Android screen where the user picks a branch, browses the receipts available for it, narrows
 * them by number and opens one. onCreate binds the views and asks for the user's branches; the
 * branch callback fills the spinner, and picking a branch loads that branch's receipts through
 * RecebimentoService. Tapping a row reaches selecionar through the SeletorRecebimento contract,
 * which fetches the full receipt and opens DadosRecebimentoActivity. The field recebimentos keeps
 * the last unfiltered server list: search filters read from it, and closing or collapsing the
 * search puts it back in the list.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.common.events.ActionSearchEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.AuthenticationService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.FiltrarService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.recebimento.RecebimentoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.adapter.FilialSpinnerAdapter;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu.RecebimentosDisponiveisAdapter;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.annimon.stream.function.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.IniciarRecebimentoActivityBinding;

public class IniciarRecebimentoActivity extends ActionBarActivity implements SeletorRecebimento {

    /**
     * These view fields are copied from the binding in vincularCamposTela and set back to null in
     * onDestroy, so they are only usable while the activity is alive.
     */
    AppCompatSpinner spnFiliais;

    RecyclerView listDisponiveis;
    LinearLayout layoutContent;
    AppCompatTextView txtMensagem;

    private RecebimentoService service;
    private FilialSpinnerAdapter filialAdapter;
    private AuthenticationService authenticationService;
    private RecebimentosDisponiveisAdapter recebimentoAdapter;

    private MenuItem menuSearch;
    private SearchView searchView;
    /**
     * Last full list from the server, or null when the branch has no receipts; it is never
     * replaced by a filtered list.
     */
    private List<Recebimento> recebimentos;
    private FiltrarService filtrarService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vincularTela();
        // An empty adapter is created first so validarFiliais has something to check before the
        // asynchronous branch request answers; filiaisCallback replaces it.
        filialAdapter = new FilialSpinnerAdapter(this, new ArrayList<>());
        authenticationService = new AuthenticationService();
        // The request runs asynchronously, so the spinner gets its adapter only later, inside
        // filiaisCallback.
        authenticationService.filiaisDoUsuario(filiaisCallback());
        getSupportActionBar().setTitle(R.string.recebimento);

        service = new RecebimentoService();
    }

    @Override
    protected int getContentView() {
        return R.layout.iniciar_recebimento_activity;
    }

    IniciarRecebimentoActivityBinding binding;

    /**
     * The binding must be inflated and set as content before the fields are read from it, and both
     * must be done before autoBindViews receives the binding.
     */
    private void vincularTela()  {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = IniciarRecebimentoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
    private void vincularCamposTela() {
        spnFiliais = binding.spnFiliais;
        listDisponiveis = binding.listRecebimentos;
        layoutContent = binding.layoutContent;
        txtMensagem = binding.txtMensagem;
    }

    private void limparVinculoBinding() {
        spnFiliais = null;
        listDisponiveis = null;
        layoutContent = null;
        txtMensagem = null;
        ActivityUtils.clearBinding(binding);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_filter_top, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        menuSearch = menu.findItem(R.id.menu_search_filter);
        searchView = (SearchView) menuSearch.getActionView();
        configSearchMenu(searchManager);

        return super.onCreateOptionsMenu(menu);
    }

    private void configSearchMenu(SearchManager searchManager) {
        searchView.setQueryHint(getResources().getString(R.string.search));
        searchView.setIconifiedByDefault(false);
        // Ties the search view to this activity's searchable configuration, taken from the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(searchTextListener());
        searchView.setOnClickListener(view -> searchView.onActionViewExpanded());

        setEventOnCloseIcon();

        menuSearch.setOnActionExpandListener(expandSearchListener());
    }

    private void setEventOnCloseIcon() {
        // The close button posts a search-closed event, clears the query, hides the message and
        // shows the full unfiltered list again, if one was loaded.
        View closeButton = searchView.findViewById(androidx.navigation.ui.R.id.search_close_btn);
        closeButton.setOnClickListener(view -> {
            EventBus.getDefault().post(new ActionSearchEvent(false, true));
            searchView.setQuery("", false);
            showActionUser();
            if (recebimentos != null) setAdapter(recebimentos);
        });
    }

    /**
     * When the current adapter has no branches, an alert opens whose button sends the user back to
     * MenuActivity.
     */
    private void validarFiliais() {
        if (filialAdapter.isEmpty()) {
            ActivityUtils.simpleDialog(R.string.aviso,
                    getString(R.string.usuario_sem_filial),
                    voltarTelaInicial(), this, false);
        }
    }

    @Override
    protected void onDestroy() {
        // The service is released and the event bus unregistered before the view references are
        // cleared and super.onDestroy runs.
        service.destroy();
        EventBus.getDefault().unregister(this);
        limparVinculoBinding();
        super.onDestroy();
    }

    /**
     * Checks for branches first, then throws a NullPointerException with the message "Selecione
     * uma filial" when the spinner has no selection; selecionar catches and shows it,
     * loadDisponiveis does not.
     */
    @Override
    public String filial() {
        validarFiliais();

        Filial filial = (Filial) spnFiliais.getSelectedItem();
        Validate.notNull(filial, "Selecione uma filial");
        return filial.getCodigo();
    }

    /**
     * Spinner selection handler; a new branch only triggers a reload of the available receipts.
     */
    void onItemSelectedSpnFiliais(AdapterView<?> adapter, View view, int pos, long id) {
        onSelectFilial();
    }

    void onSelectFilial() {
        loadDisponiveis();
    }

    /**
     * Asks the server for the full receipt by number and current branch; an exception thrown
     * before the call goes out, such as no branch selected, is logged and shown in an alert.
     */
    @Override
    public void selecionar(Recebimento recebimento) {
        try {
            service.buscar(recebimento.getNumero(), filial(),
                new Callback<Recebimento>(getActivity()) {
                    @Override
                    public void onResponseSucces(Call<Recebimento> call, Response<Recebimento> response) throws Exception {
                        iniciarRecebimento(response.body());
                    }
                });
        } catch (Exception exception) {
            Log.e("IniciarRecebimento", exception.getMessage(), exception);
            ActivityUtils.alertDialog(exception.getMessage(), this);
        }
    }

    /**
     * The branch code is read from the spinner again at launch time, so it matches whatever branch
     * is selected when the response arrives.
     */
    private void iniciarRecebimento(Recebimento recebimento) {
        Intent intent = new Intent(IniciarRecebimentoActivity.this, DadosRecebimentoActivity.class);
        intent.putExtra("RECEBIMENTO", recebimento);
        intent.putExtra("FILIAL", filial());

        ActivityUtils.changeActivity(this, intent);
    }

    private Callback<List<Filial>> filiaisCallback() {
        return new Callback<List<Filial>>(this) {
            @Override
            public void onResponseSucces(Call<List<Filial>> call, Response<List<Filial>> response) {
                // The list gets its layout manager only here, once branches have answered, so
                // receipts can't be shown before that.
                listDisponiveis.setLayoutManager(new LinearLayoutManager(IniciarRecebimentoActivity.this));
                // The adapter is replaced by the response body even when the response is
                // unsuccessful or empty; in that case validarFiliais then checks the new adapter
                // and shows the no-branch alert.
                filialAdapter = new FilialSpinnerAdapter(IniciarRecebimentoActivity.this, response.body());

                if (response.isSuccessful() && !response.body().isEmpty()) {
                    spnFiliais.setAdapter(filialAdapter);
                } else validarFiliais();
            }
        };
    }

    /**
     * Clears the previous branch's items first, so they don't stay visible while the new request
     * runs. A list that comes back empty clears recebimentos.
     */
    private void loadDisponiveis() {
        if(recebimentoAdapter != null) recebimentoAdapter.clear();
        // The branch code comes from filial(), which throws here if no branch is selected.
        service.disponiveis(filial(), disponiveisCallback());
    }

    private DialogInterface.OnClickListener voltarTelaInicial() {
        return (dialogInterface, i) -> ActivityUtils.changeActivity(IniciarRecebimentoActivity.this, MenuActivity.class);
    }

    private Callback<List<Recebimento>> disponiveisCallback() {
        return new Callback<List<Recebimento>>(this) {
            @Override
            public void onResponseSucces(Call<List<Recebimento>> call, Response<List<Recebimento>> response) {
                // A null or empty body sets recebimentos to null, so a later search shows the
                // "nothing to check" message instead of an empty match.
                if (response.body() == null || response.body().isEmpty()) {
                    recebimentos = null;
                    nenhumRecebimentoAtribuido();
                } else {
                    recebimentos = response.body();
                    setAdapter(recebimentos);
                }
            }
        };
    }

    private void nenhumRecebimentoAtribuido() {
        ActivityUtils.alertDialog(getString(R.string.nenhum_recebimento_atribuido), this);
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.changeActivity(this, MenuActivity.class);
    }

    private SearchView.OnQueryTextListener searchTextListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView go on with its default submit handling after
                // filtering.
                filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text does not restore the full list; only the close button or
                // collapsing the menu does.
                if (newText.isEmpty()) {
                    return false;
                } else {
                    filter(newText);
                    return true;
                }
            }
        };
    }

    /**
     * Three outcomes: with nothing loaded, a fixed message is shown; with matches, the list is
     * replaced; with no matches, the no-match message is shown. Example: receipts 1203, 1250 and
     * 990 with query "12" show 1203 and 1250, while query "7" shows the no-match text.
     */
    private void filter(String query) {
        List<Recebimento> recebimentoList = setFilter(query);

        if (recebimentoList == null) {
            txtMensagem.setText("Nenhum recebimento para ser conferido.");
            hideActionUser();
        } else if (!recebimentoList.isEmpty()) {
            showActionUser();
            setAdapter(recebimentoList);
        } else {
            txtMensagem.setText(R.string.lbl_nenhum_recebimento_atende_filtro_aplicado);
            hideActionUser();
        }
    }

    private void setAdapter(List<Recebimento> recebimentoList) {
        // A new adapter is built on each call, with this activity passed as the selector that
        // receives row taps.
        recebimentoAdapter = new RecebimentosDisponiveisAdapter(this, recebimentoList, this);
        listDisponiveis.setHasFixedSize(true);
        listDisponiveis.setAdapter(recebimentoAdapter);
    }

    private List<Recebimento> setFilter(String query) {
        // Matches on the decimal text of the receipt number, so "12" matches 12 and 1203 but not
        // 312.
        Predicate<Recebimento> filter = (Predicate<Recebimento>) recebimento ->
                String.valueOf(recebimento.getNumero()).startsWith(query);

        if (recebimentos == null) return null;
        return FiltrarService.getInstance().applyFilter(recebimentos, filter);
    }

    /**
     * Despite its name, this hides the message view so the list is visible; hideActionUser does
     * the opposite.
     */
    private void showActionUser() {
        txtMensagem.setVisibility(View.GONE);
    }

    private void hideActionUser() {
        txtMensagem.setVisibility(View.VISIBLE);
    }

    private MenuItem.OnActionExpandListener expandSearchListener() {
        return new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // The numeric keyboard is set on expand because the filter compares only number
                // digits.
                EditText searchEditText = menuSearch.getActionView().findViewById(androidx.navigation.ui.R.id.search_src_text);
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search drops any filter and shows the full list again, if one was
                // loaded.
                showActionUser();
                if (recebimentos != null) setAdapter(recebimentos);
                return true;
            }
        };
    }

    @Override
    public AbstractActivity getActivity() {
        return this;
    }
}
