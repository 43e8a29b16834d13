/*
 * Part of the replacement backend (see Servidor): one request as an endpoint sees it.
 */
package servidor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Requisicao {

    public final Servidor servidor;
    final HttpExchange troca;
    private final Map<String, String> vars;
    private final Map<String, List<String>> query;
    public final String corpo;
    /** The logged-in user's record in the data, or null on a public endpoint without a session. */
    public final JsonObject usuario;
    final String token;

    Requisicao(Servidor servidor, HttpExchange troca, Map<String, String> vars, Map<String, List<String>> query,
               String corpo, JsonObject usuario, String token) {
        this.servidor = servidor;
        this.troca = troca;
        this.vars = vars;
        this.query = query;
        this.corpo = corpo;
        this.usuario = usuario;
        this.token = token;
    }

    /** A {variable} of the path. */
    public String var(String nome) {
        return vars.get(nome);
    }

    /** The first value of a query parameter, or null. */
    public String param(String nome) {
        List<String> valores = query.get(nome);
        return valores == null || valores.isEmpty() ? null : valores.get(0);
    }

    /** Every value of a query parameter (repeated or comma-separated). */
    public List<String> params(String nome) {
        List<String> valores = query.get(nome);
        if (valores == null) {
            return Collections.emptyList();
        }
        if (valores.size() == 1 && valores.get(0).contains(",")) {
            return List.of(valores.get(0).split(","));
        }
        return valores;
    }

    public Map<String, List<String>> query() {
        return query;
    }

    /** The body parsed as JSON. */
    public JsonElement json() {
        return JsonParser.parseString(corpo);
    }

    public JsonObject jsonObjeto() {
        return json().getAsJsonObject();
    }

    /** The logged-in user's matricula. */
    public int matricula() {
        return usuario.get("matricula").getAsInt();
    }

    public void header(String nome, String valor) {
        troca.getResponseHeaders().add(nome, valor);
    }
}
