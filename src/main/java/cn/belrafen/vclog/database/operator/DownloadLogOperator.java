/*
 * Stores download log records in the DownloadLogInfo table and reads them back as ActionLog
 * objects, using reflection in both directions. saveToDB copies each declared field of a
 * DownloadLogCollect into a text column. getAllLogByTag selects the rows whose tag column matches
 * and turns each one into an ActionLog through createLog, and deleteByTag removes those rows.
 * Every public method is synchronized on the instance, so calls through one operator run one at a
 * time. A failure to open the database is reported to ExceptionErrorCollectManager and ends the
 * call without throwing.
 */
package cn.belrafen.vclog.database.operator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.belrafen.log.model.terminal.ActionLog;
import cn.belrafen.vclog.database.DataBaseHelper;
import cn.belrafen.vclog.logCollect.DownloadLogCollect;

import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 操作数据库
 */

public class DownloadLogOperator {

    public static final String TAG = DownloadLogOperator.class.getName();

    private Context mContext;
    /**
     * Each operator builds its own helper from the given context, and each method asks this helper
     * for a database on every call.
     */
    private DataBaseHelper mDBOpenHelper;

    public DownloadLogOperator(Context context) {
        this.mContext = context;
        mDBOpenHelper = new DataBaseHelper(context);
    }

    /**
     * 缓存一条操作记录
     *
     * @param obj
     */
    public synchronized void saveToDB(final DownloadLogCollect obj) {
        SQLiteDatabase database;
        try {
            database = mDBOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return;
        }
        ContentValues contentValues = new ContentValues();
        // Only fields declared directly on DownloadLogCollect are read, not inherited ones.
        Field[] fields = DownloadLogCollect.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            try {
                // The column name is the part after the first underscore. With no underscore,
                // indexOf gives -1 and substring(0) keeps the whole name, so a field named a_tag
                // goes to column tag and a field named tag stays tag.
                int index = field.getName().indexOf("_");
                // Fields whose names contain $change or serialVersionUID are skipped, so they
                // never become columns.
                if (!field.getName().contains("$change") && !field.getName().contains("serialVersionUID")) {
                    // A null field is written as an empty string and any other value as its
                    // toString text, so every column gets a text value.
                    if (field.get(obj) == null){
                        contentValues.put(field.getName().substring(index + 1), "");
                    }else {
                        contentValues.put(field.getName().substring(index + 1), field.get(obj).toString());
                    }
                }
            } catch (IllegalAccessException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            }
        }
        database.insert("DownloadLogInfo", null, contentValues);
    }

    /**
     * 获取所有操作记录
     *
     * @return
     */
    public synchronized ArrayList<ActionLog> getAllLogByTag(String tag) {
        ArrayList<ActionLog> result = new ArrayList<>();
        SQLiteDatabase database;
        try {
            database = mDBOpenHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return result;
        }
        Cursor cursor = null;
        try {
            // A null projection returns all columns, so createLog can fill any ActionLog field
            // whose name equals a column name.
            cursor = database.query("DownloadLogInfo", null, "tag=?", new String[]{tag}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ActionLog log = createLog(cursor);
                    if (log != null) {
                        result.add(log);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 创建一条ActionLog实例
     *
     * @param cursor
     * @return
     */
    private synchronized ActionLog createLog(Cursor cursor) {
        // Builds a setter name from each declared ActionLog field (field tag gives setTag) and
        // looks it up as a public method taking the field's type. It then passes the row's string
        // from the column of the same name, or null when the row has no such column. A missing
        // setter, or a field type that does not take a String, throws inside the loop; that is
        // reported, and only that field keeps its default.
        ActionLog log = new ActionLog();
        Field[] fields = ActionLog.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            try {
                char[] firstName = field.getName().substring(0, 1).toUpperCase().toCharArray();
                String methodName = "set" + String.valueOf(firstName) + field.getName().substring(1);
                String value = null;
                Method method = ActionLog.class.getMethod(methodName, field.getType());
                if (cursor.getColumnIndex(field.getName()) != -1) {
                    value = cursor.getString(cursor.getColumnIndex(field.getName()));
                }
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(log, value);
            } catch (Exception e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            }
        }
        return log;
    }

    /**
     * 删除本次事件日志
     */
    public synchronized void deleteByTag(String tag) {
        SQLiteDatabase database;
        try {
            database = mDBOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return;
        }
        // Removes every row whose tag column equals the given tag; if no row matches, nothing
        // changes.
        database.delete("DownloadLogInfo", "tag=?", new String[]{tag});
    }
}
