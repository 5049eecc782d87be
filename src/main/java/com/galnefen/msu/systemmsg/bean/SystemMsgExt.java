/*
 * Data holder for the details of a notice, with one nested type per part: the actor (From), the
 * content, a comment on it and a feedback reply, plus a shared consultation bean. Nothing here
 * sets defaults, so any part is null when the notice lacks it. Plain getters and setters let a
 * JSON parser fill the fields by property name, so names must match the notice's JSON keys.
 */
package com.galnefen.msu.systemmsg.bean;

import com.galnefen.msu.http.bean.ConsultationBean;

/**
 * A system notice: when it happened, who caused it, and what it is about (a content, a comment on
 * it, a feedback answer, or a consultation).
 */
public class SystemMsgExt {
    /**
     * The event time as text; this class fixes no format.
     */
    private String optTime;
    private From from;
    private Content content;
    private Comment comment;
    private FeedBack feedBack;
    /**
     * A shared bean type from the HTTP package rather than a nested class.
     */
    private ConsultationBean consultation;

    public String getOptTime() { return optTime; }

    public void setOptTime(String optTime) { this.optTime = optTime; }

    public From getFrom() { return from; }

    public void setFrom(From from) { this.from = from; }

    public Content getContent() { return content; }

    public void setContent(Content content) { this.content = content; }

    public Comment getComment() { return comment; }

    public void setComment(Comment comment) { this.comment = comment; }

    public FeedBack getFeedBack() { return feedBack; }

    public void setFeedBack(FeedBack feedBack) { this.feedBack = feedBack; }

    public ConsultationBean getConsultation() { return consultation; }

    public void setConsultation(ConsultationBean consultation) { this.consultation = consultation; }

    /**
     * The person who caused the notice: display name and avatar address.
     */
    public static class From {
        private String name;
        private String headUrl;

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getHeadUrl() { return headUrl; }

        public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    }

    public static class Content {
        private String id;
        /**
         * An int, so a missing value reads as 0.
         */
        private int actionType;
        /**
         * Stored alongside actionType; neither is checked here.
         */
        private String actionUrl;
        private String coverUrl;
        /**
         * Both coverUrl and picUrl are kept; this class does not choose between them.
         */
        private String picUrl;
        private String title;

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public int getActionType() { return actionType; }

        public void setActionType(int actionType) { this.actionType = actionType; }

        public String getActionUrl() { return actionUrl; }

        public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }

        public String getCoverUrl() { return coverUrl; }

        public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

        public String getPicUrl() { return picUrl; }

        public void setPicUrl(String picUrl) { this.picUrl = picUrl; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }
    }

    /**
     * The comment text and a second text line; subText may be absent.
     */
    public static class Comment {
        private String text;
        private String subText;

        public String getText() { return text; }

        public void setText(String text) { this.text = text; }

        public String getSubText() { return subText; }

        public void setSubText(String subText) { this.subText = subText; }
    }

    /**
     * The answer to a user's feedback, as plain text.
     */
    public static class FeedBack {
        private String text;

        public String getText() { return text; }

        public void setText(String text) { this.text = text; }
    }
}
