/*
 * Runs the screen where an operator separates the items of a separation one at a time. It shows
 * the current item's address, description and quantities, and reads a barcode that is typed or
 * scanned. SeparacaoService resolves the barcode to an Item; once permission, packaging and
 * quantity checks pass, the item is recorded in the shared RegistroItem and service.separar is
 * called. When separacao.isPadrao() the second field is a quantity; otherwise it is a multiplier
 * applied to each scan. Lot, series and weighed items detour through dialogs opened from EventBus
 * subscriptions, whose callback lambdas end in the same separar call. After a separation the
 * fragment moves position through separacao.paraSeparar() and posts FinalizarEvent when that list
 * is empty.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import br.com.miletix.mellavik.modulo38.mobile.common.EmbalagemVendaException;
import br.com.miletix.mellavik.modulo38.mobile.common.VariosItensEncontradosException;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ApuradoEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ControleLoteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ControleSerieEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoDeVenda;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.AcaoOcorencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.TipoDocumento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Separacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoPedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.LoteService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.endereco.EnderecoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.EmbalagemDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.EmbalagemVendaDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.AtualizarEnderecoItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.ChangeItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.ChangedItemSeparacaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.FinalizarEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.NextItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.SepararEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelecionarItemFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelectItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.EmbalagemSeparacaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.SeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.FracionadoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.QuantidadeFracionadaDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.QuantidadeFracionadaEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.checkout.LoteCheckoutDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.checkout.LoteCheckoutEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao.LotePadraoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao.LotePadraoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.serie.SerieDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.serie.SerieEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.EanUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ItemSeparacaoFragmentBinding;

public class ItemSeparacaoFragment extends AbstractFragment {

    private static final String TAG = "ItemSeparacao";

    /**
     * These are strings, not numbers. UM is the value changeMultiplicador resets to after an
     * error, and a barcode equal to ZERO skips to the next item instead of being looked up.
     */
    public static final String UM = "1";
    public static final String ZERO = "0";

    /**
     * Copied from the host in onCreateView. When true, validarEmbalagemVenda accepts only sale
     * packaging codes of the displayed item, and showEmbalagens opens the sale packaging dialog
     * instead of the general one.
     */
    private boolean somenteEmbalagemVenda;

    /**
     * The view fields are copied from the binding in vincularCamposTela and set back to null in
     * limparVinculoBinding, so they are only usable between onCreateView and onDestroyView.
     */
    AppCompatButton btnFalta;

    AppCompatTextView txtModulo;

    AppCompatTextView txtRua;

    AppCompatTextView txtNumero;

    AppCompatTextView txtApto;

    AppCompatTextView txtDescricaoProduto;

    LinearLayout layoutMarca;

    AppCompatTextView txtMarca;

    AppCompatTextView txtEmbalagem;

    TextView txtQtdASeparar;

    TextView txtQtdSeparada;

    AppCompatTextView lblMultiplicadorValue;

    AppCompatTextView lblMultiplicador;

    AppCompatEditText edtMultiplicador;

    AppCompatEditText edtBarcode;

    AppCompatButton btnMultiplicar;

    TextInputLayout txtMultiplicador;

    LinearLayout layoutMultiplicador;

    LinearLayout layoutBarcode;

    LinearLayout layoutInputs;

    LinearLayout layoutInvisible;

    CardView cardSeparacao;

    AppCompatTextView txtFornecedor;

    LinearLayout layoutQtSeparar;

    LinearLayout lblProduto;

    LinearLayout layoutCodigoFabricaSeparacao;

    AppCompatTextView txtCodigoFabricaSeparacao;

    LinearLayout layoutProdutoAcabado;

    AppCompatTextView txtProdutoAcabado;

    /**
     * Quantity per scan. In standard mode it is the typed quantity; in checkout mode it multiplies
     * each scan. quantidade() raises any value up to 1 to exactly 1 unless the item is weighed.
     * afterSeparar, configureQuantidade and loadItem reset it to ONE.
     */
    private BigDecimal multiplicador;

    /**
     * The Item resolved from the last barcode. validarPermissao or selectItemEvent set it; it is
     * cleared after a successful atribuirItem, on most errors and on every item change. The lot,
     * series and weight callbacks rely on it to find the matching ItemSeparacao.
     */
    private Item itemEncontrado;

    private SeparacaoService service;
    /**
     * Built from the separation number and filial. It accumulates the item, lots and series that
     * service.separar receives, and the dialog callbacks call resetExtras after each separation.
     */
    private RegistroItem registro;
    private LoteService loteService;
    private ItemService itemService;
    private PermissaoSeparacaoService permissaoService;
    protected ParametrosService parametrosService;
    /**
     * True only when both the UTILIZA_MULTI_OPERADOR parameter and the permission to access a
     * separation started by another user hold. It decides whether btnFalta is shown.
     */
    private boolean isMultiOperador = false;

    /**
     * position indexes the list counted by quatidadeItemParaSeparar. index is the candidate next
     * position that proximoItem computes before wrapping it into range.
     */
    private int position;
    private int index;

    private ItemSeparacao item;
    private Separacao separacao;

    private String filial;
    private boolean usaCodigoFabricaBonus;
    private boolean carregarQuantidadeSeparar;
    private boolean exibirQtEmbalagem;
    private String lote;

    /**
     * Passed to service.atribuirItem by separar(String). It is reset to false after a successful
     * atribuirItem and in updateItem. separarItemSelecionado passes true directly instead of
     * reading this field.
     */
    private boolean hasPassed;

    /**
     * Read from the host activity, whose cast depends on the separation type. When true, items may
     * carry produtoCesta, which is shown in txtProdutoAcabado. Matching then also compares the
     * finished product number.
     */
    private boolean tipoExpedicaoCestaPorMateriaPrima;

    ItemSeparacaoFragmentBinding binding;

    /**
     * Set in onCreateView when no item was supplied. Most handlers return at once when it is true,
     * because the empty layout has none of the bound views.
     */
    private boolean bloqueiaClick;

    /**
     * Checkout-mode lot callback. It adds the lot with the current multiplier, separates the
     * ItemSeparacao matching itemEncontrado, and then advances through atualizarItem. Any failure
     * resets the multiplier to 1 and shows the message.
     */
    private final LoteCheckoutEvent loteCheckoutEvent = lote -> {
        try {
            registro.addLote(lote, multiplicador);
            service.separar(registro, itemSeparacaoParaSeparar(separacao.getItens(), itemEncontrado), separacao);
            atualizarItem();
            // Clearing the extras after separar keeps this lot from being attached to the next
            // scan.
            registro.resetExtras();
            ActivityUtils.playBeep(getActivity());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            changeMultiplicador(UM);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    };

    /**
     * Standard-mode lot callback, which receives a whole list of lots. Unlike loteCheckoutEvent it
     * does not call atualizarItem, so the screen stays on the current item here.
     */
    private final LotePadraoEvent lotePadraoEvent = lotes -> {
        try {
            registro.addLotes(lotes);
            service.separar(registro, itemSeparacaoParaSeparar(separacao.getItens(), itemEncontrado), separacao);
            registro.resetExtras();
            ActivityUtils.playBeep(getActivity());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            changeMultiplicador(UM);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    };

    /**
     * Series callback, used in both modes. It adds the series, separates, and clears the extras so
     * that the next scan starts without series.
     */
    private final SerieEvent serieEvent = series -> {
        try {
            registro.addSeries(series);
            service.separar(registro, itemSeparacaoParaSeparar(separacao.getItens(), itemEncontrado), separacao);
            registro.resetExtras();
            ActivityUtils.playBeep(getActivity());
        } catch (Exception e) {
            Log.e("SepararItem", e.getMessage(), e);
            changeMultiplicador(UM);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    };

    /**
     * Called by SelecionarItemFragment when a barcode matched several items. In standard mode with
     * an empty quantity, the sale packaging check is skipped; otherwise it runs before separating.
     * An EmbalagemVendaException offers the packaging dialog, and any other error forgets the
     * chosen item.
     */
    private SelectItemEvent selectItemEvent = item -> {
        itemEncontrado = item;
        String barcode = edtBarcode.getText().toString();
        try {
            if (edtMultiplicador.getText().toString().equals("") && separacao.isPadrao()) {
                validarItemSelecionado(itemEncontrado);
                separarItemSelecionado(barcode);
            } else {
                validarItemSelecionado(itemEncontrado);
                validarEmbalagemVenda(barcode);
                separarItemSelecionado(barcode);
            }
        } catch (EmbalagemVendaException e) {
            ActivityUtils.confirmDialog(R.string.aviso, e.getMessage(), okListener(e.getItem()), (AppCompatActivity) getActivity());
        } catch (Exception e) {
            itemEncontrado = null;
            // The error is recognised by comparing its message text. Selecting the barcode lets
            // the next scan overwrite it.
            if (e.getMessage().equals(getString(R.string.item_nao_consta_no_pedido))) {
                edtBarcode.selectAll();
            }
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    };


    /**
     * Receives a weight or fraction, either from QuantidadeFracionadaDialog or directly. The
     * multiplier is scaled by it: a multiplier of 2 and a decimal of 1.5 give 3.0. atribuirItem is
     * called with the displayed item's code and hasPassed true, and the typed barcode is then
     * stored as codprod.
     */
    private final QuantidadeFracionadaEvent pesoEvent = (decimal, item) -> {
        try {
            String barcode = edtBarcode.getText().toString();
            multiplicador = multiplicador.multiply(decimal);
            String codigo = this.item.getCodigo();
            service.atribuirItem(codigo, registro, itemEncontrado, multiplicador, this.item.getCodigo(), separacao, true);
            registro.setCodprod(barcode);
            // A null quantity in registro becomes ZERO before separar is called.
            validaQuantidadeNula();
            service.separar(registro, itemSeparacaoParaSeparar(separacao.getItens(), itemEncontrado), separacao);
            registro.resetExtras();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            changeMultiplicador(UM);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page rebuilt by the system was made with the no-arg constructor: its state comes from
        // the host, as instance() would have received it.
        if (separacao == null) {
            separacao = ((SeparacaoActivity) getActivity()).getSeparacao();
            item = ((SeparacaoActivity) getActivity()).getItemAtual();
            filial = ((SeparacaoActivity) getActivity()).getFilial();
            service = ((SeparacaoActivity) getActivity()).getService();
            registro = new RegistroItem(separacao.getNumero(), filial);
        }
        // The binding is inflated before the branch, so the view fields exist even when the empty
        // layout is returned; limparVinculoBinding later clears them.
        vincularTela(inflater, container);
        if (item == null) {
            bloqueiaClick = true;
        }
        View view;
        if (!bloqueiaClick) {
            // When an item exists, the binding is inflated again here, and both the returned root
            // and the view fields belong to this second binding.
            vincularTela(inflater, container);
            view = binding.getRoot();
        } else {
            // Without an item only an empty screen is shown
            view = inflater.inflate(R.layout.item_separacao_empty_fragment, container, false);
        }

        permissaoService = new PermissaoSeparacaoService();
        parametrosService = new ParametrosService();

        // Host flags are read on every view creation, so each rebuilt page follows the host's
        // current settings.
        usaCodigoFabricaBonus = ((SeparacaoActivity) getActivity()).usaCodigoFabricaBonus();
        carregarQuantidadeSeparar = ((SeparacaoActivity) getActivity()).carregarQuantidadeSeparar();
        exibirQtEmbalagem = ((SeparacaoActivity) getActivity()).isExibirQtEmbalagem();
        somenteEmbalagemVenda = ((SeparacaoActivity) getActivity()).isSomenteEmbalagemVenda();
        // isMultiOperador throws a RuntimeException when the parameter or permission lookup fails,
        // and that exception leaves onCreateView.
        isMultiOperador = isMultiOperador(filial);
        // The cast follows the separation type: a SeparacaoPedido needs a SeparacaoPedidoActivity
        // host, and any other separation needs a SeparacaoCargaActivity host.
        if (separacao instanceof SeparacaoPedido) {
            tipoExpedicaoCestaPorMateriaPrima = ((SeparacaoPedidoActivity) getActivity()).isTipoExpedicaoCestaBasicaPorMateriaPrima();
        } else {
            tipoExpedicaoCestaPorMateriaPrima = ((SeparacaoCargaActivity) getActivity()).isTipoExpedicaoCestaBasicaPorMateriaPrima();
        }

        // configuraExibicaoDoMultiplicador prepares the input mode first, and loadItem then fills
        // the item's data and applies its per-item layout.
        if (!bloqueiaClick) {
            configuraExibicaoDoMultiplicador();
            loadItem();
        }
        focusBarcode();
        setListners();
        // loteService is obtained last, and only separarLote uses it.
        loteService = LoteService.intance();
        return view;
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = ItemSeparacaoFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        txtModulo = binding.txtModulo;
        txtRua = binding.txtRua;
        txtNumero = binding.txtNumero;
        txtApto = binding.txtApto;
        txtDescricaoProduto = binding.txtDescricaoProduto;
        layoutMarca = binding.layoutMarca;
        txtMarca = binding.txtMarca;
        txtEmbalagem = binding.txtEmbalagem;
        txtQtdASeparar = binding.txtQtdSeparar;
        txtQtdSeparada = binding.txtQtdSeparada;
        lblMultiplicadorValue = binding.lblMultiplicadorValue;
        lblMultiplicador = binding.lblMultiplicador;
        edtMultiplicador = binding.edtMultiplicador;
        edtBarcode = binding.edtBarcode;
        btnMultiplicar = binding.btnMultiplicar;
        txtMultiplicador = binding.txtMultiplicador;
        layoutMultiplicador = binding.layoutMultiplicador;
        layoutBarcode = binding.layoutBarcode;
        layoutInputs = binding.layoutInputs;
        layoutInvisible = binding.layoutInvisible;
        cardSeparacao = binding.cardSeparacao;
        txtFornecedor = binding.txtFornecedor;
        layoutQtSeparar = binding.layoutQtAseparar;
        lblProduto = binding.lblProduto;
        btnFalta = binding.btnFalta;
        layoutCodigoFabricaSeparacao = binding.layoutCodigoFabricaSeparacao;
        txtCodigoFabricaSeparacao = binding.txtCodigoFabricaSeparacao;
        layoutProdutoAcabado = binding.layoutProdutoAcabado;
        txtProdutoAcabado = binding.txtProdutoAcabado;
    }

    private void limparVinculoBinding() {
        txtModulo = null;
        txtRua = null;
        txtNumero = null;
        txtApto = null;
        txtDescricaoProduto = null;
        layoutMarca = null;
        txtMarca = null;
        txtEmbalagem = null;
        txtQtdASeparar = null;
        txtQtdSeparada = null;
        lblMultiplicadorValue = null;
        lblMultiplicador = null;
        edtMultiplicador = null;
        edtBarcode = null;
        btnMultiplicar = null;
        txtMultiplicador = null;
        layoutMultiplicador = null;
        layoutBarcode = null;
        layoutInputs = null;
        layoutInvisible = null;
        cardSeparacao = null;
        txtFornecedor = null;
        layoutQtSeparar = null;
        lblProduto = null;
        btnFalta = null;
        layoutCodigoFabricaSeparacao = null;
        txtCodigoFabricaSeparacao = null;
        layoutProdutoAcabado = null;
        txtProdutoAcabado = null;
        ActivityUtils.clearBinding(binding);
    }

    private void setListners() {
        if (bloqueiaClick) {
            return;
        }
        edtBarcode.setOnKeyListener(edtBarcodeListener());
        edtMultiplicador.setOnKeyListener(edtMultiplicadorListener());
    }

    private void focusBarcode() {
        if (bloqueiaClick) {
            return;
        }
        edtBarcode.requestFocus();
        ActivityUtils.ocultarTeclado(getContext(), edtBarcode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, so registration is checked first. Unregistering happens in
        // onDestroyView, which means events still arrive while the page is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new ItemService is created on every resume; showDescricao uses it to fetch item
        // details.
        itemService = new ItemService();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        limparVinculoBinding();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (bloqueiaClick) {
            return;
        }

        // parseActivityResult gives null for requests that did not come from the scanner. Blank
        // contents, as from a cancelled scan, also fall through to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && StringUtils.isNotBlank(result.getContents())) {
            String contents = result.getContents();
            // The scanned text is put into the field and then follows the same path as pressing
            // Enter.
            edtBarcode.setText(contents);
            actionBarcode();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void onClickLblProduto() {
        showDescricao();
    }

    void onClickTxtDescricaoProduto() {
        showDescricao();
    }

    /**
     * Toggles the extra product details. Collapsing uses the item already loaded, while expanding
     * fetches details for the item code and filial through itemService.
     */
    void showDescricao() {
        if (bloqueiaClick) {
            return;
        }
        try {
            if (isExpanded(layoutInvisible)) {
                reduce(item, txtDescricaoProduto, layoutInvisible);
            } else {
                expand(itemService.detalhe(item.getCodigo(), registro.getFilial()), txtDescricaoProduto, txtFornecedor, layoutInvisible);
            }
        } catch (Exception e) {
            Log.e("ItemSeparar", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    /**
     * In checkout mode the typed multiplier is applied only after the MULTIPLICADOR permission
     * check; a blank value just refocuses the barcode field.
     */
    void onClickBtnMultiplicar() {
        try {
            if (bloqueiaClick) {
                return;
            }
            multiplicadorCheckout(edtMultiplicador.getText().toString());
        } catch (Exception e) {
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    void onClickBtnFalta() {
        clickFalta();
    }

    void clickFalta() {
        if (bloqueiaClick) {
            return;
        }
        // On confirmation, a raw material shown under a basket is reported together with its
        // finished product number; any other item is reported by its code alone. Either way the
        // screen then moves to the next item.
        ActivityUtils.confirmDialog(R.string.falta_mensagem, String.format("Deseja realmente continuar com a atribuição de falta do item? \n\n %s", item.descricao()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (isMateriaPrimaEmExibicao()) {
                        // produtoCesta goes through extractNumber, so a value such as "123 - X" is
                        // sent as 123.
                        String produtoCesta = String.valueOf(item.getProdutoCesta());
                        service.atribuirItemMateriaPrimaFalta(separacao, filial, extractNumber(produtoCesta), Long.valueOf(item.getCodigo()));
                    } else {
                        service.atribuirItemFalta(separacao, filial, Long.parseLong(item.getCodigo()));
                    }
                    proximoItem();
                } catch (Exception e) {
                    ActivityUtils.alertDialog(e.getMessage(), getActivity());
                }
            }
        }, (AppCompatActivity) getActivity());
    }

    /**
     * Reacts only to the release of Enter. The event counts as consumed only when
     * actionMultiplicador succeeds.
     */
    private View.OnKeyListener edtMultiplicadorListener() {
        return (v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_ENTER && actionMultiplicador();
    }

    boolean onEditorActionEdtMultiplicador(int actionId, KeyEvent event) {
        return setMultiplicar(actionId, event);
    }

    /**
     * The editor action runs actionMultiplicador only for an IME action or Enter, as decided by
     * AppUtils.isImeAction.
     */
    boolean setMultiplicar(int actionId, KeyEvent event) {
        return AppUtils.isImeAction(actionId, event) && actionMultiplicador();
    }

    /**
     * When carregarQuantidadeSeparar is set, the quantity field is filled with the remaining
     * quantity once a barcode exists, and cleared when the barcode is empty. Selecting the text
     * lets the operator type over it.
     */
    private void validaCarregarQuantidadeSeparar() {
        if (carregarQuantidadeSeparar) {
            if (edtBarcode.getText().toString().equals("")) {
                edtMultiplicador.setText("");
            } else {
                String qtdASepararItemAtual = getQtdASepararItemAtual();
                edtMultiplicador.setText(qtdASepararItemAtual);
            }
            edtMultiplicador.selectAll();
        }
    }

    /**
     * A negative remaining quantity is shown as "0"; for example, a qtdApurar of -2 returns ZERO.
     */
    public String getQtdASepararItemAtual() {
        if (item.qtdApurar().compareTo(BigDecimal.ZERO) < 0) {
            return ZERO;
        }
        return String.valueOf(item.qtdApurar());
    }

    /**
     * In standard mode both fields are required and the quantity must be positive, so "0" or "-1"
     * fail. Text such as "abc" makes the BigDecimal constructor throw, and the method returns
     * false. In checkout mode the value goes through the permission check in
     * multiplicadorCheckout.
     */
    private boolean actionMultiplicador() {
        try {
            String qtd = edtMultiplicador.getText().toString();
            if (separacao.isPadrao()) {
                String barcode = edtBarcode.getText().toString();
                Validate.notBlank(barcode, "Informe o código de barras");
                Validate.notEmpty(qtd, "Informe a quantidade");
                Validate.isTrue(new BigDecimal(qtd).compareTo(BigDecimal.ZERO) > 0, "Informe a quantidade");
                // changeMultiplicador applies quantidade() and clears the field; for example, "3"
                // gives multiplicador 3 and the label "X 3".
                changeMultiplicador(qtd);
                if (itemEncontrado == null) {
                    separar(barcode);
                } else {
                    separarItemSelecionado(barcode);
                }
            } else {
                multiplicadorCheckout(qtd);
            }
            return true;
        } catch (Exception e) {
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
            return false;
        }
    }

    private View.OnKeyListener edtBarcodeListener() {
        return (v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_ENTER && actionBarcode();
    }

    boolean onEditorActionEdtBarcode(int actionId, KeyEvent event) {
        return separar(actionId, event);
    }

    /**
     * The result is inverted: a successful actionBarcode returns false here, and any event that is
     * not an IME action returns true.
     */
    boolean separar(int actionId, KeyEvent event) {
        return AppUtils.isImeAction(actionId, event) ? !actionBarcode() : true;
    }

    /**
     * An empty barcode fails validation with its message, and "0" skips the item. A packaging
     * error returns false and leaves the confirmation open. Any other error resets the multiplier,
     * selects the barcode, forgets the match and still returns true.
     */
    private boolean actionBarcode() {
        try {
            if (bloqueiaClick) {
                return false;
            }
            String barcode = edtBarcode.getText().toString();
            Validate.isTrue(!barcode.isEmpty(), getString(R.string.informe_o_codigo_de_barras));
            if (barcode.equals(ZERO)) {
                proximoItem();
            } else {
                buscarItemDigitado(barcode);
            }
            return true;
        } catch (EmbalagemVendaException e) {
            ActivityUtils.confirmDialog(R.string.aviso, e.getMessage(), okListener(e.getItem()), (AppCompatActivity) getActivity());
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            changeMultiplicador(UM);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
            edtBarcode.selectAll();
            itemEncontrado = null;
            return true;
        }
    }

    private void preencherCestaItemDigitado(Item item) {
        if (extractNumber(item.getCodigo()) == extractNumber(txtProdutoAcabado.getText().toString())) {
            item.setProdutoCesta(item.getCodigo());
        }
    }

    /**
     * True when txtProdutoAcabado holds a positive number before any '-'. Empty text gives 0, so
     * the item counts as ordinary.
     */
    private boolean isMateriaPrimaEmExibicao() {
        return extractNumber(txtProdutoAcabado.getText().toString()) > 0;
    }

    private String produtoAcabadoDaMateriaPrimaEmExibicao() {
        return extractNumberStr(txtProdutoAcabado.getText().toString());
    }

    /**
     * The pedido flag comes from the host's TipoDocumento. A raw material on screen is searched
     * only within its finished product. When several items match, the result is null unless
     * exibirQtEmbalagem picks one, and processing then continues in selectItemEvent.
     */
    private void buscarItemDigitado(String barcode) throws Exception {
        Item item = null;
        try {
            boolean pedido = TipoDocumento.of(getActivity()).equals(TipoDocumento.PEDIDO);
            if (isMateriaPrimaEmExibicao()) {
                item = service.buscarItemMateriaPrima(registro, barcode, produtoAcabadoDaMateriaPrimaEmExibicao(), pedido);
            } else {
                item = service.buscarItem(registro, barcode, pedido);
            }
        } catch (VariosItensEncontradosException e) {
            item = validarItensEncontrados(e);
        }

        if (item != null) {
            validChar(barcode);
            validarPermissao(barcode, item);
        }
    }

    /**
     * In standard mode, focusing the quantity with no barcode sends focus back to the barcode.
     * With a barcode but no resolved item, the barcode is resolved first.
     */
    void mudarFocoQuantidade(boolean hasFocus) {
        if (hasFocus) {
            if (separacao.isPadrao()) {
                if (edtBarcode.getText().toString().equals("")) {
                    edtBarcode.requestFocus();
                } else if (itemEncontrado == null) {
                    actionBarcode();
                }
            }
        }
    }

    /**
     * itemEncontrado is stored before validation because validarEmbalagemVenda reads it. A
     * packaging error has already cleared it, and other errors clear it here. A barcode equal to
     * the product's own code needs the INFORMAR_CODIGO_PRODUTO permission, which is checked
     * asynchronously; callbackPermissao then continues the work.
     */
    private void validarPermissao(String barcode, Item itemEncontrado) throws Exception {
        this.itemEncontrado = itemEncontrado;
        try {
            validarItemSelecionado(itemEncontrado);
            validarEmbalagemVenda(barcode);

        } catch (EmbalagemVendaException e) {
            ActivityUtils.confirmDialog(R.string.aviso, e.getMessage(), okListener(e.getItem()), (AppCompatActivity) getActivity());
            focusBarcode();
            return;
        } catch (Exception e) {
            focusBarcode();
            this.itemEncontrado = null;
            if (e.getMessage().equals(getString(R.string.item_nao_consta_no_pedido))) {
                edtBarcode.selectAll();
            }
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
            return;
        }
        if (itemEncontrado.getCodigo().equals(barcode)) {
            permissaoService.hasPermissao(PermissaoSeparacao.INFORMAR_CODIGO_PRODUTO, callbackPermissao());
        } else {
            validateInputBarcode(barcode);
        }
    }

    void onFocusChangeEdtMultiplicador(View view, boolean hasFocus) {
        mudarFocoQuantidade(hasFocus);
        focusMultiplicadorChange(view, hasFocus);
    }

    /**
     * Gaining focus forces the soft keyboard open, and SOFT_INPUT_ADJUST_PAN pans the window to
     * keep the field visible. Losing focus hides the keyboard for this view's window.
     */
    void focusMultiplicadorChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void onClickFabBarcode() {
        clickBarcode();
    }

    void clickBarcode() {
        if (bloqueiaClick) {
            return;
        }
        BarcodeScannerActivity.init(this);
    }

    /**
     * In standard mode with a scanned registro, the lot is first checked with consultarLote. If it
     * is not found, the lot dialog opens without that registro and the error is shown. Otherwise
     * validarPrazo runs: an HTTP 300 answer becomes a warning whose OK opens the dialog, and any
     * other answer opens it directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void separarLote(ControleLoteEvent event) {
        if (bloqueiaClick) {
            return;
        }
        if (separacao.isPadrao()) {
            if (event.hasRegistro()) {
                try {
                    Item item = registro.getItem();
                    Response response = loteService.consultarLote(item.getLote(), item.getCodigo(), registro.getFilial(), item.getQuantidade());
                    if (!response.isSuccessful()) {
                        String mensagem = ResponseUtils.errorMessage(response);
                        LotePadraoDialogFragment.instance(getActivity(), lotePadraoEvent, this.item, multiplicador, registro.getFilial()).show(getFragmentManager());
                        ActivityUtils.alertDialog(mensagem, getActivity());
                        return;
                    }
                    Response responseValidade = loteService.validarPrazo(item.getLote(), item.getCodigo(), registro.getFilial(), item.getQuantidade(), separacao.getNumero());
                    if (responseValidade.code() == HttpURLConnection.HTTP_MULT_CHOICE) {
                        String mensagem = ResponseUtils.errorMessage(responseValidade);
                        ActivityUtils.alertDialog(getActivity(), mensagem, "Aviso", okListener(), cancelListener());
                        return;
                    }
                    LotePadraoDialogFragment.instance(getActivity(), lotePadraoEvent, this.item, registro, multiplicador).show(getFragmentManager());
                } catch (Exception e) {
                    // Service failures are rethrown unchecked, so they escape this main-thread
                    // subscriber instead of being shown as a dialog.
                    throw new RuntimeException(e.getMessage(), e);
                }
            } else {
                LotePadraoDialogFragment.instance(getActivity(), lotePadraoEvent, this.item, registro, multiplicador).show(getFragmentManager());
            }
        } else {
            // In checkout mode, a scanned item that already carries a lot goes straight to
            // loteCheckoutEvent without a dialog.
            if (event.hasRegistro() && event.getRegistro().contemItem()) {
                if (event.getRegistro().getItem().hasLote()) {
                    loteCheckoutEvent.adicionarLote(event.getRegistro().getItem().getLote());
                    return;
                }
            }
            LoteCheckoutDialogFragment.instance(loteCheckoutEvent, registro, multiplicador).show(getFragmentManager());
        }
    }

    private DialogInterface.OnClickListener cancelListener() {
        return (dialog, which) -> {
            dialog.dismiss();
        };
    }

    /**
     * OK handler for the lot validity warning: it opens the standard lot dialog with the current
     * registro and multiplier.
     */
    private DialogInterface.OnClickListener okListener() {
        return (dialog, which) -> {
            LotePadraoDialogFragment.instance(getActivity(), lotePadraoEvent, item, registro, multiplicador)
                    .show(getFragmentManager());
        };
    }

    private DialogInterface.OnClickListener clickListener() {
        return (dialog, which) -> {
            LotePadraoDialogFragment.instance(getActivity(), lotePadraoEvent, item, registro, multiplicador).show(getFragmentManager());
        };
    }

    /**
     * With a registro, standard mode opens the fraction dialog for that item, while checkout mode
     * uses the item's weight directly. Without a registro, checkout mode with sale packaging only
     * uses the conversion factor; every other case opens an empty dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pesoVariavel(FracionadoEvent event) {
        if (bloqueiaClick) {
            return;
        }
        if (event.hasRegistro()) {
            if (separacao.isPadrao()) {
                QuantidadeFracionadaDialog.instance(pesoEvent, registro, event.getItem()).show(getFragmentManager());
            } else {
                if (event.hasRegistro()) {
                    pesoEvent.addQuantidade(new BigDecimal(registro.getItem().getPeso()), event.getItem());
                }
            }
        } else {
            if (!separacao.isPadrao() && somenteEmbalagemVenda) {
                pesoEvent.addQuantidade(registro.getItem().getFatorConversao(), event.getItem());
            } else {
                QuantidadeFracionadaDialog.instance(pesoEvent).show(getFragmentManager());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void proximoItem(NextItemEvent event) {
        if (bloqueiaClick) {
            return;
        }
        proximoItem();
    }

    /**
     * No threadMode is given, so the subscriber runs on the posting thread. Showing dialogs here
     * depends on the event being posted from the main thread.
     */
    @Subscribe
    public void separarSerie(ControleSerieEvent event) {
        if (bloqueiaClick) {
            return;
        }
        if (separacao.isPadrao()) {
            SerieDialogFragment.instance(serieEvent, multiplicador, registro).show(getFragmentManager());
        } else {
            // In checkout mode, an item that already carries a series is separated with it as a
            // one-element list, with no dialog.
            if (event.getItem().hasSerie()) {
                serieEvent.addSeries(Collections.singletonList(event.getItem().getSerie()));
            } else {
                SerieDialogFragment.instance(serieEvent, multiplicador, registro, event.getItem()).show(getFragmentManager());
            }
        }
    }

    /**
     * The event updates quantities using the screen's display flags, and then the item is advanced
     * or refreshed and redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeparar(ApuradoEvent event) {
        if (bloqueiaClick) {
            return;
        }
        event.execute(exibirQtEmbalagem, tipoExpedicaoCestaPorMateriaPrima);
        atualizarItem();
        loadItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeItem(ChangeItemEvent event) {
        if (bloqueiaClick) {
            return;
        }
        updateItem(event.position());
    }

    /**
     * The quantity text is read at call time, so callbackPermissao sees whatever the field holds
     * when the permission answer arrives.
     */
    private void validateInputBarcode(String barcode) {
        String qtdTexto = edtMultiplicador.getText().toString();
        if (separacao.isPadrao()) {
            validarSeparacaoPadrao(barcode, qtdTexto);
        } else {
            validarSeparacaoCheckout(barcode);
        }
    }

    /**
     * Checkout mode separates at once; a missing multiplier becomes quantidade("1"), which is 1.
     */
    private void validarSeparacaoCheckout(String barcode) {
        if (multiplicador != null) {
            separar(barcode);
        } else {
            multiplicador = quantidade(UM);
            separar(barcode);
        }
    }

    /**
     * Because && binds tighter than ||, this branch runs when the quantity is empty for an item
     * that is neither weighed nor fractional, and also always for a lot-controlled item. It moves
     * focus to the quantity, and separation then waits for Enter there.
     */
    private void validarSeparacaoPadrao(String barcode, String qtdTexto) {
        multiplicadorPadrao(qtdTexto);
        if (barcode.equals(ZERO)) {
            proximoItem();
        } else if (qtdTexto.equals("") && (!item.isPesoVariavel() && !item.isFracionado()) || item.isControlaLote()) {
            try {
                edtMultiplicador.requestFocus();
                validaCarregarQuantidadeSeparar();
            } catch (EmbalagemVendaException e) {
                ActivityUtils.confirmDialog(R.string.aviso, e.getMessage(), okListener(e.getItem()), (AppCompatActivity) getActivity());
            } catch (Exception e) {
                ActivityUtils.alertDialog(e.getMessage(), getActivity());
            }
        } else {
            separar(barcode);
        }
    }

    /**
     * OK handler for a packaging error. It opens the sale packaging dialog for the rejected item,
     * passing its remaining quantity.
     */
    private DialogInterface.OnClickListener okListener(AbstractItemLogistica item) {
        return (dialog, which) -> {
            EmbalagemVendaDialogFragment.instance(item.getCodigo(), String.valueOf(separacao.getNumero()), filial,
                    TipoDocumento.of(getActivity()), Operacao.SEPARACAO, item.qtdApurar()).show(getFragmentManager());
        };
    }

    private void multiplicadorPadrao(String valor) {
        if (valor.equals("")) {
            multiplicador = quantidade(UM);
        } else {
            multiplicador = quantidade(valor);
        }
    }

    /**
     * The server answers whether the user may use a multiplier. When allowed, the value is
     * applied. When refused, afterSeparar clears both fields and resets the multiplier before the
     * message is shown.
     */
    private Callback<Boolean> callbackMultiplicador(final String multiplicador) {
        return new Callback<Boolean>(((AbstractActivity) getActivity())) {
            @Override
            public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) {
                if (response.body()) {
                    changeMultiplicador(multiplicador);
                } else {
                    afterSeparar();
                    ActivityUtils.alertDialog("Usuário sem permissão para " + "\"" + "Utilizar multiplicador" + "\"" + ".", getActivity());
                }
            }
        };
    }

    /**
     * A refused INFORMAR_CODIGO_PRODUTO permission is raised as a Validate failure, so it shares
     * the catch path: multiplier reset, message, and the barcode refocused and selected.
     */
    private Callback<Boolean> callbackPermissao() {
        return new Callback<Boolean>((AbstractActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) {
                try {
                    Validate.isTrue(response.body(), "Usuário sem permissão para " + "\"" + "Informar código do produto");
                    validateInputBarcode(edtBarcode.getText().toString());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    changeMultiplicador(UM);
                    ActivityUtils.alertDialog(e.getMessage(), getActivity());
                    edtBarcode.requestFocus();
                    edtBarcode.selectAll();
                }
            }
        };
    }

    /**
     * Several matching items open the selection dialog. Any other failure resets the multiplier
     * and selects the barcode for rescanning. The method always returns true.
     */
    private boolean separar(String barcode) {
        try {
            if (barcode.equals(ZERO)) {
                proximoItem();
            } else {
                inicarSeparacaoComItem(barcode, hasPassed);
            }
        } catch (VariosItensEncontradosException e) {
            escolheItem(e);
        } catch (Exception e) {
            changeMultiplicador(UM);
            exibeMensagem(e);
            edtBarcode.selectAll();
        }
        return true;
    }

    private void exibeMensagem(Exception e) {
        Log.e("SEPARACAO", e.getMessage(), e);
        ActivityUtils.alertDialog(e.getMessage(), getActivity());
    }

    /**
     * With exibirQtEmbalagem, the candidate kept is the one with the displayed item's code and an
     * equal conversion factor; compareTo makes 12 and 12.00 equal. When none match, get() throws,
     * a message is shown and null is returned. Otherwise the choice goes to
     * SelecionarItemFragment.
     */
    private Item validarItensEncontrados(VariosItensEncontradosException e) {
        if (exibirQtEmbalagem) {
            try {
                ItemSeparacao item = this.item;
                return Stream.of(e.getItens())
                        .filter(it -> it.getCodigo().equals(item.getCodigo()) &&
                                it.getFatorConversao().compareTo(item.getFatorConversao()) == 0)
                        .findFirst()
                        .get();
            } catch (Exception e1) {
                ActivityUtils.alertDialog("Item não encontrado, verifique o código da embalagem digitado: ", getActivity());
                return null;
            }
        } else {
            escolheItem(e);
        }
        return null;
    }

    private void escolheItem(VariosItensEncontradosException e) {
        SelecionarItemFragment.instance(getActivity(), e.getItens(), selectItemEvent).show(getFragmentManager());
    }

    /**
     * The matching ItemSeparacao is looked up before atribuirItem, because itemEncontrado is
     * cleared once atribuirItem succeeds. When no list entry matches, get() throws
     * NoSuchElementException. A false result from atribuirItem skips the separation without an
     * error.
     */
    private void inicarSeparacaoComItem(String barcode, boolean hasPassed) throws Exception {
        Item item = this.itemEncontrado;
        ItemSeparacao separacao = itemSeparacaoParaSeparar(this.separacao.getItens(), item);
        validarQuantidade();
        if (service.atribuirItem(barcode, registro, itemEncontrado, multiplicador, this.item.getCodigo(), this.separacao, hasPassed)) {
            this.hasPassed = false;
            itemEncontrado = null;
            service.separar(registro, separacao, this.separacao);
            ActivityUtils.playBeep(getActivity());
            // SepararEvent tells other subscribers that one separation was recorded.
            EventBus.getDefault().post(new SepararEvent());
        }
    }


    /**
     * When only sale packagings are allowed, the code is normalized by EanUtils.validateGS and
     * then must be a sale packaging of the displayed item. It is also rejected when
     * isFatorConversaoDiferenteEmbalagemVenda is true. The occurrence is sent before itemEncontrado is
     * cleared, because the notification uses it.
     */
    private void validarEmbalagemVenda(String barcode) throws Exception {
        if (somenteEmbalagemVenda) {
            barcode = EanUtils.validateGS(barcode);
            boolean embalagem = item.getEmbalagemVendaSet().contains(barcode);
            boolean fatorConversaoDiferenteEmbalagemVenda = item.isFatorConversaoDiferenteEmbalagemVenda(barcode, itemEncontrado);
            if (!embalagem || fatorConversaoDiferenteEmbalagemVenda) {
                service.notificarOcorrencia(registro, item.getCodigo(), itemEncontrado, AcaoOcorencia.EMBALAGEM_DIFERENTE);
                itemEncontrado = null;
                throw new EmbalagemVendaException(item);
            }
        }
    }

    /**
     * Standard mode always advances. Checkout mode goes through changeItem, which keeps the same
     * position until the item is fully separated.
     */
    private void atualizarItem() {
        if (separacao.isPadrao()) {
            proximoItem();
        } else {
            changeItem();
        }
    }

    /**
     * For an order that uses stage addresses, where the user cannot set one at the start, the last
     * remaining item requires a stage address to exist. The effective quantity is the multiplier
     * in standard mode, and the multiplier times the conversion factor otherwise: 3 × 12 = 36
     * units.
     */
    private void validarQuantidade() throws Exception {
        if (separacao instanceof SeparacaoPedido && utilizaEnderecoStage() && !permissaoInformarEnderecoStageInicioSeparacaoPedido()) {
            if (quatidadeItemParaSeparar() == 1) {
                Validate.isTrue(validarEnderecoStagePreenchido() != null, "Selecione um endereço de stage antes de finalizar a separação.");
            }
        }

        Validate.isTrue(multiplicador.compareTo(BigDecimal.ZERO) > 0, "Quantidade deve ser superior ");

        BigDecimal multi;
        if (separacao.isPadrao()) {
            multi = multiplicador;
        } else {
            multi = multiplicador.multiply(itemEncontrado != null ? itemEncontrado.getFatorConversao() : BigDecimal.ONE);
        }


        // compareTo returns 1 only when multi is larger, so an equal quantity is accepted: with 36
        // remaining, 36 passes and 48 fails.
        boolean valid = multi.compareTo(item.qtdApurar()) >= 1 ? false : true;
        if (!valid) {
            // On excess the multiplier returns to 1 and registro gets an item of quantity one. An
            // excess occurrence is sent only for items that are neither fractional nor weighed.
            changeMultiplicador(UM);
            Item item = new Item(this.item.getCodigo(), this.item.getDescricao(), BigDecimal.ONE);
            registro.setItem(item);
            if (!this.item.isFracionado() && !this.item.isPesoVariavel()) {
                service.mandarOcorrenciaQtdSuperior(registro, this.item.getCodigo());
            }
        }

        // Fractional or weighed items that are not limited to sale packaging and do not control
        // lots return here, so an excess does not reject them.
        if ((item.isFracionado() || item.isPesoVariavel()) && !somenteEmbalagemVenda && !item.isControlaLote()) {
            return;
        }

        Validate.isTrue(valid, getString(R.string.qtd_superior_pedido));
        validarMultiplo(multi);
    }

    /**
     * Applies only to orders whose client validates multiples, and only for a non-zero item
     * multiple. With a multiple of 6, 36 leaves remainder 0 and passes, while 40 leaves 4 and
     * fails. Bonified or exchange sales check only when the item asks for it.
     */
    private void validarMultiplo(BigDecimal quantidade) throws Exception {
        if (TipoDocumento.of(getActivity()).equals(TipoDocumento.PEDIDO)) {
            if (((SeparacaoPedido) separacao).getCliente().isValidaMultiplo()) {
                if (item.multiploDiferenteZero()) {
                    boolean multiploEValido = quantidade.remainder(item.getMultiplo()).compareTo(BigDecimal.ZERO) == 0;
                    if (isTipoVendaBonificada(item)) {
                        validarMultiploPedidoBonificado(item, multiploEValido);
                    } else {
                        Validate.isTrue(multiploEValido, "A quantidade informada deve ser múltipla %s.", item.getMultiplo());
                    }
                }
            }
        }
    }

    private void validarMultiploPedidoBonificado(ItemSeparacao item, boolean multiploEValido) {
        if (item.isChecarMultiploVendaBonificada()) {
            Validate.isTrue(multiploEValido, "A quantidade informada deve ser múltipla %s.", item.getMultiplo());
        }
    }

    private boolean isTipoVendaBonificada(ItemSeparacao item) {
        TipoDeVenda tipoVenda = ((SeparacaoPedido) separacao).getTipoVenda();
        return Arrays.asList(TipoDeVenda.BONIFICADO, TipoDeVenda.COM_TROCA).contains(tipoVenda);
    }

    /**
     * Checkout mode, or an item not yet fully separated, moves to position plus one. A fully
     * separated item in standard mode keeps the previous index. Past the end the position wraps to
     * 0: with 5 items, position 4 gives index 5 and then 0.
     */
    private void proximoItem() {
        if (!separacao.isPadrao() || !item.isApurado()) {
            index = position + 1;
        }
        // quatidadeItemParaSeparar may reset index to 0. Because the ternary reads index again
        // after that call, position then becomes 0.
        position = index < quatidadeItemParaSeparar() ? index : 0;
        edtBarcode.setText("");
        if (separacao.paraSeparar().isEmpty()) {
            EventBus.getDefault().post(new FinalizarEvent());
        } else {
            updateItem(position);
        }
    }

    /**
     * With nothing left, the separation is finished. In standard mode or once the item is fully
     * separated, position is clamped into range, the item reloads and ChangeItemEvent is posted.
     * Otherwise the same position is reloaded.
     */
    private void changeItem() {
        if (separacao.paraSeparar().isEmpty()) {
            EventBus.getDefault().post(new FinalizarEvent());
        } else if (separacao.isPadrao() || item.isApurado()) {
            position = this.position < quatidadeItemParaSeparar() ? this.position : 0;
            updateItem(position);
            EventBus.getDefault().post(new ChangeItemEvent(this.position));
        } else {
            updateItem(this.position);
        }
        afterSeparar();
    }

    /**
     * Clears both fields and returns the multiplier to 1, both in the label and in the field.
     */
    private void afterSeparar() {
        edtMultiplicador.setText("");
        changeMultiplicador(UM);
        edtBarcode.setText("");
        multiplicador = BigDecimal.ONE;
    }

    /**
     * In checkout mode every load resets the multiplier to 1. Weighed or fractional items hide the
     * multiplier unless sale packaging only, packaging quantities or lot control apply; all other
     * items get the full multiplier row.
     */
    private void loadItem() {
        txtDescricaoProduto.setMovementMethod(new ScrollingMovementMethod());
        if (item != null) {
            txtQtdSeparada.setText(item.getQtdApuradaItem(exibirQtEmbalagem));
            txtQtdASeparar.setText(item.getQtdApurarRestanteItem(exibirQtEmbalagem));
            txtDescricaoProduto.setText(item.descricao());
            marca(item);
            codigoFabrica(item);
            txtEmbalagem.setText(item.getEmbalagem());

            // Only applies when tipoExpedicaoCestaPorMateriaPrima is true
            produtoAcabadoCesta(item);

            showFalta();
            loadEndereco();
            if (separacao.isPadrao()) {
                configureQuantidade();
            } else {
                multiplicador = BigDecimal.ONE;
                if ((item.isPesoVariavel() || item.isFracionado()) && !somenteEmbalagemVenda && !exibirQtEmbalagem && !item.isControlaLote()) {
                    retiraMultiplicador();
                } else {
                    lblMultiplicadorValue.setText(String.format("X %s", multiplicador.toString()));
                    configureMultiplicador();
                }
            }
        }
        focusBarcode();
    }

    private void marca(ItemSeparacao item) {
        if (!item.getMarca().isEmpty()) {
            layoutMarca.setVisibility(View.VISIBLE);
            txtMarca.setText(item.getMarca());
        } else {
            layoutMarca.setVisibility(View.GONE);
        }
    }

    private void codigoFabrica(ItemSeparacao item) {
        if (usaCodigoFabricaBonus) {
            layoutCodigoFabricaSeparacao.setVisibility(View.VISIBLE);
            if (item.getCodigoFabrica() != null && !item.getCodigoFabrica().isEmpty()) {
                txtCodigoFabricaSeparacao.setText(item.getCodigoFabrica());
            } else {
                txtCodigoFabricaSeparacao.setText(R.string.nao_cadastrado);
            }
        } else {
            layoutCodigoFabricaSeparacao.setVisibility(View.GONE);
        }
    }

    /**
     * When the flag is set, the text is cleared for items without a basket, so
     * isMateriaPrimaEmExibicao turns false. When the flag is off, the field is left as it was.
     */
    private void produtoAcabadoCesta(ItemSeparacao item) {
        if (tipoExpedicaoCestaPorMateriaPrima) {
            if (item.getProdutoCesta() != null) {
                layoutProdutoAcabado.setVisibility(View.VISIBLE);
                txtProdutoAcabado.setText(item.getProdutoCesta());
            } else {
                layoutProdutoAcabado.setVisibility(View.GONE);
                txtProdutoAcabado.setText("");
            }
        }
    }

    /**
     * The four address parts pass through String.valueOf, so a null value is shown as "null"
     * instead of throwing.
     */
    private void loadEndereco() {
        txtApto.setText(String.valueOf(item.getEndereco().getApartamento()));
        txtModulo.setText(String.valueOf(item.getEndereco().getModulo()));
        txtNumero.setText(String.valueOf(item.getEndereco().getNumero()));
        txtRua.setText(String.valueOf(item.getEndereco().getRua()));
    }

    private void multiplicadorCheckout(String valor) {
        if (StringUtils.isNotBlank(valor)) {
            permissaoService.hasPermissao(PermissaoSeparacao.MULTIPLICADOR, callbackMultiplicador(valor));
        } else {
            focusBarcode();
        }
    }

    /**
     * Non-numeric text such as "abc" makes quantidade throw NumberFormatException. The field is
     * then cleared and the previous multiplier is kept.
     */
    private void changeMultiplicador(String valor) {
        try {
            multiplicador = quantidade(valor);
            lblMultiplicadorValue.setText(String.format("X %s", multiplicador.toString()));
            edtMultiplicador.setText("");
            focusBarcode();
        } catch (NumberFormatException e) {
            edtMultiplicador.setText("");
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    /**
     * For items that are not weighed, any value up to 1 becomes 1: "0.5" gives 1 and "3" gives 3.
     * A weighed item keeps "0.5". Empty text makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private BigDecimal quantidade(String valor) {
        BigDecimal decimal = new BigDecimal(valor);
        if (!item.isPesoVariavel() && decimal.compareTo(BigDecimal.ONE) <= 0) {
            decimal = BigDecimal.ONE;
        }
        return decimal;
    }

    /**
     * Selects the item at the given position and posts ChangedItemSeparacaoEvent for it. It then
     * clears both inputs, the pending match and hasPassed, so no state from the previous item
     * carries over.
     */
    public void updateItem(int position) {
        this.position = position;
        definirItem();
        EventBus.getDefault().post(new ChangedItemSeparacaoEvent(item));
        edtBarcode.setText("");
        edtMultiplicador.setText("");
        hasPassed = false;
        itemEncontrado = null;
        loadItem();
    }

    /**
     * For separations by street, the list is narrowed to the items on the current item's module
     * and street while any remain, and the new address is posted. position must fall within
     * whichever list is chosen, or get() throws.
     */
    private void definirItem() {
        if (separacao.isCargaRua()) {
            item = paraSepararMesmoModuloRua().isEmpty() ? (ItemSeparacao) separacao.paraSeparar().get(position) :
                    (ItemSeparacao) paraSepararMesmoModuloRua().get(position);
            EventBus.getDefault().post(new AtualizarEnderecoItemEvent(item.getEndereco().getModulo(), item.getEndereco().getRua()));
        } else {
            item = (ItemSeparacao) separacao.paraSeparar().get(position);
        }
    }

    /**
     * The count uses the same list choice as definirItem. When the street list is empty, it also
     * resets index to 0, which proximoItem relies on.
     */
    private int quatidadeItemParaSeparar() {
        if (separacao.isCargaRua()) {
            if (paraSepararMesmoModuloRua().isEmpty()) {
                index = 0;
                return separacao.paraSeparar().size();
            } else {
                return paraSepararMesmoModuloRua().size();
            }
        } else {
            return separacao.paraSeparar().size();
        }
    }

    private List<ItemSeparacao> paraSepararMesmoModuloRua() {
        return ((SeparacaoCarga) separacao).paraSeparar(item.getEndereco().getModulo(), item.getEndereco().getRua());
    }

    /**
     * Standard mode shows the quantity field. Checkout mode relabels it as the multiplier and
     * keeps any multiplier already set, defaulting to 1.
     */
    private void configuraExibicaoDoMultiplicador() {
        if (separacao != null) {
            if (separacao.isPadrao()) {
                configureQuantidade();
            } else {
                lblMultiplicador.setText(R.string.multiplicador);
                edtMultiplicador.setHint(R.string.multiplicador);
                multiplicador = multiplicador == null ? BigDecimal.ONE : multiplicador;
            }
            focusBarcode();
        }
    }

    private void configureQuantidade() {
        multiplicador = BigDecimal.ONE;
        retiraMultiplicador();
        insereCampoQuantidade();
    }

    /**
     * By precedence, the quantity field is added for items that are neither weighed nor
     * fractional, and also for any lot-controlled item.
     */
    private void insereCampoQuantidade() {
        if (!item.isPesoVariavel() && !item.isFracionado() || item.isControlaLote()) {
            layoutInputs.addView(layoutMultiplicador);
            lblMultiplicador.setText(R.string.quantidade);
            edtMultiplicador.setHint(R.string.quantidade);
        }
    }

    private void retiraMultiplicador() {
        layoutInputs.removeView(layoutMultiplicador);
        lblMultiplicadorValue.setVisibility(View.GONE);
        lblMultiplicador.setVisibility(View.GONE);
        btnMultiplicar.setVisibility(View.GONE);
    }

    /**
     * Both rows are removed first because addView rejects a view that already has a parent.
     * Re-adding them puts the multiplier row before the barcode row.
     */
    private void configureMultiplicador() {
        layoutInputs.removeView(layoutMultiplicador);
        layoutInputs.removeView(layoutBarcode);
        layoutInputs.addView(layoutMultiplicador);
        lblMultiplicadorValue.setVisibility(View.VISIBLE);
        lblMultiplicador.setVisibility(View.VISIBLE);
        btnMultiplicar.setVisibility(View.VISIBLE);
        lblMultiplicador.setText(R.string.multiplicador);
        edtMultiplicador.setHint(R.string.multiplicador);
        layoutInputs.addView(layoutBarcode);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the layout does not shift between
     * operators.
     */
    private void showFalta() {
        if (isMultiOperador) {
            btnFalta.setVisibility(View.VISIBLE);
        } else {
            btnFalta.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * service.validateItemNoPedido throws when the item does not belong to the separation; on
     * success, focus moves to the quantity.
     */
    private void validarItemSelecionado(Item item) throws Exception {
        service.validateItemNoPedido(item, this.item.getCodigo(), registro, separacao);
        edtMultiplicador.requestFocus();
    }

    /**
     * hasPassed is passed as true here. Failures forget the chosen item and reset the multiplier
     * instead of propagating.
     */
    private void separarItemSelecionado(String barcode) {
        try {
            inicarSeparacaoComItem(barcode, true);
        } catch (Exception e) {
            itemEncontrado = null;
            Log.e(TAG, e.getMessage(), e);
            changeMultiplicador(UM);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    /**
     * Returns the first list entry that filtroMesmoProduto accepts; with no match, get() throws
     * NoSuchElementException.
     */
    private ItemSeparacao itemSeparacaoParaSeparar(List<ItemSeparacao> separacaos, final Item item) {
        return Stream.of(separacaos)
                .filter(filtroMesmoProduto(item))
                .findFirst()
                .get();
    }

    private void validaQuantidadeNula() {
        if (registro.getQuantidade() == null) {
            registro.setQuantidade(BigDecimal.ZERO);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void iconEmbalagemClicked(EmbalagemSeparacaoEvent event) {
        if (bloqueiaClick) {
            return;
        }
        showEmbalagens();
    }

    void onClickLayoutQtAseparar() {
        showEmbalagens();
    }

    /**
     * Without sale packaging only, the general packaging dialog gets the remaining quantity and
     * the mode. Otherwise the sale packaging dialog is keyed by registro's code.
     */
    public void showEmbalagens() {
        if (bloqueiaClick) {
            return;
        }
        if (!somenteEmbalagemVenda) {
            EmbalagemDialogFragment.instance(item.getCodigo(), item.qtdApurar(), filial, separacao.isPadrao(), Operacao.SEPARACAO).show(getFragmentManager());
        } else {
            EmbalagemVendaDialogFragment.instance(item.getCodigo(), String.valueOf(registro.getCodigo()),
                    filial, TipoDocumento.of(getContext()), Operacao.SEPARACAO, item.qtdApurar()).show(getFragmentManager());
        }
    }

    /**
     * All state arrives here, or from the host when the system rebuilds the page. registro is bound
     * to the separation number and filial.
     */
    public static ItemSeparacaoFragment instance(Separacao separacao, ItemSeparacao item, String filial, SeparacaoService service) {
        ItemSeparacaoFragment fragment = new ItemSeparacaoFragment();
        fragment.registro = new RegistroItem(separacao.getNumero(), filial);
        fragment.filial = filial;
        fragment.separacao = separacao;
        fragment.service = service;
        fragment.item = item;
        return fragment;
    }

    /**
     * Returns the stage address registered for this separation's number, or whatever
     * EnderecoService gives when none exists; validarQuantidade tests it against null.
     */
    private Endereco validarEnderecoStagePreenchido() {
        String numeroSeparacao = String.valueOf(separacao.getNumero());
        return new EnderecoService().buscaEnderecoDoPedido(numeroSeparacao);
    }

    /**
     * Any failure, including a value that is not a Boolean, counts as not using stage addresses.
     */
    protected boolean utilizaEnderecoStage() {
        boolean utiliza;
        try {
            utiliza = (boolean) parametrosService.parametro(ParametrosMobile.UTILIZA_ENDERECO_STAGE, filial).getValor();
        } catch (Exception e) {
            utiliza = false;
        }
        return utiliza;
    }

    /**
     * Both the parameter and the permission must be true. A failure in either lookup becomes a
     * RuntimeException with a user-facing message.
     */
    public boolean isMultiOperador(String filial) {
        boolean multi;
        boolean permissao;
        try {
            multi = (boolean) parametrosService.parametro(ParametrosMobile.UTILIZA_MULTI_OPERADOR, filial).getValor();
            permissao = permissaoService.hasPermissao(PermissaoSeparacao.PERMITIR_ACESSAR_SEPARACAO_INICIADA_OUTRO_USUARIO);
        } catch (Exception e) {
            throw new RuntimeException("Erro ao validar permissão de acesso multi operador. Verifique as permissões do usuário e tente novamente.");
        }
        return multi && permissao;
    }

    /**
     * A failed permission lookup counts as not permitted.
     */
    protected boolean permissaoInformarEnderecoStageInicioSeparacaoPedido() {
        boolean permitido = false;
        try {
            permitido = permissaoService.hasPermissao(PermissaoSeparacao.INFORMAR_ENDERECO_STAGE_INICIO_SEPARACAO_PEDIDO);
        } catch (Exception e) {
            permitido = false;
        }
        return permitido;
    }

    /**
     * Keeps only the digits before the first '-': "123 - X" gives 123 and "A12B" gives 12. "-5",
     * null and empty all give 0. More digits than an int holds make Integer.parseInt throw
     * NumberFormatException.
     */
    private static int extractNumber(String s) {
        if (s != null && !s.isEmpty()) {
            String sNum;
            if (s.contains("-")) {
                sNum = s.substring(0, s.indexOf("-")).replaceAll("\\D", "");
            } else {
                sNum = s.replaceAll("\\D", "");
            }
            if (sNum.isEmpty())
                return 0;
            return Integer.parseInt(sNum);
        } else {
            return 0;
        }
    }

    /**
     * Same extraction as extractNumber but returned as text, so leading zeros stay: "007" gives
     * "007". Input without digits gives "0", while null or empty gives "".
     */
    private static String extractNumberStr(String s) {
        if (s != null && !s.isEmpty()) {
            String sNum;
            if (s.contains("-")) {
                sNum = s.substring(0, s.indexOf("-")).replaceAll("\\D", "");
            } else {
                sNum = s.replaceAll("\\D", "");
            }
            if (sNum.isEmpty()) {
                return "0";
            }
            return sNum;
        } else {
            return "";
        }
    }

    /**
     * The list entry must always share the item's code. For basket raw materials it must also
     * share the finished product number. When packaging quantities are shown, its sale packagings
     * must include the item's packaging code as well.
     */
    private Predicate<ItemSeparacao> filtroMesmoProduto(final Item item) {
        if (tipoExpedicaoCestaPorMateriaPrima && item.isMateriaPrima()) {
            if (exibirQtEmbalagem) {
                return it -> it.getCodigo().equals(item.getCodigo()) &&
                        extractNumber(it.getProdutoCesta()) == extractNumber(item.getProdutoCesta()) &&
                        it.getEmbalagemVenda().contains(item.getCodigoEmbalagem());
            } else {
                return it -> it.getCodigo().equals(item.getCodigo()) &&
                        extractNumber(it.getProdutoCesta()) == extractNumber(item.getProdutoCesta());
            }
        } else {
            if (exibirQtEmbalagem) {
                return it -> it.getCodigo().equals(item.getCodigo()) &&
                        it.getEmbalagemVenda().contains(item.getCodigoEmbalagem());
            } else {
                return it -> it.getCodigo().equals(item.getCodigo());
            }
        }
    }
}
