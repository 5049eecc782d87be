// Stand-in for LitePal (an ORM over SQLite): the database, version and model classes come from assets/litepal.xml; each model is a table of its plain fields.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sHelper = null;
    }

    /** Opens the database named in litepal.xml, creating each mapped model's table. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            String name = "litepal";
            int version = 1;
            final List<String> classes = new ArrayList<>();
            try (InputStream in = sContext.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(p.getName())) name = p.getAttributeValue(null, "value");
                    else if ("version".equals(p.getName())) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                    else if ("mapping".equals(p.getName())) classes.add(p.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("litepal.xml", e);
            }
            sHelper = new SQLiteOpenHelper(sContext, name + ".db", null, version) {
                public void onCreate(SQLiteDatabase db) {
                    onUpgrade(db, 0, 0);
                }

                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    try {
                        for (String c : classes) {
                            Class<?> type = Class.forName(c);
                            // Each version change drops and recreates every mapped table in this
                            // stub, so stored rows are lost, while LitePal alters the tables and
                            // keeps the existing data.
                            if (oldVersion > 0) db.execSQL("DROP TABLE IF EXISTS " + type.getSimpleName());
                            StringBuilder sql = new StringBuilder("CREATE TABLE " + type.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                            for (Field f : columns(type)) sql.append(", ").append(f.getName()).append(affinity(f.getType()));
                            db.execSQL(sql.append(")").toString());
                        }
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /** The column type LitePal gives a field, so that values compare as numbers or text whatever form a query's argument has. */
    private static String affinity(Class<?> t) {
        return t == String.class ? " TEXT" : t == double.class || t == float.class || t == Double.class || t == Float.class ? " REAL" : " INTEGER";
    }

    /** The fields stored as columns: non-static, non-transient, of a plain type. */
    public static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                // Date and byte[] fields get no column in this stub, while LitePal stores both.
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !"id".equals(f.getName())
                        && (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    public static ContentValues values(Object model) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object o = f.get(model);
                if (o instanceof Boolean) o = (Boolean) o ? 1 : 0;
                if (o == null) v.putNull(f.getName());
                else if (o instanceof String) v.put(f.getName(), (String) o);
                else if (o instanceof Double || o instanceof Float) v.put(f.getName(), ((Number) o).doubleValue());
                else v.put(f.getName(), ((Number) o).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    static <T> List<T> query(Class<T> type, String[] conditions, String order, String limit) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<T> list = new ArrayList<>();
        try (Cursor c = getDatabase().query(type.getSimpleName(), null, where, args, null, null, order, limit)) {
            List<Field> fields = columns(type);
            while (c.moveToNext()) {
                T model = type.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(model, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                }
                ((LitePalSupport) model).assignBaseObjId(c.getLong(c.getColumnIndex("id")));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery q = new FluentQuery();
        q.mConditions = conditions;
        return q;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    /** Deletes the rows matching the conditions (all when none); returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length == 0 ? null : conditions[0];
        String[] args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return getDatabase().delete(modelClass.getSimpleName(), where == null ? "1" : where, args);
    }

    public static <T extends LitePalSupport> void saveAll(Collection<T> collection) {
        // Each model is saved on its own here, while LitePal saves the whole collection in one
        // transaction, so a failure keeps none of it.
        for (T model : collection) {
            model.save();
        }
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
