/*
 * Tracks each segment of an offline video in download_child, keyed by its own autoincrement id and
 * unique by download URL. add2DownLoad registers a segment with status 0. Callers find the id by
 * URL and then use it for the status, size, progress, path and success updates, all of which go
 * through the shared update helper. queryEntityByParentId lists a video's segments by order_id.
 */
package com.galnefen.msu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnefen.msu.db.UserDBHelper;
import com.galnefen.msu.db.entity.MediaDownLoadChildEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The segments of offline videos; parent_id is the video's content id. Status as in
 * MediaDownLoadEntity.
 */
public class DownLoadChildDao {
    private static final DownLoadChildDao sDao = new DownLoadChildDao();

    public static DownLoadChildDao getDao() {
        return sDao;
    }

    public void add2DownLoad(String downLoadUrl, String parentContentId, int orderId) {
        ContentValues cv = new ContentValues();
        cv.put("download_url", downLoadUrl);
        cv.put("parent_id", parentContentId);
        cv.put("order_id", orderId);
        // Re-adding a URL replaces its row. The segment gets a new id, and its status, progress
        // and counts go back to 0, so ids held from before no longer match.
        UserDBHelper.getDb().insertWithOnConflict("download_child", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<MediaDownLoadChildEntity> queryEntityByParentId(String parentContentId) {
        List<MediaDownLoadChildEntity> list = new ArrayList<>();
        // The order of columns in this SELECT fixes the cursor indexes read below.
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT id, order_id, download_url, local_path, status, all_count,"
                + " progress, file_count FROM download_child WHERE parent_id = ? ORDER BY order_id", new String[]{parentContentId})) {
            while (c.moveToNext()) {
                MediaDownLoadChildEntity e = new MediaDownLoadChildEntity();
                e.id = c.getInt(0);
                e.orderId = c.getInt(1);
                e.downLoadUrl = c.getString(2);
                e.localPath = c.getString(3);
                e.status = c.getInt(4);
                // all_count and file_count are read as long; progress is read as int.
                e.allCount = c.getLong(5);
                e.progress = c.getInt(6);
                e.fileCount = c.getLong(7);
                list.add(e);
            }
        }
        return list;
    }

    public String queryParentIdById(int id) {
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT parent_id FROM download_child WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            // Returns null when no segment has this id.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The row id, or -1. */
    public int queryIdByDownLoadUrl(String downLoadUrl) {
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT id FROM download_child WHERE download_url = ?",
                new String[]{downLoadUrl})) {
            // Autoincrement ids start at 1, so −1 never matches a real row.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    public void updateDownLoadStatusById(int id, int status) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        update(id, cv);
    }

    /** Started: status 1 and the segment's size. */
    public void updateStatusDownloadingById(int id, long allCount) {
        ContentValues cv = new ContentValues();
        cv.put("status", 1);
        cv.put("all_count", allCount);
        update(id, cv);
    }

    /**
     * Both values are written in one update, so they always change together.
     */
    public void updateFileCountById(int id, long fileCount, int progress) {
        ContentValues cv = new ContentValues();
        cv.put("file_count", fileCount);
        cv.put("progress", progress);
        update(id, cv);
    }

    public void updateDownLoadPathById(int id, String localPath) {
        ContentValues cv = new ContentValues();
        cv.put("local_path", localPath);
        update(id, cv);
    }

    /**
     * A finished row always reads 100, whatever the last progress update was.
     */
    public void updateDownLoadSuccessById(int id, String localPath) {
        ContentValues cv = new ContentValues();
        cv.put("local_path", localPath);
        cv.put("status", 3);
        cv.put("progress", 100);
        update(id, cv);
    }

    public void deleteById(int id) {
        UserDBHelper.getDb().delete("download_child", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every segment stored at that path; rows with no path never match, because = with
     * NULL is not true.
     */
    public void deleteByLocalPath(String localPath) {
        UserDBHelper.getDb().delete("download_child", "local_path = ?", new String[]{localPath});
    }

    /**
     * An id with no row changes nothing and raises no error.
     */
    private void update(int id, ContentValues cv) {
        UserDBHelper.getDb().update("download_child", cv, "id = ?", new String[]{String.valueOf(id)});
    }
}
