/*
 * Shared screen for checking the items of an order or a load; subclasses supply the Conferencia,
 * its service and the finish, exit and packer steps. onCreate binds the ViewPager and bottom
 * navigation, reads FILIAL, loads the packaging and bonus parameters, registers on the EventBus
 * and opens the messaging connection, and onDestroy undoes these. The bottom menu and the pager
 * are kept in step both ways through selectPage and onChangePage, with page 0 for items still to
 * check and page 1 for checked ones. loadMenu picks the current item and rebuilds the pager
 * adapter, while finishing and cancelling confirm with the user before calling the subclass or the
 * service.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.miletix.mellavik.modulo38.mobile.common.events.MotivoEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametroMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.AbstractItemConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.ConferenciaCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.Motivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.TipoMotivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.mensageria.MensageriaServiceImpl;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.BackFragmentEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.NextItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.conferencia.ListItensConferenciaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.AbstractExpedicaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.menu.MenuConferenciaAdapter;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.QuantidadeFracionadaDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao.LotePadraoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.serie.SerieDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ConferenciaActivityBinding;

public abstract class ConferenciaActivity extends AbstractExpedicaoActivity {

    protected static final String CONFERÊNCIA_FINALIZADA = "Conferência Finalizada";
    BottomNavigationView bottomMenu;
    ViewPager content;
    ConferenciaActivityBinding binding;
    /**
     * Item handed to the pager adapter; once set, loadMenu keeps it instead of picking the first
     * item again.
     */
    private AbstractItemConferencia itemAtual;
    private String filial;
    /**
     * Stored by onCreateOptionsMenu so showIconMultiOperador can change the toolbar later.
     */
    private Menu menu;
    private ParametrosService parametrosService;
    private MensageriaServiceImpl mensageriaService;
    /**
     * Loaded once during onCreate and read by isEmbalagemVenda.
     */
    private ParametroMobile somenteEmbalagemVenda;
    private PermissaoConferenciaService permissaoService;
    private ParametroMobile parametroUsaCodigoFabricaBonus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vincularTela();
        // Needs bottomMenu, which vincularTela has just taken from the binding.
        bottomMenu.setOnNavigationItemSelectedListener(this::selectPage);
        permissaoService = new PermissaoConferenciaService();
        filial = getIntent().getStringExtra("FILIAL");
        // Ensures parametrosService exists, since the bonus lookup below uses the field directly.
        getInstanceParametroService();
        validaParametroEmbalagemVenda();
        mensageriaService = new MensageriaServiceImpl(this);
        parametroUsaCodigoFabricaBonus = parametrosService.parametro(ParametrosMobile.UTILIZACODFABNOBONUS, getFilial());
        getSupportActionBar().setTitle(titulo());
        // Registration lets onCorte receive MotivoEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // mensageriaService is built above so connect has an instance to use.
        connect();
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = ConferenciaActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    private void vincularCamposTela() {
        this.content = binding.content;
        this.bottomMenu = binding.bottomNavMenu;
    }

    private void limparVinculoBinding() {
        this.content = null;
        this.bottomMenu = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    protected int getContentView() {
        return R.layout.conferencia_activity;
    }

    /**
     * Creates the service on first use and reuses it afterwards.
     */
    public ParametrosService getInstanceParametroService() {
        if (parametrosService == null) {
            parametrosService = new ParametrosService();
        }
        return parametrosService;
    }

    /**
     * Queries APENAS_EMBALAGEM_DO_PEDIDO only on the first call; later calls return the cached
     * parameter.
     */
    public ParametroMobile validaParametroEmbalagemVenda() {
        if(somenteEmbalagemVenda == null) {
            parametrosService = getInstanceParametroService();
            somenteEmbalagemVenda = parametrosService.parametro(ParametrosMobile.APENAS_EMBALAGEM_DO_PEDIDO, getFilial());
        }
        return somenteEmbalagemVenda;
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: the server answer on the INFORMAR_EMBALADOR permission
        // picks toEmbalador or toDados in callbackEmbalador.
        permissaoService.hasPermissao(PermissaoConferencia.INFORMAR_EMBALADOR, callbackEmbalador());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conferencia_top, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Requires onCreateOptionsMenu to have run, since menu is assigned there.
     */
    protected void showIconMultiOperador(boolean isVisible) {
        menu.findItem(R.id.action_multi_operador).setVisible(isVisible);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: the EventBus subscription, the service, the view binding and
        // finally the messaging connection.
        EventBus.getDefault().unregister(this);
        getService().destroy();
        limparVinculoBinding();
        super.onDestroy();
        mensageriaService.disconnect();
    }

    @Override
    protected void menuClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cancelar:
                cancelar();
                break;
            case R.id.finalizar:
                finalizar();
                break;
            case R.id.action_multi_operador:
                multiOperador(aviso());
                break;
            case R.id.sugestaoEmbalagens:
                // Opens the packaging suggestion list with the current Conferencia and the filial
                // as extras.
                ActivityUtils.changeActivity(this, new Intent(this, ListItensConferenciaActivity.class)
                        .putExtra("CONFERENCIA", getConferencia()).putExtra("FILIAL", filial));
                break;
        }
    }

    void onPageChangePageSelectedContent(int position) {
        onChangePage(position);
    }

    /**
     * Called when the pager changes page; index 0 checks the to-check tab and 1 the checked tab,
     * both refreshing the adapter so the pages show current lists, and other indices are ignored.
     */
    void onChangePage(int index) {
        switch (index) {
            case 0:
                selectMenu(R.id.action_conferir);
                content.getAdapter().notifyDataSetChanged();
                break;
            case 1:
                selectMenu(R.id.action_conferidos);
                content.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Subscribe
    public void onCorte(MotivoEvent event) {
        // Motives are sought only when the conference has a cut; the dialog opens from callback
        // once the RECALCULO motives arrive.
        if (getConferencia().isPossuiCorte()) {
            MotivoDialogFragment.possuiMotivos(TipoMotivo.RECALCULO, callback());
        }
    }

    private Callback<List<Motivo>> callback() {
        return new Callback<List<Motivo>>(this) {
            @Override
            public void onResponseSucces(@NonNull Call<List<Motivo>> call, @NonNull Response<List<Motivo>> response) {
                // The motive list from the response body is passed straight into the dialog.
                MotivoDialogFragment.instance(getConferencia(), getFilial(), TipoMotivo.RECALCULO, response.body()).show(getSupportFragmentManager());
            }
        };
    }

    private Callback<Boolean> callbackEmbalador() {
        return new Callback<Boolean>(this) {
            @Override
            public void onResponseSucces(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                // The body is a Boolean permission flag: true routes to the packer step, false to
                // the data step.
                if (response.body()) {
                    toEmbalador();
                } else {
                    toDados();
                }
            }
        };
    }

    public void validarConferencia() {
        // With nothing left to check the user may finalize at once; declining still loads the
        // pager.
        if (getConferencia().paraConferir().isEmpty()) {
            ActivityUtils.alertDialog(this, "Nenhum item a ser conferido, deseja finalizar a conferência?", "Aviso", (di, i) -> finalizarConferencia(), (di, i) -> loadMenu());
        } else {
            loadMenu();
        }
    }

    public void atualizaItensConferidos() {
        loadMenu();
        onChangePage(0);
    }

    private void finalizar() {
        try {
            // Only divergent conferences ask for confirmation; the longer raw-material warning is
            // used when the expedition is by raw material and raw materials diverge, otherwise the
            // short text.
            if (getConferencia().isPossuiDivergencia()) {
                ActivityUtils.confirmDialog(R.string.aviso, expedicaoPorMateriaPrima(getConferencia()) && getConferencia().isPossuiDivergenciaMateriasPrimas() ? "Conferência possui itens com divergência, deseja finalizar mesmo assim?\n\n" +
                        " ATENÇÃO: Nos cenários em que houver corte, as quantidades conferidas de matérias-primas que, quando combinadas, não forem suficientes para formar o produto Cesta Básica completo serão desconsideradas!" :
                        "Conferência possui itens com divergência, deseja finalizar mesmo assim?", finalizarListener(), this);
            } else {
                finalizarConferencia();
            }
        } catch (Exception e) {
            String TAG = "FinalizarConferencia";
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), this);
        }
    }

    /**
     * A load passes its number as the second id with 0 as the first, an order the reverse; for
     * example a ConferenciaCarga numbered 57 queries (filial, 0, 57) and an order 57 queries
     * (filial, 57, 0).
     */
    public boolean expedicaoPorMateriaPrima(Conferencia conferencia) {
        return (conferencia instanceof ConferenciaCarga)?
                parametrosService.buscarTipoExpedicaoCestaMateriaPrima(getFilial(), 0L, conferencia.getNumero()):
                parametrosService.buscarTipoExpedicaoCestaMateriaPrima(getFilial(), conferencia.getNumero(), 0L);
    }

    private DialogInterface.OnClickListener finalizarListener() {
        // Errors raised by the subclass finish step are shown in a dialog.
        return (di, i) -> {
            try {
                finalizarConferencia();
            } catch (Exception e) {
                ActivityUtils.alertDialog(e.getMessage(), this);
            }
        };
    }

    protected final void cancelar() {
        // Cancelling happens only after the user confirms.
        DialogInterface.OnClickListener positiveListener = (di, i) -> cancelarConferencia();
        ActivityUtils.confirmDialog(R.string.aviso, getString(R.string.msg_cancelar_conferencia), positiveListener, this);
    }

    protected AbstractItemConferencia getItemAtual() {
        return itemAtual;
    }

    protected abstract void finalizarConferencia();

    private void cancelarConferencia() {
        try {
            getService().cancelar(request());
            // Reached only if the service call did not throw; the dialog's button runs
            // sairListener.
            avisoDialog("Conferência Cancelada");
        } catch (Exception e) {
            String TAG = "CancelarConferencia";
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), this);
        }
    }

    private AtividadeRequest request() {
        // The conference number is wrapped as a BigDecimal, so 1234 becomes 1234, and sent with
        // the filial read from FILIAL.
        return new AtividadeRequest(BigDecimal.valueOf(getConferencia().getNumero()), filial);
    }

    public abstract Conferencia getConferencia();

    /**
     * Tab to page: action_conferir shows page 0 and action_conferidos page 1; returning true lets
     * the tapped item show as selected.
     */
    private boolean selectPage(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_conferir:
                content.setCurrentItem(0);
                break;
            case R.id.action_conferidos:
                content.setCurrentItem(1);
                break;
        }
        return true;
    }

    private void selectMenu(int viewId) {
        // Clears every check first so that only viewId ends up checked.
        for (int i = 0; i < bottomMenu.getMenu().size(); i++) {
            bottomMenu.getMenu().getItem(i).setChecked(false);
        }
        bottomMenu.getMenu().findItem(viewId).setChecked(true);
    }

    /**
     * Disables the checked tab and hides the whole bar.
     */
    public void hideBottomNav() {
        bottomMenu.getMenu().findItem(R.id.action_conferidos).setEnabled(false);
        bottomMenu.setVisibility(View.GONE);
    }

    private void loadMenu() {
        // Keeps an existing current item; otherwise takes the first item still to check, or the
        // first checked item when none remain to check.
        if (getConferencia().paraConferir().isEmpty()) {
            itemAtual = (this.itemAtual == null) ? (AbstractItemConferencia) getConferencia().conferidos().get(0) : this.itemAtual;
        } else {
            itemAtual = (this.itemAtual == null) ? (AbstractItemConferencia) getConferencia().paraConferir().get(0) : this.itemAtual;
        }
        // A new adapter is built on every call so the pages reflect the current Conferencia and
        // item.
        content.setAdapter(new MenuConferenciaAdapter(getSupportFragmentManager(), getConferencia(), itemAtual, filial, getService()));
        content.setOffscreenPageLimit(0);
    }

    protected abstract void toDados();

    protected abstract void toEmbalador();

    public abstract ConferenciaService getService();

    protected void avisoDialog(String msg) {
        // Passes sairListener so dismissing the dialog does what the subclass defines;
        // avisoDialogContinuar shows the same kind of dialog without that listener.
        ActivityUtils.simpleDialog(R.string.alerta, msg, sairListener(), this);
    }

    protected void avisoDialogContinuar(String msg) {
        ActivityUtils.simpleDialog(R.string.alerta, msg, this);
    }

    protected abstract DialogInterface.OnClickListener sairListener();

    protected void connect() {
        mensageriaService.connect();
    }

    /**
     * Relies on somenteEmbalagemVenda having been loaded in onCreate; its value is cast to
     * Boolean.
     */
    public boolean isEmbalagemVenda() {
        return (Boolean) somenteEmbalagemVenda.getValor();
    }

    public boolean isControlaProdutividadeSep() {
        // Looked up by name on every call, not cached.
        return parametrosService.buscarParametroPorNome(ParametrosMobile.CON_CONTROLAPRODUTIVSEP.toString());
    }

    public boolean usaCodigoFabricaBonus() {
        try {
            // Any failure, such as a null parameter or a non-Boolean value, shows a notice and
            // yields false.
            return (Boolean) parametroUsaCodigoFabricaBonus.getValor();
        }
        catch (Exception e) {
            avisoDialogContinuar(getResources().getText(R.string.parametrorf_nao_encontrado).toString());
            return false;
        }
    }

    protected boolean buscarParametro(ParametrosMobile param) {
        try {
            // Queries the parameter for the filial on every call; any failure silently yields
            // false.
            return (Boolean) parametrosService.parametro(param, getFilial())
                    .getValor();
        }
        catch (Exception e) {
            return false;
        }
    }
    protected void nextItem() {
        // EventBus subscribers react to this by moving to the next item.
        EventBus.getDefault().post(new NextItemEvent());
    }

    /**
     * Only one open dialog is considered, checked in the order serial, batch, then fractional
     * quantity, and its item code is compared with the message product; for example a serial
     * dialog for code "1050" and a message with product 1050 give equal strings, so
     * BackFragmentEvent is posted.
     */
    protected void backFragment(MessageLogistica message) {
        String type = "";
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment mSerie = fragmentManager.findFragmentByTag("SerieDialogFragment");
        final Fragment mLote = fragmentManager.findFragmentByTag("LoteDialogFragment");
        final Fragment mFracionado = fragmentManager.findFragmentByTag("QTDE_FRACIONADA");
        if (mSerie != null) {
            type = ((SerieDialogFragment)mSerie).getItem().getCodigo();
        }
        else if (mLote != null) {
            type = ((LotePadraoDialogFragment)mLote).getItem().getCodigo();
        }
        else if (mFracionado != null) {
            type = ((QuantidadeFracionadaDialog)mFracionado).getItem().getCodigo();
        }

        // type stays empty when none of those dialogs is open, so nothing is posted.
        if (!type.isEmpty() && type.equals(String.valueOf(message.getProduto()))) {
            EventBus.getDefault().post(new BackFragmentEvent());
        }

    }
}
