/*
 * Part of the replacement backend (see Servidor): inventory counts (inventário).
 * Data sections: inventarios (per branch: numero, filial, tipo, porLocal, inventarioLote, aberto,
 * itens [{codigo, embalagem, fatorConversao, controlaLote, pesoVariavel, fracionado}],
 * atribuicoes [{matricula, numeroContagem, local}], contagens [the counts registered]) and
 * locaisInventario [{codigo, nome}], in the order the app lists them. Branch parameters:
 * FIL_USAINVENTLOCAL, VISUALIZAR_LOCAIS_ATRIBUIDOS, LISTAR_ITENS_INVENTARIO, TIPO_INVENT ("C" =
 * checkout: each read counts one).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import servidor.Servidor.Recusa;

final class Inventario {

    private static final String BASE = "logistica/inventario/v1/";

    private Inventario() {
    }

    static void registrar(Servidor s) {
        s.rota("GET", BASE + "filial/{filial}/disponiveis/mobile", r -> disponiveis(r.servidor, r.var("filial")));
        s.rota("GET", BASE + "{numero}/filial/{filial}/mobile", r -> inventario(aberto(r, r.var("numero"), r.var("filial")), null));
        s.rota("GET", BASE + "{numero}/filial/{filial}/codigo/{codigo}/mobile",
                r -> inventario(aberto(r, r.var("numero"), r.var("filial")), r.var("codigo")));
        s.rota("GET", BASE + "locais/mobile", r -> locais(r.servidor));
        s.rota("GET", BASE + "{numero}/contagens/atribuidas/mobile", Inventario::atribuidas);
        s.rota("GET", BASE + "{numero}/atribuicoes/existe/mobile",
                r -> lista(aberto(r, r.var("numero"), null), "atribuicoes").size() > 0);
        s.rota("PUT", BASE + "registrar/mobile", Inventario::contar);
    }

    /** The open inventories of the branch, as the list shows them. */
    private static JsonArray disponiveis(Servidor s, String filial) {
        JsonArray cabecalhos = new JsonArray();
        for (JsonElement e : s.lista("inventarios")) {
            JsonObject inv = e.getAsJsonObject();
            if (filial.equals(Core.texto(inv, "filial")) && inv.get("aberto").getAsBoolean()) {
                JsonObject cabecalho = new JsonObject();
                cabecalho.add("numero", inv.get("numero"));
                cabecalho.add("tipo", inv.get("tipo"));
                cabecalho.add("porLocal", inv.get("porLocal"));
                cabecalhos.add(cabecalho);
            }
        }
        return cabecalhos;
    }

    /** The inventory with that number (of that branch, when given); refused unless it is open. */
    private static JsonObject aberto(Requisicao r, String numero, String filial) {
        JsonObject inv = Servidor.buscar(r.servidor.lista("inventarios"), "numero", numero);
        if (inv == null || (filial != null && !filial.equals(Core.texto(inv, "filial")))) {
            throw new Recusa(422, "Inventário " + numero + " não encontrado" + (filial == null ? "" : " na filial " + filial));
        }
        if (!inv.get("aberto").getAsBoolean()) {
            throw new Recusa(422, "Inventário " + numero + " não está aberto");
        }
        return inv;
    }

    /** The inventory as the app reads it, with all its items or only the item of that product. */
    private static JsonObject inventario(JsonObject inv, String produto) {
        JsonObject resposta = new JsonObject();
        resposta.add("numero", inv.get("numero"));
        resposta.add("porLocal", inv.get("porLocal"));
        resposta.add("inventarioLote", inv.get("inventarioLote"));
        JsonArray itens = new JsonArray();
        for (JsonElement e : lista(inv, "itens")) {
            JsonObject item = e.getAsJsonObject();
            if (produto == null || produto.equals(Core.texto(item, "codigo"))) {
                itens.add(item.deepCopy());
            }
        }
        resposta.add("itens", itens);
        return resposta;
    }

    private static Map<String, String> locais(Servidor s) {
        Map<String, String> locais = new LinkedHashMap<>();
        for (JsonElement e : s.lista("locaisInventario")) {
            locais.put(Core.texto(e.getAsJsonObject(), "codigo"), Core.texto(e.getAsJsonObject(), "nome"));
        }
        return locais;
    }

    /** The counts and locations assigned to the logged-in user in that inventory. */
    private static JsonArray atribuidas(Requisicao r) {
        JsonObject inv = aberto(r, r.var("numero"), null);
        JsonArray contagens = new JsonArray();
        for (JsonElement e : lista(inv, "atribuicoes")) {
            JsonObject atribuicao = e.getAsJsonObject();
            if (atribuicao.get("matricula").getAsInt() == r.matricula()) {
                JsonObject local = Servidor.buscar(r.servidor.lista("locaisInventario"), "codigo", Core.texto(atribuicao, "local"));
                JsonObject contagem = new JsonObject();
                contagem.add("numeroContagem", atribuicao.get("numeroContagem"));
                contagem.add("local", local.deepCopy());
                contagens.add(contagem);
            }
        }
        return contagens;
    }

    /**
     * Registers a count: adds the quantity (in units: times the factor of the packaging read) to
     * what was counted of that product (and lot) in that count number and location, and answers
     * the new total.
     */
    private static Object contar(Requisicao r) {
        JsonObject registro = r.jsonObjeto();
        JsonObject inv = aberto(r, Core.texto(registro, "numero"), Core.texto(registro, "filial"));
        JsonObject item = registro.has("item") && registro.get("item").isJsonObject() ? registro.getAsJsonObject("item") : new JsonObject();
        String produto = Core.texto(item, "codigo");
        JsonObject itemInventario = Servidor.buscar(lista(inv, "itens"), "codigo", produto);
        if (itemInventario == null) {
            throw new Recusa(422, "Item " + produto + " não consta no inventário " + Core.texto(inv, "numero"));
        }
        int contagem = registro.has("contagem") ? registro.get("contagem").getAsInt() : 0;
        if (contagem < 1 || contagem > 3) {
            throw new Recusa(422, "Contagem " + contagem + " inválida: informe a 1ª, 2ª ou 3ª contagem");
        }
        String local = registro.has("codigoLocal") && !registro.get("codigoLocal").isJsonNull() ? registro.get("codigoLocal").getAsString() : null;
        if (inv.get("porLocal").getAsBoolean()) {
            if (local == null || local.isEmpty()) {
                throw new Recusa(422, "Informe o local: o inventário " + Core.texto(inv, "numero") + " é por local");
            }
            if (Servidor.buscar(r.servidor.lista("locaisInventario"), "codigo", local) == null) {
                throw new Recusa(422, "Local " + local + " não encontrado");
            }
        }
        if (!atribuido(inv, r.matricula(), contagem, local)) {
            throw new Recusa(422, "O local " + local + " não está atribuído a você na contagem " + contagem);
        }
        String lote = null;
        String validade = null;
        if (itemInventario.has("controlaLote") && itemInventario.get("controlaLote").getAsBoolean()) {
            lote = Core.texto(registro, "numeroLote");
            validade = data(Core.texto(registro, "dataValidade"));
            if (lote.isEmpty() || validade == null) {
                throw new Recusa(422, "Informe o lote e a data de validade do produto " + produto);
            }
        }
        BigDecimal quantidade = registro.has("quantidade") && !registro.get("quantidade").isJsonNull()
                ? registro.get("quantidade").getAsBigDecimal() : BigDecimal.ZERO;
        if (quantidade.signum() <= 0) {
            throw new Recusa(422, "Quantidade inválida: informe uma quantidade maior que zero");
        }
        // a packaging read (a box) counts its units; a weighed item counts what was weighed
        boolean pesoVariavel = itemInventario.has("pesoVariavel") && itemInventario.get("pesoVariavel").getAsBoolean();
        if (!pesoVariavel && item.has("fatorConversao") && !item.get("fatorConversao").isJsonNull()) {
            quantidade = quantidade.multiply(item.get("fatorConversao").getAsBigDecimal());
        }
        JsonObject linha = null;
        for (JsonElement e : lista(inv, "contagens")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("contagem").getAsInt() == contagem && produto.equals(Core.texto(c, "produto"))
                    && Objects.equals(local, opcional(c, "codigoLocal")) && Objects.equals(lote, opcional(c, "lote"))) {
                linha = c;
            }
        }
        if (linha == null) {
            linha = new JsonObject();
            linha.addProperty("contagem", contagem);
            linha.addProperty("codigoLocal", local);
            linha.addProperty("produto", produto);
            linha.addProperty("lote", lote);
            linha.addProperty("quantidade", BigDecimal.ZERO);
            lista(inv, "contagens").add(linha);
        }
        BigDecimal total = linha.get("quantidade").getAsBigDecimal().add(quantidade);
        linha.addProperty("quantidade", total);
        linha.addProperty("validade", validade);
        linha.addProperty("matricula", r.matricula());
        JsonObject resposta = new JsonObject();
        resposta.addProperty("quantidade", total);
        return resposta;
    }

    /** When the user has assignments in the inventory, only those counts and locations may be counted. */
    private static boolean atribuido(JsonObject inv, int matricula, int contagem, String local) {
        boolean temAtribuicao = false;
        for (JsonElement e : lista(inv, "atribuicoes")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("matricula").getAsInt() == matricula) {
                temAtribuicao = true;
                if (a.get("numeroContagem").getAsInt() == contagem && Core.texto(a, "local").equals(local)) {
                    return true;
                }
            }
        }
        return !temAtribuicao;
    }

    /** The expiry as yyyy-MM-dd (the app sends it so, or dd/MM/yyyy when read from a barcode); null if absent or invalid. */
    private static String data(String texto) {
        for (String formato : new String[]{"yyyy-MM-dd", "dd/MM/yyyy"}) {
            try {
                return LocalDate.parse(texto, DateTimeFormatter.ofPattern(formato)).toString();
            } catch (DateTimeParseException e) {
                // tries the next format
            }
        }
        return null;
    }

    private static String opcional(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : null;
    }

    private static JsonArray lista(JsonObject o, String campo) {
        if (!o.has(campo)) {
            o.add(campo, new JsonArray());
        }
        return o.getAsJsonArray(campo);
    }
}
