/*
 * Holds the column keys of the CommonInfo table, with terminal, device, channel, app version and
 * user fields, and builds its CREATE statement once at class load for the database helper's
 * onCreate.
 */
package cn.belrafen.vclog.database.column;

import android.provider.BaseColumns;

/**
 * 创建公共头数据库字段类
 */
public class CommonLogColumns implements BaseColumns
{

    public final static String tableName = "CommonInfo";

    public final static String tag = "tag";
    public final static String status = "status";

    /**
     * Keys run from t_1 to t_12. The last of these, t_12 (userId), is also the column that
     * onUpgrade adds to version 1 tables.
     */
    public final static String terminalCategory = "t_1";
    public final static String deviceInfo = "t_2";
    public final static String deviceType = "t_3";
    public final static String osVersion = "t_4";
    public final static String channelId = "t_5";
    public final static String uid = "t_6";
    public final static String userPhone = "t_7";
    public final static String userStatus = "t_8";
    public final static String appVersion = "t_9";
    public final static String deviceVersion = "t_10";
    public final static String boxNumber = "t_11";
    public final static String userId = "t_12";

    public static final StringBuffer commonInfoTable = new StringBuffer();

    static
    {
        // The statement ends with userId TEXT, the same last position the upgrade's ALTER TABLE
        // gives it, so new and upgraded tables have the same column order.
        commonInfoTable.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(tag).append(" TEXT, ").append(status).append(" TEXT, ")
                .append(terminalCategory).append(" TEXT, ").append(deviceInfo).append(" TEXT, ")
                .append(deviceType).append(" TEXT, ").append(osVersion).append(" TEXT, ")
                .append(channelId).append(" TEXT, ").append(uid).append(" TEXT, ")
                .append(userPhone).append(" TEXT, ").append(userStatus).append(" TEXT, ")
                .append(appVersion).append(" TEXT, ").append(deviceVersion).append(" TEXT, ")
                .append(boxNumber).append(" TEXT, ").append(userId).append(" TEXT ")
                .append(")");
    }

}
