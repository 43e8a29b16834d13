/*
 * Runs the conference step of an audit. The operator scans or types a barcode. The code is
 * resolved to exactly one Item through ItemService and matched by numeric code against the audit's
 * loaded items. A RegistroItem is then sent with AuditoriaClient.conferir, its quantity taken from
 * the scanned item's weight, from a fractional-quantity dialog, or from the current multiplier.
 * When the server responds successfully, the callback adds to that entry's conferred quantity,
 * clears the barcode field, refreshes the list, resets the multiplier to 1 and beeps. The
 * auditoria and multiplicador fields are the state these steps share, and auditoria must be set
 * before onCreateView reads it.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.common.VariosItensEncontradosException;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.DadosOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.Auditoria;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.ItemCarregamento;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.rest.AuditoriaClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelecionarItemFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.selecionar_item.SelectItemEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.QuantidadeFracionadaDialog;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.EanUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.FragmentAuditoriaConferenciaBinding;

public class AuditoriaConferenciaFragment extends AbstractFragment {

    /**
     * Text form of one, used as the default and reset value of the multiplier.
     */
    public static final String UM = "1";

    private AuditoriaClient client;

    RecyclerView listItens;

    TextView placaTextView;

    AppCompatEditText edtBarcodes;

    AppCompatButton btnMultiplicador;

    AppCompatEditText edtMultiplicador;

    AppCompatTextView txtMultiplicador;

    FloatingActionButton fabBarcode;

    private ItemService itemService;

    private ItensAuditoriaAdapter adapter;

    private Auditoria auditoria;

    /**
     * Quantity sent for entries that are neither fractional nor variable weight;
     * changeMultiplicador keeps it at 1 or more.
     */
    private BigDecimal multiplicador = BigDecimal.ONE;

    FragmentAuditoriaConferenciaBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment the system recreated has no auditoria of its own; it takes the host's.
        if (auditoria == null) {
            auditoria = ((AuditoriaActivity) getActivity()).getAuditoria();
        }
        // Views must be bound first, because the placa text, the listeners and the list set up
        // below all use the fields that vincularCamposTela fills.
        vincularTela(inflater, container);
        client = ClientBuilder.create(AuditoriaClient.class);
        itemService = new ItemService();
        placaTextView.setText(auditoria.getPlaca());
        setListners();
        loadItens();
        edtBarcodes.requestFocus();
        return binding.getRoot();
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentAuditoriaConferenciaBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        this.listItens = binding.listItens;
        this.placaTextView = binding.auditoriaConferenciaPlacaTextview;
        this.edtBarcodes = binding.auditoriaConferenciaBarcode;
        this.btnMultiplicador = binding.auditoriaConferenciaMultiplicadorBotao;
        this.edtMultiplicador = binding.auditoriaConferenciaMultiplicadorEdittext;
        this.txtMultiplicador = binding.auditoriaConferenciaMultiplicadorTextview;
        this.fabBarcode = binding.fabBarcode;
    }

    /**
     * Drops every view reference when the view is destroyed, so the fragment keeps nothing of a
     * view hierarchy that is gone.
     */
    private void limparVinculoBinding(){
        this.listItens = null;
        this.placaTextView = null;
        this.edtBarcodes = null;
        this.btnMultiplicador = null;
        this.edtMultiplicador = null;
        this.txtMultiplicador = null;
        this.fabBarcode = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onDestroyView() {
        limparVinculoBinding();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult yields null for request codes that are not the scanner's. A
        // non-blank scan is put in the barcode field and handled exactly as if it had been typed;
        // anything else goes to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && StringUtils.isNotBlank(result.getContents())) {
            edtBarcodes.setText(result.getContents());
            actionBarcode();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false so the editor action is never reported as consumed, even after the multiplier
     * has been applied.
     */
    public boolean onEditorActionAuditoriaConferenciaMultiplicadorEdittext(int actionId, KeyEvent event) {
        if (AppUtils.isImeAction(actionId, event)) {
            changeMultiplicador(edtMultiplicador.getText().toString());
            edtBarcodes.requestFocus();
        }
        return false;
    }

    private void loadItens() {
        listItens.setLayoutManager(new LinearLayoutManager(getActivity()));
        listItens.setHasFixedSize(true);
        // The adapter shows the same auditoria.getItens() list that the success callback mutates,
        // so new conferred quantities appear after notifyDataSetChanged.
        adapter = new ItensAuditoriaAdapter(auditoria.getItens(), getContext());
        listItens.setAdapter(adapter);
    }

    private void setListners() {
        btnMultiplicador.setOnClickListener(clickMultiplicar());
        fabBarcode.setOnClickListener(view -> BarcodeScannerActivity.init(this));
        edtBarcodes.setOnKeyListener(auditar());
        edtMultiplicador.setOnKeyListener(trataBotao());
    }

    private View.OnKeyListener trataBotao() {
        return (view, i, keyEvent) -> {
            // Only the key-up of Enter is checked, so one press applies the multiplier once rather
            // than on both down and up.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER) {
                changeMultiplicador(edtMultiplicador.getText().toString());
                edtMultiplicador.clearFocus();
                edtBarcodes.requestFocus();
            }
            return false;
        };
    }

    private View.OnClickListener clickMultiplicar() {
        return view -> {
            // validarMultiplicador turns an empty field into "1", so an empty field resets the
            // multiplier.
            String valor = validarMultiplicador();
            if (StringUtils.isNotBlank(valor)) {
                changeMultiplicador(valor);
            } else {
                edtBarcodes.requestFocus();
                return;
            }
        };
    }

    private String validarMultiplicador() {
        String valor = edtMultiplicador.getText().toString();
        if (StringUtils.isNotBlank(valor)) {
            return valor;
        }
        return UM;
    }

    private void changeMultiplicador(String valor) {
        try {
            // Non-numeric text makes the BigDecimal constructor throw NumberFormatException, which
            // is caught below and clears the field.
            multiplicador = new BigDecimal(valor);
            // Anything not greater than one becomes one: "3" stays 3, while "0.5" and "-2" both
            // become 1.
            multiplicador = multiplicador.compareTo(BigDecimal.ONE) > 0 ? multiplicador : BigDecimal.ONE;
            // Shows the active multiplier, for example "X 3".
            txtMultiplicador.setText(String.format("X %s", multiplicador.toString()));
            edtMultiplicador.setText("");
            edtBarcodes.requestFocus();
        } catch (NumberFormatException e) {
            edtMultiplicador.setText("");
            ActivityUtils.alertDialog("Erro ao converter multiplicador", this.getActivity());
        }
    }

    /**
     * itemCarregamento is the entry the list displays, so setting its qtdConferida here changes
     * what the adapter shows.
     */
    private Callback<Void> conferirItemAuditoriaCallback(final ItemCarregamento itemCarregamento, final RegistroItem registroItem) {
        return new Callback<Void>((AppCompatActivity) getActivity()) {

            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) throws Exception {
                configuraQuantidade();
                limpaCampoDoCodigoDeBarras();
                atualizaDadosDaLista();
                // Resetting after each successful conference makes the next scan count as 1 unless
                // a new multiplier is entered.
                resetaMultiplicador();
                ActivityUtils.playBeep(AuditoriaConferenciaFragment.this.getActivity());
            }

            private void configuraQuantidade() {
                BigDecimal conferido = itemCarregamento.getQtdConferida();
                BigDecimal quantidade;

                Item item = registroItem.getItem();

                // For fractional or variable-weight entries, the sent quantity is added as is.
                // Other entries multiply it by the item's fatorConversao, which defaults to 1:
                // conferred 10, multiplier 3 and factor 12 give 10 + 36 = 46.
                if (itemCarregamento.isPesoVariavel() || itemCarregamento.isFracionado()) {
                    quantidade = conferido.add(registroItem.getQuantidade());
                } else {
                    BigDecimal fatorMultiplicar = item.getFatorConversao() != null ? item.getFatorConversao() : BigDecimal.ONE;
                    quantidade = conferido.add(registroItem.getQuantidade().multiply(fatorMultiplicar));
                }

                itemCarregamento.setQtdConferida(quantidade);
            }

        };
    }

    private void resetaMultiplicador() {
        this.changeMultiplicador(UM);
    }

    private void limpaCampoDoCodigoDeBarras() {
        edtBarcodes.getText().clear();
        edtBarcodes.requestFocus();
    }

    private void atualizaDadosDaLista() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An IME action on the barcode field runs the lookup; its result says whether the event is
     * consumed.
     */
    boolean onEditorActionAuditoriaConferenciaBarcode(int actionId, KeyEvent event) {
        if (AppUtils.isImeAction(actionId, event)) {
            return actionBarcode();
        }
        return false;
    }

    private View.OnKeyListener auditar() {
        // Short-circuiting means actionBarcode runs only on the key-up of Enter, and the key
        // counts as consumed only when a conference was started.
        return (view, i, keyEvent) -> keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER && actionBarcode();
    }

    /**
     * Returns true only when a matching audit entry was found and a conference was started or its
     * quantity dialog opened; every failure path shows a message and returns false.
     */
    private boolean actionBarcode() {
        String codigo = edtBarcodes.getText().toString();
        Item itemDoCodigoDeBarras;

        try {
            itemDoCodigoDeBarras = valida(codigo);
        } catch (IOException e) {
            Log.e("Auditoria", "Erro ao consultar item", e);
            ActivityUtils.alertDialog("Erro ao consultar item", getActivity());
            return false;
        } catch (VariosItensEncontradosException ex) {
            // When several items match, the operator picks one and iniciarAuditoriaCom runs with
            // that choice later. False is returned because nothing has been sent yet.
            SelectItemEvent selectItemEvet = this::iniciarAuditoriaCom;
            SelecionarItemFragment.instance(getActivity(), ex.getItens(), selectItemEvet).show(getFragmentManager());
            return false;
        } catch (IllegalArgumentException e) {
            ActivityUtils.alertDialog(getString(R.string.codigo_informado_invalido), getActivity());
            limpaCampoDoCodigoDeBarras();
            return false;
        } catch (RuntimeException rencx) {
            Log.e("RuntimeException", rencx.getMessage(), rencx);
            DialogInterface.OnClickListener ok = (dialog, which) -> limpaCampoDoCodigoDeBarras();
            ActivityUtils.playError(this.getActivity());
            ActivityUtils.simpleDialog(R.string.aviso, rencx.getMessage(), ok, (AppCompatActivity) getActivity());
            return false;
        }

        // An item without a code cannot be matched against the audit entries, so nothing is sent.
        if (StringUtils.isEmpty(itemDoCodigoDeBarras.getCodigo())) {
            return false;
        }

        return iniciarAuditoriaCom(itemDoCodigoDeBarras);
    }

    private boolean iniciarAuditoriaCom(Item item) {
        // Linear scan; the first entry whose code matches wins, and the later ones are not
        // checked.
        for (ItemCarregamento itemDaAuditoria : auditoria.getItens()) {
            if (codigoInformadoFoiEncontrado(item.getCodigo(), itemDaAuditoria)) {
                RegistroItem registroItem = montaRegistro(item);
                ActivityUtils.ocultarTeclado(getContext(), edtBarcodes);

                // For fractional or variable-weight entries, a weight carried by the scanned item
                // becomes the quantity and is sent at once. Without a weight, the dialog asks the
                // operator for the quantity.
                if (itemDaAuditoria.isFracionado() || itemDaAuditoria.isPesoVariavel()) {

                    if (registroItem.getItem().hasPeso()) {
                        registroItem.setQuantidade(new BigDecimal(registroItem.getItem().getPeso()));
                        client.conferir(registroItem).enqueue(conferirItemAuditoriaCallback(itemDaAuditoria, registroItem));
                    } else {
                        openDialogFracionada(itemDaAuditoria, registroItem);
                    }

                } else {
                    consideraMultiplicador(itemDaAuditoria, registroItem);
                }
                return true;
            }
        }
        // Reached only when no audit entry has the scanned item's code.
        ActivityUtils.alertDialog(getString(R.string.item_nao_encontrado), this.getActivity());
        limpaCampoDoCodigoDeBarras();

        return false;
    }

    private void consideraMultiplicador(ItemCarregamento itemDaAuditoria, final RegistroItem registroItem) {
        // The raw multiplier is sent; fatorConversao is applied only to the local count in the
        // success callback.
        registroItem.setQuantidade(multiplicador);
        client.conferir(registroItem).enqueue(conferirItemAuditoriaCallback(itemDaAuditoria, registroItem));
    }

    private void openDialogFracionada(final ItemCarregamento itemCarregamento, RegistroItem registroItem) {
        // Builds an Item from the audit entry's code and description so the dialog can show what
        // is being weighed.
        Item item = new Item(String.valueOf(itemCarregamento.getCodigo()), itemCarregamento.getDescricao(), null);
        // Nothing is sent until the dialog returns a quantity; that quantity replaces the one in
        // the record.
        QuantidadeFracionadaDialog.instance((quantidade, fracionado) -> {
            registroItem.setQuantidade(quantidade);
            client.conferir(registroItem).enqueue(conferirItemAuditoriaCallback(itemCarregamento, registroItem));
        }, registroItem, item).show(getFragmentManager());
    }

    /**
     * Normalizes the code and searches for items under the AUDITORIA operation of this audit's
     * number. No result throws IllegalArgumentException, several throw
     * VariosItensEncontradosException, and exactly one is returned.
     */
    private Item valida(String codigo) throws IOException {
        codigo = corrigeCodigo(codigo);
        List<Item> itens = itemService.buscar(dadosOperacao(codigo, ""));
        Validate.isTrue(!itens.isEmpty(), getString(R.string.nenhum_item_encontrado));
        if (itens.size() > 1) {
            throw new VariosItensEncontradosException(itens);
        }
        return itens.get(0);
    }

    private DadosOperacao dadosOperacao(String codigo, String complemento) {
        return new DadosOperacao(codigo, complemento, Operacao.AUDITORIA, auditoria.getNumero());
    }

    /**
     * Runs validChar, then EanUtils.validateGS, then the ]c1 case fix, each working on the
     * previous step's output.
     */
    private String corrigeCodigo(String codigoDeBarra) throws IOException {
        validChar(codigoDeBarra);
        codigoDeBarra = EanUtils.validateGS(codigoDeBarra);
        return corrigeC1(codigoDeBarra);
    }

    private String corrigeC1(String codigoDeBarra) {
        // Only the letter case changes: "]c1ABC" becomes "]C1ABC".
        if (codigoDeBarra.contains("]c1")) {
            codigoDeBarra = codigoDeBarra.replace("]c1", "]C1");
        }
        return codigoDeBarra;
    }

    private boolean codigoInformadoFoiEncontrado(String codigo, ItemCarregamento itemDaAuditoria) {
        // Codes are compared as numbers, so an item code "00123" matches an entry code 123. A
        // non-numeric code makes Long.valueOf throw NumberFormatException.
        return itemDaAuditoria.getCodigo() == Long.valueOf(codigo).longValue();
    }

    private RegistroItem montaRegistro(Item item) {
        // codprod is the raw text of the barcode field, not the normalized code; it is read here,
        // while the field still holds the scan.
        RegistroItem registroItem = new RegistroItem(auditoria.getNumero(), null);
        registroItem.setItem(item);
        registroItem.setCodprod(this.edtBarcodes.getText().toString());
        return registroItem;
    }

    /**
     * auditoria is kept in a plain field, not in arguments. A fragment recreated by the system
     * through the no-argument constructor takes it from its AuditoriaActivity in onCreateView.
     */
    public static Fragment instance(Auditoria auditoria) {
        AuditoriaConferenciaFragment fragment = new AuditoriaConferenciaFragment();
        fragment.auditoria = auditoria;
        return fragment;
    }

}
