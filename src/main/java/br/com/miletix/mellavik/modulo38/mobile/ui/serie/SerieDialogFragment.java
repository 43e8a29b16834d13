/*
 * Runs a modal, non-cancelable dialog in which the user picks the serial numbers of one item. On
 * view creation it asks SerieService for the numbers available for the item code and branch; the
 * callback computes restante from the controlled quantity and the multiplier, then fills the list
 * with a SerieAdapter limited to that count. Pressing Enter in the search field rebuilds the
 * adapter on the numbers starting with the text while keeping the same selection list. Each
 * AtualizarSeriesEvent refreshes the counters, and confirming hands the selection to the
 * SerieEvent only when exactly restante numbers are picked.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.serie;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.SeriesDisponiveis;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.SerieService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.BackFragmentEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SerieDialogFragmentBinding;

public class SerieDialogFragment extends DialogFragment {

  private static final String TAG = "SerieDialogFragment";
  /**
   * Set only through instance(); setQtdRestante multiplies by it when the series response arrives.
   */
  private BigDecimal multiplicador;
  private SerieService service;
  /**
   * Number of series the user must pick; null until the availability response is handled.
   */
  private BigDecimal restante;
  private SeriesDisponiveis disponiveis;
  private SerieAdapter adapter;
  private RegistroItem registro;
  private SerieEvent event;
  private Item item;

  SerieDialogFragmentBinding binding;
  AppCompatTextView lblProduto;
  AppCompatEditText edtSerie;
  RecyclerView listSeries;
  AppCompatTextView txtQtdInformada;
  AppCompatTextView txtQtdRestante;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    // Registered from onCreate so adapter events are received; onDestroyView unregisters and
    // onResume registers again.
    EventBus.getDefault().register(this);
    service = new SerieService();
    // Back presses and outside taps do not close the dialog; the back key is handled by
    // clickVoltar instead.
    setCancelable(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    vincularTela(inflater,container);
    RelativeLayout view = binding.getRoot();
    getDialog().setTitle(R.string.lbl_informar_serie);
    getDialog().setOnKeyListener(clickVoltar());
    txtQtdInformada.setText(String.valueOf(0));
    // Replaces any item given to instance() with the registro's item, which loadSeries and
    // setQtdRestante then read.
    item = this.registro.getItem();

    // Enter on key release runs the search; its result is returned, so the key counts as consumed
    // only when the search failed and an alert was shown.
    edtSerie.setOnKeyListener((v, keyCode, event) ->
            event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_ENTER
                    && actionEdtSerie());

    loadSeries();

    return view;
  }

  /**
   * The binding must be inflated before its views are copied into the fields and before
   * autoBindViews receives it.
   */
  private void vincularTela(LayoutInflater inflater, ViewGroup container) {
    criarVinculoBinding(inflater,container);
    vincularCamposTela();
    ActivityUtils.autoBindViews(this,binding);
  }

  private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
    binding = SerieDialogFragmentBinding.inflate(inflater,container,false);
  }

  private void vincularCamposTela() {
    lblProduto = binding.lblProduto;
    edtSerie = binding.edtSerie;
    listSeries = binding.listSeries;
    txtQtdInformada = binding.txtQtdInformada;
    txtQtdRestante = binding.txtQtdRestante;
  }

  private void limparVinculoBinding() {
    lblProduto = null;
    edtSerie = null;
    listSeries = null;
    txtQtdInformada = null;
    txtQtdRestante = null;
    ActivityUtils.clearBinding(binding);
  }

  @Override
  public void onResume() {
    super.onResume();
    // EventBus rejects registering the same subscriber twice, so registration is checked first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDestroyView() {
    // Unregistering before the views are nulled keeps events from reaching cleared fields.
    EventBus.getDefault().unregister(this);
    limparVinculoBinding();
    super.onDestroyView();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void backFragmentt(BackFragmentEvent event) {
    dismiss();
  }

  void onClickBtnConfirmar() {
    confirmar();
  }

  void confirmar() {
    try {
      final BigDecimal qtdSelecionadas = BigDecimal.valueOf(adapter.selecionadas().size());
      Validate.notEmpty(adapter.selecionadas(), "Selecione a(s) série(s)");
      // compareTo ignores scale, so 6 picks match a restante of 6.00; with restante 6, five or
      // seven picks fail with the same message.
      Validate.isTrue(qtdSelecionadas.compareTo(restante) == 0, "Selecione a(s) série(s)");
      event.addSeries(adapter.selecionadas());
      dismiss();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
      ActivityUtils.alertDialog(e.getMessage() + " ..", getActivity());
    }

  }

  void onFocusChangeEdtSerie(View view, boolean hasFocus) {
    focusSerie(hasFocus);
  }

  void focusSerie(boolean hasFocus) {
    if (hasFocus) {
      ActivityUtils.showKeyboard(getActivity());
    }
  }

  boolean onEditorActionEdtSerie(int actionId, KeyEvent event) {
    return addSerie(actionId, event);
  }

  boolean addSerie(int actionId, KeyEvent event) {
    if (AppUtils.isImeAction(actionId, event)) {
      actionEdtSerie();
    }
    // Always returns false, so the editor action is not consumed even after a search.
    return false;
  }

  private boolean actionEdtSerie() {
    try {
      final String serie = edtSerie.getText().toString();
      if (StringUtils.isNotBlank(serie)) {
        Validate.isTrue(StringUtils.isAlphanumeric(serie), "Série inválida");
        // Prefix match: with available series A10, A11 and B20, typing A1 keeps A10 and A11.
        final List<String> serieLocalizar = Stream.of(disponiveis.getSeries()).filter(s -> s.startsWith(serie)).collect(Collectors.toList());
        Validate.isTrue(!serieLocalizar.isEmpty(), "Nenhuma série a ser informada");
        // Passing the current adapter's selection list keeps picks made before filtering, since
        // the new adapter works on that same list.
        adapter = new SerieAdapter(getActivity(), serieLocalizar, restante,adapter.selecionadas());
      } else {
        adapter = new SerieAdapter(getActivity(), disponiveis.getSeries(), restante,adapter.selecionadas());
      }
      listSeries.setAdapter(adapter);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
      ActivityUtils.alertDialog(e.getMessage(), getActivity());
      return true;
    }
    return false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void atualiza(AtualizarSeriesEvent event) {
    try {
      final int qtdInformada = adapter.selecionadas().size();
      // Example: restante 6 with two numbers picked shows 2 informed and 4 remaining.
      final BigDecimal qtdRestante = restante.subtract(BigDecimal.valueOf(qtdInformada));
      txtQtdInformada.setText(String.valueOf(qtdInformada));
      txtQtdRestante.setText(String.valueOf(qtdRestante));
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
      ActivityUtils.alertDialog(e.getMessage(), getActivity());
    }
  }

  private DialogInterface.OnKeyListener clickVoltar() {
    return (dialog, keyCode, event) -> {
      // Only the key-down of back is handled; it opens a confirmation whose positive action
      // dismisses, and returning true keeps the dialog from handling back itself.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        ActivityUtils.avisoDialog((dialog1, id) -> dismiss(), (AppCompatActivity) getActivity());
        return true;
      }
      return false;
    };
  }

  private void loadSeries() {
    lblProduto.setText(this.item.getDescricao());
    service.disponiveis(String.valueOf(item.getCodigo()), registro.getFilial(), callbackSeries());
  }

  private Callback<SeriesDisponiveis> callbackSeries() {
    return new Callback<SeriesDisponiveis>((AbstractActivity) getActivity()) {
      @Override
      public void onResponseSucces(Call<SeriesDisponiveis> call, Response<SeriesDisponiveis> response) {
        disponiveis = response.body();
        setQtdRestante();
        // listSeries is null once the view has been destroyed, so a late response only stores the
        // data and the quantity.
        if (listSeries == null) {
          return;
        }
        loadSeries(disponiveis,restante);
      }
    };
  }

  private void setQtdRestante(){
    if(item != null){
      // Example: qtdControlada 2, multiplicador 3 and fatorConversao 1.5 give a restante of 9.
      restante = disponiveis.getQtdControlada().multiply(multiplicador).multiply(item.getFatorConversao());
    }else{
      restante = disponiveis.getQtdControlada().multiply(multiplicador);
    }
  }

  protected void loadSeries(SeriesDisponiveis disponiveis, BigDecimal maximo) {
    // The layout manager is set only here, so the adapters built by the search rely on this call
    // having run.
    this.listSeries.setLayoutManager(new LinearLayoutManager(getActivity()));
    this.adapter = new SerieAdapter(getActivity(), disponiveis.getSeries(),maximo);
    this.txtQtdRestante.setText(String.valueOf(restante));
    this.listSeries.setHasFixedSize(true);
    this.listSeries.setAdapter(adapter);
    // Runs after the adapter exists, because the search it triggers reads the current adapter's
    // selection.
    validarNumeroSerie();
  }

  public void validarNumeroSerie(){
    // When the item already carries a serial number, it is put in the search field and filtered as
    // if Enter had been pressed.
    if(this.registro.getItem().hasSerie()){
      final String serie = this.registro.getItem().getSerie();
      this.edtSerie.setText(serie);
      this.edtSerie.selectAll();
      actionEdtSerie();
    }
  }

  public void show(FragmentManager fragmentManager) {
    // Skips showing when a fragment with this tag is already present, so repeated calls open one
    // dialog.
    if (fragmentManager.findFragmentByTag(TAG) == null) {
      show(fragmentManager, TAG);
    }
  }

  public Item getItem() {
    return item;
  }

  public static SerieDialogFragment instance(SerieEvent event, BigDecimal multiplicador, RegistroItem registro) {
    SerieDialogFragment dialog = new SerieDialogFragment();
    dialog.multiplicador = multiplicador;
    dialog.registro = registro;
    dialog.event = event;
    return dialog;
  }

  public static SerieDialogFragment instance(SerieEvent event, BigDecimal multiplicador, RegistroItem registro, Item item) {
    SerieDialogFragment dialog = new SerieDialogFragment();
    dialog.multiplicador = multiplicador;
    dialog.registro = registro;
    dialog.event = event;
    dialog.item = item;
    return dialog;
  }
}
