/*
 * Base screen for the picking stage. On creation it binds the layout and reads the branch
 * parameters once through ParametrosService, then registers on the EventBus and picks the current
 * item. It then installs the page adapter on the ViewPager and connects the messaging service. The
 * bottom navigation and the pager are kept in step: selectPage moves the pager, and onChangePage
 * checks the matching bottom item and decides which top-menu icons are shown. Subclasses supply
 * the Separacao, its service, the finishing logic and the dialog listeners; events posted by the
 * pages update the current item or refresh them.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import br.com.miletix.mellavik.modulo38.mobile.common.events.MotivoEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametroMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Separacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.Motivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.TipoMotivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.mensageria.MensageriaServiceImpl;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.BackFragmentEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.ChangeItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.ChangedItemSeparacaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.FinalizadoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.NextItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.SepararEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.AbstractExpedicaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.IniciarSeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu.MenuSeparacaoAdapter;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.IniciarSeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SeparacaoActivityBinding;

/**
 * Activity base da etapa de separação
 *
 */
public abstract class SeparacaoActivity extends AbstractExpedicaoActivity {

    protected static final String SEPARAÇÃO_FINALIZADA = "Separação Finalizada";

    /**
     * Package-private view fields; they are filled by vincularCamposTela and set back to null in
     * limparVinculoBinding during onDestroy.
     */
    SeparacaoActivityBinding binding;
    ViewPager content;
    BottomNavigationView bottomNavigation;

    protected ParametrosService parametrosService;
    private MensageriaServiceImpl mensageriaService;
    private ItemSeparacao itemAtual;
    private Menu menu;
    /**
     * Read by onCreateOptionsMenu; onChangePage sets it true on page 0 and false on pages 1 and 2.
     */
    private boolean shouldShowIcons = true;
    /**
     * Fetched once in onCreate; isSomenteEmbalagemVenda casts its value to Boolean on every call.
     */
    private ParametroMobile somenteEmbalagemVenda;
    /**
     * Computed once in onCreate; it is true only when both the sale-packaging-only parameter and
     * the show-package-quantity parameter are true.
     */
    private boolean exibirQtEmbalagem;
    /**
     * Changed only by showIconMultiOperador, so it follows the visibility of the multi-operator
     * menu icon.
     */
    private boolean multioperador = false;
    private ParametroMobile parametroUsaCodigoFabricaBonus;
    private ParametroMobile parametroCarregarQuantidadeSeparar;

    /**
     * Runs when the user confirms cancellation. It cancels the picking through the subclass
     * service, using the number and branch from request(). On success the notice dialog uses
     * sairListener; on failure the error is logged and shown.
     */
    private DialogInterface.OnClickListener cancelarListener = (di, i) -> {
        try {
            getService().cancelar(request());
            avisoDialog("Separação Cancelada");
        } catch (Exception ex) {
            Log.e("CancelarSeparacao", ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: the bottom navigation listener and loadItem below use the fields it
        // fills.
        vincularTela();
        parametrosService = new ParametrosService();
        mensageriaService = new MensageriaServiceImpl(this);

        // Read before setExibirQtEmbalagem, which calls isSomenteEmbalagemVenda and would
        // otherwise see a null parameter.
        somenteEmbalagemVenda = parametrosService.parametro(ParametrosMobile.APENAS_EMBALAGEM_DO_PEDIDO, getFilial());
        exibirQtEmbalagem = setExibirQtEmbalagem();

        parametroUsaCodigoFabricaBonus = parametrosService.parametro(ParametrosMobile.UTILIZACODFABNOBONUS, getFilial());

        parametroCarregarQuantidadeSeparar = parametrosService.parametro(ParametrosMobile.CARREGAR_QUANTIDADE_SEPARAR, getFilial());

        bottomNavigation.setOnNavigationItemSelectedListener(this::selectPage);

        getSupportActionBar().setTitle(titulo());

        // Registered before the adapter is installed, so events posted while the pages are built
        // reach this screen.
        EventBus.getDefault().register(this);

        loadItem();

        validarSeparacao();

        connect();
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = SeparacaoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        content = binding.content;
        bottomNavigation = binding.bottomNavMenu;
    }

    private void limparVinculoBinding() {
        content = null;
        bottomNavigation = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate has already registered; the check avoids registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Tear-down order: the service is released and the EventBus subscription removed first,
        // then the views are cleared. Only after super.onDestroy is the messaging connection
        // closed.
        getService().destroy();

        EventBus.getDefault().unregister(this);

        limparVinculoBinding();
        super.onDestroy();

        mensageriaService.disconnect();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_separacao_top, menu);

        //Se houver apenas um produto na separação a opção de próximo deverá estar escondida.
        if (getSeparacao().paraSeparar().size() == 1) {
            menu.findItem(R.id.proximo).setVisible(false);
        }
        // Away from the item page (pages 1 and 2), the packaging and next actions are both hidden.
        if (!shouldShowIcons) {
            menu.findItem(R.id.embalagem).setVisible(false);
            menu.findItem(R.id.proximo).setVisible(false);

        }

        if (isSomenteEmbalagemVenda()) {
            menu.findItem(R.id.embalagem).setTitle(getString(R.string.embalagens_a_expedir));
        }

        // Kept so showIconMultiOperador can change items later; callers need this method to have
        // run first.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    protected void showIconMultiOperador(boolean isShow) {
        menu.findItem(R.id.action_multi_operador).setVisible(isShow);
        multioperador  = isShow;
    }

    public boolean isMultioperador() {
        return multioperador;
    }

    @Override
    protected void menuClick(MenuItem item) {
        switch (item.getItemId()) {
            // Posts the next-item event, then goes back to page 0, which rechecks the item tab and
            // rebuilds the menu and the pages.
            case R.id.proximo:
                EventBus.getDefault().post(new NextItemEvent());
                onChangePage(0);
                break;
            case R.id.embalagem:
                listEmbalagens();
                break;
            case R.id.cancelar:
                cancelar();
                break;
            case R.id.finalizar:
                finalizar();
                break;
            case R.id.action_multi_operador:
                multiOperador(aviso());
                break;
            default:
                break;
        }
    }

    /**
     * Only posts the event; this class has no subscriber for EmbalagemSeparacaoEvent.
     */
    void listEmbalagens() {
        EventBus.getDefault().post(new EmbalagemSeparacaoEvent());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reapplies the packaging title each time the menu is prepared; returning true keeps the
        // menu displayed.
        super.onPrepareOptionsMenu(menu);
        MenuItem embalagem = menu.findItem(R.id.embalagem);
        if (isSomenteEmbalagemVenda()) {
            embalagem.setTitle(R.string.embalagens_a_expedir);
        }
        return true;
    }

    protected void onPageChangeContent(int position) {
        onChangePage(position);
    }

    /**
     * Example: position 1 checks action_separar and sets shouldShowIcons to false. Invalidating
     * the menu then makes onCreateOptionsMenu hide the next and packaging icons, and
     * notifyDataSetChanged refreshes the pages. Positions outside 0 to 2 are ignored.
     */
    protected void onChangePage(int position) {
        switch (position) {
            case 0:
                selectMenu(R.id.action_item);
                shouldShowIcons = true;
                invalidateOptionsMenu();
                content.getAdapter().notifyDataSetChanged();
                break;
            case 1:
                selectMenu(R.id.action_separar);
                shouldShowIcons = false;
                invalidateOptionsMenu();
                content.getAdapter().notifyDataSetChanged();
                break;
            case 2:
                selectMenu(R.id.action_separados);
                shouldShowIcons = false;
                invalidateOptionsMenu();
                content.getAdapter().notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void actionsMenu(boolean visible) {
        menu.findItem(R.id.proximo).setVisible(visible);
        menu.findItem(R.id.embalagem).setVisible(visible);
        invalidateOptionsMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeItem(ChangeItemEvent event) {
        content.setCurrentItem(0);
    }

    /**
     * The pages report the item being worked on here; getItemAtual and getQtdASepararItemAtual
     * read this value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changedItem(ChangedItemSeparacaoEvent event) {
        this.itemAtual = event.item();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void separar(SepararEvent event) {
        content.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCorte(MotivoEvent event) {
        if (getSeparacao().isPossuiCorte()) {
            MotivoDialogFragment.possuiMotivos(TipoMotivo.RECALCULO, callback());
        }
    }

    private Callback<List<Motivo>> callback() {
        return new Callback<List<Motivo>>(this) {
            @Override
            public void onResponseSucces(Call<List<Motivo>> call, Response<List<Motivo>> response) {
                // Builds the reason dialog from the current picking, branch, type and the reasons
                // returned in the response body.
                MotivoDialogFragment
                        .instance(getSeparacao(), getFilial(), TipoMotivo.RECALCULO, response.body())
                        .show(getSupportFragmentManager());
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinalizado(FinalizadoEvent event) {
        // Confirming the finished dialog switches to the start screen that matches this subclass.
        ActivityUtils.simpleDialog(
                R.string.common_msg_title,
                getString(R.string.separacao_msg_body_finalizada),
                (di, i) -> ActivityUtils.changeActivity(this, inicioActivicty(this)),
                this,
                false);
    }

    /**
     * Order picking returns to the order start screen; any other subclass returns to the load
     * start screen.
     */
    private Class inicioActivicty(Activity activity) {
        if (activity instanceof SeparacaoPedidoActivity) {
            return IniciarSeparacaoPedidoActivity.class;
        }

        return IniciarSeparacaoCargaActivity.class;
    }

    public ItemSeparacao getItemAtual() {
        return itemAtual;
    }

    //Finalização

    private AtividadeRequest request() {
        // Wraps the picking number in a BigDecimal together with the branch; cancelarListener uses
        // it.
        return new AtividadeRequest(BigDecimal.valueOf(getSeparacao().getNumero()), getFilial());
    }

    protected void finalizar() {
        try {
            // With no divergence the picking finishes at once; otherwise the user must confirm
            // through finalizarListener.
            if (getSeparacao().isPossuiDivergencia()) {

                // The longer warning is shown only when the expedition is by raw material and the
                // raw materials themselves diverge; otherwise the short question is shown.
                final String mensagemAviso = expedicaoPorMateriaPrima(getSeparacao())
                        && getSeparacao().isPossuiDivergenciaMateriasPrimas() ?
                        "Separação possui itens com divergência, deseja finalizar mesmo assim?\n\n ATENÇÃO: Nos cenários em que houver corte, as quantidades separadas de matérias-primas que, quando combinadas, não forem suficientes para formar o produto Cesta Básica completo serão desconsideradas!" :
                        "Separação possui itens com divergência, deseja finalizar mesmo assim?";

                ActivityUtils.confirmDialog(R.string.aviso,
                        mensagemAviso,
                        finalizarListener(),
                        this);
            } else {
                finalizarSeparacao();
            }
        } catch (Exception ex) {
            Log.e("FinalizarSeparacao", ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), this);
        }
    }

    protected abstract void finalizarSeparacao();

    /**
     * The picking number goes in a different argument slot depending on the kind. A load numbered
     * 123 is queried as (branch, 0, 123), while any other kind numbered 123 is queried as (branch,
     * 123, 0).
     */
    public boolean expedicaoPorMateriaPrima(Separacao separacao) {
        if (separacao instanceof SeparacaoCarga)
            return parametrosService.buscarTipoExpedicaoCestaMateriaPrima(getFilial(), 0L, separacao.getNumero());
        return parametrosService.buscarTipoExpedicaoCestaMateriaPrima(getFilial(), separacao.getNumero(), 0L);
    }

    protected final void cancelar() {
        ActivityUtils.confirmDialog(R.string.aviso,
                "Separação será cancelada, confirma?",
                cancelarListener,
                this);
    }

    /**
     * Maps the three bottom tabs to pager pages 0, 1 and 2; returning true marks the tapped tab as
     * selected.
     */
    private boolean selectPage(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_item:
                content.setCurrentItem(0);
                break;
            case R.id.action_separar:
                content.setCurrentItem(1);
                break;
            case R.id.action_separados:
                content.setCurrentItem(2);
                break;
            default:
                break;
        }
        return true;
    }

    private void selectMenu(int idMenu) {
        // Unchecks every tab before checking the requested one, so only one tab stays checked.
        for (int indice = 0; indice < bottomNavigation.getMenu().size(); indice++) {
            bottomNavigation.getMenu().getItem(indice).setChecked(false);
        }

        bottomNavigation.getMenu().findItem(idMenu).setChecked(true);
    }

    private void validarSeparacao() {
        // Both checks run independently, so one picking can raise two dialogs, and both use
        // sairListener.
        if (getSeparacao().getItens().isEmpty()) {
            avisoDialog("Separação não possui itens a serem separados");
        }

        if (getSeparacao().isPadrao() && isSomenteEmbalagemVenda()) {
            avisoDialog(getString(R.string.validar_separacao_embalagem));
        }
    }

    private void loadItem() {
        try {
            // An empty to-pick list only shows a text notice with permanecerListener; the adapter
            // is still installed and itemAtual stays null.
            if (getSeparacao().paraSeparar().isEmpty()) {
                avisoDialogApenasTexto(getString(R.string.nehum_item_separar_continuar_processo));
            }
            // Keeps an item already chosen; otherwise it takes the first pending item, but only
            // when the list is not empty, because primeiroItem reads index 0.
            itemAtual = itemAtual == null && !getSeparacao().paraSeparar().isEmpty() ?
                    primeiroItem() :
                    itemAtual;
            content.setAdapter(menuAdapter());
        } catch (Exception ex) {
            Log.e("LoadItemSeparacao", ex.getMessage(), ex);
            avisoDialog(ex.getMessage());
        }
    }

    private MenuSeparacaoAdapter menuAdapter() {
        MenuSeparacaoAdapter adapter = new MenuSeparacaoAdapter(getSupportFragmentManager(), getSeparacao(), itemAtual, getFilial(), getService());
        // For load pickings by street, the module and street come from the "MODULO" and "RUA"
        // intent extras and default to 0.
        if (getSeparacao().isCargaRua()) {
            adapter.setModulo(getIntent().getIntExtra("MODULO", 0));
            adapter.setRua(getIntent().getIntExtra("RUA", 0));
        }
        return adapter;
    }

    private ItemSeparacao primeiroItem() {
        // For load pickings by street, only items in the module and street from the intent are
        // considered.
        if (getSeparacao().isCargaRua()) {
            int modulo = getIntent().getIntExtra("MODULO", 0);
            int rua = getIntent().getIntExtra("RUA", 0);

            List<ItemSeparacao> itemSeparacao =
                    ((SeparacaoCarga) getSeparacao())
                            .paraSeparar(modulo, rua);
            // Validate.notEmpty throws an IllegalArgumentException with this message when the
            // filtered list is empty, so get(0) is never reached on an empty list.
            validarSeparacaoItensModuloRua(itemSeparacao);
            return itemSeparacao
                    .get(0);
        }
        return (ItemSeparacao) getSeparacao().paraSeparar().get(0);
    }

    private void validarSeparacaoItensModuloRua(List<ItemSeparacao> itensSeparacao) {
        Validate.notEmpty(itensSeparacao, "Separação não possui itens do modulo e rua a serem separados");
    }

    /**
     * Handles the confirmation of a divergent finish; its own errors are shown in an alert because
     * they occur outside the try block in finalizar.
     */
    private DialogInterface.OnClickListener finalizarListener() {
        return (di, i) -> {
            try {
                finalizarSeparacao();
            } catch (Exception ex) {
                ActivityUtils.alertDialog(ex.getMessage(), this);
            }
        };
    }

    /**
     * Uses sairListener; the two variants below use permanecerListener and show the same dialog as
     * each other.
     */
    protected final void avisoDialog(String msg) {
        ActivityUtils.simpleDialog(R.string.alerta, msg, sairListener(), this);
    }

    protected final void avisoDialogContinuar(String msg) {
        ActivityUtils.simpleDialog(R.string.alerta, msg, permanecerListener(), this);
    }

    protected final void avisoDialogApenasTexto(String msg) {
        ActivityUtils.simpleDialog(R.string.alerta, msg, permanecerListener(), this);
    }

    protected abstract DialogInterface.OnClickListener sairListener();

    protected abstract DialogInterface.OnClickListener permanecerListener();

    @Override
    public abstract void onBackPressed();

    public abstract Separacao getSeparacao();

    public abstract SeparacaoService getService();

    @Override
    protected int getContentView() {
        return R.layout.separacao_activity;
    }

    /**
     * The parameter value must be a Boolean; a null value would throw when unboxed.
     */
    public boolean isSomenteEmbalagemVenda() {
        return (Boolean) somenteEmbalagemVenda.getValor();
    }

    public boolean isExibirQtEmbalagem() {
        return exibirQtEmbalagem;
    }

    /**
     * Returns the value instead of storing it; onCreate assigns the result. Example:
     * sale-packaging-only true and show-quantity false give false.
     */
    private boolean setExibirQtEmbalagem() {
        boolean exibir = (Boolean) parametrosService.parametro(ParametrosMobile.EXIBIR_QUANTIDADE_EMBALAGEM, getFilial()).getValor();

        return isSomenteEmbalagemVenda() && exibir;
    }

    protected void connect() {
        mensageriaService.connect();
    }

    /**
     * Any failure in reading the parameter, such as a null parameter or a non-Boolean value, shows
     * a continue dialog and returns false.
     */
    public boolean usaCodigoFabricaBonus() {
        try {
            return (Boolean) parametroUsaCodigoFabricaBonus.getValor();
        } catch (Exception e) {
            avisoDialogContinuar(String.valueOf(getResources().getText(R.string.parametrorf_nao_encontrado)));
            return false;
        }
    }

    public boolean carregarQuantidadeSeparar() {
        try {
            return (Boolean) parametroCarregarQuantidadeSeparar.getValor();
        } catch (Exception e) {
            avisoDialogContinuar(String.valueOf(getResources().getText(R.string.parametrorf_nao_encontrado)));
            return false;
        }
    }

    /**
     * A negative quantity to verify is shown as "0": -2 gives "0" and 5 gives "5". itemAtual must
     * be set before this is called.
     */
    public String getQtdASepararItemAtual() {
        if (itemAtual.qtdApurar().compareTo(BigDecimal.ZERO) < 0) {
            return "0";
        } else {
            return String.valueOf(itemAtual.qtdApurar());
        }
    }

    public Boolean getTipoSeparacaoIsPadrao(){
        return getSeparacao().isPadrao();
    }

    protected void nextItem(MessageLogistica message, AbstractItemLogistica itemAtual) {
        // The product number from the message is compared as text with the item code, so product
        // 123 matches code "123".
        if (itemAtual.getCodigo().equals(String.valueOf(message.getProduto()))) {
            EventBus.getDefault().post(new NextItemEvent());
        }
    }

    protected void backFragment(MessageLogistica message, AbstractItemLogistica itemAtual) {
        // Going back applies only to the matching item when it needs extra input, that is when it
        // controls series or lot, has variable weight or is fractional.
        if (itemAtual.getCodigo().equals(String.valueOf(message.getProduto())) && (itemAtual.isControlaSerie()
                || itemAtual.isControlaLote() || itemAtual.isPesoVariavel() || itemAtual.isFracionado())) {
            EventBus.getDefault().post(new BackFragmentEvent());
        }

    }
}
