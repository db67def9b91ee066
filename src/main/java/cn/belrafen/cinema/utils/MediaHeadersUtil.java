package cn.belrafen.cinema.utils;

import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers the player sends with each media request, telling the media server which client
 * and device ask.
 */
public class MediaHeadersUtil {

    public static Map<String, String> createMediaHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Before the app context is set, the agent reads "Pumpkin/ (Android)".
        String version = PumpkinManager.mContext == null ? "" : AppUtil.getVersion(PumpkinManager.mContext);
        headers.put("User-Agent", "Pumpkin/" + version + " (Android)");
        // device_id is left out, not sent empty, while unknown.
        if (UserInfoGlobal.getInstance().getmDeviceId() != null) {
            headers.put("device_id", UserInfoGlobal.getInstance().getmDeviceId());
        }
        // Always sent; it is 0 after LoginUserManager.logout.
        headers.put("user_id", String.valueOf(UserInfoGlobal.getInstance().getUserId()));
        return headers;
    }
}
