/*
 * Represents one user message from JSON together with its replies. fastjson fills the plain fields
 * directly, but the replies arrive as a JSON string in replyMsgs and become ReplayBean objects
 * only when getReplayMsgList is first called; the result is then kept in replyMsgList. addReply
 * works on that cached list, so a reply added locally shows up in later getReplayMsgList calls
 * without being written back into replyMsgs.
 */
package com.galnefen.msu.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户消息详情
 */
public class UserMsgBean implements Serializable{

    @JSONField(name = "id")
    private String id;
    /**
     * type is a plain int; this class gives its values no meaning and sets no default, so a
     * missing key reads as 0.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "createDate")
    private String createDate;
    /**
     * 留言关注话题的话题id
     */
    @JSONField(name = "topicMsgId")
    private String topicMsgId;
    /**
     * 留言关注话题的话题内容描述
     */
    @JSONField(name = "topicMsgContent")
    private String topicMsgContent;
    @JSONField(name = "userName")
    private String userName;
    /**
     * 留言内容
     */
    @JSONField(name = "content")
    private String content;

    @JSONField(name = "operatorAvatar")
    private String operatorAvatar;
    // 发表留言的用户uid
    @JSONField(name = "operatorUid")
    private String operatorUid;
    /**
     * 回复列表
     */
    @JSONField(name = "replyMsgs")
    private String replyMsgs;

    /**
     * Cache for the parsed replies. It stays null until replyMsgs parses or addReply creates a
     * list, and with no setter it is filled only by those two methods.
     */
    private List<ReplayBean> replyMsgList = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTopicMsgContent() {
        return topicMsgContent;
    }

    public void setTopicMsgContent(String topicMsgContent) {
        this.topicMsgContent = topicMsgContent;
    }

    public String getTopicMsgId() {
        return topicMsgId;
    }

    public void setTopicMsgId(String topicMsgId) {
        this.topicMsgId = topicMsgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOperatorAvatar() {
        return operatorAvatar;
    }

    public void setOperatorAvatar(String operatorAvatar) {
        this.operatorAvatar = operatorAvatar;
    }

    public String getOperatorUid() {
        return operatorUid;
    }

    public void setOperatorUid(String operatorUid) {
        this.operatorUid = operatorUid;
    }

    public String getReplyMsgs() {
        return replyMsgs;
    }

    public void setReplyMsgs(String replyMsgs) {
        this.replyMsgs = replyMsgs;
    }

    /**
     * replyMsgs 是 JSON 串，首次调用时手动解析为回复列表
     */
    public List<ReplayBean> getReplayMsgList() {
        // The null check makes parsing happen once, and after that the cached list is returned as
        // is, so a later setReplyMsgs does not refresh it. An empty or null replyMsgs skips
        // parsing, and the method returns the current cache, which may be null.
        if(!TextUtils.isEmpty(replyMsgs) && replyMsgList == null) {
            try {
                replyMsgList = JSON.parseArray(replyMsgs, ReplayBean.class);
                return replyMsgList;
            } catch (Exception e) {
                // On malformed JSON the error is only logged and the cache stays null, so the
                // method returns null and the next call tries to parse again.
                KLog.e("解析JSON数据格式错误:" + e.getMessage());
            }
        }
        return replyMsgList;
    }

    /**
     * Appends only to the cached list and leaves the replyMsgs string unchanged; a null reply is
     * ignored. If this runs before the first getReplayMsgList call, replyMsgs is parsed first so
     * the replies in it are kept.
     */
    public void addReply(ReplayBean replay) {
        if(replay != null) {
            // Called only to fill the cache from replyMsgs; its return value is not needed because
            // replyMsgList is read directly afterwards.
            getReplayMsgList();
            if(replyMsgList == null) {
                replyMsgList = new ArrayList<>();
            }
            replyMsgList.add(replay);
        }
    }


    /**
     * 留言回复
     */
    public static class ReplayBean implements Serializable {
        /**
         * Each reply's fields come from the objects in the replyMsgs array, matched by these keys
         * when JSON.parseArray builds the list; ReplayBean is Serializable so a message holding
         * cached replies can still be Java-serialized.
         */
        @JSONField(name = "replyerUid")
        private String replyerUid;
        @JSONField(name = "replyerNickName")
        private String replyerNickName;
        @JSONField(name = "replyTime")
        private String replyTime;
        @JSONField(name = "replyContent")
        private String replyContent;

        public String getReplyerUid() {
            return replyerUid;
        }

        public void setReplyerUid(String replyerUid) {
            this.replyerUid = replyerUid;
        }

        public String getReplyerNickName() {
            return replyerNickName;
        }

        public void setReplyerNickName(String replyerNickName) {
            this.replyerNickName = replyerNickName;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }
    }
}
