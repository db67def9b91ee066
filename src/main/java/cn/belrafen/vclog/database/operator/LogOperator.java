/*
 * Holds a context, a Class token for T and its own DataBaseHelper, all set in the constructor; it
 * performs no database operations itself.
 */
package cn.belrafen.vclog.database.operator;

import android.content.Context;

import cn.belrafen.vclog.database.DataBaseHelper;

/**
 * 操作数据库
 */

public class LogOperator<T> {

    public static final String TAG = LogOperator.class.getName();

    private Context mContext;
    private DataBaseHelper mDBOpenHelper;
    private Class<T> clazz;

    public LogOperator(Context context, Class<T> clazz) {
        this.mContext = context;
        this.clazz = clazz;
        mDBOpenHelper = new DataBaseHelper(context);
    }
}
