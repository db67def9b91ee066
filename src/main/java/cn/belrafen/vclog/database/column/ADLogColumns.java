/*
 * Holds the column keys of the ADInfo ad log table and builds its CREATE TABLE IF NOT EXISTS
 * statement once, when the class loads; the database helper runs that text in onCreate.
 */
package cn.belrafen.vclog.database.column;

import android.provider.BaseColumns;

/**
 * 创建广告存储数据库字段类
 */
public class ADLogColumns implements BaseColumns
{
    public final static String tableName = "ADInfo";

    public final static String tag = "tag";
    public final static String status = "status";

    /**
     * The field names map to the short stored keys a_t and a_0 to a_6, which other log tables
     * reuse for different data in their own tables.
     */
    public final static String actionType = "a_t";
    public final static String logRecordTime = "a_0";
    public final static String adSource = "a_1";
    public final static String adNumber = "a_2";
    public final static String adUrl = "a_3";
    public final static String displayPosition = "a_4";
    public final static String openStatus = "a_5";
    public final static String adActionDetail = "a_6";

    public static final StringBuffer adInfoTable = new StringBuffer();

    static
    {
        // Produces CREATE TABLE IF NOT EXISTS ADInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, tag
        // TEXT, status TEXT, a_t TEXT, ... a_6 TEXT ). The buffer is public, so any later append
        // would change what onCreate runs.
        adInfoTable.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(tag).append(" TEXT, ").append(status).append(" TEXT, ")
                .append(actionType).append(" TEXT, ").append(logRecordTime).append(" TEXT, ")
                .append(adSource).append(" TEXT, ").append(adNumber).append(" TEXT, ")
                .append(adUrl).append(" TEXT, ").append(displayPosition)
                .append(" TEXT, ").append(openStatus).append(" TEXT, ")
                .append(adActionDetail).append(" TEXT ").append(")");
    }

}
