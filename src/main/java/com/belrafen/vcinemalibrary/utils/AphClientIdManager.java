package com.belrafen.vcinemalibrary.utils;

import android.text.TextUtils;

import com.belrafen.vcinemalibrary.entity.authentication.OnGetClientIdListener;

/**
 * The client id the backend gives this installation. It is asked for once, through the
 * listener init is given, and kept in the settings after that.
 */
public class AphClientIdManager {

    private static final String KEY = "APH_CLIENT_ID";

    private static final AphClientIdManager instance = new AphClientIdManager();

    /** Asks the backend for a client id and reports the answer to the listener it is given. */
    public interface OnNeedRequestServiceListener {
        void request(OnGetClientIdListener listener);
    }

    public static AphClientIdManager getInstance() {
        return instance;
    }

    /** Asks for a client id through the listener unless one is kept already. */
    public void init(OnNeedRequestServiceListener listener) {
        // A kept empty string counts as none, so an empty id from the backend means asking again
        // next time. The listener is used only when no id is kept.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(KEY))) {
            return;
        }
        listener.request(new OnGetClientIdListener() {
            @Override
            public void onGetClientIdSuccess(String clientId) {
                SPUtils.getInstance().saveString(KEY, clientId);
            }

            @Override
            public void onGetClientIdFailure() {
                // A failure keeps nothing, so the next init asks again.
                Log.d("AphClientIdManager", "no client id this time");
            }
        });
    }
}
