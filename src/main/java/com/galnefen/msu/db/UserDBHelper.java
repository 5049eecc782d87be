/*
 * Opens msu.db through one lazily created SQLiteOpenHelper bound to the application. Callers go
 * through getDb, which is synchronized, so only one helper is ever made. onCreate builds all eight
 * tables when the file is first created. copyDBFormRomToSDCard copies the database file into the
 * log directory.
 */
package com.galnefen.msu.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's local database msu.db: settings, columns, response cache, history, read marks and
 * offline downloads. One helper for the whole process.
 */
public class UserDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "msu.db";
    private static final int DB_VERSION = 1;
    private static UserDBHelper sInstance;

    private UserDBHelper() {
        super(GalnefenApplication.getApp(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized SQLiteDatabase getDb() {
        if (sInstance == null) {
            sInstance = new UserDBHelper();
        }
        // The first call opens or creates the file and runs onCreate if needed; later calls get
        // the connection the helper already holds.
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE setting (key TEXT PRIMARY KEY, value TEXT)");
        // Holds the user's own order, one row per parent and column pair; CategoryDao joins on
        // both columns.
        db.execSQL("CREATE TABLE column_sort (parent_id TEXT, column_id TEXT, sort_no INTEGER, PRIMARY KEY (parent_id, column_id))");
        db.execSQL("CREATE TABLE category (id TEXT PRIMARY KEY, parent_id TEXT, level INTEGER, section_type INTEGER,"
                + " isnew INTEGER, sort_no INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE cache (type TEXT, id TEXT, data TEXT, PRIMARY KEY (type, id))");
        db.execSQL("CREATE TABLE history (content_id TEXT PRIMARY KEY, type INTEGER, title TEXT, content TEXT, history_time TEXT)");
        db.execSQL("CREATE TABLE click_history (key TEXT PRIMARY KEY, time INTEGER)");
        // content_id is unique, so there is at most one row per video; status starts at 0.
        db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY AUTOINCREMENT, content_id TEXT UNIQUE, vod_type INTEGER,"
                + " name TEXT, pic_url TEXT, play_url TEXT, download_url TEXT, local_path TEXT, status INTEGER DEFAULT 0,"
                + " child_count INTEGER DEFAULT 0, total_size INTEGER)");
        // download_url is unique, so DownLoadChildDao's replace-on-conflict insert of the same URL
        // deletes the old row and creates a new one, with a new id and the column defaults again.
        db.execSQL("CREATE TABLE download_child (id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id TEXT, order_id INTEGER,"
                + " download_url TEXT UNIQUE, local_path TEXT, status INTEGER DEFAULT 0, all_count INTEGER DEFAULT 0,"
                + " progress INTEGER DEFAULT 0, file_count INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Copies the database file into the log folder, so that the log upload takes it along.
     */
    public static void copyDBFormRomToSDCard() {
        File src = GalnefenApplication.getApp().getDatabasePath(DB_NAME);
        // If the database has never been created there is nothing to copy.
        if (!src.exists()) {
            return;
        }
        // Both streams close when the block ends, and each run overwrites the previous copy.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(new File(AppDirectoryHelper.getDir("appLog"), DB_NAME))) {
            byte[] buf = new byte[8192];
            int n;
            // The loop stops when read returns −1 at the end of the file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // Any failure is only logged, and a partial copy may remain.
            KLog.e(e);
        }
    }
}
