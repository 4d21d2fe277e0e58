/*
 * Keeps all of the mapping in this class and reads the annotations by reflection on every call,
 * whereas ActiveAndroid builds table info for its models at initialize. This static load takes a
 * raw where clause, its arguments, an order and a limit, while ActiveAndroid's Model.load takes a
 * class and one id.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ActiveAndroid's Model: a row of the class's @Table, its @Column fields (int, long,
 * float, String) as columns. The table is created on first use. Rows loaded or saved are kept per
 * class and id, so loading a row again gives back the same instance, refreshed from the row.
 */
public abstract class Model {

    private static final Set<Class<?>> sCreated = new HashSet<Class<?>>();
    private static final Map<Class<?>, Map<Long, Model>> sLoaded = new HashMap<Class<?>, Map<Long, Model>>();

    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row (first save) or updates it; returns its id, or -1 when nothing was stored. */
    public final Long save() {
        synchronized (ActiveAndroid.class) {
            Class<? extends Model> type = getClass();
            SQLiteDatabase db = database(type);
            Table table = type.getAnnotation(Table.class);
            ContentValues values = new ContentValues();
            try {
                for (Field field : columns(type)) {
                    values.putObject(field.getAnnotation(Column.class).name(), field.get(this));
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (mId == null) {
                long id = db.insert(table.name(), null, values);
                if (id > 0) {
                    mId = id;
                    loaded(type).put(id, this);
                }
                return id;
            }
            int count = db.update(table.name(), values, table.id() + " = ?", new String[]{String.valueOf(mId)});
            return count > 0 ? mId : -1L;
        }
    }

    /** Used by {@link com.activeandroid.query.Select}: the rows of type matching where/args. */
    public static <T extends Model> List<T> load(Class<T> type, String where, String[] args,
                                                 String orderBy, String limit) {
        synchronized (ActiveAndroid.class) {
            Table table = type.getAnnotation(Table.class);
            List<T> result = new ArrayList<T>();
            Cursor cursor = database(type).query(table.name(), null, where, args, null, null, orderBy, limit);
            try {
                Map<Long, Model> loaded = loaded(type);
                int idIndex = cursor.getColumnIndexOrThrow(table.id());
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    T model = type.cast(loaded.get(id));
                    if (model == null) {
                        Constructor<T> constructor = type.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        model = constructor.newInstance();
                        ((Model) model).mId = id;
                        loaded.put(id, model);
                    }
                    for (Field field : columns(type)) {
                        int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                        Class<?> fieldType = field.getType();
                        if (fieldType == int.class) {
                            field.setInt(model, cursor.getInt(index));
                        } else if (fieldType == long.class) {
                            field.setLong(model, cursor.getLong(index));
                        } else if (fieldType == float.class) {
                            field.setFloat(model, cursor.getFloat(index));
                        } else {
                            field.set(model, cursor.getString(index));
                        }
                    }
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    /** Forgets created tables and loaded rows; called by ActiveAndroid.dispose, under its lock. */
    static void reset() {
        sCreated.clear();
        sLoaded.clear();
    }

    private static Map<Long, Model> loaded(Class<?> type) {
        Map<Long, Model> map = sLoaded.get(type);
        if (map == null) {
            map = new HashMap<Long, Model>();
            sLoaded.put(type, map);
        }
        return map;
    }

    private static SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // ActiveAndroid creates its tables when the database is first created. Here a class's
        // CREATE TABLE IF NOT EXISTS runs on that class's first use after each initialize or
        // dispose.
        if (sCreated.add(type)) {
            Table table = type.getAnnotation(Table.class);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name())
                    .append(" (").append(table.id()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> fieldType = field.getType();
                // Boolean, double and Date fields, which ActiveAndroid stores, become TEXT here
                // and are set back from getString on load.
                String sqlType = fieldType == int.class || fieldType == long.class ? "INTEGER"
                        : fieldType == float.class ? "REAL" : "TEXT";
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(sqlType);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
