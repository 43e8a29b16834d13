/*
 * Edits the logistic data of one product passed in through the launching intent and sends it to a
 * service to save it. Field values go back and forth between the views and the product object:
 * when any text input field's focus changes, its text is copied into the product, and then every
 * view is rewritten from the product. New packages come back from EmbalagemActivity as a result,
 * and the package list adapter shares the same product. Saving checks that no field is empty and
 * that each number fits its digit limits, and the activity closes only after the service reports
 * success. A flag set by edits decides whether saving does anything and whether leaving first asks
 * the user to confirm.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Embalagem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Produto;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.dadoslogisticos.DadosLogisticosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.dadoslogisticos.DadosLogisticosServiceImpl;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos.adapter.ListaEmbalagensAdapter;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ActivityDadosLogisticosBinding;

import static java.util.Objects.requireNonNull;

public class DadosLogisticosActivity extends AppCompatActivity {

    ActivityDadosLogisticosBinding binding;

    public TextView cardCodigoProduto;

    public TextView cardCodigoBarras;

    public TextView cardDescricaoProduto;

    public TextInputEditText codigoBarrasUnidade;

    public TextInputEditText codigoBarrasCaixa;

    public TextView unidade;

    public TextView unidadeMaster;

    public TextView quantidadeUnitVendaEmbMaster;

    public TextView nomeEmbalagem;

    public TextInputEditText alturaUnidadeVenda;

    public TextInputEditText larguraUnidadeVenda;

    public TextInputEditText comprimentoUnidadeVenda;

    public TextInputEditText volumeUnidadeVenda;

    public TextInputEditText pesoBrutoUnidadeVenda;

    public TextInputEditText pesoLiquidoUnidadeVenda;

    public TextInputEditText alturaUnidadeMaster;

    public TextInputEditText larguraUnidadeMaster;

    public TextInputEditText comprimentoUnidadeMaster;

    public TextInputEditText volumeUnidadeMaster;

    public TextInputEditText pesoBrutoUnidadeMaster;

    public TextInputEditText pesoLiquidoUnidadeMaster;

    public TextInputEditText lastro;

    public TextInputEditText camada;

    public TextInputEditText totalPaletes;

    public TextView totalEmbalagens;

    public NestedScrollView scrollTela;

    /**
     * Used only to build the screen title in onCreate.
     */
    private Filial filial;

    /**
     * The product edited on this screen, read from the intent's PRODUTO extra. The same instance
     * goes to the list adapter, so adding or removing a package changes what the list shows.
     */
    private Produto produto;

    private RecyclerView listaEmbalagens;

    private ListaEmbalagensAdapter listaEmbalagensAdapter;

    private final DadosLogisticosService dadosLogisticosService = new DadosLogisticosServiceImpl();

    /**
     * Set on any field focus change or package addition or removal. It decides whether save does anything and
     * whether leaving asks for confirmation.
     */
    private boolean dadosAlterados = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: the views must be bound before carregaDados fills produto and
        // atualizarDadosTela writes into them. The focus listeners come last because they need
        // every field already assigned. The intent must carry both FILIAL and PRODUTO extras,
        // since the title and atualizarDadosTela use them directly.
        super.onCreate(savedInstanceState);
        vincularTela();

        carregaDados();
        atualizarDadosTela();
        criaSupportActionBar();
        configuraListaEmbalagens();
        configuraClickBotoes();
        setTitle(filial.getCodigo() + " - " + filial.descricao());
        adicionarWatcherCamposAlterados();

    }


    //MANTER ESSE FLUXO  (Criar Vinculo, registrar vinculo, liberar vinculo ao destruir)
    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this,binding);
    }

    private void criarVinculoBinding() {
        // setContentView has to run before the fields are read from the binding and before any
        // findViewById call made later in onCreate.
        binding = ActivityDadosLogisticosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        cardCodigoProduto = binding.activityDadosLogisticosCardProdutoCodigo;
        cardCodigoBarras = binding.activityDadosLogisticosCardProdutoCodigoBarras;
        cardDescricaoProduto = binding.activityDadosLogisticosCardProdutoDescricao;
        codigoBarrasUnidade = binding.activityDadosLogisticosCodigoBarraUnidade;
        codigoBarrasCaixa = binding.activityDadosLogisticosCodigoBarraCaixa;
        unidade = binding.activityDadosLogisticosUnidade;
        unidadeMaster = binding.activityDadosLogisticosUnidadeMaster;
        quantidadeUnitVendaEmbMaster = binding.activityDadosLogisticosQtUnitVendaEmbMaster;
        nomeEmbalagem = binding.activityDadosLogisticosNomeEmbalagem;
        alturaUnidadeVenda = binding.activityDadosLogisticosUnidVendaAltura;
        larguraUnidadeVenda = binding.activityDadosLogisticosUnidVendaLargura;
        comprimentoUnidadeVenda = binding.activityDadosLogisticosUnidVendaComprimento;
        volumeUnidadeVenda = binding.activityDadosLogisticosUnidVendaVolume;
        pesoBrutoUnidadeVenda = binding.activityDadosLogisticosUnidVendaPesoBruto;
        pesoLiquidoUnidadeVenda = binding.activityDadosLogisticosUnidVendaPesoLiquido;
        alturaUnidadeMaster = binding.activityDadosLogisticosUnidMasterAltura;
        larguraUnidadeMaster = binding.activityDadosLogisticosUnidMasterLargura;
        comprimentoUnidadeMaster = binding.activityDadosLogisticosUnidMasterComprimento;
        volumeUnidadeMaster = binding.activityDadosLogisticosUnidMasterVolume;
        pesoBrutoUnidadeMaster = binding.activityDadosLogisticosUnidMasterPesoBruto;
        pesoLiquidoUnidadeMaster = binding.activityDadosLogisticosUnidMasterPesoLiquido;
        lastro = binding.activityDadosLogisticosLastro;
        camada = binding.activityDadosLogisticosCamada;
        totalPaletes = binding.activityDadosLogisticosTotalPaletes;
        totalEmbalagens = binding.activityDadosLogisticosTotalEmbalagens;
        scrollTela = binding.activityDadosLogisticosScroll;
    }

    private void limparVinculoBinding() {
        // Drops every view reference so that none of them outlives the destroyed activity. The
        // binding is cleared last.
        cardCodigoProduto = null;
        cardCodigoBarras = null;
        cardDescricaoProduto = null;
        codigoBarrasUnidade = null;
        codigoBarrasCaixa = null;
        unidade = null;
        unidadeMaster = null;
        quantidadeUnitVendaEmbMaster = null;
        nomeEmbalagem = null;
        alturaUnidadeVenda = null;
        larguraUnidadeVenda = null;
        comprimentoUnidadeVenda = null;
        volumeUnidadeVenda = null;
        pesoBrutoUnidadeVenda = null;
        pesoLiquidoUnidadeVenda = null;
        alturaUnidadeMaster = null;
        larguraUnidadeMaster = null;
        comprimentoUnidadeMaster = null;
        volumeUnidadeMaster = null;
        pesoBrutoUnidadeMaster = null;
        pesoLiquidoUnidadeMaster = null;
        lastro = null;
        camada = null;
        totalPaletes = null;
        totalEmbalagens = null;
        scrollTela = null;
        ActivityUtils.clearBinding(binding);
    }

    private void adicionarWatcherCamposAlterados() {
        //percorre por reflexao os campos TextInputEditText da classe e marca alteracao ao mudar o foco
        for (Field campoActivity : DadosLogisticosActivity.class.getDeclaredFields()) {
            if (TextInputEditText.class.equals(campoActivity.getType())) {
                try {
                    TextInputEditText campoTela = (TextInputEditText) campoActivity.get(this);
                    // The listener runs both when a field gains focus and when it loses it. Just
                    // tapping into a field therefore marks the data as changed. It then copies all
                    // inputs into produto and rewrites every view from produto, so text that could
                    // not be parsed is replaced by whatever produto returns for the stored null.
                    requireNonNull(campoTela).setOnFocusChangeListener((v, hasFocus) -> {
                        dadosAlterados = true;
                        atualizarDadosProduto();
                        atualizarDadosTela();
                    });
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void removerEmbalagem(int posicaoLista) {
        // Only the product and the labels are updated here. Notifying the list adapter about the
        // removed row is left to the caller.
        produto.removerEmbalagem(posicaoLista);
        dadosAlterados = true;
        atualizarDadosTela();
    }

    private void atualizarDadosTela() {
        // Writes every view from produto, including the volume, total-pallet and package-count
        // views, which atualizarDadosProduto never reads back. Whatever produto returns for those
        // is what the user sees.
        cardCodigoBarras.setText(produto.getCodAuxiliar());
        cardCodigoProduto.setText(produto.getCodigoProduto().toString());
        cardDescricaoProduto.setText(produto.getDescricao());
        codigoBarrasCaixa.setText(produto.getCodAuxiliar2());
        codigoBarrasUnidade.setText(produto.getCodAuxiliar());
        unidadeMaster.setText(produto.getUnidadeMaster());
        unidade.setText(produto.getUnidadeVenda());
        quantidadeUnitVendaEmbMaster.setText(produto.getQtUnitCx());
        nomeEmbalagem.setText(produto.getEmbalagem());
        alturaUnidadeVenda.setText(produto.getAlturaM3());
        larguraUnidadeVenda.setText(produto.getLarguraM3());
        comprimentoUnidadeVenda.setText(produto.getComprimentoM3());
        volumeUnidadeVenda.setText(produto.getVolume());
        pesoBrutoUnidadeVenda.setText(produto.getPesoBruto());
        pesoLiquidoUnidadeVenda.setText(produto.getPesoLiquido());
        alturaUnidadeMaster.setText(produto.getAlturaArm());
        larguraUnidadeMaster.setText(produto.getLarguraArm());
        comprimentoUnidadeMaster.setText(produto.getComprimentoArm());
        volumeUnidadeMaster.setText(produto.getVolumeArm());
        pesoBrutoUnidadeMaster.setText(produto.getPesoBrutoMaster());
        pesoLiquidoUnidadeMaster.setText(produto.getPesoLiquidoMaster());
        lastro.setText(produto.getLastroPalete());
        camada.setText(produto.getAlturaPalete());
        totalPaletes.setText(produto.getQuantidadeTotalPalete());
        totalEmbalagens.setText(produto.getTextoTotalEmbalagens());
    }

    private String editableToString(Editable s) {
        return s.toString();
    }

    /**
     * An empty field becomes null rather than zero. Text BigDecimal cannot parse, such as one
     * using a comma as the decimal separator, also becomes null.
     */
    private BigDecimal editableToBigDecimal(Editable s) {
        if (s.toString().equals("")) {
            return null;
        }
        try {
            return new BigDecimal(s.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    void atualizarDadosProduto() {
        //Codigo produto e filial nao atualizaveis
        produto.setCodAuxiliar(editableToString(requireNonNull(codigoBarrasUnidade.getText())));
        produto.setCodAuxiliar2(editableToString(requireNonNull(codigoBarrasCaixa.getText())));
        produto.setAlturaM3(editableToBigDecimal(requireNonNull(alturaUnidadeVenda.getText())));
        produto.setLarguraM3(editableToBigDecimal(requireNonNull(larguraUnidadeVenda.getText())));
        produto.setComprimentoM3(editableToBigDecimal(requireNonNull(comprimentoUnidadeVenda.getText())));
        produto.setAlturaArm(editableToBigDecimal(requireNonNull(alturaUnidadeMaster.getText())));
        produto.setComprimentoArm(editableToBigDecimal(requireNonNull(comprimentoUnidadeMaster.getText())));
        produto.setLarguraArm(editableToBigDecimal(requireNonNull(larguraUnidadeMaster.getText())));
        produto.setLastroPalete(editableToBigDecimal(requireNonNull(lastro.getText())));
        produto.setAlturaPalete(editableToBigDecimal(requireNonNull(camada.getText())));
        produto.setPesoBruto(editableToBigDecimal(requireNonNull(pesoBrutoUnidadeVenda.getText())));
        produto.setPesoBrutoMaster(editableToBigDecimal(requireNonNull(pesoBrutoUnidadeMaster.getText())));
        produto.setPesoLiquido(editableToBigDecimal(requireNonNull(pesoLiquidoUnidadeVenda.getText())));
        produto.setPesoLiquidoMaster(editableToBigDecimal(requireNonNull(pesoLiquidoUnidadeMaster.getText())));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when opening EmbalagemActivity. A package returned with
        // RESULT_CANCELED is still added, as long as an intent with data came back.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                // Returning here also skips the scroll at the end. Another result code, by
                // contrast, skips the add and still scrolls to the bottom.
                if (data == null) return;
                Embalagem embalagem = (Embalagem) requireNonNull(data).getSerializableExtra("EMBALAGEM");
                produto.adicionarEmbalagem(embalagem);
                dadosAlterados = true;
                // The inserted position is looked up after the add, so the adapter is told where
                // the new package actually ended up in produto's list.
                listaEmbalagensAdapter.notifyItemInserted(produto.getEmbalagens().indexOf(embalagem));
                atualizarDadosTela();
            }
            scrollTela.fullScroll(View.FOCUS_DOWN);
        }
    }

    private void carregaDados() {
        Intent intent = getIntent();
        // A missing extra leaves the field null. onCreate then fails as soon as the field is used.
        if (intent.hasExtra("FILIAL")) {
            filial = (Filial) intent.getSerializableExtra("FILIAL");
        }
        if (intent.hasExtra("PRODUTO")) {
            produto = (Produto) intent.getSerializableExtra("PRODUTO");
        }
    }

    private void configuraClickBotoes() {
        clickBotaoDadosLogisticos();
        clickBotaoEmbalagens();
        clickBotaoVendaMaster(R.id.activity_dados_logisticos_botao_unid_venda, R.id.activity_dados_logisticos_titulo_unidade_venda);
        clickBotaoVendaMaster(R.id.activity_dados_logisticos_botao_unid_master, R.id.activity_dados_logisticos_titulo_unidade_master);
        clickBotaoNovaEmbalagem();
    }

    private void clickBotaoNovaEmbalagem() {
        FloatingActionButton botaoAdicionarEmbalagem = findViewById(R.id.activity_dados_logisticos_botao_adicionar_embalagem);
        botaoAdicionarEmbalagem.setOnClickListener(v -> {
            Intent intent = new Intent(this, EmbalagemActivity.class);
            // The current produto goes along with the intent. The new package comes back in the
            // EMBALAGEM extra, handled by onActivityResult.
            intent.putExtra("PRODUTO", produto);
            startActivityForResult(intent, 1);
        });
    }

    private void clickBotaoVendaMaster(int idBotaoVendaMaster, int idTituloVendaMaster) {
        LinearLayout botaoVendaMaster = findViewById(idBotaoVendaMaster);
        botaoVendaMaster.setOnClickListener(v -> {
            // requestFocus only works if the title view is focusable in the layout. When it does,
            // the field that had focus loses it, which fires that field's focus listener. Clearing
            // focus right away leaves no view focused.
            TextView combo = findViewById(idTituloVendaMaster);
            combo.requestFocus();
            combo.clearFocus();
        });
    }

    private void clickBotaoDadosLogisticos() {
        LinearLayout botaoDadosLogisticos = findViewById(R.id.activity_dados_logisticos_botao_dados_logisticos);
        // This is the same scroll view as scrollTela. It is fetched separately and captured by the
        // listener.
        NestedScrollView scroll = findViewById(R.id.activity_dados_logisticos_scroll);
        botaoDadosLogisticos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroll.fullScroll(View.FOCUS_UP);
            }
        });
    }

    private void clickBotaoEmbalagens() {
        LinearLayout botaoEmbalagens = findViewById(R.id.activity_dados_logisticos_botao_embalagens);
        botaoEmbalagens.setOnClickListener(v -> scrollTela.fullScroll(View.FOCUS_DOWN));
    }

    private void configuraListaEmbalagens() {
        listaEmbalagens = findViewById(R.id.activity_dados_logisticos_lista_embalagens);
        listaEmbalagensAdapter = new ListaEmbalagensAdapter(produto, this);
        listaEmbalagens.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listaEmbalagens.setAdapter(listaEmbalagensAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_dados_logisticos_menu, menu);
        // The menu supplies the save item handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.activity_dados_logisticos_menu_salvar) {
            // The empty-field check runs before the change check. So even with nothing changed, an
            // empty field is still flagged and focused.
            if (camposValidos()) {
                if (!dadosAlterados) {
                    return true;
                } else {
                    // Precision is checked only when something changed. Returning true keeps the
                    // user on the screen with the failing field focused.
                    if (!validarPrecisaoCampos()) {
                        return true; //n\u00e3o deixa o campo perder o foco em caso de erro
                    }
                }
                // Reading the inputs again here captures text typed into a field that still has
                // focus, whose focus listener has not yet fired.
                atualizarDadosProduto();
                dadosLogisticosService.salvar(produto, new Callback<Void>(this) {
                    @Override
                    public void onResponseSucces(Call<Void> call, Response<Void> response) throws Exception {
                        // The screen closes only when the service reports success. On error a
                        // dialog is shown and the edits stay on screen so the user can try again.
                        DadosLogisticosActivity.this.finish();
                    }

                    @Override
                    public void onResponseError(Call<Void> call, Response<Void> response) {
                        super.onResponseError(call, response);
                        ActivityUtils.simpleDialog(R.string.aviso, "N\u00e3o foi poss\u00edvel aplicar as altera\u00e7\u00f5es realizadas", null, DadosLogisticosActivity.this, false);
                    }
                });
            }
            return true;
        }

        // Any other menu item, not only the home/up button, is treated as leaving the screen. If
        // data changed, the dialog decides whether to finish.
        if(dadosAlterados){
            new AlertDialog.Builder(this)
                    .setTitle(R.string.aviso)
                    .setMessage("Altera\u00e7\u00f5es n\u00e3o salvas ser\u00e3o perdidas, confirma?")
                    .setPositiveButton("sim", (dialog, which) -> finish())
                    .setNegativeButton("n\u00e3o", null)
                    .show();
        } else {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean camposValidos() {
        // Checking stops at the first empty field found, and that field gets the error and focus.
        // getDeclaredFields returns fields in no set order, so which empty field is flagged first
        // is not fixed. Text made only of spaces has a nonzero length and passes.
        for (Field campoActivity : DadosLogisticosActivity.class.getDeclaredFields()) {
            if (TextInputEditText.class.equals(campoActivity.getType())) {
                try {
                    TextInputEditText campoTela = (TextInputEditText) campoActivity.get(this);
                    if (campoTela.length() == 0) {
                        campoTela.setError("Este campo \u00e9 obrigat\u00f3rio");
                        campoTela.requestFocus();
                        return false;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private boolean precisaoValida(String campo, Integer numeroInteiros, Integer numeroDecimais){
        // Example: "1234.567890" checked against 4 integer and 6 decimal digits has 4 and 6
        // digits, so it is valid. "12345" without a dot is checked against the integer limit
        // alone: 5 > 4, so it is invalid. A minus sign counts as an integer digit.
        if (campo.contains(".")){
            // The limit of -1 keeps a trailing empty piece, so "12." still splits into ["12", ""],
            // and numeros[1] exists.
            String[] numeros = campo.split("\\.", -1);
            String parteInteira = numeros[0];
            String parteDecimal = numeros[1];
            boolean precisaoNumerosInteiros = parteInteira.length() <= numeroInteiros;
            boolean precisaoNumerosDecimais = parteDecimal.length() <= numeroDecimais;
            return precisaoNumerosInteiros && precisaoNumerosDecimais;
        }
        return campo.length() <= numeroInteiros;

    }

    private boolean validarCampo(TextInputEditText campo, Integer numeroInteiros, Integer numeroDecimais){
        if(!precisaoValida(campo.getText().toString(),numeroInteiros,numeroDecimais)){
            // On failure the field takes focus and a dialog shows the allowed digit counts.
            // Pressing OK focuses the field again, since showing the dialog may have moved focus
            // away.
            campo.requestFocus();
            new AlertDialog.Builder(this)
                    .setTitle("Verifique o preenhimento:")
                    .setMessage(getString(R.string.mensagem_precisao_campo)+": "+numeroInteiros+" Inteiros"+" e "+numeroDecimais+" Casas decimais")
                    .setPositiveButton(android.R.string.ok, (dialog,which)->campo.requestFocus())
                    .show();
            return false;
        }
        return true;
    }

    private boolean validarPrecisaoCampos(){
        // The non-short-circuit & makes every field get checked. Each field that fails opens its
        // own dialog, and the last failing field ends up with focus.
        boolean validoCodigo = validarCampo(codigoBarrasUnidade,20,0) &  //codigo barras
               validarCampo(codigoBarrasCaixa,14,0);             //codigo barras caixa

        // Sales-unit and master-unit dimensions allow 4 integer and 6 decimal digits. Sales-unit
        // weights allow 6 and 6, and master weights allow 7 and 3. The volume fields are not
        // checked.
        boolean validoMedidas = validarCampo(alturaUnidadeVenda,4,6) & //altura
                validarCampo(larguraUnidadeVenda,4,6) & //largura
                validarCampo(comprimentoUnidadeVenda,4,6) & //comprimento

                validarCampo(pesoBrutoUnidadeVenda,6,6) &       //peso bruto venda
                validarCampo(pesoLiquidoUnidadeVenda,6,6) &     //peso liquido venda
                validarCampo(alturaUnidadeMaster,4,6) & //altura
                validarCampo(larguraUnidadeMaster,4,6) & //largura
                validarCampo(comprimentoUnidadeMaster,4,6) & //comprimento
                validarCampo(pesoBrutoUnidadeMaster,7,3) &      //peso bruto master
                validarCampo(pesoLiquidoUnidadeMaster,7,3);     //peso liquido master



        // Both pallet values allow 6 integer and 4 decimal digits.
        boolean validoDados = validarCampo(lastro,6,4) & //lastro
                validarCampo(camada,6,4);             //Altura

        if (!(validoCodigo & validoMedidas & validoDados)) {
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // With changes pending, leaving waits for the user to confirm and finish() runs only on
        // the positive answer. Otherwise the default back handling runs, and finish() is then
        // called explicitly.
        if (dadosAlterados) {
            ActivityUtils.confirmDialog(R.string.aviso, "Altera\u00e7\u00f5es n\u00e3o salvas ser\u00e3o perdidas, confirma?", (dialog, which) -> finish(), this);
            return;
        }
        super.onBackPressed();
        finish();
    }

    private void criaSupportActionBar() {
        // requireNonNull fails at startup if the theme gives no support action bar. The second
        // call reuses the same bar.
        requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    //Evento ao destruir a View
    @Override
    protected void onDestroy() {
        // The view references are released before the framework tears down the activity.
        limparVinculoBinding();
        super.onDestroy();
    }
}
