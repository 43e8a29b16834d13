/*
 * Runs the item-checking screen. A scanned or typed barcode, scaled by an optional multiplier,
 * goes to ConferenciaService together with the shared RegistroItem. Each success refreshes the
 * list of items still to check, or posts a FinalizarEvent once none remain. When more input is
 * needed, the service's EventBus events (lot, serial, variable weight, next item) or its
 * exceptions (several matches, sales packaging) make the fragment open the matching dialog, whose
 * callback calls the service again with the extra data. The registro, multiplicador and hasPassed
 * fields carry state between these steps, and registro's extras are reset at the end of each
 * attempt.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.common.EmbalagemVendaException;
import br.com.miletix.mellavik.modulo38.mobile.common.VariosItensEncontradosException;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ControleLoteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ControleSerieEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.AbstractItemConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.TipoDocumento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.embalagem.EmbalagemVendaDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.FinalizarEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.NextItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.ConferenciaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelecionarItemFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelectItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.FracionadoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.QuantidadeFracionadaDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.QuantidadeFracionadaEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.checkout.LoteCheckoutEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao.LotePadraoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao.LotePadraoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.serie.SerieDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.serie.SerieEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import com.annimon.stream.Stream;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.math.BigDecimal;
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
import mellavik.miletix.com.br.modulo38.databinding.ItensConferirFragmentBinding;

public class ItensConferirFragment extends Fragment {

    /**
     * Text form of the neutral multiplier; error paths pass it to changeMultiplicador to put the
     * multiplier back to 1.
     */
    public static final String UM = "1";
    /**
     * View fields are copied from the binding in vincularCamposTela and nulled in
     * limparVinculoBinding, so they can only be used between onCreateView and onDestroyView.
     */
    AppCompatEditText edtMultiplicador;

    AppCompatButton btnMultiplicar;

    AppCompatEditText edtBarcode;

    AppCompatTextView txtMensagem;

    RecyclerView listItens;

    ProgressBar progressbar;

    AppCompatTextView lblMultiplicadorValue;

    FloatingActionButton fabBarcode;

    LinearLayout layoutMultiplicador;

    /**
     * Holds the item being checked and its extras (lots, series, quantity) across the service call
     * and any follow-up dialog; it is built for this conferência's number and filial.
     */
    private RegistroItem registro;
    private Conferencia conferencia;
    private ConferenciaService conferenciaService;

    private boolean showQuantidade;
    private PermissaoConferenciaService permissaoService;
    /**
     * Passed to the service as true only for the attempt started by pesoEvent; both conferir
     * overloads set it back to false in their finally.
     */
    private boolean hasPassed;
    /**
     * Scales the quantity counted per scan; changeMultiplicador never stores less than 1, but
     * pesoEvent stores the entered weight directly, e.g. 0.5.
     */
    private BigDecimal multiplicador = BigDecimal.ONE;
    /**
     * Set in loadItens from the service for this filial; when true the host hides its bottom
     * navigation, and the adapter also receives the flag.
     */
    private boolean isCega = false;

    private String filial;
    private boolean usaCodigoFabricaBonus;

    /**
     * Lot chosen: it is added to registro scaled by the multiplier, the registro is sent to the
     * service again and the list is refreshed. The finally clears the extras so the next scan does
     * not carry this lot.
     */
    private final LoteCheckoutEvent loteEvent = lote -> {
        try {
            registro.addLote(lote, multiplicador);
            conferenciaService.conferir(registro, conferencia);
            postConferencia();
        } catch (Exception e) {
            Log.e("Conferencia", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        } finally {
            registro.resetExtras();
        }
    };

    /**
     * Default-lot dialog result: the lots are added and the counted quantity is the sum of the map
     * values, e.g. {A=2, B=3} gives 5. An empty map makes get() throw, which the catch shows as an
     * alert.
     */
    private final LotePadraoEvent lotePadraoEvent = lotePadrao -> {
        try {
            registro.addLotes(lotePadrao);
            final BigDecimal sumValues = Stream.of(lotePadrao.values())
                    .reduce(BigDecimal::add).get();

            registro.setQuantidade(sumValues);
            conferenciaService.conferir(registro, conferencia);
            postConferencia();
        } catch (Exception e) {
            Log.e("Conferencia", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        } finally {
            registro.resetExtras();
        }
    };

    /**
     * Serial numbers entered: same flow as the lot callback, but the failure alert uses
     * clickListener, so dismissing it reopens the serial dialog for another try.
     */
    private final SerieEvent serieEvent = series -> {
        try {
            registro.addSeries(series);
            conferenciaService.conferir(registro, conferencia);
            postConferencia();
        } catch (Exception e) {
            Log.e("Conferencia", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), clickListener(), (AppCompatActivity) getActivity());
        } finally {
            registro.resetExtras();
        }
    };

    /**
     * Weight entered: the weight replaces the multiplier and hasPassed is set before
     * conferir(item), so that single service call receives both; hasPassed is cleared in that
     * call's finally.
     */
    private final QuantidadeFracionadaEvent pesoEvent = (peso, item) -> {
        multiplicador = peso;
        hasPassed = true;
        conferir(item);
    };

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because unregistering happens in onDestroyView, not onStop, so onStart can run
        // again while still registered, and EventBus throws on a second register of the same
        // subscriber.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A page rebuilt by the system through the no-arg constructor takes its state from the
        // host, as instance() would have received it.
        if (conferencia == null) {
            conferencia = ((ConferenciaActivity) getActivity()).getConferencia();
            filial = ((ConferenciaActivity) getActivity()).getFilial();
            conferenciaService = ((ConferenciaActivity) getActivity()).getService();
            // A fresh registro, since extras from before recreation are not kept.
            registro = new RegistroItem(conferencia.getNumero(), filial);
        }
        vincularTela(inflater, container);

        permissaoService = new PermissaoConferenciaService();
        // Focus goes to the barcode field so scanner or keyboard input lands there first.
        edtBarcode.requestFocus();
        configuraMultiplicador();
        setListeners();

        // Both values feed the adapter built in loadItens, so they are read before it. If the
        // permission lookup throws, both flags keep their false default and the error is shown.
        try {
            setShowQuantidade(permissaoService.hasPermissao(PermissaoConferencia.VER_QUANTIDADES));
            usaCodigoFabricaBonus = ((ConferenciaActivity) getActivity()).usaCodigoFabricaBonus();
        } catch (Exception e) {
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
        // The pager marks pages that are not shown with a false hint; such a page builds its list
        // only later, when proximoItem calls loadItens.
        if (getUserVisibleHint()) {
            loadItens();
        }

        return binding.getRoot();
    }

    /**
     * Only valid between vincularTela and limparVinculoBinding.
     */
    ItensConferirFragmentBinding binding;

    /**
     * The binding must be inflated before its views are copied into the fields and before
     * autoBindViews receives it.
     */
    private void vincularTela(LayoutInflater inflater, @Nullable ViewGroup container){
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, @Nullable ViewGroup container){
        // Inflate the layout for this fragment
        binding = ItensConferirFragmentBinding.inflate(inflater, container, false);

    }

    private void vincularCamposTela(){
        edtMultiplicador = binding.edtMultiplicador;
        btnMultiplicar = binding.btnMultiplicar;
        edtBarcode = binding.edtBarcode;
        txtMensagem = binding.txtMensagem;
        listItens = binding.listItens;
        progressbar = binding.progressbar;
        lblMultiplicadorValue = binding.lblMultiplicadorValue;
        layoutMultiplicador = binding.layoutMultiplicador;
    }

    /**
     * Called from onDestroyView, because a pager fragment can outlive its view; dropping the
     * references stops the fields from holding the destroyed views.
     */
    private void limparVinculoBinding(){
        edtMultiplicador = null;
        btnMultiplicar = null;
        edtBarcode = null;
        txtMensagem = null;
        listItens = null;
        progressbar = null;
        lblMultiplicadorValue = null;
        layoutMultiplicador = null;
        ActivityUtils.clearBinding(binding);

    }

    private void setListeners() {
        edtBarcode.setOnKeyListener(edtBarcodeListener());
        edtMultiplicador.setOnKeyListener(edtMultiplicadorListener());
    }

    /**
     * Each new view starts with a multiplier of 1.
     */
    private void configuraMultiplicador() {
        multiplicador = BigDecimal.ONE;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the guarded register in onStart. Without a view, an event handler would reach
        // null view fields.
        EventBus.getDefault().unregister(this);
        limparVinculoBinding();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing returns null for a request code that is not its own, and a cancelled scan has
        // blank contents; both cases go on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && StringUtils.isNotBlank(result.getContents())) {
            String barcode = result.getContents();
            // conferir() reads the barcode from the field, so the scan result is put there first.
            // This path calls conferir() directly, without validarPermissao or the resetExtras in
            // actionBarcode.
            edtBarcode.setText(barcode);
            conferir();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void onClickFabBarcode() {
        BarcodeScannerActivity.init(this);
    }

    private View.OnKeyListener edtBarcodeListener() {
        // Acts only on the release of Enter, so one key press submits once. The key counts as
        // consumed only when actionBarcode returns true.
        return (v1, keyCode, event) -> event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_ENTER && actionBarcode();
    }

    boolean onEditorActionEdtBarcode(int actionId, KeyEvent event) {
        return AppUtils.isImeAction(actionId, event) && actionBarcode();
    }

    /**
     * conferir() handles its own exceptions, so this catch mainly receives validarPermissao
     * failures. It resets the multiplier to 1, shows the message and returns false, leaving the
     * key unconsumed.
     */
    private boolean actionBarcode() {
        try {
            validarPermissao(conferencia.getItens(), edtBarcode.getText().toString());
            registro.resetExtras();
            conferir();
            return true;
        } catch (Exception e) {
            changeMultiplicador(UM);
            ActivityUtils.alertDialog(e.getMessage(), this.getActivity());
            return false;
        }
    }

    // Typing the product code directly requires a specific permission
    private void validarPermissao(List<AbstractItemConferencia> itens, String barcodeItem) throws Exception {
        // Only a barcode exactly equal to a listed item's product code needs the permission; any
        // other barcode passes without a lookup. The checked exception is wrapped because the
        // lambda cannot throw it, and Validate.isTrue throws IllegalArgumentException carrying the
        // message that actionBarcode shows.
        Stream.of(itens)
                .filter(i -> i.getCodigo()
                        .equals(barcodeItem)).findFirst()
                .ifPresent(i -> {
                    boolean hasPermissao;
                    try {
                        hasPermissao = permissaoService.hasPermissao(PermissaoConferencia.INFORMAR_CODIGO_PRODUTO);
                    } catch (Exception e) {
                        throw new RuntimeException(e.getMessage());
                    }
                    Validate.isTrue(hasPermissao, "Usuário sem permissão para \"Informar código do produto\"");
                });
    }

    /**
     * The permission is checked asynchronously; the multiplier changes only inside the callback.
     * On denial, the typed value is cleared and focus returns to the barcode field.
     */
    void onClickBtnMultiplicar() {
        permissaoService.hasPermissao(PermissaoConferencia.MULTIPLICADOR, new Callback<Boolean>(
                (AbstractActivity) this.getActivity()) {
            @Override
            public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) {
                if (response.body()) {
                    // Blank input yields "1", so submitting an empty field resets the multiplier.
                    String multiplicador = validarMultiplicador();
                    changeMultiplicador(multiplicador);
                    edtBarcode.requestFocus();
                } else {
                    edtMultiplicador.getText().clear();
                    edtBarcode.requestFocus();
                    ActivityUtils.alertDialog("Usuário sem permissão \"Utilizar Multiplicador\".", getActivity());
                }
            }
        });
    }

    private View.OnKeyListener edtMultiplicadorListener() {
        // Consumes only Enter on release; every other key falls through to the field.
        return (v1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                onClickBtnMultiplicar();
                return true;
            }
            return false;
        };
    }

    boolean onEditorActionEdtMultiplicador(int actionId, KeyEvent event) {
        if (AppUtils.isImeAction(actionId, event)) {
            onClickBtnMultiplicar();
            return true;
        }
        return false;
    }

    /**
     * Acts only when the event carries a registro. If the scanned item already holds its lot, that
     * lot goes straight to loteEvent. Otherwise the default-lot dialog opens for the list item
     * with the same code, which must exist or get() throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conferirLote(ControleLoteEvent event) {
        if (event.hasRegistro()) {
            if (registro.getItem().hasLote()) {
                loteEvent.adicionarLote(registro.getItem().getLote());
            } else {
                final ItemExpedicao item = (ItemExpedicao) Stream.of(conferencia.getItens())
                        .filter(i -> i.getCodigo().equals(registro.getItem().getCodigo()))
                        .findFirst().get();
                LotePadraoDialogFragment.instance(getActivity(), lotePadraoEvent, item,
                        registro, multiplicador).show(getFragmentManager());
            }
        }
    }

    /**
     * The multiplier is reset first, since pesoEvent overwrites it anyway. With a registro, the
     * item's own weight text is parsed, and a non-numeric weight throws NumberFormatException.
     * Without one, the weight dialog asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pesoVariavel(FracionadoEvent event) {
        changeMultiplicador(UM);
        if (event.hasRegistro())
            pesoEvent.addQuantidade(new BigDecimal(registro.getItem().getPeso()), event.getItem());
        else
            QuantidadeFracionadaDialog
                    .instance(pesoEvent, event.getItem())
                    .show(getFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conferirSerie(ControleSerieEvent event) {
        // A serial is taken without a dialog only when a single unit is counted: the item has a
        // serial, its conversion factor is 1 and the multiplier is 1. A multiplier of 3 needs
        // three serials, so the dialog opens. BigDecimal.equals also compares scale, so a factor
        // of 1.00 opens the dialog too.
        if (registro.getItem().hasSerie()
                && registro.getItem().getFatorConversao().equals(BigDecimal.ONE)
                && multiplicador.equals(BigDecimal.ONE))
            serieEvent.addSeries(Collections.singletonList(registro.getItem().getSerie()));
        else
            SerieDialogFragment.instance(serieEvent, multiplicador, registro,
                    event.getItem()).show(getFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void proximoItem(NextItemEvent event) {
        // Rebuilds the list while items remain; otherwise the host is told to finish.
        if (!conferencia.paraConferir().isEmpty()) {
            loadItens();
        } else
            EventBus.getDefault().post(new FinalizarEvent());
    }

    /**
     * postConferencia runs only when the service returns true; on false the screen is left as it
     * is.
     */
    private void conferir() {
        String barcode = edtBarcode.getText().toString();
        try {
            if (conferenciaService.conferir(barcode, registro, multiplicador, conferencia, hasPassed))
                postConferencia();
        } catch (VariosItensEncontradosException e) {
            // The barcode is captured now, so the picked item is checked against the code that was
            // scanned even if the field changes while the picker is open.
            SelectItemEvent itemEvent = item -> conferir(barcode, item);
            SelecionarItemFragment.instance(getActivity(),
                    e.getItens(), itemEvent).show(getFragmentManager());
        } catch (EmbalagemVendaException e) {
            // On OK, okListener opens the sales-packaging dialog for the item named in the
            // exception.
            ActivityUtils.confirmDialog(
                    R.string.aviso, e.getMessage(),
                    okListener(e.getItem()),
                    (AppCompatActivity) getActivity());
        } catch (Exception e) {
            // Any other failure restores a multiplier of 1 and shows the message.
            changeMultiplicador(UM);
            edtBarcode.requestFocus();
            Log.e("Conferencia", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        } finally {
            hasPassed = false;
            registro.resetExtras();
        }
    }

    private DialogInterface.OnClickListener okListener(AbstractItemLogistica itemLogistica) {
        // The packaging dialog gets the item code, the conferência number, the filial, the
        // document type taken from the host, the CONFERENCIA operation and the item's qtdApurar().
        return (dialog, which) -> EmbalagemVendaDialogFragment.instance(
                itemLogistica.getCodigo(),
                String.valueOf(conferencia.getNumero()),
                filial,
                TipoDocumento.of(getActivity()),
                Operacao.CONFERENCIA,
                itemLogistica.qtdApurar()).show(getFragmentManager());
    }

    private DialogInterface.OnClickListener cancelListener() {
        return (dialog, which) -> {
        };
    }

    private void conferir(Item item) {
        conferir(edtBarcode.getText().toString(), item);
    }

    /**
     * Same flow as conferir(), but the item is already chosen, so there is no picker; a beep
     * confirms success. Multiple-match exceptions fall into the general catch.
     */
    private void conferir(String barcode, final Item item) {
        try {
            if (conferenciaService.conferir(barcode, item, registro, multiplicador, conferencia, hasPassed)) {
                ActivityUtils.playBeep(getActivity());
                postConferencia();
            }
        } catch (EmbalagemVendaException e) {
            ActivityUtils.confirmDialog(
                    R.string.aviso, e.getMessage(),
                    okListener(e.getItem()),
                    (AppCompatActivity) getActivity());
        } catch (Exception e) {
            changeMultiplicador(UM);
            Log.e("Conferencia", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        } finally {
            hasPassed = false;
            registro.resetExtras();
        }
    }

    private String validarMultiplicador() {
        String multiplicador = edtMultiplicador.getText().toString();
        if (StringUtils.isNotBlank(multiplicador))
            return multiplicador;
        else
            return UM;
    }

    private void postConferencia() {
        // The field is cleared so the next scan starts empty.
        edtBarcode.getText().clear();
        edtBarcode.requestFocus();
        if (!conferencia.paraConferir().isEmpty()) {
            // Returning the multiplier to 1 after each registration makes it apply to one scan
            // only.
            changeMultiplicador(UM);
            updateView(conferencia.buscarItem(registro.getItem()));
        } else
            EventBus.getDefault().post(new FinalizarEvent());
    }

    private void updateView(AbstractItemConferencia cpp) {
        // A fully checked item (isApurado) leaves the list; otherwise only its row is refreshed
        // with the new counts.
        if (cpp.isApurado()) {
            ((ItensConferirAdapter) listItens.getAdapter()).removeItemFromAdapter(cpp);
        } else {
            ((ItensConferirAdapter) listItens.getAdapter()).updateItemFromAdapter(cpp);
        }
    }

    private DialogInterface.OnClickListener clickListener() {
        // Extras are cleared before reopening the serial dialog, so the failed series are not sent
        // again.
        return (dialog, which) -> {
            registro.resetExtras();
            SerieDialogFragment.instance(serieEvent, multiplicador, registro,
                    registro.getItem()).show(getFragmentManager());
        };
    }

    /**
     * Values of 1 or less become 1: "0.5" gives 1 and "3" gives 3, shown as "X 3". Non-numeric
     * text fails before the assignment, so the previous multiplier stays and an alert is shown.
     */
    private void changeMultiplicador(final String multiplicador) {
        try {
            this.multiplicador = new BigDecimal(multiplicador);
            if (this.multiplicador.compareTo(BigDecimal.ONE) > 0) {
                this.multiplicador = this.multiplicador;
            } else {
                this.multiplicador = BigDecimal.ONE;
            }
            lblMultiplicadorValue.setText(String.format("X %s", this.multiplicador.toString()));
            edtMultiplicador.setText("");
        } catch (NumberFormatException e) {
            edtMultiplicador.setText("");
            ActivityUtils.alertDialog("Erro ao converter multiplicador", getActivity());
        }
    }

    private void loadItens() {
        // Posted to the UI thread. The blind-mode lookup runs first because the adapter needs
        // isCega.
        getActivity().runOnUiThread(() -> {
            try {
                isCega = conferenciaService.isConferenciaCega(registro.getFilial());
                if (isCega) {
                    ((ConferenciaActivity) getActivity()).hideBottomNav();
                }
                listItens.setLayoutManager(new LinearLayoutManager(getActivity()));
                listItens.setHasFixedSize(true);
                showAdapter();
            } catch (Exception e) {
                ActivityUtils.alertDialog(e.getMessage(), getActivity());
            }

            // Runs even when the lookup in the try failed, so the list is still shown, with isCega
            // unchanged.
            listItens.setLayoutManager(new LinearLayoutManager(getActivity()));
            listItens.setHasFixedSize(true);

            if (!conferencia.paraConferir().isEmpty()) {
                listItens.setAdapter(getItensConferirAdapter());
            } else {
                txtMensagem.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showAdapter() throws Exception {
        // An empty list shows the message view instead of an adapter.
        if (!conferencia.paraConferir().isEmpty()) {
            listItens.setAdapter(getItensConferirAdapter());
        } else {
            txtMensagem.setVisibility(View.VISIBLE);
        }
    }

    private ItensConferirAdapter getItensConferirAdapter() {
        // A new adapter is built on each call from the conferência's current to-check and checked
        // lists, and receives this fragment.
        return new ItensConferirAdapter(getActivity(),
                listItens,
                conferencia.paraConferir(),
                conferencia.conferidos(),
                isCega, filial, conferencia, isShowQuantidade(), this,
                conferenciaService.isSomenteEmbalagemVenda(), usaCodigoFabricaBonus);
    }

    /**
     * Factory used by the pager. Fields are set directly because the constructor must stay empty
     * for system recreation; after recreation, onCreateView takes the same values from
     * ConferenciaActivity.
     */
    public static ItensConferirFragment instance(
            final Conferencia conferencia,
            final String filial,
            final ConferenciaService service) {
        final ItensConferirFragment fragment = new ItensConferirFragment();
        fragment.registro = new RegistroItem(conferencia.getNumero(), filial);
        fragment.conferenciaService = service;
        fragment.conferencia = conferencia;
        fragment.filial = filial;
        return fragment;
    }

    public boolean isShowQuantidade() {
        return showQuantidade;
    }

    public void setShowQuantidade(boolean showQuantidade) {
        this.showQuantidade = showQuantidade;
    }
    
}
