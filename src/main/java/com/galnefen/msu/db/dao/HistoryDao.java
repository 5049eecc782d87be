/*
 * Keeps a browse history in the history table. insertOrUpdate stamps each HistoryEntity with the
 * current time and writes it with REPLACE, deleteById removes rows by content id, and
 * getHistoryList reads pages back as ColumnContentBean items. Paging is keyed on the stamp rather
 * than an offset: each next page passes the historyTime of the previous page's last item as
 * locate.
 */
package com.galnefen.msu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnefen.android.util.DateUtil;
import com.galnefen.msu.db.UserDBHelper;
import com.galnefen.msu.db.entity.HistoryEntity;
import com.galnefen.msu.http.bean.ColumnContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Browse history, one row per content id, newest first. The history time is yyyyMMddHHmmss.
 */
public class HistoryDao {
    private static final HistoryDao sDao = new HistoryDao();

    public static HistoryDao getDao() {
        return sDao;
    }

    public void insertOrUpdate(HistoryEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put("content_id", entity.getContentId());
        cv.put("type", entity.getType());
        cv.put("title", entity.getTitle());
        cv.put("content", entity.getContent());
        // The digits have a fixed width, so string order matches time order, which the < and ORDER
        // BY in getHistoryList rely on; viewing the same content again refreshes its stamp and
        // moves it to the top.
        cv.put("history_time", DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        UserDBHelper.getDb().insertWithOnConflict("history", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteById(List<String> contentIds) {
        // Runs one delete per id with no transaction; an empty list does nothing, and a failure
        // midway keeps the deletions already made.
        for (String id : contentIds) {
            UserDBHelper.getDb().delete("history", "content_id = ?", new String[]{id});
        }
    }

    /** Up to pageSize rows viewed before the history time locate, newest first. */
    public List<ColumnContentBean> getHistoryList(String locate, int pageSize) {
        List<ColumnContentBean> list = new ArrayList<>();
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT type, content_id, title, content, history_time FROM history"
                + " WHERE history_time < ? ORDER BY history_time DESC LIMIT ?", new String[]{locate, String.valueOf(pageSize)})) {
            while (c.moveToNext()) {
                ColumnContentBean bean = new ColumnContentBean();
                bean.setType(c.getInt(0));
                bean.setContentId(c.getString(1));
                bean.setTitle(c.getString(2));
                bean.setContent(c.getString(3));
                bean.setHistoryTime(c.getString(4));
                list.add(bean);
            }
        }
        return list;
    }
}
