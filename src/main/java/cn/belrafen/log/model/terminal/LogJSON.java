package cn.belrafen.log.model.terminal;

import com.google.gson.Gson;

/**
 * Writes a log frame as the JSON the log server reads: its keys are the short column names
 * (t, a, a_t, a_0 ..., p, p_0 ...); fields that hold no value (null) are left out.
 */
public class LogJSON {

    /**
     * Gson without serializeNulls is what leaves null fields out.
     */
    static final Gson GSON = new Gson();

    public static String generateJSON(LogFrame frame) {
        return GSON.toJson(frame);
    }
}
