/*
 * Reads and writes the setting table as string pairs keyed by the ConfigType constant's name, and
 * rewrites the column_sort table that ranks column ids under a parent. Both writes rely on
 * REPLACE, so setting a key again overwrites its value.
 */
package com.galnefen.msu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnefen.msu.db.UserDBHelper;

import java.util.List;

/**
 * Key/value settings, and the user's order of the columns under one parent.
 */
public class SettingDao {
    private static final SettingDao sDao = new SettingDao();

    public static SettingDao getDao() {
        return sDao;
    }

    public String getKeyValue(ConfigType key, String defValue) {
        // Keys are stored by enum name, so renaming a ConfigType constant orphans its stored
        // value.
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT value FROM setting WHERE key = ?", new String[]{key.name()})) {
            // Falls back to defValue both when no row exists and when the stored value is NULL.
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : defValue;
        }
    }

    public void setKeyValue(ConfigType key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key.name());
        cv.put("value", value);
        UserDBHelper.getDb().insertWithOnConflict("setting", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Replaces the saved order of the columns under parentId; CategoryDao lists them in it. */
    public void insertSortedColumnIds(List<String> columnIds, String parentId) {
        SQLiteDatabase db = UserDBHelper.getDb();
        db.beginTransaction();
        try {
            // The old rows are deleted first so that ids missing from the new list drop out; if
            // anything throws inside the transaction, the delete is rolled back and the old order
            // stays.
            db.delete("column_sort", "parent_id = ?", new String[]{parentId});
            for (int i = 0; i < columnIds.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("parent_id", parentId);
                cv.put("column_id", columnIds.get(i));
                // The list index is the rank: ["a","b"] stores a with 0 and b with 1; an empty
                // list just clears the order.
                cv.put("sort_no", i);
                db.insertWithOnConflict("column_sort", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
