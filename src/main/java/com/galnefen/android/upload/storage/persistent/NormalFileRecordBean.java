/*
 * Extends the base record with what a plain upload carries beyond the upload itself: a transcode
 * flag, a callback, attachment and organisation ids and a type. As with the other record beans,
 * fastjson uses the field names as JSON keys.
 */
package com.galnefen.android.upload.storage.persistent;

/**
 * Record of a plain file upload: whether to transcode it, and whom to tell when it is done.
 */
public class NormalFileRecordBean extends BaseFileRecordBean {
    private String boardcastextend;
    private int needtranscode;
    private String callback;
    /**
     * attachId and orgId are camel-case, unlike the other keys, and appear in the JSON spelled
     * exactly so.
     */
    private String attachId;
    private String orgId;
    private int type;

    public String getBoardcastextend() { return boardcastextend; }
    public void setBoardcastextend(String boardcastextend) { this.boardcastextend = boardcastextend; }
    public int getNeedtranscode() { return needtranscode; }
    public void setNeedtranscode(int needtranscode) { this.needtranscode = needtranscode; }
    public String getCallback() { return callback; }
    public void setCallback(String callback) { this.callback = callback; }
    public String getAttachId() { return attachId; }
    public void setAttachId(String attachId) { this.attachId = attachId; }
    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
