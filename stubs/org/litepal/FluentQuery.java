/*
 * Runs a where-clause and an order on one model's table as raw SQL and fills new instances by
 * reflection, so find, findFirst and findLast each read every matching row.
 */
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for LitePal 3's FluentQuery (library not served): a where-clause and order run on one model's table. */
public class FluentQuery {
    private final String[] conditions;
    private String order = "id";

    FluentQuery(String[] conditions) { this.conditions = conditions; }

    public FluentQuery order(String order) { this.order = order; return this; }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        try (Cursor c = query("select * from " + modelClass.getSimpleName() + where() + " order by " + order)) {
            List<Field> fields = LitePal.columns(modelClass);
            Field id = LitePalSupport.class.getDeclaredField("baseObjId");
            id.setAccessible(true);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T row = constructor.newInstance();
                id.set(row, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    if (!c.isNull(i)) f.set(row, value(c, i, f.getType()));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName(), e);
        }
        return rows;
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = find(modelClass);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> rows = find(modelClass);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    public int count(Class<?> modelClass) {
        try (Cursor c = query("select count(*) from " + modelClass.getSimpleName() + where())) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private String where() { return conditions.length == 0 ? "" : " where " + conditions[0]; }

    /** Binds the values itself, so that a null value is bound as null. */
    private Cursor query(String sql) {
        // LitePal passes these values as SQLiteDatabase query arguments, which throw on null; here
        // a null binds as SQL NULL, so "col = ?" with null matches no row instead of failing.
        return LitePal.getDatabase().rawQueryWithFactory((db, driver, table, query) -> {
            for (int i = 1; i < conditions.length; i++)
                if (conditions[i] == null) query.bindNull(i);
                else query.bindString(i, conditions[i]);
            return new SQLiteCursor(driver, table, query);
        }, sql, null, null);
    }

    private static Object value(Cursor c, int i, Class<?> type) {
        if (type == String.class) return c.getString(i);
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == float.class || type == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }
}
