package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The backend's side of the MQTT broker. The app sends what a user does on a device (a favorite
 * added or removed, a play record, a history cleared) as an operate message on its user's topic,
 * belrafen/(mode)/user/(user id)/operate, in MqttMessageFormat's envelope: msg_type, device_id and
 * the content. Each message type handled here is answered by the HTTP route of the same effect,
 * with the content as its body, and kept under its msg_type (BackendStandIn.kept). Only messages
 * from devices that called this server count: other runs of the app may share the broker.
 */
final class OperateListener implements MqttCallbackExtended {

    static final String DEFAULT_BROKER = "tcp://127.0.0.1:1883";
    private static final String TOPIC = "belrafen/+/user/+/operate";
    private static final long WAIT_MILLIS = 3000;

    /** msg_type: the method and path of the route with the same effect ({user_id} from the content). */
    private static final Map<String, String[]> ROUTES = new HashMap<>();

    static {
        ROUTES.put("collection_movie", new String[]{"POST", "user/user_movie_favorite"});
        ROUTES.put("delete_all_collection_movie", new String[]{"DELETE", "user/user_movie_favorite/{user_id}/delete_all"});
        ROUTES.put("play_record", new String[]{"POST", "user/user_movie_play_record"});
        ROUTES.put("delete_play_record", new String[]{"DELETE", "user/user_movie_play_record"});
        ROUTES.put("delete_all_play_record", new String[]{"DELETE", "user/user_movie_play_record/{user_id}/delete_all"});
    }

    private final BackendStandIn server;
    private final MqttAsyncClient client;

    private OperateListener(BackendStandIn server, MqttAsyncClient client) {
        this.server = server;
        this.client = client;
    }

    /**
     * Connects to the broker and listens to every user's operate topic; without a broker the
     * server runs on without it (and answers null).
     */
    static OperateListener listen(BackendStandIn server, String broker) {
        try {
            MqttAsyncClient client = new MqttAsyncClient(broker, "backend_" + UUID.randomUUID(), new MemoryPersistence());
            OperateListener listener = new OperateListener(server, client);
            client.setCallback(listener);
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            client.connect(options).waitForCompletion(WAIT_MILLIS);
            client.subscribe(TOPIC, 1).waitForCompletion(WAIT_MILLIS);
            return listener;
        } catch (MqttException e) {
            System.out.println("[backend] no MQTT broker at " + broker + ": " + e);
            return null;
        }
    }

    void close() {
        try {
            if (client.isConnected()) {
                client.disconnect().waitForCompletion(WAIT_MILLIS);
            }
            client.close();
        } catch (MqttException e) {
            System.out.println("[backend] closing the MQTT link: " + e);
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        if (reconnect) {
            try {
                client.subscribe(TOPIC, 1);
            } catch (MqttException e) {
                System.out.println("[backend] subscribing again: " + e);
            }
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        try {
            JsonObject envelope = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
            String type = text(envelope.get("msg_type"));
            String[] route = ROUTES.get(type);
            if (route == null || !server.devices.contains(text(envelope.get("device_id")))) {
                return;
            }
            JsonObject content = envelope.getAsJsonObject("content");
            BackendStandIn.Q q = new BackendStandIn.Q(route[0]);
            q.json = content;
            q.headers.put("user_id", text(content.get("user_id")));
            server.answer(q, route[1].replace("{user_id}", q.headers.get("user_id")).split("/"));
            synchronized (server.state) {
                server.state.keep(type, content);
            }
        } catch (Exception e) {
            System.out.println("[backend] an operate message it cannot take (" + topic + "): " + e);
        }
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
