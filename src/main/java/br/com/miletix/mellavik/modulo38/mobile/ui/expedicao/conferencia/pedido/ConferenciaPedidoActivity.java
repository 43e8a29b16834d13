/*
 * Runs the checking screen for the one order passed in the PEDIDO extra, on top of
 * ConferenciaActivity. onCreate binds the layout, reads the order and a packaging parameter, and
 * builds the order service before calling the parent's onCreate; it then loads the stage address
 * if that parameter is on. Messages about the same order from other operators either reload the
 * item list from the server or show a cancelled or finished notice. Finishing goes through the
 * service, which calls back into finalizarPedido to release the stage address and then, if the
 * user may emit labels, offer label printing before returning to the order start screen. Event-bus
 * subscribers trigger finishing, cut reasons and refreshes of the checked items.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import br.com.miletix.mellavik.modulo38.mobile.common.Function;
import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.PostCorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoAcao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.endereco.EnderecoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.AtualizarItensConferidosEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.FinalizarEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.ConferenciaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.ConferenciaUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.embalador.EmbaladorActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.impressao.ImpressaoEtiquetaDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.impressao.ImpressaoEtiquetaEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.lote.induzido.conferencia.LoteInduzidoDialog;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ConferenciaActivityBinding;

public final class ConferenciaPedidoActivity extends ConferenciaActivity implements LotesInduzidos{
    private static final String PEDIDOS_MSG = "pedidos faturados";
    /**
     * Order being checked. Both getConferencia and getPedido return it, and callbackPedido
     * replaces its item list in place.
     */
    private Pedido conferencia;
    /**
     * Built in onCreate with the packaging flag, before super.onCreate runs.
     */
    private ConferenciaPedidoService service;
    private PermissaoConferenciaService permissaoService;
    private boolean utilizaEnderecoStage;
    private EnderecoService enderecoService;
    /**
     * Stage address found for this order by carregarEnderecoStage and released in finalizarPedido.
     * It stays null when the parameter is off or no address was found.
     */
    private Endereco enderecoStageAtual;

    LinearLayout cardConferenciaEnderecoStageView;

    ConferenciaActivityBinding binding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // conferencia and service are assigned before super.onCreate because titulo, connect and
        // getConferencia dereference them and must not meet null if the parent calls them during
        // its setup.
        vincularTela();
        conferencia = (Pedido) getIntent().getSerializableExtra("PEDIDO");
        permissaoService = new PermissaoConferenciaService();
        // The value is turned into text and parsed, so only the text "true", in any letter case,
        // gives true. Any other value gives false, including a null value, which becomes the text
        // "null".
        boolean embalaVenda = Boolean.parseBoolean(String.valueOf(validaParametroEmbalagemVenda().getValor()));

        service = new ConferenciaPedidoService(embalaVenda);
        super.onCreate(savedInstanceState);
        // super.onCreate replaced the content view: the stage card is the one now shown.
        cardConferenciaEnderecoStageView = findViewById(R.id.cardConferenciaEnderecoStageView);

        // When the parameter is off, the card is hidden and enderecoService is never created.
        // finalizarPedido checks the same flag before it uses enderecoService.
        utilizaEnderecoStage = buscarParametro(ParametrosMobile.UTILIZA_ENDERECO_STAGE);
        cardConferenciaEnderecoStageView.setVisibility(utilizaEnderecoStage ? View.VISIBLE : View.GONE);

        if (utilizaEnderecoStage) {
            enderecoService = new EnderecoService();
            carregarEnderecoStage();
        }

        validarConferencia();
    }

    /**
     * Inflates the layout, sets it as the content view, takes the stage card from the binding, and
     * then lets ActivityUtils bind the remaining views. limparVinculoBinding is the matching
     * teardown.
     */
    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = ConferenciaActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        cardConferenciaEnderecoStageView = binding.cardConferenciaEnderecoStageView.getRoot();
    }

    private void limparVinculoBinding() {
        cardConferenciaEnderecoStageView = null;

        ActivityUtils.clearBinding(binding);
    }

    @Override
    protected void connect() {
        // For branches without multiple operators, the parent's connect is skipped entirely.
        if (service.isMultiOperador(getFilial()))
            super.connect();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Recomputed every time the menu is prepared, so the icon follows the current branch
        // setting.
        showIconMultiOperador(service.isMultiOperador(getFilial()));
        exibeOpcaoLoteInduzido(menu, getPedido());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected String titulo() {
        return String.format("PEDIDO: %s", conferencia.getNumero());
    }

    @Override
    protected String aviso() {
        return "Pedido conferido por mais de um usuário";
    }

    @Override
    public void aplicarFiltro(final MessageLogistica message) {
        int matricula = service.getUsuario().getMatricula();

        // Example: the logged user is 10 and a message arrives for order 1234. From user 55 it is
        // processed; from user 10 it is ignored.
        if (conferencia.getNumero() == message.getPedido() && message.getUsuario() != matricula) {
            conferencia.filtrarItemAtribuido(message);
            backFragment(message);
            buscarItensPedido(message);
        }
    }

    private void buscarItensPedido(MessageLogistica message) {
        int matricula = service.getUsuario().getMatricula();

        if (conferencia.getNumero() == message.getPedido() && message.getUsuario() != matricula) {

            // If filtering removed the last item, nothing is left to check, so the finish notice
            // is shown and nothing is reloaded.
            if (conferencia.getItens().size() == 0) {
                avisoDialog("Conferência Finalizada");
                return;
            }

            // The reload replaces the item list asynchronously in callbackPedido. nextItem runs
            // right away, before that response arrives.
            service.buscar(new AtividadeRequest(BigDecimal.valueOf(conferencia.getNumero()), getFilial()), callbackPedido());
            nextItem();
        }
    }

    @Override
    public void notificar(MessageLogistica message) {
        int matricula = service.getUsuario().getMatricula();

        if (TipoAcao.CANCELAR.equals(message.getTipoAcao()) && message.getUsuario() != matricula
                && conferencia.getNumero() == message.getPedido()) {
            avisoDialog("Conferência Cancelada");
            return;
        }

        if (TipoAcao.FINALIZAR.equals(message.getTipoAcao()) && message.getUsuario() != matricula
                && conferencia.getNumero() == message.getPedido()) {
            avisoDialog("Conferência Finalizada");
        }
    }

    @Override
    protected void toDados() {
        // Passes the same PEDIDO and FILIAL extras that ConferenciaPedidoUtils uses to open this
        // data screen.
        Intent intent = new Intent(this, DadosConferenciaPedidoActivity.class);
        intent.putExtra("PEDIDO", getConferencia());
        intent.putExtra("FILIAL", getFilial());
        ActivityUtils.changeActivity(this, intent);
    }

    @Override
    protected void toEmbalador() {
        Intent intent = new Intent(this, EmbaladorActivity.class);
        intent.putExtra("CONFERENCIA", getConferencia());
        intent.putExtra("FILIAL", getFilial());
        intent.putExtra("EVENT", ConferenciaUtils.embaladorEventPedido());
        ActivityUtils.changeActivity(this, intent);
    }

    @Override
    public Pedido getConferencia() {
        return conferencia;
    }

    @Override
    protected DialogInterface.OnClickListener sairListener() {
        // Leaving the check always returns to the order start screen.
        return (d, i) -> ActivityUtils.changeActivity(this, IniciarConferenciaPedidoActivity.class);
    }

    @Override
    public Pedido getPedido() {
        return conferencia;
    }

    @Override
    public Serializable getOrdem() {
        return "CONFERENCIA";
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void menuClick(MenuItem item) {
        int itemId = item.getItemId();
        // Printing checks the label permission first. Lotes induzidos opens its dialog for this
        // order, and every other item goes to the parent.
        if (itemId == R.id.imprimir) {
            imprimirEtiquetas();
        } else if (itemId == R.id.lotesInduzidos) {
            LoteInduzidoDialog.instance(getPedido()).show(getSupportFragmentManager());
        } else {
            super.menuClick(item);
        }
    }

    @Override
    protected void finalizarConferencia() {

        try {
            // finalizar reports completion through finalizarPedido, which releases the stage
            // address. If finalizar throws or a cut is still pending, the stage is kept.
            service.finalizar(conferencia, getFilial(), this::finalizarPedido);
        } catch (Exception e) {
            // Error messages may contain a ### placeholder, which is replaced by the order wording
            // before the message is logged and shown. StringUtils.replace returns null for a null
            // message.
            String mensagem = StringUtils.replace(e.getMessage(), "###", PEDIDOS_MSG);
            Log.e("ConferênciaPedido", mensagem, e);
            ActivityUtils.alertDialog(mensagem, this);
            // After a failure the checked items are refreshed. When the order has a divergence,
            // this reloads the order from the server.
            onAtualizarItensConferidos(new AtualizarItensConferidosEvent());
        }
    }

    @Override
    public ConferenciaService getService() {
        return service;
    }

    @Override
    public int getLotesInduzidosId() {
        return R.id.lotesInduzidos;
    }

    /**
     * A FinalizarEvent takes the same path as finishing from the screen.
     */
    @Subscribe
    public void onFinalizar(FinalizarEvent event) {
        finalizarConferencia();
    }

    @Subscribe
    public void motivoSelecionado(CorteEvent event) {
        service.onSelectMotivo(event);
    }

    @Subscribe
    public void onAtualizarItensConferidos(AtualizarItensConferidosEvent e) {
        // Does nothing unless separation productivity is controlled. With a divergence, the whole
        // order is fetched again and callbackPedido performs the update; otherwise the local item
        // list is used directly.
        if (!isControlaProdutividadeSep()) {
            return;
        }
        if (conferencia.hasDivergencia()) {
            BigDecimal numeroConferencia = new BigDecimal(getConferencia().getNumero());
            service.buscar(new AtividadeRequest(numeroConferencia, getFilial()), callbackPedido());
            return;
        }

        atualizaItensConferidos();
    }

    private Callback<Pedido> callbackPedido() {
        return new Callback<Pedido>(this) {
            @Override
            public void onResponseSucces(Call<Pedido> call, Response<Pedido> response) throws Exception {
                Pedido body = response.body();
                // Clears and refills the existing list instead of replacing the Pedido, so
                // everything holding getConferencia sees the new items.
                getConferencia().getItens().clear();
                getConferencia().getItens().addAll(body.getItens());

                atualizaItensConferidos();
            }
        };
    }

    @Subscribe
    public void postCorte(PostCorteEvent event) {
        finalizarPedido();
    }

    private void finalizarPedido() {
        // The stage address is released before the permission check, so it is freed whether or not
        // labels are printed.
        if (utilizaEnderecoStage) {
            enderecoService.liberarStage(enderecoStageAtual);
        }
        permissaoService.hasPermissao(PermissaoConferencia.EMITIR_ETIQUETAS,
                new Callback<Boolean>(this) {
                    @Override
                    public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) {
                        // With the permission, the user first confirms the finish notice and then
                        // the label dialog opens. Printing ends in callbackFinalizar, and function
                        // gives the dialog a way out to the start screen. Without the permission,
                        // only the finish notice is shown.
                        if (response.body()) {
                            long numero = getConferencia().getNumero();

                            Function function = () -> ActivityUtils.changeActivity(ConferenciaPedidoActivity.this, IniciarConferenciaPedidoActivity.class);

                            ImpressaoEtiquetaEvent event = (model, copies) -> service.etiquetas(numero, getFilial(), model, copies, callbackFinalizar());

                            ActivityUtils.simpleDialog(R.string.alerta, "Conferência Finalizada", (d, i) ->
                                            ImpressaoEtiquetaDialog.instance(event, function)
                                                    .show(getSupportFragmentManager(), event, ConferenciaPedidoActivity.this.getContext()),
                                    ConferenciaPedidoActivity.this);
                        } else {
                            avisoDialog("Conferência Finalizada");
                        }

                    }
                });
    }

    /**
     * Once labels are printed after finishing, the user is sent back to the order start screen.
     */
    private Callback<Void> callbackFinalizar() {
        return new Callback<Void>(this) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) {
                ActivityUtils.changeActivity(ConferenciaPedidoActivity.this, IniciarConferenciaPedidoActivity.class);
            }
        };
    }

    /**
     * Printing from the menu keeps the user on this screen; callbackImpressao only closes the
     * dialog.
     */
    private void imprimirEtiquetas() {
        permissaoService.hasPermissao(PermissaoConferencia.EMITIR_ETIQUETAS, permissaoCallback());
    }

    private Callback<Boolean> permissaoCallback() {
        return new Callback<Boolean>(this) {
            @Override
            public void onResponseSucces(Call<Boolean> call, Response<Boolean> response) {
                if (response.body()) {
                    // The dialog is created before the event so that the print callback can close
                    // it.
                    ImpressaoEtiquetaDialog dialog = new ImpressaoEtiquetaDialog();

                    long numero = getConferencia().getNumero();

                    ImpressaoEtiquetaEvent event = (model, copies) ->
                            getService().etiquetas(numero, getFilial(), model, copies, callbackImpressao(dialog));

                    dialog.show(getSupportFragmentManager(), event, ConferenciaPedidoActivity.this.getContext());
                } else {
                    ActivityUtils.alertDialog("Usuário sem permissão para \"Emitir Etiqueta\"", ConferenciaPedidoActivity.this);
                }
            }
        };
    }

    private Callback<Void> callbackImpressao(ImpressaoEtiquetaDialog dialog) {
        return new Callback<Void>(this) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) {
                dialog.dismiss();
            }

            @Override
            public void onResponseError(Call<Void> call, Response<Void> response) {
                // On an error the animation is stopped and the dialog stays open for another try;
                // then the parent's error handling runs.
                dialog.stopAnimationComponents();
                super.onResponseError(call, response);
            }
        };
    }

    private void carregarEnderecoStage() {
        // The order number is passed as text to the stage lookup, which also shows the address on
        // the card.
        String numeroPedido = String.valueOf(conferencia.getNumero());
        enderecoStageAtual = carregarEnderecoStageDoPedidoEMostraNaTela(enderecoService, numeroPedido);
        // When no stage address is found, the card is hidden but utilizaEnderecoStage stays true.
        // finalizarPedido therefore still calls liberarStage with a null enderecoStageAtual.
        if (enderecoStageAtual == null) {
            avisoDialog("Parametrizado para utilizar endereço stage e o endereço do pedido não foi encontrado! Um endereço válido deve ser informado durante a separação.");
            cardConferenciaEnderecoStageView.setVisibility(View.GONE);
        }
    }
}
