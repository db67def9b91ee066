package com.belrafen.vcinemalibrary.notice.control;

import com.belrafen.vcinemalibrary.mqtt.MQTTClient;
import com.belrafen.vcinemalibrary.notice.bean.NoticeBean;
import com.belrafen.vcinemalibrary.notice.bean.NoticeCountBean;
import com.belrafen.vcinemalibrary.notice.observed.MessageObserved;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.belrafen.terminal.net.MQTT;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.charset.StandardCharsets;

/**
 * The user's notices. It listens on the app's MQTT client: a "notice" message (the unread count
 * of the user's messages) goes to MessageObserved's screens; any other kind of notice makes it
 * ask, through GetOtherTypeNoticeData, for the counts over HTTP, which come back through
 * setNoticeCountBean.
 */
public class NoticeManager {

    private static final NoticeManager instance = new NoticeManager();

    /** Fetches the counts of the other kinds of notice. */
    public interface GetOtherTypeNoticeData {
        void getNoticeData();
    }

    private final Gson gson = new Gson();
    private MQTTClient client;
    private GetOtherTypeNoticeData otherTypeNoticeData;
    private NoticeCountBean noticeCountBean;

    private final MQTTClient.MQTTReceiveListener listener = new MQTTClient.MQTTReceiveListener() {
        @Override
        public void receiveMessage(String topic, MqttMessage message) {
            String text = new String(message.getPayload(), StandardCharsets.UTF_8);
            JsonObject json;
            try {
                json = gson.fromJson(text, JsonObject.class);
            } catch (Exception e) {
                return;
            }
            if (json == null || !json.has("msg_type")) {
                return;
            }
            String type = json.get("msg_type").getAsString();
            if ("notice".equals(type)) {
                MessageObserved.getInstance().notifyObservers(gson.fromJson(json, NoticeBean.class));
            } else if (type.endsWith("notice") && otherTypeNoticeData != null) {
                otherTypeNoticeData.getNoticeData();
            }
        }

        @Override
        public void sendMessageSuccess(int messageId, MQTT.message_type type) {
        }
    };

    public static NoticeManager getInstance() {
        return instance;
    }

    /** Listens on client from now on, and no longer on the one before. */
    public synchronized void init(MQTTClient client) {
        if (this.client != null) {
            this.client.removeMQTTReceiveListener(listener);
        }
        this.client = client;
        client.addMQTTReceiveListener(listener);
    }

    public void setGetOtherTypeNoticeData(GetOtherTypeNoticeData otherTypeNoticeData) {
        this.otherTypeNoticeData = otherTypeNoticeData;
    }

    /** The counts of the other kinds of notice, as the backend gave them last. */
    public void setNoticeCountBean(NoticeCountBean noticeCountBean) {
        this.noticeCountBean = noticeCountBean;
    }
}
