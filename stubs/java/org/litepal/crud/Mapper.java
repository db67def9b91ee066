/*
 * Part of the stand-in for LitePal (org.litepal, not served by any registry here): maps each model
 * class to a table of its own. The table is the class's simple name in lower case; it has an
 * "id" primary key and one column per field of a basic type (numbers, booleans, strings), named
 * as the field in lower case. A model field called id or _id holds the row's id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Mapper {

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> IDS = new ConcurrentHashMap<>();
    private static final Set<String> READY = ConcurrentHashMap.newKeySet();

    private Mapper() {
    }

    /** Forgets which tables exist, for a database opened anew. */
    public static void reset() {
        READY.clear();
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    /** Creates the model's table if it is missing, and adds the columns of fields it lacks. */
    public static synchronized String ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = table(modelClass);
        if (READY.contains(table)) {
            return table;
        }
        List<Field> fields = columns(modelClass);
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                .append(" (id integer primary key autoincrement");
        for (Field field : fields) {
            sql.append(", ").append(column(field)).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> present = new HashSet<>();
        try (Cursor info = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (info.moveToNext()) {
                present.add(info.getString(info.getColumnIndex("name")).toLowerCase(Locale.US));
            }
        }
        for (Field field : fields) {
            if (!present.contains(column(field))) {
                db.execSQL("alter table " + table + " add column " + column(field) + " " + sqlType(field.getType()));
            }
        }
        READY.add(table);
        return table;
    }

    public static <T> List<T> find(SQLiteDatabase db, Class<T> modelClass, String[] columns, String[] conditions) {
        String table = ensureTable(db, modelClass);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table, columns, where(conditions), args(conditions), null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(read(cursor, modelClass));
            }
        }
        return list;
    }

    public static int deleteAll(SQLiteDatabase db, Class<?> modelClass, String[] conditions) {
        String table = ensureTable(db, modelClass);
        return db.delete(table, where(conditions), args(conditions));
    }

    public static <T extends LitePalSupport> boolean saveAll(SQLiteDatabase db, Collection<T> models) {
        db.beginTransaction();
        try {
            for (T model : models) {
                save(db, model);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts an unsaved model, or rewrites the row of a saved one. */
    static void save(SQLiteDatabase db, LitePalSupport model) {
        String table = ensureTable(db, model.getClass());
        ContentValues values = values(model);
        if (model.baseObjId > 0) {
            db.update(table, values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
        } else {
            assignId(model, db.insertOrThrow(table, null, values));
        }
    }

    /** Rewrites every row that meets the conditions; saves the model as a new row when none does. */
    static void saveOrUpdate(SQLiteDatabase db, LitePalSupport model, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            save(db, model);
            return;
        }
        String table = ensureTable(db, model.getClass());
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.query(table, new String[]{"id"}, where(conditions), args(conditions), null, null, "id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        if (ids.isEmpty()) {
            save(db, model);
            return;
        }
        ContentValues values = values(model);
        for (Long id : ids) {
            db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
        }
        assignId(model, ids.get(0));
    }

    static int delete(SQLiteDatabase db, LitePalSupport model) {
        if (model.baseObjId <= 0) {
            return 0;
        }
        String table = ensureTable(db, model.getClass());
        int rows = db.delete(table, "id = ?", new String[]{String.valueOf(model.baseObjId)});
        model.baseObjId = 0;
        return rows;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static boolean isId(Field field) {
        return field.getName().equalsIgnoreCase("id") || field.getName().equalsIgnoreCase("_id");
    }

    private static List<Field> fieldsOf(Class<?> modelClass, boolean ids) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || isId(field) != ids) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> list = COLUMNS.get(modelClass);
        if (list == null) {
            list = fieldsOf(modelClass, false);
            COLUMNS.put(modelClass, list);
        }
        return list;
    }

    private static List<Field> idFields(Class<?> modelClass) {
        List<Field> list = IDS.get(modelClass);
        if (list == null) {
            list = fieldsOf(modelClass, true);
            IDS.put(modelClass, list);
        }
        return list;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        // Any other field type, Date and byte[] among them, gives null here, so such fields get no
        // column in this stub and are left out of every save and read. LitePal itself stores Date
        // and byte[] fields in columns of their own.
        return null;
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass())) {
            String name = column(field);
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static void assignId(Object model, long id) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
        for (Field field : idFields(model.getClass())) {
            try {
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(model, (int) id);
                } else if (type == long.class || type == Long.class) {
                    field.set(model, id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static <T> T read(Cursor cursor, Class<T> modelClass) {
        T model;
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(column(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(model, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    if (!s.isEmpty()) {
                        field.set(model, s.charAt(0));
                    }
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read a " + modelClass.getName(), e);
        }
        int idIndex = cursor.getColumnIndex("id");
        if (idIndex >= 0) {
            assignId(model, cursor.getLong(idIndex));
        }
        return model;
    }
}
