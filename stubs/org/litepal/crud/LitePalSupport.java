package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/** Stand-in for LitePal 3's LitePalSupport (library not served): a model object saved as one row of its table. */
public class LitePalSupport {
    private long baseObjId;

    public boolean isSaved() { return baseObjId > 0; }

    /** Inserts the object, or updates its row when saved; an update leaves the columns of null fields as they are. */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        if (isSaved()) return db.update(getClass().getSimpleName(), values(), "id = ?", id()) > 0;
        baseObjId = db.insert(getClass().getSimpleName(), null, values());
        return isSaved();
    }

    /** conditions: a where-clause with ? marks, then one value for each; updates the rows it matches, else saves. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions.length == 0) return save();
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return LitePal.getDatabase().update(getClass().getSimpleName(), values(), conditions[0], args) > 0 || save();
    }

    public int delete() {
        if (!isSaved()) return 0;
        int rows = LitePal.getDatabase().delete(getClass().getSimpleName(), "id = ?", id());
        baseObjId = 0;
        return rows;
    }

    private String[] id() { return new String[]{String.valueOf(baseObjId)}; }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columns(getClass())) {
                Object v = f.get(this);
                if (v instanceof Boolean) v = (Boolean) v ? 1 : 0;
                if (v != null) values.put('"' + f.getName() + '"', v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
