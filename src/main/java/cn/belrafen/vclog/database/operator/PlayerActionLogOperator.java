/*
 * Stores player action logs in the PlayerActionInfo table and reads them back by a tag column.
 * saveToDB flattens a PlayerActionLogCollect into one row by reflection. The two query methods
 * rebuild a PlayLog from each matching row through createLog, which matches columns to PlayLog
 * field names and calls the matching setters. A value round-trips only when a collect field's name
 * after its first underscore equals a PlayLog field name. Every method locks on the operator
 * instance, so calls through one instance run one at a time; each instance opens its own
 * DataBaseHelper, so the lock does not cover other instances.
 */
package cn.belrafen.vclog.database.operator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.belrafen.log.model.terminal.PlayLog;
import cn.belrafen.vclog.database.DataBaseHelper;
import cn.belrafen.vclog.logCollect.PlayerActionLogCollect;

import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 播放器的log相关操作类
 */

public class PlayerActionLogOperator {

    public static final String TAG = PlayerActionLogOperator.class.getName();

    /**
     * Each method asks this helper for a database on every call; no opened database is kept in a
     * field.
     */
    private DataBaseHelper mDBOpenHelper;
    private Context mContext;

    /**
     * 数据库操作类的初始化

     * @param context
     */
    public PlayerActionLogOperator(Context context){
        mContext = context;
        mDBOpenHelper = new DataBaseHelper(context);
    }

    /**
     * 删除日志
     *
     * @param tag
     */
    public void deleteByTag(String tag){
        // PlayerActionLogOperator.this is this same instance, so this shares one monitor with the
        // synchronized(this) blocks in the other methods.
        synchronized (PlayerActionLogOperator.this){
            SQLiteDatabase db = null;
            try {
                // If the database cannot be opened, the error is reported and nothing is deleted;
                // otherwise every row whose tag column equals tag exactly is removed.
                db = mDBOpenHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
                return;
            }
            db.delete("PlayerActionInfo",
                    "tag=?",
                    new String[]{tag});
        }
    }
    /**
     * 获取数据库数据
     *
     * @param tag
     * @return
     */

    public ArrayList<PlayLog> getAllLogByTag(String tag){
        synchronized (this){
            Cursor cursor = null;
            ArrayList<PlayLog> list = new ArrayList<>();
            SQLiteDatabase db = null;
            try {
                // A failure to open returns the still-empty list instead of throwing to the
                // caller.
                db = mDBOpenHelper.getReadableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
                return list;
            }
            try {
                // A null column list selects every column, so createLog can look up any PlayLog
                // field by its column name.
                cursor = db.query("PlayerActionInfo",
                        null,
                        "tag=?",
                        new String[]{tag},
                        null,
                        null,
                        null);
                // moveToFirst is false for an empty result, which skips the loop and returns an
                // empty list.
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        PlayLog playLog = createLog(cursor);
                        if (null != playLog){
                            list.add(playLog);
                        }
                    }while (cursor.moveToNext());
                }
            }catch (Exception e){
                // An exception part way through is reported, and the rows already added are still
                // returned.
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            }finally {
                if (cursor != null){
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * 通过电影tag获取播放器相关的操作日志
     *
     * @param tag          全局log的tag
     * @param movieTag     电影的tag
     * @return
     */
    public ArrayList<PlayLog> getAllLogByMovieTag(String tag,String movieTag){
        synchronized (this){
            Cursor cursor = null;
            ArrayList<PlayLog> list = new ArrayList<>();
            SQLiteDatabase db = null;
            try {
                db = mDBOpenHelper.getReadableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
                return list;
            }
            try {
                // Both values must match, so a row with the right tag but another movieTag is left
                // out.
                cursor = db.query("PlayerActionInfo",
                        null,
                        "tag=? and movieTag=?",
                        new String[]{tag,movieTag},
                        null,
                        null,
                        null);
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        PlayLog playLog = createLog(cursor);
                        if (null != playLog){
                            list.add(playLog);
                        }
                    }while (cursor.moveToNext());
                }
            }catch (Exception e){
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            }finally {
                if (cursor != null){
                    cursor.close();
                }
            }
            return list;
        }
    }


    /**
     * 对数据进行写入
     *
     */
    public void saveToDB(PlayerActionLogCollect playerInfo){
        synchronized (PlayerActionLogOperator.this){
            //获取ContentValues存放数据
            ContentValues cv = new ContentValues();
            //调用DataBaseHelper类的getWritableDatabase（）方法创建或者打开一个现有的数据库
            SQLiteDatabase db = null;
            try {
                // When opening fails the record is dropped; the caller only sees the reported
                // error.
                db = mDBOpenHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
                return;
            }

            // The collect class's declared field names decide which columns are written;
            // getDeclaredFields leaves out inherited fields.
            Field[] fields = PlayerActionLogCollect.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i ++){
                Field field = fields[i];
                // 修改权限
                field.setAccessible(true);
                try {

                    // The column name is whatever follows the first underscore. Field "_tag" gives
                    // index 0 and column "tag"; a name with no underscore gives index -1, so
                    // substring(0) keeps the whole name.
                    int index = field.getName().indexOf("_");
                    // Fields whose names contain $change or serialVersionUID are left out of the
                    // row.
                    if (field.getName().contains("$change") || field.getName().contains("serialVersionUID")){

                    }else {
                        // A null value is stored as an empty string and any other value as its
                        // toString text, so every column is written as text.
                        if (field.get(playerInfo) == null){
                            cv.put(field.getName().substring(index+1),"");
                        }else {
                            cv.put(field.getName().substring(index+1),field.get(playerInfo).toString());
                        }

                    }
                } catch (IllegalAccessException e) {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
            // The row is inserted even if some fields threw IllegalAccessException; those columns
            // are simply absent.
            db.insert("PlayerActionInfo",null,cv);
        }
    }

    /**
     * 根据cursor当前行创建日志对象
     *
     * @param cursor
     * @return
     */
    private PlayLog createLog(Cursor cursor){
        // Called from inside the query methods' lock on this same instance, so the monitor is
        // re-entered, not waited on.
        synchronized (this){
            PlayLog log = new PlayLog();

            // 获取字段
            Field[] fields = PlayLog.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                if (!field.isAccessible()){
                    field.setAccessible(true);
                }
                try {
                    // The setter name is "set" plus the field name with its first letter
                    // upper-cased; for example, field movieTag gives setMovieTag.
                    String methodNameSuffix = field.getName().substring(0, 1).toUpperCase();


                    // set 方法
                    String methodName = "set" + methodNameSuffix + field.getName().substring(1);
                    // getMethod finds only a public setter whose one parameter type equals the
                    // field's type; otherwise it throws, and the catch skips this field.
                    Method method = PlayLog.class.getMethod(methodName, new Class[]{field.getType()});
                    // 获取对应的cursor
                    Object fieldValue= null;
                    // getColumnIndex returns -1 for an unknown name, so a PlayLog field with no
                    // matching column passes null to its setter.
                    if (cursor.getColumnIndex(field.getName()) != -1){
                        fieldValue = cursor.getString(cursor.getColumnIndex(field.getName()));
                    }
                    // 设置
                    if (!method.isAccessible()){
                        method.setAccessible(true);
                    }
                    // The argument is always a String or null, so invoke works only for setters
                    // that accept it. Any failure is reported, the field keeps its default, and
                    // the loop goes on to the next field.
                    method.invoke(log,fieldValue);
                }catch (Exception e){
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
            return log;
        }
    }
}
