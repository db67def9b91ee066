package cn.belrafen.vclog.database.column;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class LogColumnsTest {

    @Test
    public void eachCreateStatementMakesItsTableWithEveryNamedColumn() throws Exception {
        Object[][] tables = {
                {ADLogColumns.class, ADLogColumns.adInfoTable},
                {CommonLogColumns.class, CommonLogColumns.commonInfoTable},
                {DownloadLogColumns.class, DownloadLogColumns.downloadInfoTable},
                {MoviePlayerLogColumns.class, MoviePlayerLogColumns.moviePlyaerInfoTable},
                {PlayerActionLogColumns.class, PlayerActionLogColumns.playActionInfoTable},
                {StartUpLogColumns.class, StartUpLogColumns.startUpInfoTable},
                {UserActionLogColumns.class, UserActionLogColumns.userActionInfoTable},
        };
        // A null path gives an in-memory database that is discarded on close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        for (Object[] table : tables) {
            Class<?> columns = (Class<?>) table[0];
            // The create statement is taken through toString.
            db.execSQL(table[1].toString());
            String name = (String) columns.getField("tableName").get(null);

            Set<String> expected = new TreeSet<>();
            expected.add("_id");
            // getDeclaredFields includes private fields; every static String field except
            // tableName is counted as a column name.
            for (Field field : columns.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
                        && !field.getName().equals("tableName")) {
                    expected.add((String) field.get(null));
                }
            }
            Set<String> actual = new TreeSet<>();
            // try-with-resources closes the cursor even if a read throws.
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
                while (cursor.moveToNext()) {
                    actual.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            }
            assertEquals(columns.getSimpleName(), expected, actual);
        }
        db.close();
    }
}
