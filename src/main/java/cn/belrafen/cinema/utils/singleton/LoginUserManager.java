package cn.belrafen.cinema.utils.singleton;

import android.content.Context;

import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;

import com.belrafen.vcinemalibrary.entity.authentication.SessionBean;
import com.belrafen.vcinemalibrary.entity.authentication.SessionIdManager;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.litepal.LitePal;

/**
 * The signed-in user and what the app keeps about the current session: the publishing channel,
 * the chosen movie cache path, and the figures of the download running now for its log.
 */
public class LoginUserManager {

    /**
     * Made when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final LoginUserManager instance = new LoginUserManager();

    private UserInfo userInfo;

    /** The channel the app was published through. */
    public String channel;
    /** Where movies are cached: 0 internal storage, 1 the SD card. */
    public int moviePathType;
    /** The picture the user picked as a new head, until it is uploaded. */
    public String headUrl;

    /** The category the current download was started from, for its log. */
    public int ChannelCategoryID = 100;
    public int downloadCategoryID;
    /** Whether the next download may open its log: true while no download's log is open. */
    public boolean isStartDownload = true;
    public String downloadUrl;
    /**
     * An int holds at most 2147483647 bytes, unlike the long end size.
     */
    public int startDownloadSize;
    public long endDownloadSize;
    public long startDownloadTime;
    public long endDownloadTime;
    /** The CDN address the current download comes from, for its log. */
    public String downloadCdnIp;

    public static LoginUserManager getInstance() {
        return instance;
    }

    /** The signed-in user, or null while nobody is signed in. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Signs the user out: the backend ends the session; the app forgets the user, the kept copy of them and the session. */
    public void logout(Context context) {
        // The local state below is cleared at once, without waiting for the backend; both
        // callbacks do nothing.
        RequestManager.logout(new ObserverCallback<ResponseEntity>("logout") {
            @Override
            public void onSuccess(ResponseEntity entity) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
        userInfo = null;
        UserInfoGlobal.getInstance().setUserId(0);
        UserInfoGlobal.getInstance().setPhone(null);
        // Removes every saved UserInfo row, not only the current user's.
        LitePal.deleteAll(UserInfo.class);
        // Overwrites the kept session with a new SessionBean rather than deleting it.
        SessionIdManager.saveOrUpdateSessionId(new SessionBean());
    }
}
