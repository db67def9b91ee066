/*
 * Stores player log records in the MoviePlayerInfo table and reads them back as ActionLog objects
 * through reflection. saveToDB writes each declared field of a MoviePlayerLogCollect as a text
 * column. Rows can be read for a whole tag, or for one tag and movieTag pair, and
 * getAllMovieTagsToSend lists the movieTag values under a tag so they can be fetched one by one.
 * Every public method is synchronized on the instance. A database that cannot be opened is
 * reported to ExceptionErrorCollectManager, and the call returns an empty list or does nothing.
 */
package cn.belrafen.vclog.database.operator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.belrafen.log.model.terminal.ActionLog;
import cn.belrafen.vclog.database.DataBaseHelper;
import cn.belrafen.vclog.logCollect.MoviePlayerLogCollect;

import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 操作数据库
 */

public class MoviePlayerLogOperator {

    public static final String TAG = MoviePlayerLogOperator.class.getName();

    private Context mContext;
    /**
     * This helper is created per operator from the context, and each method requests a database
     * from it again on every call.
     */
    private DataBaseHelper mDBOpenHelper;

    public MoviePlayerLogOperator(Context context) {
        this.mContext = context;
        mDBOpenHelper = new DataBaseHelper(context);
    }

    /**
     * 缓存一条操作记录
     *
     * @param obj
     */
    public synchronized void saveToDB(final MoviePlayerLogCollect obj) {
        SQLiteDatabase database;
        try {
            database = mDBOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return;
        }
        ContentValues contentValues = new ContentValues();
        Field[] fields = MoviePlayerLogCollect.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            try {
                // The prefix up to the first underscore is dropped from the column name, so a
                // field called m_movieTag fills column movieTag. A name without an underscore
                // gives index -1 and stays whole.
                int index = field.getName().indexOf("_");
                // Names containing $change or serialVersionUID are excluded from the inserted row.
                if (!field.getName().contains("$change") && !field.getName().contains("serialVersionUID")) {
                    // A null field becomes an empty string rather than a database NULL; other
                    // values are stored as their toString text.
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
        database.insert("MoviePlayerInfo", null, contentValues);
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
            // All columns are fetched so that createLog can match them against ActionLog field
            // names.
            cursor = database.query("MoviePlayerInfo", null, "tag=?", new String[]{tag}, null, null, null);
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
     * 获取指定tag下的所有影视代码
     * @param tag
     * @return 影视代码列表，未去除重复
     */
    public synchronized ArrayList<String> getAllMovieTagsToSend(String tag) {
        ArrayList<String> result = new ArrayList<>();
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
            // Only the movieTag column is projected, because the values themselves are all this
            // method returns.
            cursor = database.query("MoviePlayerInfo", new String[]{ "movieTag" }, "tag=?", new String[]{tag}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // If the column held NULL, getString returns null and that row is skipped;
                    // empty strings written by saveToDB are still added.
                    String movieTag = cursor.getString(cursor.getColumnIndex("movieTag"));
                    if(movieTag!=null)
                        result.add(movieTag);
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
     * 按tag和影视代码获取操作记录
     *
     * @param tag
     * @param movieTag
     * @return
     */
    public synchronized ArrayList<ActionLog> getAllLogByMovieTag(String tag, String movieTag) {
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
            // Both conditions must hold, so only rows with this tag and this movieTag are turned
            // into logs.
            cursor = database.query("MoviePlayerInfo", null, "tag=? and movieTag=?", new String[]{tag, movieTag}, null, null, null);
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
        // For each declared ActionLog field, the code derives a setter name by uppercasing the
        // first letter and prefixing set (field tag gives setTag). It finds that public method by
        // the field's type and invokes it with the matching column's string, or null when the row
        // lacks that column. Any lookup or invocation error, such as a non-String field type or a
        // missing setter, is reported per field, and the loop moves on to the next field.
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
        // Deletes all rows with this tag; a tag that matches no row leaves the table unchanged.
        database.delete("MoviePlayerInfo", "tag=?", new String[]{tag});
    }
}
