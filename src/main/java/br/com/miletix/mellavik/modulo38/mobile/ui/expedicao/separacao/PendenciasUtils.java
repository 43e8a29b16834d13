/*
 * Finds pending expedition work for the user's branches and starts the chosen task.
 * buscarPendencias fetches the branch list asynchronously. On a non-empty reply, the branch codes
 * and a permission map for the configured operation drive the pending query, and the results are
 * shown in a SelecionarExpedicaoFragment. The fragment reports the pick to one of two stored
 * events, each fixing an operation. handleSelectEvent then routes it by pending type and operation
 * to one of four separation or conference starters, all sharing the service instances held here.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.PendenciaExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.TipoPendencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaCargaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.pendencias.PendenciasService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoCargaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoPedidoService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.pendencias.SelecionarExpedicaoFragment;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.pendencias.SelectExpedicaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.SeparacaoCargaUtils;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PendenciasUtils {

    private Operacao operacao;
    private TipoPendencia tipoPendencia;
    /**
     * Each event binds a fixed operation, so the route taken after a pick depends on which event
     * the fragment was given, not on the operacao field.
     */
    private SelectExpedicaoEvent selectItemEventSeparacao = expedicao -> handleSelectEvent(expedicao, Operacao.SEPARACAO);
    private SelectExpedicaoEvent selectItemEventConferencia = expedicao -> handleSelectEvent(expedicao, Operacao.CONFERENCIA);
    /**
     * Created once per instance and reused by the query and by every starter launched from it.
     */
    private PendenciasService pendenciasService = new PendenciasService();
    private PermissaoSeparacaoService permissaoSeparacaoService = new PermissaoSeparacaoService();
    private PermissaoConferenciaService permissaoConferenciaService = new PermissaoConferenciaService();
    private SeparacaoPedidoService separacaoPedidoService = new SeparacaoPedidoService();
    private SeparacaoCargaService separacaoCargaService = new SeparacaoCargaService();
    private ConferenciaPedidoService conferenciaPedidoService = new ConferenciaPedidoService();
    private ConferenciaCargaService conferenciaCargaService = new ConferenciaCargaService();
    private FragmentManager fragmentManager;
    private AppCompatActivity activity;

    /**
     * operacao picks separation or conference in the branch callback; tipoPendencia is passed
     * unchanged to the pending query.
     */
    public PendenciasUtils(Operacao operacao, TipoPendencia tipoPendencia, FragmentManager fragmentManager,
                        AppCompatActivity activity) {

        this.operacao = operacao;
        this.tipoPendencia = tipoPendencia;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public void buscarPendencias() {
        pendenciasService.buscarFiliais(filiaisCallback());
    }

    private Callback<List<Filial>> filiaisCallback() {
        return new Callback<List<Filial>>(activity) {

            @Override
            public void onResponseSucces(Call<List<Filial>> call, Response<List<Filial>> response) throws Exception {

                // An unsuccessful, null or empty reply ends the flow without showing any dialog.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    List<String> filiais = Stream.of(response.body()).map(Filial::getCodigo).collect(Collectors.toList());
                    // Any operation other than SEPARACAO takes the conference path.
                    if (operacao.equals(Operacao.SEPARACAO)) {
                        handleSeparacaoPendencias(filiais);
                    } else {
                        handleConferenciaPendencias(filiais);
                    }
                }
            }
        };
    }

    /**
     * The pending query returns its list directly, so the permission lookups and the query both
     * run inside the network callback before the dialog opens.
     */
    private void handleSeparacaoPendencias(List<String> filiais) {
        Map<String, Object> permissoes = permissoesSeparacao();
        List<PendenciaExpedicao> pendencias = pendenciasService.buscarPendencias(filiais,
                Operacao.SEPARACAO, tipoPendencia, permissoes);
        showPendenciasFragment(pendencias, selectItemEventSeparacao);
    }

    /**
     * Mirrors the separation path with the conference permission map. It declares throws Exception
     * because permissoesConferencia does, so failures propagate out of onResponseSucces to the
     * Callback.
     */
    private void handleConferenciaPendencias(List<String> filiais) throws Exception {
        Map<String, Object> permissoes = permissoesConferencia();
        List<PendenciaExpedicao> pendencias = pendenciasService.buscarPendencias(filiais,
                Operacao.CONFERENCIA, tipoPendencia, permissoes);
        showPendenciasFragment(pendencias, selectItemEventConferencia);
    }

    private void showPendenciasFragment(List<PendenciaExpedicao> pendencias, SelectExpedicaoEvent event) {
        SelecionarExpedicaoFragment fragment = SelecionarExpedicaoFragment.instance(
                activity, pendencias, event);
        fragment.show(fragmentManager);
    }

    /**
     * Example: a CARGA pending picked from the conference list arrives with CONFERENCIA and ends
     * in ConferenciaCargaUtils. A type other than PEDIDO or CARGA starts nothing.
     */
    private void handleSelectEvent(PendenciaExpedicao pendencia, Operacao operacao) {
        // Pairs the pending number, converted to BigDecimal, with its branch; this request is what
        // the starter's iniciar receives.
        AtividadeRequest atividadeRequest = new AtividadeRequest(BigDecimal.valueOf(pendencia.getNumero()), pendencia.getFilial());
        if (pendencia.getTipo().equals(TipoPendencia.PEDIDO)) {
            handlePedido(atividadeRequest, operacao);
        } else if (pendencia.getTipo().equals(TipoPendencia.CARGA)) {
            handleCarga(atividadeRequest, operacao);
        }
    }

    /**
     * Builds a fresh starter on each pick with the shared services; an operation other than the
     * two checked starts nothing.
     */
    private void handlePedido(AtividadeRequest atividadeRequest, Operacao operacao) {
        if (operacao.equals(Operacao.SEPARACAO)) {
            new SeparacaoPedidoUtils(activity, separacaoPedidoService, permissaoSeparacaoService,
                    null).iniciar(atividadeRequest);
        } else if (operacao.equals(Operacao.CONFERENCIA)) {
            new ConferenciaPedidoUtils(activity, conferenciaPedidoService, permissaoConferenciaService,
                    null).iniciar(atividadeRequest);
        }
    }

    private void handleCarga(AtividadeRequest atividadeRequest, Operacao operacao) {
        if (operacao.equals(Operacao.SEPARACAO)) {
            new SeparacaoCargaUtils(activity, separacaoCargaService, permissaoSeparacaoService,
                    null).iniciar(atividadeRequest);
        } else if (operacao.equals(Operacao.CONFERENCIA)) {
            new ConferenciaCargaUtils(activity, conferenciaCargaService, permissaoConferenciaService,
                    null).iniciar(atividadeRequest);
        }
    }

    /**
     * Keys are the permission enum names and values their boolean results; separation sends only
     * the variable-weight permission.
     */
    private Map<String, Object> permissoesSeparacao() {
        Map<String, Object> permissoes = new HashMap<>();
        permissoes.put(PermissaoSeparacao.MANIPULAR_PRODUTOS_PESOVARIAVEL.toString(), permissaoSeparacaoService.hasPermissao(PermissaoSeparacao.MANIPULAR_PRODUTOS_PESOVARIAVEL));
        return permissoes;
    }

    /**
     * Conference sends three entries: the separation variable-weight permission plus two
     * conference permissions, each checked through its own service.
     */
    private Map<String, Object> permissoesConferencia() throws Exception {
        Map<String, Object> permissoes = new HashMap<>();

        boolean permissaoPesoVariavel = permissaoSeparacaoService
                .hasPermissao(PermissaoSeparacao.MANIPULAR_PRODUTOS_PESOVARIAVEL);

        boolean permissaoBloqueadoPendente = permissaoConferenciaService
                .hasPermissao(PermissaoConferencia.CONFERIR_PEDIDO_BLOQUEADO_PENDENTE);

        boolean permissaoAposSeparacao = permissaoConferenciaService
                .hasPermissao(PermissaoConferencia.CONFERIR_APOS_FINALIZAR_SEPARACAO);

        permissoes.put(PermissaoSeparacao.MANIPULAR_PRODUTOS_PESOVARIAVEL.toString(), permissaoPesoVariavel);
        permissoes.put(PermissaoConferencia.CONFERIR_PEDIDO_BLOQUEADO_PENDENTE.toString(), permissaoBloqueadoPendente);
        permissoes.put(PermissaoConferencia.CONFERIR_APOS_FINALIZAR_SEPARACAO.toString(), permissaoAposSeparacao);

        return permissoes;
    }

}
