/*
 * Holds the column keys of the StartUpInfo app start log table and builds its CREATE statement
 * once at class load. The database helper executes it in onCreate, and no upgrade step alters this
 * table.
 */
package cn.belrafen.vclog.database.column;

import android.provider.BaseColumns;

/**
 * 创建启动日志数据库字段类
 */
public class StartUpLogColumns implements BaseColumns
{
    public final static String tableName = "StartUpInfo";

    public final static String tag = "tag";
    public final static String status = "status";

    /**
     * Keys are a_t, then a_0 to a_10. Here a_3 is pushId and a_4 is ip, so the same key holds
     * different data in other log tables.
     */
    public final static String actionType = "a_t";
    public final static String logRecordTime = "a_0";
    public final static String startKind = "a_1";
    public final static String startTime = "a_2";
    public final static String pushId = "a_3";
    public final static String ip = "a_4";
    public final static String networkType = "a_5";
    public final static String gps = "a_6";
    public final static String totalMemory = "a_7";
    public final static String freeMemory = "a_8";
    public final static String cpuInfo = "a_9";
    public final static String packageNames = "a_10";

    public static final StringBuffer startUpInfoTable = new StringBuffer();

    static
    {
        // Fourteen columns follow _id, all of them TEXT, including the memory sizes and the
        // package name list.
        startUpInfoTable.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(tag).append(" TEXT, ").append(status).append(" TEXT, ").append(actionType).append(" TEXT, ")
                .append(logRecordTime).append(" TEXT, ").append(startKind).append(" TEXT, ").append(startTime).append(" TEXT, ")
                .append(pushId).append(" TEXT, ").append(ip).append(" TEXT, ").append(networkType).append(" TEXT, ")
                .append(gps).append(" TEXT, ").append(totalMemory).append(" TEXT, ").append(freeMemory).append(" TEXT, ")
                .append(cpuInfo).append(" TEXT, ").append(packageNames).append(" TEXT ").append(")");
    }
}
