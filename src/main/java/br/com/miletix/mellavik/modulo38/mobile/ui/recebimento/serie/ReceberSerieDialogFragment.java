/*
 * Dialog for typing serial numbers for one received item, as regular series or as damaged series,
 * with the title choosing which list of the registro is used. instance fills the fields, and
 * onCreateView binds the layout, asks SerieService for the available-series data and builds the
 * adapter from series already stored. Each typed serial passes local checks and
 * SerieService.validarSerie before it reaches the adapter, whose event keeps qtdInformada and the
 * counters current. Confirm closes only when the count equals restante, and onDestroy then hands
 * the list to the SerieEvent; any other close leaves isCancelado true and sends nothing.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.serie;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.SeriesDisponiveis;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ItemRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.SerieService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroRecebimento;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.serie.SerieEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.math.NumberUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ReceberSerieDialogFragmentBinding;

public class ReceberSerieDialogFragment extends DialogFragment {

    private String titulo;
    private ItemRecebimento item;
    private String filial;
    private RegistroRecebimento registro;
    private ReceberSerieAdapter adapter;
    /**
     * Number of series currently in the adapter, kept in step by receberSerieEvent.
     */
    private int qtdInformada = 0;

    private BigDecimal quantidade = BigDecimal.ZERO;
    /**
     * Total serials expected, qtdControlada times quantidade. It is set only by the availability
     * callback and does not fall as series are added; the remainder shown comes from subtrair.
     */
    private BigDecimal restante;
    /**
     * Starts true in onCreate, and only confirmar sets it false, which is the flag onDestroy
     * reads.
     */
    private boolean isCancelado;

    private SerieEvent event;
    private SerieService service;
    private SeriesDisponiveis disponiveis;
    private long recebimento;

    ReceberSerieDialogFragmentBinding binding;

    private static final String TAG = "ReceberSerie";

    AppCompatEditText edtSerie;
    AppCompatTextView txtQtdInformada;
    AppCompatTextView txtQtdRestante;
    RecyclerView listSeries;
    AppCompatTextView txtProduto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        // Outside touches and back do not close the dialog on their own; the back key is handled
        // by clickVoltar.
        setCancelable(false);
        isCancelado = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        vincularTela(inflater, container);
        View view = binding.getRoot();

        getDialog().setOnKeyListener(clickVoltar());
        service = new SerieService();
        getDialog().setTitle(titulo);
        edtSerie.setOnKeyListener(edtSerieListener());
        // qtdInformada is still 0 when loadTexts shows it; configurarLista sets it from stored
        // series, and the callback rewrites both counters.
        loadTexts();
        configurarLista();
        return view;
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = ReceberSerieDialogFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        edtSerie = binding.edtSerie;
        txtQtdInformada = binding.txtQtdInformada;
        txtQtdRestante = binding.txtQtdRestante;
        listSeries = binding.listSeries;
        txtProduto = binding.txtProduto;
    }

    /**
     * Called from both onDestroyView and onDestroy, so it may run twice.
     */
    private void limparVinculoBinding() {
        edtSerie = null;
        txtQtdInformada = null;
        txtQtdRestante = null;
        listSeries = null;
        txtProduto = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        limparVinculoBinding();
        if (!isCancelado) {
            // Passes the adapter's live list, which is still readable after the views are cleared.
            event.addSeries(adapter.series());
        }
    }

    public void loadTexts() {
        txtProduto.setText(item.descricao());
        txtQtdInformada.setText(String.valueOf(qtdInformada));
        txtQtdRestante.setText(String.valueOf(restante));
        service.disponiveis(item.getCodigo(), filial, callbackSeries());
    }

    private Callback<SeriesDisponiveis> callbackSeries() {
        return new Callback<SeriesDisponiveis>((AbstractActivity) getActivity()) {
            @Override
            public void onResponseSucces(Call<SeriesDisponiveis> call, Response<SeriesDisponiveis> response) {
                disponiveis = response.body();

                // The stored list counts only when it matches this dialog's title, so regular
                // series never fill the damaged-series screen, or the other way round.
                if (registro.hasSeries() && titulo.equals("Informar Séries")) {
                    BigDecimal qtdSerieInformada = new BigDecimal(registro.getSeries().size());
                    // Expected serials equal the controlled quantity times the item quantity. For
                    // example 2 × 3 = 6, and with 2 series stored, restante is 6 and the screen shows 4.
                    BigDecimal quantidadeItem = disponiveis.getQtdControlada().multiply(quantidade);
                    restante = quantidadeItem;
                    txtQtdRestante.setText(restante.subtract(qtdSerieInformada)
                            .toString());
                    txtQtdInformada.setText(String.valueOf(qtdSerieInformada));
                } else if (registro.hasSeriesAvariadas() && titulo.equals("Séries Avariadas")) {
                    // Same as the branch above for damaged series, e.g. controlled 1 × quantity 5
                    // with 2 damaged stored shows 3 remaining.
                    BigDecimal qtdSerieAvariada = new BigDecimal(registro.getSeriesAvariadas().size());
                    restante = disponiveis.getQtdControlada().multiply(quantidade);
                    txtQtdRestante.setText(restante.subtract(qtdSerieAvariada)
                            .toString());
                    txtQtdInformada.setText(String.valueOf(qtdSerieAvariada));
                } else {
                    // Nothing stored for this title, so the full total is shown, e.g. 2 × 3 shows
                    // 6.
                    restante = disponiveis.getQtdControlada().multiply(quantidade);
                    txtQtdRestante.setText(String.valueOf(restante));
                }
                validarRestanteNegativo();
            }

            // A negative remaining quantity means the stored series no longer fit; start over
            private void validarRestanteNegativo() {
                // Reads the displayed text. NumberUtils.toDouble gives 0 for text that is not a
                // number, so that case never resets.
                if (NumberUtils.toDouble(txtQtdRestante.getText().toString()) < 0) {
                    resetaInformacoes();
                }
            }

            // Clears the adapter without firing its event, drops the registro extras and shows the
            // full total with a count of 0.
            private void resetaInformacoes() {
                qtdInformada = 0;
                adapter.limpar();
                registro.limparExtras();
                restante = disponiveis.getQtdControlada().multiply(quantidade);
                txtQtdRestante.setText(restante.toString());
                txtQtdInformada.setText(String.valueOf(qtdInformada));
            }

            @Override
            public void onResponseError(Call<SeriesDisponiveis> call, Response<SeriesDisponiveis> response) {
                // Only the base handling runs, so restante stays unset and later checks that use
                // it fail into their catch blocks.
                super.onResponseError(call, response);
            }
        };
    }

    @Override
    public void onDestroyView() {
        limparVinculoBinding();
        super.onDestroyView();
    }

    boolean onEditorActionEdtSerie(int actionId, KeyEvent event) {
        return edtSerieListener(actionId, event);
    }

    /**
     * Short-circuits, so actionSerie runs only for a key event that AppUtils.isImeAction accepts.
     */
    boolean edtSerieListener(int actionId, KeyEvent event) {
        return AppUtils.isImeAction(actionId, event) && actionSerie();
    }

    /**
     * Acts only on Enter key-up, so one press adds a serial once; false lets the key event pass
     * on.
     */
    private View.OnKeyListener edtSerieListener() {
        return (v, keyCode, event) ->
                (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) && actionSerie();
    }

    private boolean actionSerie() {
        try {
            // Checks run in order: room left, then non-empty text, then not already in the
            // registro, then server validation. With restante 6 and 6 already informed, the first
            // check rejects.
            Validate.isTrue(BigDecimal.valueOf(qtdInformada).compareTo(restante) < 0, "Já foram informados todos os números de série necessários");
            String serie = edtSerie.getText().toString();
            Validate.notEmpty(serie, "Informe a série");
            hasSerieInformada(serie);

            // A non-numeric item code throws NumberFormatException here; any exception from
            // validation skips the add and goes to the alert below.
            service.validarSerie(Long.parseLong(item.getCodigo()), serie, String.valueOf(recebimento), filial);
            edtSerie.setText("");
            // The adapter can still reject a serial already in its list with its own alert, yet
            // this method returns true.
            adapter.add(serie);
            edtSerie.requestFocus();
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            edtSerie.selectAll();
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
            return false;
        }
    }

    void onClickBtnConfirmar() {
        confirmar();
    }

    void confirmar() {
        try {
            // Message built before the check, e.g. restante 6 and qtdInformada 4 gives "Falta(m) 2
            // série(s)".
            String message = String.format("Falta(m) %s série(s)", subtrair());
            Validate.isTrue(restante.compareTo(BigDecimal.valueOf(qtdInformada)) == 0, message);
            // Must be set before dismiss so onDestroy delivers the series to the SerieEvent.
            isCancelado = false;
            dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    private void configurarLista() {
        if (registro.hasSeries() && titulo.equals("Informar Séries")) {
            // The adapter gets receberSerieEvent, so each add or removal updates qtdInformada and
            // both counters here.
            adapter = new ReceberSerieAdapter(getActivity(), receberSerieEvent, registro.getSeries());
            qtdInformada = registro.getSeries().size();
        } else if (registro.hasSeriesAvariadas() && titulo.equals("Séries Avariadas")) {
            adapter = new ReceberSerieAdapter(getActivity(), receberSerieEvent, registro.getSeriesAvariadas());
            qtdInformada = registro.getSeriesAvariadas().size();
        } else {
            // No stored series for this title, so the list starts empty and qtdInformada keeps its
            // value.
            adapter = new ReceberSerieAdapter(getActivity(), receberSerieEvent, new ArrayList<>());
        }
        listSeries.setLayoutManager(new LinearLayoutManager(getActivity()));
        listSeries.setAdapter(adapter);
    }

    /**
     * The adapter's list size becomes the count; the remainder is recomputed, e.g. restante 6 with
     * 5 series shows 1.
     */
    private ReceberSerieEvent receberSerieEvent = series -> {
        qtdInformada = series.size();
        BigDecimal soma = subtrair();
        txtQtdInformada.setText(String.valueOf(qtdInformada));
        txtQtdRestante.setText(String.valueOf(soma.toString()));
    };

    /**
     * Remaining = restante minus qtdInformada, e.g. 6 − 4 = 2. The sign test uses intValue, which
     * truncates.
     */
    private BigDecimal subtrair() {
        if (restante.intValue() < 0){
            return restante.subtract(BigDecimal.valueOf(qtdInformada));
        }
        return restante.abs().subtract(BigDecimal.valueOf(qtdInformada));
    }

    // Back key asks for confirmation, then discards the extras and closes the dialog
    private DialogInterface.OnKeyListener clickVoltar() {
        // Handles only back key-down; on confirm, the registro extras are cleared and the dialog
        // closes with isCancelado still true, so no series are sent.
        return (dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                ActivityUtils.avisoDialog((d, w) -> {
                    registro.limparExtras();
                    dismiss();
                }, (AppCompatActivity) getActivity());
                return true;
            }
            return false;
        };
    }

    /**
     * Consults the registro only when it holds any series of either kind, and throws through
     * Validate when serie is already recorded there.
     */
    public void hasSerieInformada(String serie) throws Exception {
        if (registro.hasSeriesAvariadas()|| registro.hasSeries()) {
            Validate.isTrue(!registro.hasSerieInformada(serie),
                    String.format("Série %s já foi informada no recebimento", serie));
        }
    }

    /**
     * Fields are set straight on the new instance, so it must be built here before it is shown.
     * titulo must be "Informar Séries" or "Séries Avariadas" to load stored series.
     */
    public static ReceberSerieDialogFragment instance(SerieEvent event, BigDecimal quantidade, String titulo,
                                                      ItemRecebimento item, long recebimento, String filial, RegistroRecebimento registro) {
        ReceberSerieDialogFragment fragment = new ReceberSerieDialogFragment();
        fragment.quantidade = quantidade;
        fragment.titulo = titulo;
        fragment.event = event;
        fragment.item = item;
        fragment.recebimento = recebimento;
        fragment.filial = filial;
        fragment.registro = registro;

        return fragment;
    }
}
