/*
 * Dialog for printing labels. It fills a spinner with the printers that ImpressaoEtiquetaService
 * reports and reads a quantity. On confirm, it hands the selected printer key and the quantity to
 * the caller's ImpressaoEtiquetaEvent. Callers create it through the instance factories, which set
 * the event and an optional close callback, and then call show, which skips opening a second copy
 * under the same tag. While a print runs the controls stay disabled and the button animates, until
 * the caller invokes stopAnimationComponents or an error re-enables them.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.impressao;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import br.com.miletix.mellavik.modulo38.mobile.common.Function;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ImpressaoEtiquetaService;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.Validate;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ImpressaoEtiquetaDialogBinding;

public class ImpressaoEtiquetaDialog extends DialogFragment {

    private static final String TAG = "ImpressaoEtiquetaDialog";
    /**
     * These view references are valid only between onCreateView and onDestroyView, where they are
     * set and then cleared.
     */
    ImpressaoEtiquetaDialogBinding binding;

    AppCompatSpinner spnImpressoras;

    EditText edtQtd;

    CircularProgressButton btnConfirmar;

    private ImpressaoEtiquetaEvent event;
    private ImpressaoEtiquetaService service;
    private Map<String, String> impressoras;
    private Function function;


    public ImpressaoEtiquetaDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so it is closed only through
        // the close button, which also runs the optional function.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Binding must come first, because the focus request and the printer loading use the
        // fields it sets.
        vincularTela(inflater, container);

        service = new ImpressaoEtiquetaService();
        edtQtd.requestFocus();

        loadImpressoras();

        return binding.getRoot();
    }

    /**
     * Inflates the layout, copies the three views into fields, and then lets ActivityUtils bind
     * the views on this fragment.
     */
    private void vincularTela(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = ImpressaoEtiquetaDialogBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        spnImpressoras = binding.spnImpressoras;
        edtQtd = binding.edtQtd;
        btnConfirmar = binding.btnConfirmar;
    }

    /**
     * Drops view references when the view is destroyed, so the fragment does not hold a dead view
     * hierarchy.
     */
    private void limparVinculoBinding() {
        spnImpressoras = null;
        edtQtd = null;
        btnConfirmar = null;
        ActivityUtils.clearBinding(binding);
    }


    @Override
    public void onDestroyView() {
        limparVinculoBinding();
        super.onDestroyView();
    }

    /**
     * The event is replaced even when a dialog with this tag is already showing. The alert sound
     * plays only when a new dialog is actually shown.
     */
    public void show(FragmentManager fragmentManager, ImpressaoEtiquetaEvent event, Context context) {
        this.event = event;
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            show(fragmentManager, TAG);
            ActivityUtils.playAlert(context);
        }
    }

    /**
     * getSelectedItem returns the adapter's getItem, which is the map key, not the displayed name.
     * A blank quantity fails Validate, and text such as "abc" makes parseInt throw. Either way the
     * controls are re-enabled and the message is shown. On success they stay disabled until
     * stopAnimationComponents is called.
     */
    void onClickBtnConfirmar() {
        try {
            spnImpressoras.setEnabled(false);
            btnConfirmar.startAnimation();
            edtQtd.setEnabled(false);
            String key = (String) spnImpressoras.getSelectedItem();
            event.execute(key, quantidade());
        } catch (Exception e) {
            spnImpressoras.setEnabled(true);
            btnConfirmar.revertAnimation();
            edtQtd.setEnabled(true);
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    /**
     * The close callback runs before dismissal.
     */
    void onClickBtnFechar() {
        if(this.function != null) {
            this.function.execute();
        }
        dismiss();
    }

    public void stopAnimationComponents() {
        spnImpressoras.setEnabled(true);
        btnConfirmar.revertAnimation();
        edtQtd.setEnabled(true);
    }

    /**
     * A blank or whitespace-only field is rejected with "Informe a quantidade". A field holding
     * "3" returns 3.
     */
    private int quantidade() {
        Validate.notBlank(edtQtd.getText().toString(), "Informe a quantidade");
        return Integer.parseInt(edtQtd.getText().toString());
    }

    /**
     * If the lookup throws, the error is shown and the spinner is left without an adapter.
     */
    private void loadImpressoras() {
        try {
            impressoras = service.impressorasDisponiveis();
            spnImpressoras.setAdapter(new ImpressoraAdapter(getActivity(), impressoras));
        } catch (Exception e) {
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    /**
     * Maps printer keys to display names. Keys are what reach the event, and values are what the
     * user sees.
     */
    private class ImpressoraAdapter extends BaseAdapter {

        private final Map<String, String> impressoras;
        private final Context context;

        public ImpressoraAdapter(Context context, Map<String, String> impressoras) {
            this.impressoras = impressoras;
            this.context = context;
        }

        @Override
        public int getCount() {
            return impressoras.size();
        }

        /**
         * Each call copies the key set into a new list, so positions follow the map's iteration
         * order and stay consistent only while the map is unchanged.
         */
        @Override
        public String getItem(int position) {
            return (new ArrayList<>(impressoras.keySet())).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * BaseAdapter's default dropdown view delegates here, so the closed spinner and its
         * dropdown use the same row layout. A null name is shown as "null" through String.valueOf.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            String key = getItem(position);
            String value = impressoras.get(key);
            populateView(convertView, value);
            return convertView;
        }

        private void populateView(View convertView, String impressora) {
            TextView textView1 = convertView.findViewById(android.R.id.text1);
            textView1.setText(String.valueOf(impressora));
        }
    }

    /**
     * Without a close function, the close button only dismisses the dialog.
     */
    public static ImpressaoEtiquetaDialog instance(ImpressaoEtiquetaEvent event) {
        ImpressaoEtiquetaDialog dialog = new ImpressaoEtiquetaDialog();
        dialog.event = event;
        return dialog;
    }

    public static ImpressaoEtiquetaDialog instance(ImpressaoEtiquetaEvent event, Function function) {
        ImpressaoEtiquetaDialog dialog = new ImpressaoEtiquetaDialog();
        dialog.function = function;
        dialog.event = event;
        return dialog;
    }
}
