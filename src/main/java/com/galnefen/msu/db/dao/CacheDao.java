/*
 * Stores one text value per type and id pair in the cache table. setCache overwrites an existing
 * pair through replace-on-conflict, and getCache reads it back. ids pass through String.valueOf,
 * so a null id is stored and looked up as the text "null".
 */
package com.galnefen.msu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnefen.msu.db.UserDBHelper;

/**
 * Cached response data, by cache type (e.g. "key_get_column_channel_list") and id.
 */
public class CacheDao {
    private static final CacheDao sDao = new CacheDao();

    public static CacheDao getDao() {
        return sDao;
    }

    /** The cached data, or "" when there is none. */
    public String getCache(String type, String id) {
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT data FROM cache WHERE type = ? AND id = ?",
                new String[]{type, String.valueOf(id)})) {
            // A row whose data is NULL also yields "", so a stored null looks the same as a miss.
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }

    public void setCache(String type, String id, String data) {
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("id", String.valueOf(id));
        cv.put("data", data);
        UserDBHelper.getDb().insertWithOnConflict("cache", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
