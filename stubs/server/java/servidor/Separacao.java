/*
 * Part of the replacement backend (see Servidor): picking (separação) by order and by load, pending lists, stage addresses, lots, serials, reasons, label printing.
 * Data sections: separacaoPedidos, separacaoCargas (documents with status PENDENTE/EM_SEPARACAO/FINALIZADA and their
 * lines), enderecosStage, lotes, series, motivos {devolucao, avaria}, impressoras {chave: nome}; logs written here:
 * ocorrencias, impressoes (and each document's cortes).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

import servidor.Servidor.Recusa;
import servidor.Servidor.Resposta;

final class Separacao {

    static final String PEDIDOS = "separacaoPedidos";
    static final String CARGAS = "separacaoCargas";
    private static final int PERMITIR_ACESSAR_INICIADA_OUTRO_USUARIO = 8;
    private static final int DIAS_AVISO_VALIDADE = 30;

    private Separacao() {
    }

    static void registrar(Servidor s) {
        for (String tipo : new String[]{"pedido", "carga"}) {
            String base = "expedicao/separacao/v1/" + tipo + "/";
            s.rota("GET", base + "{numero}/filial/{filial}/mobile", r -> buscar(r, tipo, r.var("numero")));
            s.rota("GET", base + "filial/{filial}/mobile", r -> buscar(r, tipo, null));
            s.rota("PUT", base + "registrar/mobile", r -> registrarItem(r, tipo));
            s.rota("PUT", base + "{numero}/filial/{filial}/codigo/{codigo}/atribuir/mobile", r -> atribuirFalta(r, tipo, null));
            s.rota("PUT", base + "{numero}/filial/{filial}/cesta/{cesta}/codigo/{codigo}/atribuirmateriaprima/mobile",
                    r -> atribuirFalta(r, tipo, r.var("cesta")));
            s.rota("PUT", base + "{numero}/filial/{filial}/codigo/devolucao/{motivo}/recalcular/mobile", r -> recalcular(r, tipo));
            s.rota("PUT", base + "{numero}/filial/{filial}/finalizar/mobile", r -> finalizar(r, tipo));
            s.rota("PUT", base + "{numero}/filial/{filial}/cancelar/mobile", r -> cancelar(r, tipo));
        }
        s.rota("POST", "expedicao/separacao/v1/pedido/{numero}/filial/{filial}/impressora/{impressora}/quantidade/{quantidade}/imprimir/mobile",
                Separacao::imprimir);
        s.rota("GET", "expedicao/separacao/v1/endereco/stage/pedido/{numped}", Separacao::stageDoPedido);
        s.rota("GET", "expedicao/separacao/v1/endereco/stage/livres", Separacao::stageLivres);
        s.rota("PUT", "expedicao/separacao/v1/endereco/stage/liberar/{modulo}/{rua}/{numero}/{apto}", Separacao::liberarStage);
        s.rota("PUT", "expedicao/separacao/v1/endereco/stage/ocupar/{modulo}/{rua}/{numero}/{apto}/{numped}", Separacao::ocuparStage);
        s.rota("GET", "expedicao/pendencias/v1/filiais", Core::filiaisDoUsuario);
        s.rota("GET", "expedicao/pendencias/v1/quantidade", r -> pendencias(r).size());
        s.rota("GET", "expedicao/pendencias/v1/listar", Separacao::pendencias);
        for (String acao : new String[]{"produto/inexistente", "item/incorreto", "quantidade/superior", "acao/{acao}"}) {
            s.rota("POST", "expedicao/ocorrencia/v1/" + acao + "/mobile", r -> ocorrencia(r, acao));
        }
        s.rota("POST", "logistica/core/v1/lote/consultar", Separacao::consultarLote);
        s.rota("POST", "logistica/core/v1/lote/validade/{validacao}", Separacao::validadeLote);
        s.rota("GET", "logistica/core/v1/series/item/{codigo}/filial/{filial}/disponiveis", Separacao::seriesDisponiveis);
        s.rota("GET", "logistica/core/v1/motivos/devolucao", r -> motivos(r, "devolucao"));
        s.rota("GET", "logistica/core/v1/motivos/avaria", r -> motivos(r, "avaria"));
        s.rota("GET", "logistica/core/v1/impressoras/disponiveis", r -> r.servidor.objeto("impressoras"));
        s.rota("GET", "logistica/core/v1/parametros/filial/{filial}/pedido/{pedido}/carga/{carga}/tipoexpedicaomp", Separacao::tipoExpedicaoMp);
        s.rota("GET", "logistica/core/v1/itens/filial/{filial}/item/{codigo}/cesta/{cesta}/pedido/{pedido}/carga/{carga}/cestabasica",
                Separacao::itensCesta);
    }

    // ---- documents ----

    private static String secao(String tipo) {
        return "carga".equals(tipo) ? CARGAS : PEDIDOS;
    }

    /** The number as it arrives in a path ("123" or "123.0"). */
    private static long numero(String texto) {
        try {
            return new BigDecimal(texto).longValueExact();
        } catch (RuntimeException e) {
            throw new Recusa(422, "Número inválido: " + texto);
        }
    }

    static JsonObject documento(Servidor s, String tipo, long numero, String filial) {
        for (JsonElement e : s.lista(secao(tipo))) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("numero").getAsLong() == numero && (filial == null || Core.texto(d, "filial").equals(filial))) {
                return d;
            }
        }
        throw new Recusa(422, ("carga".equals(tipo) ? "Carga " : "Pedido ") + numero + " inexistente na filial " + filial);
    }

    private static String status(JsonObject d) {
        return d.has("status") ? d.get("status").getAsString() : "PENDENTE";
    }

    private static Object buscar(Requisicao r, String tipo, String numeroTexto) {
        String filial = r.var("filial");
        JsonObject d;
        if (numeroTexto != null) {
            d = documento(r.servidor, tipo, numero(numeroTexto), filial);
        } else {
            d = null;
            for (JsonElement e : r.servidor.lista(secao(tipo))) {
                JsonObject o = e.getAsJsonObject();
                if (Core.texto(o, "filial").equals(filial) && "PENDENTE".equals(status(o))) {
                    d = o;
                    break;
                }
            }
            if (d == null) {
                throw new Recusa(422, "Nenhum " + tipo + " disponível para separação");
            }
        }
        if ("FINALIZADA".equals(status(d))) {
            throw new Recusa(422, "Separação " + d.get("numero").getAsLong() + " já finalizada");
        }
        if ("EM_SEPARACAO".equals(status(d)) && d.get("usuario").getAsInt() != r.matricula()
                && !(Core.parametro(r.servidor, "UTILIZA_MULTI_OPERADOR", filial).getAsBoolean()
                && Core.permitido(r, "separacao", PERMITIR_ACESSAR_INICIADA_OUTRO_USUARIO))) {
            throw new Recusa(422, "Separação iniciada por outro usuário");
        }
        if (!"EM_SEPARACAO".equals(status(d))) {
            d.addProperty("status", "EM_SEPARACAO");
            d.addProperty("usuario", r.matricula());
            d.addProperty("dataInicio", LocalDateTime.now().withNano(0).toString());
        }
        return resposta(r.servidor, d, r.matricula());
    }

    /**
     * The document as the app reads it: every line completed from its product, with extras and both
     * apartment fields; lines another operator has registered on are his (multi-operator) and left out.
     */
    private static JsonObject resposta(Servidor s, JsonObject d, int matricula) {
        JsonObject saida = d.deepCopy();
        JsonArray itens = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("itens")) {
            if (!deOutroOperador(e.getAsJsonObject(), matricula)) {
                itens.add(linhaParaApp(s, e.getAsJsonObject()));
            }
        }
        saida.add("itens", itens);
        saida.addProperty("qtdItens", itens.size());
        if (!saida.has("tipoSeparacao")) {
            saida.addProperty("tipoSeparacao", "PADRAO");
        }
        return saida;
    }

    static boolean deOutroOperador(JsonObject linha, int matricula) {
        return linha.has("operador") && linha.get("operador").getAsInt() != matricula;
    }

    private static JsonObject linhaParaApp(Servidor s, JsonObject linha) {
        JsonObject p = Core.produto(s, linha.get("codigo").getAsString());
        JsonObject item = new JsonObject();
        for (String campo : new String[]{"descricao", "codigoFabrica", "fornecedor", "marca", "embalagem", "fracionado",
                "pesoVariavel", "controlaLote", "controlaSerie", "induzLote", "checarMultiploVendaBonificada", "multiplo"}) {
            if (p != null && p.has(campo)) {
                item.add(campo, p.get(campo));
            }
        }
        for (Map.Entry<String, JsonElement> campo : linha.entrySet()) {
            item.add(campo.getKey(), campo.getValue().deepCopy());
        }
        if (!item.has("marca")) {
            item.addProperty("marca", "");
        }
        if (!item.has("embalagem") && p != null && p.has("embalagens") && p.getAsJsonArray("embalagens").size() > 0) {
            JsonObject emb = p.getAsJsonArray("embalagens").get(0).getAsJsonObject();
            item.addProperty("embalagem", Core.texto(emb, "nome") + " - " + Core.texto(emb, "unidade"));
        }
        if (!item.has("multiplo")) {
            item.addProperty("multiplo", 1);
        }
        if (!item.has("fatorConversao")) {
            item.addProperty("fatorConversao", 1);
        }
        if (!item.has("qtdSeparada")) {
            item.addProperty("qtdSeparada", 0);
        }
        item.addProperty("qtdEmbalagem", item.get("qtdPedido").getAsBigDecimal()
                .divide(item.get("fatorConversao").getAsBigDecimal(), 2, RoundingMode.HALF_UP));
        JsonObject extras = linha.has("extras") ? linha.getAsJsonObject("extras").deepCopy() : new JsonObject();
        if (item.has("pesoVariavel") && item.get("pesoVariavel").getAsBoolean() && !extras.has("UNIDADES_FRIOS")) {
            JsonObject frios = new JsonObject();
            frios.add("QTD_MINIMA", p != null && p.has("qtdMinima") ? p.get("qtdMinima") : item.get("qtdPedido"));
            extras.add("UNIDADES_FRIOS", frios);
        }
        item.add("extras", extras);
        item.remove("lotes");
        item.remove("series");
        item.remove("falta");
        if (item.has("endereco")) {
            JsonObject endereco = item.getAsJsonObject("endereco");
            endereco.add("apto", endereco.get("apartamento"));
        }
        return item;
    }

    private static boolean flag(Servidor s, JsonObject linha, String campo) {
        if (linha.has(campo)) {
            return linha.get(campo).getAsBoolean();
        }
        JsonObject p = Core.produto(s, linha.get("codigo").getAsString());
        return p != null && p.has(campo) && p.get(campo).getAsBoolean();
    }

    private static JsonObject emSeparacao(Requisicao r, String tipo) {
        JsonObject d = documento(r.servidor, tipo, numero(r.var("numero")), r.var("filial"));
        if (!"EM_SEPARACAO".equals(status(d))) {
            throw new Recusa(422, "Separação " + d.get("numero").getAsLong() + " não está em andamento");
        }
        return d;
    }

    private static JsonObject linha(JsonObject d, String codigo, String cesta) {
        for (JsonElement e : d.getAsJsonArray("itens")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("codigo").getAsString().equals(codigo)
                    && (cesta == null || numeroCesta(Core.texto(l, "produtoCesta")) == numeroCesta(cesta))) {
                return l;
            }
        }
        throw new Recusa(422, "Item não consta no Pedido");
    }

    /** The leading number of a basket label ("12-CESTA" gives 12), as the app reads it. */
    private static long numeroCesta(String rotulo) {
        String digitos = (rotulo.contains("-") ? rotulo.substring(0, rotulo.indexOf('-')) : rotulo).replaceAll("\\D", "");
        return digitos.isEmpty() ? 0 : Long.parseLong(digitos);
    }

    // ---- register ----

    private static Object registrarItem(Requisicao r, String tipo) {
        JsonObject registro = r.jsonObjeto();
        JsonObject d = documento(r.servidor, tipo, registro.get("codigo").getAsLong(), Core.texto(registro, "filial"));
        if (!"EM_SEPARACAO".equals(status(d))) {
            throw new Recusa(422, "Separação " + d.get("numero").getAsLong() + " não está em andamento");
        }
        JsonObject item = registro.has("item") && registro.get("item").isJsonObject() ? registro.getAsJsonObject("item") : null;
        if (item == null) {
            throw new Recusa(422, "Item não informado");
        }
        String cesta = registro.has("produtoCesta") && !registro.get("produtoCesta").isJsonNull()
                ? registro.get("produtoCesta").getAsString() : null;
        JsonObject l = linha(d, item.get("codigo").getAsString(), cesta);
        JsonObject extras = registro.has("extras") ? registro.getAsJsonObject("extras") : new JsonObject();
        BigDecimal quantidade = registro.has("quantidade") && !registro.get("quantidade").isJsonNull()
                ? registro.get("quantidade").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal fator = "CHECKOUT".equals(Core.texto(d, "tipoSeparacao")) && item.has("fatorConversao")
                ? item.get("fatorConversao").getAsBigDecimal() : BigDecimal.ONE;
        boolean pesoVariavel = flag(r.servidor, l, "pesoVariavel");
        BigDecimal unidades;
        if (pesoVariavel) {
            JsonObject frios = extras.getAsJsonObject("UNIDADES_FRIOS");
            if (frios == null || !frios.has("UN")) {
                throw new Recusa(422, "Informe o peso do item");
            }
            unidades = frios.get("UN").getAsBigDecimal();
        } else {
            unidades = quantidade.multiply(fator);
        }
        if (unidades.signum() <= 0) {
            throw new Recusa(422, "Informe a quantidade");
        }
        BigDecimal separada = l.has("qtdSeparada") ? l.get("qtdSeparada").getAsBigDecimal() : BigDecimal.ZERO;
        if (!pesoVariavel && separada.add(unidades).compareTo(l.get("qtdPedido").getAsBigDecimal()) > 0) {
            throw new Recusa(422, "Quantidade informada superior à do pedido");
        }
        String filial = Core.texto(d, "filial");
        JsonObject lotes = extras.getAsJsonObject("LOTE");
        boolean loteNaSeparacao = "SEPARACAO".equals(Core.parametro(r.servidor, "INFORMA_LOTE", filial).getAsString());
        boolean induzido = l.has("extras") && l.getAsJsonObject("extras").has("LOTES_INDUZIDOS");
        if (flag(r.servidor, l, "controlaLote") && loteNaSeparacao && !induzido) {
            if (lotes == null || lotes.size() == 0) {
                throw new Recusa(422, "Informe o lote do item");
            }
            BigDecimal soma = BigDecimal.ZERO;
            for (Map.Entry<String, JsonElement> e : lotes.entrySet()) {
                soma = soma.add(e.getValue().getAsBigDecimal());
                JsonObject lote = lote(r.servidor, e.getKey(), l.get("codigo").getAsString(), filial);
                if (lote == null || lote.get("quantidade").getAsBigDecimal().compareTo(e.getValue().getAsBigDecimal().multiply(fator)) < 0) {
                    throw new Recusa(422, "Lote " + e.getKey() + " não encontrado ou indisponível");
                }
            }
            if (soma.compareTo(pesoVariavel ? soma : quantidade) != 0) {
                throw new Recusa(422, "A quantidade dos lotes difere da quantidade informada");
            }
        }
        JsonObject series = extras.getAsJsonObject("SERIE");
        if (series != null) {
            for (String numeroSerie : series.keySet()) {
                JsonObject serie = serie(r.servidor, numeroSerie, l.get("codigo").getAsString(), filial);
                if (serie == null || !serie.get("disponivel").getAsBoolean()) {
                    throw new Recusa(422, "Série " + numeroSerie + " não disponível");
                }
            }
        }
        // every check passed: now change the state
        if (lotes != null && flag(r.servidor, l, "controlaLote")) {
            JsonObject usados = l.has("lotes") ? l.getAsJsonObject("lotes") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : lotes.entrySet()) {
                BigDecimal qtd = e.getValue().getAsBigDecimal().multiply(fator);
                JsonObject lote = lote(r.servidor, e.getKey(), l.get("codigo").getAsString(), filial);
                if (lote != null) {
                    lote.addProperty("quantidade", lote.get("quantidade").getAsBigDecimal().subtract(qtd));
                }
                usados.addProperty(e.getKey(), (usados.has(e.getKey()) ? usados.get(e.getKey()).getAsBigDecimal() : BigDecimal.ZERO).add(qtd));
            }
            l.add("lotes", usados);
        }
        if (series != null) {
            JsonArray usadas = l.has("series") ? l.getAsJsonArray("series") : new JsonArray();
            for (String numeroSerie : series.keySet()) {
                serie(r.servidor, numeroSerie, l.get("codigo").getAsString(), filial).addProperty("disponivel", false);
                usadas.add(numeroSerie);
            }
            l.add("series", usadas);
        }
        BigDecimal total = separada.add(unidades);
        l.addProperty("qtdSeparada", total);
        l.addProperty("operador", r.matricula());
        r.servidor.publicar(d.get("numero").getAsLong(), l.get("codigo").getAsString(), r.matricula(), "SEPARAR");
        JsonObject resposta = new JsonObject();
        resposta.addProperty("mensagem", "OK");
        resposta.addProperty("quantidade", total);
        return resposta;
    }

    // ---- short pick, cut, finish, cancel ----

    private static Object atribuirFalta(Requisicao r, String tipo, String cesta) {
        JsonObject d = emSeparacao(r, tipo);
        JsonObject l = linha(d, r.var("codigo"), cesta);
        l.addProperty("falta", true);
        l.addProperty("faltaPor", r.matricula());
        r.servidor.publicar(d.get("numero").getAsLong(), r.var("codigo"), r.matricula(), "SEPARAR");
        return Resposta.semConteudo();
    }

    /**
     * motivo 0: the variable-weight lines are re-priced by the weight picked. Otherwise every short line is cut with
     * that reason (recorded in the document's cortes) and its ordered quantity becomes the picked one.
     */
    private static Object recalcular(Requisicao r, String tipo) {
        JsonObject d = emSeparacao(r, tipo);
        int motivo = Integer.parseInt(r.var("motivo"));
        if (motivo != 0 && motivo(r.servidor, motivo) == null) {
            throw new Recusa(422, "Motivo " + motivo + " inexistente");
        }
        JsonArray cortes = d.has("cortes") ? d.getAsJsonArray("cortes") : new JsonArray();
        for (JsonElement e : d.getAsJsonArray("itens")) {
            JsonObject l = e.getAsJsonObject();
            BigDecimal separada = l.has("qtdSeparada") ? l.get("qtdSeparada").getAsBigDecimal() : BigDecimal.ZERO;
            BigDecimal pedida = l.get("qtdPedido").getAsBigDecimal();
            if (motivo == 0) {
                if (flag(r.servidor, l, "pesoVariavel")) {
                    l.addProperty("qtdPedido", separada);
                }
            } else if (separada.compareTo(pedida) < 0) {
                JsonObject corte = new JsonObject();
                corte.add("codigo", l.get("codigo"));
                corte.addProperty("quantidade", pedida.subtract(separada));
                corte.addProperty("motivo", motivo);
                corte.addProperty("usuario", r.matricula());
                cortes.add(corte);
                l.addProperty("qtdPedido", separada);
            }
        }
        d.add("cortes", cortes);
        return Resposta.semConteudo();
    }

    private static Object finalizar(Requisicao r, String tipo) {
        JsonObject d = emSeparacao(r, tipo);
        d.addProperty("status", "FINALIZADA");
        d.addProperty("finalizadoPor", r.matricula());
        r.servidor.publicar(d.get("numero").getAsLong(), "0", r.matricula(), "FINALIZAR");
        return Resposta.semConteudo();
    }

    /** Reopens the document: picked quantities back to zero, its lots and serials back in stock. */
    private static Object cancelar(Requisicao r, String tipo) {
        JsonObject d = emSeparacao(r, tipo);
        String filial = Core.texto(d, "filial");
        for (JsonElement e : d.getAsJsonArray("itens")) {
            JsonObject l = e.getAsJsonObject();
            String codigo = l.get("codigo").getAsString();
            if (l.has("lotes")) {
                for (Map.Entry<String, JsonElement> lu : l.getAsJsonObject("lotes").entrySet()) {
                    JsonObject lote = lote(r.servidor, lu.getKey(), codigo, filial);
                    if (lote != null) {
                        lote.addProperty("quantidade", lote.get("quantidade").getAsBigDecimal().add(lu.getValue().getAsBigDecimal()));
                    }
                }
            }
            if (l.has("series")) {
                for (JsonElement numeroSerie : l.getAsJsonArray("series")) {
                    JsonObject serie = serie(r.servidor, numeroSerie.getAsString(), codigo, filial);
                    if (serie != null) {
                        serie.addProperty("disponivel", true);
                    }
                }
            }
            l.remove("lotes");
            l.remove("series");
            l.remove("falta");
            l.remove("operador");
            l.addProperty("qtdSeparada", 0);
        }
        d.addProperty("status", "PENDENTE");
        d.remove("usuario");
        d.remove("dataInicio");
        r.servidor.publicar(d.get("numero").getAsLong(), "0", r.matricula(), "CANCELAR");
        return Resposta.semConteudo();
    }

    private static Object imprimir(Requisicao r) {
        JsonObject d = documento(r.servidor, "pedido", numero(r.var("numero")), r.var("filial"));
        String impressora = r.var("impressora");
        if (!r.servidor.objeto("impressoras").has(impressora)) {
            throw new Recusa(422, "Impressora " + impressora + " não encontrada");
        }
        int quantidade = Integer.parseInt(r.var("quantidade"));
        if (quantidade <= 0) {
            throw new Recusa(422, "Informe a quantidade de etiquetas");
        }
        JsonObject trabalho = new JsonObject();
        trabalho.add("pedido", d.get("numero"));
        trabalho.addProperty("filial", r.var("filial"));
        trabalho.addProperty("impressora", impressora);
        trabalho.addProperty("quantidade", quantidade);
        trabalho.addProperty("usuario", r.matricula());
        r.servidor.lista("impressoes").add(trabalho);
        return Resposta.semConteudo();
    }

    // ---- stage addresses ----

    private static JsonObject enderecoParaApp(JsonObject e) {
        JsonObject saida = e.deepCopy();
        saida.add("apto", e.get("apartamento"));
        return saida;
    }

    private static JsonObject stage(Servidor s, int modulo, int rua, int numero, int apto) {
        for (JsonElement e : s.lista("enderecosStage")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("modulo").getAsInt() == modulo && o.get("rua").getAsInt() == rua
                    && o.get("numero").getAsInt() == numero && o.get("apartamento").getAsInt() == apto) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject stageDe(Servidor s, String numped) {
        for (JsonElement e : s.lista("enderecosStage")) {
            JsonObject o = e.getAsJsonObject();
            if (Core.texto(o, "numped").equals(numped) && o.get("ocupado").getAsBoolean()) {
                return o;
            }
        }
        return null;
    }

    private static Object stageDoPedido(Requisicao r) {
        JsonObject e = stageDe(r.servidor, String.valueOf(numero(r.var("numped"))));
        return e == null ? Resposta.semConteudo() : enderecoParaApp(e);
    }

    private static Object stageLivres(Requisicao r) {
        JsonArray livres = new JsonArray();
        for (JsonElement e : r.servidor.lista("enderecosStage")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("bloqueado").getAsBoolean() && !o.get("ocupado").getAsBoolean()) {
                livres.add(enderecoParaApp(o));
            }
        }
        return livres;
    }

    private static JsonObject stageDaRota(Requisicao r) {
        return stage(r.servidor, Integer.parseInt(r.var("modulo")), Integer.parseInt(r.var("rua")),
                Integer.parseInt(r.var("numero")), Integer.parseInt(r.var("apto")));
    }

    private static Object liberarStage(Requisicao r) {
        JsonObject e = stageDaRota(r);
        if (e == null) {
            return false;
        }
        e.addProperty("ocupado", false);
        e.add("numped", JsonNull.INSTANCE);
        return true;
    }

    private static Object ocuparStage(Requisicao r) {
        JsonObject e = stageDaRota(r);
        String numped = String.valueOf(numero(r.var("numped")));
        if (e == null || e.get("bloqueado").getAsBoolean()
                || e.get("ocupado").getAsBoolean() && !Core.texto(e, "numped").equals(numped)) {
            return false;
        }
        JsonObject anterior = stageDe(r.servidor, numped);
        if (anterior != null) {
            anterior.addProperty("ocupado", false);
            anterior.add("numped", JsonNull.INSTANCE);
        }
        e.addProperty("ocupado", true);
        e.addProperty("numped", numped);
        return true;
    }

    // ---- pending lists (picking and checking) ----

    /**
     * The unfinished documents of the branches asked for the operation asked. Picking reads its own sections; checking
     * reads any array section of the checking area (name starting with "conferencia"), whatever its exact layout.
     * Without the variable-weight permission, documents with variable-weight lines are left out.
     */
    private static JsonArray pendencias(Requisicao r) {
        java.util.List<String> filiais = r.params("filiais");
        // the app sends the type by its description ("Todos", "Pedido", "Carga")
        String tipoPedido = r.param("tipo") == null ? "TODOS" : r.param("tipo").toUpperCase();
        boolean permissaoPeso = !"false".equals(r.param("MANIPULAR_PRODUTOS_PESOVARIAVEL"));
        boolean bloqueados = !"false".equals(r.param("CONFERIR_PEDIDO_BLOQUEADO_PENDENTE"));
        JsonArray saida = new JsonArray();
        if ("CONFERENCIA".equals(r.param("operacao"))) {
            for (Map.Entry<String, JsonElement> secao : r.servidor.dados.entrySet()) {
                if (!secao.getKey().toLowerCase().startsWith("conferencia")) {
                    continue;
                }
                java.util.List<JsonElement> docs = new java.util.ArrayList<>();
                if (secao.getValue().isJsonArray()) {
                    secao.getValue().getAsJsonArray().forEach(docs::add);
                } else if (secao.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> sub : secao.getValue().getAsJsonObject().entrySet()) {
                        if (sub.getValue().isJsonArray()) {
                            for (JsonElement e : sub.getValue().getAsJsonArray()) {
                                if (e.isJsonObject() && !e.getAsJsonObject().has("tipo")) {
                                    e.getAsJsonObject().addProperty("tipo", sub.getKey().toLowerCase().contains("carga") ? "CARGA" : "PEDIDO");
                                }
                                docs.add(e);
                            }
                        }
                    }
                }
                String tipoSecao = secao.getKey().toLowerCase().contains("carga") ? "CARGA" : "PEDIDO";
                for (JsonElement e : docs) {
                    if (!e.isJsonObject() || !e.getAsJsonObject().has("numero")) {
                        continue;
                    }
                    JsonObject d = e.getAsJsonObject();
                    String tipo = d.has("tipo") ? d.get("tipo").getAsString().toUpperCase() : tipoSecao;
                    if (!bloqueados && ("B".equals(Core.texto(d, "posicaoPedido")) || "P".equals(Core.texto(d, "posicaoPedido")))) {
                        continue;
                    }
                    adicionarPendencia(r, saida, d, tipo, filiais, tipoPedido, permissaoPeso);
                }
            }
        } else {
            for (JsonElement e : r.servidor.lista(PEDIDOS)) {
                adicionarPendencia(r, saida, e.getAsJsonObject(), "PEDIDO", filiais, tipoPedido, permissaoPeso);
            }
            for (JsonElement e : r.servidor.lista(CARGAS)) {
                adicionarPendencia(r, saida, e.getAsJsonObject(), "CARGA", filiais, tipoPedido, permissaoPeso);
            }
        }
        return saida;
    }

    private static void adicionarPendencia(Requisicao r, JsonArray saida, JsonObject d, String tipo,
                                           java.util.List<String> filiais, String tipoPedido, boolean permissaoPeso) {
        String campo = d.has("status") ? "status" : "situacao";
        String status = d.has(campo) && d.get(campo).isJsonPrimitive() ? d.get(campo).getAsString() : "PENDENTE";
        if (status.startsWith("FINALIZ") || !filiais.contains(Core.texto(d, "filial"))
                || !"TODOS".equals(tipoPedido) && !tipoPedido.equals(tipo)) {
            return;
        }
        if (!permissaoPeso && d.has("itens") && d.get("itens").isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray("itens")) {
                if (e.isJsonObject() && e.getAsJsonObject().has("codigo") && flag(r.servidor, e.getAsJsonObject(), "pesoVariavel")) {
                    return;
                }
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("tipo", tipo);
        p.add("numero", d.get("numero"));
        JsonObject filial = Servidor.buscar(r.servidor.lista("filiais"), "codigo", Core.texto(d, "filial"));
        p.add("filial", filial == null ? JsonNull.INSTANCE : filial);
        p.add("dataInicio", d.has("dataInicio") ? d.get("dataInicio") : JsonNull.INSTANCE);
        saida.add(p);
    }

    // ---- occurrences, lots, serials, reasons, baskets ----

    private static Object ocorrencia(Requisicao r, String acao) {
        JsonObject o = r.jsonObjeto();
        o.addProperty("ocorrencia", acao.startsWith("acao/") ? r.var("acao") : acao);
        o.addProperty("usuario", r.matricula());
        r.servidor.lista("ocorrencias").add(o);
        return Resposta.semConteudo();
    }

    static JsonObject lote(Servidor s, String lote, String produto, String filial) {
        for (JsonElement e : s.lista("lotes")) {
            JsonObject o = e.getAsJsonObject();
            if (Core.texto(o, "lote").equals(lote) && Core.texto(o, "produto").equals(produto) && Core.texto(o, "filial").equals(filial)) {
                return o;
            }
        }
        return null;
    }

    private static Object consultarLote(Requisicao r) {
        JsonObject v = r.jsonObjeto();
        JsonObject lote = lote(r.servidor, Core.texto(v, "lote"), Core.texto(v, "produto"), Core.texto(v, "filial"));
        BigDecimal quantidade = v.has("quantidade") && !v.get("quantidade").isJsonNull() ? v.get("quantidade").getAsBigDecimal() : BigDecimal.ZERO;
        if (lote == null || lote.get("quantidade").getAsBigDecimal().compareTo(quantidade) < 0) {
            throw new Recusa(422, "Lote não encontrado ou indisponível");
        }
        return Resposta.semConteudo();
    }

    /** 300 with a warning when the lot is expired or expires within 30 days (the user confirms); otherwise 204. */
    private static Object validadeLote(Requisicao r) {
        JsonObject v = r.jsonObjeto();
        JsonObject lote = lote(r.servidor, Core.texto(v, "lote"), Core.texto(v, "produto"), Core.texto(v, "filial"));
        if (lote != null && lote.has("validade")) {
            LocalDate validade = LocalDate.parse(lote.get("validade").getAsString());
            LocalDate hoje = LocalDate.now();
            if (validade.isBefore(hoje)) {
                return Resposta.status(300, mensagem("Lote " + Core.texto(v, "lote") + " vencido em " + validade + ". Deseja continuar?"));
            }
            if (!validade.isAfter(hoje.plusDays(DIAS_AVISO_VALIDADE))) {
                return Resposta.status(300, mensagem("Lote " + Core.texto(v, "lote") + " vence em " + validade + ". Deseja continuar?"));
            }
        }
        return Resposta.semConteudo();
    }

    private static JsonObject mensagem(String texto) {
        JsonObject m = new JsonObject();
        m.addProperty("mensagem", texto);
        return m;
    }

    static JsonObject serie(Servidor s, String serie, String produto, String filial) {
        for (JsonElement e : s.lista("series")) {
            JsonObject o = e.getAsJsonObject();
            if (Core.texto(o, "serie").equals(serie) && Core.texto(o, "produto").equals(produto) && Core.texto(o, "filial").equals(filial)) {
                return o;
            }
        }
        return null;
    }

    private static Object seriesDisponiveis(Requisicao r) {
        JsonArray series = new JsonArray();
        for (JsonElement e : r.servidor.lista("series")) {
            JsonObject o = e.getAsJsonObject();
            if (Core.texto(o, "produto").equals(r.var("codigo")) && Core.texto(o, "filial").equals(r.var("filial"))
                    && o.get("disponivel").getAsBoolean()) {
                series.add(o.get("serie"));
            }
        }
        JsonObject p = Core.produto(r.servidor, r.var("codigo"));
        JsonObject saida = new JsonObject();
        saida.add("qtdControlada", p != null && p.has("qtdControlada") ? p.get("qtdControlada") : new com.google.gson.JsonPrimitive(1));
        saida.add("series", series);
        return saida;
    }

    private static JsonArray motivos(Requisicao r, String tipo) {
        JsonArray lista = r.servidor.objeto("motivos").getAsJsonArray(tipo);
        return lista == null ? new JsonArray() : lista;
    }

    private static JsonObject motivo(Servidor s, int codigo) {
        JsonArray lista = s.objeto("motivos").getAsJsonArray("devolucao");
        return lista == null ? null : Servidor.buscar(lista, "codigoDev", codigo);
    }

    /** Whether that order (carga 0) or load (pedido 0) ships its baskets as raw materials. */
    private static Object tipoExpedicaoMp(Requisicao r) {
        long pedido = numero(r.var("pedido"));
        long carga = numero(r.var("carga"));
        try {
            JsonObject d = pedido != 0 ? documento(r.servidor, "pedido", pedido, r.var("filial"))
                    : documento(r.servidor, "carga", carga, r.var("filial"));
            return d.has("cestaMateriaPrima") && d.get("cestaMateriaPrima").getAsBoolean();
        } catch (Recusa e) {
            return false;
        }
    }

    /** The raw-material lines of that basket in that document that match the code read. */
    private static Object itensCesta(Requisicao r) {
        long pedido = numero(r.var("pedido"));
        JsonObject d = pedido != 0 ? documento(r.servidor, "pedido", pedido, r.var("filial"))
                : documento(r.servidor, "carga", numero(r.var("carga")), r.var("filial"));
        JsonArray saida = new JsonArray();
        for (JsonElement e : Core.itens(r.servidor, r.var("codigo"))) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement le : d.getAsJsonArray("itens")) {
                JsonObject l = le.getAsJsonObject();
                if (l.get("codigo").getAsString().equals(item.get("codigo").getAsString())
                        && numeroCesta(Core.texto(l, "produtoCesta")) == numeroCesta(r.var("cesta"))) {
                    JsonObject copia = item.deepCopy();
                    copia.add("produtoCesta", l.get("produtoCesta"));
                    saida.add(copia);
                }
            }
        }
        return saida;
    }
}
