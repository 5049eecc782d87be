/*
 * Holds one program entry parsed from JSON by fastjson, with each annotated field bound to the key
 * named on it, on top of the fields inherited from ShareableBean. Most accessors only store and
 * return values, and getStills alone derives its result from two fields. The menus and videoList
 * fields carry nested ProgramMenuBean and ProgramLiveVideoBean entries built by the same parser.
 */
package com.galnefen.msu.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, Java serialization writes all fields here, including
 * both lists. The runtime list objects and their elements must therefore also be serializable, or
 * writing fails with NotSerializableException.
 */
public class ProgramBean extends ShareableBean implements Serializable{
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "programName")
    private String programName;

    @JSONField(name = "subTitle")
    private String subTitle;

    @JSONField(name = "captions")
    private String captions;

    /**
     * Raw stills value. Read it through getStills, which substitutes coverUrls when this is null
     * or empty.
     */
    @JSONField(name = "stills")
    private String stills;

    /**
     * An int code kept as sent; nothing here checks it against coverUrls.
     */
    @JSONField(name = "coverType")
    private int coverType;

    /**
     * Held as one String exactly as the JSON gives it; this class does not split or validate it.
     */
    @JSONField(name = "coverUrls")
    private String coverUrls;

    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "channelName")
    private String channelName;

    @JSONField(name = "channelIcon")
    private String channelIcon;

    @JSONField(name = "liveMode")
    private int liveMode;                 //直播方式

    @JSONField(name = "liveType")
    private int liveType;             //直播类型

    /**
     * startTime and endTime stay Strings, and no parsing or ordering check between them happens
     * here.
     */
    @JSONField(name = "startTime")
    private String startTime;

    @JSONField(name = "endTime")
    private String endTime;

    @JSONField(name = "status")
    private int status; //直播状态

    @JSONField(name = "hsvsFlag")
    private  int hsvsFlag; //是否支持高标清

    /**
     * viewCount, realtimeFlag, praiseCnt and comments start at -1. fastjson calls no setter for an
     * absent key, so a missing value stays -1 while a sent 0 becomes 0. The other ints here
     * default to 0 and cannot show this difference.
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;             //节目实时人气

    @JSONField(name = "realtimeFlag")
    private int realtimeFlag  = -1;          //是否支持实时看

    @JSONField(name = "embodyFlag")
    private int embodyFlag;          //是否支持立体

    @JSONField(name = "canPlayFlag")
    private int canPlayFlag;         //是否能播放标识

    @JSONField(name = "topicid")
    private String topicid;           //主题id

    @JSONField(name = "praiseCnt")
    private int praiseCnt =-1;        //点赞数

    @JSONField(name = "comments")
    private int comments =-1;         //评论数

    @JSONField(name = "viewingRights")
    private int viewingRights;        //权限标识

    @JSONField(name = "commentFlag")
    private int commentFlag;         //是否支持评论

    @JSONField(name = "relatedFlag")
    private int relatedFlag;         //是否支持相关

    @JSONField(name = "autoRelatedFlag")
    private int autoRelatedFlag;     //是否启用自动相关

    /**
     * Both lists are null when their keys are absent. The getters return the same list objects, so
     * callers should check for null, and edits made through the getters change this bean's lists.
     */
    @JSONField(name = "menus")
    private List<ProgramMenuBean> menus;

    @JSONField(name = "videoList")
    private List<ProgramLiveVideoBean> videoList;

    private String currTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCaptions() {
        return captions;
    }

    public void setCaptions(String captions) {
        this.captions = captions;
    }

    /**
     * Returns stills when it has text and coverUrls otherwise. For example, stills "" with
     * coverUrls "c.jpg" gives "c.jpg", and both null gives null. setStills still stores the raw
     * value, so an empty stills keeps falling back.
     */
    public String getStills() {
        if (!TextUtils.isEmpty(stills)) {
            return stills;
        }
        return getCoverUrls();
    }

    public void setStills(String stills) {
        this.stills = stills;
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

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

    /**
     * May return -1, the unset default, so checks such as viewCount > 0 and viewCount == 0 both
     * exclude it.
     */
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getEmbodyFlag() {
        return embodyFlag;
    }

    public void setEmbodyFlag(int embodyFlag) {
        this.embodyFlag = embodyFlag;
    }

    public int getCanPlayFlag() {
        return canPlayFlag;
    }

    public void setCanPlayFlag(int canPlayFlag) {
        this.canPlayFlag = canPlayFlag;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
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

    public List<ProgramMenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ProgramMenuBean> menus) {
        this.menus = menus;
    }

    public List<ProgramLiveVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ProgramLiveVideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }
}
