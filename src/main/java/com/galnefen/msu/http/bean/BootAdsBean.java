/*
 * Holds one boot ad entry with its timing flags, date strings and a list of content rows, all
 * through plain getters and setters.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class BootAdsBean {
    /**
     * isDefault and isSkip are ints, not booleans, so any non-zero value counts as set only where
     * a caller decides so; probability, by contrast, is a boolean.
     */
    private int isDefault;
    private int type;
    private int duration;
    private int isSkip;
    /**
     * The dates and the effective time stay strings; they are not parsed or range-checked here.
     */
    private String startDate;
    private String stopDate;
    private String effectiveTime;
    private boolean probability;
    /**
     * Null until setContentRows is called, so readers must handle a missing list.
     */
    private List<BootAdsContentBean> contentRows;

    public int getIsDefault() { return isDefault; }
    public void setIsDefault(int isDefault) { this.isDefault = isDefault; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getIsSkip() { return isSkip; }
    public void setIsSkip(int isSkip) { this.isSkip = isSkip; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getStopDate() { return stopDate; }
    public void setStopDate(String stopDate) { this.stopDate = stopDate; }
    public String getEffectiveTime() { return effectiveTime; }
    public void setEffectiveTime(String effectiveTime) { this.effectiveTime = effectiveTime; }
    public boolean isProbability() { return probability; }
    public void setProbability(boolean probability) { this.probability = probability; }
    public List<BootAdsContentBean> getContentRows() { return contentRows; }
    public void setContentRows(List<BootAdsContentBean> contentRows) { this.contentRows = contentRows; }
}
