/*
 * Holds the column keys of the MoviePlayerInfo viewing log table and builds its CREATE statement
 * once at class load; the database helper runs it in onCreate through the moviePlyaerInfoTable
 * field.
 */
package cn.belrafen.vclog.database.column;

import android.provider.BaseColumns;

/**
 * 创建观影log存储数据库字段类
 */
public class MoviePlayerLogColumns implements BaseColumns
{
    public final static String tableName = "MoviePlayerInfo";

    public final static String tag = "tag";
    /**
     * movieTag is a separate column next to tag, and the player action table declares the same
     * column name.
     */
    public final static String movieTag = "movieTag";
    public final static String status = "status";

    /**
     * After a_t the keys start at a_1, and this table has no a_0 column. Keys a_1 to a_4, a_7 and
     * a_8 carry the same field names as in the download table, while a_5 and a_6 differ.
     */
    public final static String actionType = "a_t";
    public final static String cdnIp = "a_1";
    public final static String ispName = "a_2";
    public final static String ip = "a_3";
    public final static String networkType = "a_4";
    public final static String viewMode = "a_5";
    public final static String viewSource = "a_6";
    public final static String movieId = "a_7";
    public final static String movieUrl = "a_8";
    public final static String aliPcdn = "a_9";

    public static final StringBuffer moviePlyaerInfoTable = new StringBuffer();

    static
    {
        moviePlyaerInfoTable.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(tag).append(" TEXT, ").append(movieTag).append(" TEXT, ").append(status).append(" TEXT, ")
                .append(actionType).append(" TEXT, ").append(cdnIp).append(" TEXT, ")
                .append(ispName).append(" TEXT, ").append(ip).append(" TEXT, ")
                .append(networkType).append(" TEXT, ").append(viewMode)
                .append(" TEXT, ").append(viewSource).append(" TEXT, ").append(movieId).append(" TEXT, ").append(movieUrl).append(" TEXT, ")
                .append(aliPcdn).append(" TEXT ").append(")");
    }
}
