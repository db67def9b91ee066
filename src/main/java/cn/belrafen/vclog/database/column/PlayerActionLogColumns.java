/*
 * Holds the column keys of the PlayerActionInfo player state table and builds its CREATE statement
 * once at class load for the database helper's onCreate.
 */
package cn.belrafen.vclog.database.column;

import android.provider.BaseColumns;

/**
 * 创建播放器state存储数据库字段类
 */
public class PlayerActionLogColumns implements BaseColumns
{
    public final static String tableName = "PlayerActionInfo";

    public final static String tag = "tag";
    public final static String movieTag = "movieTag";
    public final static String status = "status";

    /**
     * This table uses p_0 to p_9 keys instead of a_ keys and has no actionType column.
     */
    public final static String logRecordTime = "p_0";
    public final static String decodeType = "p_1";
    public final static String operateType = "p_2";
    public final static String isPlayStatus = "p_3";
    public final static String bufferStartTime = "p_4";
    public final static String bufferEndTime = "p_5";
    public final static String startPosition = "p_6";
    public final static String endPosition = "p_7";
    public final static String playTotalTime = "p_8";
    /**
     * errorCode is also the column that onUpgrade adds when moving from version 1. It stays last
     * in the CREATE statement, so both paths give the same column order.
     */
    public final static String errorCode = "p_9";

    public static final StringBuffer playActionInfoTable = new StringBuffer();

    static
    {
        // Example result: CREATE TABLE IF NOT EXISTS PlayerActionInfo(_id INTEGER PRIMARY KEY
        // AUTOINCREMENT, tag TEXT, movieTag TEXT, status TEXT, p_0 TEXT, ..., p_9 TEXT ).
        playActionInfoTable.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(tag).append(" TEXT, ").append(movieTag).append(" TEXT, ").append(status).append(" TEXT, ")
                .append(logRecordTime).append(" TEXT, ").append(decodeType).append(" TEXT, ").append(operateType).append(" TEXT, ")
                .append(isPlayStatus).append(" TEXT, ").append(bufferStartTime).append(" TEXT, ")
                .append(bufferEndTime).append(" TEXT, ").append(startPosition).append(" TEXT, ").append(endPosition).append(" TEXT, ")
                .append(playTotalTime).append(" TEXT, ").append(errorCode).append(" TEXT ")
                .append(")");
    }
}
