/*
 * Holds a type, a time interval, a URL and start and end times through plain getters and setters.
 */
package com.galnefen.msu.http.bean;

public class BrocastTvGasketBean {
    private int type;
    /**
     * No unit is given or enforced for timeInterval; an unset value is 0.
     */
    private int timeInterval;
    private String url;
    /**
     * Both times are kept as strings, with no parsing or ordering check between them.
     */
    private String startTime;
    private String endTime;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getTimeInterval() { return timeInterval; }
    public void setTimeInterval(int timeInterval) { this.timeInterval = timeInterval; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
