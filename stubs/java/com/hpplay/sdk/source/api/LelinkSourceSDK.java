/*
 * Part of the stand-in for the Lelink casting SDK (com.hpplay.sdk.source.api), which no registry
 * serves. Casting needs a receiver device, and there is none here: a search finds only the
 * receivers a test has added with addReceiver(). Such a receiver can be connected and disconnected
 * and plays what is cast to it at once, on Android's MediaPlayer with no sound, on a thread of the
 * SDK's own; each step is reported to the listeners set here from that thread, as a receiver on
 * the network answers: after the call that asked has returned. While it plays, it reports the
 * media's duration and its position every second. Turning its volume changes nothing.
 */
package com.hpplay.sdk.source.api;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LelinkSourceSDK {

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    /** How often a playing receiver reports its duration and position. */
    private static final long POSITION_INTERVAL_MILLIS = 1000;

    private final List<LelinkServiceInfo> receivers = new ArrayList<>();
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    /** The thread the answers come from, and the receiver's player plays on. */
    private final Handler answers;
    /** What the connected receiver plays, null when it plays nothing; used on the answers' thread only. */
    private MediaPlayer player;
    /** Reports the duration and position of what plays, again after each interval while it plays. */
    private final Runnable reportPosition = new Runnable() {
        @Override
        public void run() {
            final ILelinkPlayerListener listener = playerListener;
            if (player == null || !player.isPlaying() || listener == null) {
                return;
            }
            listener.onPositionUpdate(player.getDuration() / 1000, player.getCurrentPosition() / 1000);
            answers.postDelayed(this, POSITION_INTERVAL_MILLIS);
        }
    };

    private LelinkSourceSDK() {
        HandlerThread thread = new HandlerThread("lelink-answers");
        thread.setDaemon(true);
        thread.start();
        answers = new Handler(thread.getLooper());
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /** Puts a receiver on the network; only a test does this. */
    public synchronized void addReceiver(LelinkServiceInfo receiver) {
        receivers.add(receiver);
    }

    /** Takes a receiver off the network; only a test does this. */
    public synchronized void removeReceiver(LelinkServiceInfo receiver) {
        receivers.remove(receiver);
        if (connected.remove(receiver)) {
            answers.post(this::releasePlayer);
        }
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    /** Searches the network; the browse listener is told what was found. */
    public void startBrowse() {
        List<LelinkServiceInfo> found;
        synchronized (this) {
            found = new ArrayList<>(receivers);
        }
        final IBrowseListener listener = browseListener;
        if (listener != null) {
            answers.post(() -> listener.onBrowse(found));
        }
    }

    public void connect(LelinkServiceInfo info) {
        boolean known;
        synchronized (this) {
            known = receivers.contains(info);
            if (known && !connected.contains(info)) {
                connected.add(info);
            }
        }
        final IConnectListener listener = connectListener;
        if (listener == null) {
            return;
        }
        if (known) {
            answers.post(() -> listener.onConnect(info, IConnectListener.CONNECT_TYPE_LAN));
        } else {
            answers.post(() -> listener.onDisconnect(info, IConnectListener.CONNECT_FAILED, 0));
        }
    }

    public void disConnect(LelinkServiceInfo info) {
        boolean was;
        synchronized (this) {
            was = connected.remove(info);
        }
        if (was) {
            answers.post(this::releasePlayer);
        }
        final IConnectListener listener = connectListener;
        if (was && listener != null) {
            answers.post(() -> listener.onDisconnect(info, IConnectListener.DISCONNECTED, 0));
        }
    }

    public synchronized List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(connected);
    }

    /** Casts the media at url, from startSeconds in, to the connected receiver. */
    public void startPlayMedia(String url, int mediaType, int startSeconds, MediaAssetBean asset) {
        final ILelinkPlayerListener listener = playerListener;
        if (listener == null) {
            return;
        }
        if (getConnectInfos().isEmpty()) {
            answers.post(() -> listener.onError(ILelinkPlayerListener.ERROR_NOT_CONNECTED, 0));
            return;
        }
        answers.post(() -> {
            releasePlayer();
            MediaPlayer media = new MediaPlayer();
            try {
                media.setDataSource(url);
                media.prepare();
            } catch (IOException | RuntimeException e) {
                media.release();
                listener.onError(ILelinkPlayerListener.ERROR_CANNOT_PLAY, 0);
                return;
            }
            media.setVolume(0, 0);
            media.seekTo(startSeconds * 1000);
            media.start();
            player = media;
            listener.onStart();
            answers.post(reportPosition);
        });
    }

    public void pause() {
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null && !getConnectInfos().isEmpty()) {
            answers.post(() -> {
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                listener.onPause();
            });
        }
    }

    public void resume() {
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null && !getConnectInfos().isEmpty()) {
            answers.post(() -> {
                if (player != null) {
                    player.start();
                    answers.removeCallbacks(reportPosition);
                    answers.post(reportPosition);
                }
                listener.onStart();
            });
        }
    }

    public void seekTo(int positionSeconds) {
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null && !getConnectInfos().isEmpty()) {
            answers.post(() -> {
                if (player != null) {
                    player.seekTo(positionSeconds * 1000);
                }
                listener.onSeekComplete(positionSeconds);
            });
        }
    }

    public void stopPlay() {
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null && !getConnectInfos().isEmpty()) {
            answers.post(() -> {
                releasePlayer();
                listener.onStop();
            });
        }
    }

    /** Turns the connected receiver's volume up a step. */
    public void addVolume() {
    }

    /** Turns the connected receiver's volume down a step. */
    public void subVolume() {
    }

    /** The receiver stops playing what it played; on the answers' thread. */
    private void releasePlayer() {
        answers.removeCallbacks(reportPosition);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
