package com.belrafen.vcinemalibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Durations and times of day as text.
 */
public class TimeUtil {

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTimeToColon(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A duration in milliseconds as "mm:ss", the minutes counting on past the hour. */
    public static String formatTimeToColonMs(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A duration in seconds as whole minutes, "95分钟" (at least one minute). */
    public static String formatTimeToString(long seconds) {
        return Math.max(1, (seconds + 59) / 60) + "分钟";
    }

    /** The time of day of a timestamp in milliseconds, "HH:mm:ss.SSS". */
    public static String getHMS(long time) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }
}
