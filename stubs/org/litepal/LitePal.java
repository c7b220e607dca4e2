/*
 * Reads litepal.xml for the database name, version and mapped classes, opens Android's SQLite on
 * first use, and maps each class's simple-typed fields to the columns that FluentQuery and
 * LitePalSupport use.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/** Stand-in for LitePal 3's static API (library not served): the tables of assets/litepal.xml in Android's SQLite. */
public class LitePal {
    private static final Map<Class<?>, String> TYPES = new HashMap<>();
    static {
        for (Class<?> c : new Class<?>[]{int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class})
            TYPES.put(c, "integer");
        for (Class<?> c : new Class<?>[]{float.class, Float.class, double.class, Double.class}) TYPES.put(c, "real");
        TYPES.put(String.class, "text");
    }
    private static Context context;
    private static SQLiteDatabase database;

    /** The database is then opened anew, in this context. */
    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        database = null;
    }

    /** Opens the database on first use, making each mapped table and any column it lacks. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database != null) return database;
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            String name = value(xml, "dbname");
            int version = Integer.parseInt(value(xml, "version"));
            final List<Class<?>> classes = new ArrayList<>();
            NodeList mappings = xml.getElementsByTagName("mapping");
            for (int i = 0; i < mappings.getLength(); i++)
                classes.add(Class.forName(((Element) mappings.item(i)).getAttribute("class")));
            database = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override public void onCreate(SQLiteDatabase db) { onUpgrade(db, 0, 0); }

                // On any version change this only creates missing tables and adds missing columns;
                // unlike LitePal, it never drops the columns of removed fields or changes a
                // column's type.
                @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (Class<?> c : classes) {
                        String table = c.getSimpleName();
                        db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
                        Set<String> present = new HashSet<>();
                        try (Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null)) {
                            while (cursor.moveToNext()) present.add(cursor.getString(1).toLowerCase());
                        }
                        for (Field f : columns(c))
                            if (!present.contains(f.getName().toLowerCase()))
                                db.execSQL("alter table " + table + " add column \"" + f.getName() + "\" "
                                        + TYPES.get(f.getType()));
                    }
                }
            }.getWritableDatabase();
            return database;
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml", e);
        }
    }

    private static String value(Document xml, String tag) {
        return ((Element) xml.getElementsByTagName(tag).item(0)).getAttribute("value").trim();
    }

    /** The fields of a model class that are columns: of a type above, neither static nor transient, not "id". Their
     *  names are quoted in the SQL made here, since one may be a keyword ("select"). */
    public static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (TYPES.containsKey(f.getType()) && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0
                        && !f.isSynthetic() && !f.getName().equalsIgnoreCase("id")) {
                    f.setAccessible(true);
                    fields.add(f);
                }
        return fields;
    }

    /** conditions: a where-clause with ? marks, then one value for each. */
    public static FluentQuery where(String... conditions) { return new FluentQuery(conditions); }

    public static <T> List<T> findAll(Class<T> modelClass) { return where().find(modelClass); }
}
