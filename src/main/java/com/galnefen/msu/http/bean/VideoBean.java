/*
 * Describes one video item parsed from JSON by fastjson, adding playback, cover, channel, size and
 * length data, counters and discussion switches to what ShareableBean holds. Each field maps to
 * its key through @JSONField and is exposed through plain getters and setters that do no checks.
 * Several counters start at -1 instead of 0, so a count that the response leaves out stays -1 and
 * differs from a received 0.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 视频对象
 */
public class VideoBean extends ShareableBean {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "subtitle")
    private String subtitle;
    @JSONField(name = "captions")
    private String captions;
    @JSONField(name = "playUrl")
    private String playUrl;
    /**
     * coverType is an int and coverUrls a single String; this class neither parses coverUrls nor
     * ties it to coverType.
     */
    @JSONField(name = "coverType")
    private int coverType;
    @JSONField(name = "coverUrls")
    private String coverUrls;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "channelIcon")
    private String channelIcon;
    /**
     * vSize is a long while vLength is an int, so the size can go above 2147483647 without
     * overflow.
     */
    @JSONField(name = "vSize")
    private long vSize;
    @JSONField(name = "vLength")
    private int vLength;
    @JSONField(name = "displayTime")
    private String displayTime;
    /**
     * The -1 survives only when the JSON omits viewCount; an explicit value, 0 included, replaces
     * it.
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "description")
    private String description;
    /**
     * realtimeFlag also starts at -1, so a missing key differs from a flag of 0 sent in the data.
     */
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag = -1;
    /**
     * 点赞数
     */
    @JSONField(name = "praiseCnt")
    private int praiseCnt = -1;
    /**
     * 评论数
     */
    @JSONField(name = "comments")
    private int comments = -1;

    /**
     * 版权类型
     **/
    @JSONField(name = "viewingRights")
    private int viewingRights;

    /**
     * topicid and the three flags below are protected rather than private, so subclasses can reach
     * them without the getters; the flags have no initializer and read 0 when their key is absent,
     * as does viewingRights above.
     */
    @JSONField(name = "topicid")
    protected String topicid;

    /** 评论相关 */
    // 0 关闭讨论 1 打开讨论
    @JSONField(name = "commentFlag")
    protected int commentFlag;
    // 0 关闭关联节目 1 打开关联节目
    @JSONField(name = "relatedFlag")
    protected int relatedFlag;
    // 0 关闭芭友共有内容 1 打开芭友共有内容
    @JSONField(name = "autoRelatedFlag")
    protected int autoRelatedFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCaptions() {
        return captions;
    }

    public void setCaptions(String captions) {
        this.captions = captions;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getCoverUrls() {
        return coverUrls;
    }

    public void setCoverUrls(String coverUrls) {
        this.coverUrls = coverUrls;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    /**
     * These accessors keep the lower-case v of the field names, as getvSize and getvLength, so
     * callers must use these exact method names.
     */
    public long getvSize() {
        return vSize;
    }

    public void setvSize(long vSize) {
        this.vSize = vSize;
    }

    public int getvLength() {
        return vLength;
    }

    public void setvLength(int vLength) {
        this.vLength = vLength;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getRealtimeFlag() {
        return realtimeFlag;
    }

    public void setRealtimeFlag(int realtimeFlag) {
        this.realtimeFlag = realtimeFlag;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getViewingRights() {
        return viewingRights;
    }

    public void setViewingRights(int viewingRights) {
        this.viewingRights = viewingRights;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getRelatedFlag() {
        return relatedFlag;
    }

    public void setRelatedFlag(int relatedFlag) {
        this.relatedFlag = relatedFlag;
    }

    public int getAutoRelatedFlag() {
        return autoRelatedFlag;
    }

    public void setAutoRelatedFlag(int autoRelatedFlag) {
        this.autoRelatedFlag = autoRelatedFlag;
    }

    /**
     * menus is declared after the accessors but is bound like the other fields; a missing key
     * leaves it null, not an empty list.
     */
    @JSONField(name = "menus")
    private List<ProgramMenuBean> menus;

    public List<ProgramMenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ProgramMenuBean> menus) {
        this.menus = menus;
    }
}
