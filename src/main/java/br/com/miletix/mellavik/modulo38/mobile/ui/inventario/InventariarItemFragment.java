/*
 * Drives the screen where one inventory item is counted. The user scans or types a code, the
 * fragment looks up the item, shows its description, packaging and conversion factor, asks for lot
 * and expiry when the item is lot-controlled, takes a quantity and sends the count to the server.
 * Input comes from key listeners, IME handlers or the scanner result and goes through
 * actionBarcode, ler, verificaPermissaoInformarProduto, mostrarItem and exibirItem; confirming
 * goes through confirmar, iniciar and conferir. The fields item, atual and registro hold the state
 * shared by these steps. Two asynchronous permission flags loaded in onCreateView decide whether
 * checkout mode fixes the quantity at one unit.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import br.com.miletix.mellavik.modulo38.mobile.common.VariosItensEncontradosException;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.DadosOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametroMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Inventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.ItemInventario;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.inventario.InventarioService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroInventario;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelecionarItemFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelectItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.Holder;
import br.com.miletix.mellavik.modulo38.mobile.util.filters.FiltrosDeEntradaUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.mask.MaskedEditText;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.annimon.stream.Stream;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.math.BigDecimal;
import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.FragmentInventariarItemBinding;

/**
 * Its view fields are copied from the generated binding in vincularCamposTela and set to null
 * again in limparVinculoBinding during onDestroy.
 */
public class InventariarItemFragment extends AbstractFragment {

    /**
     * Log tag used when an item cannot be shown, when a count fails and when confirmation fails.
     */
    public static final String TAG = "InventariaItem";
    /**
     * Compared with the raw quantity text, so only the exact text "0" matches; "0.0" or "00" does
     * not.
     */
    private static final String ZERO = "0";

    /**
     * Inflated in criarVinculoBinding without being attached to the container; its root becomes
     * the fragment's view.
     */
    FragmentInventariarItemBinding binding;
    AppCompatEditText edtBarcode;
    AppCompatTextView txtDescricao;
    AppCompatTextView txtEmbalagem;
    AppCompatEditText edtQtde;
    LinearLayout layoutLote;
    LinearLayout layoutInvisible;
    MaskedEditText edtValidade;
    AppCompatEditText edtLote;
    FloatingActionButton fab;
    TextView contagem;
    AppCompatTextView txtFatorConversao;
    CircularProgressButton btnConfirmar;
    CardView cardInventario;
    LinearLayout campoDescricaoProduto;
    AppCompatTextView dadosFornecedor;
    LinearLayout layoutFornecedor;
    /**
     * The host activity, cast in instanciaAtributosUsando. It supplies the inventory, branch,
     * location code and count number used by every lookup and count.
     */
    private InventarioActivity activity;
    private ItemService itemService;
    private InventarioService inventarioService;
    /**
     * The item found by the last lookup. It is set by ler, verificaPermissaoInformarProduto and
     * selectItemEvent, then read by mostrarItem for the membership test and the product code.
     */
    private Item item;
    /**
     * The count record being filled for the current item. It is created in onCreateView and
     * rebuilt after each successful count. exibirItem passes it to atribuir, the EAN helpers read
     * its item data, and completarRegistro and popularRegistro write to it before sending.
     */
    private RegistroInventario registro;
    private ParametrosService parametrosService;
    /**
     * Decimal places allowed in the quantity, as returned by the server. While it is still null,
     * enableCasadecimal leaves the quantity filters unchanged.
     */
    private Integer maxCasaDecimal;
    /**
     * True when the branch's inventory-type parameter is "C". It is set asynchronously, so it
     * stays false until that response arrives.
     */
    private boolean INVENTARIO_CHECKOUT = false;
    /**
     * Server permission to type the quantity in checkout mode. When true, inventarioCheckout
     * returns false even if INVENTARIO_CHECKOUT is set.
     */
    private boolean DIGITAR_QUANTIDADE_CHECKOUT = false;
    /**
     * The inventory item currently on screen. It is null before the first lookup and after
     * zerarCampos; validacoes rejects a count while it is null, and showDescricao does nothing.
     */
    private ItemInventario atual;
    private static final int MAX_LINES = 20;
    /**
     * Largest number of integer digits the decimal filter accepts. For example, with
     * maxCasaDecimal 3 the quantity may have up to 13 digits before the separator and 3 after it.
     */
    private static final int MAX_DIGITOS_ANTES_DA_VIRGULA = 13;

    /**
     * Used when a lookup at display or count time matches several items. The chosen item replaces
     * item, and display restarts with that item's packaging code instead of the typed text.
     */
    private SelectItemEvent selectItemEvent = item -> { this.item = item; mostrarItem(item.getCodigoEmbalagem()); };

    public InventariarItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The binding must exist before configuraComponentesNaTela and setListeners touch views, and
     * the services must exist before the two permission requests. Both requests answer later, so
     * checkout mode stays off until they do.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        vincularTela(inflater, container);

        ScrollView root = binding.getRoot();

        instanciaAtributosUsando(root);

        configuraComponentesNaTela();

        setListeners();

        inventarioService.permissaoDigitarQuantidadeInventarioPorCheckout(permissaoDigitarQuantidadeInventarioCallback());

        inventarioService.buscarPermissaoTipoInventario(activity.getFilial(), new Callback<ParametroMobile>((AppCompatActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<ParametroMobile> call, Response<ParametroMobile> response) throws Exception {
                // For example, the value "C" turns checkout mode on; any other value leaves it
                // off.
                INVENTARIO_CHECKOUT = response.body().getValor().toString().equals("C");
            }
        });

        // The record is keyed by inventory number and branch. It has to exist before any item is
        // shown, because exibirItem and the EAN helpers read it.
        registro = new RegistroInventario(this.activity.getInventario().getNumero(), this.activity.getFilial());

        return root;
    }

    private void setListeners() {
        edtBarcode.setOnKeyListener(edtBarcodeListener());
        edtQtde.setOnKeyListener(edtQtdeListener());
        edtValidade.setOnKeyListener(edtValidadeListener());
        edtLote.setOnKeyListener(edtLoteListener());
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by an activity other than
     * InventarioActivity. Each fragment instance gets its own service objects.
     */
    private void instanciaAtributosUsando(View view) {
        activity = (InventarioActivity) getActivity();
        itemService = new ItemService();
        inventarioService = new InventarioService();
        parametrosService = new ParametrosService();
    }

    /**
     * Inflates the layout, copies the views into fields, and then also hands the binding to
     * ActivityUtils.autoBindViews.
     */
    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentInventariarItemBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        edtBarcode               = binding.edtBarcode;
        txtDescricao             = binding.txtDescricao;
        txtEmbalagem             = binding.txtEmbalagem;
        edtQtde                  = binding.edtQtd;
        layoutLote               = binding.layoutLote;
        layoutInvisible          = binding.layoutInvisible;
        edtValidade              = binding.edtValidadeLote;
        edtLote                  = binding.edtLote;
        fab                      = binding.fabBarcode;
        contagem                 = binding.fragmentInventariarItemNumeroContagem;
        txtFatorConversao        = binding.txtFatorConversao;
        btnConfirmar             = binding.btnConfirmar;
        cardInventario           = binding.cardInventario;
        campoDescricaoProduto    = binding.campoDescricaoProdutoInventario;
        dadosFornecedor          = binding.inventarioFornecedorDados;
        layoutFornecedor         = binding.layoutFornecedorInventario;
    }

    private void limparVinculoBinding() {
        edtBarcode               = null;
        txtDescricao             = null;
        txtEmbalagem             = null;
        edtQtde                  = null;
        layoutLote               = null;
        layoutInvisible          = null;
        edtValidade              = null;
        edtLote                  = null;
        fab                      = null;
        contagem                 = null;
        txtFatorConversao        = null;
        btnConfirmar             = null;
        cardInventario           = null;
        campoDescricaoProduto    = null;
        dadosFornecedor          = null;
        layoutFornecedor         = null;
        ActivityUtils.clearBinding(binding);
    }

    /**
     * Unregisters from EventBus and releases the view fields here rather than in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        limparVinculoBinding();
    }

    void onClickLayoutDetalhesItem() {
        showDescricao();
    }

    /**
     * Toggles the detail panel of the current item. An expanded panel collapses back to the
     * summary of atual; a collapsed one is filled with the detail fetched for atual's code and the
     * record's branch. Any failure is logged and shown as a dialog.
     */
    void showDescricao() {
        if (atual != null) {
            try {

                if (isExpanded(layoutInvisible)) {
                    reduce(atual, txtDescricao, layoutInvisible, layoutFornecedor);
                } else {
                    expand(itemService.detalhe(atual.getCodigo(), registro.getFilial()), txtDescricao, dadosFornecedor, layoutInvisible, layoutFornecedor);
                }

            } catch (Exception ex) {
                Log.e("ItemSeparar", ex.getMessage(), ex);
                ActivityUtils.alertDialog(ex.getMessage(), getActivity());
            }
        }
    }

    public static InventariarItemFragment newInstance() {
        return new InventariarItemFragment();
    }

    private void configuraComponentesNaTela() {
        // Count number passed by the hosting activity's intent. If the extra is absent,
        // String.valueOf receives null and the label shows "null".
        Integer numeroContagem = (Integer) getActivity().getIntent().getSerializableExtra("CONTAGEM");
        contagem.setText(String.valueOf(numeroContagem));
        // The lot, quantity and supplier areas stay hidden until an item is shown; exibeItem and
        // verificarLoteEan reveal them.
        layoutLote.setVisibility(View.GONE);
        txtDescricao.setText("");
        txtEmbalagem.setText("");
        txtFatorConversao.setText("");
        edtBarcode.requestFocus();
        edtQtde.setVisibility(View.GONE);
        layoutFornecedor.setVisibility(View.GONE);
    }

    /**
     * Called after each code is read. The answer arrives in inputCallback, which stores the value
     * and installs the filter.
     */
    private void setaQtdCasasDecimais()  {
        try {
            inventarioService.qtCasasDecimais(inputCallback());
        } catch (Exception ex) {
            Log.e("Casas Decimais", ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), getActivity());
        }
    }

    private Callback<Integer> inputCallback() {
        return new Callback<Integer>((AppCompatActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<Integer> call, Response<Integer> response) throws Exception {
                maxCasaDecimal = response.body();
                enableCasadecimal();
            }
        };
    }
    /**
     * Replaces every filter on the quantity field with the decimal filter, so any earlier filter
     * on that field is dropped.
     */
    private void enableCasadecimal(){
        if (maxCasaDecimal != null) {
            InputFilter filterCasasDecimais = FiltrosDeEntradaUtils.decimalDigits(MAX_DIGITOS_ANTES_DA_VIRGULA, maxCasaDecimal);
            edtQtde.setFilters(new InputFilter[]{filterCasasDecimais});
        }
    }
    /**
     * Enter released in the lot field moves focus to the expiry field and consumes the key.
     */
    private View.OnKeyListener edtLoteListener() {
        return (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                edtValidade.requestFocus();
                return true;
            } else {
                return false;
            }
        };
    }

    boolean onEditorActionEdtLote(int actionId, KeyEvent event) {
        return focarValidade(actionId, event);
    }

    /**
     * Returns false even when it acts, so the editor's default action handling still runs.
     */
    boolean focarValidade(int actionId, KeyEvent event) {
        if (AppUtils.isImeAction(actionId, event)) {
            edtValidade.requestFocus();
        }
        return false;
    }

    /**
     * Enter on the quantity submits the count. The event is consumed only when the quantity is
     * non-empty and confirmar was reached; confirmar reports its own failures.
     */
    private View.OnKeyListener edtQtdeListener() {
        return (v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER && validarQuantidade();
    }

    boolean onEditorActionEdtQtd(int actionId, KeyEvent event) {
        return actionQtd(actionId, event);
    }

    boolean actionQtd(int actionId, KeyEvent event) {
        return AppUtils.isImeAction(actionId, event) && validarQuantidade();
    }

    /**
     * An empty quantity makes Validate throw. The message is shown and focus returns to the
     * quantity field, so Enter is not consumed.
     */
    private boolean validarQuantidade() {
        try {
            Validate.notEmpty(edtQtde.getText().toString(), "Informe a quantidade");
            confirmar();
            return true;
        } catch (Exception ex) {
            Log.e("Quantidade", ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), getActivity());
            edtQtde.requestFocus();
            return false;
        }
    }

    public void onFocusChangeEdtQtd(View v, final boolean hasFocus) {
        actionLote(v, hasFocus);
    }

    /**
     * When the quantity field gains focus while a visible expiry field is empty or holds only the
     * unfilled mask "  /  /    ", focus is sent back to the expiry field with an alert.
     */
    public void actionLote(View v, final boolean hasFocus) {
        if (hasFocus) {
            if (edtValidade.getText().toString().isEmpty() || edtValidade.getText().toString().equals("  /  /    ")) {
               if (edtValidade.isShown()) {
                   edtValidade.requestFocus();
                   ActivityUtils.alertDialog("Informe a Data de Validade", getActivity());
               }
            }
        }
    }
    /**
     * Enter in the expiry field first clears an unparsable date, then clears a lone "0" quantity,
     * then moves focus to the quantity.
     */
    private View.OnKeyListener edtValidadeListener() {
        return (v, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                validateDataValidade();
                limpQuantidadeSeForZero();
                edtQtde.requestFocus();
                return true;
            } else {
                return false;
            }
        };
    }

    public void onFocusChangeEdtValidadeLote(View v, final boolean hasFocus) {
        dataFocus(hasFocus);
    }

    /**
     * Applies the same rule one step earlier: the expiry field cannot take focus while a visible
     * lot field is empty.
     */
    public void dataFocus(boolean hasFocus) {
        if (hasFocus) {
            if (edtLote.getText().toString().isEmpty()) {
                if (edtLote.isShown()) {
                    edtLote.requestFocus();
                    ActivityUtils.alertDialog("Informe o Lote", getActivity());
                }
            }
        }
    }

    boolean onEditorActionEdtValidadeLote(int actionId, KeyEvent event) {
        return onEditorAction(actionId, event);
    }

    /**
     * IME version of the expiry Enter handling. It always returns false, and any exception becomes
     * a dialog instead of reaching the editor.
     */
    public boolean onEditorAction(int actionId, KeyEvent event) {
        try {
            boolean isEntrarAction = AppUtils.isImeAction(actionId, event);
            if (isEntrarAction) {
                validateDataValidade();
                limpQuantidadeSeForZero();
            }
            return false;
        } catch (Exception ex) {
            Log.e("DataValidade", ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), getActivity());
            return false;
        }

    }

    /**
     * For example, a prefilled "0" is emptied so the user types a fresh value, while "0.5" is left
     * as it is.
     */
    private void limpQuantidadeSeForZero() {
        String qtd = edtQtde.getText().toString();

        if (qtd.equals(ZERO)) {
            edtQtde.getText().clear();
        }

    }

    void onClickFabBarcode() {
        clickFab();
    }

    /**
     * Opens the scanner. Its result comes back through onActivityResult.
     */
    void clickFab() {
        BarcodeScannerActivity.init(this);
    }

    private View.OnKeyListener edtBarcodeListener() {
        return (v, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                actionBarcode();
                return true;
            } else {
                return false;
            }

        };
    }

    boolean onEditorActionEdtBarcode(int actionId, KeyEvent event) {
        return lerCodigo(actionId, event);
    }

    /**
     * Returns false after handling, so the editor action is not marked as consumed.
     */
    boolean lerCodigo(int actionId, KeyEvent event) {
        if (AppUtils.isImeAction(actionId, event)) {
            actionBarcode();
        }
        return false;
    }

    private void actionBarcode() {
        try {
            validarCodigoInformado();
        } catch (Exception ex) {
            ActivityUtils.alertDialog(ex.getMessage(), getActivity());
        }
    }

    /**
     * Empty text fails Validate with a message. Whitespace-only text passes that check but fails
     * isValido, so it just reselects the field with no message. The decimal-places request follows
     * each lookup attempt.
     */
    private void validarCodigoInformado() {
        String codigo = edtBarcode.getText().toString();
        validChar(codigo);
        Validate.isTrue(!codigo.isEmpty(), "Informe um código válido");

        if (isValido(codigo)) {
            ler(codigo);
            setaQtdCasasDecimais();
        } else {
            setFocusBarcode();
        }
    }

    /**
     * Several matches open a selection dialog, and the chosen item goes through the same
     * permission check against the originally typed code. Other failures log, reselect the code
     * field and show the message.
     */
    private void ler(final String codigo) {
        try {
            item = inventarioService.getItem(dadosOperacao(codigo));
            verificaPermissaoInformarProduto(codigo, item);
        } catch (VariosItensEncontradosException ex) {
            SelectItemEvent selectItemEvent = item -> verificaPermissaoInformarProduto(codigo, item);
            SelecionarItemFragment.instance(getActivity(), ex.getItens(), selectItemEvent).show(getFragmentManager());
        } catch (Exception ex) {
            Log.e("Permissao", ex.getMessage(), ex);
            setFocusBarcode();
            ActivityUtils.alertDialog(ex.getMessage(), getActivity());
        }
    }

    /**
     * Bundles the code with branch, the INVENTARIO operation and the inventory number, and adds
     * whether this inventory tracks lots.
     */
    private DadosOperacao dadosOperacao(String codigo) {

        int numeroInventario = activity.getInventario().getNumero();

        DadosOperacao dados = new DadosOperacao(codigo, activity.getFilial(), Operacao.INVENTARIO, numeroInventario);
        dados.setInventarioLote(activity.getInventario().isInventarioLote());

        return dados;
    }

    private boolean isValido(String codigo) {
        return !codigo.trim().isEmpty();
    }

    /**
     * A typed internal product code needs server permission, while a barcode resolving to a
     * different item code is shown directly. For example, typing "1234" for an item whose code is
     * "1234" triggers the permission request.
     */
    private void verificaPermissaoInformarProduto(final String codigo, Item item) {
        this.item = item;
        if (item.getCodigo().equals(codigo)) {
            inventarioService.permissaoInformarProduto(permissaoCallback());
        } else {
            showItem();
        }
    }

    /**
     * Clears quantity, lot and expiry first, so values from the previous item do not carry into
     * the new one.
     */
    private void showItem() {
        edtQtde.getText().clear();
        edtLote.getText().clear();
        edtValidade.getText().clear();
        mostrarItem(edtBarcode.getText().toString());
    }

    /**
     * When permission is denied, the whole code is selected so the next scan or keystroke
     * overwrites it.
     */
    private Callback<Boolean> permissaoCallback() {
        return new Callback<Boolean>((AppCompatActivity)getActivity()) {
           @Override
           public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) throws Exception {
               if (response.body()) {
                   showItem();
               } else {
                   ActivityUtils.alertDialog("Usuário sem permissão para \"Informar código do produto\".", InventariarItemFragment.this.getActivity());
                   edtBarcode.requestFocus();
                   edtBarcode.setSelection(0, edtBarcode.getText().length());
               }

           }
       };
    }

    /**
     * Stores the server's answer on whether the quantity may be typed in checkout mode; used by
     * inventarioCheckout.
     */
    private Callback<Boolean> permissaoDigitarQuantidadeInventarioCallback() {
        return new Callback<Boolean>((AppCompatActivity)getActivity()) {
           @Override
           public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) throws Exception {
               DIGITAR_QUANTIDADE_CHECKOUT = response.body();
           }
       };
    }

    /**
     * Shows the item directly when the parameter lists all inventory items or the item is already
     * in the loaded inventory. Otherwise it fetches that inventory item from the server by
     * inventory number and product code. A non-numeric product code makes Integer.valueOf throw,
     * which lands in the generic catch.
     */
    private void mostrarItem(final String codigo) {
        try {
            Validate.notBlank(codigo, "Informe o código de barras");
            if (activity.getParametroMobileListarItensInventario() || Stream.of(activity.getInventario().getItens()).filter(item::isEquals).findFirst().isPresent()) {
                exibirItem(codigo);
            } else {
                buscarProdutoDigitadoInventario(activity.getInventario().getNumero(), Integer.valueOf(item.getCodigo()), activity.getFilial());
            }
        } catch (VariosItensEncontradosException ex) {
            SelecionarItemFragment.instance(getActivity(), ex.getItens(), selectItemEvent).show(getFragmentManager());
        } catch (Exception ex) {
            tratamentoExcecaoMostrarItem(ex);
        }
    }

    /**
     * Resets the whole form and reselects the code field, so a failed display leaves no partial
     * item on screen.
     */
    private void tratamentoExcecaoMostrarItem(Exception ex) {
        Log.e(TAG, ex.getMessage(), ex);
        zerarCampos();
        setFocusBarcode();
        ActivityUtils.alertDialog(ex.getMessage(), getActivity());
    }

    /**
     * atribuir builds the on-screen inventory item from the code, branch, inventory, record and
     * looked-up item. It is then rendered with its detail panel collapsed.
     */
    private void exibirItem(String codigo) throws Exception {
        atual = inventarioService.atribuir(codigo, activity.getFilial(), activity.getInventario(), registro, item);
        exibeItem();
        reduce(atual, txtDescricao, layoutInvisible, layoutFornecedor);
    }

    private void setFocusBarcode() {
        edtBarcode.requestFocus();
        edtBarcode.selectAll();
    }

    /**
     * Steps run in order: lock the code field and animate the button, validate, fill lot data,
     * complete the record, then send. Any exception before sending restores the UI through
     * postConferir; after a send, contarCallback's postResponse does that.
     */
    private void conferir() {
        try {
            preConferir();
            validate();
            validarLote();
            completarRegistro();
            inventarioService.conferir(atual, registro, quantidade(), contarCallback());
        } catch (VariosItensEncontradosException ex) {
            postConferir();
            SelecionarItemFragment.instance(getActivity(), ex.getItens(), selectItemEvent).show(getFragmentManager());
        } catch (Exception ex) {
            postConferir();
            Log.e(TAG, ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), getActivity());
        }
    }

    /**
     * The record must already carry a product code. The quantity must parse as a number and be
     * greater than zero.
     */
    private void validate() {
        Validate.notEmpty(registro.getCodprod(), getString(R.string.informe_produto));
        Validate.notBlank(edtBarcode.getText().toString(), getString(R.string.informe_produto));
        Validate.isTrue(NumberUtils.isParsable(edtQtde.getText().toString()), getString(R.string.quantidade_informada_invalida));
        Validate.isTrue(Double.valueOf(edtQtde.getText().toString())>0, getString(R.string.quantidade_informada_invalida));
    }

    /**
     * The quantity goes through double into BigDecimal.valueOf, so "2.5" becomes 2.5. The lot
     * number copied to atual is whatever popularRegistro stored, or the record's existing value
     * for items without lots.
     */
    private void completarRegistro() {
        registro.setCodigoLocal(activity.getCodigo());
        registro.setContagem(activity.getContagem());
        double qtd = Double.valueOf(edtQtde.getText().toString());

        registro.setQuantidade(BigDecimal.valueOf(qtd));
        atual.setNumLote(this.registro.getNumeroLote());
    }

    /**
     * parseActivityResult returns null for requests that are not scanner requests. A blank result,
     * such as a cancelled scan, also falls through to super. Otherwise the scanned code is
     * processed as if typed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null && StringUtils.isNotBlank(result.getContents())) {
            String codigo = result.getContents();
            edtBarcode.setText(codigo);
            actionBarcode();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success the record is rebuilt empty for the next count and a beep plays. postResponse
     * clears the fields and restores the code field and button.
     */
    private Callback<Void> contarCallback() {
        return new Callback<Void>((AbstractActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) {
                registro = new RegistroInventario(InventariarItemFragment.this.activity.getInventario().getNumero(), InventariarItemFragment.this.activity.getFilial());
                ActivityUtils.playBeep(InventariarItemFragment.this.getActivity());
            }
            @Override
            public void postResponse() {
                zerarCampos();
                postConferir();
            }
        };
    }

    void onClickBtnConfirmar() {
        confirmar();
    }

    /**
     * Shared entry point for the confirm button and the quantity Enter key. Every validation
     * failure ends as a dialog.
     */
    void confirmar() {
        try {
            String quantidade = edtQtde.getText().toString();
            validacoes(quantidade);
            iniciar(quantidade);
        } catch (Exception ex) {
            Log.e(InventariarItemFragment.TAG, ex.getMessage(), ex);
            ActivityUtils.alertDialog(ex.getMessage(), getActivity());
        }
    }

    /**
     * Lot-controlled items must have a lot and a parsable expiry before the quantity is checked.
     * Each failure moves focus to the field at fault.
     */
    private void validacoes(String quantidade) {
        Validate.isTrue(atual != null, "Informe um produto para inventariar");

        if (atual.isControlaLote()) {
            validaLote();
            validaValidade();
        }

        if (quantidade.isEmpty()) {
            edtQtde.requestFocus();
            throw new RuntimeException(getString(R.string.informe_a_quantidade));
        }
    }

    private void validaLote() {
        String lote = edtLote.getText().toString();
        if (lote.isEmpty()) {
            edtLote.requestFocus();
            throw new RuntimeException("Informe o lote");
        }
    }

    /**
     * The literal is the mask's empty state, so a field that only shows separators counts as
     * empty. An unparsable date is cleared before the error is raised.
     */
    private void validaValidade() {
        String dataDigitada = edtValidade.getText().toString();

        if (dataDigitada.isEmpty() || dataDigitada.equals("  /  /    ")) {
            edtValidade.requestFocus();
            throw new RuntimeException(getString(R.string.informe_a_data_de_validade));
        }

        try {
            ActivityUtils.getValidade(dataDigitada);
        } catch (ParseException e) {
            edtValidade.getText().clear();
            throw new RuntimeException(getString(R.string.data_de_validade_invalida));
        }
    }

    private void iniciar(String quantidade) {
        double qtd = NumberUtils.toDouble(quantidade);

        if (qtd > 0) {
            iniciar();
        } else {
            ActivityUtils.alertDialog(getResources().getString(R.string.quantidade_zero), getActivity());
            voltarAoCampoQuantidade();
        }
    }

    private void voltarAoCampoQuantidade() {
        edtQtde.requestFocus();
        edtQtde.setText(null);
    }

    /**
     * Both branches call conferir and then hide the lot area. That hiding happens right after the
     * request is started, not after the server answers.
     */
    private void iniciar() {
        Validate.isTrue(!edtBarcode.getText().toString().isEmpty(), "Informe o código de barras.");
        Validate.isTrue(!edtQtde.getText().toString().isEmpty(), "Informe o código de quantidade.");

        if (atual.isControlaLote()) {
            Validate.isTrue(!edtLote.getText().toString().isEmpty(), "Informe o lote do produto.");
            Validate.isTrue(!edtValidade.getText().toString().isEmpty(), "Informe a data validade do produto.");
            conferir();
            layoutLote.setVisibility(View.GONE);
        } else {
            conferir();
            layoutLote.setVisibility(View.GONE);
        }
    }

    /**
     * Locks the code field while a count is in flight so a new item cannot be read meanwhile.
     */
    private void preConferir() {
        btnConfirmar.startAnimation();
        edtBarcode.setEnabled(false);
    }

    private void postConferir() {
        btnConfirmar.revertAnimation();
        edtBarcode.setEnabled(true);
        edtQtde.getText().clear();
        edtBarcode.requestFocus();
    }

    /**
     * In checkout mode the quantity is fixed at "1" and disabled, and for items without lots the
     * confirm button is clicked programmatically, so each scan counts one unit. setQtde and
     * pesoVariavelEan run afterwards and may replace that "1". Focus ends on the lot field for lot
     * items and on the quantity field otherwise.
     */
    private void exibeItem() {
        edtQtde.setVisibility(View.VISIBLE);
        if (inventarioCheckout()) {
            edtQtde.setText("1");
        }
        edtQtde.setEnabled(!inventarioCheckout());
        txtDescricao.setText(atual.getDescricaoItem());
        txtEmbalagem.setText(atual.getEmbalagem());
        txtFatorConversao.setText(textFatorConversao());
        setQtde();
        verificarLoteEan();
        dataValidadeEan();
        pesoVariavelEan();

        if (atual.isControlaLote()) {
            edtLote.requestFocus();
        } else {
            edtQtde.requestFocus();
            edtQtde.selectAll();
            if (inventarioCheckout()) {
                btnConfirmar.performClick();
            }
        }
    }

    /**
     * For example, inventory type "C" with no permission to type the quantity gives true; the same
     * type with that permission gives false.
     */
    private boolean inventarioCheckout() {
        return (INVENTARIO_CHECKOUT) && !DIGITAR_QUANTIDADE_CHECKOUT;
    }

    /**
     * Variable-weight items show a factor of 1, since their quantity is entered as a weight.
     */
    private String textFatorConversao() {
        if (atual.isPesoVariavel()) {
            return "1";
        } else {
            return String.valueOf(atual.getFatorConversao());
        }
    }

    /**
     * Prefills the quantity already counted for this item, re-applying the decimal filter first. A
     * BigDecimal of 3 is shown as "3.0" because it goes through doubleValue.
     */
    private void setQtde() {
        BigDecimal qtd = atual.getQuantidade();
        if (qtd != null) {
            enableCasadecimal();
            edtQtde.setText(String.valueOf(qtd.doubleValue()));
        }
    }

    /**
     * Also sets atual to null, which blocks confirmation until another item is shown.
     */
    private void zerarCampos() {
        edtBarcode.setText("");
        edtQtde.setText("");
        edtQtde.setVisibility(View.GONE);
        edtValidade.setText("");
        edtLote.setText("");
        txtDescricao.setText("");
        txtEmbalagem.setText("");
        txtFatorConversao.setText("");
        dadosFornecedor.setText("");
        layoutFornecedor.setVisibility(View.GONE);
        atual = null;
    }

    /**
     * An expiry decoded from the barcode is written with its slashes removed, so the masked field
     * lays the digits out again.
     */
    private void dataValidadeEan() {
        if (registro.getItem().getValidade() != null) {
            edtValidade.setText(registro.getItem().getValidade().replaceAll("/", ""));
            edtQtde.requestFocus();
        }
    }

    /**
     * Weighed or fractional items get decimal input and are prefilled with the weight from the
     * barcode. Other items get integer input; when the barcode carries a weight and a positive
     * quantity, only the integer part is shown, so 2.7 becomes "2".
     */
    private void pesoVariavelEan() {

        String pesoEan = registro.getItem().getPeso();

        if (atual.isPesoVariavel() || atual.isFracionado()) {

            edtQtde.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            if (pesoEan != null) {
                edtQtde.setText(pesoEan);
                edtValidade.requestFocus();
            }
        } else {
            edtQtde.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            //Pegar a quantidade
            if (pesoEan != null && qtdMaiorZero()) {

                if (atual.getQuantidade() != null) {

                    String qtd = String.valueOf(registro.getItem().getQuantidade().intValue());
                    edtQtde.setText(qtd);
                }

                edtQtde.requestFocus();
                ActivityUtils.ocultarTeclado(this);
            }
        }
    }

    private boolean qtdMaiorZero() {
        return registro.getItem().getQuantidade().compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Lot-controlled items get an upper-case filter and a visible lot area, prefilled from the
     * barcode's lot when one is present.
     */
    private void verificarLoteEan() {
        if (atual.isControlaLote()) {
            edtLote.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
            layoutLote.setVisibility(View.VISIBLE);

            if (registro.getItem().getLote() != null) {
                edtLote.setText(registro.getItem().getLote());
                edtValidade.requestFocus();
            } else {
                edtLote.requestFocus();
            }
            edtLote.requestFocus();
        } else {
            layoutLote.setVisibility(View.GONE);
            edtQtde.requestFocus();
        }
    }

    /**
     * An unparsable date only clears the field and takes focus; no exception leaves this method,
     * so callers carry on.
     */
    private void validateDataValidade() {
        try {
            ActivityUtils.getValidade(edtValidade.getText().toString());
        } catch (ParseException ex) {
            Log.e("ReceberItem", ex.getMessage(), ex);
            edtValidade.requestFocus();
            edtValidade.getText().clear();
        }
    }

    /**
     * Runs only for lot-controlled items. It requires a lot and an expiry, then stores both in the
     * record.
     */
    private void validarLote() throws Exception {

        if (atual.isControlaLote()) {

            String lote = edtLote.getText().toString();
            Validate.notBlank(lote, "Informe o lote");
            Validate.notBlank(edtValidade.getText().toString(), "Informe a data de validade");
            validateDataValidade();
            popularRegistro(lote);
        }
    }

    /**
     * The expiry is parsed again here, and a ParseException propagates to conferir's catch. The
     * lot is added with the current quantity.
     */
    private void popularRegistro(String lote) throws ParseException {
        registro.setDataValidade(ActivityUtils.getValidade(edtValidade.getText().toString()));
        registro.addLote(lote, quantidade());
        registro.setNumeroLote(lote);
    }

    /**
     * new BigDecimal throws NumberFormatException on text that is not numeric; conferir's validate
     * checks that before this is reached.
     */
    private BigDecimal quantidade() {
        Validate.notBlank(edtQtde.getText().toString(), "Informe a quantidade");
        String qtd = edtQtde.getText().toString();
        return new BigDecimal(qtd);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * The product code doubles as the code later passed to exibirItem by the callback.
     */
    public void buscarProdutoDigitadoInventario(final long numeroInventario, final long codigoProduto, String filial){
        try{
            inventarioService.buscarItemInventario(numeroInventario, codigoProduto, filial, itemInventarioCallback(codigoProduto));
        }catch (Exception e){
            Log.e("BuscarProdutoLido",e.getMessage(),e);
            ActivityUtils.alertDialog(e.getMessage(),getActivity());
        }
    }
    /**
     * The server's inventory items replace those in the shared Holder inventory, then the product
     * code is displayed. Several matches open the selection dialog; other errors reset the form.
     */
    private Callback<Inventario> itemInventarioCallback(final long codigoDeBarras){
        return new Callback<Inventario>((AppCompatActivity) getActivity()){
            @Override
            public void onResponseSucces(Call<Inventario> call, Response<Inventario> response) throws Exception {
                new Intent(InventariarItemFragment.this.getActivity(), ContagemLocalActivity.class);
                Inventario inventario = response.body();
                Holder.getInventario().setItens(inventario.getItens());

                try {
                    exibirItem(String.valueOf(codigoDeBarras));
                } catch (VariosItensEncontradosException ex) {
                    SelecionarItemFragment.instance(InventariarItemFragment.this.getActivity(), ex.getItens(), selectItemEvent).show(getFragmentManager());
                } catch (Exception ex) {
                    tratamentoExcecaoMostrarItem(ex);
                }
            }
        };
    }
}
