/*
 * Holds a notice message as fastjson maps it (id, integer operate type, msgbody text, isactive
 * flag) and turns msgbody into a typed link bean when asked. The operate type decides which getter
 * parses: types 1, 2, 3, 6, 19 and 23 yield an inline link, and 4, 7 and 22 yield an external
 * link. The result is kept in a field so later calls reuse it, and a setter can preset or replace
 * that field.
 */
package com.galnefen.msu.http.bean.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

public class H5NoticeMsgBean implements Serializable{

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "operatetype")
    private int operatetype;
    @JSONField(name = "msgbody")
    private String msgbody;
    @JSONField(name = "isactive")
    private String isactive;

    /**
     * Not annotated; getters fill these from msgbody on first use and cache them here.
     */
    private H5InlineLinkBean inlineLinkBean;
    private H5ProgramInfoBean programInfoBean;
    private H5ExterLinkBean  exterLinkBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOperatetype() {
        return operatetype;
    }

    public void setOperatetype(int operatetype) {
        this.operatetype = operatetype;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    /**
     * For example, operate type 6 makes getInlineLinkBean parse msgbody, while type 4 makes it
     * return null unless a bean was set.
     */
    private boolean isInlinkType() {
        int type = getOperatetype();
        return type == 1 || type == 2
                || type == 3
                || type == 6
                || type == 19
                || type == 23;
    }

    /**
     * Types 4, 7 and 22 never overlap the inline set, so one message yields at most one of the two
     * link beans through parsing.
     */
    private boolean isOutlinkType() {
        int type = getOperatetype();
        return type == 4
                || type == 7
                || type == 22;
    }

    private boolean isProgramInfoType() {
        getOperatetype();
        return false;
    }

    /**
     * Lazily parses msgbody as an inline link for inline link operate types.
     */
    public H5InlineLinkBean getInlineLinkBean() {
        // A parsed bean is returned on later calls without reparsing; a null result or a failed
        // parse leaves the field null, so the next call parses again.
        if(inlineLinkBean == null && isInlinkType()){
            try {
                inlineLinkBean = JSON.parseObject(getMsgbody(), H5InlineLinkBean.class);
            } catch (Exception e) {
                // Parse errors are logged and swallowed, so callers get null rather than an
                // exception and must check for it.
                KLog.e(e);
                inlineLinkBean = null;
            }
        }
        return inlineLinkBean;
    }

    public H5ExterLinkBean getExterLinkBean() {
        if(exterLinkBean == null && isOutlinkType()){
            try {
                exterLinkBean = JSON.parseObject(getMsgbody(), H5ExterLinkBean.class);
            } catch (Exception e) {
                KLog.e(e);
                exterLinkBean = null;
            }
        }
        return exterLinkBean;
    }

    public H5ProgramInfoBean getProgramInfoBean() {
        if(programInfoBean == null && isProgramInfoType()){
            try {
                programInfoBean = JSON.parseObject(getMsgbody(), H5ProgramInfoBean.class);
            } catch (Exception e) {
                KLog.e(e);
                programInfoBean = null;
            }
        }
        return programInfoBean;
    }

    public void setInlineLinkBean(H5InlineLinkBean inlineLinkBean) {
        this.inlineLinkBean = inlineLinkBean;
    }

    public void setProgramInfoBean(H5ProgramInfoBean programInfoBean) {
        this.programInfoBean = programInfoBean;
    }

    public void setExterLinkBean(H5ExterLinkBean exterLinkBean) {
        this.exterLinkBean = exterLinkBean;
    }
}
