/*
 * Keeps the data as a raw array and converts it only when analyzeData is called, each call
 * building a new list of TimeShiftRecord items.
 */
package com.galnefen.msu.timeshift;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The time-shift server's answer to GetChannelRecord: code 0 on success, data the recorded spans
 * in time order.
 */
public class TimeShiftRespBean {
    /**
     * Starts at -1, so a reply without a code field is not taken as success.
     */
    private int code = -1;
    private String message;
    private JSONArray data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public List<TimeShiftRecord> analyzeData() {
        // Missing data gives an empty list rather than null, so callers can loop without a check;
        // two spans in data give a list of two records in the same order.
        return data == null ? new ArrayList<TimeShiftRecord>() : data.toJavaList(TimeShiftRecord.class);
    }

    /** A recorded span, times as "yyyy-MM-dd HH:mm:ss". */
    public static class TimeShiftRecord {
        /**
         * Kept as text; nothing here parses the times.
         */
        private String starttime;
        private String endtime;

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
