package com.galnefen.android.base;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.util.SPUtil;

/**
 * Base Application: getApp() is the running instance. The app style comes from the server
 * parameters "appStyle" ("0" default, "1" gray, "-1" night, others custom) and "appStyleConf"
 * (titleColor, btmTabFontColor), kept in shared preferences.
 */
public class GalnefenApplication extends Application {
    private static GalnefenApplication sApp;

    public static GalnefenApplication getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }

    public String getAppStyle() {
        return (String) SPUtil.get(this, "appStyle", "0");
    }

    /** Dark status bar text, except in night style. */
    public boolean getStatusBarIsDark() {
        return !"-1".equals(getAppStyle());
    }

    public String getTitleColor() {
        return getStyleConf("titleColor");
    }

    public String getBottomBtnTextColor() {
        return getStyleConf("btmTabFontColor");
    }

    private String getStyleConf(String key) {
        try {
            JSONObject conf = JSON.parseObject((String) SPUtil.get(this, "appStyleConf", ""));
            return conf == null ? "" : conf.getString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
