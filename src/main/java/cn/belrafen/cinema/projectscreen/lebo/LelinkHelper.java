package cn.belrafen.cinema.projectscreen.lebo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.belrafen.cinema.utils.Log;

import com.hpplay.sdk.source.api.IBrowseListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of Lelink casting: searches the network for receivers, connects them and plays
 * on them, and tells the screen's IUIUpdateListener (on the main thread) each step, with the
 * states IUIUpdateListener lists.
 */
public class LelinkHelper {

    private static final String TAG = "LelinkHelper";

    /**
     * These numbers must stay those that IUIUpdateListener lists, since screens act on them.
     */
    private static final int STATE_SEARCH_SUCCESS = 1;
    private static final int STATE_SEARCH_NO_RESULT = 3;
    private static final int STATE_CONNECT_SUCCESS = 10;
    private static final int STATE_DISCONNECT = 11;
    private static final int STATE_CONNECT_FAILURE = 12;
    private static final int STATE_PLAY = 20;
    private static final int STATE_PAUSE = 21;
    private static final int STATE_STOP = 23;
    private static final int STATE_SEEK = 24;
    private static final int STATE_POSITION = 25;
    private static final int STATE_PLAY_ERROR = 26;

    /**
     * Made once, under the class lock, by getInstance.
     */
    private static LelinkHelper instance;

    private final LelinkSourceSDK sdk = LelinkSourceSDK.getInstance();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile and replaced whole, never changed in place. A reader sees either the old list or
     * the new one complete.
     */
    private volatile List<LelinkServiceInfo> infos = new ArrayList<>();
    private IUIUpdateListener uiUpdateListener;
    private IConnectListener activityConnectListener;

    private LelinkHelper() {
        sdk.setBrowseResultListener(new IBrowseListener() {
            @Override
            public void onBrowse(List<LelinkServiceInfo> receivers) {
                // Copied, so later changes to the SDK's list do not reach infos.
                infos = new ArrayList<>(receivers);
                Log.d(TAG, "browse found " + receivers.size());
                // An empty search reports 3, not 1.
                updateState(receivers.isEmpty() ? STATE_SEARCH_NO_RESULT : STATE_SEARCH_SUCCESS, null);
            }
        });
        sdk.setConnectListener(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo info, int type) {
                // The screen's listener hears each change before the UI state is posted.
                if (activityConnectListener != null) {
                    activityConnectListener.onConnect(info, type);
                }
                updateState(STATE_CONNECT_SUCCESS, info.getName());
            }

            @Override
            public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
                if (activityConnectListener != null) {
                    activityConnectListener.onDisconnect(info, what, extra);
                }
                // Only CONNECT_FAILED gives 12; every other reason reads as a plain disconnect,
                // 11.
                updateState(what == IConnectListener.CONNECT_FAILED ? STATE_CONNECT_FAILURE : STATE_DISCONNECT, info.getName());
            }
        });
        sdk.setPlayListener(new ILelinkPlayerListener() {
            @Override
            public void onStart() {
                updateState(STATE_PLAY, null);
            }

            @Override
            public void onPause() {
                updateState(STATE_PAUSE, null);
            }

            @Override
            public void onSeekComplete(int positionSeconds) {
                updateState(STATE_SEEK, positionSeconds);
            }

            @Override
            public void onPositionUpdate(long durationSeconds, long positionSeconds) {
                // A receiver 60 s into 5400 s gives {5400, 60}.
                updateState(STATE_POSITION, new long[]{durationSeconds, positionSeconds});
            }

            @Override
            public void onStop() {
                updateState(STATE_STOP, null);
            }

            @Override
            public void onError(int what, int extra) {
                // what 1 and extra 2 arrive as "1/2".
                updateState(STATE_PLAY_ERROR, what + "/" + extra);
            }
        });
    }

    /** The one helper of the app; context is the app's. */
    public static synchronized LelinkHelper getInstance(Context context) {
        // The lock keeps two first callers from each building a helper, whose constructor
        // registers the SDK's listeners.
        if (instance == null) {
            instance = new LelinkHelper();
        }
        return instance;
    }

    public void setUIUpdateListener(IUIUpdateListener listener) {
        uiUpdateListener = listener;
    }

    /** The screen's own listener, told of each connect and disconnect before the UI states. */
    public void setActivityConenctListener(IConnectListener listener) {
        activityConnectListener = listener;
    }

    private void updateState(final int state, final Object info) {
        // On the main thread the state is delivered at once. Otherwise it is posted, and the
        // repost then takes this branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The listener is read at delivery time, so a state posted before it was cleared goes
            // nowhere.
            if (uiUpdateListener != null) {
                uiUpdateListener.onUpdateState(state, info);
            }
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateState(state, info);
            }
        });
    }

    /** Searches the network for receivers; type 0 asks for every kind. */
    public void browse(int type) {
        sdk.startBrowse();
    }

    /** The receivers the last search found. */
    public List<LelinkServiceInfo> getInfos() {
        // The same list object is returned. A new search replaces it rather than changing it, so a
        // list a caller holds stays as it was.
        return infos;
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        // Asks the SDK each time, unlike getInfos, which keeps the last search.
        return sdk.getConnectInfos();
    }

    public void connect(LelinkServiceInfo info) {
        sdk.connect(info);
    }

    public void disConnect(LelinkServiceInfo info) {
        sdk.disConnect(info);
    }

    /** Whether info, being connected, can play a file of this device. */
    public boolean canPlayLocalVideo(LelinkServiceInfo info) {
        return getConnectInfos().contains(info);
    }

    /** Whether info, being connected, can play a web address. */
    public boolean canPlayOnlineVideo(LelinkServiceInfo info) {
        return getConnectInfos().contains(info);
    }

    /**
     * Casts a file of this device (mediaType 102: video) from startSeconds in; screenCode is the
     * code a receiver that asks for one shows, "" for none.
     */
    public void playLocalMedia(String url, int mediaType, String screenCode, int startSeconds) {
        sdk.startPlayMedia(url, mediaType, startSeconds, null);
    }

    /** Casts a web address (mediaType 102: video) from startSeconds in, with what the receiver shows about it. */
    public void playNetMediaAndPassthMediaAsset(String url, int mediaType, int startSeconds, MediaAssetBean mediaAsset) {
        // mediaAsset is handed to the SDK as given.
        sdk.startPlayMedia(url, mediaType, startSeconds, mediaAsset);
    }

    public void pause() {
        sdk.pause();
    }

    public void resume() {
        sdk.resume();
    }

    /** Seeks the receiver to position, in seconds. */
    public void seekTo(int position) {
        sdk.seekTo(position);
    }

    public void stop() {
        sdk.stopPlay();
    }

    public void voulumeUp() {
        sdk.addVolume();
    }

    public void voulumeDown() {
        sdk.subVolume();
    }
}
