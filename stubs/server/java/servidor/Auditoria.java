/*
 * Part of the replacement backend (see Servidor): load audits (auditoria). A vehicle's loads are
 * audited blind: starting an audit gathers the items of the chosen loads by product, each count
 * adds to the product's counted quantity, re-check zeroes the counts, finish and cancel close the
 * audit (cancel frees its loads). Data sections: veiculos {codigo, placa, descricao},
 * carregamentos {codigo, veiculo, dataSaida, itens [{produto, qtd, embalagem, pesoVariavel,
 * fracionado}]}, auditorias {numero, placa, veiculo, carregamentos, status ABERTA|FINALIZADA|
 * CANCELADA, matricula, divergente, itens [{codigo, descricao, embalagem, qtdEsperada,
 * qtdConferida, pesoVariavel, fracionado}]}.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Locale;

import servidor.Servidor.Recusa;
import servidor.Servidor.Resposta;

final class Auditoria {

    private static final String ABERTA = "ABERTA";

    private Auditoria() {
    }

    static void registrar(Servidor s) {
        s.rota("GET", "expedicao/auditoria/v1/veiculo/placa/{placa}/mobile", r -> veiculos(r.servidor, r.var("placa")));
        s.rota("GET", "expedicao/auditoria/v1/veiculo/{veiculo}/carregamentos/mobile", r -> carregamentos(r.servidor, r.var("veiculo")));
        s.rota("POST", "expedicao/auditoria/v1/iniciar/mobile", Auditoria::iniciar);
        s.rota("GET", "expedicao/auditoria/v1/{auditoria}/retomar/mobile", r -> dto(aberta(r.servidor, r.var("auditoria"))));
        s.rota("PUT", "expedicao/auditoria/v1/registrar/mobile", Auditoria::conferir);
        s.rota("PUT", "expedicao/auditoria/v1/{auditoria}/finalizar/mobile", r -> finalizar(aberta(r.servidor, r.var("auditoria"))));
        s.rota("PUT", "expedicao/auditoria/v1/{auditoria}/cancelar/mobile", r -> {
            aberta(r.servidor, r.var("auditoria")).addProperty("status", "CANCELADA");
            return Resposta.vazia();
        });
        s.rota("PUT", "expedicao/auditoria/v1/{auditoria}/reconferir/mobile", r -> {
            for (JsonElement item : aberta(r.servidor, r.var("auditoria")).getAsJsonArray("itens")) {
                item.getAsJsonObject().addProperty("qtdConferida", BigDecimal.ZERO);
            }
            return Resposta.vazia();
        });
    }

    /** The vehicles with that plate, ignoring case and separators. */
    private static JsonArray veiculos(Servidor s, String placa) {
        String procurada = normalizar(placa);
        JsonArray veiculos = new JsonArray();
        for (JsonElement e : s.lista("veiculos")) {
            JsonObject v = e.getAsJsonObject();
            if (normalizar(v.get("placa").getAsString()).equals(procurada)) {
                JsonObject veiculo = new JsonObject();
                veiculo.add("codigo", v.get("codigo"));
                veiculo.add("descricao", v.get("descricao"));
                veiculos.add(veiculo);
            }
        }
        if (veiculos.size() == 0) {
            throw new Recusa(422, "Veículo não encontrado para a placa " + placa + ".");
        }
        return veiculos;
    }

    private static String normalizar(String placa) {
        return placa.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
    }

    /** The vehicle's loads that no open or finished audit holds. */
    private static JsonArray carregamentos(Servidor s, String veiculo) {
        JsonArray carregamentos = new JsonArray();
        for (JsonElement e : s.lista("carregamentos")) {
            JsonObject c = e.getAsJsonObject();
            if (Core.texto(c, "veiculo").equals(veiculo) && auditoriaDoCarregamento(s, c.get("codigo").getAsInt()) == null) {
                JsonObject carregamento = new JsonObject();
                carregamento.add("codigo", c.get("codigo"));
                carregamento.add("dataSaida", c.get("dataSaida"));
                carregamentos.add(carregamento);
            }
        }
        return carregamentos;
    }

    /** The open or finished audit that holds the load, or null (a cancelled one frees it). */
    private static JsonObject auditoriaDoCarregamento(Servidor s, int carregamento) {
        for (JsonElement e : s.lista("auditorias")) {
            JsonObject a = e.getAsJsonObject();
            if (!"CANCELADA".equals(a.get("status").getAsString())) {
                for (JsonElement c : a.getAsJsonArray("carregamentos")) {
                    if (c.getAsInt() == carregamento) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    private static Object iniciar(Requisicao r) {
        Servidor s = r.servidor;
        JsonObject registro = r.jsonObjeto();
        JsonArray escolhidos = registro.has("carregamentos") && registro.get("carregamentos").isJsonArray()
                ? registro.getAsJsonArray("carregamentos") : new JsonArray();
        if (escolhidos.size() == 0) {
            throw new Recusa(422, "Informe ao menos um carregamento.");
        }
        JsonObject auditoria = new JsonObject();
        JsonArray itens = new JsonArray();
        String veiculo = null;
        for (JsonElement e : escolhidos) {
            JsonObject carregamento = Servidor.buscar(s.lista("carregamentos"), "codigo", e.getAsInt());
            if (carregamento == null) {
                throw new Recusa(422, "Carregamento " + e.getAsInt() + " não encontrado.");
            }
            if (veiculo != null && !veiculo.equals(carregamento.get("veiculo").getAsString())) {
                throw new Recusa(422, "Os carregamentos devem ser do mesmo veículo.");
            }
            veiculo = carregamento.get("veiculo").getAsString();
            JsonObject outra = auditoriaDoCarregamento(s, e.getAsInt());
            if (outra != null) {
                throw new Recusa(422, "Carregamento " + e.getAsInt() + " já está na auditoria " + outra.get("numero").getAsLong() + ".");
            }
            for (JsonElement i : carregamento.getAsJsonArray("itens")) {
                somarItem(s, itens, i.getAsJsonObject());
            }
        }
        JsonObject v = Servidor.buscar(s.lista("veiculos"), "codigo", veiculo);
        long numero = 1;
        for (JsonElement e : s.lista("auditorias")) {
            numero = Math.max(numero, e.getAsJsonObject().get("numero").getAsLong() + 1);
        }
        auditoria.addProperty("numero", numero);
        auditoria.add("placa", v == null ? null : v.get("placa"));
        auditoria.addProperty("veiculo", Long.parseLong(veiculo));
        auditoria.add("carregamentos", escolhidos.deepCopy());
        auditoria.addProperty("status", ABERTA);
        auditoria.addProperty("matricula", r.matricula());
        auditoria.add("itens", itens);
        s.lista("auditorias").add(auditoria);
        return dto(auditoria);
    }

    /** Adds a load line to the audit's line of that product (a new line at first). */
    private static void somarItem(Servidor s, JsonArray itens, JsonObject linha) {
        String produto = linha.get("produto").getAsString();
        JsonObject item = Servidor.buscar(itens, "codigo", produto);
        if (item == null) {
            JsonObject p = Core.produto(s, produto);
            item = new JsonObject();
            item.addProperty("codigo", Long.parseLong(produto));
            item.addProperty("descricao", p == null ? "" : Core.texto(p, "descricao"));
            item.addProperty("embalagem", linha.has("embalagem") ? linha.get("embalagem").getAsString() : "UN");
            item.addProperty("qtdEsperada", BigDecimal.ZERO);
            item.addProperty("qtdConferida", BigDecimal.ZERO);
            item.addProperty("pesoVariavel", marcado(linha, p, "pesoVariavel"));
            item.addProperty("fracionado", marcado(linha, p, "fracionado"));
            itens.add(item);
        }
        item.addProperty("qtdEsperada", item.get("qtdEsperada").getAsBigDecimal().add(linha.get("qtd").getAsBigDecimal()));
    }

    private static boolean marcado(JsonObject linha, JsonObject produto, String campo) {
        JsonObject fonte = linha.has(campo) ? linha : produto;
        return fonte != null && fonte.has(campo) && fonte.get(campo).getAsBoolean();
    }

    /** The audit with that number if it is open; else a refusal. */
    private static JsonObject aberta(Servidor s, String numero) {
        JsonObject auditoria = Servidor.buscar(s.lista("auditorias"), "numero", numero);
        if (auditoria == null) {
            throw new Recusa(422, "Auditoria " + numero + " não encontrada.");
        }
        if (!ABERTA.equals(auditoria.get("status").getAsString())) {
            throw new Recusa(422, "Auditoria " + numero + " não está aberta (" + auditoria.get("status").getAsString() + ").");
        }
        return auditoria;
    }

    /** What the app gets: number, plate and the counted quantity of each product (never the expected one). */
    private static JsonObject dto(JsonObject auditoria) {
        JsonObject dto = new JsonObject();
        dto.add("codigo", auditoria.get("numero"));
        dto.add("placa", auditoria.get("placa"));
        JsonArray itens = new JsonArray();
        for (JsonElement e : auditoria.getAsJsonArray("itens")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String campo : new String[]{"codigo", "descricao", "embalagem", "qtdConferida", "pesoVariavel", "fracionado"}) {
                item.add(campo, i.get(campo));
            }
            itens.add(item);
        }
        dto.add("itens", itens);
        return dto;
    }

    /**
     * A weighed or fractional product adds the quantity sent; any other adds the quantity times the
     * factor of the packaging read (no factor = 1).
     */
    private static Object conferir(Requisicao r) {
        JsonObject registro = r.jsonObjeto();
        JsonObject auditoria = aberta(r.servidor, registro.get("codigo").getAsString());
        JsonObject lido = registro.has("item") && registro.get("item").isJsonObject() ? registro.getAsJsonObject("item") : null;
        String produto = lido == null ? Core.texto(registro, "codprod") : Core.texto(lido, "codigo");
        JsonObject item = Servidor.buscar(auditoria.getAsJsonArray("itens"), "codigo", produto);
        if (item == null) {
            throw new Recusa(422, "Item " + produto + " não pertence à auditoria.");
        }
        if (!registro.has("quantidade") || registro.get("quantidade").isJsonNull()
                || registro.get("quantidade").getAsBigDecimal().signum() <= 0) {
            throw new Recusa(422, "Informe uma quantidade maior que zero.");
        }
        BigDecimal quantidade = registro.get("quantidade").getAsBigDecimal();
        if (!item.get("pesoVariavel").getAsBoolean() && !item.get("fracionado").getAsBoolean()
                && lido != null && lido.has("fatorConversao") && !lido.get("fatorConversao").isJsonNull()) {
            quantidade = quantidade.multiply(lido.get("fatorConversao").getAsBigDecimal());
        }
        item.addProperty("qtdConferida", item.get("qtdConferida").getAsBigDecimal().add(quantidade));
        return Resposta.vazia();
    }

    /** Closes the audit, noting whether any product's count differs from its loaded quantity. */
    private static Object finalizar(JsonObject auditoria) {
        boolean divergente = false;
        for (JsonElement e : auditoria.getAsJsonArray("itens")) {
            JsonObject i = e.getAsJsonObject();
            divergente |= i.get("qtdConferida").getAsBigDecimal().compareTo(i.get("qtdEsperada").getAsBigDecimal()) != 0;
        }
        auditoria.addProperty("status", "FINALIZADA");
        auditoria.addProperty("divergente", divergente);
        return Resposta.vazia();
    }
}
