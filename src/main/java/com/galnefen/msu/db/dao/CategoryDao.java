/*
 * Rebuilds the category table from the server's column list and turns the stored JSON back into
 * ColumnBean objects for list queries. saveColumns first snapshots the current isnew flags, then
 * deletes and reinserts every row in one transaction. The list queries share ORDERED and the
 * private query helper. That helper writes the table's isnew column back into the JSON, so the
 * table's flag overrides the one saved with the data.
 */
package com.galnefen.msu.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.msu.db.UserDBHelper;
import com.galnefen.msu.db.entity.ColumnEntity;
import com.galnefen.msu.http.bean.ColumnBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sections and columns from column/getColumnList, kept as their JSON. Level 1 rows are the main
 * sections (bottom tabs); a column's children have its id as parentId. Lists follow the user's
 * order (SettingDao.insertSortedColumnIds), then the server's.
 */
public class CategoryDao {
    /**
     * Rows with a user sort number come first, in that number's order, then the rest in server
     * order. "s.sort_no IS NULL" is 0 for sorted rows and 1 for the others: a user number for b
     * only, with server order a, b, c, gives b, a, c. The %s is replaced by the WHERE condition.
     */
    private static final String ORDERED = "SELECT c.data, c.isnew FROM category c LEFT JOIN column_sort s"
            + " ON s.parent_id = c.parent_id AND s.column_id = c.id WHERE %s ORDER BY s.sort_no IS NULL, s.sort_no, c.sort_no";
    private static final CategoryDao sDao = new CategoryDao();

    public static CategoryDao getDao() {
        return sDao;
    }

    /**
     * Replaces all columns by the given rows. A column the user has opened stays marked as seen
     * (isnew 0) while it is still in the list.
     */
    public void saveColumns(JSONArray rows) {
        SQLiteDatabase db = UserDBHelper.getDb();
        Map<String, Integer> seen = new HashMap<>();
        // Read before the delete, because the delete wipes the very flags being kept.
        try (Cursor c = db.rawQuery("SELECT id, isnew FROM category", null)) {
            while (c.moveToNext()) {
                seen.put(c.getString(0), c.getInt(1));
            }
        }
        db.beginTransaction();
        try {
            db.delete("category", null, null);
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String id = row.getString("id");
                Integer old = seen.get(id);
                ContentValues cv = new ContentValues();
                cv.put("id", id);
                cv.put("parent_id", row.getString("parentId"));
                cv.put("level", row.getIntValue("level"));
                cv.put("section_type", row.getIntValue("sectionType"));
                // A stored 0 overrides the server's value. For a new id or a stored 1, the
                // server's value is used, and getIntValue gives 0 when the field is absent.
                cv.put("isnew", old != null && old == 0 ? 0 : row.getIntValue("isnew"));
                // Records the row's position in the server array, which is the fallback order in
                // ORDERED.
                cv.put("sort_no", i);
                cv.put("data", row.toJSONString());
                // If an id appears twice in the array, the later row replaces the earlier one and
                // keeps the later index.
                db.insertWithOnConflict("category", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // If any row throws, the transaction ends without success, the delete is rolled back
            // and the old list stays.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public boolean hasSectionData() {
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT COUNT(*) FROM category WHERE level = 1", null)) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    public List<ColumnBean> getAllMainSections() {
        return query(String.format(ORDERED, "c.level = 1"));
    }

    public ArrayList<ColumnBean> getAllColumnBeanByParentId(String parentId) {
        // The parent id is bound as an argument rather than placed into the SQL text.
        return query(String.format(ORDERED, "c.parent_id = ?"), String.valueOf(parentId));
    }

    public ColumnBean getColumnBeanById(String id) {
        // A single row by id needs no join or ordering.
        List<ColumnBean> list = query("SELECT data, isnew FROM category WHERE id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public ColumnEntity getColumnById(String id) {
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT section_type FROM category WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            // Only section_type is carried into the entity.
            return c.moveToFirst() ? new ColumnEntity(c.getInt(0)) : null;
        }
    }

    public int getIsnewColumnCount(String parentId) {
        try (Cursor c = UserDBHelper.getDb().rawQuery("SELECT COUNT(*) FROM category WHERE parent_id = ? AND isnew = 1",
                new String[]{String.valueOf(parentId)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * Marks a column as seen; saveColumns keeps the 0 on later refreshes as long as the id comes
     * back.
     */
    public void updateNewStatusById(String id) {
        ContentValues cv = new ContentValues();
        cv.put("isnew", 0);
        UserDBHelper.getDb().update("category", cv, "id = ?", new String[]{String.valueOf(id)});
    }

    private ArrayList<ColumnBean> query(String sql, String... args) {
        ArrayList<ColumnBean> list = new ArrayList<>();
        try (Cursor c = UserDBHelper.getDb().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Reads data from index 0 and isnew from index 1, so every query passed in must
                // select them in that order.
                JSONObject row = JSON.parseObject(c.getString(0));
                row.put("isnew", c.getInt(1));
                list.add(row.toJavaObject(ColumnBean.class));
            }
        }
        return list;
    }
}
