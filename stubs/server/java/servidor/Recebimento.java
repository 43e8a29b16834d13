/*
 * Part of the replacement backend (see Servidor): receiving (recebimento). Data section
 * "recebimentos": each receipt {numero, filial, operacao, placa, transportadora, peso, volume,
 * qtditens, tipoEmbalagemPedido, itens[] (the invoice lines), recebidos[] (the received entries)}.
 * A received entry is kept per product, order packaging type and lot, with its quantities, expiry,
 * damage reason, serials and the original lots it replaces. Also the serial check
 * (SerieClient.validarSerie): a serial already received is refused.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import servidor.Servidor.Recusa;
import servidor.Servidor.Resposta;

final class Recebimento {

    private Recebimento() {
    }

    static void registrar(Servidor s) {
        s.rota("GET", "recebimento/v1/filial/{filial}/disponiveis/mobile", r -> disponiveis(r.servidor, r.var("filial")));
        s.rota("GET", "recebimento/v1/{numero}/filial/{filial}/mobile", r -> resumo(r.servidor, recebimento(r.servidor, r.var("numero"), r.var("filial")), true));
        s.rota("GET", "recebimento/v1/{numero}/filial/{filial}/itens/mobile", r -> linhas(recebimento(r.servidor, r.var("numero"), r.var("filial"))));
        s.rota("GET", "recebimento/v1/{numero}/filial/{filial}/recebidos/mobile", r -> recebidos(recebimento(r.servidor, r.var("numero"), r.var("filial"))));
        s.rota("PUT", "recebimento/v1/registrar/mobile", Recebimento::conferir);
        s.rota("PUT", "recebimento/v1/cancelar/item/mobile", Recebimento::cancelarItens);
        s.rota("PUT", "recebimento/v1/{numero}/filial/{filial}/cancelar/mobile", r -> {
            JsonObject recebimento = recebimento(r.servidor, r.var("numero"), r.var("filial"));
            recebimento.add("recebidos", new JsonArray());
            for (JsonElement linha : recebimento.getAsJsonArray("itens")) {
                linha.getAsJsonObject().addProperty("itemDesdobrado", false);
            }
            return Resposta.vazia();
        });
        s.rota("POST", "logistica/core/v1/series/validar", Recebimento::validarSerie);
    }

    static JsonObject recebimento(Servidor s, Object numero, String filial) {
        for (JsonElement e : s.lista("recebimentos")) {
            JsonObject r = e.getAsJsonObject();
            if (Core.texto(r, "numero").equals(String.valueOf(numero)) && Core.texto(r, "filial").equals(filial)) {
                if (!r.has("recebidos")) {
                    r.add("recebidos", new JsonArray());
                }
                return r;
            }
        }
        throw new Recusa(422, "Recebimento " + numero + " não encontrado na filial " + filial);
    }

    private static JsonArray disponiveis(Servidor s, String filial) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : s.lista("recebimentos")) {
            JsonObject r = e.getAsJsonObject();
            if (Core.texto(r, "filial").equals(filial)) {
                lista.add(resumo(s, recebimento(s, Core.texto(r, "numero"), filial), false));
            }
        }
        return lista;
    }

    /** The receipt as the app reads it, with its situation computed from what was received. */
    private static JsonObject resumo(Servidor s, JsonObject r, boolean comItens) {
        JsonObject resumo = r.deepCopy();
        resumo.remove("recebidos");
        resumo.remove("filial");
        resumo.remove("itens");
        if (comItens) {
            resumo.add("itens", linhas(r));
        }
        resumo.addProperty("situacao", situacao(r));
        return resumo;
    }

    private static String situacao(JsonObject r) {
        JsonArray recebidos = r.getAsJsonArray("recebidos");
        if (recebidos.size() == 0) {
            return "PENDENTE";
        }
        Map<String, BigDecimal> nota = new HashMap<>();
        Map<String, BigDecimal> conferido = new HashMap<>();
        for (JsonElement e : r.getAsJsonArray("itens")) {
            nota.merge(Core.texto(e.getAsJsonObject(), "codigo"), decimal(e.getAsJsonObject(), "qtdNota"), BigDecimal::add);
        }
        for (JsonElement e : recebidos) {
            conferido.merge(Core.texto(e.getAsJsonObject(), "codigo"), decimal(e.getAsJsonObject(), "qtdConferida"), BigDecimal::add);
        }
        for (Map.Entry<String, BigDecimal> linha : nota.entrySet()) {
            if (linha.getValue().compareTo(conferido.getOrDefault(linha.getKey(), BigDecimal.ZERO)) != 0) {
                return "COM_DIVERGENCIA";
            }
        }
        return "SEM_DIVERGENCIA";
    }

    /** The invoice lines, each with the totals received on it. */
    private static JsonArray linhas(JsonObject r) {
        JsonArray linhas = new JsonArray();
        JsonArray itens = r.getAsJsonArray("itens");
        for (int i = 0; i < itens.size(); i++) {
            JsonObject linha = itens.get(i).getAsJsonObject().deepCopy();
            if (!linha.has("extras")) {
                linha.add("extras", new JsonObject());
            }
            linha.addProperty("qtdConferida", totalDaLinha(r, i, "qtdConferida"));
            linha.addProperty("qtdAvariada", totalDaLinha(r, i, "qtdAvariada"));
            linhas.add(linha);
        }
        return linhas;
    }

    /** The sum of that field over the entries received on line i (an entry keeps its line; older ones go to the first line of their product and type). */
    private static BigDecimal totalDaLinha(JsonObject r, int i, String campo) {
        JsonArray itens = r.getAsJsonArray("itens");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : r.getAsJsonArray("recebidos")) {
            JsonObject entrada = e.getAsJsonObject();
            int linha = entrada.has("linha") ? entrada.get("linha").getAsInt() : -1;
            for (int j = 0; linha < 0 && j < itens.size(); j++) {
                JsonObject l = itens.get(j).getAsJsonObject();
                if (Core.texto(l, "codigo").equals(Core.texto(entrada, "codigo"))
                        && Core.texto(l, "tipoEmbalagemPedido").equals(Core.texto(entrada, "tipoEmbalagemPedido"))) {
                    linha = j;
                }
            }
            if (linha == i) {
                total = total.add(decimal(entrada, campo));
            }
        }
        return total;
    }

    /** One item per received entry, with the line's description, flags and invoice quantity. */
    private static JsonArray recebidos(JsonObject r) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("recebidos")) {
            JsonObject entrada = e.getAsJsonObject();
            String codigo = Core.texto(entrada, "codigo");
            String tipo = Core.texto(entrada, "tipoEmbalagemPedido");
            JsonObject item = null;
            BigDecimal qtdNota = BigDecimal.ZERO;
            for (JsonElement l : r.getAsJsonArray("itens")) {
                JsonObject linha = l.getAsJsonObject();
                if (Core.texto(linha, "codigo").equals(codigo) && Core.texto(linha, "tipoEmbalagemPedido").equals(tipo)) {
                    if (item == null) {
                        item = linha.deepCopy();
                    }
                    qtdNota = qtdNota.add(decimal(linha, "qtdNota"));
                }
            }
            item.add("extras", new JsonObject());
            item.addProperty("qtdNota", qtdNota);
            item.add("lote", entrada.get("lote"));
            item.add("dataValidade", entrada.get("dataValidade"));
            item.add("qtdConferida", entrada.get("qtdConferida"));
            item.add("qtdAvariada", entrada.get("qtdAvariada"));
            item.add("codigoMotivo", entrada.get("codigoMotivo"));
            item.add("motivo", entrada.get("motivo"));
            item.addProperty("itemDesdobrado", false);
            lista.add(item);
        }
        return lista;
    }

    private static Object conferir(Requisicao r) {
        JsonObject registro = r.jsonObjeto();
        JsonObject recebimento = recebimento(r.servidor, Core.texto(registro, "recebimento"), Core.texto(registro, "filial"));
        JsonObject extras = registro.has("extras") ? registro.getAsJsonObject("extras") : new JsonObject();
        String codigo = produto(r.servidor, registro);

        List<JsonObject> linhas = new ArrayList<>();
        for (JsonElement e : recebimento.getAsJsonArray("itens")) {
            if (Core.texto(e.getAsJsonObject(), "codigo").equals(codigo)) {
                linhas.add(e.getAsJsonObject());
            }
        }
        if (linhas.isEmpty()) {
            throw new Recusa(422, "Este item não consta no recebimento");
        }
        String embalagem = chave(extras, "EMBALAGEM_SELECIONADA");
        if (embalagem != null) {
            linhas.removeIf(l -> !Core.texto(l, "tipoEmbalagemPedido").startsWith(embalagem));
            if (linhas.isEmpty()) {
                throw new Recusa(422, "Tipo de embalagem " + embalagem + " não consta no recebimento deste item");
            }
        } else if (linhas.stream().map(l -> Core.texto(l, "tipoEmbalagemPedido")).distinct().count() > 1) {
            throw new Recusa(422, "Selecione o tipo de embalagem do item");
        }
        JsonObject modelo = linhas.get(0);

        BigDecimal quantidade = decimal(registro, "quantidade");
        BigDecimal avariada = decimal(registro, "quantidadeAvariada");
        if (quantidade.signum() < 0 || avariada.signum() < 0 || (quantidade.signum() == 0 && avariada.signum() == 0)) {
            throw new Recusa(422, "Informe a quantidade conferida ou a avariada");
        }
        if (avariada.compareTo(quantidade) > 0) {
            throw new Recusa(422, "Quantidade avariada deve ser menor ou igual à quantidade normal");
        }

        String lote = chave(extras, "LOTE");
        if (verdade(modelo, "controlaLote") && (lote == null || lote.trim().isEmpty())) {
            throw new Recusa(422, "Informe o lote do produto");
        }
        String validade = null;
        if (verdade(modelo, "controlaValidade")) {
            validade = validade(Core.texto(registro, "dataValidade"));
        }

        JsonArray series = chaves(extras, "SERIES");
        JsonArray seriesAvariadas = chaves(extras, "SERIES_AVARIADAS");
        if (verdade(modelo, "controlaSerie")) {
            JsonObject produto = Core.produto(r.servidor, codigo);
            BigDecimal porUnidade = produto != null && produto.has("qtdControlada") ? decimal(produto, "qtdControlada") : BigDecimal.ONE;
            BigDecimal boas = quantidade.subtract(avariada).multiply(porUnidade);
            BigDecimal ruins = avariada.multiply(porUnidade);
            if (boas.compareTo(BigDecimal.valueOf(series.size())) != 0
                    || ruins.compareTo(BigDecimal.valueOf(seriesAvariadas.size())) != 0) {
                throw new Recusa(422, "Informe " + boas.toPlainString() + " série(s) e " + ruins.toPlainString() + " série(s) avariada(s)");
            }
            for (JsonElement serie : concatenar(series, seriesAvariadas)) {
                if (serieRecebida(r.servidor, Core.texto(registro, "filial"), codigo, serie.getAsString())) {
                    throw new Recusa(422, "Série " + serie.getAsString() + " já recebida");
                }
            }
        }

        JsonObject motivo = null;
        if (avariada.signum() > 0) {
            JsonObject motivos = extras.has("MOTIVOS") ? extras.getAsJsonObject("MOTIVOS") : null;
            if (motivos == null || !motivos.has("MOTIVO")) {
                throw new Recusa(422, "Informe o motivo da avaria");
            }
            motivo = Servidor.buscar(motivosAvaria(r.servidor), "codigoDev", motivos.get("MOTIVO").getAsInt());
            if (motivo == null) {
                throw new Recusa(422, "Motivo de avaria " + motivos.get("MOTIVO").getAsString() + " não cadastrado");
            }
        }

        // The line the entry belongs to: the one with that lot, else the original lots chosen for
        // the new lot (they become split), else the only line.
        JsonObject linha = null;
        JsonArray lotesOriginais = new JsonArray();
        for (JsonObject l : linhas) {
            if (lote != null && lote.equals(Core.texto(l, "lote"))) {
                linha = l;
            }
        }
        if (linha == null) {
            JsonArray escolhidos = chaves(extras, "LOTE_ORIGINAL");
            for (JsonObject l : linhas) {
                if (escolhidos.contains(l.get("lote"))) {
                    linha = linha == null ? l : linha;
                    l.addProperty("itemDesdobrado", true);
                    lotesOriginais.add(l.get("lote"));
                }
            }
            if (linha == null && escolhidos.size() > 0) {
                throw new Recusa(422, "Lote original " + escolhidos + " não consta no recebimento deste item");
            }
            if (linha == null && verdade(modelo, "controlaLote") && linhas.size() > 1) {
                throw new Recusa(422, "Selecione o(s) lote(s) original(is) do lote " + lote);
            }
            if (linha == null) {
                linha = modelo;
            }
        }

        String tipo = Core.texto(linha, "tipoEmbalagemPedido");
        String loteEntrada = verdade(linha, "controlaLote") ? lote : null;
        JsonObject entrada = null;
        for (JsonElement e : recebimento.getAsJsonArray("recebidos")) {
            JsonObject o = e.getAsJsonObject();
            if (Core.texto(o, "codigo").equals(codigo) && Core.texto(o, "tipoEmbalagemPedido").equals(tipo)
                    && Core.texto(o, "lote").equals(loteEntrada == null ? "" : loteEntrada)) {
                entrada = o;
            }
        }
        if (entrada == null) {
            entrada = new JsonObject();
            entrada.addProperty("codigo", codigo);
            entrada.addProperty("tipoEmbalagemPedido", tipo);
            entrada.addProperty("lote", loteEntrada);
            entrada.addProperty("qtdConferida", BigDecimal.ZERO);
            entrada.addProperty("qtdAvariada", BigDecimal.ZERO);
            entrada.addProperty("codigoMotivo", 0);
            entrada.add("series", new JsonArray());
            entrada.add("seriesAvariadas", new JsonArray());
            entrada.add("lotesOriginais", new JsonArray());
            recebimento.getAsJsonArray("recebidos").add(entrada);
        }
        if (!entrada.has("linha")) {
            entrada.addProperty("linha", indice(recebimento.getAsJsonArray("itens"), linha));
        }
        entrada.addProperty("qtdConferida", decimal(entrada, "qtdConferida").add(quantidade));
        entrada.addProperty("qtdAvariada", decimal(entrada, "qtdAvariada").add(avariada));
        if (validade != null) {
            entrada.addProperty("dataValidade", validade);
        }
        if (motivo != null) {
            entrada.add("codigoMotivo", motivo.get("codigoDev"));
            entrada.add("motivo", motivo.get("motivo"));
        }
        if (extras.has("UNIDADES_FRIOS")) {
            entrada.addProperty("peso", decimal(entrada, "peso").add(decimal(extras.getAsJsonObject("UNIDADES_FRIOS"), "UN")));
        }
        entrada.getAsJsonArray("series").addAll(series);
        entrada.getAsJsonArray("seriesAvariadas").addAll(seriesAvariadas);
        entrada.getAsJsonArray("lotesOriginais").addAll(lotesOriginais);
        JsonObject resposta = new JsonObject();
        resposta.addProperty("quantidade", totalDaLinha(recebimento, entrada.get("linha").getAsInt(), "qtdConferida"));
        return resposta;
    }

    /** Undo of received entries: each one found by product, lot and order packaging type is removed. */
    private static Object cancelarItens(Requisicao r) {
        for (JsonElement e : r.json().getAsJsonArray()) {
            JsonObject registro = e.getAsJsonObject();
            JsonObject recebimento = recebimento(r.servidor, Core.texto(registro, "recebimento"), Core.texto(registro, "filial"));
            JsonObject extras = registro.has("extras") ? registro.getAsJsonObject("extras") : new JsonObject();
            String codigo = Core.texto(registro, "codprod");
            String lote = chave(extras, "LOTE");
            String embalagem = chave(extras, "EMBALAGEM_RECONFERENCIA");
            JsonArray recebidos = recebimento.getAsJsonArray("recebidos");
            JsonObject entrada = null;
            for (JsonElement o : recebidos) {
                JsonObject candidata = o.getAsJsonObject();
                if (Core.texto(candidata, "codigo").equals(codigo)
                        && Core.texto(candidata, "lote").equals(lote == null ? "" : lote)
                        && (embalagem == null || Core.texto(candidata, "tipoEmbalagemPedido").startsWith(embalagem))) {
                    entrada = candidata;
                }
            }
            if (entrada == null) {
                throw new Recusa(422, "Item " + codigo + (lote == null ? "" : " lote " + lote) + " não foi recebido");
            }
            recebidos.remove(entrada);
            for (JsonElement original : entrada.getAsJsonArray("lotesOriginais")) {
                if (!loteOriginalEmUso(recebidos, codigo, original)) {
                    for (JsonElement l : recebimento.getAsJsonArray("itens")) {
                        JsonObject linha = l.getAsJsonObject();
                        if (Core.texto(linha, "codigo").equals(codigo) && original.equals(linha.get("lote"))) {
                            linha.addProperty("itemDesdobrado", false);
                        }
                    }
                }
            }
        }
        return Resposta.vazia();
    }

    private static int indice(JsonArray itens, JsonObject linha) {
        for (int i = 0; i < itens.size(); i++) {
            if (itens.get(i) == linha) {
                return i;
            }
        }
        return -1;
    }

    private static boolean loteOriginalEmUso(JsonArray recebidos, String codigo, JsonElement lote) {
        for (JsonElement e : recebidos) {
            JsonObject entrada = e.getAsJsonObject();
            if (Core.texto(entrada, "codigo").equals(codigo) && entrada.getAsJsonArray("lotesOriginais").contains(lote)) {
                return true;
            }
        }
        return false;
    }

    /** A serial already received for the product in any receipt of the branch, or in its stock, is refused. */
    private static Object validarSerie(Requisicao r) {
        JsonObject pedido = r.jsonObjeto();
        String serie = Core.texto(pedido, "serie");
        if (serie.trim().isEmpty()) {
            throw new Recusa(422, "Informe a série");
        }
        if (serieRecebida(r.servidor, Core.texto(pedido, "codigoFilial"), Core.texto(pedido, "codigoProduto"), serie)) {
            throw new Recusa(422, "Série " + serie + " já recebida");
        }
        for (JsonElement e : r.servidor.lista("series")) {
            JsonObject o = e.getAsJsonObject();
            if (Core.texto(o, "produto").equals(Core.texto(pedido, "codigoProduto")) && Core.texto(o, "filial").equals(Core.texto(pedido, "codigoFilial"))
                    && Core.texto(o, "serie").equals(serie)) {
                throw new Recusa(422, "Série " + serie + " já consta no estoque");
            }
        }
        return true;
    }

    private static boolean serieRecebida(Servidor s, String filial, String codigo, String serie) {
        for (JsonElement e : s.lista("recebimentos")) {
            JsonObject r = e.getAsJsonObject();
            if (!Core.texto(r, "filial").equals(filial) || !r.has("recebidos")) {
                continue;
            }
            for (JsonElement o : r.getAsJsonArray("recebidos")) {
                JsonObject entrada = o.getAsJsonObject();
                if (Core.texto(entrada, "codigo").equals(codigo)
                        && concatenar(entrada.getAsJsonArray("series"), entrada.getAsJsonArray("seriesAvariadas")).contains(new com.google.gson.JsonPrimitive(serie))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The product of the entry: the resolved item's code, else the typed code resolved as a barcode. */
    private static String produto(Servidor s, JsonObject registro) {
        if (registro.has("item") && registro.getAsJsonObject("item").has("codigo")) {
            return Core.texto(registro.getAsJsonObject("item"), "codigo");
        }
        JsonArray itens = Core.itens(s, Core.texto(registro, "codprod"));
        if (itens.size() == 0) {
            throw new Recusa(422, "Nenhum item com o código " + Core.texto(registro, "codprod"));
        }
        return Core.texto(itens.get(0).getAsJsonObject(), "codigo");
    }

    /** The expiry sent as yyyy-MM-dd, answered as dd/MM/yyyy; missing or invalid is refused. */
    private static String validade(String data) {
        SimpleDateFormat entrada = new SimpleDateFormat("yyyy-MM-dd");
        entrada.setLenient(false);
        try {
            if (!data.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new ParseException(data, 0);
            }
            return new SimpleDateFormat("dd/MM/yyyy").format(entrada.parse(data));
        } catch (ParseException e) {
            throw new Recusa(422, "Data de validade inválida");
        }
    }

    static JsonArray motivosAvaria(Servidor s) {
        JsonObject motivos = s.objeto("motivos");
        return motivos.has("avaria") ? motivos.getAsJsonArray("avaria") : new JsonArray();
    }

    /** The first key of a map of the extras, or null. */
    private static String chave(JsonObject extras, String nome) {
        if (!extras.has(nome) || extras.getAsJsonObject(nome).size() == 0) {
            return null;
        }
        return extras.getAsJsonObject(nome).keySet().iterator().next();
    }

    private static JsonArray chaves(JsonObject extras, String nome) {
        JsonArray chaves = new JsonArray();
        if (extras.has(nome)) {
            Set<String> nomes = new LinkedHashSet<>(extras.getAsJsonObject(nome).keySet());
            nomes.forEach(chaves::add);
        }
        return chaves;
    }

    private static JsonArray concatenar(JsonArray a, JsonArray b) {
        JsonArray todas = new JsonArray();
        todas.addAll(a);
        todas.addAll(b);
        return todas;
    }

    private static BigDecimal decimal(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static boolean verdade(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() && o.get(campo).getAsBoolean();
    }
}
