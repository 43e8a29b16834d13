/*
 * Checks scanned barcodes against an expedition conference and finalizes it, leaving the server
 * calls for registering, finalizing, recalculating, multiple checks and building occurrences to
 * subclasses. A scan normalizes the barcode with EanUtils.validateGS and looks up the product,
 * adding basket items when the order or load uses basket expedition. isValid then finds the
 * matching conference line, checks package and quantity, and fills lot and series. Next, either a
 * lot, series, weight or fraction dialog is asked for through an EventBus event and false comes
 * back, or the register is sent and the server's quantity is stored on the line. Rejections first
 * send an occurrence to the server and then throw. Finalization branches on divergence, billing
 * and the cut and divergent-finalization permissions, and a cut resumes in onSelectMotivo after
 * MotivoEvent.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia;

import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.common.EmbalagemVendaException;
import br.com.miletix.mellavik.modulo38.mobile.common.VariosItensEncontradosException;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ControleLoteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.ControleSerieEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.FinalizacaoEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.MotivoEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.PostCorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.DadosOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoOperacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.AbstractItemConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Pedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.AcaoOcorencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.Ocorrencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.usuario.Usuario;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ItemUtils;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.usuario.UsuarioService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.OcorrenciaClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;
import br.com.miletix.mellavik.modulo38.mobile.rest.ServerResponse;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.AtualizarItensConferidosEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.fracionado.FracionadoEvent;
import br.com.miletix.mellavik.modulo38.mobile.util.EanUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * C is the concrete conference type the subclass works with; the scan methods accept any
 * Conferencia.
 */
public abstract class AbstractConferenciaService<C extends Conferencia>
        implements ConferenciaService<C> {

    private final ItemService itemService;
    private final PermissaoConferenciaService permissaoService;
    private final OcorrenciaClient ocorrenciaClient;
    private final UsuarioService usuarioService;
    /**
     * Fixed per subclass through the constructor. When true, the scanned code must be a sale
     * package of the line, variable weights are scaled by the conversion factor, and the fraction
     * and weight dialogs are skipped.
     */
    private boolean somenteEmbalagemVenda;
    private final ParametrosService parametrosService;

    /**
     * Each instance builds its own collaborators and its own occurrence REST client.
     */
    protected AbstractConferenciaService(boolean somenteEmbalagemVenda) {
        itemService = new ItemService();
        permissaoService = new PermissaoConferenciaService();
        ocorrenciaClient = ClientBuilder.create(OcorrenciaClient.class);
        usuarioService = new UsuarioService();
        this.somenteEmbalagemVenda = somenteEmbalagemVenda;
        parametrosService = new ParametrosService();
    }

    @Override
    public final boolean conferir(String codigoBarras, RegistroItem registro, BigDecimal quantidade,
                                  Conferencia conferencia,
                                  boolean aceitaFracionado) throws Exception {
        // Validate.notBlank throws on null, empty or whitespace-only codes before any lookup runs.
        Validate.notBlank(codigoBarras, "Informe o código de barras");
        // The normalized code drives both the product lookup and the code stored on the register.
        String codigo = EanUtils.validateGS(codigoBarras);
        // The lookup throws when no product or more than one product matches, so a register is
        // only checked against a single resolved item.
        return conferir(codigo, getItem(codigo, registro, conferencia), registro, quantidade, conferencia,
                aceitaFracionado);
    }

    /**
     * Lets a caller pass an item it already resolved. Returns false when validation handed off to
     * a dialog and true once the server accepted the register.
     */
    @Override
    public boolean conferir(String codigo, Item produto, RegistroItem registro, BigDecimal quantidade,
                            Conferencia conferencia, boolean aceitaFracionado) throws Exception {
        // Set before isValid: the lot and series paths register this registro later, from the dialogs.
        registro.setCodprod(codigo);
        registro.setQuantidade(quantidade);
        // isValid throws on an unknown item, a wrong package or an excess quantity; false only
        // means an event was posted.
        if (isValid(conferencia, registro, produto, codigo, quantidade, aceitaFracionado)) {
            updateRegistro(registro, codigo, quantidade, produto, conferencia);
            return conferir(conferencia, registro, produto);
        }
        return false;
    }

    /**
     * Resumes a register completed elsewhere, such as from a lot or series dialog, using the item
     * already on it. It skips isValid, so no package or quantity checks run, and checked
     * exceptions come back wrapped in RuntimeException.
     */
    @Override
    public final void conferir(RegistroItem registro, C conferencia) {
        try {
            conferir(conferencia, registro, registro.getItem());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Finds the conference line for the item, or reports a wrong-product occurrence and throws.
     */
    private AbstractItemConferencia recuperaItemConferencia(RegistroItem registro, Conferencia conferencia, Item item) {
        return getItem(conferencia, item).orElseThrow(() -> gerarOcorrencia(registro, item));
    }

    /**
     * Runs the callback only when finalization really happened. A divergent conference that posted
     * MotivoEvent for a cut returns false, so the callback is not run here.
     */
    @Override
    public final void finalizar(C conferencia, String filial, FinalizacaoEvent event) throws Exception {
        if (conferencia.isPossuiDivergencia()) {
            if (finalizarDivergente(conferencia, filial))
                event.executar();
            return;
        }
        finalizar(conferencia.getNumero(), filial);
        event.executar();
    }

    @Override
    public boolean finalizar(C conferencia, String filial) throws Exception {
        if (conferencia.isPossuiDivergencia()) {
            return finalizarDivergente(conferencia, filial);
        }
        finalizar(conferencia.getNumero(), filial);
        return true;
    }

    @Override
    public void finalizarComDivergencia(C conferencia, String filial) throws Exception {
        finalizar(conferencia.getNumero(), filial);
    }

    @Override
    public void etiquetas(long numero, String filial, String codigoLote, int quantidade, Callback<Void> callback) {
    }

    /**
     * Second half of a cut: the reason chosen after MotivoEvent recalculates and then finalizes
     * before PostCorteEvent. On failure the event handles the error and the list of checked items
     * is refreshed.
     */
    public void onSelectMotivo(CorteEvent event) {
        try {
            recalcular(event.atividade().getNumero(), event.filial(), event.motivo());
            finalizar(event.atividade().getNumero(), event.filial());
            EventBus.getDefault().post(new PostCorteEvent());
        } catch (Exception e) {
            Log.e("Conferência", e.getMessage(), e);
            event.tratarExcecao(e);
            EventBus.getDefault().post(new AtualizarItensConferidosEvent());
        }
    }

    /**
     * Both the branch parameter and the permission to open a conference started by another user
     * must hold. Any lookup or cast failure becomes one generic permission error.
     */
    public boolean isMultiOperador(String filial) {
        boolean utilizaMultiOperador;
        boolean permissaoAcesso;
        try {
            utilizaMultiOperador = (Boolean) parametrosService.parametro(ParametrosMobile.UTILIZA_MULTI_OPERADOR, filial).getValor();
            permissaoAcesso = permissaoService.hasPermissao(PermissaoConferencia.PERMITIR_ACESSAR_CONFERENCIA_INICIADA_OUTRO_USUARIO);
        } catch (Exception e) {
            throw new RuntimeException("Erro ao validar permissão de acesso. Verifique as permissões do usuário e tente novamente.");
        }
        return utilizaMultiOperador && permissaoAcesso;
    }

    /**
     * Returns null when the user lookup fails, so callers must handle null.
     */
    public Usuario getUsuario() {
        try {
            return usuarioService.buscarUsuario();
        } catch (Exception e) {
            Log.e("GetUsuario", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Both permissions are read first. A billed conference cannot be cut, so only the
     * divergent-finalization permission counts there.
     */
    private boolean finalizarDivergente(C conferencia, String filial) throws Exception {
        boolean permissaoCorte = permissaoService.hasPermissao(PermissaoConferencia.CORTE);
        boolean permissaoFinalizar = permissaoService.hasPermissao(PermissaoConferencia.FINALIZAR_DIVERGENTE);

        if (conferencia.isFaturado()) {
            return finalizarDivergente(conferencia, filial, permissaoFinalizar);
        }
        return finalizarComCorte(conferencia, filial, permissaoCorte, permissaoFinalizar);
    }

    /**
     * Without permission it throws; with it, it finalizes without recalculating.
     */
    private boolean finalizarDivergente(C conferencia, String filial, boolean permissaoFinalizar) {
        if (!permissaoFinalizar) {
            throw new RuntimeException(
                    "Não é permitido o corte para ###, e o usuário não possui permissão para \"Finalizar conferência com" +
                            " divergência.\"");
        }
        finalizar(conferencia.getNumero(), filial);
        return true;
    }

    /**
     * If a cut is needed and the user may cut and the conference allows one, MotivoEvent asks for
     * a reason and false comes back. Without that path, divergent-finalization permission is
     * required, and recalculation with reason 0 runs only for divergent variable-weight
     * conferences. When no cut is needed, it always recalculates with reason 0 and finalizes.
     */
    private boolean finalizarComCorte(C conferencia, String filial, boolean permissaoCorte, boolean permissaoFinalizar) {
        if (conferencia.necessitaCorte()) {
            if (permissaoCorte && conferencia.isPossuiCorte()) {
                EventBus.getDefault().post(new MotivoEvent(filial));
                return false;
            }
            if (!permissaoFinalizar) {
                throw new RuntimeException(
                        "Usuário não possui permissão para \"Realizar Corte\" e \"Finalizar conferência com" +
                                " divergência\"");
            }
            if (conferencia.possuiPesoVariavel() && conferencia.isDivergente()) {
                recalcular(conferencia.getNumero(), filial, 0);
            }
            finalizar(conferencia.getNumero(), filial);
            return true;
        }
        recalcular(conferencia.getNumero(), filial, 0);
        finalizar(conferencia.getNumero(), filial);
        return true;
    }

    /**
     * On success the line's qtdApurada is replaced by the quantity the server returns rather than
     * increased locally. Otherwise the server's error message is thrown.
     */
    private boolean conferir(Conferencia conferencia, RegistroItem registro, Item item) throws Exception {
        Response<ServerResponse> response = conferir(registro);
        if (response.isSuccessful()) {
            updateQuantidade(conferencia, item, response);
            return true;
        }
        String mensagem = ResponseUtils.errorMessage(response);
        throw new Exception(mensagem);
    }

    private Predicate<AbstractItemConferencia> filtroMesmoItem(Item item) {
        if (item.isMateriaPrima()) {
            return conferencia -> conferencia.getCodigo().equals(item.getCodigo()) &&
                    conferencia.getProdutoCestaNumero() == item.getProdutoCestaNumero();
        }
        return conferencia -> conferencia.getCodigo().equals(item.getCodigo()) &&
                conferencia.getProdutoCestaNumero() == 0;
    }

    /**
     * Only the first matching line is used if several match.
     */
    private Optional<AbstractItemConferencia> getItem(Conferencia conferencia, Item item) {
        Predicate<AbstractItemConferencia> predicate = filtroMesmoItem(item);
        return Stream.of(conferencia.getItens())
                .filter(predicate)
                .findFirst();
    }

    /**
     * get() requires the line to exist; when it is absent, NoSuchElementException is thrown.
     */
    private void updateQuantidade(Conferencia conferencia, Item item, Response<ServerResponse> response) {
        getItem(conferencia, item)
                .get()
                .setQtdApurada(ResponseUtils.quantidade(response));
    }

    /**
     * Order matters: package and quantity checks can throw before lots or series are filled. The
     * final expression short-circuits, so at most one dialog event is posted, with lot taking
     * precedence over series, weight and fraction.
     */
    private boolean isValid(Conferencia conferencia, RegistroItem registro, Item item, String codigo, BigDecimal quantidade,
                            boolean aceitaFracionado) throws Exception {
        Optional<AbstractItemConferencia> conferenciaOpt = getItem(conferencia, item);

        // The item is set before the lookup can fail, so an occurrence sent on failure carries it.
        registro.setItem(item);

        AbstractItemConferencia itemConferencia = conferenciaOpt.orElseThrow(() -> gerarOcorrencia(registro, item));

        validarEmbalagemVenda(codigo, itemConferencia, registro, item);

        validarQuantidade(quantidade, item, registro, itemConferencia, codigo, conferencia);

        // Lot and series from the scanned item are filled in before the dialog checks, which
        // inspect the register.
        atribuiLotes(registro, item, quantidade);

        atribuiSerie(registro, item);

        return !(isControleLote(registro, itemConferencia, quantidade, codigo) ||
                isControleSerie(registro, itemConferencia, quantidade, codigo) ||
                isPesoVariavel(itemConferencia, registro, item, aceitaFracionado) ||
                isFracionado(itemConferencia, item, aceitaFracionado));

    }

    /**
     * Only in sale-package mode. The normalized code must be in the line's sale package set with a
     * matching conversion factor; otherwise an EMBALAGEM_DIFERENTE occurrence is sent and
     * EmbalagemVendaException is thrown.
     */
    private void validarEmbalagemVenda(String codigo, AbstractItemConferencia itemConferencia, RegistroItem registro,
                                       Item item) throws Exception {
        if (isSomenteEmbalagemVenda()) {
            if (itemConferencia == null) {
                throw new IllegalArgumentException("Item não pode ser nulo ao validar embalagem de venda.");
            }

            String codigoValidado = EanUtils.validateGS(codigo);
            boolean contains = itemConferencia.getEmbalagemVendaSet().contains(codigoValidado);
            boolean fatorConversaoDiferenteEmbalagemVenda =
                    itemConferencia.isFatorConversaoDiferenteEmbalagemVenda(codigoValidado, item);
            if (!contains || fatorConversaoDiferenteEmbalagemVenda) {
                // The occurrence carries the line's code, not the scanned code.
                notificarOcorrencia(registro, itemConferencia.getCodigo(), AcaoOcorencia.EMBALAGEM_DIFERENTE);
                throw new EmbalagemVendaException(itemConferencia);
            }
        }
    }

    /**
     * Quantity is converted to base units first: 2 boxes with factor 12 give 24, which is valid
     * only if 24 ≤ qtdApurar. Fractional lines skip the limit, and variable-weight lines outside
     * sale-package mode only require the line not to be fully checked.
     */
    private void validarQuantidade(BigDecimal quantidade, Item item, RegistroItem registro,
                                   AbstractItemConferencia itemConferencia, String codigo,
                                   Conferencia conferencia)
            throws Exception {
        BigDecimal quantidadeFator = quantidade.multiply(item.getFatorConversao());
        boolean valido = true;
        if (!itemConferencia.isFracionado()) {
            if (itemConferencia.isPesoVariavel() && !isSomenteEmbalagemVenda()) {
                Validate.isTrue(!itemConferencia.isApurado(), "Quantidade informada maior que a quantidade a conferir.");
            } else {
                valido = quantidadeFator.compareTo(itemConferencia.qtdApurar()) < 1;
            }
        }
        // The occurrence is sent before Validate throws, so the server records the excess even
        // though the scan is rejected.
        if (!valido) {
            registro.setItem(item);
            enviarOcorrenciaQuantidadeSuperior(registro, codigo);
        }
        Validate.isTrue(valido, "Quantidade informada maior que a quantidade a conferir.");
        // The subclass multiple check applies only to plain lines, neither weighed nor fractional.
        if (!itemConferencia.isPesoVariavel() && !itemConferencia.isFracionado()) {
            validarMultiplo(quantidadeFator, itemConferencia, conferencia);
        }
    }

    /**
     * Returns rather than throws so it can serve as an orElseThrow supplier; the occurrence is
     * sent when the supplier runs. A failure while sending surfaces instead of this exception.
     */
    private RuntimeException gerarOcorrencia(RegistroItem registro, Item item) {
        registro.setItem(item);
        enviarOcorrenciaProdutoIncorreto(registro, item.getCodigo());
        return new RuntimeException("Item não consta na conferência");
    }

    /**
     * Keeps series already on the register and only falls back to the item's own series.
     */
    private void atribuiSerie(RegistroItem registro, Item item) {
        if (!registro.hasSeries() && item.hasSerie()) {
            registro.addSeries(Arrays.asList(item.getSerie()));
        }
    }

    /**
     * The item's lot takes the whole scanned quantity when the register has no lots yet.
     */
    private void atribuiLotes(RegistroItem registro, Item item, BigDecimal quantidade) {
        if (!registro.hasLotes() && item.getLote() != null) {
            registro.addLote(item.getLote(), quantidade);
        }
    }


    /**
     * Variable-weight lines add a weight entry: the raw quantity, or quantity times factor in
     * sale-package mode, so 3 at factor 0.5 adds 1.5.
     */
    private void updateRegistro(RegistroItem registro, String codigo, BigDecimal quantidade, Item item,
                                Conferencia conferencia) {
        getItem(conferencia, item)
                .ifPresent(itemConferencia -> {
                    if (itemConferencia.isPesoVariavel()) {
                        if (!isSomenteEmbalagemVenda()) {
                            registro.addPesoVariavel(quantidade);
                            return;
                        }

                        registro.addPesoVariavel(registro.getItem().getFatorConversao().multiply(quantidade));
                        return;
                    }

                    registro.setQuantidade(quantidade);
                });

        // Runs for every outcome of the lookup above, so the register always ends with the scanned
        // quantity.
        registro.setQuantidade(quantidade);

        registro.setCodprod(codigo);

        // registro.getItem() here is the item set in isValid, which now records the scanned code
        // as its package code.
        if (isSomenteEmbalagemVenda()) {
            registro.getItem().setCodigoEmbalagem(registro.getCodprod());
        }

        registro.setItem(item);
    }

    /**
     * When a lot must be informed, the quantity limit is checked first, then the register goes to
     * the lot dialog, which completes it later.
     */
    private boolean isControleLote(RegistroItem registro, AbstractItemConferencia itemConferencia, BigDecimal quantidade,
                                   String codigo) throws Exception {
        boolean informaLote = ItemUtils.isInformaLote(registro, itemConferencia, TipoOperacao.CONFERENCIA);
        if (registro.getItem() != null && informaLote) {
            validarQuantidade(registro, itemConferencia, quantidade, codigo);
            EventBus.getDefault().post(new ControleLoteEvent(registro));
            return true;
        }
        return false;
    }

    /**
     * Always applies the limit, even for weighed or fractional lines: 3 units at factor 6 give 18,
     * which must not exceed qtdApurar.
     */
    private void validarQuantidade(RegistroItem registro, AbstractItemConferencia itemConferencia,
                                   BigDecimal quantidade, String codigo) throws Exception {
        boolean valido = registro.getItem().getFatorConversao().multiply(quantidade).compareTo(itemConferencia.qtdApurar()) <= 0;
        if (!valido) {
            enviarOcorrenciaQuantidadeSuperior(registro, codigo);
        }
        Validate.isTrue(valido, "Quantidade informada maior que a quantidade a separar.");
    }

    /**
     * Asks for a fractional quantity unless the caller already accepted one or sale-package mode
     * is on.
     */
    private boolean isFracionado(AbstractItemConferencia itemConferencia, Item item, boolean aceitaFracionado) {
        if (itemConferencia.isFracionado() && !aceitaFracionado && !isSomenteEmbalagemVenda()) {
            EventBus.getDefault().post(new FracionadoEvent(item));
            return true;
        }
        return false;
    }

    /**
     * The register is sent when its item carries a weight, so the dialog can use that weight;
     * otherwise only the item is sent.
     */
    private boolean isPesoVariavel(AbstractItemConferencia itemConferencia, RegistroItem registro, Item item,
                                   boolean aceitaFracionado) {
        if (itemConferencia.isPesoVariavel() && !aceitaFracionado && !isSomenteEmbalagemVenda()) {
            if (registro.getItem() != null && registro.getItem().hasPeso()) {
                EventBus.getDefault().post(new FracionadoEvent(registro));
            } else {
                EventBus.getDefault().post(new FracionadoEvent(item));
            }
            return true;
        }
        return false;
    }

    /**
     * Asks for series when the register has none yet or when the scanned item carries its own
     * series.
     */
    private boolean isControleSerie(RegistroItem registro, AbstractItemConferencia itemConferencia, BigDecimal quantidade,
                                    String codigo) throws Exception {
        if (ItemUtils.isInformaSerie(registro, itemConferencia, TipoOperacao.CONFERENCIA)) {
            if (!registro.hasSeries() || registro.getItem().hasSerie()) {
                validarQuantidade(registro, itemConferencia, quantidade, codigo);
                EventBus.getDefault().post(new ControleSerieEvent(registro.getItem()));

                return true;
            }
        }
        return false;
    }

    /**
     * Order and load numbers go in different argument positions of the basket lookup. An empty
     * result sends a product-not-found occurrence and throws; several results throw
     * VariosItensEncontradosException with the candidates.
     */
    private Item getItem(String codigo, RegistroItem registro, Conferencia conferencia) throws Exception {
        List<Item> list = itemService.buscar(dadosOperacao(registro, codigo));

        if (conferencia instanceof Pedido) {
            if (tipoExpedicaoCestaBasicaPedido(registro.getFilial(), conferencia.getNumero())) {
                list.addAll(itemService.buscarProdutosCesta(registro.getFilial(), codigo, "0", conferencia.getNumero(), 0L));
            }
        } else {
            if (tipoExpedicaoCestaBasicaCarga(registro.getFilial(), conferencia.getNumero())) {
                list.addAll(itemService.buscarProdutosCesta(registro.getFilial(), codigo, "0", 0L, conferencia.getNumero()));
            }
        }

        if (list.isEmpty()) {
            enviarOcorrenciaProdutoInexistente(registro, codigo);
            throw new RuntimeException("Produto não encontrado");
        }
        if (list.size() > 1) {
            throw new VariosItensEncontradosException(list);
        }
        return list.iterator().next();
    }

    private DadosOperacao dadosOperacao(RegistroItem registro, String codigo) {
        return new DadosOperacao(codigo, registro.getFilial(), Operacao.CONFERENCIA, registro.getCodigo());
    }

    /**
     * No real item exists, so an Item built from "0", "" and zero is attached before the
     * occurrence is built. This changes the caller's register.
     */
    private void enviarOcorrenciaProdutoInexistente(RegistroItem registro, String codigo) throws Exception {
        registro.setCodprod(codigo);
        registro.setItem(new Item("0", "", new BigDecimal(0)));

        Response<Void> response = ocorrenciaClient.notificarProdutoInexistente(ocorrencia(registro)).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    /**
     * Wraps checked exceptions because it is called from the orElseThrow supplier lambda.
     */
    private void enviarOcorrenciaProdutoIncorreto(RegistroItem registro, String codigo) {
        try {
            registro.setCodprod(codigo);
            Response<Void> response = ocorrenciaClient.notificarItemIncorreto(ocorrencia(registro)).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Like the other notifiers, it stores the code on the register and throws
     * IllegalArgumentException with the server's message when the call fails.
     */
    private void enviarOcorrenciaQuantidadeSuperior(RegistroItem registro, String codigo) throws Exception {
        registro.setCodprod(codigo);
        Response<Void> response = ocorrenciaClient.notificarQuantidadeSuperior(ocorrencia(registro)).execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    private void notificarOcorrencia(RegistroItem registro, String codigo, AcaoOcorencia acao) throws Exception {
        registro.setCodprod(codigo);
        Response<Void> response = ocorrenciaClient.notificarOcorrencia(ocorrencia(registro), acao.getParametro())
                .execute();
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
    }

    @Override
    public boolean isSomenteEmbalagemVenda() {
        return somenteEmbalagemVenda;
    }

    /**
     * Any lookup failure is read as not using basket expedition, so the scan continues with the
     * plain lookup only.
     */
    private boolean tipoExpedicaoCestaBasicaPedido(String filial, long numero) {
        try {
            return parametrosService.buscarTipoExpedicaoCestaMateriaPrima(filial, numero, 0L);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean tipoExpedicaoCestaBasicaCarga(String filial, long numero) {
        try {
            return parametrosService.buscarTipoExpedicaoCestaMateriaPrima(filial, 0L, numero);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the register to the server; the body must carry the line's new quantity for
     * ResponseUtils.quantidade.
     */
    protected abstract Response<ServerResponse> conferir(RegistroItem registro) throws IOException;

    protected abstract void validarMultiplo(BigDecimal quantidadeFator, AbstractItemConferencia itemConferencia,
                                            Conferencia conferencia) throws Exception;

    /**
     * Called on every finalization path after the permission and cut checks.
     */
    protected abstract void finalizar(long numero, String filial);

    protected abstract Ocorrencia ocorrencia(RegistroItem registro);

    /**
     * Reason 0 is passed on the automatic recalculation paths; a chosen cut reason comes from
     * onSelectMotivo.
     */
    protected abstract void recalcular(long numero, String filial, int motivo);

    /**
     * Returns a message instead of throwing. An exception without a message gives the generic
     * text.
     */
    public final String finalizarPedidoItensTotalmenteConferidos(long numero, String filial) {
        try {
            finalizar(numero, filial);

            return "Pedido finalizado com sucesso.";
        } catch (Exception e) {
            Log.e("FinalizarPedido", e.getMessage(), e);
            return e.getMessage() != null ?
                    "Não foi possível finalizar o pedido. \n" +
                            "Verifique a mensagem e tente novamente.\n\n" +
                            "Motivo:" + e.getMessage()
                    : "Erro inesperado ao finalizar o pedido.";
        }
    }
}
