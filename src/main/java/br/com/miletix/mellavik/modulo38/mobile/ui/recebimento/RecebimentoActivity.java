/*
 * Hosts the working screen for one receiving (recebimento) of one branch (filial): a two-page
 * ViewPager driven by a bottom navigation bar, plus a top menu whose search box is active only on
 * page 1. The Recebimento and branch arrive as intent extras. Per-branch parameters are read
 * through ParametrosService, and the blind-bonus flag is written onto the Recebimento before the
 * page adapter and options menu read it. Searches and resets go out to the pages as EventBus
 * posts, and a ReconferirItemEvent brings the pager back to page 0. Back navigation reopens
 * DadosRecebimentoActivity with the same extras instead of finishing.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import br.com.miletix.mellavik.modulo38.mobile.common.events.ActionSearchEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ReconferirItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametroMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.recebimento.RecebimentoService;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.SearchEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu.ItensRecebimentoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu.MenuRecebimentoAdapter;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.RecebimentoActivityBinding;

/**
 * Fragments and dialogs can read the current receiving, the branch and the parameter answers from
 * this activity through its public getters.
 */
public final class RecebimentoActivity extends ActionBarActivity {

    /**
     * Taken from the binding in vincularCamposTela and set to null again in onDestroy, so they are
     * only valid between those two calls.
     */
    ViewPager content;
    BottomNavigationView bottomNavMenu;

    private SearchView searchView;
    private MenuItem menuSearch;
    /**
     * True only while page 1 is selected. configSearchMenu reads it on every menu rebuild to
     * decide whether the search item is shown and wired, and the collapse listener reads it to
     * decide whether to leave the screen.
     */
    private boolean shouldShowIcons = false;
    private String filial;
    private Recebimento recebimento;
    private RecebimentoService service;
    private ItemService itemService;
    /**
     * Set after a query is submitted, so an emptied search box posts a reset only when a search
     * was actually applied; it is cleared whenever page 0 is shown.
     */
    private boolean isTextInputed = false;
    private MenuRecebimentoAdapter menuRecebimentoAdapter;
    private ParametrosService parametrosService;
    /**
     * Both parameters are fetched once in onCreate, and their values are cast only when the
     * matching public method is called.
     */
    private ParametroMobile parametroUsaCodigoFabricaBonus;
    private ParametroMobile exibirItemDivergentePelaQtTotal;
    RecebimentoActivityBinding binding;

    @Override
    protected int getContentView() {
        return R.layout.recebimento_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: the navigation listener below and setAdapter dereference content and
        // bottomNavMenu, which are null until the binding is inflated.
        vincularTela();
        service = new RecebimentoService();
        itemService = new ItemService();

        this.parametrosService = new ParametrosService();

        EventBus.getDefault().register(this);

        this.filial = getIntent().getStringExtra("FILIAL");

        bottomNavMenu.setOnNavigationItemSelectedListener(this::selectPage);

        // Must be non-null, because setNomeRecebimento and the parameter lookup dereference it
        // right away.
        this.recebimento = (Recebimento) getIntent().getSerializableExtra("RECEBIMENTO");

        setNomeRecebimento();
        // Runs before the adapter is built and before the options menu is created, because both
        // use isConferenciaCegaBonus on this same instance.
        buscarParametroConferenciaCegaBonus(recebimento);

        this.parametroUsaCodigoFabricaBonus = parametrosService
                .parametro(ParametrosMobile.UTILIZACODFABNOBONUS, filial);

        this.exibirItemDivergentePelaQtTotal = parametrosService
                .parametro(ParametrosMobile.VISUALIZAR_DIVERGENCIA_QTDTOTAL_BONUS, filial);

        this.menuRecebimentoAdapter = new MenuRecebimentoAdapter(getSupportFragmentManager(),
            filial, recebimento
        );

        content.setAdapter(menuRecebimentoAdapter);
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        // Called after setContentView, so the binding root is already attached to the window.
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = RecebimentoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        this.content = binding.content;
        this.bottomNavMenu = binding.bottomNavMenu;
    }

    private void limparVinculoBinding() {
        this.content = null;
        this.bottomNavMenu = null;
        ActivityUtils.clearBinding(binding);
    }

    private void setNomeRecebimento() {
        // Throws NullPointerException if the theme supplies no action bar. For numero 123 the
        // title reads "RECEBIMENTO: 123".
        Objects.requireNonNull(getSupportActionBar())
                .setTitle(String.format("RECEBIMENTO: %s", recebimento.getNumero()));
    }

    @Override protected void onDestroy() {
        // Unregistering before the views are cleared stops a late event from reaching onReconferir
        // while content is null.
        service.destroy();
        EventBus.getDefault().unregister(this);
        limparVinculoBinding();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // onCreate already registered the activity, and greenrobot EventBus throws when the same
        // subscriber registers twice, so this check is required.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DadosRecebimentoActivity.class);
        intent.putExtra("RECEBIMENTO", this.recebimento);
        intent.putExtra("FILIAL", this.filial);

        ActivityUtils.changeActivity(this,intent);
    }

    @Override protected void onNewIntent(final Intent intent) {
        // Only the stored intent is replaced; filial and recebimento were read in onCreate and
        // keep their old values.
        setIntent(intent);
    }

    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recebimento_top, menu);

        final SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        // supportInvalidateOptionsMenu rebuilds the menu, so these references are replaced on
        // every rebuild and always point at the current items.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        menuSearch = menu.findItem(R.id.menu_search);

        configSearchMenu(searchManager);

        exibeMenuItensRecebimento(menu);

        return super.onCreateOptionsMenu(menu);
    }

    private void exibeMenuItensRecebimento(Menu menu) {
        // The item list is offered only when the counting is not blind for bonus.
        if(!recebimento.isConferenciaCegaBonus()) {
            menu.findItem(R.id.listItens).setVisible(true);
        } else {
            menu.findItem(R.id.listItens).setVisible(false);
        }
    }

    private void configSearchMenu(SearchManager searchManager) {
        // When hidden, no listeners are attached, so the search widget stays inert on page 0.
        if (!shouldShowIcons) {
            menuSearch.setVisible(false);
            return;
        }

        this.searchView.setIconifiedByDefault(false);
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(searchTextListener());
        this.searchView.setOnClickListener(v -> searchView.onActionViewExpanded());

        setEventOnCloseIcon();
        menuSearch.setOnActionExpandListener(expandSearchListener());
    }

    private void setEventOnCloseIcon() {
        // Clearing the query here does not submit it (false), so the reset event is posted only
        // once, by the line above.
        searchView.findViewById(androidx.navigation.ui.R.id.search_close_btn)
                .setOnClickListener(v -> {
                    EventBus.getDefault().post(new ActionSearchEvent(false, true));
                    this.searchView.setQuery("", false);
            });
    }

    private void loadFilteredItens(String search) {
        try {
            // An empty query posts the reset event instead of searching. Any exception from the
            // item search is shown in an alert and nothing is posted.
            if(!search.isEmpty()) {
                List<Item> tds = itemService.pesquisarItem(search, this.filial, Operacao.RECEBIMENTO);
                EventBus.getDefault().post(new SearchEvent(tds));
            } else {
                EventBus.getDefault().post(new ActionSearchEvent(false, true));
            }
        } catch (Exception e) {
            ActivityUtils.alertDialog(e.getMessage(), this);
        }
    }

    @Override protected void menuClick(MenuItem item) {
        // The checks are separate ifs, but only one id can match a given item.
        if(item.getItemId() == R.id.listItens) {
            ItensRecebimentoDialogFragment.instance(this.recebimento, this.filial)
                    .show(getSupportFragmentManager());
        }

        if(item.getItemId() == R.id.cancelar) {
            // cancelarListener is handed to the confirmation dialog; the reset in it runs only
            // through that listener.
            ActivityUtils.confirmDialog(R.string.aviso,
                    "Tem certeza que deseja reconferir o recebimento?", cancelarListener(),
                    this);
        }

        if(item.getItemId() == R.id.finalizar) {
            ActivityUtils.changeActivity(this, IniciarRecebimentoActivity.class);
        }
    }

    void onPageChangePageSelectedContent(int page) {
        onChangePage(page);
    }

    void onChangePage(int page) {
        // Only pages 0 and 1 exist; any other index changes nothing.
        if(page == 0) {
            selectMenu(R.id.action_item);
            setNomeRecebimento();
            iconSearchMenuShowOrHide(false);
            // Forces the adapter to refresh its pages each time a page is shown.
            content.getAdapter().notifyDataSetChanged();
        }

        if(page == 1) {
            selectMenu(R.id.action_recebidos);
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
            iconSearchMenuShowOrHide(true);
            content.getAdapter().notifyDataSetChanged();
        }
    }

    private void iconSearchMenuShowOrHide(boolean show){
        MenuItem item = menuSearch;
        // Hiding collapses the old item before the rebuild and sets shouldShowIcons to false
        // first, so the collapse listener does not call onBackPressed. The invalidate then makes
        // onCreateOptionsMenu run configSearchMenu with the new flag.
        if(!show) {
            shouldShowIcons = false;
            isTextInputed = false;
            item.collapseActionView();
            supportInvalidateOptionsMenu();
        } else {
            shouldShowIcons = true;
            item.expandActionView();
            supportInvalidateOptionsMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReconferir(ReconferirItemEvent event) {
        // Going back to page 0 is what the reconference flow expects after an item is sent for a
        // new count.
        content.setCurrentItem(0);
    }

    private DialogInterface.OnClickListener cancelarListener() {
        return (dialog, which) -> {
            try {
                // After the service cancels the count, a new adapter replaces the old one so the
                // pages are rebuilt from the reset receiving. The navigation, title and search box
                // are then reset to page 0, as a page 0 selection would do. On failure the error
                // is logged and shown, and the old adapter stays.
                service.cancelar(recebimento,filial);
                this.menuRecebimentoAdapter = new MenuRecebimentoAdapter(getSupportFragmentManager(),
                    filial, recebimento
                );
                content.setAdapter(menuRecebimentoAdapter);
                selectMenu(R.id.action_item);
                setNomeRecebimento();
                iconSearchMenuShowOrHide(false);
                ActivityUtils.simpleDialog(R.string.alerta, "Reconferência iniciada com sucesso", this);
            } catch (Exception e) {
                Log.e("RecebimentoActivity", e.getMessage(), e);
                ActivityUtils.alertDialog(e.getMessage(), this);
            }
        };
    }

    private void selectMenu(int idMenuItem) {
        // Unchecking every item first leaves exactly one item checked. findItem returns null for
        // an id that is not in the menu, which would throw here.
        for (int i = 0; i < bottomNavMenu.getMenu().size(); i++) {
            bottomNavMenu.getMenu().getItem(i).setChecked(false);
        }

        bottomNavMenu.getMenu().findItem(idMenuItem).setChecked(true);
    }

    private boolean selectPage(MenuItem item) {
        if (item.getItemId() == R.id.action_item) {
            content.setCurrentItem(0);
        }
        if (item.getItemId() == R.id.action_recebidos) {
            content.setCurrentItem(1);
        }

        // Returning true for every item lets the bottom navigation mark it as selected, even for
        // ids that are not handled above.
        return true;
    }

    private SearchView.OnQueryTextListener searchTextListener() {
        return new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                // The query is handled here only while the receiving fragment is resumed.
                // Returning false leaves the submit to SearchView's default handling, which uses
                // the searchable info set in configSearchMenu.
                if (menuRecebimentoAdapter.getReceberFragment().isResumed()) {
                    loadFilteredItens(query.trim());
                    isTextInputed = true;
                    searchView.clearFocus();
                    return true;
                }
                return false;
            }

            @Override public boolean onQueryTextChange(String newText) {
                // Posts the reset once a submitted search is erased; typing does not search until
                // the query is submitted.
                if(isTextInputed && newText.isEmpty()) {
                    EventBus.getDefault().post(new ActionSearchEvent(false, true));
                }
                return true;
            }
        };
    }

    private MenuItem.OnActionExpandListener expandSearchListener() {
        return new MenuItem.OnActionExpandListener() {
            @Override public boolean onMenuItemActionExpand(MenuItem menuItem) {
                EditText txtSearch = menuSearch.getActionView()
                        .findViewById(androidx.navigation.ui.R.id.search_src_text);
                // Posting defers the keyboard hide until the expanded view is attached, so its
                // window token is valid and the keyboard does not pop up on expand.
                txtSearch.post(() -> {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    Objects
                            .requireNonNull(imm).hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
                });
                return true;
            }

            @Override public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search box while page 1 is showing leaves the screen the same way
                // the back button does.
                if (shouldShowIcons) onBackPressed();
                return true;
            }
        };
    }

    protected void avisoDialogContinuar(String mensagem) {
        ActivityUtils.simpleDialog(R.string.alerta, mensagem, this);
    }

    public boolean getMenuReceberAttached() {
        // True while page 1, the received items page, is the selected page.
        return this.shouldShowIcons;
    }

    public Recebimento getRecebimento() {
        return this.recebimento;
    }

    public String getFilial() {
        return this.filial;
    }

    private void buscarParametroConferenciaCegaBonus(Recebimento recebimento) {
        try {
            ParametroMobile parametroConferenciaCegaBonus = parametrosService
                    .parametro(ParametrosMobile.CONFERENCIACEGABONUS,filial);

            // Any failure, such as a missing parameter or a value that is not Boolean, shows the
            // "parameter not found" dialog and falls back to a non-blind count.
            recebimento.setConferenciaCegaBonus((Boolean) parametroConferenciaCegaBonus.getValor());
        } catch (Exception e) {
            ActivityUtils.simpleDialog(R.string.alerta, String.valueOf(getResources()
                    .getText(R.string.parametrorf_nao_encontrado)), this);

            recebimento.setConferenciaCegaBonus(false);
        }
    }

    public boolean usaCodigoFabricaBonus() {
        try {
            // A missing parameter or a value that is not boolean shows the warning and gives
            // false; the dialog can appear again on every call.
            return (boolean) parametroUsaCodigoFabricaBonus.getValor();
        } catch (Exception e) {
            avisoDialogContinuar(String.valueOf(getResources()
                    .getText(R.string.parametrorf_nao_encontrado)));
            return false;
        }
    }

    public boolean exibirItemDivergentePelaQtTotal() {
        try {
            // Same fallback as usaCodigoFabricaBonus: on any error the warning is shown and false
            // is returned.
            return (boolean) exibirItemDivergentePelaQtTotal.getValor();
        } catch (Exception e) {
            avisoDialogContinuar(String.valueOf(getResources()
                    .getText(R.string.parametrorf_nao_encontrado)));
            return false;
        }
    }
}
