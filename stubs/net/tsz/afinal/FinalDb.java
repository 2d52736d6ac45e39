// Stand-in for the afinal library: FinalDb, which stores plain beans in SQLite tables.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table per bean class, named after the class's simple name, created on first use. Columns
 * come from the class's own non-static fields: String is TEXT; int, Integer, long and Long are
 * INTEGER; fields of other types are not stored. A field named id (int or Integer) is the
 * INTEGER PRIMARY KEY AUTOINCREMENT: save leaves it out and sets it on the bean afterwards.
 * Values always go through ContentValues; a where clause is used as the caller gives it.
 */
public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tablesChecked = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Inserts the bean as a new row and sets its id field (if it has one) to the new row id. */
    public void save(Object entity) {
        Class<?> type = entity.getClass();
        checkTable(type);
        ContentValues values = toValues(entity, false);
        long rowId = db.insertOrThrow(tableName(type), null, values);
        Field idField = idField(type);
        if (idField != null) {
            try {
                idField.set(entity, (int) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Writes the bean's non-null fields (never id; primitive fields always count as set) into
     * every row matching where.
     */
    public void update(Object entity, String where) {
        Class<?> type = entity.getClass();
        checkTable(type);
        ContentValues values = toValues(entity, true);
        if (values.size() > 0) {
            db.update(tableName(type), values, where, null);
        }
    }

    public <T> List<T> findAll(Class<T> type) {
        return findAllByWhere(type, null);
    }

    public <T> List<T> findAllByWhere(Class<T> type, String where) {
        checkTable(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName(type), null, where, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T bean = type.getDeclaredConstructor().newInstance();
                for (Field f : columns(type)) {
                    int index = cursor.getColumnIndex(f.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> ft = f.getType();
                    if (ft == String.class) {
                        f.set(bean, cursor.getString(index));
                    } else if (ft == int.class || ft == Integer.class) {
                        f.set(bean, cursor.getInt(index));
                    } else {
                        f.set(bean, cursor.getLong(index));
                    }
                }
                result.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private void checkTable(Class<?> type) {
        if (tablesChecked.contains(type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(f.getName()).append('"');
            if (isId(f)) {
                sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (f.getType() == String.class) {
                sql.append(" TEXT");
            } else {
                sql.append(" INTEGER");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        tablesChecked.add(type);
    }

    private ContentValues toValues(Object entity, boolean skipNull) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                if (isId(f)) {
                    continue;
                }
                Object value = f.get(entity);
                if (value == null) {
                    if (!skipNull) {
                        values.putNull(f.getName());
                    }
                } else if (value instanceof String) {
                    values.put(f.getName(), (String) value);
                } else if (value instanceof Integer) {
                    values.put(f.getName(), (Integer) value);
                } else {
                    values.put(f.getName(), (Long) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static String tableName(Class<?> type) {
        return '"' + type.getSimpleName() + '"';
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            Class<?> ft = f.getType();
            boolean stored = ft == String.class || ft == int.class || ft == Integer.class
                    || ft == long.class || ft == Long.class;
            if (stored && !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isId(Field f) {
        return f.getName().equals("id") && (f.getType() == int.class || f.getType() == Integer.class);
    }

    private static Field idField(Class<?> type) {
        for (Field f : columns(type)) {
            if (isId(f)) {
                return f;
            }
        }
        return null;
    }
}
