/*
 * Opens the SQLite log database, creating seven log tables from the CREATE statements built by the
 * column classes, and adds three columns when moving from schema version 1 to 2. SQLiteOpenHelper
 * decides which callback runs: onCreate when the file has no schema version yet, and onUpgrade
 * when the stored version is lower than the one passed to the constructor.
 */
package cn.belrafen.vclog.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import cn.belrafen.vclog.database.column.ADLogColumns;
import cn.belrafen.vclog.database.column.CommonLogColumns;
import cn.belrafen.vclog.database.column.DownloadLogColumns;
import cn.belrafen.vclog.database.column.MoviePlayerLogColumns;
import cn.belrafen.vclog.database.column.PlayerActionLogColumns;
import cn.belrafen.vclog.database.column.StartUpLogColumns;
import cn.belrafen.vclog.database.column.UserActionLogColumns;

import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.Log;

public class DataBaseHelper extends SQLiteOpenHelper
{

    private static final String DATABASE_NAME = "BelrafenLog2.db";
    private static final int DATABASE_VERSION = 2;

    /**
     * Uses the fixed file name and version 2, so opening a version 1 file leads to onUpgrade(db,
     * 1, 2).
     */
    public DataBaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DataBaseHelper(Context context, String name,
                          CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Only the first two of the seven statements are logged.
        Log.i("VCLOG", "ADLogColumns.adInfoTable.toString():" + ADLogColumns.adInfoTable.toString());
        Log.i("VCLOG", "CommonLogColumns.commonInfoTable.toString():" + CommonLogColumns.commonInfoTable.toString());
        // A failing statement skips every later one in the list, and because the exception is not
        // rethrown, onCreate still returns normally.
        try
        {
            db.execSQL(ADLogColumns.adInfoTable.toString());
            db.execSQL(CommonLogColumns.commonInfoTable.toString());
            db.execSQL(DownloadLogColumns.downloadInfoTable.toString());
            db.execSQL(MoviePlayerLogColumns.moviePlyaerInfoTable.toString());
            db.execSQL(PlayerActionLogColumns.playActionInfoTable.toString());
            db.execSQL(StartUpLogColumns.startUpInfoTable.toString());
            db.execSQL(UserActionLogColumns.userActionInfoTable.toString());

        } catch (Exception e)
        {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            Log.i("VCLOG", "e:" + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

            // Only the exact pair 1 to 2 changes anything. Each added column is the last one in
            // its class's CREATE statement, so an upgraded table ends with the same column order
            // as a new one. For example, the first call runs ALTER TABLE UserActionInfo ADD a_5
            // TEXT. There is no try block here, so a failing statement leaves onUpgrade by
            // exception.
            if (oldVersion == 1 && newVersion == 2)
            {
                db.execSQL("ALTER TABLE " + UserActionLogColumns.tableName + " ADD " + UserActionLogColumns.actionPosition + " TEXT ");
                db.execSQL("ALTER TABLE " + CommonLogColumns.tableName + " ADD " + CommonLogColumns.userId + " TEXT ");
                db.execSQL("ALTER TABLE " + PlayerActionLogColumns.tableName + " ADD " + PlayerActionLogColumns.errorCode + " TEXT ");
            }

    }
}
