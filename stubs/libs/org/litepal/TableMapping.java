// Part of the LitePal stand-in (see LitePal): maps a LitePalSupport subclass to its SQLite table.
// Table name = the class's simple name. Columns = the non-static, non-transient fields of the class
// and its superclasses below LitePalSupport, named as the fields, for the types int/long/short/
// boolean/float/double (and their wrappers), String and java.util.Date (stored as epoch millis);
// fields of other types are not stored. Column "id" is the INTEGER PRIMARY KEY; a field named "id"
// (int or long) mirrors it. The table is created (CREATE TABLE IF NOT EXISTS) when first used.
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableMapping {
    private static final Map<Class<?>, TableMapping> MAPPINGS = new ConcurrentHashMap<>();
    private static final Field BASE_OBJ_ID;

    static {
        try {
            BASE_OBJ_ID = LitePalSupport.class.getDeclaredField("baseObjId");
            BASE_OBJ_ID.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    public final String table;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;

    private TableMapping(Class<?> modelClass) {
        table = modelClass.getSimpleName();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getName().equalsIgnoreCase("id")) {
                    if (idField == null && (field.getType() == long.class || field.getType() == int.class
                            || field.getType() == Long.class || field.getType() == Integer.class)) {
                        idField = field;
                    }
                    continue;
                }
                columns.add(field);
            }
        }
        // Tables are made per model class on first use and never altered afterwards. A table
        // already in the database file keeps its columns even when the class gains fields, and no
        // mapping list or version is read. LitePal instead creates the tables listed in
        // litepal.xml when the database opens, and adds columns when that file's version rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        sql.append(')');
        LitePal.getDatabase().execSQL(sql.toString());
    }

    /** Drops the mappings, so each table is created again in a newly opened database. */
    static void forget() {
        synchronized (MAPPINGS) {
            MAPPINGS.clear();
        }
    }

    public static TableMapping of(Class<?> modelClass) {
        TableMapping mapping = MAPPINGS.get(modelClass);
        if (mapping == null) {
            synchronized (MAPPINGS) {
                mapping = MAPPINGS.get(modelClass);
                if (mapping == null) {
                    mapping = new TableMapping(modelClass);
                    MAPPINGS.put(modelClass, mapping);
                }
            }
        }
        return mapping;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
                || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    public ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                String name = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Integer || value instanceof Short) {
                    values.put(name, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public void setId(Object model, long id) {
        try {
            BASE_OBJ_ID.setLong(model, id);
            if (idField != null) {
                Class<?> type = idField.getType();
                if (type == long.class || type == Long.class) {
                    idField.set(model, id);
                } else {
                    idField.set(model, (int) id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                field.set(model, readValue(field.getType(), cursor, index));
            }
            setId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }

    private static Object readValue(Class<?> type, Cursor cursor, int index) {
        if (cursor.isNull(index)) {
            return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : defaultNumber(type)) : null;
        }
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        return cursor.getString(index);
    }

    private static Object defaultNumber(Class<?> type) {
        if (type == long.class) return 0L;
        if (type == short.class) return (short) 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return 0;
    }
}
