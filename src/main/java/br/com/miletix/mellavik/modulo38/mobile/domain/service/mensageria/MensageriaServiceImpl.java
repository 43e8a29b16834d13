/*
 * Connects an expedition screen to an MQTT broker and routes assignment messages to it. The
 * constructor builds the connection helper from the activity. connect takes the client and the
 * options from that helper and connects asynchronously; it subscribes only after the broker
 * confirms, and shows an alert on failure. Each arriving message is moved to the UI thread and
 * parsed from JSON. Depending on its action type, it is then passed to aplicarFiltro or notificar
 * on the activity. disconnect acts only once connect has assigned the client.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.mensageria;

import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoAcao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MensageriaProperties;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.AbstractExpedicaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MensageriaServiceImpl implements MensageriaService {

    private final AbstractExpedicaoActivity activity;
    /**
     * Stays null until connect runs, which is why disconnect checks it.
     */
    private MqttAndroidClient mqttAndroidClient;
    private ConnectionMqttMensageria connectionMqttMensageria;

    public MensageriaServiceImpl(AbstractExpedicaoActivity activity) {
        this.activity = activity;
        this.connectionMqttMensageria = new ConnectionMqttMensageria(activity);
    }

    @Override
    public void connect() {
        try {
            mqttAndroidClient = connectionMqttMensageria.getMqttAndroidClient();
            MqttConnectOptions connectOptions = connectionMqttMensageria.getConnectOptions();
            // The activity is passed as the user context of the connect token. The result arrives
            // later through the listener below, not from this call.
            mqttAndroidClient.connect(connectOptions, activity, new IMqttActionListener() {
                                          @Override
                                          public void onSuccess(IMqttToken iMqttToken) {
                                              subscribe();
                                          }

                                          @Override
                                          public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                              Log.e("Connect OnFailure", throwable.getMessage(), throwable);
                                              ActivityUtils.alertDialog("Não foi possível conectar ao serviço de mensageria. Para prosseguir é necessário verificar na rotina 132 o parâmetro 4123, ou o 2851. \nMotivo: " + throwable.getMessage(), activity);
                                          }
                                      }
            );
        } catch (Exception e) {
            // Errors thrown while starting the connection, before any listener runs, are shown to
            // the user with their raw message.
            Log.e("Connect", e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), activity);
        }
    }

    private void subscribe() {
        try {
            // Subscribes to the expedition assignment topic with QoS 0, which is at-most-once
            // delivery, so a message lost in transit is not delivered again.
            mqttAndroidClient.subscribe(MensageriaProperties.ATRIBUICAO_EXPEDICAO_TOPIC.getValue(), 0, new IMqttMessageListener() {
                @Override
                public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
                    // The listener runs on the MQTT client's thread while the activity methods
                    // work with the screen, so handling is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageLogistica message = converterMessage(mqttMessage);
                            if (message != null) {
                                // SEPARAR and CONFERIR go to aplicarFiltro, while CANCELAR and
                                // FINALIZAR go to notificar. Any other type, or a message that
                                // failed to parse, is dropped without effect.
                                if (TipoAcao.SEPARAR.equals(message.getTipoAcao()) || TipoAcao.CONFERIR.equals(message.getTipoAcao())) {
                                    activity.aplicarFiltro(message);
                                } else if (TipoAcao.CANCELAR.equals(message.getTipoAcao()) || TipoAcao.FINALIZAR.equals(message.getTipoAcao())) {
                                    activity.notificar(message);
                                }
                            }
                        }
                    });
                }
            });
        } catch (MqttException e) {
            Log.e("Subscribe", e.getMessage(), e);
        }
    }

    private MessageLogistica converterMessage(MqttMessage mqttMessage) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // MqttMessage.toString gives the payload decoded as a string, which Jackson then maps
            // to MessageLogistica.
            return objectMapper.readValue(mqttMessage.toString(), MessageLogistica.class);
        } catch (JsonProcessingException e) {
            Log.e("converterMessage", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("converterMessage", e.getMessage(), e);
        }
        // null signals a parse failure that has already been logged.
        return null;
    }

    @Override
    public void disconnect() {
        if (mqttAndroidClient != null) {
            try {
                mqttAndroidClient.disconnect();
            } catch (MqttException e) {
                Log.e("Disconnect", e.getMessage(), e);
            }
        }
    }

}
