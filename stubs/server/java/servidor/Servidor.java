/*
 * Replacement for the warehouse backend that the app talks to (the real one cannot be had here).
 * Not part of the app: a small HTTP server (the JDK's HttpServer, Gson) that does the work of each
 * endpoint the app calls on an in-memory state loaded from a JSON data file
 * (stubs/server/dados.json by default). Start: java servidor.Servidor [porta] [dados.json]
 * (porta 0 = any free port); it listens on loopback only. See README.md.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public final class Servidor {

    public static final String BASE = "/mellavik/";
    static final String COOKIE = "SESSION";

    /** What an endpoint does: returns the body (serialized with Gson), a Resposta, or throws Recusa. */
    @FunctionalInterface
    public interface Acao {
        Object executar(Requisicao requisicao) throws Exception;
    }

    /** A business refusal: answered with its status and {"mensagem": ...}. */
    public static final class Recusa extends RuntimeException {
        final int status;

        public Recusa(int status, String mensagem) {
            super(mensagem);
            this.status = status;
        }
    }

    /** A reply with its own status and no JSON conversion of a value. */
    public static final class Resposta {
        final int status;
        final String corpo;

        private Resposta(int status, String corpo) {
            this.status = status;
            this.corpo = corpo;
        }

        public static Resposta vazia() {
            return new Resposta(200, "");
        }

        public static Resposta semConteudo() {
            return new Resposta(204, null);
        }

        public static Resposta status(int status, Object corpo) {
            return new Resposta(status, GSON.toJson(corpo));
        }
    }

    private static final class Rota {
        final String metodo;
        final String[] partes;
        final boolean publica;
        final Acao acao;

        Rota(String metodo, String padrao, boolean publica, Acao acao) {
            this.metodo = metodo;
            this.partes = padrao.split("/");
            this.publica = publica;
            this.acao = acao;
        }

        int literais() {
            int n = 0;
            for (String p : partes) {
                if (!p.startsWith("{")) {
                    n++;
                }
            }
            return n;
        }

        Map<String, String> casar(String metodo, String[] caminho) {
            if (!this.metodo.equals(metodo) || caminho.length != partes.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < partes.length; i++) {
                if (partes[i].startsWith("{")) {
                    vars.put(partes[i].substring(1, partes[i].length() - 1), caminho[i]);
                } else if (!partes[i].equals(caminho[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    public static final Gson GSON = new GsonBuilder().create();

    public final JsonObject dados;
    private final Map<String, JsonObject> sessoes = new HashMap<>();
    private final List<Rota> rotas = new ArrayList<>();
    private final List<Consumer<JsonObject>> ouvintes = new ArrayList<>();
    private final HttpServer http;

    private Servidor(int porta, JsonObject dados) throws IOException {
        this.dados = dados;
        Core.registrar(this);
        Separacao.registrar(this);
        Conferencia.registrar(this);
        Recebimento.registrar(this);
        Inventario.registrar(this);
        Auditoria.registrar(this);
        DadosLogisticos.registrar(this);
        Mensageria.registrar(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.createContext(BASE, this::tratar);
        http.start();
    }

    public static Servidor iniciar(int porta, Path arquivoDados) throws IOException {
        String json = new String(Files.readAllBytes(arquivoDados), StandardCharsets.UTF_8);
        return new Servidor(porta, JsonParser.parseString(json).getAsJsonObject());
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path arquivo = Paths.get(args.length > 1 ? args[1] : "stubs/server/dados.json");
        Servidor servidor = iniciar(porta, arquivo);
        System.out.println("Servidor de substituição em http://localhost:" + servidor.porta() + BASE
                + " (dados: " + arquivo + "); configure o aplicativo com server_url=localhost:" + servidor.porta());
    }

    public int porta() {
        return http.getAddress().getPort();
    }

    public void parar() {
        http.stop(0);
        Mensageria.parar(this);
    }

    /** Registers an endpoint that needs a session; the pattern is relative to /mellavik/ and may hold {variables}. */
    public void rota(String metodo, String padrao, Acao acao) {
        rotas.add(new Rota(metodo, padrao, false, acao));
    }

    /** Registers an endpoint that answers without a session. */
    public void rotaPublica(String metodo, String padrao, Acao acao) {
        rotas.add(new Rota(metodo, padrao, true, acao));
    }

    /** Receives every event that publicar sends (the MQTT broker, tests). */
    public void aoPublicar(Consumer<JsonObject> ouvinte) {
        ouvintes.add(ouvinte);
    }

    /** Tells the other operators what one operator did on a document (multi-operator messages). */
    public void publicar(long pedido, String produto, int usuario, String tipoAcao) {
        JsonObject mensagem = new JsonObject();
        mensagem.addProperty("pedido", pedido);
        mensagem.addProperty("produto", Long.parseLong(produto));
        mensagem.addProperty("usuario", usuario);
        mensagem.addProperty("tipoAcao", tipoAcao);
        for (Consumer<JsonObject> ouvinte : ouvintes) {
            ouvinte.accept(mensagem);
        }
    }

    String abrirSessao(JsonObject usuario) {
        String token = UUID.randomUUID().toString();
        sessoes.put(token, usuario);
        return token;
    }

    void fecharSessao(String token) {
        sessoes.remove(token);
    }

    /** The array under this name of the data (created empty when absent). */
    public JsonArray lista(String nome) {
        if (!dados.has(nome)) {
            dados.add(nome, new JsonArray());
        }
        return dados.getAsJsonArray(nome);
    }

    /** The object under this name of the data (created empty when absent). */
    public JsonObject objeto(String nome) {
        if (!dados.has(nome)) {
            dados.add(nome, new JsonObject());
        }
        return dados.getAsJsonObject(nome);
    }

    /** The first element of the array whose field has the value (compared as text), or null. */
    public static JsonObject buscar(JsonArray lista, String campo, Object valor) {
        for (JsonElement e : lista) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(campo) && !o.get(campo).isJsonNull() && o.get(campo).getAsString().equals(String.valueOf(valor))) {
                return o;
            }
        }
        return null;
    }

    private synchronized void tratar(HttpExchange troca) throws IOException {
        int status;
        String corpo;
        try {
            String caminho = troca.getRequestURI().getRawPath().substring(BASE.length());
            String[] partes = caminho.split("/");
            for (int i = 0; i < partes.length; i++) {
                partes[i] = URLDecoder.decode(partes[i], "UTF-8");
            }
            Rota escolhida = null;
            Map<String, String> vars = null;
            for (Rota rota : rotas) {
                Map<String, String> v = rota.casar(troca.getRequestMethod(), partes);
                if (v != null && (escolhida == null || rota.literais() > escolhida.literais())) {
                    escolhida = rota;
                    vars = v;
                }
            }
            if (escolhida == null) {
                throw new Recusa(404, "Serviço não encontrado: " + troca.getRequestMethod() + " " + caminho);
            }
            String token = token(troca);
            JsonObject usuario = token == null ? null : sessoes.get(token);
            if (!escolhida.publica && usuario == null) {
                throw new Recusa(401, "Sessão expirada");
            }
            byte[] bytes = troca.getRequestBody().readAllBytes();
            Requisicao requisicao = new Requisicao(this, troca, vars, query(troca.getRequestURI().getRawQuery()),
                    new String(bytes, StandardCharsets.UTF_8), usuario, token);
            Object resultado = escolhida.acao.executar(requisicao);
            if (resultado instanceof Resposta) {
                status = ((Resposta) resultado).status;
                corpo = ((Resposta) resultado).corpo;
            } else {
                status = 200;
                corpo = GSON.toJson(resultado);
            }
        } catch (Recusa e) {
            status = e.status;
            JsonObject erro = new JsonObject();
            erro.addProperty("mensagem", e.getMessage());
            corpo = erro.toString();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            JsonObject erro = new JsonObject();
            erro.addProperty("mensagem", "Erro no servidor: " + e);
            corpo = erro.toString();
        }
        troca.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        if (corpo == null) {
            troca.sendResponseHeaders(status, -1);
        } else {
            byte[] saida = corpo.getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(status, saida.length == 0 ? -1 : saida.length);
            try (OutputStream os = troca.getResponseBody()) {
                os.write(saida);
            }
        }
        troca.close();
    }

    private static String token(HttpExchange troca) {
        List<String> cookies = troca.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String parte : header.split(";")) {
                String p = parte.trim();
                if (p.startsWith(COOKIE + "=")) {
                    return p.substring(COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> mapa = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return mapa;
        }
        for (String par : raw.split("&")) {
            int i = par.indexOf('=');
            String nome = URLDecoder.decode(i < 0 ? par : par.substring(0, i), "UTF-8");
            String valor = i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), "UTF-8");
            mapa.computeIfAbsent(nome, k -> new ArrayList<>()).add(valor);
        }
        return mapa;
    }
}
