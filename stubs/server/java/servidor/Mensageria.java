/*
 * Part of the replacement backend (see Servidor): the MQTT broker for multi-operator messages.
 * An embedded Moquette broker on loopback; every event of Servidor.publicar goes out as JSON
 * (MessageLogistica: pedido, produto, usuario, tipoAcao) on the topic the app subscribes to.
 * The app learns the broker's address only from GET logistica/core/v1/mensageria/dados (data
 * section "mensageria": host, porta, usuario, senha, ssl). Starting and stopping a broker costs
 * seconds (stopping alone about 2 s, Netty's quiet period), so it starts on the first request for
 * those data, that is when a screen with multi-operator on connects; before that nobody can be
 * subscribed and a publication is dropped. Port: the data's "porta" when given, else a free one.
 * Data section written here: assinaturasMensageria (the broker's current subscriptions: cliente,
 * topico), so that one can see when a screen listens.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

final class Mensageria {

    /** The app's MensageriaProperties.ATRIBUICAO_EXPEDICAO_TOPIC. */
    static final String TOPICO = "mellavik/expedicao/atribuicao";

    private static final Map<Servidor, Server> BROKERS = new HashMap<>();

    private Mensageria() {
    }

    static void registrar(Servidor s) {
        s.aoPublicar(mensagem -> publicar(s, mensagem));
    }

    /** The broker data the app reads before connecting; starts the broker the first time. */
    static JsonObject dados(Servidor s) throws IOException {
        iniciar(s);
        return s.objeto("mensageria");
    }

    private static void iniciar(Servidor s) throws IOException {
        synchronized (BROKERS) {
            if (BROKERS.containsKey(s)) {
                return;
            }
            JsonObject dados = s.objeto("mensageria");
            int porta = dados.has("porta") && dados.get("porta").getAsInt() > 0 ? dados.get("porta").getAsInt() : portaLivre();
            String host = InetAddress.getLoopbackAddress().getHostAddress();
            Properties p = new Properties();
            p.setProperty("host", host);
            p.setProperty("port", String.valueOf(porta));
            p.setProperty("websocket_port", "disabled");
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("netty.epoll", "false");
            p.setProperty("telemetry_enabled", "false"); // on by default: it would post to Moquette's collector
            Server broker = new Server();
            broker.startServer(new MemoryConfig(p), Collections.singletonList(new Assinaturas(s)));
            BROKERS.put(s, broker);
            dados.addProperty("host", host);
            dados.addProperty("porta", porta);
            dados.addProperty("ssl", false);
        }
    }

    /** Stops this server's broker, if it was started (Servidor.parar). */
    static void parar(Servidor s) {
        Server broker;
        synchronized (BROKERS) {
            broker = BROKERS.remove(s);
        }
        if (broker != null) {
            broker.stopServer();
        }
    }

    private static void publicar(Servidor s, JsonObject mensagem) {
        Server broker;
        synchronized (BROKERS) {
            broker = BROKERS.get(s);
        }
        if (broker == null) {
            return;
        }
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(TOPICO)
                .qos(MqttQoS.AT_MOST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(mensagem.toString(), StandardCharsets.UTF_8))
                .build(), "servidor");
    }

    /** Keeps assinaturasMensageria up to date (on the broker's threads, under the server's lock as its endpoints). */
    private static final class Assinaturas extends AbstractInterceptHandler {

        private final Servidor s;

        Assinaturas(Servidor s) {
            this.s = s;
        }

        @Override
        public String getID() {
            return "assinaturas";
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            JsonObject assinatura = new JsonObject();
            assinatura.addProperty("cliente", msg.getClientID());
            assinatura.addProperty("topico", msg.getTopicFilter());
            synchronized (s) {
                s.lista("assinaturasMensageria").add(assinatura);
            }
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            remover(msg.getClientID());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage msg) {
            remover(msg.getClientID());
        }

        @Override
        public void onSessionLoopError(Throwable erro) {
            erro.printStackTrace();
        }

        private void remover(String cliente) {
            synchronized (s) {
                JsonArray assinaturas = s.lista("assinaturasMensageria");
                for (int i = assinaturas.size() - 1; i >= 0; i--) {
                    if (assinaturas.get(i).getAsJsonObject().get("cliente").getAsString().equals(cliente)) {
                        assinaturas.remove(i);
                    }
                }
            }
        }
    }

    private static int portaLivre() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
