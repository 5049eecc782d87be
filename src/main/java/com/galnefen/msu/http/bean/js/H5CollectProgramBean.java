/*
 * Carries a program id and an integer operate code, which fastjson maps from the JSON keys
 * "operate" and "programId"; plain accessors read and write both.
 */
package com.galnefen.msu.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5CollectProgramBean {

    @JSONField(name = "operate")
    private int       operate;

    @JSONField(name = "programId")
    private String    programId;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
