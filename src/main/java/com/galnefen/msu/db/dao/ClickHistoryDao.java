/*
 * Keeps one row per key with the time it was set; inserting the same key again replaces the time.
 * checkData deletes rows older than 30 days, measured against the device clock. getAllContentIds
 * copies every remaining key into the caller's map with the value "1".
 */
package com.galnefen.msu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnefen.msu.db.UserDBHelper;

import java.util.Map;

/**
 * Read marks: key "type_contentId", time in seconds. Marks older than 30 days are dropped.
 */
public class ClickHistoryDao {
    /**
     * 30 × 24 × 3600 = 2,592,000 seconds; the long literal keeps the product a long.
     */
    private static final long KEEP_SECONDS = 30L * 24 * 3600;
    private static final ClickHistoryDao sDao = new ClickHistoryDao();

    public static ClickHistoryDao getDao() {
        return sDao;
    }

    public void insertItem(String key, long time) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("time", time);
        UserDBHelper.getDb().insertWithOnConflict("click_history", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteItem(String key) {
        UserDBHelper.getDb().delete("click_history", "key = ?", new String[]{key});
    }

    public void checkData() {
        // Times must be stored in seconds for this cut-off: at 3,000,000 s it removes rows below
        // 408,000. A time stored in milliseconds would never fall below the cut-off.
        long oldest = System.currentTimeMillis() / 1000 - KEEP_SECONDS;
        UserDBHelper.getDb().delete("click_history", "time < ?", new String[]{String.valueOf(oldest)});
    }

    public void getAllContentIds(Map<String, String> out) {
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT key FROM click_history", null)) {
            while (c.moveToNext()) {
                // Only the keys matter; entries already in out are kept, and entries with the same
                // key are overwritten.
                out.put(c.getString(0), "1");
            }
        }
    }
}
