/*
 * Holds the column keys of the UserActionInfo user operation log table and builds its CREATE
 * statement once at class load for the database helper's onCreate.
 */
package cn.belrafen.vclog.database.column;

import android.provider.BaseColumns;

/**
 * 创建用户操作数据库字段类
 */
public class UserActionLogColumns implements BaseColumns
{
    public final static String tableName = "UserActionInfo";

    public final static String tag = "tag";
    public final static String status = "status";

    public final static String actionType = "a_t";
    public final static String logRecordTime = "a_0";
    public final static String actionDetail = "a_1";
    public final static String actionStartTime = "a_2";
    public final static String actionEndTime = "a_3";
    public final static String actionStatus = "a_4";
    /**
     * actionPosition (a_5) is the column that onUpgrade adds to version 1 tables. It comes last in
     * the CREATE statement, so upgraded and new tables match.
     */
    public final static String actionPosition = "a_5";

    public static final StringBuffer userActionInfoTable = new StringBuffer();

    static
    {
        // The built text ends with a_5 TEXT ).
        userActionInfoTable.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(tag).append(" TEXT, ").append(status).append(" TEXT, ").append(actionType).append(" TEXT, ")
                .append(logRecordTime).append(" TEXT, ").append(actionDetail).append(" TEXT, ").append(actionStartTime).append(" TEXT, ")
                .append(actionEndTime).append(" TEXT, ").append(actionStatus).append(" TEXT, ").append(actionPosition).append(" TEXT ")
                .append(")");
    }
}
