/*
 * Modal dialog that reads a positive decimal quantity for an item and hands it, as a BigDecimal,
 * to the QuantidadeFracionadaEvent given at creation. A static instance factory sets the event,
 * and optionally the item and record, before the dialog is shown. onCreateView then inflates the
 * views and asks the server for the allowed decimal places. It pre-fills the field from the item's
 * or record's weight or, inside the separation screen, from the quantity still to separate.
 * Confirming by Enter or the IME action validates the text and dismisses on success, and a
 * BackFragmentEvent on the event bus closes it from outside.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.fracionado;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.ParametroClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.BackFragmentEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.formatters.DecimalFormatter;

import java.math.BigDecimal;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.databinding.PesoVariavelDialogBinding;

public class QuantidadeFracionadaDialog extends DialogFragment {

    private final static String TAG = "QTDE_FRACIONADA";
    /**
     * Integer digits allowed by the DecimalFormatter filter; the fraction digits come from the
     * server setting.
     */
    private static final int MAX_DIGITOS_ANTES_DA_VIRGULA = 13;
    EditText edtQtde;
    Button btnAddQtd;
    private QuantidadeFracionadaEvent event;
    private ParametroClient parametrosClient;
    private Item item;
    private RegistroItem registro;
    PesoVariavelDialogBinding binding;
    /**
     * Set as a side effect of origemChamadaSeparacao and read only by
     * validaCarregarQuantidadeSeparar, so it stays false outside the separation screen.
     */
    private boolean carregarQuantidadeSeparar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
        // Non-cancelable, so touching outside does not close it; the back key is handled by
        // clickVoltar instead.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vincularTela(inflater, container);

        RelativeLayout root = binding.getRoot();

        parametrosClient = ClientBuilder.create(ParametroClient.class);


        // The back key goes through a warning dialog instead of closing this one directly.
        getDialog().setOnKeyListener(clickVoltar());

        edtQtde.requestFocus();
        edtQtde.setOnKeyListener(edtQtdeListener());

        // Asynchronous: the input type and filter are applied when the response arrives, after the
        // field may already hold pre-filled text.
        loadCasasDecimais();
        // Runs before the separation pre-fill, which overwrites this text when it applies.
        loadQuantidade();


        //Na separação, pode pré-carregar a quantidade a separar do item atual
        if(origemChamadaSeparacao() )
            validaCarregarQuantidadeSeparar();

        return root;
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = PesoVariavelDialogBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        edtQtde = binding.edtQtd;
        btnAddQtd = binding.btnConfirmar;
    }

    /**
     * Drops the view references and the binding once the view is destroyed, so the fragment keeps
     * no destroyed views.
     */
    private void limparVinculoBinding() {
        edtQtde = null;
        btnAddQtd = null;


        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The guard avoids a second registration, since onResume runs each time the dialog returns
        // to the foreground; the matching unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private View.OnKeyListener edtQtdeListener() {
        return (v, keyCode, event) -> {
            // Acts only on key release, so one Enter press confirms once; key-down and other keys
            // are not consumed.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                clickConfirmar();
                return true;
            } else {
                return false;
            }
        };
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();

        limparVinculoBinding();
    }

    /**
     * Any BackFragmentEvent posted on the default bus is delivered on the main thread and closes
     * the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backFragmentt(BackFragmentEvent backFragmentEvent) {
        dismiss();
    }


    void onClickBtnConfirmar() {
        clickConfirmar();
    }

    void clickConfirmar() {
        try {
            // A comma decimal separator is normalised, e.g. "2,5" becomes "2.5" before BigDecimal
            // parsing.
            String quantidadeStr = edtQtde.getText().toString();
            if (quantidadeStr.contains(",")) {
                quantidadeStr = quantidadeStr.replace(",", ".");
            }
            // Validation and parse failures throw here; the catch shows the message and leaves the
            // dialog open, so dismiss runs only for an accepted quantity.
            event.addQuantidade(getQuantidade(quantidadeStr), item);

            dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    boolean onEditorActionEdtQtd(int actionId, KeyEvent event) {
        return enterQuantidade(actionId, event);
    }

    /**
     * Same confirm path as the Enter key, triggered by the keyboard action button as decided by
     * AppUtils.isImeAction.
     */
    boolean enterQuantidade(int actionId, KeyEvent event) {
        if (AppUtils.isImeAction(actionId, event)) {
            clickConfirmar();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Carrega o número de casas decimais e configura o campo de quantidade.
     */
    private void loadCasasDecimais() {


        parametrosClient.numeroDeCasasDecimais().enqueue(new Callback<Integer>((AppCompatActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<Integer> call, Response<Integer> response) throws Exception {
                // The filter takes its fraction digits from this server value, while the 13
                // integer digits are fixed.
                int casasDecimais = response.body();
                QuantidadeFracionadaDialog.this.edtQtde.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                QuantidadeFracionadaDialog.this.edtQtde.setFilters(new InputFilter[]{new DecimalFormatter(MAX_DIGITOS_ANTES_DA_VIRGULA, casasDecimais)});
            }
        });
    }

    /**
     * Quantidade pré informada. Util para fracionados.
     */
    private void loadQuantidade() {
        // The item takes precedence: when an item is set the record is ignored, even if the item
        // has no weight.
        if (item != null) {
            if (item.getPeso() != null) {
                String peso = item.getPeso();
                edtQtde.setText(peso);
            }
        } else if (registro != null && registro.hasPeso()) {
            String quantidade = registro.getItem().getPeso();
            edtQtde.setText(quantidade);
        }
    }

    /**
     * Define que deve ser carregar a a Quantidade A Separar do item com o Tipo de Separação Padrão.
     * Define que não deve ser carregado qualquer quantidade para os outros tipos de Separação
     *
     */
    private void validaCarregarQuantidadeSeparar() {

        // Reached only after origemChamadaSeparacao succeeded, so the host has already been cast
        // to SeparacaoActivity once.
        Boolean isTipoSeparacaoPadrao = ((SeparacaoActivity) getActivity()).getTipoSeparacaoIsPadrao();

        // Both the activity flag and the default separation type are required; selectAll lets the
        // first keystroke replace the pre-filled value.
        if (carregarQuantidadeSeparar && isTipoSeparacaoPadrao) {
            String qtdASepararItem = ((SeparacaoActivity) getActivity()).getQtdASepararItemAtual();
            edtQtde.setText(qtdASepararItem);
            edtQtde.selectAll();
        }
    }

    private BigDecimal getQuantidade(String quantidadeStr) {
        // Checks run in order: a lone "." (typed as ",") is invalid, blank text asks for a
        // quantity, and the parsed value must be above zero, so "0,0" is rejected while "0,5"
        // gives 0.5. Each failure throws IllegalArgumentException carrying the localized message.
        Validate.isTrue(!quantidadeStr.equals("."), this.getString(mellavik.miletix.com.br.modulo38.R.string.informe_uma_quantidade_valida));
        Validate.notBlank(quantidadeStr, this.getString(mellavik.miletix.com.br.modulo38.R.string.informe_a_quantidade));
        // Text such as "1.2.3" throws NumberFormatException here, and clickConfirmar reports it
        // like the other failures.
        BigDecimal quantidade = new BigDecimal(quantidadeStr);
        Validate.isTrue(quantidade.compareTo(BigDecimal.ZERO) > 0, this.getString(mellavik.miletix.com.br.modulo38.R.string.quantidade_informada_deve_ser_maior_que_zero));
        return quantidade;
    }

    /**
     * Shows only when no fragment with the same tag is present, so repeated calls do not stack
     * dialogs.
     */
    public void show(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            this.show(fragmentManager, TAG);
        }
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialog, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // The warning dialog receives a listener that dismisses this dialog, so leaving
                // needs an extra confirmation; returning true consumes the back key.
                DialogInterface.OnClickListener onClickListener = (dialogForce, which) -> dismiss();
                ActivityUtils.avisoDialog(onClickListener, (AppCompatActivity) getActivity());
                return true;
            }
            return false;
        };
    }

    public Item getItem() {
        return item;
    }

    /**
     * Each factory creates the dialog and assigns its fields directly; event must be set for
     * confirmation to deliver a quantity.
     */
    public static QuantidadeFracionadaDialog instance(QuantidadeFracionadaEvent event, Item item) {
        QuantidadeFracionadaDialog quantidadeFracionadaDialog = new QuantidadeFracionadaDialog();
        quantidadeFracionadaDialog.event = event;
        quantidadeFracionadaDialog.item = item;
        return quantidadeFracionadaDialog;
    }

    public static QuantidadeFracionadaDialog instance(QuantidadeFracionadaEvent event) {
        QuantidadeFracionadaDialog quantidadeFracionadaDialog = new QuantidadeFracionadaDialog();
        quantidadeFracionadaDialog.event = event;
        return quantidadeFracionadaDialog;
    }

    /**
     * Sets both the record and the item; because loadQuantidade prefers the item, the record's
     * weight is used only when item is null.
     */
    public static QuantidadeFracionadaDialog instance(QuantidadeFracionadaEvent event, RegistroItem registro, Item item) {
        QuantidadeFracionadaDialog quantidadeFracionadaDialog = instance(event);
        quantidadeFracionadaDialog.registro = registro;
        quantidadeFracionadaDialog.item = item;
        return quantidadeFracionadaDialog;
    }

    /**
     * Reports whether the host is a SeparacaoActivity: if the cast or the call throws, the result
     * is false, and on success the activity's pre-fill flag is also stored.
     */
    private boolean origemChamadaSeparacao() {
        try {
            carregarQuantidadeSeparar = ((SeparacaoActivity) getActivity()).carregarQuantidadeSeparar();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
