/*
 * Base Retrofit callback that handles responses in one place for the activity it holds. onResponse
 * and onFailure are final: each calls the postResponse hook first. Successful responses then go to
 * the subclass's onResponseSucces, while HTTP error codes and network exceptions become dialogs on
 * the activity. Subclasses supply the success logic and may override postResponse, onResponseError
 * and the 401, 403 and 404 handlers.
 */
package br.com.miletix.mellavik.modulo38.mobile.rest;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public abstract class Callback<T> implements retrofit2.Callback<T>, Serializable {

    private static final long serialVersionUID = 5898517919163324539L;

    private final AppCompatActivity activity;

    public Callback(final AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        postResponse();
        // Status 300 is routed to the success handler too, but Retrofit leaves body() null for a
        // non-2xx code and puts the content in errorBody(), so onResponseSucces must cope with
        // that case.
        if (response.isSuccessful() || response.code() == 300) {
            try {
                onResponseSucces(call, response);
            } catch (Exception e) {
                // An exception thrown by the subclass is logged and shown in an alert. The code
                // falls back to toString() when the message is null, so the dialog never receives
                // null text.
                Log.e(Callback.class.getSimpleName(), "Erro ao processar resposta", e);
                ActivityUtils.alertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), activity);
            }
        } else {
            // 401 shows the session-expired dialog and 403 the access-denied text, and both lead
            // to LoginActivity when the dialog button is pressed. 404 leads back to MenuActivity.
            // Any other code goes to onResponseError.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                naoAutenticadoResponse(response);
            } else if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                naoAutorizadoResponse();
            } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                naoEncontradoResponse();
            } else {
                onResponseError(call, response);
            }
        }
    }

    public void naoEncontradoResponse() {
        ActivityUtils.simpleDialog(R.string.servico_indisponivel, activity.getString(R.string.servico_nao_encontrado), (dialog, which) -> {
            ActivityUtils.changeActivity(activity, MenuActivity.class);
        }, activity, false);
        ActivityUtils.playError(activity);
    }

    public void naoAutenticadoResponse(Response<T> response) {
        ActivityUtils.simpleDialog(R.string.sessao_expirada_titulo, activity.getString(R.string.sessao_expirada_mensagem), (dialog, which) -> {
            ActivityUtils.changeActivity(activity, LoginActivity.class);
        }, activity, false);
        ActivityUtils.playError(activity);
    }

    public void naoAutorizadoResponse() {
        ActivityUtils.simpleDialog(R.string.acesso_negado, "Usuário não está autorizado a utilizar este recurso.\n\nVerificar:\nAcessos e credenciais do usuário.\nFirewall e liberação da porta de comunicação com servidor WTA.", (dialog, which) -> {
            ActivityUtils.changeActivity(activity, LoginActivity.class);
        }, activity, false);
        ActivityUtils.playError(activity);
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        postResponse();
        Log.e("RESPONSE", t.getMessage(), t);

        // Order matters: ConnectException is a SocketException, and SocketTimeoutException,
        // SSLHandshakeException and SocketException are all IOExceptions. The specific checks must
        // come before the general ones, or their messages would never be reached.
        if (t instanceof SocketTimeoutException) {
            ActivityUtils.alertDialog("Servidor ou serviço indisponível", activity);
        } else if (t instanceof ConnectException) {
            ActivityUtils.alertDialog("Falha na conexão com o servidor", activity);
        } else if (t instanceof SSLHandshakeException) {
            ActivityUtils.alertDialog("Protocolo de autenticação inválido. Verifique o parametro \"Utiliza Conexão Segura?\"", activity);
        } else if (t instanceof SocketException) {
            ActivityUtils.alertDialogConection(activity);
        } else if (t instanceof IOException) {
            ActivityUtils.alertDialogConection(activity);
        } else {
            ActivityUtils.alertDialog(t.getMessage(), activity);
        }
    }

    /**
     * Runs before any other handling in both onResponse and onFailure, so an override runs once
     * per finished call whatever the outcome; empty by default.
     */
    public void postResponse() {
    }

    /**
     * Default handling for codes other than 300, 401, 403, 404 and 2xx. A null message from
     * ResponseUtils shows and logs nothing, and an empty message is logged but shows no dialog.
     */
    public void onResponseError(Call<T> call, Response<T> response) {
        String mensagem = ResponseUtils.errorMessage(response);
        if (mensagem != null) {
            Log.e("ERRO", mensagem);
            if (!mensagem.isEmpty()) {
                ActivityUtils.alertDialog(mensagem, activity);
            }
        }
    }

    /**
     * Receives 2xx and 300 responses; anything it throws is caught by onResponse and shown as an
     * alert.
     */
    public abstract void onResponseSucces(Call<T> call, Response<T> response) throws Exception;

}
