/*
 * Holds one content entry of a home column response, keeping its payload in two forms: a raw JSON
 * string (content) and a typed object (contentBean) that is parsed lazily. getContentBean parses
 * content into a class the caller picks on first use and caches the result. getContentJson and
 * setContentBeanToJsonStr go the other way and rewrite content from the object with fastjson. The
 * entry travels through an Android Parcel, which carries the scalar fields and the JSON string but
 * not the parsed object, so the receiver rebuilds that object from content.
 */
package com.galnefen.msu.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.galnefen.android.log.KLog;

/**
 * 首页-builder模式-返回content部分
 */

public class ColumnContentBean implements Parcelable {
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "topFlag")
    private int topFlag;
    @JSONField(name = "title")
    private String title;
    /**
     * Starts at -1 rather than 0, so a 0 set later can be told apart from the untouched default.
     * It is carried through the Parcel.
     */
    private int columRealTimeFlag = -1;

    /**
     * Cache for the parsed payload. It is not written to the Parcel, so it is null after
     * createFromParcel and the next getContentBean parses content again.
     */
    private Object contentBean;
    /**
     * 历史搜索时间
     */
    private String historyTime;



    public ColumnContentBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go into
     * the same position in both methods, or every later value is read from the wrong slot.
     */
    protected ColumnContentBean(Parcel in) {
        type = in.readInt();
        contentId = in.readString();
        content = in.readString();
        topFlag = in.readInt();
        title = in.readString();
        columRealTimeFlag = in.readInt();
        historyTime = in.readString();
    }

    public int getColumRealTimeFlag() {
        return columRealTimeFlag;
    }

    public void setColumRealTimeFlag(int columRealTimeFlag) {
        this.columRealTimeFlag = columRealTimeFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    /**
     * The first call fixes the cached object. If the first call passes A.class, an A is parsed and
     * kept; a later call with B.class returns that same A cast to B, which fails with
     * ClassCastException where the caller assigns it. setContentBean(null) clears the cache, so
     * the next call parses again.
     */
    public <E> E getContentBean(Class<E> type) {
        if (contentBean == null) {
            KLog.d("parseContent:" + type.getSimpleName());
            contentBean = parseContent(type);
        }
        return (E) contentBean;
    }

    public void setContentBean(Object contentBean) {
        this.contentBean = contentBean;
    }

    /**
     * Unlike setContentBean, this also rewrites content from the object, so getContent and the
     * Parcel see the new payload. Passing null clears the cache but leaves content as it was.
     */
    public void setContentBeanToJsonStr(Object contentBean) {
        this.contentBean = contentBean;
        if (contentBean != null) {
            content = JSON.toJSONString(contentBean, SerializerFeature.DisableCircularReferenceDetect);
        }
    }

    public Object getContentBean() {
        return contentBean;
    }


    /**
     * Prefers the object: when one is cached, content is regenerated from it and overwritten
     * before being returned, so edits made to the object appear here.
     * DisableCircularReferenceDetect writes repeated references as full copies rather than
     * fastjson "$ref" markers.
     */
    public String getContentJson() {
        if (contentBean != null) {
            content = JSON.toJSONString(contentBean, SerializerFeature.DisableCircularReferenceDetect);
        }
        return content;
    }

    /**
     * Returns the parsed object when content parses to non-null. On a parse error or a null result
     * (for example, when content is null), it returns a fresh instance from parseType's no-arg
     * constructor, so callers get an empty object instead of null. Only when that constructor
     * cannot be called is the error logged and null returned.
     */
    public <E> E parseContent(Class<E> parseType) {
        E e = null;
        try {
            e = JSON.parseObject(getContent(), parseType);
            if (e != null) {
                return e;
            }
        } catch (Exception ec) {
            KLog.e("解析JSON数据格式错误:" + ec.getMessage());
            e = null;
        }
        // parsing failed or gave nothing: fall back to an empty instance
        try {
            e = parseType.newInstance();
        } catch (Exception ec) {
        }
        try {
            return parseType.newInstance();
        } catch (Exception ec) {
            KLog.e(ec);
        }
        return e;
    }

    public static final Parcelable.Creator<ColumnContentBean> CREATOR = new Parcelable.Creator<ColumnContentBean>() {
        @Override
        public ColumnContentBean createFromParcel(Parcel source) {
            return new ColumnContentBean(source);
        }

        @Override
        public ColumnContentBean[] newArray(int size) {
            return new ColumnContentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format that the Parcel constructor reads back; contentBean
        // is left out.
        dest.writeInt(this.type);
        dest.writeString(this.contentId);
        dest.writeString(this.content);
        dest.writeInt(this.topFlag);
        dest.writeString(this.title);
        dest.writeInt(this.columRealTimeFlag);
        dest.writeString(this.historyTime);
    }
}
