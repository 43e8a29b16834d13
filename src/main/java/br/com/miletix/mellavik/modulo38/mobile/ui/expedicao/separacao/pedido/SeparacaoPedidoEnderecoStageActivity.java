/*
 * Lets the user pick a stage address for an order through four chained spinners: módulo, rua,
 * número and apto. onCreate reads the order and branch from the intent, reads the permission that
 * decides where the back action goes, and then checks whether the order already holds a stage. If
 * it does, that address is preloaded and reselected after the free addresses are loaded. Each
 * spinner choice refills the next spinner from the loaded addresses. On start, the chosen stage is
 * occupied through EnderecoService, or the previously held one is released. The screen then either
 * answers a caller waiting for a result or opens SeparacaoPedidoActivity with the address.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoPedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.endereco.EnderecoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SeparacaoPedidoEnderecoStageActivityBinding;

/**
 * Activity para a seleção dos endereços stage.
 */
public class SeparacaoPedidoEnderecoStageActivity extends ActionBarActivity {

    private EnderecoService enderecoService;
    private PermissaoSeparacaoService permissaoService;
    /**
     * Order being picked, read from the "PEDIDO" extra; its número identifies the order to
     * EnderecoService.
     */
    private SeparacaoPedido separacao;
    private String filial;
    /**
     * Chooses the back destination: DadosSeparacaoPedidoActivity when true,
     * SeparacaoPedidoActivity when false.
     */
    private boolean informarEnderecoStageInicioSeparacaoPedido;
    /**
     * Stage already recorded for the order, if any. It stays set across reloads so
     * carregarEnderecosStageLivres can reselect it, and clickIniciar clears it once it has been
     * released.
     */
    private Endereco enderecoaPreviamentePreenchido;

    /**
     * Each index maps one part of the address to the set of values below it: módulo to ruas, rua
     * to números, número to aptos. ruas and numeros are keyed by their own value only, so they
     * merge entries across módulos. With (1,2,3,4) and (7,2,8,9), ruas.get(2) is {3,8}, which is
     * why loadNumeros and loadAptos filter enderecosCarregados instead.
     */
    private Map<Integer, Set<Integer>> modulos = new HashMap<>();
    private Map<Integer, Set<Integer>> ruas = new HashMap<>();
    private Map<Integer, Set<Integer>> numeros = new HashMap<>();

    /** Every address loaded into the maps, so números and aptos can be listed per módulo and rua. */
    private List<Endereco> enderecosCarregados = new ArrayList<>();

    AppCompatSpinner spnModulos;
    AppCompatSpinner spnRuas;
    AppCompatSpinner spnNumeros;
    AppCompatSpinner spnAptos;
    CircularProgressButton btnIniciar;

    /**
     * Set together with enderecoaPreviamentePreenchido and cleared together with it, so while this
     * is true that address is non-null.
     */
    private boolean pedidoEnderecoPreviamentePreenchido = false;


    SeparacaoPedidoEnderecoStageActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vincularTela();
        enderecoService = new EnderecoService();
        permissaoService = new PermissaoSeparacaoService();
        // Callers must supply both extras under these keys; intent() and voltarTela pass them on
        // under the same keys.
        separacao = (SeparacaoPedido) getIntent().getSerializableExtra("PEDIDO");
        filial = getIntent().getStringExtra("FILIAL");
        // Read before any dialog can call voltarTela, which depends on it. A failed lookup yields
        // false.
        informarEnderecoStageInicioSeparacaoPedido = buscarPermissaoInformarEnderecoStageInicioSeparacaoPedido();
        getSupportActionBar().setTitle(R.string.title_endereco_stage);
        // Runs last, because it fills the spinners and needs the binding, the services and
        // separacao set above.
        verificarPedidoPossuiEndereco();
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
    }

    private void criarVinculoBinding() {
        binding = SeparacaoPedidoEnderecoStageActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    private void vincularCamposTela() {
        this.spnModulos = binding.spnModulos;
        this.spnRuas = binding.spnRuas;
        this.spnNumeros = binding.spnNumeros;
        this.spnAptos = binding.spnAptos;
        this.btnIniciar = binding.btnIniciar;
        ActivityUtils.autoBindViews(this,binding);
    }

    private void limparVinculoBinding() {
        spnModulos = null;
        spnRuas = null;
        spnNumeros = null;
        spnAptos = null;
        btnIniciar = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns to the caller with RESULT_CANCELED when one waits for a result; otherwise it opens
     * the previous screen chosen by the permission, passing the order and branch back.
     */
    private void voltarTela() {
        if (devolverResultado(RESULT_CANCELED)) return;
        Intent intent;
        if (informarEnderecoStageInicioSeparacaoPedido) {
            intent = new Intent(this, DadosSeparacaoPedidoActivity.class);
        } else {
            intent = new Intent(this, SeparacaoPedidoActivity.class);
        }
        intent.putExtra("PEDIDO", separacao);
        intent.putExtra("FILIAL", filial);
        ActivityUtils.changeActivity(this, intent);
    }

    @Override
    public void onBackPressed() {
        voltarTela();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void onClickBtnIniciar() {
        this.clickIniciar();
    }

    /**
     * Needs a selected item in all four spinners, because each cast unboxes the Integer the
     * adapter returned.
     */
    void clickIniciar(){

        int modulo = (int) spnModulos.getSelectedItem();
        int rua = (int) spnRuas.getSelectedItem();
        int numero = (int) spnNumeros.getSelectedItem();
        int apto = (int) spnAptos.getSelectedItem();

        final Endereco enderecoSelecionado = new Endereco(modulo, rua, numero, apto);
        final String pedido = String.valueOf(separacao.getNumero());

        // A held stage that differs from the choice is released first. With a held (1,2,3,4) and a
        // chosen (1,2,3,5), (1,2,3,4) is freed, both markers are cleared, and the flow falls
        // through to ocuparStage for (1,2,3,5).
        if (enderecoaPreviamentePreenchido != null && !enderecoaPreviamentePreenchido.equals(enderecoSelecionado)) {
            this.enderecoService.liberarStage(enderecoaPreviamentePreenchido);
            pedidoEnderecoPreviamentePreenchido = false;
            enderecoaPreviamentePreenchido = null;
        }

        // The held stage is kept as it is and not occupied again. Any other choice must be
        // occupied successfully before leaving the screen.
        if (pedidoEnderecoPreviamentePreenchido && enderecoaPreviamentePreenchido.equals(enderecoSelecionado)) {
            if (!devolverResultado(RESULT_OK)) ActivityUtils.changeActivity(this, intent(modulo, rua, numero, apto));
        }

        else if (enderecoService.ocuparStage(enderecoSelecionado, pedido)) {
            if (!devolverResultado(RESULT_OK)) ActivityUtils.changeActivity(this, intent(modulo, rua, numero, apto));
        } else {
            // No held address remains when this branch runs, because a held and equal one takes
            // the first branch and a different one was cleared above. The reload therefore shows
            // only what buscarStageLivres returns.
            ActivityUtils.alertDialog("Não foi possível alocar o endereço. Selecione novamente!", this);
            // This reloads the free list so the user can pick again. The maps are cleared first,
            // so stages taken meanwhile drop out.
            this.limparMapas();
            this.carregarEnderecosStageLivres();
        }
    }

    /** Opened for a result by the picking screen: answer it and close instead of opening another one. */
    private boolean devolverResultado(int resultado) {
        // RESULT_OK is sent without data; the chosen stage is recorded through EnderecoService,
        // not in the result intent.
        if (getCallingActivity() == null) return false;
        setResult(resultado);
        finish();
        return true;
    }

    private void informarProblemaEVoltar(final String mensagem) {
        ActivityUtils.alertDialog(mensagem, this);
        this.voltarTela();
    }

    /**
     * Puts the order's own stage into the indexes before the free list loads, so it can be
     * selected even when the free list does not include it.
     */
    private void carregarDadosEnderecoDoPedido(final Endereco endereco){
        enderecosCarregados.add(endereco);
        addItemAoMap(modulos, endereco.getModulo(), endereco.getRua());
        addItemAoMap(ruas, endereco.getRua(), endereco.getNumero());
        addItemAoMap(numeros, endereco.getNumero(), endereco.getApto());
        loadModulos();
    }

    private void verificarPedidoPossuiEndereco(){
        final String pedido = String.valueOf(separacao.getNumero());
        final Endereco endereco = this.enderecoService.buscaEnderecoDoPedido(pedido);
        if(endereco != null) {
            // The preload runs only when the dialog button is pressed. Until then the spinners
            // stay empty, and the free list is loaded after the held address is selected.
            ActivityUtils.simpleDialog(
                    R.string.aviso,
                    "O pedido já possui um endereço stage atribuído. \nA informação será preenchida automaticamente na tela.",
                    (dialogInterface, i) -> {
                        Log.i("LISTEN","verificarEnderecoDoPedido: " + i);
                        pedidoEnderecoPreviamentePreenchido = true;
                        enderecoaPreviamentePreenchido = endereco;
                        this.carregarDadosEnderecoDoPedido(endereco);
                        this.carregarEnderecosIniciarTela(endereco);
                        this.carregarEnderecosStageLivres();
                    }, this
            );
        }
        else{
            pedidoEnderecoPreviamentePreenchido = false;
            this.carregarEnderecosStageLivres();
        }
    }

    private void carregarEnderecosIniciarTela(Endereco endereco) {
        this.carregarEndereco(endereco.getModulo(),endereco.getRua(),endereco.getNumero(),endereco.getApto());
    }

    /**
     * The order matters: each selecionar step fills the next spinner's adapter, and the following
     * step searches that adapter.
     */
    private void carregarEndereco(Integer modulo, Integer rua, Integer numero, Integer apto) {
        selecionarModulo(modulo);
        selecionarRua(rua);
        selecionarNumero(numero);
        selecionarApartamento(apto);
        Log.e("CarregarEndereco", "Carregando endereço pré-existente no pedido - Modulo: " + modulo + " Rua: " + rua + " Numero: " + numero + " apartamento: " + apto);
    }

    /**
     * The spinner's own item listener is not relied on here. Calling selectModulo directly fills
     * the rua spinner before selecionarRua reads its adapter.
     */
    private void selecionarModulo(Integer modulo) {
        AppCompatSpinner spnModulos = findViewById(R.id.spnModulos);
        IntegerAdapter adapter = (IntegerAdapter) spnModulos.getAdapter();
        selecionarPosicao(adapter, spnModulos, modulo);
        selectModulo(); // Carregar o próximo spinner
    }

    private void selecionarRua(Integer rua) {
        AppCompatSpinner spnRuas = findViewById(R.id.spnRuas);
        IntegerAdapter adapter = (IntegerAdapter) spnRuas.getAdapter();
        selecionarPosicao(adapter, spnRuas, rua);
        selectRua(); // Carregar o próximo spinner
    }

    private void selecionarNumero(Integer numero) {
        AppCompatSpinner spnNumeros = findViewById(R.id.spnNumeros);
        IntegerAdapter adapter = (IntegerAdapter) spnNumeros.getAdapter();
        selecionarPosicao(adapter, spnNumeros, numero);
        selectNumero(); // Carregar o próximo spinner
    }

    private void selecionarApartamento(Integer apto) {
        AppCompatSpinner spnAptos = findViewById(R.id.spnAptos);
        IntegerAdapter adapter = (IntegerAdapter) spnAptos.getAdapter();
        selecionarPosicao(adapter, spnAptos, apto);
    }

    /**
     * Linear search by value. If the value is missing, the spinner keeps its current selection and
     * only a log line records it.
     */
    private void selecionarPosicao(IntegerAdapter adapter, AppCompatSpinner spinner, Integer valor) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(valor)) {
                spinner.setSelection(i);
                return;
            }
        }
        Log.e("SpinnerError", "Item '" + valor + "' não encontrado nos endereços livres.");
    }

    /**
     * Next screen after a stage is secured: the order and branch plus the four address parts as
     * int extras under "MODULO", "RUA", "NUMERO" and "APTO".
     */
    private Intent intent(int modulo, int rua, int numero, int apto) {
        Intent intent = new Intent(this, SeparacaoPedidoActivity.class);
        intent.putExtra("FILIAL", filial);
        intent.putExtra("PEDIDO", separacao);
        intent.putExtra("MODULO", modulo);
        intent.putExtra("RUA", rua);
        intent.putExtra("NUMERO", numero);
        intent.putExtra("APTO", apto);
        return intent;
    }

    /**
     * Replaces all four collections instead of clearing them, so the next load starts from empty
     * indexes.
     */
    private void limparMapas() {
        modulos = new HashMap<>();
        ruas = new HashMap<>();
        numeros = new HashMap<>();
        enderecosCarregados = new ArrayList<>();
    }

    /**
     * Adding a value twice to a key leaves one copy, because each key holds a Set.
     */
    private void addItemAoMap(Map<Integer, Set<Integer>> map, int key, int value) {
        if (map.containsKey(key)) {
            map.get(key).add(value);
        } else {
            Set<Integer> set = new HashSet<>();
            set.add(value);
            map.put(key, set);
        }
    }

    /**
     * Appends to the current indexes without clearing them, so callers that need a fresh list call
     * limparMapas first.
     */
    private void carregarEnderecosStageLivres() {
        // Busca a lista de endereços stage livres.
        final List<Endereco> enderecos = enderecoService.buscarStageLivres();
        if(enderecos == null || enderecos.isEmpty()){
            // When the order already holds a stage, that address alone is enough to continue, so
            // no warning is shown and the indexes keep only it.
            if(!pedidoEnderecoPreviamentePreenchido){
                ActivityUtils.simpleDialog(
                        R.string.aviso,
                            "Nenhum endereço stage livre encontrado! \nVerifique os endereços disponíveis pela rotina 1133.",
                            (dialogInterface, i) -> this.voltarTela(),
                            this
                    );
            }
            return;
        }

        // Duplicate addresses, such as the order's own stage also arriving here, add a second list
        // entry, but the sets built from it stay unique.
        Stream.of(enderecos)
                .forEach(e -> {
                    enderecosCarregados.add(e);
                    addItemAoMap(modulos, e.getModulo(), e.getRua());
                    addItemAoMap(ruas, e.getRua(), e.getNumero());
                    addItemAoMap(numeros, e.getNumero(), e.getApto());
                });

        loadModulos();

        // Setting a new módulo adapter may change the selections, so the held address is selected
        // again through the whole chain.
        if (enderecoaPreviamentePreenchido != null) {
            carregarEndereco(
                    enderecoaPreviamentePreenchido.getModulo(),
                    enderecoaPreviamentePreenchido.getRua(),
                    enderecoaPreviamentePreenchido.getNumero(),
                    enderecoaPreviamentePreenchido.getApto()
            );
        }
    }

    /**
     * On an empty index the old adapter stays in place. Otherwise módulos are listed in ascending
     * order.
     */
    private void loadModulos() {
        if (modulos == null || modulos.isEmpty()) {
            return;
        }
        ArrayList<Integer> modulosOrdenados = new ArrayList<>(modulos.keySet());
        Collections.sort(modulosOrdenados);
        IntegerAdapter adapter = new IntegerAdapter(this, modulosOrdenados);
        spnModulos.setAdapter(adapter);
    }

    private void loadRuas(int modulo) {
        // An unknown módulo leaves the rua spinner as it was.
        if (modulos.get(modulo) == null) {
            return;
        }
        Set<Integer> ruas = modulos.get(modulo);
        ArrayList<Integer> ruasOrdenadas = new ArrayList<>(ruas);
        Collections.sort(ruasOrdenadas);
        IntegerAdapter adapter = new IntegerAdapter(this, ruasOrdenadas);
        // Keeps the rua already selected when the new list has it.
        int posicao = ruasOrdenadas.indexOf(spnRuas.getSelectedItem());
        spnRuas.setAdapter(adapter);
        if (posicao >= 0) spnRuas.setSelection(posicao);
        spnRuas.setEnabled(true);
    }

    private void loadNumeros(int rua) {
        if (this.ruas.get(rua) == null) {
            return;
        }
        // Only números under the selected módulo and this rua are listed; the local numeros
        // shadows the field of that name.
        int modulo = (Integer) spnModulos.getSelectedItem();
        Set<Integer> numeros = new HashSet<>();
        // Example: with (1,2,3,4), (1,2,5,6) and (7,2,8,9) loaded, módulo 1 and rua 2 list números
        // 3 and 5.
        for (Endereco e : enderecosCarregados) {
            if (e.getModulo() == modulo && e.getRua() == rua) numeros.add(e.getNumero());
        }
        ArrayList<Integer> numerosOrdenados = new ArrayList<>(numeros);
        Collections.sort(numerosOrdenados);
        IntegerAdapter adapter = new IntegerAdapter(this, numerosOrdenados);
        // Keeps the número already selected when the new list has it.
        int posicao = numerosOrdenados.indexOf(spnNumeros.getSelectedItem());
        spnNumeros.setAdapter(adapter);
        if (posicao >= 0) spnNumeros.setSelection(posicao);
        spnNumeros.setEnabled(true);
    }

    /**
     * Requires módulo and rua selections, since both are unboxed to filter the aptos for the given
     * número.
     */
    private void loadAptos(int numero) {
        if (this.numeros.get(numero) == null) {
            return;
        }
        int modulo = (Integer) spnModulos.getSelectedItem();
        int rua = (Integer) spnRuas.getSelectedItem();
        Set<Integer> apartamentos = new HashSet<>();
        for (Endereco e : enderecosCarregados) {
            if (e.getModulo() == modulo && e.getRua() == rua && e.getNumero() == numero) apartamentos.add(e.getApto());
        }
        ArrayList<Integer> apartamentosOrdenados = new ArrayList<>(apartamentos);
        Collections.sort(apartamentosOrdenados);
        IntegerAdapter integerAdapter = new SeparacaoPedidoEnderecoStageActivity.IntegerAdapter(this, apartamentosOrdenados);
        // Keeps the apto already selected when the new list has it.
        int posicao = apartamentosOrdenados.indexOf(spnAptos.getSelectedItem());
        spnAptos.setAdapter(integerAdapter);
        if (posicao >= 0) spnAptos.setSelection(posicao);
        spnAptos.setEnabled(true);
    }

    /**
     * Module changes cascade: a new rua adapter leads to a rua selection event, which reloads
     * números, which in turn reloads aptos.
     */
    void onItemSelectedSpnModulos(AdapterView<?> parent, View v, int position, long id){ this.selectModulo(); }

    void selectModulo() {
        Integer modulo = (Integer) this.spnModulos.getSelectedItem();
        this.loadRuas(modulo);
    }

    void onItemSelectedSpnRuas(AdapterView<?> parent, View v, int position, long id){ this.selectRua(); }

    void selectRua() {
        Integer rua = (Integer) this.spnRuas.getSelectedItem();
        this.loadNumeros(rua);
    }

    void onItemSelectedSpnNumeros(AdapterView<?> parent, View v, int position, long id){ this.selectNumero(); }

    void selectNumero() {
        Integer numero = (Integer) this.spnNumeros.getSelectedItem();
        this.loadAptos(numero);
    }

    /**
     * Any exception from the lookup shows a warning and counts as not having the permission.
     */
    protected boolean buscarPermissaoInformarEnderecoStageInicioSeparacaoPedido() {
        try {
            return this.permissaoService.hasPermissao(PermissaoSeparacao.INFORMAR_ENDERECO_STAGE_INICIO_SEPARACAO_PEDIDO);
        } catch (Exception e) {
            ActivityUtils.simpleDialog(R.string.alerta, String.valueOf(getResources().getText(R.string.permissao3853_nao_encontrada)), this);
            return false;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.separacao_pedido_endereco_stage_activity;
    }

    /**
     * Spinner adapter over a list of Integers, shown as decimal text in the platform's
     * simple_spinner_dropdown_item row.
     */
    private class IntegerAdapter extends BaseAdapter {

        private final Context context;
        private final List<Integer> data;

        public IntegerAdapter(Context context, List<Integer> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public Integer getItem(int position) {
            return this.data.get(position);
        }

        /**
         * The value itself is the id, so equal values in a list would share an id.
         */
        @Override
        public long getItemId(int position) {
            return this.data.get(position);
        }

        /**
         * Reuses a recycled row when one is given; otherwise it inflates a new one. BaseAdapter
         * also uses this view for the dropdown.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }

            Integer data = getItem(position);
            this.populateView(view, data);

            return view;
        }

        private void populateView(View view, int data) {
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(String.valueOf(data));
        }
    }

}
