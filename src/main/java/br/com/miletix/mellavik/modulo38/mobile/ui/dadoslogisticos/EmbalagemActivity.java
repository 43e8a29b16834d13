/*
 * Screen that adds a new package (embalagem) to a product or edits an existing one, and returns
 * the result to the activity that launched it. onCreate binds the views, reads the PRODUTO extra
 * and the optional EMBALAGEM extra, then wires the buttons. The incluindo flag, set while reading
 * the extras, decides whether confirm builds a new Embalagem or changes the one it received.
 * Confirm returns RESULT_OK with the package in the EMBALAGEM extra. Cancel returns
 * RESULT_CANCELED and carries the unchanged package only in edit mode.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Embalagem;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos.Produto;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.util.Objects;

import mellavik.miletix.com.br.modulo38.databinding.ActivityEmbalagemBinding;

public class EmbalagemActivity extends AppCompatActivity {

    private Produto produto;
    private Embalagem embalagem;
    /**
     * True only when the intent carries no EMBALAGEM extra; in that case embalagem stays null for
     * the whole life of the screen.
     */
    private boolean incluindo = false;
    ActivityEmbalagemBinding binding;

    public AppCompatTextView nomeProduto;
    public TextView codigoBarrasProduto;
    public TextView codigoProduto;
    public TextView filial;
    public Button botaoCancelar;
    public Button botaoConfirmar;
    public TextInputEditText codigoBarras;
    public TextInputEditText nome;
    public TextInputEditText quantidade;
    public TextInputEditText unidade;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        vincularTela();
        carregaDados();
        configuraBotoes();
    }

    private void vincularTela() {
        // The binding must be inflated and set as content before its views are copied into the
        // public fields.
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = ActivityEmbalagemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        nomeProduto = binding.activityEmbalagemProduto;
        codigoBarrasProduto = binding.activityEmbalagemCodigoBarrasProduto;
        codigoProduto = binding.activityEmbalagemCodigoProduto;
        filial = binding.activityEmbalagemFilial;
        botaoCancelar = binding.activityEmbalagemBotaoCancelar;
        botaoConfirmar = binding.activityEmbalagemBotaoConfirmar;
        codigoBarras = binding.activityEmbalagemCodigoBarras;
        nome = binding.activityEmbalagemNome;
        quantidade = binding.activityEmbalagemQuantidade;
        unidade = binding.activityEmbalagemUnidade;
    }

    private void limparVinculoBinding() {
        nomeProduto = null;
        codigoBarrasProduto = null;
        codigoProduto = null;
        filial = null;
        botaoCancelar = null;
        botaoConfirmar = null;
        codigoBarras = null;
        nome = null;
        quantidade = null;
        unidade = null;
        ActivityUtils.clearBinding(binding);
    }


    @Override
    public void onBackPressed() {
        // Back is routed through the cancel listener, so in edit mode the received package is
        // still returned to the caller.
        botaoCancelar.performClick();
    }


    private void carregaDados() {
        Intent intent = getIntent();
        if (intent.hasExtra("PRODUTO"))
            produto = (Produto) intent.getSerializableExtra("PRODUTO");
        else {
            // finish() only schedules the close, so onCreate still goes on to configuraBotoes;
            // that method just sets listeners and never reads produto.
            finish();
            return;
        }
        if (intent.hasExtra("EMBALAGEM"))
            embalagem = (Embalagem) intent.getSerializableExtra("EMBALAGEM");
        else
            incluindo = true;

        nomeProduto.setText(produto.getDescricao());
        codigoBarrasProduto.setText(produto.getCodAuxiliar());
        codigoProduto.setText(produto.getCodigoProduto().toString());
        filial.setText(produto.getCodigoFilial());
        // In edit mode the form starts with the package's current values, so confirming without
        // changes writes those same values back.
        if (!incluindo) {
            codigoBarras.setText(embalagem.getCodigoBarras());
            nome.setText(embalagem.getEmbalagem());
            quantidade.setText(embalagem.getQuantidadeUnidadesProduto());
            unidade.setText(embalagem.getUnidade());
        }
    }

    private void configuraBotoes() {
        botaoConfirmar.setOnClickListener(view -> {
            Intent intent = new Intent();
            if (!camposValidos())
                return;
            if (incluindo) {
                // A new package takes its filial from the product, not from the form. The quantity
                // text is parsed here again after camposValidos has accepted it, so this
                // BigDecimal constructor does not throw.
                intent.putExtra("EMBALAGEM",
                        new Embalagem(produto.getCodigoFilial(), Objects.requireNonNull(nome.getText()).toString(),
                                Objects.requireNonNull(unidade.getText()).toString(), Objects.requireNonNull(codigoBarras.getText()).toString(),
                                new BigDecimal(Objects.requireNonNull(quantidade.getText()).toString())));
                setResult(RESULT_OK, intent);
            } else {
                // Edit mode changes the Embalagem read from the intent in place and sends that
                // same object back.
                embalagem.alterarCodigoBarras(Objects.requireNonNull(codigoBarras.getText()).toString());
                embalagem.alterarNome(Objects.requireNonNull(nome.getText()).toString());
                embalagem.alterarQuantidade(new BigDecimal(Objects.requireNonNull(quantidade.getText()).toString()));
                embalagem.alterarUnidade(Objects.requireNonNull(unidade.getText()).toString());
                intent.putExtra("EMBALAGEM", embalagem);
                setResult(RESULT_OK, intent);
            }
            finish();
        });
        botaoCancelar.setOnClickListener(view -> {
            // In include mode embalagem is null, so cancelling sets no result data and the caller
            // gets the default RESULT_CANCELED with no intent.
            if (embalagem != null) {
                Intent intent = new Intent();
                intent.putExtra("EMBALAGEM", embalagem);
                setResult(RESULT_CANCELED, intent);
            }
            finish();
        });
        configurarEnterQuantidade();
    }

    /**
     * Fields are checked in screen order, and only the first empty or invalid one gets an error. Text made
     * only of spaces counts as filled.
     */
    private boolean camposValidos() {
        if (codigoBarras.length() == 0) {
            codigoBarras.setError("Código de barras obrigatório");
            return false;
        }
        if (nome.length() == 0) {
            nome.setError("A embalagem é obrigatória");
            return false;
        }
        if (unidade.length() == 0) {
            unidade.setError("A unidade é obrigatória");
            return false;
        }
        if (quantidade.length() == 0) {
            quantidade.setError("A quantidade é obrigatória");
            return false;
        }
        try {
            // Only the number format is checked. For example, "1.5" and "-2" pass, while "1,5" or
            // "abc" throw NumberFormatException and show the error. Zero and negative values are
            // accepted.
            new BigDecimal(Objects.requireNonNull(quantidade.getText()).toString());
        } catch (NumberFormatException e) {
            quantidade.setError("Quantidade inválida");
            return false;
        }
        return true;
    }

    private void configurarEnterQuantidade(){
        // When AppUtils.isImeAction accepts the editor action on the quantity field, it is handled
        // as a confirm click, so the same validation runs. Any other action returns false and
        // keeps the default handling.
        binding.activityEmbalagemQuantidade.setOnEditorActionListener((view,i,event) -> {
            if (AppUtils.isImeAction(i,event)){
                botaoConfirmar.performClick();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the fields set in vincularCamposTela and hands the binding to
        // ActivityUtils.clearBinding before the superclass teardown runs.
        limparVinculoBinding();
        super.onDestroy();
    }
}
