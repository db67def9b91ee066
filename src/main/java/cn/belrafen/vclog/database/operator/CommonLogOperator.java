/*
 * Stores log records in the SQLite table "CommonInfo" through DataBaseHelper and tracks them by a
 * tag and a status column. saveTODB turns a CommonLogCollect into a row by reflection over its
 * fields, and updateStatus and deleteByTag change or remove every row sharing a tag. The
 * getAllTags* queries pick tags by status value, and getLogListByTag turns the rows for one tag
 * back into CommonLog objects by calling their setters. Every public method is synchronized on the
 * operator instance, so calls on one instance never interleave. When the database cannot be
 * opened, the error is reported to ExceptionErrorCollectManager and the method returns early,
 * doing nothing or returning an empty list.
 */
package cn.belrafen.vclog.database.operator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.belrafen.log.model.terminal.CommonLog;
import cn.belrafen.vclog.database.DataBaseHelper;
import cn.belrafen.vclog.logCollect.CommonLogCollect;

import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CommonLogOperator {

    private Context mContext;

    /**
     * Created once in the constructor and shared by every method, so all of them open the database
     * through the same helper.
     */
    private DataBaseHelper mDBOpenHelper;

    public static final String TAG = "cn.belrafen.vclog.database.operator.CommonLogOperator";


    public CommonLogOperator(Context context) {

        mContext = context;

        mDBOpenHelper = new DataBaseHelper(context);

    }


    /**
     * Inserts exactly one row per call, built from every declared field of commonLogCollect; the
     * field values become the column values.
     */
    synchronized public void saveTODB(CommonLogCollect commonLogCollect) {

        Log.i("XXXX", "CommonLogOperator saveTODB _tag:" + commonLogCollect._tag);

        SQLiteDatabase db;
        try {
            // Opening for write can throw SQLiteException, for example when the database file
            // cannot be opened; the method then reports it and returns without inserting.
            db = mDBOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return;
        }

        ContentValues values = new ContentValues();
        int index;
        // Column name is the field name with everything up to the first "_" stripped
        for (Field field : CommonLogCollect.class.getDeclaredFields()) {
            field.setAccessible(true);
            try {
                // indexOf gives -1 when the name has no underscore, so substring(0) keeps the
                // whole name; "_tag" gives index 0 and column "tag", and "a_b_c" gives column
                // "b_c".
                index = field.getName().indexOf("_");
                Log.i("HHHH", "field.getName():" + field.getName());
                // Skips synthetic "$change" fields and serialVersionUID so they never become
                // column names, since insert rejects a row that names a column CommonInfo lacks.
                if (!field.getName().contains("$change") && !field.getName().contains("serialVersionUID")) {
                    // A null field is stored as an empty string, so this path never writes SQL
                    // NULL; the status queries below compare such a row against "".
                    if (field.get(commonLogCollect) == null) {
                        values.put(field.getName().substring(index + 1), "");
                    } else {
                        values.put(field.getName().substring(index + 1), field.get(commonLogCollect).toString());
                    }
                }
            } catch (IllegalAccessException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            }
        }
        // SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected, so a
        // failed insert does not leave this method by an exception.
        db.insert("CommonInfo", null, values);
    }


    /**
     * Removes every row whose tag equals tag; the tag is a bound argument, so quotes in it cannot
     * change the SQL.
     */
    synchronized public void deleteByTag(String tag) {
        Log.i("XXXX", "CommonLogOperator deleteByTag tag:" + tag);

        SQLiteDatabase db;
        try {
            db = mDBOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return;
        }
        db.delete("CommonInfo", "tag=?", new String[]{tag});
    }


    /**
     * Sets the same status on every row with this tag; if no row matches, update changes nothing
     * and no error is raised.
     */
    synchronized public void updateStatus(String tag, String status) {
        SQLiteDatabase db;
        try {
            db = mDBOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            Log.i("CommonLogOperator", "e:" + e.getMessage());
            return;
        }

        Log.i("XXXX", "updateStatus tag1:" + tag + "   status:" + status);

        ContentValues values = new ContentValues();
        values.put("status", status);
        db.update("CommonInfo", values, "tag=?", new String[]{tag});

    }


    /**
     * 获取所有需要发送的数据库记录
     */
    synchronized public ArrayList<String> getAllTagsToSend() {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db;
        try {
            // The readable database is enough here; on an open failure the empty list is returned.
            db = mDBOpenHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return list;
        }
        Cursor cursor = null;
        Log.i("CommonLogOperator", "getAllTagsToSend:");
        try {
            // Keeps rows whose status is neither "0" nor "2"; a row saved with a null status field
            // holds "" and passes, but a row whose status is SQL NULL fails both comparisons and
            // is left out.
            cursor = db.query("CommonInfo", new String[]{"tag"}, "status!=? and status!=?", new String[]{"0","2"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String tag = cursor.getString(cursor.getColumnIndex("tag"));
                        // A row with a NULL tag is skipped, so the list holds only non-null tags,
                        // one entry per matching row, duplicates included.
                        if (tag != null) {
                            Log.i("CommonLogOperator", "tag:" + tag);
                            list.add(tag);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取发送失败的数据库记录
     */
    synchronized public ArrayList<String> getAllTagsSendFailed() {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db;
        try {
            db = mDBOpenHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return list;
        }
        Cursor cursor = null;
        Log.i("CommonLogOperator", "getAllTagsWithoutSent:");
        try {
            // Matches status "3" exactly, so the result is a subset of what getAllTagsToSend
            // returns for the same data.
            cursor = db.query("CommonInfo", new String[]{"tag"}, "status=?", new String[]{"3"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String tag = cursor.getString(cursor.getColumnIndex("tag"));
                        Log.i("CommonLogOperator", "tag1:" + tag);
                        if (tag != null) {
                            list.add(tag);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取未发送的数据库记录
     */
    synchronized public ArrayList<String> getAllTagsWithoutSent() {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db;
        try {
            db = mDBOpenHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return list;
        }
        Cursor cursor = null;
        Log.i("CommonLogOperator", "getAllTagsWithoutSent:");
        try {
            // Excludes only status "2", so this list also contains every tag that getAllTagsToSend
            // and getAllTagsSendFailed would return.
            cursor = db.query("CommonInfo", new String[]{"tag"}, "status!=?", new String[]{"2"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String tag = cursor.getString(cursor.getColumnIndex("tag"));
                        Log.i("CommonLogOperator", "tag1:" + tag);
                        if (tag != null) {
                            list.add(tag);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    synchronized public ArrayList<String> getAllTagsToRemove() {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db;
        try {
            db = mDBOpenHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return list;
        }
        Cursor cursor = null;
        try {
            // Selects exactly status "2"; together with getAllTagsWithoutSent it covers every row
            // except those whose status is SQL NULL.
            cursor = db.query("CommonInfo", new String[]{"tag"}, "status=?", new String[]{"2"}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String tag = cursor.getString(cursor.getColumnIndex("tag"));
                    if (tag != null) {
                        list.add(tag);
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
        return list;
    }


    /**
     * Builds one CommonLog per row with this tag, in the order the cursor returns rows; an unknown
     * tag gives an empty list.
     */
    synchronized public ArrayList<CommonLog> getLogListByTag(String tag) {
        ArrayList<CommonLog> list = new ArrayList<CommonLog>();
        SQLiteDatabase db;
        try {
            db = mDBOpenHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return list;
        }
        Cursor cursor = null;
        try {
            // A null projection returns all columns, so createLog can look up each CommonLog field
            // by its own name.
            cursor = db.query("CommonInfo", null, "tag=?", new String[]{tag}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CommonLog commonLog = createLog(cursor);
                    if (commonLog != null) {
                        list.add(commonLog);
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
        return list;
    }


    // Fills each CommonLog field through its setter from the cursor column of the same name
    synchronized private CommonLog createLog(Cursor cursor) {
        CommonLog commonLog = new CommonLog();
        for (Field field : CommonLog.class.getDeclaredFields()) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            try {
                // Builds the setter name from the field name, so field "tag" looks up public
                // setTag taking the field's own type; a field without such a setter throws
                // NoSuchMethodException and is skipped.
                Method declaredMethod = CommonLog.class.getMethod("set" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1), new Class[]{field.getType()});
                String string = null;
                // getColumnIndex returns -1 when the cursor has no column of that name; the setter
                // is then still called, with null.
                if (cursor.getColumnIndex(field.getName()) != -1) {
                    string = cursor.getString(cursor.getColumnIndex(field.getName()));
                }
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                // The value is always passed as a String, so a setter whose parameter type is not
                // String makes invoke throw IllegalArgumentException.
                declaredMethod.invoke(commonLog, new Object[]{string});
            } catch (Exception e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            }
        }
        return commonLog;
    }


}
