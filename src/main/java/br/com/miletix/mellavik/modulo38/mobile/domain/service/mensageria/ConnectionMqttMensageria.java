/*
 * Supplies an expedition screen with an MQTT client and its connect options. Both read the broker
 * data through dadosMensageria. On first use it fetches the data from the server with a blocking
 * call and caches it in this instance. If the fetch fails, the cache stays empty and the next read
 * tries again. So a client built before a successful fetch points at the fallback host.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.mensageria;

import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.DadosMensageria;
import br.com.miletix.mellavik.modulo38.mobile.rest.DadosMensageriaClient;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.AbstractExpedicaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import java.util.UUID;

import retrofit2.Response;

/**
 * Builds the MQTT client and its options from the broker data kept on the server. Without those
 * data the broker is taken to be on the server's host, port 1883 (8883 with SSL).
 */
public class ConnectionMqttMensageria {

    private static final int PORTA_PADRAO = 1883;
    private static final int PORTA_PADRAO_SSL = 8883;

    private final AbstractExpedicaoActivity activity;
    private DadosMensageria dadosMensageria;

    public ConnectionMqttMensageria(AbstractExpedicaoActivity activity) {
        this.activity = activity;
    }

    public MqttAndroidClient getMqttAndroidClient() {
        // The random suffix gives each client built here its own id, so two clients don't collide
        // on the broker.
        String clientId = "mellavik-" + UUID.randomUUID().toString();
        return new MqttAndroidClient(activity.getApplicationContext(), serverUri(), clientId);
    }

    public MqttConnectOptions getConnectOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        // A clean session discards the subscriptions when the client disconnects, and automatic
        // reconnect makes the Paho client retry after it loses the connection.
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        DadosMensageria dados = dadosMensageria();
        // Credentials are set only when a user name is present; a null password is sent as an
        // empty one.
        if (dados != null && StringUtils.isNotBlank(dados.getUsuario())) {
            options.setUserName(dados.getUsuario());
            options.setPassword(StringUtils.defaultString(dados.getSenha()).toCharArray());
        }
        return options;
    }

    private String serverUri() {
        DadosMensageria dados = dadosMensageria();
        boolean ssl;
        String host;
        Integer porta;
        if (dados != null && StringUtils.isNotBlank(dados.getHost())) {
            ssl = dados.isSsl();
            host = dados.getHost().trim();
            porta = dados.getPorta();
        } else {
            ssl = NetUtils.hasSSL();
            host = hostServidor();
            porta = null;
        }
        if (porta == null || porta <= 0) {
            porta = ssl ? PORTA_PADRAO_SSL : PORTA_PADRAO;
        }
        return (ssl ? "ssl://" : "tcp://") + host + ":" + porta;
    }

    /**
     * Cuts NetUtils.serverUrl at the first '/' and then at the first ':', which leaves the host.
     * Example: "host:8080/api" gives "host". The input is therefore expected in host[:port][/path]
     * form, without a scheme.
     */
    private static String hostServidor() {
        String url = NetUtils.serverUrl();
        int barra = url.indexOf('/');
        if (barra >= 0) {
            url = url.substring(0, barra);
        }
        int doisPontos = url.indexOf(':');
        if (doisPontos >= 0) {
            url = url.substring(0, doisPontos);
        }
        return url;
    }

    private DadosMensageria dadosMensageria() {
        if (dadosMensageria == null) {
            try {
                NetUtils.inMainThread();
                // execute() blocks the calling thread until the server answers. An unsuccessful
                // response or an exception leaves the cache null, and the error is only logged.
                Response<DadosMensageria> response = ClientBuilder.create(DadosMensageriaClient.class).buscar().execute();
                if (response.isSuccessful()) {
                    dadosMensageria = response.body();
                }
            } catch (Exception e) {
                Log.e("Dados Mensageria", String.valueOf(e.getMessage()), e);
            }
        }
        return dadosMensageria;
    }

}
