package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for LitePal's model base class (the library is not served by a registry), with only
 * the members this app calls: save, saveOrUpdate, getBaseObjId and where(...).find(...), stored
 * through android.database.sqlite in the tables that LitePal creates.
 */
public class DataSupport {
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the object, or updates its row when it was saved or read before. */
    public synchronized boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = LitePal.tableName(getClass());
        ContentValues values = values();
        if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        // insertOrThrow lets a failed insert, such as a UNIQUE clash, throw; the library's save
        // catches such errors and returns false.
        baseObjId = db.insertOrThrow(table, null, values);
        return baseObjId > 0;
    }

    /**
     * Saves when conditions are null or match no row; otherwise updates every matched row with
     * this object's values. No conditions at all match every row.
     */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null) {
            return save();
        }
        List<? extends DataSupport> matched = where(conditions).find(getClass());
        if (matched.isEmpty()) {
            return save();
        }
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = values();
        for (DataSupport row : matched) {
            db.update(LitePal.tableName(getClass()), values, "id = ?", new String[]{String.valueOf(row.baseObjId)});
            baseObjId = row.baseObjId;
        }
        return true;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                String column = LitePal.columnName(field);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(column, value instanceof Float || value instanceof Double
                            ? (Double) ((Number) value).doubleValue() : (Long) ((Number) value).longValue());
                } else {
                    // Anything else, such as a Date or a char, is stored as its toString text; the
                    // library stores a Date as its time in milliseconds.
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** A query by a where clause and its arguments. */
    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> type) {
            String selection = conditions.length > 0 ? conditions[0] : null;
            String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = LitePal.getDatabase().query(LitePal.tableName(type), null, selection, args, null, null, "id")) {
                while (cursor.moveToNext()) {
                    // This needs a no-argument constructor; the library can also build models that
                    // only have constructors with arguments.
                    T row = type.getDeclaredConstructor().newInstance();
                    ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    for (Field field : LitePal.columns(type)) {
                        int index = cursor.getColumnIndex(LitePal.columnName(field));
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(row, read(cursor, index, field.getType()));
                        }
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        }

        private static Object read(Cursor cursor, int index, Class<?> type) {
            if (type == int.class || type == Integer.class) return cursor.getInt(index);
            if (type == long.class || type == Long.class) return cursor.getLong(index);
            if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
            if (type == float.class || type == Float.class) return cursor.getFloat(index);
            if (type == double.class || type == Double.class) return cursor.getDouble(index);
            return cursor.getString(index);
        }
    }
}
