/*
 * Declares create, read, update and delete calls for one entity type, filtered by SQL-style
 * selection strings and arguments. Only query takes no Context; the other four members all receive
 * one.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Storage of one entity type behind the SDK's content provider.
 */
public interface EntityDao<T> {
    void initialize(Context context);

    T insert(Context context, ContentValues contentValues);

    Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    int delete(Context context, String selection, String[] selectionArgs);

    int update(Context context, ContentValues values, String selection, String[] selectionArgs);
}
