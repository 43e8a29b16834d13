/*
 * Runs the picking screen for one order, on top of the shared picking flow in SeparacaoActivity.
 * onCreate takes the order from the intent, creates the services and then reads branch parameters
 * and permissions once; the staging-address flag decides whether the address card is shown and
 * whether finishing or cancelling also involves an address. Finishing first checks that a staging
 * address is set, then calls the service, then asks for the label permission to choose between a
 * print dialog and a FinalizadoEvent. EventBus events and logistics messages from other operators
 * feed the same order object and the same finish and notice paths.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import br.com.miletix.mellavik.modulo38.mobile.common.Function;
import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.PostCorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoAcao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoPedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.endereco.EnderecoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.FinalizadoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.FinalizarEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.LotesInduzidos;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.impressao.ImpressaoEtiquetaDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.impressao.ImpressaoEtiquetaEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.induzido.separacao.LoteInduzidoDialog;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.Constantes;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SeparacaoActivityBinding;

public final class SeparacaoPedidoActivity extends SeparacaoActivity implements LotesInduzidos {
    private static final String TAG = "SeparacaoPedidoActivity";
    /**
     * Replaces the "###" placeholder in service error messages shown by finalizarSeparacao.
     */
    private static final String PEDIDOS_MSG = "pedidos faturados";
    private SeparacaoPedido separacao;
    private SeparacaoPedidoService service;
    private PermissaoSeparacaoService permissaoService;
    private ParametrosService parametrosService;
    LinearLayout cardSeparacaoEnderecoStageView;
    AppCompatButton btnSelecionarEnderecoStage;
    SeparacaoActivityBinding binding;
    private EnderecoService enderecoService;
    private boolean utilizaEnderecoStage;
    private boolean informarEnderecoStageInicioSeparacaoPedido;
    private boolean tipoExpedicaoCestaBasicaPorMateriaPrima;
    /**
     * Stays null until carregarEnderecoStage fills it. While it is null and staging is in use,
     * validarEnderecoStagePreenchido blocks finishing.
     */
    private Endereco enderecoStageAtual = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order and services are set before super.onCreate so the overrides getSeparacao() and
        // getService() already hold values when the base class uses them during its own onCreate.
        // The "PEDIDO" extra must be present. The order number is read from it unguarded further
        // down this method.
        separacao = (SeparacaoPedido) getIntent().getSerializableExtra("PEDIDO");
        permissaoService = new PermissaoSeparacaoService();
        service = new SeparacaoPedidoService();
        parametrosService = new ParametrosService();
        super.onCreate(savedInstanceState);
        // Binds to the first child of the content view, which exists only after super.onCreate has
        // set the layout, so this line cannot move above that call.
        binding = SeparacaoActivityBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        vincularCamposTela();

        // Both flags are read synchronously. If the lookup fails, a dialog is shown and the flag
        // becomes false, which hides the staging card.
        utilizaEnderecoStage = buscarUtilizaEnderecoStage();
        informarEnderecoStageInicioSeparacaoPedido = buscarPermissaoInformarEnderecoStageInicioSeparacaoPedido();

        // If the lookup fails, an alert is shown and the order follows the standard
        // finished-products flow.
        tipoExpedicaoCestaBasicaPorMateriaPrima = tipoExpedicaoCestaBasicaPedidoMateriaPrima(getFilial(), separacao.getNumero());

        cardSeparacaoEnderecoStageView.setVisibility(utilizaEnderecoStage ? View.VISIBLE : View.GONE);
        if (utilizaEnderecoStage) {
            // enderecoService is created only in this branch. Every path that uses it (loading,
            // releasing or selecting a staging address) is guarded by utilizaEnderecoStage or
            // follows from selecionarEnderecoStaging, which is guarded the same way.
            enderecoService = new EnderecoService();
            cardSeparacaoEnderecoStageView.setVisibility(View.VISIBLE);
            btnSelecionarEnderecoStage.setVisibility(View.VISIBLE);

            // Loads any address already tied to the order, so a reopened order that already has an
            // address does not need a new one before finishing.
            carregarEnderecoStage();
            setListenerStage();
        } else {
            cardSeparacaoEnderecoStageView.setVisibility(View.GONE);
            btnSelecionarEnderecoStage.setVisibility(View.GONE);
        }
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = SeparacaoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Needs binding to be set. Both views come from the included staging-address card layout.
     */
    private void vincularCamposTela() {
        cardSeparacaoEnderecoStageView = binding.cardSeparacaoEnderecoStageView.getRoot();
        btnSelecionarEnderecoStage = binding.cardSeparacaoEnderecoStageView.btnSelecionarEnderecoStage;
    }

    private void limparVinculoBinding() {
        cardSeparacaoEnderecoStageView = null;
        btnSelecionarEnderecoStage = null;
        ActivityUtils.clearBinding(this.binding);
    }


    private void setListenerStage() {
        btnSelecionarEnderecoStage.setOnClickListener(clickSelecionarEnderecoStage());
    }

    private View.OnClickListener clickSelecionarEnderecoStage() {
        return view -> selecionarEnderecoStaging();
    }

    @Override
    protected String titulo() {
        return String.format("PEDIDO: %s", getSeparacao().getNumero());
    }

    @Override
    protected String aviso() {
        return "Pedido separado por mais de um usuário";
    }

    /**
     * Passes the order and the branch back, so the details screen can rebuild its state without
     * another lookup.
     */
    private void voltarTela() {
        Intent intent = new Intent(this, DadosSeparacaoPedidoActivity.class);
        intent.putExtra("PEDIDO", getSeparacao());
        intent.putExtra("FILIAL", getFilial());
        ActivityUtils.changeActivity(this, intent);
    }

    /**
     * Back always returns to the order details screen instead of only finishing this activity.
     */
    @Override
    public void onBackPressed() {
        voltarTela();
    }

    @Override
    public SeparacaoPedido getSeparacao() {
        return separacao;
    }

    @Override
    public SeparacaoService getService() {
        return service;
    }

    @Override
    protected DialogInterface.OnClickListener sairListener() {
        // Leaving through the exit dialog goes to the order start screen, not back to the details
        // screen.
        return (dialogInterface, i) -> ActivityUtils.changeActivity(this, IniciarSeparacaoPedidoActivity.class);
    }

    @Override
    protected DialogInterface.OnClickListener permanecerListener() {
        return (dialogInterface, i) -> dialogInterface.dismiss();
    }

    /**
     * Returns the same object as getSeparacao, because the picking order is also a Pedido.
     */
    @Override
    public Pedido getPedido() {
        return separacao;
    }

    @Override
    public Serializable getOrdem() {
        return "SEPARACAO";
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Called each time the menu is prepared, so the multi-operator icon and the induced-lots
        // option reflect the current branch setting and order.
        showIconMultiOperador(service.isMultiOperador(getFilial()));

        exibeOpcaoLoteInduzido(menu, getPedido());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void menuClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.lotesInduzidos) {
            LoteInduzidoDialog.instance(getSeparacao()).show(getSupportFragmentManager());
        } else if (itemId == R.id.imprimir) {
            imprimirEtiquetas();
        } else if (itemId == R.id.cancelar) {
            // With staging in use, cancelling must also free the reserved address, so it goes
            // through the confirming method instead of the base cancel.
            if (utilizaEnderecoStage) {
                cancelarSeparacaoELiberarEndereco();
            } else {
                cancelar();
            }
        } else {
            super.menuClick(item);
        }
    }


    /**
     * A cut confirmation ends in the same post-finish flow as a successful finish from the
     * service.
     */
    @Subscribe
    public void postCorte(PostCorteEvent event) {
        finalizarPedido();
    }

    @Subscribe
    public void motivoSelecionado(CorteEvent event) {
        service.onSelectMotivo(event);
    }

    @Subscribe
    public void finalizar(FinalizarEvent event) {
        finalizarSeparacao();
    }

    /**
     * After confirmation, the address is released before the cancel call. If releasing throws, the
     * cancel request is never sent and the exception message is shown instead.
     */
    private void cancelarSeparacaoELiberarEndereco() {
        if (!utilizaEnderecoStage)
            return;
        ActivityUtils.confirmDialog(R.string.aviso, "Separação será cancelada, confirma?", (dialog, which) -> {
            try {
                enderecoService.liberarStage(enderecoStageAtual);
                // The service expects the order number as a BigDecimal, paired with the branch.
                getService().cancelar(new AtividadeRequest(BigDecimal.valueOf(getSeparacao().getNumero()), getFilial()));
                avisoDialog("Separação Cancelada");
            } catch (Exception e) {
                Log.e("CancelarSeparacao", e.getMessage(), e);
                ActivityUtils.alertDialog(e.getMessage(), this);
            }
        }, this);
    }

    @Override
    protected void finalizarSeparacao() {
        try {
            // Throws before the service is reached. For example, with staging on and no address
            // chosen, the user sees "Selecione um endereço de stage..." through the catch below,
            // and nothing is sent.
            validarEnderecoStagePreenchido();
            // finalizarPedido is passed as the completion step, so the label and navigation flow
            // runs only after the service reports success.
            service.finalizar(getSeparacao(), getFilial(), this::finalizarPedido);
        } catch (Exception e) {
            // "###" in the service message is a placeholder for the invoiced orders text
            String mensagem = StringUtils.replace(e.getMessage(), "###", PEDIDOS_MSG);
            Log.e("SeparacaoPedido", mensagem, e);
            ActivityUtils.alertDialog(mensagem, this);
        }
    }

    /**
     * Public so that other code can run the same check. It throws only when staging is in use and
     * no address has been loaded yet.
     */
    public void validarEnderecoStagePreenchido() {
        if (this.enderecoStageAtual == null && this.utilizaEnderecoStage) {
            throw new RuntimeException("Selecione um endereço de stage antes de finalizar a separação.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the staging-address request is handled here. RESULT_OK reloads the address from the
        // service instead of reading the returned intent, and any other result leaves
        // enderecoStageAtual unchanged.
        if (requestCode == Constantes.REQUEST_CODE_ENDERECO_STAGE.intValue()) {
            if (resultCode == RESULT_OK) {
                carregarEnderecoStage();
            } else {
                ActivityUtils.alertDialog("Endereço não confirmado.", SeparacaoPedidoActivity.this);
            }
        }
    }


    private void imprimirEtiquetas() {
        // Uses the synchronous permission check. A user without the permission gets an alert and
        // no dialog.
        boolean hasPermissao = permissaoService.hasPermissao(PermissaoSeparacao.EMITIR_ETIQUETAS);
        try {
            if (hasPermissao) {
                final long pedido = getSeparacao().getNumero();
                final ImpressaoEtiquetaDialog dialog = new ImpressaoEtiquetaDialog();
                // The event captures the order number. The dialog calls it with the chosen printer
                // and copy count, and callbackImprimir decides how the dialog reacts to the
                // request.
                ImpressaoEtiquetaEvent evento = (printer, copias) -> {
                    getService().etiquetas(pedido, getFilial(), printer, copias, callbackImprimir(dialog));
                };

                dialog.show(getSupportFragmentManager(), evento, getContext());
            } else {
                ActivityUtils.alertDialog("Usuário sem permissão para \"Emitir Etiqueta\"", SeparacaoPedidoActivity.this);
            }
        } catch (NullPointerException e) {
            ActivityUtils.alertDialog(e.getMessage(), SeparacaoPedidoActivity.this);
            Log.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * On success the print dialog closes. On error its animation stops so the user can retry, and
     * the base callback handles the error reporting.
     */
    private Callback<Void> callbackImprimir(final ImpressaoEtiquetaDialog dialog) {
        return new Callback<Void>(this) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) {
                dialog.dismiss();
            }

            @Override
            public void onResponseError(Call<Void> call, Response<Void> response) {
                dialog.stopAnimationComponents();
                super.onResponseError(call, response);
            }
        };
    }

    /**
     * Runs after a successful finish or a cut. The label permission is checked asynchronously:
     * with permission, a "Separação Finalizada" notice opens the print dialog, where either
     * printing successfully or the recall function leads to the start screen; without it, a
     * FinalizadoEvent is posted for the base flow to handle.
     */
    private void finalizarPedido() {
        permissaoService.hasPermissao(PermissaoSeparacao.EMITIR_ETIQUETAS, new Callback<Boolean>(this) {
            @Override
            public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) {
                if (response.body()) {
                    final long pedido = SeparacaoPedidoActivity.this.getSeparacao().getNumero();

                    final Function recallDialog = () -> ActivityUtils.changeActivity(SeparacaoPedidoActivity.this, IniciarSeparacaoPedidoActivity.class);
                    // Unlike the menu print action, a successful print here also leaves the
                    // screen, through callbackFinalizar.
                    final ImpressaoEtiquetaEvent evento = (printer, copias) -> SeparacaoPedidoActivity.this.getService().etiquetas(pedido, SeparacaoPedidoActivity.this.getFilial(), printer, copias, callbackFinalizar());

                    ActivityUtils.simpleDialog(R.string.alerta, "Separação Finalizada", (dx, whi) ->
                            ImpressaoEtiquetaDialog.instance(evento, recallDialog).show(SeparacaoPedidoActivity.this.getSupportFragmentManager(), evento, SeparacaoPedidoActivity.this.getContext()), SeparacaoPedidoActivity.this, false);
                } else {
                    EventBus.getDefault().post(new FinalizadoEvent());
                }
            }
        });
    }

    private Callback<Void> callbackFinalizar() {
        return new Callback<Void>(this) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) {
                ActivityUtils.changeActivity(SeparacaoPedidoActivity.this, IniciarSeparacaoPedidoActivity.class);
            }
        };
    }

    /**
     * Only messages about this order from another operator are applied. For example, with the
     * current user 5 and order 123, a message for order 123 from user 7 removes the items assigned
     * to user 7, while the same message from user 5 is ignored.
     */
    @Override
    public void aplicarFiltro(MessageLogistica messageLogistica) {
        int matricula = service.getUsuario().getMatricula();
        if (separacao.getNumero() == messageLogistica.getPedido() && messageLogistica.getUsuario() != matricula) {
            separacao.filtrarItemAtribuido(messageLogistica);

            // The current item is read after filtering, so the back and next steps work on the
            // reduced item list.
            ItemSeparacao itemAtual = getItemAtual();

            backFragment(messageLogistica, itemAtual);
            nextItem(messageLogistica, itemAtual);
        }
    }

    /**
     * Shows a notice only when another operator cancelled or finished this same order. Messages
     * from the current user, or about other orders, are ignored.
     */
    @Override
    public void notificar(MessageLogistica messageLogistica) {
        int matricula = service.getUsuario().getMatricula();
        if (TipoAcao.CANCELAR.equals(messageLogistica.getTipoAcao())
                && messageLogistica.getUsuario() != matricula
                && separacao.getNumero() == messageLogistica.getPedido()) {
            avisoDialog("Separação Cancelada");
        } else if (TipoAcao.FINALIZAR.equals(messageLogistica.getTipoAcao())
                && messageLogistica.getUsuario() != matricula
                && separacao.getNumero() == messageLogistica.getPedido()) {
            avisoDialog("Separação Finalizada");
        }
    }

    /**
     * The base connection is opened only for branches in multi-operator mode. Otherwise the base
     * connect is skipped.
     */
    @Override
    protected void connect() {
        if (service.isMultiOperador(getFilial()))
            super.connect();
    }

    /**
     * The service looks up the address by the order number as a string. The loaded address is also
     * shown on screen.
     */
    private void carregarEnderecoStage() {
        final String numeroPedido = String.valueOf(separacao.getNumero());
        enderecoStageAtual = carregarEnderecoStageDoPedidoEMostraNaTela(enderecoService, numeroPedido);
    }

    protected boolean buscarUtilizaEnderecoStage() {
        try {
            // The parameter value is cast to boolean. A value of another type, or a missing
            // parameter, raises an exception that falls into the catch and gives false.
            return (boolean) this.parametrosService.parametro(ParametrosMobile.UTILIZA_ENDERECO_STAGE, this.getFilial()).getValor();
        } catch (Exception e) {
            ActivityUtils.simpleDialog(R.string.alerta, String.valueOf(getResources().getText(R.string.parametrorf_nao_encontrado)), this);
        }
        return false;
    }

    protected boolean buscarPermissaoInformarEnderecoStageInicioSeparacaoPedido() {
        try {
            return permissaoService.hasPermissao(PermissaoSeparacao.INFORMAR_ENDERECO_STAGE_INICIO_SEPARACAO_PEDIDO);
        } catch (Exception e) {
            ActivityUtils.simpleDialog(R.string.alerta, String.valueOf(getResources().getText(R.string.permissao3853_nao_encontrada)), this);
        }
        return false;
    }

    /**
     * Sends the branch, the order and the start-of-picking permission as "S" or "N". The result
     * comes back through onActivityResult under the same request code.
     */
    protected void selecionarEnderecoStaging() {
        if (utilizaEnderecoStage) {
            final Intent intent = new Intent(this, SeparacaoPedidoEnderecoStageActivity.class);
            intent.putExtra("FILIAL", this.getFilial());
            intent.putExtra("PEDIDO", this.separacao);
            intent.putExtra("INFORMAR_STAGE_INICIO_SEPARACAO", informarEnderecoStageInicioSeparacaoPedido ? "S" : "N");
            startActivityForResult(intent, Constantes.REQUEST_CODE_ENDERECO_STAGE.intValue());
        }
    }

    private boolean tipoExpedicaoCestaBasicaPedidoMateriaPrima(String filial, long pedido) {
        try {
            // Any exception from this lookup gives false, after a dialog that names the order
            // field checked.
            return this.parametrosService.buscarTipoExpedicaoCestaMateriaPrima(filial, pedido, 0L);
        } catch (Exception e) {
            ActivityUtils.simpleDialog(R.string.alerta, getResources().getText(R.string.tipo_expedicao_cesta_mellavik_nao_encontrado) +
                    " Campo TIPOESPEDICAOCESTABASICA do pedido: " + pedido + ". Considerando fluxo padrão de produtos acabados.", this);
            return false;
        }
    }

    /**
     * Exposes the flag computed once in onCreate. It is not refreshed afterwards.
     */
    public boolean isTipoExpedicaoCestaBasicaPorMateriaPrima() {
        return tipoExpedicaoCestaBasicaPorMateriaPrima;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Gives the LotesInduzidos contract the menu item id that menuClick checks to open the lots
     * dialog.
     */
    @Override
    public int getLotesInduzidosId() {
        return R.id.lotesInduzidos;
    }

}
