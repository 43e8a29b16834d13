/*
 * Part of the replacement backend (see Servidor): checking (conferência) by order and by load, packers.
 * Data sections: conferenciasPedido and conferenciasCarga (documents to check: numero, filial, situacao
 * DISPONIVEL | EM_CONFERENCIA | FINALIZADA, usuario, embalador, dataInicio, itens with qtdPedido and
 * qtdConferida, cortes), embaladores (per branch: matricula -> nome), impressoesConferencia (label jobs).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import servidor.Servidor.Recusa;
import servidor.Servidor.Resposta;

final class Conferencia {

    static final String PEDIDO = "pedido";
    static final String CARGA = "carga";
    private static final String BASE = "expedicao/conferencia/v1/";

    private Conferencia() {
    }

    static void registrar(Servidor s) {
        for (String tipo : new String[]{PEDIDO, CARGA}) {
            s.rota("GET", BASE + tipo + "/{numero}/filial/{filial}/mobile", r -> buscar(r, tipo, r.var("numero")));
            s.rota("GET", BASE + tipo + "/filial/{filial}/mobile", r -> buscar(r, tipo, null));
            s.rota("PUT", BASE + tipo + "/registrar/mobile", r -> registrarItem(r, tipo));
            s.rota("PUT", BASE + tipo + "/cancelar/item/mobile", r -> reconferir(r, tipo, "0"));
            s.rota("PUT", BASE + tipo + "/cancelar/item/materiaprima/mobile", r -> reconferir(r, tipo, r.param("cesta")));
            s.rota("PUT", BASE + tipo + "/{numero}/filial/{filial}/cancelar/mobile", r -> cancelar(r, tipo));
            s.rota("PUT", BASE + tipo + "/{numero}/filial/{filial}/codigo/devolucao/{motivo}/recalcular/mobile", r -> recalcular(r, tipo));
            s.rota("PUT", BASE + tipo + "/{numero}/filial/{filial}/finalizar/mobile", r -> finalizar(r, tipo));
            s.rota("GET", BASE + tipo + "/parametro/filial/{filial}/utiliza/conferencia/cega",
                    r -> Core.parametro(r.servidor, PEDIDO.equals(tipo) ? "CONFERENCIA_CEGA_PEDIDO" : "CONFERENCIA_CEGA_CARGA", r.var("filial")).getAsBoolean());
        }
        s.rota("PUT", BASE + "pedido/{numero}/filial/{filial}/embalador/{matricula}/adicionar", r -> atribuirEmbalador(r, PEDIDO));
        s.rota("PUT", BASE + "carga/{numero}/filial/{filial}/matricula/{matricula}/adicionar/embalador", r -> atribuirEmbalador(r, CARGA));
        s.rota("POST", BASE + "pedido/{numero}/filial/{filial}/impressora/{impressora}/quantidade/{quantidade}/imprimir/mobile", Conferencia::imprimir);
        s.rota("GET", BASE + "embaladores/filial/{filial}", r -> {
            JsonObject daFilial = r.servidor.objeto("embaladores").getAsJsonObject(r.var("filial"));
            return daFilial == null ? new JsonObject() : daFilial;
        });
    }

    private static JsonArray documentos(Servidor s, String tipo) {
        return s.lista(PEDIDO.equals(tipo) ? "conferenciasPedido" : "conferenciasCarga");
    }

    private static String nome(String tipo) {
        return PEDIDO.equals(tipo) ? "Pedido" : "Carga";
    }

    /** The document with that number in that branch, or a refusal. */
    static JsonObject documento(Servidor s, String tipo, String numero, String filial) {
        long n = new BigDecimal(numero).longValue();
        for (JsonElement e : documentos(s, tipo)) {
            JsonObject doc = e.getAsJsonObject();
            if (doc.get("numero").getAsLong() == n && doc.get("filial").getAsString().equals(filial)) {
                return doc;
            }
        }
        throw new Recusa(422, nome(tipo) + " " + n + " não encontrado na filial " + filial);
    }

    private static String situacao(JsonObject doc) {
        return Core.texto(doc, "situacao").isEmpty() ? "DISPONIVEL" : doc.get("situacao").getAsString();
    }

    private static JsonObject emAberto(Servidor s, String tipo, String numero, String filial) {
        JsonObject doc = documento(s, tipo, numero, filial);
        if ("FINALIZADA".equals(situacao(doc))) {
            throw new Recusa(422, "Conferência do " + nome(tipo).toLowerCase() + " " + doc.get("numero").getAsLong() + " já finalizada");
        }
        return doc;
    }

    private static BigDecimal decimal(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static boolean apurado(JsonObject linha) {
        return decimal(linha, "qtdConferida").compareTo(decimal(linha, "qtdPedido")) >= 0;
    }

    /**
     * Starts (or resumes) the check: the given number, or without one the first order/load of the
     * branch that is free or already the user's. Marks it EM_CONFERENCIA and answers it whole.
     */
    private static Object buscar(Requisicao r, String tipo, String numero) {
        String filial = r.var("filial");
        JsonObject doc = null;
        if (numero != null && new BigDecimal(numero).signum() > 0) {
            doc = emAberto(r.servidor, tipo, numero, filial);
        } else {
            for (JsonElement e : documentos(r.servidor, tipo)) {
                JsonObject d = e.getAsJsonObject();
                String sit = situacao(d);
                boolean livre = "DISPONIVEL".equals(sit)
                        || ("EM_CONFERENCIA".equals(sit) && d.has("usuario") && d.get("usuario").getAsInt() == r.matricula());
                if (d.get("filial").getAsString().equals(filial) && livre && !todosApurados(d)) {
                    doc = d;
                    break;
                }
            }
            if (doc == null) {
                throw new Recusa(422, "Nenhum(a) " + nome(tipo).toLowerCase() + " disponível para conferência na filial " + filial);
            }
        }
        if (todosApurados(doc)) {
            throw new Recusa(422, "Nenhum item encontrado para o " + nome(tipo).toLowerCase() + ": " + doc.get("numero").getAsLong());
        }
        if (!"EM_CONFERENCIA".equals(situacao(doc))) {
            doc.addProperty("situacao", "EM_CONFERENCIA");
            doc.addProperty("usuario", r.matricula());
            doc.addProperty("dataInicio", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
        }
        return resposta(r.servidor, tipo, doc, r.matricula());
    }

    private static boolean todosApurados(JsonObject doc) {
        for (JsonElement e : doc.getAsJsonArray("itens")) {
            if (!apurado(e.getAsJsonObject())) {
                return false;
            }
        }
        return true;
    }

    /** The document as the app's Pedido / ConferenciaCarga reads it. */
    private static JsonObject resposta(Servidor s, String tipo, JsonObject doc, int matricula) {
        JsonObject o = new JsonObject();
        o.add("numero", doc.get("numero"));
        JsonArray itens = new JsonArray();
        for (JsonElement e : doc.getAsJsonArray("itens")) {
            if (!Separacao.deOutroOperador(e.getAsJsonObject(), matricula)) {
                itens.add(item(s, e.getAsJsonObject()));
            }
        }
        o.addProperty("qtdItens", itens.size());
        if (PEDIDO.equals(tipo)) {
            for (String campo : new String[]{"cliente", "posicaoPedido", "tipoVenda", "origemPedido", "filialRetira", "observacao"}) {
                if (doc.has(campo)) {
                    o.add(campo, doc.get(campo));
                }
            }
            o.addProperty("totalPeso", decimal(doc, "totalPeso"));
        } else {
            for (String campo : new String[]{"destino", "veiculo", "placa"}) {
                o.addProperty(campo, Core.texto(doc, campo));
            }
            o.addProperty("pesoTotal", decimal(doc, "pesoTotal"));
            o.add("posicoesPedidos", doc.has("posicoesPedidos") ? doc.get("posicoesPedidos") : new JsonArray());
        }
        o.add("itens", itens);
        return o;
    }

    private static final String[] FLAGS = {"fracionado", "pesoVariavel", "controlaSerie", "controlaLote", "induzLote",
            "checarMultiploVendaBonificada"};

    /** A flag of the line, else of its product, else false. */
    private static boolean flag(Servidor s, JsonObject linha, String nome) {
        JsonObject fonte = linha.has(nome) ? linha : Core.produto(s, linha.get("codigo").getAsString());
        return fonte != null && fonte.has(nome) && fonte.get(nome).getAsBoolean();
    }

    /** One line: the product's data, the line's own values over them. */
    private static JsonObject item(Servidor s, JsonObject linha) {
        JsonObject p = Core.produto(s, linha.get("codigo").getAsString());
        if (p == null) {
            p = new JsonObject();
        }
        JsonObject i = new JsonObject();
        i.add("codigo", linha.get("codigo"));
        i.addProperty("codprod", linha.get("codigo").getAsString());
        i.addProperty("descricao", Core.texto(p, "descricao"));
        i.addProperty("fornecedor", Core.texto(p, "fornecedor"));
        i.addProperty("codigoFabrica", Core.texto(p, "codigoFabrica"));
        i.addProperty("marca", Core.texto(p, "marca"));
        // The sale packaging of the line (its barcode: factor): the line's own, else the product's first.
        String embalagem = Core.texto(p, "embalagem");
        String venda = Core.texto(linha, "embalagemVenda");
        JsonObject codigosEmbalagem = new JsonObject();
        if (p.has("embalagens")) {
            for (JsonElement e : p.getAsJsonArray("embalagens")) {
                JsonObject emb = e.getAsJsonObject();
                if (venda.isEmpty() || venda.equals(Core.texto(emb, "codigoBarras"))) {
                    codigosEmbalagem.add(emb.get("codigoBarras").getAsString(), emb.get("fatorConversao"));
                    embalagem = embalagem.isEmpty() ? Core.texto(emb, "unidade") : embalagem;
                    venda = Core.texto(emb, "codigoBarras");
                }
            }
        }
        i.addProperty("embalagem", embalagem);
        i.addProperty("fatorConversao", 1);
        i.addProperty("multiplo", linha.has("multiplo") ? decimal(linha, "multiplo") : decimal(p, "multiplo"));
        for (String flag : FLAGS) {
            i.addProperty(flag, flag(s, linha, flag));
        }
        i.addProperty("qtdPedido", decimal(linha, "qtdPedido"));
        i.addProperty("qtdConferida", decimal(linha, "qtdConferida"));
        if (linha.has("produtoCesta")) {
            i.add("produtoCesta", linha.get("produtoCesta"));
        }
        JsonObject extras = new JsonObject();
        extras.add("CODIGO_EMBALAGEM", codigosEmbalagem);
        if (linha.has("lotesInduzidos")) {
            extras.add("LOTES_INDUZIDOS", linha.get("lotesInduzidos"));
        }
        if (linha.has("qtdMinima")) {
            JsonObject frios = new JsonObject();
            frios.add("QTD_MINIMA", linha.get("qtdMinima"));
            extras.add("UNIDADES_FRIOS", frios);
        }
        i.add("extras", extras);
        return i;
    }

    /** Digits before '-' of a basket code ("120-1" -> 120), 0 when there is none. */
    private static long cesta(String produtoCesta) {
        if (produtoCesta == null) {
            return 0;
        }
        String parte = produtoCesta.contains("-") ? produtoCesta.substring(0, produtoCesta.indexOf('-')) : produtoCesta;
        String digitos = parte.replaceAll("\\D", "");
        return digitos.isEmpty() ? 0 : Long.parseLong(digitos);
    }

    private static JsonObject linha(JsonObject doc, String codigo, long cesta) {
        for (JsonElement e : doc.getAsJsonArray("itens")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("codigo").getAsString().equals(codigo) && cesta(Core.texto(l, "produtoCesta")) == cesta) {
                return l;
            }
        }
        throw new Recusa(422, "Item não consta na conferência");
    }

    private static BigDecimal soma(JsonObject mapa) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, JsonElement> e : mapa.entrySet()) {
            total = total.add(e.getValue().getAsBigDecimal());
        }
        return total;
    }

    /**
     * Adds one reading to its line: a weight (UNIDADES_FRIOS.UN) as it is, otherwise the quantity
     * (or the lots' sum, or the series' count, or 1) times the packaging factor. Answers the line's
     * new checked total.
     */
    private static Object registrarItem(Requisicao r, String tipo) {
        JsonObject reg = r.jsonObjeto();
        JsonObject doc = emAberto(r.servidor, tipo, reg.get("codigo").getAsString(), reg.get("filial").getAsString());
        JsonObject item = reg.getAsJsonObject("item");
        if (item == null) {
            throw new Recusa(422, "Item não informado");
        }
        String codigo = item.get("codigo").getAsString();
        JsonObject linha = linha(doc, codigo, cesta(Core.texto(reg, "produtoCesta")));
        JsonObject extras = reg.has("extras") ? reg.getAsJsonObject("extras") : new JsonObject();
        JsonObject lotes = extras.has("LOTE") ? extras.getAsJsonObject("LOTE") : null;
        JsonObject series = extras.has("SERIE") ? extras.getAsJsonObject("SERIE") : null;
        JsonObject frios = extras.has("UNIDADES_FRIOS") ? extras.getAsJsonObject("UNIDADES_FRIOS") : null;
        BigDecimal fator = item.has("fatorConversao") && !item.get("fatorConversao").isJsonNull()
                ? item.get("fatorConversao").getAsBigDecimal() : BigDecimal.ONE;
        BigDecimal adicionada;
        if (frios != null && frios.has("UN")) {
            adicionada = frios.get("UN").getAsBigDecimal();
        } else {
            BigDecimal quantidade = reg.has("quantidade") && !reg.get("quantidade").isJsonNull() ? reg.get("quantidade").getAsBigDecimal()
                    : lotes != null ? soma(lotes) : series != null ? BigDecimal.valueOf(series.size()) : BigDecimal.ONE;
            adicionada = quantidade.multiply(fator);
        }
        if (adicionada.signum() <= 0) {
            throw new Recusa(422, "Quantidade informada inválida.");
        }
        boolean pesoVariavel = flag(r.servidor, linha, "pesoVariavel");
        BigDecimal total = decimal(linha, "qtdConferida").add(adicionada);
        if (!pesoVariavel && total.compareTo(decimal(linha, "qtdPedido")) > 0) {
            throw new Recusa(422, "Quantidade informada maior que a quantidade a conferir.");
        }
        linha.addProperty("qtdConferida", total);
        linha.addProperty("operador", r.matricula());
        if (lotes != null) {
            JsonObject conferidos = linha.has("lotes") ? linha.getAsJsonObject("lotes") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : lotes.entrySet()) {
                BigDecimal antes = conferidos.has(e.getKey()) ? conferidos.get(e.getKey()).getAsBigDecimal() : BigDecimal.ZERO;
                conferidos.addProperty(e.getKey(), antes.add(e.getValue().getAsBigDecimal().multiply(fator)));
            }
            linha.add("lotes", conferidos);
        }
        if (series != null) {
            JsonArray conferidas = linha.has("series") ? linha.getAsJsonArray("series") : new JsonArray();
            for (String serie : series.keySet()) {
                conferidas.add(serie);
            }
            linha.add("series", conferidas);
        }
        r.servidor.publicar(doc.get("numero").getAsLong(), codigo, r.matricula(), "CONFERIR");
        JsonObject resposta = new JsonObject();
        resposta.addProperty("quantidade", total);
        return resposta;
    }

    /** Re-check: the line (code, basket number) goes back to nothing checked. */
    private static Object reconferir(Requisicao r, String tipo, String cesta) {
        if (r.param("numero") == null || r.param("produto") == null || r.param("filial") == null) {
            throw new Recusa(400, "Informe filial, produto e número");
        }
        JsonObject doc = emAberto(r.servidor, tipo, r.param("numero"), r.param("filial"));
        JsonObject linha = linha(doc, r.param("produto"), cesta(cesta));
        linha.addProperty("qtdConferida", 0);
        linha.remove("lotes");
        linha.remove("series");
        linha.remove("operador");
        return Resposta.vazia();
    }

    /** Cancel: nothing checked, no packer, free again. */
    private static Object cancelar(Requisicao r, String tipo) {
        JsonObject doc = emAberto(r.servidor, tipo, r.var("numero"), r.var("filial"));
        for (JsonElement e : doc.getAsJsonArray("itens")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("qtdConferida", 0);
            l.remove("lotes");
            l.remove("series");
            l.remove("operador");
        }
        doc.addProperty("situacao", "DISPONIVEL");
        doc.remove("usuario");
        doc.remove("embalador");
        doc.remove("dataInicio");
        r.servidor.publicar(doc.get("numero").getAsLong(), "0", r.matricula(), "CANCELAR");
        return Resposta.vazia();
    }

    /** Cut: each short line records the missing quantity with the reason and keeps what was checked. */
    private static Object recalcular(Requisicao r, String tipo) {
        JsonObject doc = emAberto(r.servidor, tipo, r.var("numero"), r.var("filial"));
        int motivo = Integer.parseInt(r.var("motivo"));
        JsonArray cortes = doc.has("cortes") ? doc.getAsJsonArray("cortes") : new JsonArray();
        for (JsonElement e : doc.getAsJsonArray("itens")) {
            JsonObject l = e.getAsJsonObject();
            BigDecimal falta = decimal(l, "qtdPedido").subtract(decimal(l, "qtdConferida"));
            if (falta.signum() > 0) {
                JsonObject corte = new JsonObject();
                corte.add("codigo", l.get("codigo"));
                corte.addProperty("motivo", motivo);
                corte.addProperty("quantidade", falta);
                cortes.add(corte);
                l.addProperty("qtdPedido", decimal(l, "qtdConferida"));
            }
        }
        doc.add("cortes", cortes);
        return Resposta.vazia();
    }

    /** Finish: compares checked with picked (divergente) and closes the document. */
    private static Object finalizar(Requisicao r, String tipo) {
        JsonObject doc = emAberto(r.servidor, tipo, r.var("numero"), r.var("filial"));
        doc.addProperty("divergente", !todosApurados(doc));
        doc.addProperty("situacao", "FINALIZADA");
        r.servidor.publicar(doc.get("numero").getAsLong(), "0", r.matricula(), "FINALIZAR");
        return Resposta.vazia();
    }

    private static Object atribuirEmbalador(Requisicao r, String tipo) {
        JsonObject doc = emAberto(r.servidor, tipo, r.var("numero"), r.var("filial"));
        JsonObject daFilial = r.servidor.objeto("embaladores").getAsJsonObject(r.var("filial"));
        if (daFilial == null || !daFilial.has(r.var("matricula"))) {
            throw new Recusa(422, "Embalador " + r.var("matricula") + " não cadastrado na filial " + r.var("filial"));
        }
        doc.add("embalador", new JsonPrimitive(Integer.parseInt(r.var("matricula"))));
        return Resposta.vazia();
    }

    private static Object imprimir(Requisicao r) {
        JsonObject doc = documento(r.servidor, PEDIDO, r.var("numero"), r.var("filial"));
        int quantidade = Integer.parseInt(r.var("quantidade"));
        if (quantidade <= 0) {
            throw new Recusa(422, "Informe a quantidade de etiquetas");
        }
        JsonObject impressao = new JsonObject();
        impressao.add("pedido", doc.get("numero"));
        impressao.addProperty("filial", r.var("filial"));
        impressao.addProperty("impressora", r.var("impressora"));
        impressao.addProperty("quantidade", quantidade);
        r.servidor.lista("impressoesConferencia").add(impressao);
        return Resposta.vazia();
    }
}
