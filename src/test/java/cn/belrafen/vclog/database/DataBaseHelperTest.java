package cn.belrafen.vclog.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.belrafen.vclog.database.column.ADLogColumns;
import cn.belrafen.vclog.database.column.CommonLogColumns;
import cn.belrafen.vclog.database.column.DownloadLogColumns;
import cn.belrafen.vclog.database.column.MoviePlayerLogColumns;
import cn.belrafen.vclog.database.column.PlayerActionLogColumns;
import cn.belrafen.vclog.database.column.StartUpLogColumns;
import cn.belrafen.vclog.database.column.UserActionLogColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private static final String[] TABLES = {ADLogColumns.tableName, CommonLogColumns.tableName, DownloadLogColumns.tableName,
            MoviePlayerLogColumns.tableName, PlayerActionLogColumns.tableName, StartUpLogColumns.tableName, UserActionLogColumns.tableName};

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        // table_info yields one row per column in table order, so a column appended in a different
        // place fails the list comparison.
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }

    /**
     * A fresh install gets all seven tables; an install of version 1 upgraded to 2 ends with the
     * same columns in the same order, the three that version 2 added last.
     */
    @Test
    public void freshAndUpgradedDatabasesHaveTheSameTables() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase fresh = new DataBaseHelper(context).getWritableDatabase();

        // Version 1: the tables without the columns version 2 added.
        DataBaseHelper first = new DataBaseHelper(context, "v1.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                super.onCreate(db);
                // Each pair is a table and the column that version 2 added to it.
                for (String[] added : new String[][]{{UserActionLogColumns.tableName, UserActionLogColumns.actionPosition},
                        {CommonLogColumns.tableName, CommonLogColumns.userId},
                        {PlayerActionLogColumns.tableName, PlayerActionLogColumns.errorCode}}) {
                    List<String> kept = columns(db, added[0]);
                    kept.remove(added[1]);
                    String list = android.text.TextUtils.join(",", kept);
                    // The column is removed by rebuilding: CREATE TABLE AS SELECT copies the kept
                    // columns, the original is dropped and the copy takes its name. Constraints
                    // are not copied, but only names are compared.
                    db.execSQL("CREATE TABLE old AS SELECT " + list + " FROM " + added[0]);
                    db.execSQL("DROP TABLE " + added[0]);
                    db.execSQL("ALTER TABLE old RENAME TO " + added[0]);
                }
            }
        };
        // Closing releases the file so the version-2 helper below opens it, sees version 1 and
        // runs onUpgrade.
        first.getWritableDatabase().close();
        SQLiteDatabase upgraded = new DataBaseHelper(context, "v1.db", null, 2).getWritableDatabase();

        for (String table : TABLES) {
            List<String> freshColumns = columns(fresh, table);
            // More than two columns rules out a missing table, for which table_info returns no
            // rows.
            assertTrue(table + " exists", freshColumns.size() > 2);
            assertEquals(table, freshColumns, columns(upgraded, table));
        }
    }
}
