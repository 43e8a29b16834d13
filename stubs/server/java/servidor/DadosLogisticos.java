/*
 * Part of the replacement backend (see Servidor): product logistics data (dados logísticos).
 * Data section: dadosLogisticos.<filial>.<codigo do produto> = the product's logistics data in that
 * branch (barcodes, units, dimensions and weights of the sale unit and the master, pallet layers)
 * and its packagings. A product of "produtos" without its own record in a branch is answered with
 * what "produtos" knows of it (description, packagings) and no dimensions yet.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import servidor.Servidor.Recusa;
import servidor.Servidor.Resposta;

final class DadosLogisticos {

    /** The numeric fields a save stores: name, label, whole digits, decimal places (the app's precisions). */
    private static final Object[][] MEDIDAS = {
            {"alturaM3", "Altura da unidade de venda", 4, 6},
            {"larguraM3", "Largura da unidade de venda", 4, 6},
            {"comprimentoM3", "Comprimento da unidade de venda", 4, 6},
            {"pesoBruto", "Peso bruto da unidade de venda", 6, 6},
            {"pesoLiquido", "Peso líquido da unidade de venda", 6, 6},
            {"alturaArm", "Altura da unidade master", 4, 6},
            {"larguraArm", "Largura da unidade master", 4, 6},
            {"comprimentoArm", "Comprimento da unidade master", 4, 6},
            {"pesoBrutoMaster", "Peso bruto da unidade master", 7, 3},
            {"pesoLiquidoMaster", "Peso líquido da unidade master", 7, 3},
            {"lastroPalete", "Lastro", 6, 4},
            {"alturaPalete", "Camada", 6, 4},
    };

    private DadosLogisticos() {
    }

    static void registrar(Servidor s) {
        s.rota("GET", "logistica/dadoslogisticos/v1/filiais/mobile", Core::filiaisDoUsuario);
        s.rota("GET", "logistica/dadoslogisticos/v1/filial/{filial}/produto/mobile", DadosLogisticos::buscarProduto);
        s.rota("PUT", "logistica/dadoslogisticos/v1/produto/mobile", DadosLogisticos::salvarProduto);
    }

    /** The product whose code, unit or box barcode or packaging barcode is the one given, in that branch. */
    private static Object buscarProduto(Requisicao r) {
        String filial = filialDoUsuario(r, r.var("filial"));
        String codigo = r.param("codigo") == null ? "" : r.param("codigo").trim();
        if (codigo.isEmpty()) {
            throw new Recusa(400, "Informe o código do produto");
        }
        for (JsonElement e : r.servidor.lista("produtos")) {
            JsonObject p = e.getAsJsonObject();
            if (!numerico(Core.texto(p, "codigo"))) {
                continue;
            }
            JsonObject dados = registro(r.servidor, filial, p);
            if (codigo.equals(Core.texto(p, "codigo")) || usaCodigoBarras(dados, codigo)) {
                return produto(filial, p, dados);
            }
        }
        throw new Recusa(400, "Produto " + codigo + " não encontrado na filial " + filial);
    }

    /**
     * Stores the barcodes, dimensions, weights and pallet layers the app sends and replaces the
     * packagings; the volumes and the pallet total are computed here. Units, description and the
     * other fields the screen does not edit are kept as they are.
     */
    private static Object salvarProduto(Requisicao r) {
        JsonObject enviado = r.jsonObjeto();
        String filial = filialDoUsuario(r, Core.texto(enviado, "codigoFilial"));
        String codigo = Core.texto(enviado, "codigoProduto");
        JsonObject p = Core.produto(r.servidor, codigo);
        if (p == null) {
            throw new Recusa(400, "Produto " + codigo + " não encontrado");
        }
        JsonObject dados = registro(r.servidor, filial, p).deepCopy();

        dados.addProperty("codAuxiliar", codigoBarras(enviado, "codAuxiliar", "Código de barras da unidade", 20));
        dados.addProperty("codAuxiliar2", codigoBarras(enviado, "codAuxiliar2", "Código de barras da caixa", 14));
        for (Object[] medida : MEDIDAS) {
            String campo = (String) medida[0];
            dados.addProperty(campo, valor(enviado, campo, (String) medida[1], (Integer) medida[2], (Integer) medida[3]));
        }

        JsonArray embalagens = new JsonArray();
        JsonArray recebidas = enviado.has("embalagens") && enviado.get("embalagens").isJsonArray()
                ? enviado.getAsJsonArray("embalagens") : new JsonArray();
        for (JsonElement e : recebidas) {
            JsonObject recebida = e.getAsJsonObject();
            JsonObject embalagem = new JsonObject();
            embalagem.addProperty("codigoFilial", filial);
            embalagem.addProperty("embalagem", obrigatorio(recebida, "embalagem", "Nome da embalagem"));
            embalagem.addProperty("unidade", obrigatorio(recebida, "unidade", "Unidade da embalagem"));
            embalagem.addProperty("codigoBarras", codigoBarras(recebida, "codigoBarras", "Código de barras da embalagem", 20));
            BigDecimal quantidade = valor(recebida, "quantidadeUnidadesProduto", "Quantidade da embalagem " + Core.texto(recebida, "embalagem"), 8, 6);
            if (quantidade.signum() <= 0) {
                throw new Recusa(400, "A quantidade da embalagem " + Core.texto(recebida, "embalagem") + " deve ser maior que zero");
            }
            embalagem.addProperty("quantidadeUnidadesProduto", quantidade);
            embalagens.add(embalagem);
        }
        dados.add("embalagens", embalagens);

        barcodesLivres(r.servidor, filial, p, dados);
        JsonObject daFilial = r.servidor.objeto("dadosLogisticos").getAsJsonObject(filial);
        if (daFilial == null) {
            daFilial = new JsonObject();
            r.servidor.objeto("dadosLogisticos").add(filial, daFilial);
        }
        daFilial.add(Core.texto(p, "codigo"), dados);
        return Resposta.vazia();
    }

    /** The branch, which must be one of the logged-in user's. */
    private static String filialDoUsuario(Requisicao r, String filial) {
        for (JsonElement e : Core.filiaisDoUsuario(r)) {
            if (Core.texto(e.getAsJsonObject(), "codigo").equals(filial)) {
                return filial;
            }
        }
        throw new Recusa(400, "Filial " + filial + " não encontrada ou sem acesso para o usuário");
    }

    /** The product's record in the branch, or one made from what "produtos" knows (no dimensions yet). */
    private static JsonObject registro(Servidor s, String filial, JsonObject p) {
        JsonObject daFilial = s.objeto("dadosLogisticos").getAsJsonObject(filial);
        String codigo = Core.texto(p, "codigo");
        if (daFilial != null && daFilial.has(codigo)) {
            return daFilial.getAsJsonObject(codigo);
        }
        JsonObject dados = new JsonObject();
        JsonArray embalagens = new JsonArray();
        BigDecimal maior = BigDecimal.ZERO;
        if (p.has("embalagens")) {
            for (JsonElement e : p.getAsJsonArray("embalagens")) {
                JsonObject origem = e.getAsJsonObject();
                BigDecimal fator = origem.get("fatorConversao").getAsBigDecimal();
                JsonObject embalagem = new JsonObject();
                embalagem.addProperty("codigoFilial", filial);
                embalagem.add("embalagem", origem.get("nome"));
                embalagem.add("unidade", origem.get("unidade"));
                embalagem.add("codigoBarras", origem.get("codigoBarras"));
                embalagem.addProperty("quantidadeUnidadesProduto", fator);
                embalagens.add(embalagem);
                if (fator.compareTo(BigDecimal.ONE) == 0 && !dados.has("codAuxiliar")) {
                    dados.add("unidadeVenda", origem.get("unidade"));
                    dados.add("codAuxiliar", origem.get("codigoBarras"));
                } else if (fator.compareTo(maior) > 0) {
                    maior = fator;
                    dados.add("unidadeMaster", origem.get("unidade"));
                    dados.add("embalagem", origem.get("nome"));
                    dados.addProperty("qtUnitCx", fator);
                    dados.add("codAuxiliar2", origem.get("codigoBarras"));
                }
            }
        }
        dados.add("embalagens", embalagens);
        return dados;
    }

    /** The Produto the app reads: the record plus code, branch, description and the computed totals. */
    private static JsonObject produto(String filial, JsonObject p, JsonObject dados) {
        JsonObject produto = dados.deepCopy();
        produto.addProperty("codigoProduto", Long.parseLong(Core.texto(p, "codigo")));
        produto.addProperty("codigoFilial", filial);
        produto.add("descricao", p.get("descricao"));
        produto.addProperty("volume", produto(dados, "alturaM3", "larguraM3", "comprimentoM3"));
        produto.addProperty("volumeArm", produto(dados, "alturaArm", "larguraArm", "comprimentoArm"));
        produto.addProperty("quantidadeTotalPalete", produto(dados, "lastroPalete", "alturaPalete"));
        if (!produto.has("embalagens")) {
            produto.add("embalagens", new JsonArray());
        }
        return produto;
    }

    /** The product of the fields, or null when one of them is missing. */
    private static BigDecimal produto(JsonObject dados, String... campos) {
        BigDecimal resultado = BigDecimal.ONE;
        for (String campo : campos) {
            if (!dados.has(campo) || dados.get(campo).isJsonNull()) {
                return null;
            }
            resultado = resultado.multiply(dados.get(campo).getAsBigDecimal());
        }
        return resultado;
    }

    private static boolean usaCodigoBarras(JsonObject dados, String codigo) {
        if (codigo.equals(Core.texto(dados, "codAuxiliar")) || codigo.equals(Core.texto(dados, "codAuxiliar2"))) {
            return true;
        }
        for (JsonElement e : dados.getAsJsonArray("embalagens")) {
            if (codigo.equals(Core.texto(e.getAsJsonObject(), "codigoBarras"))) {
                return true;
            }
        }
        return false;
    }

    /** Refuses a barcode of the saved data that another product of the branch already uses. */
    private static void barcodesLivres(Servidor s, String filial, JsonObject p, JsonObject dados) {
        List<String> codigos = new ArrayList<>();
        codigos.add(Core.texto(dados, "codAuxiliar"));
        codigos.add(Core.texto(dados, "codAuxiliar2"));
        for (JsonElement e : dados.getAsJsonArray("embalagens")) {
            codigos.add(Core.texto(e.getAsJsonObject(), "codigoBarras"));
        }
        for (JsonElement e : s.lista("produtos")) {
            JsonObject outro = e.getAsJsonObject();
            if (outro == p) {
                continue;
            }
            JsonObject dadosOutro = registro(s, filial, outro);
            for (String codigo : codigos) {
                if (codigo.equals(Core.texto(outro, "codigo")) || usaCodigoBarras(dadosOutro, codigo)) {
                    throw new Recusa(400, "O código de barras " + codigo + " já pertence ao produto " + Core.texto(outro, "codigo"));
                }
            }
        }
    }

    private static String obrigatorio(JsonObject o, String campo, String nome) {
        String valor = Core.texto(o, campo).trim();
        if (valor.isEmpty()) {
            throw new Recusa(400, nome + " é obrigatório");
        }
        return valor;
    }

    private static String codigoBarras(JsonObject o, String campo, String nome, int digitos) {
        String valor = obrigatorio(o, campo, nome);
        if (!numerico(valor) || valor.length() > digitos) {
            throw new Recusa(400, nome + " inválido: " + valor + " (até " + digitos + " dígitos)");
        }
        return valor;
    }

    /** A required number within its precision (whole digits and decimal places) and not negative. */
    private static BigDecimal valor(JsonObject o, String campo, String nome, int inteiros, int decimais) {
        if (!o.has(campo) || o.get(campo).isJsonNull()) {
            throw new Recusa(400, nome + " é obrigatório");
        }
        BigDecimal valor;
        try {
            valor = o.get(campo).getAsBigDecimal();
        } catch (RuntimeException e) {
            throw new Recusa(400, nome + " inválido: " + o.get(campo));
        }
        int casas = Math.max(valor.scale(), 0);
        int digitos = Math.max(valor.precision() - valor.scale(), 0);
        if (digitos > inteiros || casas > decimais) {
            throw new Recusa(400, nome + " excede a precisão do campo. Permitido: " + inteiros + " inteiros e " + decimais + " casas decimais");
        }
        if (valor.signum() < 0) {
            throw new Recusa(400, nome + " não pode ser negativo");
        }
        return valor;
    }

    private static boolean numerico(String texto) {
        return !texto.isEmpty() && texto.chars().allMatch(Character::isDigit);
    }
}
