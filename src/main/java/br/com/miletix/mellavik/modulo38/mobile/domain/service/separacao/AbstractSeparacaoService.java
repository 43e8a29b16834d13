/*
 * Shared base for picking ("separação") services. It checks a scanned barcode against the items of
 * an order or load separation and fills the RegistroItem with code, item, quantity and series. It
 * then decides, by posting EventBus events, whether the UI must collect lot, serial, weight or
 * fraction data before the item counts. Finalization branches on divergence, user permissions,
 * invoicing and variable weight, and calls the subclass hooks recalcular and finalizar. Mismatches
 * are first reported to the server through OcorrenciaClient and then thrown. Item matching depends
 * on whether the separation is a SeparacaoCarga, on the basic-basket expedition type, and on the
 * EXIBIR_QUANTIDADE_EMBALAGEM parameter.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao;

import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.common.VariosItensEncontradosException;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ApuradoEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ControleLoteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ControleSerieEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.FinalizacaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.MotivoEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.PostCorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.AtividadeRequest;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.DadosOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.AcaoOcorencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.Ocorrencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Separacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.usuario.Usuario;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemUtils;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.usuario.UsuarioService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.DadosMensageriaClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.OcorrenciaClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.rest.ServerResponse;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.FracionadoEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.EanUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * S is the concrete separation type; every check reads its item list, number and flags, so S must
 * arrive with its items loaded.
 */
abstract class AbstractSeparacaoService<S extends Separacao> implements SeparacaoService<S> {

    private final ItemService itemService;
    private final PermissaoSeparacaoService permissaoService;
    private final OcorrenciaClient ocorrenciaClient;
    private final UsuarioService usuarioService;
    private DadosMensageriaClient dadosMensageriaClient;
    private final ParametrosService parametrosService;

    /**
     * Each collaborator is built directly here, with REST clients made by ClientBuilder.create, so
     * every service instance owns its own clients and services.
     */
    protected AbstractSeparacaoService() {
        itemService = new ItemService();
        this.permissaoService = new PermissaoSeparacaoService();
        ocorrenciaClient = ClientBuilder.create(OcorrenciaClient.class);
        this.usuarioService = new UsuarioService();
        dadosMensageriaClient = ClientBuilder.create(DadosMensageriaClient.class);
        this.parametrosService = new ParametrosService();
    }

    /**
     * Builds the payload for every occurrence notification; callers set codprod (and usually item)
     * on the registro first, so the payload reflects the scanned code.
     */
    protected abstract Ocorrencia ocorrencia(RegistroItem registro);

    protected abstract void finalizar(long numero, String s);

    /**
     * Blocking server call supplied by the subclass; the final atribuirItemFalta overload wraps it
     * and checks the response.
     */
    protected abstract Response<Void> atribuirItemFalta(long numero, String filial, long codigo) throws IOException;

    protected abstract Response<Void> atribuirItemMateriaPrimaFalta(long numero, String filial,
            long codigo, long codigoMateriaPrima) throws IOException;

    /**
     * Subclass request that registers the scanned item; the final separar(registro, itemSeparacao,
     * separacao) turns its response into an ApuradoEvent or an exception.
     */
    protected abstract Response<ServerResponse> separar(RegistroItem item) throws IOException;

    /**
     * The motivo passed is 0 on every path that needs no cut reason; only onSelectMotivo passes a
     * reason chosen by the user.
     */
    protected abstract void recalcular(long numero, String s, int motivo);

    @Override
    public boolean atribuirItem(String codigo, RegistroItem registro, Item item,
                                BigDecimal quantidade, String codProdSelecionado, S separacao, boolean isFracionado)
            throws Exception {
        // Validate.notBlank throws NullPointerException for null and IllegalArgumentException for
        // empty or whitespace codes, before any lookup.
        Validate.notBlank(codigo, "Informe o código de barras");
        String codbarras = EanUtils.validateGS(codigo);
        // The non-short-circuit & evaluates both sides, so the registro is always updated with
        // code, item, series and quantity before isValid runs. The result equals isValid, because
        // updateRegistro always returns true. A registro may therefore be partly filled even when
        // validation then throws.
        return updateRegistro(registro, codbarras, quantidade, item, separacao)
                & isValid(registro, item, codbarras, codProdSelecionado, separacao, isFracionado);
    }

    @Override
    public void atribuirItem(String codigo, RegistroItem registro, Item item,
                                   BigDecimal quantidade, String codProdSelecionado, S separacao) {
        // Unlike the overload above, getItem runs first, so a wrong product throws before the
        // registro is touched, and no lot, serial, weight or fraction event is posted.
        String codbarras = EanUtils.validateGS(codigo);
        getItem(registro, item, codbarras, codProdSelecionado, separacao);
        updateRegistro(registro, codbarras, quantidade, item, separacao);
    }

    @Override
    public void mandarOcorrenciaQtdSuperior(RegistroItem registro, String codbarras) throws Exception {
        enviarOcorrenciaQuantidadeSuperior(registro, codbarras);
    }

    /**
     * A non-successful response becomes an Exception carrying the server's error text, and every
     * failure is rethrown as a RuntimeException; only success posts ApuradoEvent with the raw
     * response.
     */
    @Override
    public final void separar(RegistroItem registro, ItemSeparacao itemSeparacao, S separacao) {
        try {
            Response<ServerResponse> response = separar(registro);

            if (!response.isSuccessful()) {
                throw new Exception(ResponseUtils.errorMessage(response));
            }

            EventBus.getDefault().post(new ApuradoEvent(response, separacao, itemSeparacao));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public void cancelar(AtividadeRequest atividadeCancelamento) throws Exception {
        cancelar(atividadeCancelamento.getNumero(), atividadeCancelamento.getFilial());
    }

    /**
     * The callback runs only when the separation was actually closed. If finalizarDivergente
     * returns false because a cut reason was requested through MotivoEvent, nothing runs here and
     * the flow continues in onSelectMotivo.
     */
    @Override
    public final void finalizar(S separacao, String filial, final FinalizacaoEvent finalizacaoEvent) {
        if (separacao.isPossuiDivergencia()) {
            if (finalizarDivergente(separacao, filial)) {
                finalizacaoEvent.executar();
            }
        } else {
            // Variable-weight separations are recalculated with motivo 0 before closing, so the
            // weights read count toward the totals.
            if (separacao.possuiPesoVariavel())
                recalcular(separacao.getNumero(), filial, 0);
            finalizar(separacao.getNumero(), filial);
            finalizacaoEvent.executar();
        }
    }

    /**
     * Same branching as the overload above but without a callback; the result of
     * finalizarDivergente is discarded.
     */
    @Override
    public void finalizar(S separacao, String filial) {
        if (separacao.isPossuiDivergencia()) {
            finalizarDivergente(separacao, filial);
        } else {
            if (separacao.possuiPesoVariavel())
                recalcular(separacao.getNumero(), filial, 0);
            finalizar(separacao.getNumero(), filial);
        }
    }

    /**
     * Completes the cut path started by MotivoEvent: recalcular with the chosen reason, then
     * finalizar, then PostCorteEvent. Failures are logged and handed to event.tratarExcecao
     * instead of being thrown.
     */
    public void onSelectMotivo(CorteEvent event) {
        try {
            recalcular(event.atividade().getNumero(), event.filial(), event.motivo());
            finalizar(event.atividade().getNumero(), event.filial());
            EventBus.getDefault().post(new PostCorteEvent());
        } catch (Exception e) {
            Log.e("Separação", e.getMessage(), e);
            event.tratarExcecao(e);
        }

    }

    /**
     * Searches basket products only when the separation is of the basic-basket expedition type.
     * Otherwise the list stays empty and the method ends in the "no item" error.
     */
    @Override
    public Item buscarItemMateriaPrima(RegistroItem registro, String codigo, String tipo, boolean isSeparacaoPorPedido) throws Exception {
        List<Item> itens = new ArrayList<>();
        if(isSeparacaoPorPedido) {
            // For an order separation, the registro code goes in the order slot of
            // buscarProdutosCesta with 0 for the load. The load branch below swaps the two.
            // Long.parseLong throws NumberFormatException if the operation number is not numeric.
            if(tipoExpedicaoCestaBasicaPedido(
                    registro.getFilial(),
                    Long.parseLong(dadosOperacao(registro, codigo).getNumero()))) {
                itens = new ArrayList<>();
                itens.addAll(itemService.buscarProdutosCesta(
                        registro.getFilial(), codigo, tipo, registro.getCodigo(), 0L));
            }
        } else {
            if(tipoExpedicaoCestaBasicaCarga(
                    registro.getFilial(),
                    Long.parseLong(dadosOperacao(registro, codigo).getNumero()))) {
                itens = new ArrayList<>();
                itens.addAll(itemService.buscarProdutosCesta(
                        registro.getFilial(), codigo, tipo, 0L, registro.getCodigo()));
            }
        }
        // An empty result first reports a nonexistent-product occurrence, then throws. More than
        // one match throws VariosItensEncontradosException carrying the candidates so the caller
        // can choose.
        if(itens.isEmpty()) {
            enviarOcorrenciaProdutoInexistente(registro, codigo);
            throw new RuntimeException("Nenhum item com o código informado");
        }
        if (itens.size() > 1)
            throw new VariosItensEncontradosException(itens);
        return itens.get(0);
    }

    @Override
    public Item buscarItem(RegistroItem registro, String codigo, boolean multiplosVolumes) throws Exception {
        // Plain lookup by code, branch and separation; it follows the same empty and
        // multiple-match rules as buscarItemMateriaPrima.
        List<Item> itens = itemService.buscar(dadosOperacao(registro, codigo));
        if (itens.isEmpty()) {
            enviarOcorrenciaProdutoInexistente(registro, codigo);
            throw new RuntimeException("Nenhum item com o código informado");
        }
        if (itens.size() > 1)
            throw new VariosItensEncontradosException(itens);
        return itens.get(0);
    }

    /**
     * Protected so subclasses can change the lookup data; the operation is always SEPARACAO here.
     */
    protected DadosOperacao dadosOperacao(RegistroItem registro, String codigo) {
        return new DadosOperacao(codigo, registro.getFilial(), Operacao.SEPARACAO, registro.getCodigo());
    }

    /**
     * Both permissions are read up front. An invoiced separation can never go down the cut path;
     * only the divergent-finalization permission can close it.
     */
    private boolean finalizarDivergente(S separacao, String filial) {
        boolean hasCorte = permissaoService.hasPermissao(PermissaoSeparacao.CORTE);
        boolean hasFinalizacaoDiergente = permissaoService.hasPermissao(PermissaoSeparacao.FINALIZAR_DIVERGENTE);

        if (separacao.isFaturado()) {
            return finalizarDivergente(separacao, filial, hasFinalizacaoDiergente);
        } else {
            return finalizarComCorte(separacao, filial, hasCorte, hasFinalizacaoDiergente);
        }
    }

    /**
     * Checks run in this order. If no cut is needed, it recalculates with motivo 0 and closes. If
     * a cut is needed and the user has CORTE and the separation allows it, it asks for a reason
     * and returns false. Otherwise the divergence permission alone lets it close. With neither
     * permission it throws.
     */
    private boolean finalizarComCorte(S separacao, String filial, boolean hasCorte, boolean hasFinalizacaoDiergente) {
        if (!separacao.necessitaCorte()) {
            // Here recalcular runs even without variable weight, unlike the divergence-permission
            // branch below.
            recalcular(separacao.getNumero(), filial, 0);
            finalizar(separacao.getNumero(), filial);
            return true;
        } else if (hasCorte && separacao.isPossuiCorte()) {
            EventBus.getDefault().post(new MotivoEvent(filial));
            return false;
        } else if (hasFinalizacaoDiergente) {
            if (separacao.possuiPesoVariavel())
                recalcular(separacao.getNumero(), filial, 0);
            finalizar(separacao.getNumero(), filial);
            return true;
        } else {
            throw new RuntimeException("Usuário não possui permissão para \"Realizar Corte\" e "
                    + "\"Finalizar separação com divergência\"");
        }
    }

    /**
     * Invoiced branch: closes without recalculating, but only when the user may finalize with
     * divergence.
     */
    private boolean finalizarDivergente(S separacao, String filial, boolean hasFinalizarDivergente) {
        if (!hasFinalizarDivergente) {
            throw new RuntimeException("Não é permitido o corte para ###, e o usuário não possui "
                    + "permissão para \"Finalizar separação com divergência.\"");
        }
        finalizar(separacao.getNumero(), filial);
        return true;
    }

    /**
     * The && chain stops at the first check that posts an event, so at most one extra screen (lot,
     * serial, weight, fraction, in that order) is requested per scan. For example, a
     * lot-controlled item posts ControleLoteEvent and makes isValid false, and the serial check
     * never runs. True means no extra data is needed.
     */
    private boolean isValid(RegistroItem registro, Item item, String codbarras,
                            String codigo, S separacao, boolean isFracionado) throws Exception {
        ItemSeparacao itemSeparacao = getItem(registro, item, codbarras, codigo, separacao);
        return !isControleLote(registro, itemSeparacao, item, separacao, codbarras)
                && !isControleSerie(registro, itemSeparacao, item, separacao, codbarras)
                && !isPesoVariavel(itemSeparacao, registro, isFracionado, separacao)
                && !isFracionado(itemSeparacao, isFracionado);
    }

    /**
     * validateItemNoPedido throws when no item matches or when the code differs from the selected
     * one. The stream below then applies the same predicate to return the matching ItemSeparacao.
     */
    private ItemSeparacao getItem(RegistroItem registro, Item item, String codbarras,
                                    String codigoSelecionado, S separacao) {
        validateItemNoPedido(item, codigoSelecionado, registro, separacao);

        // Loads are matched with filtroMesmoProdutoCarga and orders with filtroMesmoProdutoPedido;
        // the error paths are the same for both.
        ItemSeparacao itemSeparacao =
                separacao instanceof SeparacaoCarga ?
                        Stream.of(separacao.getItens())
                        .filter(filtroMesmoProdutoCarga(item, registro.getFilial(), separacao.getNumero()))
                        .findFirst()
                        .orElseThrow(() -> {
                            registro.setItem(item);
                            enviarOcorrenciaProdutoIncorreto(registro, codbarras);
                            return new RuntimeException("Item não consta no Pedido");
                        }) :
                        Stream.of(separacao.getItens())
                        .filter(filtroMesmoProdutoPedido(item, registro.getFilial(), separacao.getNumero()))
                        .findFirst()
                        .orElseThrow(() -> {
                            registro.setItem(item);
                            enviarOcorrenciaProdutoIncorreto(registro, codbarras);
                            return new RuntimeException("Item não consta no Pedido");
                        });

        return itemSeparacao;
    }

    private boolean isControleLote(RegistroItem registro, ItemSeparacao itemSeparacao, Item item,
                                   S separacao, String codbarras) throws Exception {
        // Returns false when the registro has no item or lot entry is not required, so only
        // lot-controlled items reach the lot screen.
        boolean isControleLote = ItemUtils.isInformaLote(registro, itemSeparacao, TipoOperacao.SEPARACAO);

        if (registro.getItem() == null || !isControleLote) return false;

        // For non-standard separations, the quantity in base units is the conversion factor times
        // the typed quantity. For example, factor 12 and quantity 2 give 24; if only 20 remain to
        // pick, an occurrence is sent and the scan is rejected.
        if (!separacao.isPadrao()) {
            if (item.getFatorConversao().multiply(registro.getQuantidade())
                    .compareTo(itemSeparacao.qtdApurar()) > 0) {

                enviarOcorrenciaQuantidadeSuperior(registro, codbarras);
                throw new RuntimeException("Quantidade informada maior que a quantidade a separar.");
            }
            registro.setItem(item);
        }

        return chamarTelaLote(registro, separacao);
    }

    /**
     * The parameter value is cast to boolean. Any lookup or cast failure becomes a
     * RuntimeException with a fixed message and no cause. Because the filter builders call this,
     * such a failure aborts item matching.
     */
    public boolean exibirQuantidadeEmbalagem(String codigo) {
        try {
            return (boolean) parametrosService.parametro(ParametrosMobile.EXIBIR_QUANTIDADE_EMBALAGEM,
                    codigo).getValor();
        } catch(Exception e) {
            throw new RuntimeException(
                    "Erro ao buscar o parâmetro EXIBIR_QUANTIDADE_EMBALAGEM. Verifique o parâmetro e tente novamente."
            );
        }
    }

    /**
     * If the scanned item already carries a lot, the event includes the registro; otherwise an
     * empty event lets the screen ask for one. It always returns true to stop the isValid chain.
     */
    private boolean chamarTelaLote(RegistroItem registro, S separacao) {
        if (registro.getItem().hasLote()) {
            EventBus.getDefault().post(new ControleLoteEvent(registro));
        } else {
            EventBus.getDefault().post(new ControleLoteEvent());
        }
        return true;
    }

    private boolean isPesoVariavel(ItemSeparacao itemSeparacao, RegistroItem registro,
                                   boolean isFracionado, S separacao) {
        // Variable-weight items need a weight unless isFracionado is true. The event includes the
        // registro when the scanned item already carries a weight.
        if (itemSeparacao.isPesoVariavel() && !isFracionado) {
            if (registro.getItem() != null && registro.getItem().hasPeso()) {
                EventBus.getDefault().post(new FracionadoEvent(registro));
            } else {
                EventBus.getDefault().post(new FracionadoEvent());
            }

            return true;
        }
        return false;
    }

    private boolean isFracionado(ItemSeparacao itemSeparacao, boolean isFracionado) {
        // Fraction items need the fraction screen only when isFracionado is false; the flag is
        // both posted on and returned.
        final boolean isFracionadoAndNotCarga = itemSeparacao.isFracionado() && !isFracionado;
        if (isFracionadoAndNotCarga)
            EventBus.getDefault().post(new FracionadoEvent());
        return isFracionadoAndNotCarga;
    }

    private boolean isControleSerie(RegistroItem registro, ItemSeparacao itemSeparacao, Item item,
                                    S separacao, String codbarras) throws Exception {
        // A serial is requested when the item requires one and either no series have been
        // collected yet or the scanned item itself carries a serial.
        if (ItemUtils.isInformaSerie(registro, itemSeparacao, TipoOperacao.SEPARACAO)
                && (!registro.hasSeries() || registro.getItem().hasSerie())) {
            // Standard separations open the serial screen without the item. Others first apply the
            // same base-unit quantity limit as the lot check, then pass the item along.
            if (separacao.isPadrao()) {
                EventBus.getDefault().post(new ControleSerieEvent());
            } else {
                if (item.getFatorConversao().multiply(registro.getQuantidade())
                        .compareTo(itemSeparacao.qtdApurar()) > 0) {

                    enviarOcorrenciaQuantidadeSuperior(registro, codbarras);
                    throw new RuntimeException("Quantidade informada maior que a quantidade a separar.");
                }
                registro.setItem(item);
                EventBus.getDefault().post(new ControleSerieEvent(item));

            }
            return true;
        }
        return false;
    }

    /**
     * Sets code and item, appends any serial read from the barcode, then sets or adds the
     * quantity. It always returns true so it can sit inside the & expression in atribuirItem.
     */
    private boolean updateRegistro(RegistroItem registro, String codbarras,
                                   BigDecimal quantidade, Item item, S separacao) {
        registro.setCodprod(codbarras);
        registro.setItem(item);
        if (item.hasSerie())
            registro.addSeries(Arrays.asList(item.getSerie()));

        updateQuantidade(registro, quantidade, item, separacao);
        return true;
    }

    /**
     * Matches by product code; for a basket order with a raw-material item, it also requires the
     * same basket number as read by extractNumber.
     */
    private Predicate<ItemSeparacao> filtroMesmoProduto(Item item, String filial, long numero) {
        if(tipoExpedicaoCestaBasicaPedido(filial, numero) &&
                item.isMateriaPrima()) {
            return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo()) &&
                    extractNumber(itemSeparacao.getProdutoCesta())
                            == extractNumber(item.getProdutoCesta());
        }
        return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo());
    }

    /**
     * Builds the order predicate from two switches. Product code always must match. The basket
     * expedition type adds an equal basket number through extractNumber.
     * EXIBIR_QUANTIDADE_EMBALAGEM adds that the sales packaging contains the scanned packaging
     * code.
     */
    private Predicate<ItemSeparacao> filtroMesmoProdutoPedido(Item item, String filial, long numero) {
        if(tipoExpedicaoCestaBasicaPedido(filial, numero)) {
            if(exibirQuantidadeEmbalagem(filial)) {
                return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo()) &&
                        extractNumber(itemSeparacao.getProdutoCesta())
                                == extractNumber(item.getProdutoCesta()) &&
                        itemSeparacao.getEmbalagemVenda().contains(item.getCodigoEmbalagem());
            } else {
                return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo()) &&
                        extractNumber(itemSeparacao.getProdutoCesta())
                                == extractNumber(item.getProdutoCesta());
            }
        } else if(exibirQuantidadeEmbalagem(filial)) {
            return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo()) &&
                    itemSeparacao.getEmbalagemVenda().contains(item.getCodigoEmbalagem());
        } else {
            return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo());
        }
    }

    /**
     * Load variant of the same four combinations; it compares getProdutoCestaNumero values
     * directly instead of parsing the basket text.
     */
    private Predicate<ItemSeparacao> filtroMesmoProdutoCarga(Item item, String filial, long numero) {
        if(tipoExpedicaoCestaBasicaCarga(filial, numero)) {
            if(exibirQuantidadeEmbalagem(filial)) {
                return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo())
                        && itemSeparacao.getProdutoCestaNumero() == item.getProdutoCestaNumero()
                        && itemSeparacao.getEmbalagemVenda().contains(item.getCodigoEmbalagem());
            } else {
                return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo())
                        && itemSeparacao.getProdutoCestaNumero() == item.getProdutoCestaNumero();
            }
        } else if(exibirQuantidadeEmbalagem(filial)) {
            return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo())
                    && itemSeparacao.getEmbalagemVenda().contains(item.getCodigoEmbalagem());
        } else {
            return itemSeparacao -> itemSeparacao.getCodigo().equals(item.getCodigo());
        }
    }

    /**
     * Finds the separation item with the same predicate as getItem. For variable-weight items the
     * quantity is added as one more weight; otherwise it overwrites the registro quantity. With no
     * match, nothing changes.
     */
    private void updateQuantidade(RegistroItem registro, BigDecimal quantidade, Item item, S separacao) {
        Optional<ItemSeparacao> itemOptional;
        if(separacao instanceof SeparacaoCarga) {
            itemOptional = Stream.of(separacao.getItens())
                    .filter(filtroMesmoProdutoCarga(item, registro.getFilial(), separacao.getNumero()))
                    .findFirst();
        } else {
            itemOptional = Stream.of(separacao.getItens())
                    .filter(filtroMesmoProdutoPedido(item, registro.getFilial(), separacao.getNumero()))
                    .findFirst();
        }

        itemOptional.ifPresent(itemSeparacao -> {
            if (itemSeparacao.isPesoVariavel())
                registro.addPesoVariavel(quantidade);
            else
                registro.setQuantidade(quantidade);
        });
    }

    /**
     * Two rejections, both reported as incorrect-product occurrences using the item code as the
     * read code. The first is a product absent from the separation. The second is a product
     * different from the one selected in the UI, which is checked only after presence.
     */
    @Override
    public void validateItemNoPedido(Item item, String codigoSelecionado, RegistroItem registro, S separacao) {
        Optional<ItemSeparacao> itemOptional;
        if (separacao instanceof SeparacaoCarga) {
            itemOptional = Stream.of(separacao.getItens())
                    .filter(filtroMesmoProdutoCarga(item, registro.getFilial(), separacao.getNumero()))
                    .findFirst();
        } else {
            itemOptional = Stream.of(separacao.getItens())
                    .filter(filtroMesmoProdutoPedido(item, registro.getFilial(), separacao.getNumero()))
                    .findFirst();
        }
        if (!itemOptional.isPresent()) {
            registro.setItem(item);
            enviarOcorrenciaProdutoIncorreto(registro, item.getCodigo());
            throw new RuntimeException("Item não consta no Pedido");
        }

        if (!item.getCodigo().equals(codigoSelecionado)) {
            registro.setItem(item);
            enviarOcorrenciaProdutoIncorreto(registro, item.getCodigo());
            throw new RuntimeException("Item diferente do selecionado");
        }
    }

    /**
     * No item matched, so the registro gets an Item with code "0" and zero quantity before the
     * payload is built. execute() is a synchronous Retrofit call, and a failed response throws
     * IllegalArgumentException with the server message.
     */
    private void enviarOcorrenciaProdutoInexistente(RegistroItem registro, String codigoLido) throws Exception {
        registro.setCodprod(codigoLido);
        registro.setItem(new Item("0", "", new BigDecimal(0)));
        Response<Void> response = ocorrenciaClient.notificarProdutoInexistente(ocorrencia(registro)).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    /**
     * Wraps every failure in a RuntimeException so it can be called from the orElseThrow
     * suppliers. If the notification itself fails, that error propagates instead of "Item não
     * consta no Pedido".
     */
    private void enviarOcorrenciaProdutoIncorreto(RegistroItem registro, String codigoLido) {
        try {
            registro.setCodprod(codigoLido);
            Response<Void> response = ocorrenciaClient.notificarItemIncorreto(ocorrencia(registro)).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Reports a quantity above what remains to pick; used by the lot and serial checks before they
     * reject the scan.
     */
    private void enviarOcorrenciaQuantidadeSuperior(RegistroItem registro, String codigoLido) throws Exception {
        registro.setCodprod(codigoLido);
        Response<Void> response = ocorrenciaClient.notificarQuantidadeSuperior(ocorrencia(registro)).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    /**
     * Generic occurrence: sets code and item, then sends the action's parameter along with the
     * payload.
     */
    @Override
    public void notificarOcorrencia(RegistroItem registro, String codigoLido, Item item, AcaoOcorencia ocorencia)
            throws Exception {
        registro.setCodprod(codigoLido);
        registro.setItem(item);
        Response<Void> response = ocorrenciaClient.notificarOcorrencia(ocorrencia(registro), ocorencia.getParametro()).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    @Override
    public void etiquetas(long numero, String filial, String impressora, int quantidade,
                          Callback<Void> callback) {
    }

    /**
     * Multi-operator access needs both the branch parameter and the user permission. Any failure
     * while reading either one becomes a RuntimeException with a fixed message and no cause.
     */
    public boolean isMultiOperador(String filial) {
        boolean multiOperadorParametro;
        boolean multiOperadorPermissao;
        try {
            multiOperadorParametro = (boolean) parametrosService
                    .parametro(ParametrosMobile.UTILIZA_MULTI_OPERADOR, filial)
                    .getValor();

            multiOperadorPermissao =  permissaoService.hasPermissao(
                    PermissaoSeparacao.PERMITIR_ACESSAR_SEPARACAO_INICIADA_OUTRO_USUARIO);
        } catch(Exception e) {
            throw new RuntimeException(
                    "Erro ao validar permissão de acesso. Verifique as permissões do usuário e tente novamente."
            );
        }
        return multiOperadorParametro && multiOperadorPermissao;
    }

    /**
     * Returns null when the user lookup fails, after logging, so callers must handle null.
     */
    public Usuario getUsuario() {
        try {
            return usuarioService.buscarUsuario();
        } catch (Exception e) {
            Log.e("GetUsuario", e.getMessage(), e);
            return null;
        }
    }

    /**
     * NetUtils.inMainThread is called before the blocking request. Every failure, including a
     * non-successful response, is logged and rethrown as a RuntimeException.
     */
    @Override
    public final void atribuirItemFalta(S separacao, String filial, long codigo) {
        try {
            NetUtils.inMainThread();
            Response<Void> response = atribuirItemFalta(separacao.getNumero(), filial, codigo);
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            Log.e("AtribuirItemFalta", e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Same handling for a missing raw material, with the same log tag as atribuirItemFalta.
     */
    @Override
    public final void atribuirItemMateriaPrimaFalta(S separacao, String filial, long codigo, long codigoMateriaPrima) {
        try {
            NetUtils.inMainThread();
            Response<Void> response = atribuirItemMateriaPrimaFalta(separacao.getNumero(), filial, codigo, codigoMateriaPrima);
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            Log.e("AtribuirItemFalta", e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Puts the separation number in the order slot and 0 in the load slot. Any exception reads as
     * false, so a failed lookup falls back to matching by code and packaging only.
     */
    private boolean tipoExpedicaoCestaBasicaPedido(String filial, long numeroSeparacao) {
        try {
            return parametrosService.buscarTipoExpedicaoCestaMateriaPrima(filial,
                    numeroSeparacao, 0);
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Load counterpart: 0 in the order slot, the separation number in the load slot; errors also
     * read as false.
     */
    private boolean tipoExpedicaoCestaBasicaCarga(String filial, long numeroSeparacao) {
        try {
            return parametrosService.buscarTipoExpedicaoCestaMateriaPrima(filial,
                    0L, numeroSeparacao);
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Keeps only the digits before the first "-", or of the whole string if there is none. For
     * example, "12-ABC" gives 12, "A3B4" gives 34, "-5" gives 0, and null or empty gives 0. More
     * digits than an int holds make Integer.parseInt throw NumberFormatException.
     */
    private static int extractNumber(final String str) {
        if (str == null || str.isEmpty()) return 0;
        String str2 = "";
        if (str.contains("-")) {
            str2 = str.substring(0, str.indexOf("-")).replaceAll("\\D", "");
        } else {
            str2 = str.replaceAll("\\D", "");
        }
        if (str2.isEmpty()) {
            return 0;
        }
        else {
            return Integer.parseInt(str2);
        }
    }
}
