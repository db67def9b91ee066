/*
 * Saves ad log records into the ADInfo table and reads them back as ActionLog objects, mapping
 * object fields to table columns by reflection. saveToDB copies each declared field of an
 * ADLogCollect into one new row. getAllLogByTag selects rows by the tag column and passes each
 * cursor row to createLog, which fills an ActionLog through its setters. deleteAllData and
 * deleteByTag remove rows. Each method locks on the operator instance, and if the database cannot
 * be opened it reports the error to the collector and returns without touching data.
 */
package cn.belrafen.vclog.database.operator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.belrafen.log.model.terminal.ActionLog;
import cn.belrafen.vclog.database.DataBaseHelper;
import cn.belrafen.vclog.logCollect.ADLogCollect;

import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ADLogOperator {

    public static final String TAG = "cn.belrafen.vclog.database.operator.ADLogOperator";

    private Context mContext;
    private DataBaseHelper mDBOpenHelper;

    /**
     * Only the helper is created here; each method asks it for a database when it runs.
     */
    public ADLogOperator(Context mContext) {
        this.mContext = mContext;
        mDBOpenHelper = new DataBaseHelper(mContext);
    }

    /**
     * 将广告日志保存在数据库
     */
    public void saveToDB(ADLogCollect mADCollect) {
        // Callers using the same operator instance wait on this lock, so their database work does
        // not interleave.
        synchronized (this) {
            ContentValues values = new ContentValues();
            SQLiteDatabase adinfo;
            try {
                adinfo = mDBOpenHelper.getWritableDatabase();
            } catch (SQLiteException mE) {
                ExceptionErrorCollectManager.getInstance().collectError(mE);
                mE.printStackTrace();
                return;
            }


            // A field named "m_tag" goes to column "tag". A name with no underscore gives position
            // -1, so substring(0) uses the whole name.
            Field[] fields = ADLogCollect.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                try {
                    // 列名取字段名中第一个"_"之后的部分
                    int position = field.getName().indexOf("_");
                    // Fields whose names contain "$change" or "serialVersionUID" get no column.
                    if (!field.getName().contains("$change") && !field.getName().contains("serialVersionUID")) {
                        if (field.get(mADCollect) == null) {
                            // A null field is stored as an empty string rather than left out of
                            // the row.
                            values.put(field.getName().substring(position + 1), "");
                        } else {
                            values.put(field.getName().substring(position + 1), field.get(mADCollect).toString());
                        }
                    }
                } catch (IllegalAccessException mE) {
                    ExceptionErrorCollectManager.getInstance().collectError(mE);
                    mE.printStackTrace();
                }
            }
            // The row is inserted with whatever values were gathered, even if some fields failed.
            adinfo.insert("ADInfo", null, values);
        }
    }


    /**
     * 按照标签来获取所有日志信息
     *
     * @param tag               日志标签
     * @return 此标签的所有日志记录
     */
    public ArrayList<ActionLog> getAllLogByTag(String tag) {
        synchronized (this) {
            ArrayList<ActionLog> list = new ArrayList<ActionLog>();
            SQLiteDatabase sdb;
            try {
                sdb = mDBOpenHelper.getReadableDatabase();
            } catch (SQLiteException mE) {
                ExceptionErrorCollectManager.getInstance().collectError(mE);
                mE.printStackTrace();
                // If the database cannot be opened, the caller gets an empty list.
                return list;
            }
            Cursor cursor = null;
            try {
                // A null column list selects all columns, and the tag is passed as a bound
                // argument.
                cursor = sdb.query("ADInfo", null, "tag=?", new String[]{tag}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {//遍历游标
                    do {
                        ActionLog log = createLog(cursor);
                        if (log != null) {
                            list.add(log);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * 清除缓存日志
     */
    public void deleteAllData() {
        synchronized (this) {
            SQLiteDatabase sdb;
            try {
                sdb = mDBOpenHelper.getWritableDatabase();
            } catch (SQLiteException  mE) {
                ExceptionErrorCollectManager.getInstance().collectError(mE);
                mE.printStackTrace();
                return;
            }
            // A null where clause removes every row in the table.
            sdb.delete("ADInfo", null, null);
        }
    }

    public void deleteByTag(String tag) {
        synchronized (this) {
            SQLiteDatabase sdb;
            try {
                sdb = mDBOpenHelper.getWritableDatabase();
            } catch (SQLiteException  mE) {
                ExceptionErrorCollectManager.getInstance().collectError(mE);
                mE.printStackTrace();
                return;
            }

            sdb.delete("ADInfo", "tag=?", new String[]{tag});
        }
    }

    // 通过反射调用 ActionLog 的 setter，用游标中同名列的值填充
    private ActionLog createLog(Cursor cursor) {
        // This runs inside getAllLogByTag's lock. Java monitors are reentrant, so the same thread
        // enters again without blocking.
        synchronized (this) {
            ActionLog log = new ActionLog();
            Field[] fields = ActionLog.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field mField = fields[i];
                if (!mField.isAccessible()) {
                    mField.setAccessible(true);
                }
                try {
                    // For a field "action" this looks up the public method setAction, taking the
                    // field's type as its parameter.
                    String firstL = mField.getName().substring(0, 1).toUpperCase();
                    Method method = ActionLog.class.getMethod("set" + firstL
                            + mField.getName().substring(1), mField.getType());
                    String content = null;
                    // If no column matches the field name, null is passed to the setter.
                    if (cursor.getColumnIndex(mField.getName()) != -1) {
                        content = cursor.getString(cursor.getColumnIndex(mField.getName()));
                    }
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    // Only a String or null is passed. If the setter is missing or the call fails,
                    // the error is reported, that field keeps its default, and the other fields
                    // are still filled.
                    method.invoke(log, content);
                } catch (Exception mE) {
                    ExceptionErrorCollectManager.getInstance().collectError(mE);
                    mE.printStackTrace();
                }
            }
            return log;
        }
    }
}
