/*
 * Stores user action logs in the "UserActionInfo" SQLite table and reads them back as ActionLog
 * objects, mapping fields to columns by reflection. saveToDB turns each declared field of a
 * UserActionLogCollect into a column named by the part after the field's first underscore.
 * createLog goes the other way, filling each ActionLog field through its setter from the column of
 * the same name. Rows are grouped by their "tag" column: getAllLogByTag reads them and deleteByTag
 * removes them. Each public method locks on this operator instance, so calls sharing one operator
 * run one at a time.
 */
package cn.belrafen.vclog.database.operator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.belrafen.log.model.terminal.ActionLog;
import cn.belrafen.vclog.database.DataBaseHelper;
import cn.belrafen.vclog.logCollect.UserActionLogCollect;

import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UserActionLogOperator {

     public static final String TAG = UserActionLogOperator.class.getName();
     private DataBaseHelper mDBOpenHelper;
     private Context mContext;

    public UserActionLogOperator(Context context){
        mContext = context;
        mDBOpenHelper = new DataBaseHelper(context);
    }


    /**
     * Builds one row from the collector's declared fields and inserts it; nothing is written if
     * the database cannot be opened.
     */
    public void saveToDB(UserActionLogCollect userActionLogCollect) {

        synchronized (this) {

            SQLiteDatabase mDb;
            ContentValues cv = new ContentValues();

            try {
                mDb = mDBOpenHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();

                return;
            }

            Field[] fields = UserActionLogCollect.class.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                try {
                    // The column name is everything after the first underscore: "_tag" gives "tag"
                    // and "x_a_1" gives "a_1". A name with no underscore gives -1 here, so
                    // substring(0) keeps the whole name.
                    int sta = field.getName().indexOf("_");

                    if (field.getName().contains("$change") || field.getName().contains("serialVersionUID")) {
                        continue;
                    }

                    // Null values are stored as empty strings, so each field's column still gets a
                    // value.
                    if (field.get(userActionLogCollect) == null) {
                        cv.put(field.getName().substring(sta + 1), "");
                    } else {
                        cv.put(field.getName().substring(sta + 1), field.get(userActionLogCollect).toString());
                    }
                } catch (IllegalAccessException e) {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
            mDb.insert("UserActionInfo", null, cv);
        }
    }

    public void deleteByTag(String tag) {

        synchronized (this) {

            SQLiteDatabase mDb;

            try {
                mDb = mDBOpenHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
                return;
            }

            mDb.delete("UserActionInfo", "tag=?", new String[]{tag});
        }
    }

    /**
     * Returns one ActionLog per row whose tag column equals tag, in cursor order. The list is
     * empty if the database cannot be opened, and if the query or a row fails midway it holds the
     * rows read so far.
     */
    public ArrayList<ActionLog> getAllLogByTag(String tag) {

        synchronized (this) {
            ArrayList<ActionLog> _logList = new ArrayList<>();
            SQLiteDatabase mDb;
            try {
                mDb = mDBOpenHelper.getReadableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
                return _logList;
            }

            Cursor cursor = null;
            try {
                cursor = mDb.query("UserActionInfo", null, "tag=?", new String[]{tag}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        ActionLog actionLog = createLog(cursor);
                        if (actionLog != null) {
                            _logList.add(actionLog);
                        }
                    }
                    while (cursor.moveToNext());
                }

            } catch (Exception e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return _logList;
        }
    }


    /**
     * For each declared field, calls the public setter named "set" plus the capitalized field name
     * that takes the field's type, so field "tag" calls setTag. The value is the column's string,
     * or null when the cursor lacks that column. A missing setter or a non-String parameter
     * throws, which is reported and skips only that field. The nested lock re-enters, since
     * getAllLogByTag already holds it.
     */
    private ActionLog createLog(Cursor cursor) {

        synchronized (this) {
            ActionLog actionLog = new ActionLog();
            Field[] fields = ActionLog.class.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                try {
                    String filedUpper = field.getName().substring(0, 1).toUpperCase();
                    //name->setName
                    String set = "set" + filedUpper + field.getName().substring(1);
                    Method setMethod = ActionLog.class.getMethod(set, field.getType());


                    Object fieldValue = null;

                    //只有游标中存在同名列时才取值
                    if (cursor.getColumnIndex(field.getName()) != -1) {
                        fieldValue = cursor.getString(cursor.getColumnIndex(field.getName()));
                    }

                    if (!setMethod.isAccessible()) {
                        setMethod.setAccessible(true);
                    }

                    setMethod.invoke(actionLog, fieldValue);

                } catch (Exception e) {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
            return actionLog;

        }
    }


}
