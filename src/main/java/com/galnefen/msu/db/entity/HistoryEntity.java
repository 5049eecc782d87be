/*
 * Turns several content beans into one shape of history row. Each public constructor picks a
 * ValueConstant content type, the bean's id, a title and the bean serialised to JSON with
 * fastjson, then passes them to the private constructor. Fields are private and have no setters,
 * so an entity cannot change after it is built.
 */
package com.galnefen.msu.db.entity;

import com.alibaba.fastjson.JSON;
import com.galnefen.msu.http.ValueConstant;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.FileBean;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.VideoBean;

import cn.obvolor.ulsd.contacts.CaseBean;

/**
 * A browse-history row: the content as a column list item (type, id, title, JSON).
 */
public class HistoryEntity {
    private int type;
    private String contentId;
    private String title;
    private String content;

    public HistoryEntity(ColumnContentBean bean) {
        // Reuses the bean's own JSON instead of serialising it again, so an item read back from
        // history can be recorded again unchanged.
        this(bean.getType(), bean.getContentId(), bean.getTitle(), bean.getContentJson());
    }

    public HistoryEntity(ProgramBean bean) {
        // Programs, like cases, are recorded with a null title.
        this(ValueConstant.COLUMN_CONTENT_TYPE_LIVE, bean.getId(), null, JSON.toJSONString(bean));
    }

    public HistoryEntity(VideoBean bean) {
        this(ValueConstant.COLUMN_CONTENT_TYPE_VIDEO, bean.getId(), bean.getName(), JSON.toJSONString(bean));
    }

    public HistoryEntity(FileBean bean) {
        this(ValueConstant.COLUMN_CONTENT_TYPE_FILE, bean.getId(), bean.getTitle(), JSON.toJSONString(bean));
    }

    public HistoryEntity(CaseBean bean) {
        this(ValueConstant.COLUMN_CONTENT_TYPE_CASE, bean.getCaseId(), null, JSON.toJSONString(bean));
    }

    private HistoryEntity(int type, String contentId, String title, String content) {
        this.type = type;
        this.contentId = contentId;
        this.title = title;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
