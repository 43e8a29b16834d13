/*
 * Turns Retrofit responses into values. errorMessage reads the error body into text and asks
 * mensagem for a JSON message field. If none is found, it falls back first to the raw text and
 * then to the HTTP code. quantidade reads the quantity out of a ServerResponse body.
 */
package br.com.miletix.mellavik.modulo38.mobile.util;

import br.com.miletix.mellavik.modulo38.mobile.rest.ServerResponse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.ResponseBody;
import okio.BufferedSource;
import retrofit2.Response;

public final class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * The server's message from the error body: JSON "mensagem" or "message", otherwise the raw
     * text, otherwise "Erro <code>". Empty when there is no error body (successful responses).
     */
    public static String errorMessage(Response<?> response) {
        if (response == null) {
            return "";
        }
        ResponseBody body = response.errorBody();
        if (body == null) {
            return "";
        }
        String texto;
        try {
            // Read from a copy of the buffer, so the same response gives the same text each time.
            BufferedSource source = body.source();
            // request(Long.MAX_VALUE) loads the whole body into the buffer before the buffer is
            // copied.
            source.request(Long.MAX_VALUE);
            texto = source.buffer().clone().readUtf8();
        } catch (IOException | IllegalStateException e) {
            // A failed read counts as an empty body, so the result falls back to "Erro <code>".
            texto = "";
        }
        String mensagem = mensagem(texto);
        if (StringUtils.isNotBlank(mensagem)) {
            return mensagem;
        }
        return StringUtils.isNotBlank(texto) ? texto : "Erro " + response.code();
    }

    public static BigDecimal quantidade(Response response) {
        // Expects a ServerResponse body: any other body type throws ClassCastException, and a null
        // body throws NullPointerException.
        return ((ServerResponse) response.body()).getQuantidade();
    }

    private static String mensagem(String texto) {
        if (StringUtils.isBlank(texto)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(texto);
            if (element.isJsonObject()) {
                JsonObject json = element.getAsJsonObject();
                if (json.has("mensagem") && !json.get("mensagem").isJsonNull()) {
                    // "mensagem" is checked before "message", and a JSON null counts as absent.
                    return json.get("mensagem").getAsString();
                }
                if (json.has("message") && !json.get("message").isJsonNull()) {
                    return json.get("message").getAsString();
                }
            } else if (element.isJsonPrimitive()) {
                // A JSON string or number comes back as its text; for example, "\"falhou\"" gives
                // falhou.
                return element.getAsString();
            }
        } catch (RuntimeException e) {
            // If Gson cannot parse the text, or the field holds an object or an array, the
            // exception lands here. Returning null lets errorMessage fall back to the raw text.
            return null;
        }
        // An object with neither field also yields null, so the raw JSON itself becomes the
        // message; for example, "{}".
        return null;
    }

}
