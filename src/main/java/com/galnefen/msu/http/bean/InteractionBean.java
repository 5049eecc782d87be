/*
 * Holds one activity entry parsed from JSON by fastjson, plus a local executed flag, and defines
 * value equality over its scheduling fields. equals and hashCode use the same nine fields:
 * activityId, activityType, triggerMode, beginTime, endTime, continuedTime, intervalTime, position
 * and state. As a result, equal beans hash alike and can act as keys in hash-based collections.
 * name, activityUrl, phoneRestrict, entranceImage and executed are left out, so two entries that
 * differ only in those count as equal. String fields are compared through checkEquals.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 活动
 */

public class InteractionBean {
    @JSONField(name = "activityId")
    private String activityId;   // 活动id
    @JSONField(name = "activityType")
    private int activityType;   // 活动类型
    @JSONField(name = "name")
    private String name;        // 活动名称
    @JSONField(name = "position")
    private int position;      // 活动位置顺序
    @JSONField(name = "triggerMode")
    private int triggerMode;   // 触发模式
    @JSONField(name = "beginTime")
    private String beginTime;    // 活动开始时间
    @JSONField(name = "endTime")
    private String endTime;      // 活动结束时间
    @JSONField(name = "continuedTime")
    private int continuedTime;	// 活动持续时长
    @JSONField(name = "intervalTime")
    private int intervalTime;    // 周期间隔
    /**
     * state has no descriptive comment, but like the timing fields it takes part in both equals
     * and hashCode.
     */
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "activityUrl")
    private String activityUrl;    // 活动链接url
    @JSONField(name = "phoneRestrict")
    private int phoneRestrict; // 手机号码限制
    @JSONField(name = "entranceImage")
    private String entranceImage;     //入口图片
    /**
     * Not annotated and not part of equals or hashCode. It starts false on each new instance,
     * including every one fastjson builds, and changes only through setExecuted.
     */
    private boolean executed = false;

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(int triggerMode) {
        this.triggerMode = triggerMode;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getContinuedTime() {
        return continuedTime;
    }

    public void setContinuedTime(int continuedTime) {
        this.continuedTime = continuedTime;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public int getPhoneRestrict() {
        return phoneRestrict;
    }

    public void setPhoneRestrict(int phoneRestrict) {
        this.phoneRestrict = phoneRestrict;
    }

    public String getEntranceImage() {
        return entranceImage;
    }

    public void setEntranceImage(String entranceImage) {
        this.entranceImage = entranceImage;
    }

    /**
     * Checks in order: null, then type, then each of the nine fields, returning false at the first
     * mismatch. instanceof also accepts subclasses. Example: two beans with activityId "a" and the
     * same times and ints but different names are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof InteractionBean)) {
            return false;
        }
        InteractionBean bean = (InteractionBean) obj;
        if (!checkEquals(bean.getActivityId(), getActivityId())) return false;
        if (bean.getActivityType() != getActivityType()) return false;
        if (bean.getTriggerMode() != getTriggerMode()) return false;
        if (!checkEquals(bean.getBeginTime(), getBeginTime())) return false;
        if (!checkEquals(bean.getEndTime(), getEndTime())) return false;
        if (bean.getContinuedTime() != getContinuedTime()) return false;
        if (bean.getIntervalTime() != getIntervalTime()) return false;
        if (bean.getPosition() != getPosition()) return false;
        if (bean.getState() != getState()) return false;
        return true;
    }

    /**
     * Folds the same fields that equals compares, using the usual 31-multiplier pattern, with 0
     * for a null string. Example: with every field null or 0 the result is 0. Large values wrap
     * around as Java int arithmetic does.
     */
    @Override
    public int hashCode() {
        int result = activityId != null ? activityId.hashCode() : 0;
        result = 31 * result + activityType;
        result = 31 * result + triggerMode;
        result = 31 * result + (beginTime != null ? beginTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + continuedTime;
        result = 31 * result + intervalTime;
        result = 31 * result + position;
        result = 31 * result + state;
        return result;
    }

    /**
     * Compares two strings when either may be null: null matches only null, and otherwise
     * String.equals decides, so "" and null count as different.
     */
    private boolean checkEquals(String oldStr, String newStr) {
        if (oldStr == null) {
            return newStr == null;
        }
        return oldStr.equals(newStr);
    }
}
