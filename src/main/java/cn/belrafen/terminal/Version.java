package cn.belrafen.terminal;

import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;

/**
 * What kind of client this is and its version, as the messages to other clients name them.
 */
public class Version {

    /** The app's version name; "" before the library has its context. */
    public static String getVersion() {
        return PumpkinManager.mContext == null ? "" : AppUtil.getVersion(PumpkinManager.mContext);
    }

    public static String getAppType() {
        // This is a fixed string, the same for every Android build.
        return "android";
    }
}
