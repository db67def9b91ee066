package com.belrafen.vcinemalibrary.utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates, and the server-verified clock: the backend's time as last seen in one of its answers,
 * carried forward by the monotonic clock, so that changing the device's clock moves nothing.
 */
public class DateTools {

    /**
     * Milliseconds in a day: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * These three change together, only under the class lock.
     */
    private static long serverTime;
    private static long elapsedAtServerTime;
    private static boolean verified;

    /**
     * Sets the clock from an answer's timestamp (milliseconds since the epoch, as text); a text
     * that is no number leaves the clock as it was.
     */
    public static synchronized void verifyServerTime(String timestamp) {
        try {
            serverTime = Long.parseLong(timestamp.trim());
            // elapsedRealtime keeps counting through sleep and ignores changes to the wall clock.
            elapsedAtServerTime = SystemClock.elapsedRealtime();
            verified = true;
        } catch (Exception e) {
            Log.e("DateTools", "verifyServerTime " + timestamp + ": " + e);
        }
    }

    /** The server's time now; the device's own clock until an answer set it. */
    public static synchronized long getServerVerifyTimeMillis() {
        if (!verified) {
            return System.currentTimeMillis();
        }
        // Example: the server said 1,000,000 when elapsed was 5,000; at elapsed 8,000 this gives
        // 1,003,000.
        return serverTime + (SystemClock.elapsedRealtime() - elapsedAtServerTime);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String longToString(long time, String pattern) {
        return dateToString(new Date(time), pattern);
    }

    /** The day of time, read back through pattern, e.g. "yyyy.MM.dd" keeps only the date. */
    public static Date longToDate(long time, String pattern) throws java.text.ParseException {
        return new SimpleDateFormat(pattern).parse(longToString(time, pattern));
    }

    /** Whole days from one day to another, negative when to is earlier. */
    public static int getDataDayDiffCount(Date from, Date to) {
        // Floor, not truncation: -36 hours gives -2 and 36 hours gives 1.
        return (int) Math.floor((to.getTime() - from.getTime()) / (double) DAY);
    }

    /**
     * Whole days from the server's today to a date written "yyyy.MM.dd"; -2 when the text is no
     * such date.
     */
    public static int getDataDayDiffCount(String date) {
        try {
            // The round trip through "yyyy.MM.dd" drops the time of day, in the device's default
            // time zone.
            Date today = longToDate(getServerVerifyTimeMillis(), "yyyy.MM.dd");
            return getDataDayDiffCount(today, new SimpleDateFormat("yyyy.MM.dd").parse(date));
        } catch (Exception e) {
            return -2;
        }
    }

    /** The time, in milliseconds, days days from now. */
    public static long getFetureDate(int days) {
        // DAY is a long, so days * DAY is long arithmetic: 30 days adds 2,592,000,000 ms without
        // int overflow. This uses the device clock, not the server's.
        return System.currentTimeMillis() + days * DAY;
    }
}
