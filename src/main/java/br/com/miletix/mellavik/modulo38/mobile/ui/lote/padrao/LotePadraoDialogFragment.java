/*
 * Collects lot numbers and quantities for one expedition item until they add up exactly to the
 * required quantity, then hands them back to the caller. A fragment is built through one of the
 * static instance factories, which set the item, branch, required quantity and any lot already
 * registered. Each Enter or IME action on the quantity field runs actionQtde, which validates the
 * input against LoteService and either appends a new lot or opens AtualizarLoteDialog for a lot
 * already entered. The running totals qtdInformada and qtdRestante and the lotes list are shared
 * by every add and alter path. Confirming sends a lot-number-to-quantity map to
 * LotePadraoEvent.addLotes and dismisses.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ItemExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.lote.Lote;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.LoteService;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.BackFragmentEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.LotePadraoDialogFragmentBinding;

public class LotePadraoDialogFragment extends DialogFragment {

    private static final String LOTE_INDISPONIVEL = "Lote não encontrado ou indisponível";
    private static final String LOTE_NEGATIVO = "Quantidade do(s) lote(s) não pode(m) ser negativa ou zero";
    private static final String LOTE_QUANTIDADE = "Quantidade Informada dos lotes não deve passar do total informado";
    private static final String LOTE_QUANTIDADE_INFERIR = "Informe a quantidade total de lotes";

    AppCompatEditText edtLote;

    AppCompatEditText edtQtde;

    RecyclerView listLotes;

    AppCompatTextView txtProduto;

    Button btnConfirmarLote;

    ProgressBar progressbar;

    AppCompatTextView txtQtdInformada;

    AppCompatTextView txtQtdRestante;

    private static final String TAG = "LoteDialogFragment";

    /**
     * Starts at zero so the factories can compute qtdRestante as qtdRequerida minus it; it stays
     * equal to the sum of lot quantities entered in this dialog plus any quantity already
     * registered.
     */
    private BigDecimal qtdInformada = BigDecimal.ZERO;
    /**
     * Null until an instance factory sets it, so the fragment must be created through instance
     * rather than the bare constructor.
     */
    private BigDecimal qtdRequerida;
    private BigDecimal qtdRestante;
    private String lote;
    private Context context;
    private ItemExpedicao item;

    private LoteAdapter adapter;
    /**
     * The same list object is handed to LoteAdapter, so every change here must be followed by
     * notifyDataSetChanged to show up on screen.
     */
    private final List<Lote> lotes = new ArrayList<>();
    private LoteService loteService;
    private String filial;
    private long numero;
    private LotePadraoEvent event;
    LotePadraoDialogFragmentBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
        loteService = LoteService.intance();
    }

    /**
     * Views are bound first because the calls after it read edtLote, the text views and listLotes;
     * loadTexts reads item and qtdRestante, which the factory must already have set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vincularTela(inflater, container);

        RelativeLayout root = binding.getRoot();

        getDialog().setTitle(R.string.lbl_informar_lote);

        getDialog().setOnKeyListener(clickVoltar());

        edtLote.requestFocus();

        setListeners();

        loadTexts();

        initList();

        return root;
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = LotePadraoDialogFragmentBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        edtLote = binding.edtLote;
        edtQtde = binding.txtQtde;
        listLotes = binding.listLote;
        txtProduto = binding.txtProduto;
        btnConfirmarLote = binding.btnConfirmar;

        progressbar = binding.progressbar;
        txtQtdInformada = binding.txtQtdInformada;
        txtQtdRestante = binding.txtQtdRestante;
    }

    /**
     * Runs from onDestroyView so the views are released, while lotes and the quantity fields keep
     * their values in case the view is created again.
     */
    private void limparVinculoBinding() {
        edtLote = null;
        edtQtde = null;
        listLotes = null;
        txtProduto = null;
        btnConfirmarLote = null;

        progressbar = null;
        txtQtdInformada = null;
        txtQtdRestante = null;

        ActivityUtils.clearBinding(binding);
    }

    /**
     * The isRegistered check stops a second registration each time the fragment resumes;
     * unregistering happens only in onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setListeners() {
        edtLote.setOnKeyListener(edtLoteListener());
        edtQtde.setOnKeyListener(edtQtdeListener());
    }

    public void loadTexts() {
        txtQtdRestante.setText(String.format("%s", qtdRestante));
        txtProduto.setText(item.descricao());
        txtQtdInformada.setText(String.format("%s", qtdInformada));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        limparVinculoBinding();
        super.onDestroyView();
    }

    /**
     * Looks up TAG first so that tapping twice does not stack two copies of the dialog.
     */
    public void show(FragmentManager manager) {
        if (manager.findFragmentByTag(TAG) == null) {
            this.show(manager, TAG);
        }
    }

    /**
     * Any BackFragmentEvent posted while registered closes the dialog on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backFragmentt(BackFragmentEvent event) {
        dismiss();
    }

    void onFocusChangeEdtLote(View view, boolean hasFocus) {
        focusLote(hasFocus);
    }

    /**
     * With a lot given by the factory, the field is filled and focus jumps to the quantity field;
     * with none, the keyboard is opened so the user can type one.
     */
    void focusLote(boolean hasFocus) {
        if (hasFocus) {
            if (lote != null) {
                edtLote.setText(lote);
                edtQtde.requestFocus();
            } else {
                ActivityUtils.showKeyboard(getActivity());
            }
        }
    }

    private View.OnKeyListener edtLoteListener() {
        return (View v, int keyCode, KeyEvent event) -> {
            if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                edtQtde.requestFocus();
                return true;
            }
            return false;
        };
    }

    private View.OnKeyListener edtQtdeListener() {
        // The && short-circuits, so actionQtde runs only on the release of Enter, and the key is
        // consumed only when it succeeds.
        return (View v, int keyCode, KeyEvent event) -> (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER) && actionQtde();
    }

    boolean onEditorActionTxtQtde(int actionId, KeyEvent event) {
        return addLote(actionId, event);
    }

    boolean addLote(int actionId, KeyEvent event) {
        return AppUtils.isImeAction(actionId, event) && actionQtde();
    }

    /**
     * Every validation failure, including non-numeric quantity text rejected by the BigDecimal
     * constructor, lands in the catch and is shown as an alert, with the inputs kept for
     * correction.
     */
    private boolean actionQtde() {
        try {
            Lote lote = new Lote(getNumeroLote());
            // Membership uses Lote equality on the number, so typing an existing lot number goes
            // to the add-or-replace dialog instead of a second entry.
            if (lotes.contains(lote)) {
                atualizar(lote, getQuantidade());
            } else {
                BigDecimal quantidade = getQuantidade();
                Map<String, BigDecimal> lotesExtras = (Map) item.getExtras().get("LOTE");
                // When the item's extras carry a non-empty LOTE map, the server lookup of the lot
                // is skipped; the deadline check below still runs.
                if (lotesExtras == null || lotesExtras.isEmpty()) {
                    validateAddLote(edtLote.getText().toString(), quantidade);
                }

                Validate.isTrue(quantidade.compareTo(BigDecimal.ZERO) > 0, LOTE_NEGATIVO);
                // Checks the new total rather than the entered amount alone: with 10 required and
                // 6 entered, typing 5 gives 11 and fails with LOTE_QUANTIDADE.
                validarQuantidade(qtdInformada.add(quantidade));

                Response response = loteService.validarPrazo(edtLote.getText().toString(), item.getCodigo(), filial, quantidade, numero);
                // 300: prazo do lote exige confirmação do usuário
                if (response.code() == 300) {
                    String mensagem = ResponseUtils.errorMessage(response);
                    // The lot is not added yet; okListener captured quantidade and lote, so
                    // clearing the inputs right after the alert opens does not lose them.
                    ActivityUtils.alertDialog(getActivity(), mensagem, "Aviso", okListener(quantidade, lote), cancelListener());
                } else if (!response.isSuccessful()) {
                    throw new Exception(ResponseUtils.errorMessage(response));
                } else {
                    adicionarLote(quantidade, lote);
                }

            }
            this.resetInputs();
            adapter.notifyDataSetChanged();
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), this.getActivity());
            return false;
        }
    }

    private DialogInterface.OnClickListener cancelListener() {
        return (dialog, which) -> {
            resetInputs();
        };
    }

    private DialogInterface.OnClickListener okListener(BigDecimal quantidade, Lote lote) {
        return (dialog, which) -> {
            adicionarLote(quantidade, lote);
        };
    }

    /**
     * Adds the quantity to the total before appending, then recomputes qtdRestante: with 10
     * required and 4 entered, adding 3 makes 7 entered and 3 remaining.
     */
    private void adicionarLote(BigDecimal quantidade, Lote lote) {
        qtdInformada = qtdInformada.add(quantidade);
        qtdRestante = qtdRequerida.subtract(qtdInformada);
        txtQtdRestante.setText(String.format("%s", qtdRestante));
        txtQtdInformada.setText(String.format("%s", qtdInformada));
        add(lote, quantidade);

        resetInputs();

        adapter.notifyDataSetChanged();
    }

    void onClickBtnConfirmar() {
        confirmarLote();
    }

    /**
     * Needs at least one lot and exactly zero remaining; only then is the map built and passed to
     * the event before dismissing.
     */
    void confirmarLote() {
        try {
            Validate.notEmpty(lotes, "Informe pelo menos um lote");
            this.validarQtdeRestante();
            event.addLotes(lotes());
            dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), this.getActivity());
        }
    }

    /**
     * A non-success answer from the lot lookup becomes an exception whose message comes from the
     * response body, so it reaches the caller's alert.
     */
    private void validateAddLote(String numeroLote, BigDecimal quantidade) throws Exception {
        Response response = loteService.consultarLote(numeroLote, item.getCodigo(), filial, quantidade);
        if (!response.isSuccessful())
            throw new Exception(ResponseUtils.errorMessage(response));
    }

    private void validarQuantidade(BigDecimal quantidade) {
        Validate.isTrue(quantidade.compareTo(BigDecimal.ZERO) > 0, LOTE_NEGATIVO);
        Validate.isTrue(qtdRequerida.compareTo(quantidade) >= 0, LOTE_QUANTIDADE);
    }

    private void validarQtdeRestante() {
        // Requires an exact match: with 10 required and 8 entered, 2 remain and the user is asked
        // to complete the total.
        Validate.isTrue((qtdRestante).compareTo(BigDecimal.ZERO) == 0, LOTE_QUANTIDADE_INFERIR);
    }

    /**
     * Back key presses on key down are consumed and replaced by a warning dialog whose positive
     * button dismisses, so an accidental back does not drop the lots.
     */
    private DialogInterface.OnKeyListener clickVoltar() {
        return (dialogInterface, i, keyEvent) -> {
            if ((i == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                ActivityUtils.avisoDialog((dialog, which) -> LotePadraoDialogFragment.this.dismiss(), (AppCompatActivity) getActivity());
                return true;
            }
            return false;
        };
    }

    /**
     * Checks the sum of the list's quantities against the required amount once more, then keys the
     * result by lot number.
     */
    private Map<String, BigDecimal> lotes() {
        BigDecimal qtdeTotal = Stream.of(lotes).
                map(Lote::getQuantidade)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        Validate.isTrue(qtdeTotal.compareTo(qtdRequerida) <= 0, "Quantidade informada superior à separada");
        return Stream.of(lotes).
                collect(Collectors.toMap(Lote::getNumero, Lote::getQuantidade));
    }

    private void add(Lote lote, BigDecimal quantidade) {
        lote.setQuantidade(quantidade);
        lotes.add(lote);
    }

    /**
     * Both choices act on the stored instance rather than the freshly built one, since only the
     * stored one holds the quantity already entered.
     */
    private void atualizar(Lote lote, BigDecimal quantidade) throws Exception {
        Lote loteExistente = lote(lote);
        DialogInterface.OnClickListener addListener = addListener(loteExistente, quantidade);
        DialogInterface.OnClickListener alterarListener = (dialog, which) -> alterar(loteExistente, quantidade);
        AtualizarLoteDialog.instance(context, addListener, alterarListener)
                .show(getActivity().getSupportFragmentManager());
    }

    /**
     * Only called after contains has matched, so indexOf finds an element here.
     */
    private Lote lote(Lote lote) {
        int indexOf = lotes.indexOf(lote);
        return lotes.get(indexOf);
    }

    /**
     * The add choice sums old and new: a lot holding 3 with 2 typed is passed to alterar as 5.
     */
    private DialogInterface.OnClickListener addListener(Lote lote, BigDecimal quantidade) {
        return (dialog, which) -> {
            alterar(lote, lote.getQuantidade().add(quantidade));
        };
    }

    /**
     * Applies only the difference to the totals: a lot going from 3 to 5 with 7 entered makes 9
     * entered and 1 remaining out of 10.
     */
    private void alterar(Lote lote, BigDecimal quantidade) {
        try {
            Map<String, BigDecimal> lotesExtras = (Map) item.getExtras().get("LOTE");
            if (lotesExtras == null || lotesExtras.isEmpty()) {
                validateAddLote(lote.getNumero(), quantidade);
            }

            // Validation runs before any field changes, so a failed check leaves totals and the
            // lot untouched.
            validarQuantidade(qtdInformada.add(quantidade.subtract(lote.getQuantidade())));
            qtdInformada = qtdInformada.add(quantidade.subtract(lote.getQuantidade()));
            qtdRestante = qtdRequerida.subtract(qtdInformada);
            lote.setQuantidade(quantidade);
            // Removing and re-adding moves the altered lot to the end of the list.
            lotes.remove(lote);
            lotes.add(lote);
            adapter.notifyDataSetChanged();
            txtQtdRestante.setText(String.format("%s", qtdRestante));
            txtQtdInformada.setText(String.format("%s", qtdInformada));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), this.getActivity());
        }
    }

    private void resetInputs() {
        edtLote.setText("");
        edtQtde.setText("");
        edtLote.requestFocus();
    }

    /**
     * When the list already holds lots from an earlier view, the totals are redrawn from the kept
     * fields.
     */
    private void initList() {
        listLotes.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LoteAdapter(getActivity(), lotes);
        listLotes.setHasFixedSize(true);
        listLotes.setAdapter(adapter);
        if (!lotes.isEmpty()) {
            txtQtdRestante.setText(String.format("%s", qtdRestante));
            txtQtdInformada.setText(String.format("%s", qtdInformada));
        }
    }

    private String getNumeroLote() {
        return Validate.notEmpty(edtLote.getText().toString(), "Digite o número do lote");
    }

    private BigDecimal getQuantidade() {
        String text = edtQtde.getText().toString();
        Validate.notEmpty(text, "Digite a quantidade");
        return new BigDecimal(text);
    }

    public ItemExpedicao getItem() {
        return item;
    }

    /**
     * Every other factory goes through this one; qtdRestante starts equal to qtdRequerida because
     * nothing has been entered yet.
     */
    public static LotePadraoDialogFragment instance(Context context, LotePadraoEvent event, ItemExpedicao item, BigDecimal qtdRequerida, String filial) {
        LotePadraoDialogFragment fragment = new LotePadraoDialogFragment();
        fragment.qtdRequerida = qtdRequerida;
        fragment.qtdRestante = qtdRequerida.subtract(fragment.qtdInformada);
        fragment.context = context;
        fragment.filial = filial;
        fragment.event = event;
        fragment.item = item;
        return fragment;
    }

    /**
     * Also stores a lot number that focusLote places in the lot field when it gains focus.
     */
    public static LotePadraoDialogFragment instance(Context context, LotePadraoEvent event, ItemSeparacao item, BigDecimal qtdRequerida, String lote, String filial) {
        LotePadraoDialogFragment instance = instance(context, event, item, qtdRequerida, filial);
        instance.lote = lote;
        instance.qtdRequerida = qtdRequerida;
        instance.qtdRestante = qtdRequerida.subtract(instance.qtdInformada);
        return instance;
    }

    /**
     * The base call receives the required quantity minus the registered one, so qtdRestante is
     * already correct; qtdRequerida and qtdInformada are then reset. With 10 required and 4
     * registered: 10 required, 4 entered, 6 remaining.
     */
    public static LotePadraoDialogFragment instance(Context context, LotePadraoEvent event, ItemExpedicao item, RegistroItem registroItem, BigDecimal qtdRequerida) {
        LotePadraoDialogFragment instance = instance(context, event, item, qtdRequerida.subtract(registroItem.getItem().getQuantidade()), registroItem.getFilial());
        instance.qtdRequerida = qtdRequerida;
        instance.qtdInformada = registroItem.getItem().getQuantidade();
        // The record's code is passed to validarPrazo; the other factories leave it at zero.
        instance.numero = registroItem.getCodigo();
        if (registroItem.getItem().hasLote()) {
            instance.lote = registroItem.getItem().getLote();
        }
        return instance;
    }
}
