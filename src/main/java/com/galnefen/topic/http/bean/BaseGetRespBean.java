/*
 * Holds a server answer with data kept as raw JSON text, so each caller parses it into the bean it
 * expects with parseData, once isSuccess has returned true.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Topic server answer: {"state":{"rc":0,"msg":""},"data":{...}}. rc 0 means success.
 */
public class BaseGetRespBean implements Serializable {

    private StateBean state;
    private String data;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        // A missing state block counts as failure.
        return state != null && state.getRc() == 0;
    }

    public <T> T parseData(Class<T> clazz) {
        // Parses again on every call; null data gives null, and malformed JSON makes fastjson
        // throw.
        return JSON.parseObject(data, clazz);
    }

    public static class StateBean implements Serializable {
        private int rc;
        private String msg;

        public int getRc() {
            return rc;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
