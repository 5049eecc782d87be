/*
 * Holds a system parameter read from JSON; fastjson fills loadingIcon from the loadingIcon key.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SystemParamBean {
    @JSONField(name = "loadingIcon")
    String loadingIcon;

    public String getLoadingIcon() {
        return loadingIcon;
    }

    public void setLoadingIcon(String loadingIcon) {
        this.loadingIcon = loadingIcon;
    }
}
