/*
 * Holds a link's action type, URL and content id from JSON, on top of the fields inherited from
 * ShareableBean. getInnerContentId picks a value by action type.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkActionBean extends ShareableBean {
    @JSONField(name = "actionType")
    private int actionType;

    @JSONField(name = "actionUrl")
    private String actionUrl;

    @JSONField(name = "contentId")
    private String contentId;


    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Returns actionUrl, not contentId, for types 1, 2, 3, 6, 17, 18 and 19, and "" for any other
     * type. For example, type 6 with actionUrl "x" gives "x", and type 0 gives "". For a listed
     * type, a null actionUrl comes back as null.
     */
    public String getInnerContentId() {
        switch (actionType) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 17:
            case 18:
            case 19:
                return actionUrl;
        }
        return "";
    }

}
