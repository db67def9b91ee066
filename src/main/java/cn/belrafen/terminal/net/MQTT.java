package cn.belrafen.terminal.net;

import cn.belrafen.terminal.RunMode;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * One client's link to the MQTT broker (Paho). Each message type has a topic of the user's own
 * ("belrafen/&lt;mode&gt;/user/&lt;userId&gt;/&lt;type&gt;"), so that what one device of a user sends reaches
 * the user's other devices; the link subscribes to them whenever it (re)connects. Messages sent
 * while the link is down wait and go out once it is up.
 */
public class MQTT {

    /** The kinds of message a client sends, each on its own topic. */
    public enum message_type {
        /** What the user did (favorites, history, likes, follows) for the user's other devices. */
        OPERATE
    }

    private final MqttAsyncClient client;
    private final String topicPrefix;

    /**
     * Connects to the broker at serverUri as "android_" + deviceId + "_" + userId: the link made
     * for a user who signs in stands beside the one made before, as two links under one id would
     * drop each other in turn. callback hears of arriving messages and delivered sends.
     */
    public MQTT(String serverUri, RunMode mode, String deviceId, String userId, final MqttCallbackExtended callback) throws MqttException {
        // For userId "42" and type OPERATE, the topic is "belrafen/<mode name,
        // lowercased>/user/42/operate".
        topicPrefix = "belrafen/" + mode.name().toLowerCase() + "/user/" + userId + "/";
        // With MemoryPersistence, QoS 1 messages still in flight live only in this process and are
        // gone if it dies.
        client = new MqttAsyncClient(serverUri, "android_" + deviceId + "_" + userId, new MemoryPersistence());
        DisconnectedBufferOptions buffer = new DisconnectedBufferOptions();
        // Publishes made while the link is down are held in this buffer and go out after the next
        // reconnect.
        buffer.setBufferEnabled(true);
        client.setBufferOpts(buffer);
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                try {
                    // Subscriptions are redone on every connect, reconnects included, because a
                    // clean session makes the broker forget them when the link drops.
                    for (message_type type : message_type.values()) {
                        client.subscribe(getTopic(type), 1);
                    }
                } catch (MqttException e) {
                    // A failed subscribe is only logged; the caller still hears connectComplete.
                    e.printStackTrace();
                }
                callback.connectComplete(reconnect, serverURI);
            }

            @Override
            public void connectionLost(Throwable cause) {
                callback.connectionLost(cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                callback.messageArrived(topic, message);
            }

            @Override
            public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
                callback.deliveryComplete(token);
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        // Paho reconnects by itself after a lost link, and connectComplete then runs with
        // reconnect true.
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        // The connect is asynchronous, so the constructor returns before the link is up and
        // connectComplete reports when it is.
        client.connect(options);
    }

    public String getClientId() {
        return client.getClientId();
    }

    /** The topic messages of this type travel on. */
    public String getTopic(message_type type) {
        return topicPrefix + type.name().toLowerCase();
    }

    /**
     * Publishes message on its type's topic (at least once); listener, if any, hears when the
     * broker has it. Returns the message's id.
     */
    public int sendMqttMessage(String message, message_type type, IMqttActionListener listener) throws MqttException {
        MqttMessage mqttMessage = new MqttMessage(message.getBytes(StandardCharsets.UTF_8));
        // QoS 1 is at least once, so receivers may get the same message twice and must tolerate a
        // repeat.
        mqttMessage.setQos(1);
        return client.publish(getTopic(type), mqttMessage, null, listener).getMessageId();
    }

    public void sendMessage(String message, message_type type) throws MqttException {
        sendMqttMessage(message, type, null);
    }

    /** Closes the link; nothing is received or sent after this. */
    public void disconnect() throws MqttException {
        // Disconnect is only attempted on a live link. close() always runs, and the client cannot
        // be used again afterwards.
        if (client.isConnected()) {
            client.disconnect().waitForCompletion();
        }
        client.close();
    }
}
