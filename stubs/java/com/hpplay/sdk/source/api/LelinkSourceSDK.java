/*
 * Part of the stand-in for the Lelink casting SDK (com.hpplay.sdk.source.api), which no registry
 * serves. Casting needs a receiver device, and there is none here: a search finds only the
 * receivers a test has added with addReceiver(). Such a receiver can be connected and disconnected
 * and plays what is cast to it at once, each step reported to the listeners set here from a thread
 * of the SDK's own, as a receiver on the network answers: after the call that asked has returned.
 * It has no sound: turning its volume changes nothing.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class LelinkSourceSDK {

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final List<LelinkServiceInfo> receivers = new ArrayList<>();
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    /** The thread the answers come from. */
    private final Executor answers = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "lelink-answers");
        thread.setDaemon(true);
        return thread;
    });

    private LelinkSourceSDK() {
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
        connected.remove(receiver);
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
            answers.execute(() -> listener.onBrowse(found));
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
            answers.execute(() -> listener.onConnect(info, IConnectListener.CONNECT_TYPE_LAN));
        } else {
            answers.execute(() -> listener.onDisconnect(info, IConnectListener.CONNECT_FAILED, 0));
        }
    }

    public void disConnect(LelinkServiceInfo info) {
        boolean was;
        synchronized (this) {
            was = connected.remove(info);
        }
        final IConnectListener listener = connectListener;
        if (was && listener != null) {
            answers.execute(() -> listener.onDisconnect(info, IConnectListener.DISCONNECTED, 0));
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
            answers.execute(() -> listener.onError(ILelinkPlayerListener.ERROR_NOT_CONNECTED, 0));
            return;
        }
        answers.execute(listener::onStart);
    }

    public void pause() {
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null && !getConnectInfos().isEmpty()) {
            answers.execute(listener::onPause);
        }
    }

    public void resume() {
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null && !getConnectInfos().isEmpty()) {
            answers.execute(listener::onStart);
        }
    }

    public void seekTo(int positionSeconds) {
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null && !getConnectInfos().isEmpty()) {
            answers.execute(() -> listener.onSeekComplete(positionSeconds));
        }
    }

    public void stopPlay() {
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null && !getConnectInfos().isEmpty()) {
            answers.execute(listener::onStop);
        }
    }

    /** Turns the connected receiver's volume up a step. */
    public void addVolume() {
    }

    /** Turns the connected receiver's volume down a step. */
    public void subVolume() {
    }
}
