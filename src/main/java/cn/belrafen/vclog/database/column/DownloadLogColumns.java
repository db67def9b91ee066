/*
 * Holds the column keys of the DownloadLogInfo table for offline cache download logs and builds
 * its CREATE statement once, when the class first loads. The database helper executes the built
 * text in onCreate. No upgrade step touches this table, so a version 1 file keeps it unchanged.
 */
package cn.belrafen.vclog.database.column;

import android.provider.BaseColumns;

/**
 * 创建离线缓存数据库字段类
 */
public class DownloadLogColumns implements BaseColumns
{
    public final static String tableName = "DownloadLogInfo";

    public final static String tag = "tag";
    public final static String status = "status";

    /**
     * Keys a_t and a_0 to a_14 share spelling with the ADInfo keys but live in a separate table,
     * so a_1 here is cdnIp, not an ad source.
     */
    public final static String actionType = "a_t";
    public final static String logRecordTime = "a_0";
    public final static String cdnIp = "a_1";
    public final static String ispName = "a_2";
    public final static String ip = "a_3";
    public final static String networkType = "a_4";
    public final static String downloadMode = "a_5";
    public final static String downloadSource = "a_6";
    public final static String movieId = "a_7";
    public final static String movieUrl = "a_8";
    public final static String downloadStartTime = "a_9";
    public final static String downloadEndTime = "a_10";
    public final static String isDownloadStatus = "a_11";
    public final static String downloadDataAmount = "a_12";
    public final static String downloadAverageSpeed = "a_13";
    public final static String storagaPath = "a_14";

    public static final StringBuffer downloadInfoTable = new StringBuffer();

    static
    {
        // Every column, including the start and end times, the data amount and the speed, is
        // declared TEXT. Under SQLite TEXT affinity, numbers are stored and compared as text, so
        // "9" sorts after "10" unless callers convert them.
        downloadInfoTable.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(tag).append(" TEXT, ").append(status).append(" TEXT, ")
                .append(actionType).append(" TEXT, ").append(logRecordTime).append(" TEXT, ")
                .append(cdnIp).append(" TEXT, ").append(ispName).append(" TEXT, ")
                .append(ip).append(" TEXT, ").append(networkType)
                .append(" TEXT, ").append(downloadMode).append(" TEXT, ")
                .append(downloadSource).append(" TEXT, ").append(movieId).append(" TEXT, ")
                .append(movieUrl).append(" TEXT, ").append(downloadStartTime)
                .append(" TEXT, ").append(downloadEndTime).append(" TEXT, ").append(isDownloadStatus).append(" TEXT, ")
                .append(downloadDataAmount).append(" TEXT, ").append(downloadAverageSpeed).append(" TEXT, ")
                .append(storagaPath).append(" TEXT ")
                .append(")");
    }
}
