/*
 * Stores offline downloads in the download table through one shared DownLoadDao instance. The two
 * add2DownLoad overloads fill the columns for their kind of download and hand off to add(), which
 * sets the shared columns and inserts with REPLACE. Later steps find the row id by content id and
 * change single columns through update(). Every read goes through query(), which turns rows of the
 * COLUMNS select into MediaDownLoadEntity objects. Every call fetches the database anew through
 * UserDBHelper.getDb().
 */
package com.galnefen.msu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnefen.msu.db.UserDBHelper;
import com.galnefen.msu.db.entity.MediaDownLoadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline downloads, one row per content id; the row id is the download's sign.
 */
public class DownLoadDao {
    /**
     * The order here fixes the cursor indices that query() reads, from 0 for id to 7 for
     * child_count; total_size, vod_type and pic_url are written but not selected.
     */
    private static final String COLUMNS = "SELECT id, content_id, name, play_url, download_url, local_path, status, child_count FROM download";
    /**
     * Created eagerly; the DAO holds no fields of its own, so one instance serves every caller.
     */
    private static final DownLoadDao sDao = new DownLoadDao();

    public static DownLoadDao getDao() {
        return sDao;
    }

    /** A video, fetched through its play URL. */
    public void add2DownLoad(String contentId, int vodType, String playUrl, String name, String picUrl, long totalSize) {
        ContentValues cv = new ContentValues();
        cv.put("vod_type", vodType);
        cv.put("play_url", playUrl);
        cv.put("pic_url", picUrl);
        add(cv, contentId, name, totalSize);
    }

    /** A file, fetched from its URL. */
    public void add2DownLoad(String contentId, String downLoadUrl, String name, long size) {
        ContentValues cv = new ContentValues();
        cv.put("download_url", downLoadUrl);
        add(cv, contentId, name, size);
    }

    /**
     * With CONFLICT_REPLACE a clashing row is deleted before the insert, so status, local_path and
     * child_count from an earlier download of the same content are not carried over; look the id
     * up again afterwards through queryIdByContentId.
     */
    private void add(ContentValues cv, String contentId, String name, long size) {
        cv.put("content_id", contentId);
        cv.put("name", name);
        cv.put("total_size", size);
        UserDBHelper.getDb().insertWithOnConflict("download", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<MediaDownLoadEntity> queryAllDownloadData() {
        return query(COLUMNS + " ORDER BY id");
    }

    public MediaDownLoadEntity queryEntityById(int id) {
        List<MediaDownLoadEntity> list = query(COLUMNS + " WHERE id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public MediaDownLoadEntity queryEntityByContentId(String contentId) {
        // There is no ORDER BY, so if several rows shared a content id, the one returned would be
        // whichever SQLite yields first.
        List<MediaDownLoadEntity> list = query(COLUMNS + " WHERE content_id = ?", contentId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The row id, or -1. */
    public int queryIdByContentId(String contentId) {
        MediaDownLoadEntity entity = queryEntityByContentId(contentId);
        return entity == null ? -1 : entity.getId();
    }

    public void updateDownLoadStatusById(int id, int status) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        update(id, cv);
    }

    public void updateDownLoadPathById(int id, String localPath) {
        ContentValues cv = new ContentValues();
        cv.put("local_path", localPath);
        update(id, cv);
    }

    public void updateDownLoadSuccessById(int id, String localPath) {
        ContentValues cv = new ContentValues();
        cv.put("local_path", localPath);
        // 3 is the done status listed on MediaDownLoadEntity.
        cv.put("status", 3);
        update(id, cv);
    }

    public void updateDownLoadSuccessById(int id, String localPath, long totalSize) {
        ContentValues cv = new ContentValues();
        cv.put("local_path", localPath);
        cv.put("status", 3);
        // Overwrites the total_size stored by add() with the value given here.
        cv.put("total_size", totalSize);
        update(id, cv);
    }

    public void updateChildCountById(int id, int childCount) {
        ContentValues cv = new ContentValues();
        cv.put("child_count", childCount);
        update(id, cv);
    }

    public void deleteById(int id) {
        UserDBHelper.getDb().delete("download", "id = ?", new String[]{String.valueOf(id)});
    }

    private void update(int id, ContentValues cv) {
        // An id with no row leaves the table unchanged, and the count of affected rows is ignored,
        // so the caller is not told.
        UserDBHelper.getDb().update("download", cv, "id = ?", new String[]{String.valueOf(id)});
    }

    private List<MediaDownLoadEntity> query(String sql, String... args) {
        List<MediaDownLoadEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even if a getter throws; when called with no args,
        // an empty array is bound.
        try (Cursor c = UserDBHelper.getDb().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                MediaDownLoadEntity e = new MediaDownLoadEntity();
                e.id = c.getInt(0);
                e.contentId = c.getString(1);
                e.name = c.getString(2);
                e.playUrl = c.getString(3);
                e.downLoadUrl = c.getString(4);
                e.localPath = c.getString(5);
                e.status = c.getInt(6);
                e.childCount = c.getInt(7);
                list.add(e);
            }
        }
        return list;
    }
}
