/*
 * Keeps startup action logs in the StartUpInfo table, grouped by a tag column. saveToDB flattens a
 * StartUpLogCollect into one row by reflection, naming each column after the field name past its
 * first underscore. getAllLogByTag turns each matching row back into an ActionLog through
 * createLog, which calls each field's setter with the column of the same name. Every method locks
 * on the instance, so deletes, saves and reads through one operator do not interleave.
 */
package cn.belrafen.vclog.database.operator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.belrafen.log.model.terminal.ActionLog;
import cn.belrafen.vclog.database.DataBaseHelper;
import cn.belrafen.vclog.logCollect.StartUpLogCollect;

import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 启动相关log的数据库操作
 */

public class StartUpLogOperator {

    public static final String TAG = StartUpLogOperator.class.getName();

    private DataBaseHelper mDBOpenHelper;
    private Context mContext;


    /**
     * 数据库操作类的初始化
     *
     * @param context
     */
    public StartUpLogOperator(Context context){
        mContext = context;
        mDBOpenHelper = new DataBaseHelper(context);
    }

    /**
     * 删除日志
     *
     * @param tag
     */
    public void deleteByTag(String tag){
        synchronized (this){
            // The tag is logged before the database is opened, so it appears even when the delete
            // never runs.
            Log.i("XXXX","StartUpLogOperator deleteByTag tag:"+tag);
            SQLiteDatabase db = null;
            try {
                // If opening fails, the error is reported and no rows are removed.
                db = mDBOpenHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
                return;
            }
            db.delete("StartUpInfo",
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

    public ArrayList<ActionLog> getAllLogByTag(String tag){
        synchronized (this){
            Cursor cursor = null;
            ArrayList<ActionLog> list = new ArrayList<>();
            SQLiteDatabase db = null;
            try {
                // A database that cannot be opened yields an empty list.
                db = mDBOpenHelper.getReadableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
                return list;
            }
            try {
                // All columns are selected so createLog can match any ActionLog field by name.
                cursor = db.query("StartUpInfo",
                        null,
                        "tag=?",
                        new String[]{tag},
                        null,
                        null,
                        null);
                // An empty result skips the loop and returns an empty list; an exception part way
                // through returns the rows read so far.
                if (cursor != null && cursor.moveToFirst()){
                    do {
                        ActionLog actionLog = createLog(cursor);
                        if (null != actionLog){
                            list.add(actionLog);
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
    public void saveToDB(StartUpLogCollect logInfo){
        synchronized (this){
            // Reads logInfo._tag directly, so a null logInfo throws here before any database work.
            Log.i("XXXX","StartUpLogOperator saveToDB _tag:"+logInfo._tag);
            //获取ContentValues存放数据
            ContentValues cv = new ContentValues();
            //调用DataBaseHelper类的getWritableDatabase（）方法创建或者打开一个现有的数据库
            SQLiteDatabase db = null;
            try {
                db = mDBOpenHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
                return;
            }

            // Only fields declared on StartUpLogCollect itself become columns; getDeclaredFields
            // omits inherited ones.
            Field[] fields = StartUpLogCollect.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i ++){
                Field field = fields[i];
                // 修改权限
                field.setAccessible(true);
                try {

                    // Field "_tag" becomes column "tag"; a name without an underscore is used
                    // whole because index is -1.
                    int index = field.getName().indexOf("_");
                    if (field.getName().contains("$change") || field.getName().contains("serialVersionUID")){

                    }else {
                        // Null is stored as an empty string, and other values as their toString
                        // text.
                        if (field.get(logInfo) == null){
                            cv.put(field.getName().substring(index+1),"");
                        }else {
                            cv.put(field.getName().substring(index+1),field.get(logInfo).toString());
                        }

                    }
                } catch (IllegalAccessException e) {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
            // Inserts whatever columns were collected; fields that threw IllegalAccessException
            // are missing from the row.
            db.insert("StartUpInfo",null,cv);
        }
    }

    /**
     * 根据cursor当前行创建日志对象
     *
     * @param cursor
     * @return
     */
    private ActionLog createLog(Cursor cursor){
        // Re-entered from getAllLogByTag, which already holds this instance's lock.
        synchronized (this){
            ActionLog actionLog = new ActionLog();
            // 获取字段
            Field[] fields = ActionLog.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                if (!field.isAccessible()){
                    field.setAccessible(true);
                }
                try {
                    // The setter name is "set" plus the field name with its first letter
                    // upper-cased; for example, field tag gives setTag.
                    String methodNameSuffix = field.getName().substring(0, 1).toUpperCase();


                    // set 方法
                    String methodName = "set" + methodNameSuffix + field.getName().substring(1);
                    Method method = ActionLog.class.getMethod(methodName, new Class[]{field.getType()});
                    // 获取对应的cursor
                    Object fieldValue= null;
                    // getColumnIndex returns -1 for an absent column, and then null is passed to
                    // the setter.
                    if (cursor.getColumnIndex(field.getName()) != -1){
                        fieldValue = cursor.getString(cursor.getColumnIndex(field.getName()));
                    }
                    // 设置
                    if (!method.isAccessible()){
                        method.setAccessible(true);
                    }
                    // Any lookup or invoke failure is reported, and that field stays at its
                    // default. Examples are a missing setter for the field's exact type, or a
                    // setter whose parameter cannot take a String.
                    method.invoke(actionLog,fieldValue);
                }catch (Exception e){
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
            return actionLog;
        }
    }
}
