/*
 * Drives the receiving screen for one item of a receipt. A typed or scanned barcode is resolved by
 * RecebimentoService.atribuir into an ItemRecebimento, and that item's flags decide which of the
 * lot, validity, quantity and damaged fields are shown and where focus goes. Confirming runs
 * registroValido, which may open a dialog for reasons, series, packaging or lot splitting and then
 * return false; each dialog's callback adds its data to the shared RegistroRecebimento and calls
 * conferir again. Once every check passes, service.conferir sends the record, and its success
 * callback starts a fresh record and clears the screen. View fields are bound in onCreateView and
 * nulled in onDestroyView, while key listeners are attached in onResume and detached in onStop.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import br.com.miletix.mellavik.modulo38.mobile.common.VariosItensEncontradosException;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.Motivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.TipoMotivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.SerieService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.recebimento.RecebimentoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.ParametroClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelecionarItemFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelectItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_tipo_embalagem.SelecionarTipoEmbalagemFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_tipo_embalagem.SelectTipoEmbalagemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.RecebimentoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.lote.DesdobramentoLoteEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.lote.DesdobramentoLoteFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.serie.ReceberSerieDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.formatters.DecimalFormatter;
import br.com.miletix.mellavik.modulo38.mobile.util.mask.MaskedEditText;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ReceberItemFragmentBinding;

public class ReceberItemFragment extends AbstractFragment {

    /**
     * Inflated in criarVinculoBinding. The view fields below are copied from it in
     * vincularCamposTela and set back to null in limparVinculoBinding.
     */
    ReceberItemFragmentBinding binding;

    AppCompatEditText edtBarcode;
    FloatingActionButton fabBarcode;
    AppCompatTextView txtEmbalagem;
    AppCompatTextView txtCodigoFabrica;
    LinearLayout layoutCodigoFabrica;
    AppCompatTextView txtFatorConversao;
    AppCompatEditText edtLote;
    LinearLayout layoutLote;
    LinearLayout layoutValidade;
    AppCompatEditText edtQtd;
    AppCompatEditText edtAvaria;
    CircularProgressButton btnConfirmar;
    MaskedEditText edtDataValidade;
    AppCompatTextView txtDescricao;
    LinearLayout layoutInvisible;
    CardView cardRecebimento;
    AppCompatTextView dadosFornecedor;
    LinearLayout layoutFornecedor;

    AppCompatTextView txtModulo;
    AppCompatTextView txtRua;
    AppCompatTextView txtNumero;
    AppCompatTextView txtApto;

    /**
     * Quantities are compared with compareTo against this constant rather than with equals, so
     * "0.00" and "0" both count as zero.
     */
    private static final BigDecimal ZERO = BigDecimal.ZERO;

    /**
     * Integer-digit limit passed to DecimalFormatter for the quantity and damaged fields, together
     * with the decimal places fetched in limitaQtdCaracteres.
     */
    private static final int MAX_DIGITOS_ANTES_DA_VIRGULA = 13;

    private static final String TAG = "ReceberItem";

    /**
     * Static, so it is shared by every instance. onActivityResult sets it after a scanner result
     * so that the next onResume keeps the scanned item instead of clearing it, and onResume then
     * resets it to false.
     */
    private static boolean usaLeitorCode = false;

    private ItemService itemService;

    private ParametrosService parametrosService;

    private SerieService serieService;

    /**
     * Retrofit-style client built in onCreate. It is used here only to fetch the number of decimal
     * places.
     */
    private ParametroClient parametros;

    /**
     * Read from the host activity in onCreateView. It controls whether layoutCodigoFabrica is
     * visible, both there and in loadCodigoFabrica.
     */
    private boolean usaCodigoFabricaBonus;

    /**
     * The receipt being checked. Its item list is searched to find packaging types and original
     * lots for the current product.
     */
    private Recebimento recebimento;

    private String filial;

    private RecebimentoService service;

    /**
     * Holds the operator's input for the current item: lots, validity, series, reasons, packaging
     * and lot split. The has* checks in registroValido read this state, and conferirCallback
     * replaces the object after a successful send.
     */
    private RegistroRecebimento registro;

    /**
     * Item currently on screen. clearFields sets it to an empty ItemRecebimento, not null, so the
     * focus handlers see a blank item with a null or empty code after a clear.
     */
    private ItemRecebimento itemRecebimento;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once for each fragment instance. The views they feed are rebuilt on every
        // onCreateView.
        parametros = ClientBuilder.create(ParametroClient.class);
        serieService = new SerieService();
        service = new RecebimentoService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rebuilt by the system, the page takes the receipt and branch back from its host.
        if (recebimento == null) {
            // The host must be a RecebimentoActivity; any other host makes this cast throw
            // ClassCastException.
            recebimento = ((RecebimentoActivity) getActivity()).getRecebimento();
            filial = ((RecebimentoActivity) getActivity()).getFilial();
            registro = new RegistroRecebimento(recebimento.getNumero(), filial);
        }

        vincularTela(inflater, container);

        ScrollView scrollView = binding.getRoot();

        // The keyboard is hidden and focus starts on the barcode field, so the first Enter goes
        // through barCodeListener.
        ActivityUtils.ocultarTeclado(edtBarcode, this);
        edtBarcode.requestFocus();

        // Stays disabled until carregarItem loads an item.
        btnConfirmar.setEnabled(false);

        itemService = new ItemService();


        // Copies each item's lot into loteOriginal before any edit.
        // possuiItensComLotesEEmbalagensIguaisParaDesdobramento and itensDoBonusSemDesdoramento
        // compare against this copy, and they skip items whose copy is null.
        Stream.of(recebimento.getItens())
            .forEach(item -> item.setLoteOriginal(item.getLote()));

        // Needs the views bound and registro set, which is why it comes after vincularTela and the
        // restore block above.
        clearFields();

        setListeners();


        // The same host cast as above. The flag is read again on every view creation.
        usaCodigoFabricaBonus = ((RecebimentoActivity)getActivity()).usaCodigoFabricaBonus();

        if (usaCodigoFabricaBonus) {
            layoutCodigoFabrica.setVisibility(View.VISIBLE);
        } else {
            layoutCodigoFabrica.setVisibility(View.GONE);
        }

        return scrollView;
    }

    /**
     * binding must exist before vincularCamposTela copies fields from it, and autoBindViews runs
     * last on the complete binding.
     */
    private void vincularTela(LayoutInflater inflaterBinding, ViewGroup container) {
        criarVinculoBinding(inflaterBinding, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflaterBinding, ViewGroup container) {
        binding = ReceberItemFragmentBinding.inflate(inflaterBinding, container, false);
    }

    private void vincularCamposTela() {
        edtBarcode = binding.edtBarcode;
        fabBarcode = binding.fabBarcode;
        txtEmbalagem = binding.txtEmbalagem;
        txtCodigoFabrica = binding.txtCodigoFabrica;
        layoutCodigoFabrica = binding.layoutCodigoFabrica;
        txtFatorConversao = binding.txtFatorConversao;
        edtLote = binding.edtLote;
        layoutLote = binding.layoutLote;
        layoutValidade = binding.layoutDataValidade;
        edtQtd = binding.edtQtd;
        edtAvaria = binding.edtAvaria;
        btnConfirmar = binding.btnConfirmar;
        edtDataValidade = binding.edtDataValidade;
        txtDescricao = binding.txtDescricao;
        layoutInvisible = binding.layoutInvisible;
        cardRecebimento = binding.cardRecebimento;
        dadosFornecedor = binding.recebimentoFornecedorDados;
        layoutFornecedor = binding.layoutFornecedorRecebimento;

        txtModulo = binding.txtModulo;
        txtRua = binding.txtRua;
        txtNumero = binding.txtNumero;
        txtApto = binding.txtApto;
    }

    /**
     * After this runs, any late callback that touches the views, such as clearFields from
     * conferirCallback or the filters in limitaQtdCaracteres, finds these fields null.
     */
    private void limparVinculoBinding() {
        edtBarcode = null;
        fabBarcode = null;
        txtEmbalagem = null;
        txtCodigoFabrica = null;
        layoutCodigoFabrica = null;
        txtFatorConversao = null;
        edtLote = null;
        layoutLote = null;
        layoutValidade = null;
        edtQtd = null;
        edtAvaria = null;
        btnConfirmar = null;
        edtDataValidade = null;
        txtDescricao = null;
        layoutInvisible = null;
        cardRecebimento = null;
        dadosFornecedor = null;
        layoutFornecedor = null;

        txtModulo = null;
        txtRua = null;
        txtNumero = null;
        txtApto = null;
        ActivityUtils.clearBinding(binding);
    }

    /**
     * Activity results reach a fragment before onResume. After a scan, usaLeitorCode is therefore
     * already true here, clearFields is skipped, and the flag is reset only after the listeners
     * have been attached again.
     */
    @Override
    public void onResume() {
        if (!usaLeitorCode)
            clearFields();
        setListeners();
        super.onResume();
        usaLeitorCode = false;
    }

    @Override
    public void onStop() {
        // Key listeners are detached here and attached again by setListeners in onResume.
        edtBarcode.setOnKeyListener(null);
        edtQtd.setOnKeyListener(null);
        edtLote.setOnKeyListener(null);
        edtDataValidade.setOnKeyListener(null);
        edtAvaria.setOnKeyListener(null);

        super.onStop();
    }

    /**
     * Each call creates new listener lambdas and replaces the previous ones. It runs from both
     * onCreateView and onResume.
     */
    private void setListeners() {
        edtBarcode.setOnKeyListener(barCodeListener());
        edtQtd.setOnKeyListener(edtQtdeListener());
        edtLote.setOnKeyListener(edtLoteListener());
        edtDataValidade.setOnKeyListener(edtDataValidadeListener());
        edtAvaria.setOnKeyListener(edtAvariaListener());
    }

    private View.OnKeyListener edtLoteListener() {
        // Only the key-up of Enter moves focus to the validity field and is consumed. The key-down
        // returns false, so the field still receives it.
        return (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
				edtDataValidade.requestFocus();
                return true;
            }
            return false;
        };
    }


    private View.OnKeyListener barCodeListener() {
        return (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                // When the host reports getMenuReceberAttached as true, Enter is not consumed and
                // no search runs.
                if (((RecebimentoActivity) getContext()).getMenuReceberAttached()) return false;
				// Unlike enterBarcode, this path searches the text as typed, without removing
				// spaces.
				buscarItem(edtBarcode.getText().toString());
                return true;
            }
            return false;
        };
    }

    /**
     * Editor-action path for the barcode field. enterBarcode removes every space before searching,
     * so "789 123" is searched as "789123".
     */
    boolean onEditorActionEdtBarcode(int actionId, KeyEvent keyEvent) {

        return enterBarcode(actionId, keyEvent);
    }

    boolean enterBarcode(int actionId, KeyEvent keyEvent) {
        if (AppUtils.isImeAction(actionId, keyEvent)) {
            buscarItem(edtBarcode.getText().toString().replaceAll(" ", ""));
            return true;
        }
        return false;
    }

    void onClickFabBarcode() {
        clickBarcode();
    }

    void clickBarcode() {
        // The scan result comes back through onActivityResult.
        BarcodeScannerActivity.init(this);
    }

    @Override
    public void onDestroyView() {
        limparVinculoBinding();
        super.onDestroyView();
    }

    void onClickCardRecebimento() {
        showDescricao();
    }

    /**
     * Toggles the detail panel. Collapsing only calls reduce; expanding first fetches details by
     * code and branch. A null code makes Validate.notBlank throw NullPointerException and a blank
     * code throws IllegalArgumentException; both messages are shown in an alert.
     */
    void showDescricao() {
        try {
            Validate.notBlank(itemRecebimento.getCodigo(), "Informe o c\u00f3digo de barras");
            if (isExpanded(layoutInvisible)) {
                reduce(itemRecebimento, txtDescricao, layoutInvisible, layoutFornecedor);
            } else if (itemRecebimento.getCodigo() != null) {
                expand(itemService.detalhe(itemRecebimento.getCodigo(), registro.getFilial()), txtDescricao,
                        dadosFornecedor, layoutInvisible, layoutFornecedor);
            }
        } catch (Exception error) {
            Log.e("ItemRecebimento", error.getMessage(), error);
            ActivityUtils.alertDialog(error.getMessage(), getActivity());
        }
    }

    void onFocusChangeEdtDataValidade(View view, boolean hasFocus) {
        dataValidadeFocused(hasFocus);
    }

    /**
     * On a lot-controlled item, entering the validity field while the lot is empty shows an alert
     * and sends focus back to the lot.
     */
    void dataValidadeFocused(boolean hasFocus) {
        if (hasFocus && itemRecebimento != null && itemRecebimento.isControlaLote() && edtLote.getText().toString().equals("")) {
            ActivityUtils.alertDialog("Informe o Lote", getActivity());
            edtLote.requestFocus();
        }
    }

    private View.OnKeyListener edtDataValidadeListener() {
        return (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                validateDataValidade(edtDataValidade);
                return true;
            }
            return false;
        };
    }


    boolean onEditorActionEdtDataValidade(int actionId, KeyEvent keyEvent) {
        return enterDataValidade(actionId, keyEvent);
    }

    boolean enterDataValidade(int actionId, KeyEvent keyEvent) {
        if (AppUtils.isImeAction(actionId, keyEvent)) {
            validateDataValidade(edtDataValidade);
            return true;
        }
        return false;
    }

    /**
     * On success, stores the parsed date in registro and moves to quantity. Only ParseException is
     * caught; other exceptions propagate. registroValido uses the boolean result to stop its
     * checks.
     */
    private boolean validateDataValidade(EditText edtDataValidade) {
        try {
            registro.setDataValidade(getData(edtDataValidade));
            edtQtd.requestFocus();
            return true;
        } catch (ParseException error ) {
            Log.e(TAG, error.getMessage(), error);
            edtDataValidade.requestFocus();
            ActivityUtils.alertDialog("Data de validade inv\u00e1lida",getActivity());
            return false;
        }
    }

    private View.OnKeyListener edtAvariaListener() {
        return (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                // The result decides whether Enter is consumed, so a failed validation lets the
                // key pass on.
                return registroAddAvaria();
            }
            return false;
        };
    }

    void onFocusChangeEdtAvaria(View view, boolean hasFocus) {
        focusedAvaria(hasFocus);
    }

    /**
     * Checks run in the order code, lot, validity, quantity, and only the first missing one is
     * reported. The date counts as empty only when the text equals the bare mask, so a partly
     * typed date passes.
     */
    void focusedAvaria(boolean hasFocus) {
        if (hasFocus && itemRecebimento != null && itemRecebimento.getCodigo() != null) {
            if (itemRecebimento.getCodigo().isEmpty()) {
                edtBarcode.requestFocus();
            } else if (itemRecebimento.isControlaLote() && edtLote.getText().toString().isEmpty()) {
                ActivityUtils.alertDialog("Informe o Lote", getActivity());
                edtLote.requestFocus();
            } else if (itemRecebimento.isControlaValidade() && edtDataValidade.getText().toString().equals("  /  /    ")) {
                ActivityUtils.alertDialog("Informe a Data de Validade", getActivity());
                edtDataValidade.requestFocus();
            } else if (edtQtd.getText().toString().equals("")) {
                ActivityUtils.alertDialog("Informe a quantidade", getActivity());
                edtQtd.requestFocus();
            }
        }
    }

    boolean onEditorActionEdtAvaria(int actionId, KeyEvent keyEvent) {

        return enterAvaria(actionId, keyEvent);
    }

    boolean enterAvaria(int actionId, KeyEvent keyEvent) {
        // The && short-circuits, so registroAddAvaria runs only for an IME action.
        return AppUtils.isImeAction(actionId, keyEvent) && registroAddAvaria();
    }

    /**
     * With quantity 10 and damaged 3, the reason list is fetched and motivoEvent later calls
     * conferir. With damaged 0, conferir runs at once. With damaged 12, validation fails, the
     * alert shows the "menor ou igual" message and the method returns false. avaria() can throw
     * NumberFormatException on text that is not a number, which is handled the same way.
     */
    private boolean registroAddAvaria() {
        try {
            validarQtdAvariada(avaria());
            if (avaria().compareTo(ZERO) > 0) {
                MotivoDialogFragment.possuiMotivos(TipoMotivo.AVARIA, callbackMotivos());
                return true;
            } else {
                conferir();
            }
            return true;
        } catch (Exception error) {
            Log.e(TAG, error.getMessage(), error);
            ActivityUtils.alertDialog(error.getMessage(), getActivity());
        }
        return false;
    }

    /**
     * The caller passes avaria(). An empty or zero quantity gives "Informe a quantidade", a
     * negative damaged amount gives its own message, and damaged greater than quantity is refused.
     * new BigDecimal throws NumberFormatException on text that is not a number; callers show its
     * message.
     */
    private void validarQtdAvariada(BigDecimal qtdAvariada) {
        String qtd = edtQtd.getText().toString();
        Validate.notBlank(qtd, "Informe a quantidade");
        BigDecimal qt = new BigDecimal(qtd);
        Validate.isTrue(qt.compareTo(ZERO) != 0, "Informe a quantidade");
        Validate.isTrue(qtdAvariada.compareTo(ZERO) >= 0, "Informe a quantidade avariada");
        Validate.isTrue(qtdAvariada.compareTo(qt) <= 0, "Quantidade avariada deve ser menor ou igual \u00e0 quantidade normal");
    }


    void onFocusChangeEdtQtd(View view, boolean hasFocus) {
        qtdeFocused(hasFocus);
    }

    /**
     * Reacts only when a code is loaded and the quantity is still empty. A lot-controlled item
     * with no lot is sent to the lot, and a validity-controlled item with no date is sent to the
     * date. The inner null checks repeat the outer condition.
     */
    void qtdeFocused(boolean hasFocus) {
        if (hasFocus && itemRecebimento != null && itemRecebimento.getCodigo() != null) {
            if (itemRecebimento.getCodigo().isEmpty()) {
                edtBarcode.requestFocus();
            } else if (edtQtd.getText().toString().isEmpty()) {
                if (itemRecebimento != null && itemRecebimento.isControlaLote() && edtLote.getText().toString().equals("")) {
                    ActivityUtils.alertDialog("Informe o Lote", getActivity());
                    edtLote.requestFocus();
                } else if (itemRecebimento != null && itemRecebimento.isControlaValidade() && edtDataValidade.getText().toString().equals("  /  /    ")) {
                    ActivityUtils.alertDialog("Informe a Data de Validade", getActivity());
                    edtDataValidade.requestFocus();
                }
            }
        }
    }

    boolean onEditorActionEdtQtd(int actionId, KeyEvent keyEvent) {

        return enterQtd(actionId, keyEvent);
    }

    /**
     * An empty quantity moves focus on to the damaged field instead of validating. Otherwise
     * registroAddQtde checks the value.
     */
    boolean enterQtd(int actionId, KeyEvent keyEvent) {
        if (AppUtils.isImeAction(actionId, keyEvent)) {
            if (edtQtd.getText().toString().isEmpty()) {
                edtAvaria.requestFocus();
            } else {
                registroAddQtde();
            }
            return true;
        }
        return false;
    }

    /**
     * Key-event twin of enterQtd, reacting to the key-up of Enter only.
     */
    private View.OnKeyListener edtQtdeListener() {
        return (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (edtQtd.getText().toString().isEmpty()) {
                    edtAvaria.requestFocus();
                } else {
                    registroAddQtde();
                }
                return true;
            }
            return false;
        };
    }

    /**
     * Rejects only negative values: zero passes here but fails the "> 0" check in registroValido.
     * On failure the text is selected and focused so the next input replaces it.
     */
    private void registroAddQtde() {
        try {
            Validate.isTrue(quantidade().compareTo(ZERO) >= 0, "Informe a quantidade");
            edtAvaria.requestFocus();
        } catch (Exception error) {
            Log.e(TAG, error.getMessage(), error);
            ActivityUtils.alertDialog(error.getMessage(), getActivity());
            resetField(edtQtd);
        }
    }

    /**
     * Opens the series dialog for the undamaged units: quantity 10 with damaged 2 asks for 8. Its
     * callback stores the series and calls conferir, where hasSeries now lets the check pass.
     */
    private void chamarTelaSerie(BigDecimal quantidadeSerie) {

        ReceberSerieDialogFragment.instance(series -> {
            registro.addSeries(series);
            conferir();
        }, quantidadeSerie, "Informar S\u00e9ries", itemRecebimento, recebimento.getNumero(), filial, registro).show(getFragmentManager(), "Quantidade S\u00e9ries");
    }

    /**
     * Same flow for the damaged units. The stored series make hasSeriesAvariadas true on the next
     * conferir.
     */
    private void chamarTelaSerieAvariada(BigDecimal avariada) {
        ReceberSerieDialogFragment.instance(series -> {
            registro.addSeriesAvariadas(series);
            conferir();
        }, avariada, "S\u00e9ries Avariadas", itemRecebimento, recebimento.getNumero(), filial, registro).show(getFragmentManager(), "S\u00e9ries Avariadas");
    }

    private void chamarTelaSelecaoEmbalagem() {
        // Inside this lambda, recebimento is the chosen option from
        // opcoesEmbalagensItemRecebimento, not the receipt field, which it shadows.
        SelectTipoEmbalagemEvent event = recebimento -> {
            registro.addEmbalagemSelecionada(recebimento.getTipoEmbalagemPedido());

            conferir();
        };

        SelecionarTipoEmbalagemFragment.instance(getActivity(), opcoesEmbalagensItemRecebimento(), event)
                .show(getFragmentManager());
    }

    /**
     * The catch only sees exceptions from addLoteDesdobramento, because conferir handles its own.
     * finally runs resetExtras after conferir returns or after the alert is shown.
     */
    private final DesdobramentoLoteEvent desdobramentoLoteEvent = (loteNrecebimento) -> {
        try {
            registro.addLoteDesdobramento(loteNrecebimento);
            conferir();
        } catch (Exception e) {
            Log.e("Recebimento", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), clickListener(), (AppCompatActivity) getActivity());
        } finally {
            registro.resetExtras();
        }
    };

    /**
     * Opens the lot-split dialog for the item in registro. It is called from registroValido.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    private void chamarTelaSelecaoLotesDesdobrados() {
        DesdobramentoLoteFragment.instance(recebimento, desdobramentoLoteEvent, registro, registro.getItem())
                .show(getFragmentManager());
    }
    /**
     * After an error in the lot-split callback, pressing the alert button clears the extras and
     * reopens the lot-split dialog so the operator can choose again.
     */
    private DialogInterface.OnClickListener clickListener() {
        return (dialog, which) -> {
            this.registro.resetExtras();
            DesdobramentoLoteFragment.instance(this.recebimento, desdobramentoLoteEvent, registro, registro.getItem())
                    .show(getFragmentManager());
        };
    }

    /**
     * Stores the chosen reason so that registro.hasMotivos is true on the re-run of conferir, and
     * the reason dialog is not opened again.
     */
    private MotivoEvent motivoEvent = motivoSelecionado -> {
        registro.addMotivo(new BigDecimal(motivoSelecionado));
        conferir();
    };

    private void resetField(EditText campo) {
        campo.selectAll();
        campo.requestFocus();
    }

    /**
     * Runs asynchronously, so until the reply arrives the fields accept any length. A null body
     * leaves the current filters in place, and each reply replaces both fields' filters.
     */
    private void limitaQtdCaracteres() {
        parametros.numeroDeCasasDecimais().enqueue(new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<Integer>((AppCompatActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<Integer> call, Response<Integer> response) throws Exception {
                Integer qtdCasasDecimais = response.body();
                if (qtdCasasDecimais != null) {
                    edtQtd.setFilters(new InputFilter[]{new DecimalFormatter(MAX_DIGITOS_ANTES_DA_VIRGULA, qtdCasasDecimais)});
                    edtAvaria.setFilters(new InputFilter[]{new DecimalFormatter(MAX_DIGITOS_ANTES_DA_VIRGULA, qtdCasasDecimais)});
                }
            }
        });
    }

    void onClickBtnConfirmar() {
        confirmar();
    }

    void confirmar() {
        conferir();
    }

    /**
     * Entry point for the confirm button and for every dialog callback. service.conferir is
     * reached only when registroValido returns true. If several items match, the operator picks
     * one and the barcode search restarts with that item's packaging code.
     */
    private void conferir() {
        try {
            Validate.notEmpty(registro.getCodprod(), "Informe o c\u00f3digo produto");
            Validate.notBlank(edtBarcode.getText().toString(), "Informe o produto");
            boolean isValido = registroValido();
            if (isValido)
                service.conferir(itemRecebimento, registro, quantidade(), avaria(), conferirCallback());
        } catch (VariosItensEncontradosException error) {
            SelectItemEvent event = produto -> buscarItem(produto.getCodigoEmbalagem());
            SelecionarItemFragment.instance(getActivity(), error.getItens(), event).show(getFragmentManager());
        } catch (Exception error) {
            edtQtd.requestFocus();
            Log.e(TAG, error.getMessage(), error);
            ActivityUtils.alertDialog(error.getMessage(), getActivity());
        }
    }

    /**
     * Blank text counts as zero. Text that is not a number throws NumberFormatException, which
     * callers turn into an alert.
     */
    private BigDecimal quantidade() {
        String quantidade = edtQtd.getText().toString();
        if (StringUtils.isNotBlank(quantidade)) {
            return new BigDecimal(quantidade);
        } else
            return ZERO;
    }

    /**
     * Ordered gate: reasons, lot, validity, series, then packaging or lot split. Each false return
     * opens one dialog whose callback fills registro and calls conferir again, so a full pass can
     * take several rounds before true is returned.
     */
    private boolean registroValido() throws Exception {
        BigDecimal quantidade = quantidade();
        Validate.isTrue(quantidade.compareTo(ZERO) > 0, "Informe a quantidade");
        // When reasons are still missing, this else-if also postpones registering the lot until a
        // later pass.
        if (avaria().compareTo(ZERO) > 0 && !registro.hasMotivos()) {
            validarQtdAvariada(avaria());
            MotivoDialogFragment.possuiMotivos(TipoMotivo.AVARIA, callbackMotivos());
            return false;
        } else if (itemRecebimento.isControlaLote() && !registro.hasLotes()) {
            // lote() throws when the lot field is empty. The full typed quantity is registered
            // under that lot.
            registro.addLote(lote(), quantidade());
        }

        // The date is parsed again when none is stored, or when the stored value does not equal
        // the field's text.
        if (itemRecebimento.isControlaValidade() &&
                (registro.getDataValidade() == null || !registro.getDataValidade().equals(edtDataValidade.getText().toString()))) {
            if (!validateDataValidade(edtDataValidade)) {
                return false;
            }
        }

        if (itemRecebimento.isControlaSerie()) {
            // With quantity 5 and damaged 5, the normal-series dialog is skipped and the
            // damaged-series dialog asks for 5. With quantity 5 and damaged 2, it first asks for 3
            // normal series and then, on the next pass, for 2 damaged.
            boolean todaAvariada = avaria().compareTo(quantidade()) == 0;
            if (!registro.hasSeries() && !todaAvariada) {
                chamarTelaSerie(quantidade().subtract(avaria()));
                return false;
            } else if (avaria().compareTo(ZERO) > 0 && !registro.hasSeriesAvariadas()) {
                chamarTelaSerieAvariada(avaria());
                return false;
            }
        }

        // Packaging choice takes precedence. The lot-split check runs only for products with a
        // single packaging type whose lots are registered but not yet split.
        if (itemPossueMultiplasEmbalagensBonus() && !registro.hasEmbalagemSelecionada()) {
            chamarTelaSelecaoEmbalagem();
            return false;
        } else if (!itemPossueMultiplasEmbalagensBonus()
                && itemRecebimento.isControlaLote()
                && registro.hasLotes()
                && possuiItensComLotesEEmbalagensIguaisParaDesdobramento()
                && !registro.hasLotesDesdobramento()) {
            chamarTelaSelecaoLotesDesdobrados();
            return false;
        }
        return true;
    }

    /**
     * Used by both registroAddAvaria and registroValido. On success it shows the damage-reason
     * dialog with the fetched list, and motivoEvent receives the choice.
     */
    private br.com.miletix.mellavik.modulo38.mobile.rest.Callback<List<Motivo>> callbackMotivos() {
        return new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<List<Motivo>>((AppCompatActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<List<Motivo>> call, Response<List<Motivo>> response) {
                MotivoDialogFragment.instance(motivoEvent, TipoMotivo.AVARIA, response.body())
                        .show(getFragmentManager());
            }
        };
    }


    private String lote() {
        // Validate.notEmpty returns its argument, so the lot text is returned unchanged once it is
        // not empty.
        return Validate.notEmpty(edtLote.getText().toString(), "Informe o lote do produto");
    }

    private Date getData(EditText edtDataValidade) throws ParseException {
        return AppUtils.formatarData(edtDataValidade.getText().toString());
    }

    /**
     * registro is replaced before clearFields, so the clear acts on the new record and the screen
     * is ready for the next barcode.
     */
    private br.com.miletix.mellavik.modulo38.mobile.rest.Callback<Void> conferirCallback() {
        return new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<Void>((AppCompatActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) {
                registro = new RegistroRecebimento(recebimento.getNumero(), filial);
                clearFields();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanner results with blank or absent contents, including cancelled scans, are passed to
        // super unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && StringUtils.isNotBlank(result.getContents())) {

            // Spaces are removed and the code is shown and searched before the flag is set. The
            // onResume that follows therefore keeps the loaded item.
            String barcode = result.getContents().replaceAll(" ", "");
            edtBarcode.setText(barcode);
            buscarItem(barcode);
            ReceberItemFragment.usaLeitorCode = true;

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Same parsing rule as quantidade(): blank text is zero and non-numeric text throws.
     */
    private BigDecimal avaria() {
        String avaria = edtAvaria.getText().toString();
        if (StringUtils.isNotBlank(avaria)) {
            return new BigDecimal(avaria);
        } else
            return ZERO;
    }

    /**
     * Counts distinct packaging types among receipt lines with the same product code as registro's
     * item. For example, two lines of one product with types "CX" and "UN" give 2, which is more
     * than 1. registro.getItem() and each line's code must be non-null.
     */
    private boolean itemPossueMultiplasEmbalagensBonus() {
        return Stream.of(recebimento.getItens())
                        .filter(item -> item.getCodigo().equals(registro.getItem().getCodigo()))
                        .map(ItemRecebimento::getTipoEmbalagemPedido)
                        .distinct()
                        .collect(Collectors.toList())
                .size() > 1;
    }

    /**
     * True when more than one unsplit line with an original lot has this product code and no
     * unsplit line has an original lot equal to the typed one. The lot count is not limited to
     * this product. For example, lines with lots "A" and "B" and a typed "C" give true; a typed
     * "A" gives false.
     */
    private boolean possuiItensComLotesEEmbalagensIguaisParaDesdobramento() {
        String lote = edtLote.getText().toString();
        List<ItemRecebimento> itens = itensDoBonusSemDesdoramento().collect(Collectors.toList());

        long itensComMesmoCodigoProduto = Stream.of(itens)
                .filter(item -> item.getCodigo().equals(registro.getItem().getCodigo()))
                .count();

        long itensComMesmoLote = Stream.of(itens)
                .filter(item -> item.getLoteOriginal().equals(lote))
                .count();

        return itensComMesmoCodigoProduto > 1 && itensComMesmoLote == 0;
    }

    /**
     * The null filter also keeps getLoteOriginal().equals from throwing in the lot count above.
     */
    private Stream<ItemRecebimento> itensDoBonusSemDesdoramento() {
        return Stream.of(recebimento.getItens())
                .filter(item -> item.getLoteOriginal() != null && !item.isItemDesdobrado());
    }

    /**
     * Groups this product's lines by packaging type and builds one new ItemRecebimento for each
     * distinct type, carrying the product's description. These become the options in the packaging
     * dialog.
     */
    private List<ItemRecebimento> opcoesEmbalagensItemRecebimento() {
        
        Predicate<ItemRecebimento> filtrarItensPorCodigoProduto = item -> item.getCodigo()
                .equals(registro.getItem().getCodigo());
      
        Set<String> chavesUtilizadasParaAgrupamento = Stream.of(recebimento.getItens())
                .filter(filtrarItensPorCodigoProduto)
                .collect(Collectors.groupingBy(ItemRecebimento::getTipoEmbalagemPedido))
                .keySet();

        
        List<ItemRecebimento> itens = new ArrayList<>();

        
        for (String chaveUtilizadaParaAgrupamento : chavesUtilizadasParaAgrupamento) {
            ItemRecebimento item = new ItemRecebimento();
            item.setDescricaoAdicional(registro.getItem().getDescricao());
            item.setTipoEmbalagemPedido(chaveUtilizadaParaAgrupamento);
            itens.add(item);
        }
        return itens;
    }

    /**
     * IOException shows an alert. Several matches open a picker that builds the item with
     * montaItemRecebimento. Any other runtime error, including Validate failures, plays the error
     * sound and shows a dialog whose button clears the barcode field.
     */
    private void buscarItem(String codigoBarras) {
        try {
            Validate.notBlank(codigoBarras, "Informe o c\u00f3digo de barras");
            validChar(codigoBarras);
            ItemRecebimento itemRecebimento = service.atribuir(codigoBarras, recebimento, registro);
            carregarItem(itemRecebimento);
        } catch (IOException error) {
            Log.e(TAG, error.getMessage(), error);
            ActivityUtils.alertDialog(error.getMessage(), getActivity());
        } catch (VariosItensEncontradosException error) {
            SelectItemEvent selected = produto -> {
                ItemRecebimento item = service.montaItemRecebimento(codigoBarras, recebimento, registro, produto);
                carregarItem(item);
            };
            SelecionarItemFragment.instance(getActivity(), error.getItens(), selected).show(getFragmentManager());
        } catch (RuntimeException error) {
            Log.e("RuntimeException", error.getMessage(), error);

            DialogInterface.OnClickListener onClickListener = (dialog, id) ->
                    limpaCampoCodigoDeBarras();
            ActivityUtils.playError(getActivity());
            ActivityUtils.simpleDialog(R.string.aviso, error.getMessage(),
                    onClickListener, (AppCompatActivity) getActivity());
        }
    }

    /**
     * Inputs are cleared and the panel collapsed before the new item is stored. The confirm button
     * is then enabled and the fields are filled.
     */
    private void carregarItem(ItemRecebimento itemRecebimento) {
        clearCampos();
        reduce(itemRecebimento, txtDescricao, layoutInvisible);
        this.itemRecebimento = itemRecebimento;
        btnConfirmar.setEnabled(true);
        load(itemRecebimento);
    }

    private void clearCampos() {
        edtAvaria.getText().clear();
        edtQtd.getText().clear();
        edtDataValidade.getText().clear();
        edtLote.getText().clear();
    }

    private void limpaCampoCodigoDeBarras() {
        edtBarcode.getText().clear();
        edtBarcode.requestFocus();
    }

    /**
     * loadValidade sets focus before loadPesoVariavel runs, so a prefilled weight does not move
     * focus. enableCampos undoes the disabling done by clearFields.
     */
    private void load(ItemRecebimento itemRecebimento) {
        txtEmbalagem.setText(itemRecebimento.getEmbalagem());
        txtDescricao.setText(itemRecebimento.descricao());
        txtFatorConversao.setText(String.valueOf(itemRecebimento.getFatorConversao()));
        loadEndereco(itemRecebimento.getEndereco());
        loadLote(itemRecebimento);
        loadValidade(itemRecebimento);
        enableCampos();
        loadPesoVariavel(itemRecebimento);
        loadCodigoFabrica(itemRecebimento);
    }

    /**
     * Focus goes to the lot for lot-controlled items, to the date for validity-only items, and to
     * the quantity when validity is not controlled.
     */
    private void loadValidade(ItemRecebimento itemRecebimento) {
        if (itemRecebimento.isControlaValidade()) {
            layoutValidade.setVisibility(View.VISIBLE);
            if (itemRecebimento.getDataValidade() != null) {
                edtDataValidade.provideText(itemRecebimento.getDataValidade());
            }
            if (!itemRecebimento.isControlaLote()) {
                edtDataValidade.requestFocus();
            } else
                edtLote.requestFocus();
        } else {
            layoutValidade.setVisibility(View.GONE);
            edtQtd.requestFocus();
        }
    }

    /**
     * A missing or empty factory code shows the R.string.nao_cadastrado text.
     */
    private void loadCodigoFabrica(ItemRecebimento itemRecebimento){
        if (usaCodigoFabricaBonus) {
            layoutCodigoFabrica.setVisibility(View.VISIBLE);
            if (itemRecebimento.getCodigoFabrica() != null && !itemRecebimento.getCodigoFabrica().isEmpty()) {
                txtCodigoFabrica.setText(itemRecebimento.getCodigoFabrica());
            } else {
                txtCodigoFabrica.setText(R.string.nao_cadastrado);
            }
        } else {
            layoutCodigoFabrica.setVisibility(View.GONE);
        }
    }

    /**
     * Prefills the lot from the item. loadValidade later focuses this field for lot-controlled
     * items.
     */
    private void loadLote(ItemRecebimento itemRecebimento) {
        if (itemRecebimento.isControlaLote()) {
            layoutLote.setVisibility(View.VISIBLE);
            edtLote.setText(itemRecebimento.getLote());
        } else {
            layoutLote.setVisibility(View.GONE);
        }
    }

    /**
     * endereco must be non-null. String.valueOf turns a null component into the text "null".
     */
    private void loadEndereco(Endereco endereco) {
        txtApto.setText(String.valueOf(endereco.getApartamento()));
        txtModulo.setText(String.valueOf(endereco.getModulo()));
        txtNumero.setText(String.valueOf(endereco.getNumero()));
        txtRua.setText(String.valueOf(endereco.getRua()));
    }

    /**
     * Weighed or fractioned items get a decimal keypad and the decimal-place limit. A weighed item
     * whose registro item has a weight gets the quantity prefilled. All other items accept only
     * whole numbers.
     */
    private void loadPesoVariavel(ItemRecebimento itemRecebimento) {
        if (itemRecebimento.isPesoVariavel() || itemRecebimento.isFracionado()) {
            edtAvaria.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edtQtd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            limitaQtdCaracteres();
            if (itemRecebimento.isPesoVariavel() && registro.getItem().hasPeso()) {
                edtQtd.setText(String.format("%s", itemRecebimento.getPeso()));
            }
        } else {
            edtAvaria.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtQtd.setInputType(InputType.TYPE_CLASS_NUMBER);

        }
    }

    private void enableCampos() {
        edtQtd.setEnabled(true);
        edtAvaria.setEnabled(true);
    }

    private void disableCampos() {
        edtQtd.setEnabled(false);
        edtAvaria.setEnabled(false);
    }

    /**
     * Requires bound views and a non-null registro. It is called from onCreateView, from onResume
     * when no scan is pending, and after a successful send. It ends with quantity and damaged
     * disabled until the next item loads.
     */
    public void clearFields() {
        itemRecebimento = new ItemRecebimento();
        edtQtd.setText("");
        edtLote.setText("");
        edtAvaria.setText("");
        edtBarcode.setText("");
        txtEmbalagem.setText("");
        edtBarcode.requestFocus();
        edtDataValidade.setText("");
        txtDescricao.setText("");
        txtFatorConversao.setText("");
        layoutLote.setVisibility(View.GONE);
        dadosFornecedor.setText("");
        layoutFornecedor.setVisibility(View.GONE);
        layoutValidade.setVisibility(View.GONE);
        txtModulo.setText("");
        txtRua.setText("");
        txtNumero.setText("");
        txtApto.setText("");
        txtCodigoFabrica.setText("");
        registro.limparEmbalagemSelecionada();
        registro.limparExtras();
        disableCampos();
    }

    /**
     * recebimento, filial and registro are set here. When the system rebuilds the fragment,
     * onCreateView takes them back from the host RecebimentoActivity.
     */
    public static ReceberItemFragment instance(Recebimento recebimento, String filial) {
        ReceberItemFragment menu = new ReceberItemFragment();
        menu.registro = new RegistroRecebimento(recebimento.getNumero(), filial);
        menu.recebimento = recebimento;
        menu.filial = filial;
        return menu;
    }
}
