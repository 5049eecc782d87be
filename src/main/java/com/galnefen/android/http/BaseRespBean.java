package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The answer every API call returns: state (1000 is success), message, data as raw JSON text and
 * the server time currTime (yyyyMMddHHmmss).
 */
public class BaseRespBean {
    public static final int STATE_SUCCESS = 1000;

    private int state;
    private String message;
    private String data;
    private String currTime;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public boolean isSuccess() {
        return state == STATE_SUCCESS;
    }

    /** data as a T, null when data is empty or isn't a T. */
    public <T> T parseData(Class<T> clazz) {
        try {
            return JSON.parseObject(data, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** data as a list of T, null when data is empty or isn't such a list. */
    public <T> List<T> parseDataList(Class<T> clazz) {
        try {
            return JSON.parseArray(data, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
