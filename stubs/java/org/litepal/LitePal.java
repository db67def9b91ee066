/*
 * Stand-in for LitePal's org.litepal.LitePal (LitePal is not served by any registry here): a small
 * ORM over Android's SQLite. The app's assets/litepal.xml names the database (<dbname value=.../>)
 * and the model classes (<mapping class=.../>), whose tables are made when the database is first
 * opened, so that plain SQL on them works from the start; each model class gets a table of its
 * own (see org.litepal.crud.Mapper), so what the app saves is found again after a restart.
 * LitePal.initialize(context) must be called first (by the Application, or a test). Async calls run
 * in order on one background thread and answer their listener on the main thread.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Mapper;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {

    private static final String CONFIG = "litepal.xml";

    private static Context context;
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /** Sets the context the database is opened with; a database opened before is closed. */
    public static synchronized void initialize(Context ctx) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        Mapper.reset();
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** Opens the database (making the mapped tables on first use). */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not been called");
            }
            List<String> mappings = new ArrayList<>();
            String name = readConfig(mappings);
            // litepal.xml's version is not read and stays 1, and ".db" is always appended; LitePal
            // reads that version, upgrades the tables when it rises, and adds ".db" only when
            // dbname lacks it.
            SQLiteOpenHelper opened = new SQLiteOpenHelper(context, name + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            SQLiteDatabase db = opened.getWritableDatabase();
            for (String mapping : mappings) {
                try {
                    Mapper.ensureTable(db, Class.forName(mapping));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(CONFIG + " maps a missing class " + mapping, e);
                }
            }
            helper = opened;
        }
        return helper.getWritableDatabase();
    }

    private static String readConfig(List<String> mappings) {
        String name = null;
        try (InputStream in = context.getAssets().open(CONFIG)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    name = parser.getAttributeValue(null, "value");
                } else if ("mapping".equals(parser.getName())) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/" + CONFIG, e);
        }
        if (name == null || name.isEmpty()) {
            throw new IllegalStateException("assets/" + CONFIG + " names no dbname");
        }
        return name;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Mapper.find(getDatabase(), modelClass, null, null);
    }

    public static <T> FindMultiExecutor<T> findAllAsync(final Class<T> modelClass) {
        return new FindMultiExecutor<>(() -> findAll(modelClass));
    }

    /** Runs a query: the SQL, then the values for its ? placeholders. */
    public static Cursor findBySQL(String... sql) {
        return getDatabase().rawQuery(sql[0], sql.length > 1 ? Arrays.copyOfRange(sql, 1, sql.length) : null);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery(columns);
    }

    /** Saves every model in one transaction; answers whether all were saved. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        return Mapper.saveAll(getDatabase(), models);
    }

    /**
     * Saves every model in one transaction; the listener learns whether all were saved. The models
     * saved are those the collection holds at the call: a caller may empty it right after.
     */
    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(final Collection<T> models) {
        final List<T> given = new ArrayList<>(models);
        return new SaveExecutor(() -> saveAll(given));
    }

    /** Deletes the rows of a model class that meet the conditions (all rows without any). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Mapper.deleteAll(getDatabase(), modelClass, conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new UpdateOrDeleteExecutor(() -> deleteAll(modelClass, conditions));
    }
}
