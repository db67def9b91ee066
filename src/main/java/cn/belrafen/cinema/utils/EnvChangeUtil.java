package cn.belrafen.cinema.utils;

import com.belrafen.vcinemalibrary.utils.SPUtils;

/**
 * The testers' switches, typed into the search box and kept in the settings: "#env#release",
 * "#env#beta" or "#env#dev" chooses the backend world at the next start, "#log#1" / "#log#0"
 * turns log reporting on or off. Any other text leaves both as they are.
 */
public class EnvChangeUtil {

    /**
     * Settings keys; renaming them loses the values already saved.
     */
    private static final String ENV_KEY = "CUR_ENV";
    private static final String LOG_KEY = "CUR_LOG_STATE";
    private static final String ENV_COMMAND = "#env#";
    private static final String LOG_COMMAND = "#log#";

    public static void setCurEnvState(String text) {
        // Stores whatever follows the prefix, e.g. "#env#beta" stores "beta"; null or other text
        // leaves the setting as it is.
        if (text != null && text.startsWith(ENV_COMMAND)) {
            SPUtils.getInstance().saveString(ENV_KEY, text.substring(ENV_COMMAND.length()));
        }
    }

    public static void setCurLogState(String text) {
        // Same rule: "#log#1" stores "1".
        if (text != null && text.startsWith(LOG_COMMAND)) {
            SPUtils.getInstance().saveString(LOG_KEY, text.substring(LOG_COMMAND.length()));
        }
    }

    /** "release", "beta", "dev", or "" while never switched. */
    public static String getCurEnv() {
        return SPUtils.getInstance().getString(ENV_KEY);
    }

    /** "1", "0", or "" while never switched. */
    public static String getCurLogState() {
        return SPUtils.getInstance().getString(LOG_KEY);
    }
}
