/*
 * Loads the video play-URL protection switch and timeout from the cached settings into static
 * fields on a background task. Until that task has run, readers see a switch of 0, which equals
 * SWITCH_OFF, and the default timeout of 1800 seconds.
 */
package com.galnefen.msu.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.task.InstantTaskManager;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;

/**
 * 功能：系统配置信息
 */
public class SystemParamData {

    //video片源信息防盗用功能开关，默认关闭
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    //video片源信息防盗用超时时间默认半小时
    public static final int PLAYURL_PROTECT_TIMEOUT_DEF = 1800;

    /**
     * Holds SWITCH_ON or SWITCH_OFF as read from settings; the int default of 0 matches SWITCH_OFF
     * before init has run.
     */
    public static int PLAYURL_PROTECT_SWITCH;         //video片源信息防盗用功能开关
    public static int PLAYURL_PROTECT_TIMEOUT = PLAYURL_PROTECT_TIMEOUT_DEF;     //video片源信息防盗用超时时间，秒

    /**
     * 读取缓存中的值
     */
    public static void init() {
        InstantTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The setting is a JSON object with optional "switch" and "timeout" fields. Each
                // missing field resets only its own value to the default, and a null parse result
                // resets both.
                JSONObject protectSetting = JSON.parseObject(SettingDao.getDao().getKeyValue(ConfigType.KEY_PLAYURL_PROTECT_SETTING, ""));
                if (protectSetting != null) {
                    if (protectSetting.containsKey("switch")) {
                        PLAYURL_PROTECT_SWITCH = protectSetting.getIntValue("switch");
                    } else {
                        PLAYURL_PROTECT_SWITCH = SWITCH_OFF;
                    }

                    if (protectSetting.containsKey("timeout")) {
                        PLAYURL_PROTECT_TIMEOUT = protectSetting.getIntValue("timeout");
                    } else {
                        PLAYURL_PROTECT_TIMEOUT = PLAYURL_PROTECT_TIMEOUT_DEF;
                    }
                } else {
                    PLAYURL_PROTECT_SWITCH = SWITCH_OFF;
                    PLAYURL_PROTECT_TIMEOUT = PLAYURL_PROTECT_TIMEOUT_DEF;
                }
            }
        });
    }
}
