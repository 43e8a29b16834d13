/*
 * Part of the replacement backend (see Servidor): login and session, the user with his services
 * and branches, permissions, parameters, service versions, item lookup, packagings and the broker
 * data. Data sections: usuarios, filiais, parametros, parametrosFilial, codigosPermissao, versoes,
 * produtos, mensageria.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import servidor.Servidor.Recusa;
import servidor.Servidor.Resposta;

final class Core {

    private Core() {
    }

    static void registrar(Servidor s) {
        s.rotaPublica("POST", "logistica/core/v1/autenticacao/login", Core::login);
        s.rotaPublica("POST", "logistica/core/v1/autenticacao/logout", r -> {
            if (r.token != null) {
                r.servidor.fecharSessao(r.token);
            }
            return Resposta.vazia();
        });
        s.rotaPublica("GET", "logistica/core/v1/parametros/{nome}", r -> parametro(r.servidor, r.var("nome"), null).getAsBoolean());
        s.rota("GET", "logistica/core/v1/autenticacao/filiais", r -> filiaisDoUsuario(r));
        s.rota("GET", "logistica/core/v1/usuario/mobile", Core::usuario);
        s.rota("POST", "logistica/core/v1/usuario/mobile", Core::usuario);
        s.rota("GET", "logistica/core/v1/permissoes/{grupo}/{codigo}", r -> permitido(r, r.var("grupo"), Integer.parseInt(r.var("codigo"))));
        s.rota("GET", "logistica/core/v1/informacoes/versoes", r -> r.servidor.objeto("versoes"));
        s.rota("GET", "logistica/core/v1/mensageria/dados", r -> Mensageria.dados(r.servidor));
        s.rota("GET", "logistica/core/v1/parametros/expedicao/{parametro}/{filial}", r -> {
            JsonObject p = new JsonObject();
            p.addProperty("nome", r.var("parametro"));
            p.add("valor", parametro(r.servidor, r.var("parametro"), r.var("filial")));
            return p;
        });
        s.rota("GET", "logistica/core/v1/parametros/filial/{filial}/nome/{nome}", r -> parametro(r.servidor, r.var("nome"), r.var("filial")));
        s.rota("GET", "logistica/core/v1/parametros/expedicao/{filial}/utiliza/carga/rua", r -> parametro(r.servidor, "UTILIZA_CARGA_RUA", r.var("filial")).getAsBoolean());
        s.rota("GET", "logistica/core/v1/parametros/casas/decimais/mobile", r -> parametro(r.servidor, "CASAS_DECIMAIS", null).getAsInt());
        s.rota("GET", "logistica/core/v1/parametros/expedicao/{filial}/informa/lote", r -> parametro(r.servidor, "INFORMA_LOTE", r.var("filial")));
        s.rota("GET", "logistica/core/v1/parametros/expedicao/{filial}/informa/serie", r -> parametro(r.servidor, "INFORMA_SERIE", r.var("filial")));
        s.rota("GET", "logistica/core/v1/itens/filial", r -> itens(r.servidor, r.param("codigo")));
        s.rota("GET", "logistica/core/v1/itens/pesquisar/filial", r -> pesquisar(r.servidor, r.param("codigo")));
        s.rota("GET", "logistica/core/v1/item/{codigo}/informacao/extra", r -> dadosItem(r.servidor, r.var("codigo")));
        s.rota("GET", "logistica/core/v1/item/{codigo}/filial/{filial}/informacao/extra", r -> dadosItem(r.servidor, r.var("codigo")));
        s.rota("GET", "logistica/core/v1/embalagens/listar", r -> embalagens(r, new BigDecimal(r.param("quantidade"))));
        s.rota("GET", "logistica/core/v1/embalagens_venda/listar", r -> embalagens(r, quantidadeNoDocumento(r)));
    }

    private static Object login(Requisicao r) {
        JsonObject credenciais = r.jsonObjeto();
        String login = credenciais.has("login") ? credenciais.get("login").getAsString() : "";
        String senha = credenciais.has("senha") ? credenciais.get("senha").getAsString() : "";
        JsonObject usuario = Servidor.buscar(r.servidor.lista("usuarios"), "login", login);
        if (usuario == null || !usuario.get("senha").getAsString().equals(senha)) {
            throw new Recusa(401, "Usuário ou senha inválidos");
        }
        r.header("Set-Cookie", Servidor.COOKIE + "=" + r.servidor.abrirSessao(usuario) + "; Path=/mellavik");
        return Resposta.vazia();
    }

    /** The mobile user's record; a user without the core service (LOGISTICA_CORE) is refused with 403. */
    private static Object usuario(Requisicao r) {
        if (!r.usuario.getAsJsonArray("servicos").contains(new com.google.gson.JsonPrimitive("LOGISTICA_CORE"))) {
            throw new Recusa(403, "Usuário sem acesso ao Mellavik RF Mobile");
        }
        JsonObject u = new JsonObject();
        u.add("nome", r.usuario.get("nome"));
        u.add("matricula", r.usuario.get("matricula"));
        u.add("servicosLogisticaComAcesso", r.usuario.get("servicos"));
        return u;
    }

    static JsonArray filiaisDoUsuario(Requisicao r) {
        JsonArray filiais = new JsonArray();
        for (JsonElement codigo : r.usuario.getAsJsonArray("filiais")) {
            JsonObject filial = Servidor.buscar(r.servidor.lista("filiais"), "codigo", codigo.getAsString());
            if (filial != null) {
                filiais.add(filial);
            }
        }
        return filiais;
    }

    /** The user's permission with that code in that group (separacao, conferencia, inventario); granted unless the data denies it. */
    static boolean permitido(Requisicao r, String grupo, int codigo) {
        JsonObject codigos = r.servidor.objeto("codigosPermissao").getAsJsonObject(grupo);
        if (codigos == null || !codigos.has(String.valueOf(codigo))) {
            throw new Recusa(422, "Permissão " + codigo + " de " + grupo + " não encontrada");
        }
        String nome = codigos.get(String.valueOf(codigo)).getAsString();
        JsonObject permissoes = r.usuario.has("permissoes") ? r.usuario.getAsJsonObject("permissoes").getAsJsonObject(grupo) : null;
        return permissoes == null || !permissoes.has(nome) || permissoes.get(nome).getAsBoolean();
    }

    /** A parameter's value: the branch's own value when it has one, else the global one, else false. */
    static JsonElement parametro(Servidor s, String nome, String filial) {
        if (filial != null) {
            JsonObject daFilial = s.objeto("parametrosFilial").getAsJsonObject(filial);
            if (daFilial != null && daFilial.has(nome)) {
                return daFilial.get(nome);
            }
        }
        JsonObject globais = s.objeto("parametros");
        return globais.has(nome) ? globais.get(nome) : new com.google.gson.JsonPrimitive(false);
    }

    static JsonObject produto(Servidor s, String codigo) {
        return Servidor.buscar(s.lista("produtos"), "codigo", codigo);
    }

    /**
     * Resolves a scanned or typed code: the product code, its factory code, or the barcode of one of
     * its packagings (its factor then applies). A GS1 code (AI 01 first) also carries the expiry
     * (17), the weight (310n), the lot (10) and the serial (21).
     */
    static JsonArray itens(Servidor s, String codigo) {
        JsonArray itens = new JsonArray();
        if (codigo == null) {
            return itens;
        }
        JsonObject extrasGs1 = new JsonObject();
        String procurado = codigo;
        if (codigo.startsWith("01") && codigo.length() > 16) {
            procurado = codigo.substring(2, 16);
            lerGs1(codigo.substring(16), extrasGs1);
        }
        for (JsonElement e : s.lista("produtos")) {
            JsonObject p = e.getAsJsonObject();
            if (procurado.equals(texto(p, "codigo")) || procurado.equals(texto(p, "codigoFabrica"))) {
                itens.add(item(p, null, BigDecimal.ONE, extrasGs1));
                continue;
            }
            if (p.has("embalagens")) {
                for (JsonElement emb : p.getAsJsonArray("embalagens")) {
                    JsonObject embalagem = emb.getAsJsonObject();
                    String barras = texto(embalagem, "codigoBarras");
                    if (procurado.equals(barras) || procurado.equals("0" + barras)) {
                        itens.add(item(p, barras, embalagem.get("fatorConversao").getAsBigDecimal(), extrasGs1));
                    }
                }
            }
        }
        return itens;
    }

    private static JsonObject item(JsonObject p, String barras, BigDecimal fator, JsonObject extrasGs1) {
        JsonObject item = new JsonObject();
        item.add("codigo", p.get("codigo"));
        item.add("descricao", p.get("descricao"));
        item.addProperty("fatorConversao", fator);
        item.addProperty("usaCodigoCaixa", fator.compareTo(BigDecimal.ONE) > 0);
        item.addProperty("codigoEmbalagem", barras);
        item.add("codigoFabrica", p.get("codigoFabrica"));
        item.add("produtoCesta", p.get("produtoCesta"));
        JsonObject extras = extrasGs1.deepCopy();
        if (barras != null) {
            extras.addProperty("CODIGO_EMBALAGEM", barras);
        }
        if (p.has("fornecedor")) {
            extras.add("FORNECEDOR", p.get("fornecedor"));
        }
        item.add("extras", extras);
        return item;
    }

    private static void lerGs1(String resto, JsonObject extras) {
        while (resto.length() >= 2) {
            if (resto.startsWith("17") && resto.length() >= 8) {
                String d = resto.substring(2, 8);
                extras.addProperty("DATA_VALIDADE", "20" + d.substring(0, 2) + "-" + d.substring(2, 4) + "-" + d.substring(4, 6));
                resto = resto.substring(8);
            } else if (resto.startsWith("310") && resto.length() >= 10) {
                int casas = resto.charAt(3) - '0';
                extras.addProperty("PESO", new BigDecimal(resto.substring(4, 10)).movePointLeft(casas).toPlainString());
                resto = resto.substring(10);
            } else if (resto.startsWith("10")) {
                extras.addProperty("LOTE", resto.substring(2));
                return;
            } else if (resto.startsWith("21")) {
                extras.addProperty("SERIE", resto.substring(2));
                return;
            } else {
                return;
            }
        }
    }

    private static JsonArray pesquisar(Servidor s, String texto) {
        JsonArray itens = new JsonArray();
        String procurado = texto == null ? "" : texto.toLowerCase(Locale.ROOT);
        for (JsonElement e : s.lista("produtos")) {
            JsonObject p = e.getAsJsonObject();
            if (texto(p, "codigo").toLowerCase(Locale.ROOT).contains(procurado)
                    || texto(p, "descricao").toLowerCase(Locale.ROOT).contains(procurado)) {
                itens.add(item(p, null, BigDecimal.ONE, new JsonObject()));
            }
        }
        return itens;
    }

    private static JsonObject dadosItem(Servidor s, String codigo) {
        JsonObject p = produto(s, codigo);
        if (p == null) {
            throw new Recusa(422, "Produto " + codigo + " não encontrado");
        }
        JsonObject dados = new JsonObject();
        dados.add("codigo", p.get("codigo"));
        dados.add("descricao", p.get("descricao"));
        dados.add("fornecedor", p.get("fornecedor"));
        return dados;
    }

    /**
     * How a quantity of the product breaks down into its packagings, largest first: for each one
     * that the breakdown uses, how many whole packagings (quantidade) and how many units they hold (total).
     */
    private static JsonArray embalagens(Requisicao r, BigDecimal restante) {
        String codigo = r.param("codigo") != null ? r.param("codigo") : r.param("produto");
        JsonObject p = produto(r.servidor, codigo);
        if (p == null) {
            throw new Recusa(422, "Produto " + codigo + " não encontrado");
        }
        List<JsonObject> ordenadas = new ArrayList<>();
        if (p.has("embalagens")) {
            for (JsonElement e : p.getAsJsonArray("embalagens")) {
                ordenadas.add(e.getAsJsonObject());
            }
        }
        ordenadas.sort((a, b) -> b.get("fatorConversao").getAsBigDecimal().compareTo(a.get("fatorConversao").getAsBigDecimal()));
        JsonArray resultado = new JsonArray();
        for (JsonObject emb : ordenadas) {
            BigDecimal fator = emb.get("fatorConversao").getAsBigDecimal();
            BigDecimal quantas = restante.divide(fator, 0, RoundingMode.DOWN);
            if (quantas.signum() == 0) {
                continue;
            }
            JsonObject linha = new JsonObject();
            linha.add("nome", emb.get("nome"));
            linha.add("unidade", emb.get("unidade"));
            linha.addProperty("quantidade", quantas);
            linha.addProperty("total", quantas.multiply(fator));
            resultado.add(linha);
            restante = restante.subtract(quantas.multiply(fator));
        }
        return resultado;
    }

    /**
     * The product's quantity in a document: its lines in the order (tipoDocumento P) or load (C)
     * of that operation's data (operacao SEPARACAO or CONFERENCIA).
     */
    private static BigDecimal quantidadeNoDocumento(Requisicao r) {
        String tipo = "C".equals(r.param("tipoDocumento")) ? "carga" : "pedido";
        JsonObject documento = "CONFERENCIA".equals(r.param("operacao"))
                ? Conferencia.documento(r.servidor, tipo, r.param("numero"), r.param("filial"))
                : Separacao.documento(r.servidor, tipo, new BigDecimal(r.param("numero")).longValue(), r.param("filial"));
        BigDecimal quantidade = BigDecimal.ZERO;
        for (JsonElement e : documento.getAsJsonArray("itens")) {
            JsonObject linha = e.getAsJsonObject();
            if (texto(linha, "codigo").equals(r.param("codigo"))) {
                quantidade = quantidade.add(linha.get("qtdPedido").getAsBigDecimal());
            }
        }
        return quantidade;
    }

    static String texto(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : "";
    }
}
