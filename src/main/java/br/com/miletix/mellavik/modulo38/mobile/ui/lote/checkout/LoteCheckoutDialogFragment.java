/*
 * Shows a non-cancelable dialog that asks for a lot code for one RegistroItem, prefilled with the
 * item's current lot, and hands an accepted code to the LoteCheckoutEvent callback. instance()
 * fills the fields, onCreateView binds the views and gets the LoteService, and the Enter key, an
 * IME action or the confirm button all lead to clickConfirmar. That method checks the characters,
 * then calls consultarLote and validarPrazo with quantity fatorConversao × multiplicador, and
 * closes the dialog only on success or on an accepted warning. The back key asks for confirmation
 * before closing.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.miletix.mellavik.modulo38.mobile.domain.service.LoteService;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.databinding.LoteCheckoutDialogFragmentBinding;

public class LoteCheckoutDialogFragment extends DialogFragment {

    /**
     * show(FragmentManager) looks this tag up so that a second copy of the dialog is never stacked
     * on an open one.
     */
    public static final String TAG = "LOTE_CHECKOUT";

    /**
     * validChar rejects each of these characters, but only in codes shorter than three characters.
     */
    private static final String CARACTERES_ESPECAIS = "./";

    /**
     * Set only by instance(); it receives the accepted lot code from both the direct success path
     * and the warning's OK button.
     */
    private LoteCheckoutEvent event;

    AppCompatEditText edtLote;

    Button btnAddProduto;

    LoteCheckoutDialogFragmentBinding binding;

    /**
     * These four fields are set only by instance(); lote is the item's current lot and is used
     * just to prefill the field.
     */
    private String lote;
    private LoteService loteService;
    private RegistroItem registro;
    private BigDecimal multiplicador;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable off, the back key is not handled by the dialog itself, so clickVoltar
        // can ask for confirmation first.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vincularTela(inflater, container);

        RelativeLayout root = binding.getRoot();

        getDialog().setTitle(mellavik.miletix.com.br.modulo38.R.string.informe_lote);
        getDialog().setOnKeyListener(clickVoltar());

        loteService = LoteService.intance();

        edtLote.requestFocus();
        // Typed letters are upper-cased, so the codes sent to the service are in capitals.
        edtLote.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edtLote.setOnKeyListener(edtLoteListener());

        // Runs after the listeners are attached, so the prefilled text goes through the same field
        // setup.
        loadLote();

        return root;
    }
    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = LoteCheckoutDialogFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        edtLote = binding.edtLote;
        btnAddProduto = binding.btnConfirmar;
    }

    private void limparVinculoBinding() {
        edtLote = null;
        btnAddProduto = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped after the view is destroyed; the binding is rebuilt by
        // vincularTela on the next onCreateView.
        limparVinculoBinding();
    }

    void onFocusChangeEdtLote(View view, boolean hasFocus) {
        focus(view, hasFocus);
    }

    void focus(View view, boolean hasFocus) {
        // On gaining focus the soft keyboard is forced open; on losing it the keyboard is hidden
        // for that view's window.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        else
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    void onClickBtnConfirmar() {
        clickConfirmar();
    }

    void clickConfirmar() {

        try {
            String lote = edtLote.getText().toString();

            // A blank code throws here with the "informe lote" text, which the catch below shows
            // in an alert; the dialog stays open.
            Validate.notBlank(lote, getString(mellavik.miletix.com.br.modulo38.R.string.informe_lote));

            validateAddLote(lote);

            // Same product as in validateAddLote; for example fatorConversao 12 and multiplicador
            // 2 send 24 to both service calls.
            BigDecimal qtde = registro.getItem().getFatorConversao().multiply(multiplicador);

            Response response = loteService.validarPrazo(lote, registro.getItem().getCodigo(),
                    registro.getFilial(), qtde, registro.getCodigo());

            // A 300 code is a warning: OK still adds the lot, Cancel closes without adding. Any
            // other unsuccessful code is shown as an error; a successful one adds the lot and closes.
            if (response.code() == 300) {
                String msgErro = ResponseUtils.errorMessage(response);
                ActivityUtils.alertDialog(getActivity(), msgErro, "Aviso", okListener(lote), cancelListener());
            } else if (!response.isSuccessful()) {
                throw new Exception(ResponseUtils.errorMessage(response));
            } else {
                event.adicionarLote(lote);
                dismiss();
            }

        } catch (Exception e) {
            // Blank input, validChar's RuntimeException, a failed consultarLote and a failed
            // validarPrazo all end here, so nothing is added and the dialog stays open.
            Log.e("LOTE", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    /**
     * Must pass before validarPrazo runs: the character rule is checked first, and an unsuccessful
     * consultarLote response throws its error message.
     */
    private void validateAddLote(String lote) throws Exception {

        validChar(lote);

        BigDecimal qtde = registro.getItem().getFatorConversao().multiply(multiplicador);

        Response response = loteService.consultarLote(lote, registro.getItem().getCodigo(),
                registro.getFilial(), qtde);

        if (!response.isSuccessful()) {
            String msgErro = ResponseUtils.errorMessage(response);
            throw new Exception(msgErro);
        }
    }

    private DialogInterface.OnClickListener cancelListener() {
        // Cancel on the warning closes the checkout dialog without calling the event, so the lot
        // is dropped.
        return (dialog, which) -> dismiss();
    }

    private DialogInterface.OnClickListener okListener(String lote) {
        return (dialog, which) -> {
            event.adicionarLote(lote);
            dismiss();
        };
    }

    private View.OnKeyListener edtLoteListener() {
        return (v, keyCode, event) -> {
            // Only key-up triggers confirmation, so one Enter press, which delivers both down and
            // up, confirms once.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                clickConfirmar();
                return true;
            }
            return false;
        };
    }

    boolean onEditorActionEdtLote(int actionId, KeyEvent event) {
        return enterLote(actionId, event);
    }

    boolean enterLote(int actionId, KeyEvent event) {
        // Returning true marks the action as handled; other actions return false and keep the
        // default behavior.
        if (AppUtils.isImeAction(actionId, event)) {
            clickConfirmar();
            return true;
        }
        return false;
    }

    void afterTextChangedEdtLote(CharSequence s) {
        verificarLote();
    }

    void verificarLote() {
        // Any non-empty text, even spaces only, enables the button; Validate.notBlank in
        // clickConfirmar rejects the spaces-only case.
        boolean isHabilitar = edtLote.getText().toString().length() > 0;
        btnAddProduto.setEnabled(isHabilitar);
    }

    private void loadLote() {
        // A null or empty current lot leaves the field empty.
        if (StringUtils.isNotEmpty(lote)) {
            edtLote.setText(lote);
        }
    }

    public void show(FragmentManager fragmentManager) {
        Fragment prev = fragmentManager.findFragmentByTag(TAG);

        // When a fragment with TAG is already attached, the call does nothing.
        if (prev == null)
            show(fragmentManager, TAG);
    }

    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialog, keyCode, event) -> {
            // Reacting to key-down only shows one confirmation per press; its positive action
            // closes the dialog, and returning true stops the key from going further.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                ActivityUtils.avisoDialog((dialog1, which) -> dismiss(), (AppCompatActivity) getActivity());
                return true;
            }
            return false;
        };
    }

    // Codes shorter than 3 characters may not contain special characters
    public void validChar(String lote) {
        // For example "a/" is rejected, while "ab/" passes because codes of length three or more
        // are not checked.
        if (lote.length() < 3) {
            for (char c : CARACTERES_ESPECAIS.toCharArray()) {
                if (lote.contains(Character.toString(c))) {
                    throw new RuntimeException("Código informado inválido");
                }
            }
        }
    }

    /**
     * Fields are set directly rather than through an arguments Bundle, so registro must be
     * non-null here, since its item's lot is read at once.
     */
    public static LoteCheckoutDialogFragment instance(LoteCheckoutEvent event, RegistroItem registro, BigDecimal multiplicador) {
        LoteCheckoutDialogFragment dialog = new LoteCheckoutDialogFragment();
        dialog.lote = registro.getItem().getLote();
        dialog.event = event;
        dialog.registro = registro;
        dialog.multiplicador = multiplicador;

        return dialog;
    }
}
