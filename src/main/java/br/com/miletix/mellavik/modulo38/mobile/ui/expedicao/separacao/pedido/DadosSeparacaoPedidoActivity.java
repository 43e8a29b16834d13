/*
 * Order detail screen for picking a single order. It shows the order's note and decides which
 * picking screen comes next. onCreate first creates the parameter and permission services, then
 * reads the branch's stage-address parameter and the user's permission to enter a stage address at
 * the start of picking. iniciar opens the stage-address picking screen only when both are true,
 * and the plain picking screen otherwise. A failed lookup shows an alert and counts as false.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoPedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.DadosPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public final class DadosSeparacaoPedidoActivity extends DadosPedidoActivity {

    private boolean utilizaEnderecoStage;
    private boolean informarEnderecoStageInicioSeparacaoPedido;

    View viewLinha;
    TextView lblObservacaoPedido;
    TextView txtObservacaoPedido;

    ParametrosService parametrosService; // valida se utiliza Stage
    PermissaoSeparacaoService permissaoService; // valida se informa Stage

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent class is expected to have set the layout, since the findViewById calls below
        // depend on it.
        super.onCreate(savedInstanceState);

        viewLinha = findViewById(R.id.viewLinha);
        lblObservacaoPedido = findViewById(R.id.lblObservacaoPedido);
        txtObservacaoPedido = findViewById(R.id.txtObservacaoPedido);

        // Exibir observação do pedido
        viewLinha.setVisibility(View.VISIBLE);
        lblObservacaoPedido.setVisibility(View.VISIBLE);
        txtObservacaoPedido.setVisibility(View.VISIBLE);

        // Created before the two lookups below, which use these fields.
        parametrosService = new ParametrosService();
        permissaoService = new PermissaoSeparacaoService();

        // Verifica se utiliza Stage
        utilizaEnderecoStage = buscarutilizaEnderecoStage();
        // Permissão apenas para informar STAGE no inicio da separação de PEDIDOS
        informarEnderecoStageInicioSeparacaoPedido = buscarPermissaoInformarEnderecoStageInicioSeparacaoPedido();
        loadDados();
    }

    @Override
    protected void iniciar() {
        // The same PEDIDO extra is cast to Pedido in loadDados, so the object passed in must
        // satisfy both casts.
        var pedido = (SeparacaoPedido) getIntent().getSerializableExtra("PEDIDO");

        var intent = intent();
        intent.putExtra("FILIAL", getFilial());
        intent.putExtra("PEDIDO", pedido);
        ActivityUtils.changeActivity(this, intent);
    }

    private Intent intent() {
        // For example, parameter true and permission false gives SeparacaoPedidoActivity; only
        // true and true gives the stage screen.
        if (this.utilizaEnderecoStage && this.informarEnderecoStageInicioSeparacaoPedido) {
            return new Intent(this, SeparacaoPedidoEnderecoStageActivity.class);
        } else {
            return new Intent(this, SeparacaoPedidoActivity.class);
        }
    }

    /**
     * The user must confirm before going back. Cancelling keeps them on this screen, because
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {

        ActivityUtils.confirmDialog(R.string.aviso,
                "Deseja voltar à seleção de Pedidos?",
                (dialog, which) -> ActivityUtils.changeActivity(this,
                        IniciarSeparacaoPedidoActivity.class),
                this);
    }

    private void loadDados() {
        var pedido = (Pedido) getIntent().getSerializableExtra("PEDIDO");
        txtObservacaoPedido.setText(pedido.getObservacao());
    }

    // Valida se utiliza Stage ao iniciar a separação dos pedidos
    protected boolean buscarutilizaEnderecoStage() {
        try {
            // A null value or a non-Boolean value throws inside the try: a null fails on unboxing
            // and a non-Boolean fails on the cast. Either way the catch below shows the alert and
            // returns false.
            return (Boolean) parametrosService.parametro(ParametrosMobile.UTILIZA_ENDERECO_STAGE,
                    getFilial()).getValor();
        } catch (Exception e) {
            ActivityUtils.simpleDialog(R.string.alerta,
                    String.valueOf(
                            getResources().getText(R.string.parametrorf_nao_encontrado)),
                    this);
            return false;
        }
    }

    // Permissão para informar Stage no inicio da separação dos pedido
    protected boolean buscarPermissaoInformarEnderecoStageInicioSeparacaoPedido() {
        try {
            // Any exception from the permission lookup is treated as having no permission, after
            // the alert is shown.
            return permissaoService.hasPermissao(
                    PermissaoSeparacao.INFORMAR_ENDERECO_STAGE_INICIO_SEPARACAO_PEDIDO);
        } catch (Exception e) {
            ActivityUtils.simpleDialog(R.string.alerta,
                    String.valueOf(
                            getResources().getText(R.string.permissao3853_nao_encontrada)),
                    this);
            return false;
        }
    }

}
