package cn.belrafen.cinema.projectscreen;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.projectionscreen.DeviceEntity;
import cn.belrafen.cinema.entity.projectionscreen.DevicesResult;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;

import com.belrafen.vcinemalibrary.mqtt.MQTTClient;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.List;

/**
 * Casting to a TV signed in to the same account: the backend lists the account's TVs; a cast
 * reports the chosen TV to the backend and, once the backend took it (error_code "0"), sends
 * over MQTT, to the account's devices, a start_tv_screen message with the movie, season, episode
 * and position to play.
 */
public class AccountProjectScreen {

    public interface OnFindSameAccountDeviceListener {
        /** The account's TVs; null when the backend could not be asked. */
        void onResult(List<DeviceEntity> list);
    }

    /** Told, on the main thread, how a cast goes. */
    public interface OnConnectDeviceListener {
        void onStart();

        void onConnected();

        void onFailed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The listener is called exactly once. A failed request and a network error both give null, so
     * the listener cannot tell them apart.
     */
    public void searchSameAccountDevice(final OnFindSameAccountDeviceListener listener) {
        RequestManager.get_screen_device_list(new ObserverCallback<DevicesResult>() {
            @Override
            public void onSuccess(DevicesResult result) {
                listener.onResult(result.content);
            }

            @Override
            public void onFailed(String message) {
                listener.onResult(null);
            }

            @Override
            public void onNetError(String message) {
                // The base callback's own handling runs first, then the listener hears null.
                super.onNetError(message);
                listener.onResult(null);
            }
        });
    }

    /**
     * Casts to device the movie (seasons and episodes 0 for a movie without them) from position,
     * in milliseconds.
     */
    public void connectDevicePlaySeries(final DeviceEntity device, final int movieId, final int seasonId, final int seasonNum,
                                        final int seriesId, final int seriesNum, final long position,
                                        final OnConnectDeviceListener listener) {
        // Called at once, on the caller's thread, before the backend is asked.
        listener.onStart();
        final String userId = String.valueOf(UserInfoGlobal.getInstance().getUserId());
        final String deviceId = UserInfoGlobal.getInstance().getmDeviceId();
        // The caller's DeviceEntity is changed in place and keeps this phone's user id and device
        // id afterwards.
        device.user_id = UserInfoGlobal.getInstance().getUserId();
        device.phone_device_id = deviceId;
        RequestManager.screen_device(device, new ObserverCallback<ResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntity response) {
                MQTTClient mqtt = PumpkinGlobal.mMQTT;
                // Any answer other than "0", or no MQTT client yet, ends the cast as failed, and
                // no message is sent.
                if (!"0".equals(response.error_code) || mqtt == null) {
                    listener.onFailed();
                    return;
                }
                // Every number goes as text. Position 90000 (ms) is sent as "90000", 90 seconds
                // in.
                String message = MqttMessageFormat.startTvScreen(userId, deviceId, Build.MODEL, String.valueOf(movieId),
                        String.valueOf(seasonId), String.valueOf(seasonNum), String.valueOf(seriesId), String.valueOf(seriesNum),
                        String.valueOf(position));
                // Success means only that the message left this phone, not that the TV started
                // playing.
                mqtt.sendMqttMessage(message, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener() {
                    @Override
                    public void receiveMessage(String topic, MqttMessage message) {
                    }

                    @Override
                    public void sendMessageSuccess(int messageId, MQTT.message_type type) {
                        // Posted so that onConnected reaches the listener on the main thread,
                        // whatever thread reports the send.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onConnected();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                listener.onFailed();
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                // As with a refused cast, the listener hears only onFailed.
                listener.onFailed();
            }
        });
    }
}
