/*
 * Connects three MQTTClients to a live broker, two for user 42 and one for user 43. An OPERATE
 * message sent by one of user 42's devices should reach the other on the sender's OPERATE topic
 * with the same payload. The send should also be confirmed as OPERATE, and user 43's client should
 * hear nothing. setUp initialises SPUtils, and connect records every client so tearDown
 * disconnects it. Because a fresh subscription may not be in place yet, the test resends up to 50
 * times, waiting 200 ms for the tablet after each send.
 */
package com.belrafen.vcinemalibrary.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.belrafen.terminal.RunMode;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;

import com.belrafen.vcinemalibrary.utils.SPUtils;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Needs the MQTT broker of the settings (by default 127.0.0.1:1883, which .ci/run starts).
 */
@RunWith(RobolectricTestRunner.class)
public class MQTTClientTest {

    private final List<MQTTClient> clients = new ArrayList<>();

    @Before
    public void setUp() {
        SPUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (MQTTClient client : clients) {
            client.disConnectMqtt();
        }
    }

    private MQTTClient connect(String deviceId, String userId) throws Exception {
        // The System.nanoTime suffix keeps client ids distinct, both between the clients here and
        // between runs.
        MQTTClient client = new MQTTClient(RunMode.DEVELOPMENT, deviceId + System.nanoTime(), userId);
        // The client is recorded as soon as it exists, so tearDown disconnects it even if the test
        // fails later.
        clients.add(client);
        return client;
    }

    private static class Received implements MQTTClient.MQTTReceiveListener {
        /**
         * The blocking queue carries messages from whatever thread the client calls back on to the
         * test thread, which waits on it with a timeout.
         */
        final LinkedBlockingQueue<String[]> messages = new LinkedBlockingQueue<>();

        @Override
        public void receiveMessage(String topic, MqttMessage message) {
            // Each entry pairs the topic with the payload decoded as UTF-8.
            messages.add(new String[]{topic, new String(message.getPayload(), StandardCharsets.UTF_8)});
        }

        @Override
        public void sendMessageSuccess(int messageId, MQTT.message_type type) {
        }
    }

    @Test
    public void aFavoriteSentByOneDeviceReachesTheUsersOtherDevice() throws Exception {
        MQTTClient phone = connect("phone", "42");
        MQTTClient tablet = connect("tablet", "42");
        MQTTClient stranger = connect("other", "43");
        Received onTablet = new Received();
        Received onStranger = new Received();
        tablet.addMQTTReceiveListener(onTablet);
        stranger.addMQTTReceiveListener(onStranger);

        String favorite = MqttMessageFormat.collectionMovie("42", "phone", "7", "1");
        // Only the first confirmation counts the latch down; those from resends find it already at
        // zero.
        final CountDownLatch sent = new CountDownLatch(1);
        final MQTT.message_type[] sentType = new MQTT.message_type[1];
        String[] got = null;
        // The tablet's subscription may still be on its way: send again until it hears.
        for (int i = 0; i < 50 && got == null; i++) {
            phone.sendMqttMessage(favorite, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener() {
                @Override
                public void receiveMessage(String topic, MqttMessage message) {
                }

                @Override
                public void sendMessageSuccess(int messageId, MQTT.message_type type) {
                    sentType[0] = type;
                    sent.countDown();
                }
            });
            got = onTablet.messages.poll(200, TimeUnit.MILLISECONDS);
        }

        assertNotNull("the user's other device hears the message", got);
        // Both of user 42's devices share the sender's OPERATE topic.
        assertEquals(phone.mqtt.getTopic(MQTT.message_type.OPERATE), got[0]);
        assertEquals(favorite, got[1]);
        // The confirmation may come after the tablet's copy, so the test waits up to 5 s for it.
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        assertEquals(MQTT.message_type.OPERATE, sentType[0]);
        // 500 ms of silence is taken to mean nothing reached user 43.
        assertNull("another user's device hears nothing", onStranger.messages.poll(500, TimeUnit.MILLISECONDS));
    }
}
