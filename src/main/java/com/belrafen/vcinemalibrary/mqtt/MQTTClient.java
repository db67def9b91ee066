package com.belrafen.vcinemalibrary.mqtt;

import android.text.TextUtils;

import cn.belrafen.terminal.RunMode;
import cn.belrafen.terminal.net.MQTT;

import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.SPUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's MQTT client: one link (mqtt) to the broker of the settings (BROKER_URL_SETTING, or
 * DEFAULT_BROKER_URL), on the topics of one user. What arrives goes to the receive listeners; a
 * listener given with a message hears when the broker has it. Listeners are called on the MQTT
 * thread, not the main thread.
 */
public class MQTTClient {

    /** The settings key (SPUtils) that holds the broker's address, e.g. "tcp://127.0.0.1:1883". */
    public static final String BROKER_URL_SETTING = "MQTT_BROKER_URL";
    /** The broker's address when the setting is empty: the broker on this machine. */
    public static final String DEFAULT_BROKER_URL = "tcp://127.0.0.1:1883";

    private static final String TAG = "MQTTClient";

    /** Hears the messages that arrive and the sends that the broker took. */
    public interface MQTTReceiveListener {
        void receiveMessage(String topic, MqttMessage message);

        void sendMessageSuccess(int messageId, MQTT.message_type type);
    }

    public MQTT mqtt;

    private final List<MQTTReceiveListener> receiveListeners = new CopyOnWriteArrayList<>();

    /** Connects as this device, to the topics of userId in the given mode. */
    public MQTTClient(RunMode runMode, String deviceId, String userId) throws MqttException {
        String broker = SPUtils.getInstance().getString(BROKER_URL_SETTING);
        if (TextUtils.isEmpty(broker)) {
            broker = DEFAULT_BROKER_URL;
        }
        mqtt = new MQTT(broker, runMode, deviceId, userId, new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                Log.i(TAG, "connected to " + serverURI + (reconnect ? " again" : ""));
            }

            @Override
            public void connectionLost(Throwable cause) {
                Log.i(TAG, "connection lost: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                for (MQTTReceiveListener listener : receiveListeners) {
                    listener.receiveMessage(topic, message);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    /** Hears each message that arrives on this client's topics from now on. */
    public void addMQTTReceiveListener(MQTTReceiveListener listener) {
        receiveListeners.add(listener);
    }

    public void removeMQTTReceiveListener(MQTTReceiveListener listener) {
        receiveListeners.remove(listener);
    }

    /**
     * Sends message on its type's topic; listener, if not null, hears sendMessageSuccess once the
     * broker has it. A send that fails is only logged.
     */
    public void sendMqttMessage(String message, final MQTT.message_type type, final MQTTReceiveListener listener) {
        try {
            mqtt.sendMqttMessage(message, type, listener == null ? null : new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    listener.sendMessageSuccess(token.getMessageId(), type);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    Log.e(TAG, "send failed: " + exception);
                }
            });
        } catch (MqttException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
        }
    }

    /** Sends message on its type's topic; a send that fails is only logged. */
    public void sendMessage(String message, MQTT.message_type type) {
        try {
            mqtt.sendMessage(message, type);
        } catch (MqttException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
        }
    }

    /** Closes the link. */
    public void disConnectMqtt() {
        try {
            mqtt.disconnect();
        } catch (MqttException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
        }
    }
}
