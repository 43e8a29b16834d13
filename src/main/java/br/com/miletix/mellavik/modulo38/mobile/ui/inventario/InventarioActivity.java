/*
 * Shows one inventory being counted as a two-page ViewPager whose pages come from
 * MenuInventarioAdapter, with a bottom navigation bar kept in step with the current page. onCreate
 * binds the layout first, then reads the branch, count number, code and location from the
 * launching Intent and the inventory from Holder, and looks up the LISTAR_ITENS_INVENTARIO
 * parameter for that branch to decide whether the bottom bar is shown and wired to selectPage. The
 * top menu either cancels after a confirmation or finishes, and both return to
 * InventariosDisponiveisActivity, while Back goes to ContagemLocalActivity with the branch. Public
 * getters and setters expose the branch, inventory, count, pager and service to other code.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Inventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.inventario.InventarioService;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.Holder;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ActivityInventarioBinding;

public class InventarioActivity extends ActionBarActivity{
    ViewPager content;
    BottomNavigationView bottomNavMenu;
    ActivityInventarioBinding binding;

    /**
     * Starts at 0 and is replaced in onCreate by the "CONTAGEM" extra, which itself falls back to
     * 0 when the Intent does not carry it.
     */
    private int contagem = 0;

    private Inventario inventario;
    private String filial;
    private InventarioService service;
    private ParametrosService parametrosService;

    /**
     * Cached once in onCreate from the branch's parameter; it decides whether the bottom bar is
     * visible and is read by other code through its getter.
     */
    private boolean parametroMobileListarItensInventario;
    private String codigo;
    private String local;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inventario_top, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancel only navigates after the user confirms through cancelarListener, while finish
     * navigates at once; both paths end on InventariosDisponiveisActivity.
     */
    @Override
    protected void menuClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cancelar:
                ActivityUtils.confirmDialog(R.string.aviso, "Inventário será cancelado, confirma?", cancelarListener, this);
                break;
            case R.id.finalizar:
                ActivityUtils.changeActivity(this, InventariosDisponiveisActivity.class);
                break;
        }
    }

    /**
     * Hook for page changes; all the work is in onChangePage.
     */
    protected void onPageChangeContent(int position) {
        this.onChangePage(position);
    }

    /**
     * Position 0 checks the item tab and position 1 the inventoried tab, and both refresh the
     * pager adapter so the page is rebuilt with current data; any other position changes nothing.
     * This still runs when the bottom bar is GONE, only updating hidden menu state.
     */
    void onChangePage(int position) {
        switch (position) {
            case 0:
                selectMenu(R.id.action_item);
                content.getAdapter().notifyDataSetChanged();
                break;
            case 1:
                selectMenu(R.id.action_inventariados);
                content.getAdapter().notifyDataSetChanged();
                break;
        }

    }

    /**
     * Every item is unchecked before the target is checked, so exactly one item ends up checked;
     * an id missing from the menu makes findItem return null and the call fails.
     */
    private void selectMenu(int id) {
        for (int i = 0; i < bottomNavMenu.getMenu().size();i++) {
            bottomNavMenu.getMenu().getItem(i).setChecked(false);
        }
        bottomNavMenu.getMenu().findItem(id).setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because content and bottomNavMenu are assigned there and used in the
        // lines below.
        vincularTela();
        filial = getIntent().getStringExtra("FILIAL");
        contagem = getIntent().getIntExtra("CONTAGEM", 0);
        // The inventory comes from the shared static Holder rather than from the Intent extras.
        inventario = Holder.getInventario();
        codigo = getIntent().getStringExtra("CODIGO");
        local = getIntent().getStringExtra("LOCAL");
        parametrosService = new ParametrosService();
        // The value is cast to Boolean and unboxed into a primitive, so a null parameter value
        // would throw NullPointerException here.
        parametroMobileListarItensInventario = (Boolean) parametrosService.parametro(ParametrosMobile.LISTAR_ITENS_INVENTARIO, filial).getValor();
        if(parametroMobileListarItensInventario) {
            bottomNavMenu.setVisibility(View.VISIBLE);
            // selectPage always returns true, so the tapped item is accepted and shown as
            // selected.
            bottomNavMenu.setOnNavigationItemSelectedListener(this::selectPage);
        }else{
            bottomNavMenu.setVisibility(View.GONE);
        }
        // The title is the inventario string resource, a colon and the inventory number, for
        // example the label followed by ": 42" for inventory 42.
        getSupportActionBar().setTitle(String.format("%s: %s", getResources().getString(R.string.inventario),inventario.getNumero()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Built last because the adapter receives filial and inventario, which are only set above.
        content.setAdapter(new MenuInventarioAdapter(getSupportFragmentManager(), filial, inventario));
    }

    /**
     * Order matters: inflating and setting the content view creates the views, copying the fields
     * needs them, and autoBindViews runs on the completed binding.
     */
    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = ActivityInventarioBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        content = binding.content;
        bottomNavMenu = binding.bottomNavMenu;
    }

    /**
     * Releases the view references and the binding held by this activity.
     */
    private void limparVinculoBinding() {
        content = null;
        bottomNavMenu = null;
        ActivityUtils.clearBinding(binding);
    }

    public String getCodigo() {
        return codigo;
    }


    /**
     * Maps the tapped bottom item to pager page 0 or 1; other ids leave the page unchanged.
     */
    private boolean selectPage(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_item:
                content.setCurrentItem(0);
                break;
            case R.id.action_inventariados:
                content.setCurrentItem(1);
                break;
        }
        return true;
    }


    public int getContagem() {
        return contagem;
    }

    public void setContagem(int contagem) {
        this.contagem = contagem;
    }

    public ViewPager getContent() {
        return content;
    }

    public void setContent(ViewPager content) {
        this.content = content;
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public Inventario getInventario() {
        return inventario;
    }

    public void setInventario(Inventario inventario) {
        this.inventario = inventario;
    }

    public InventarioService getService() {
        return service;
    }

    public void setService(InventarioService service) {
        this.service = service;
    }

    public boolean getParametroMobileListarItensInventario() {
        return parametroMobileListarItensInventario;
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, ContagemLocalActivity.class);
        intent.putExtra("FILIAL", filial);
        ActivityUtils.changeActivity(this,intent);
    }

    /**
     * Positive button of the cancel confirmation; it only changes screen, and nothing in this
     * class alters the inventory.
     */
    private DialogInterface.OnClickListener cancelarListener = (dialog, which) -> ActivityUtils.changeActivity(this, InventariosDisponiveisActivity.class);

    @Override
    protected int getContentView() {
        return R.layout.activity_inventario;
    }
}
