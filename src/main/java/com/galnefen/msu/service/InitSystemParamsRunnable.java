/*
 * Requests the parameter list with the user's token and hands the parsed data object to
 * saveParams. saveParams writes each known parameter, then refreshes what depends on the stored
 * values, in order: SystemParamData, the file icon map, the pull-to-refresh loading picture and
 * the bottom button icons of the style config. The later steps read SettingDao and the
 * preferences, not the reply, so they also act on values kept from earlier runs when this reply
 * leaves them out.
 */
package com.galnefen.msu.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.SystemParamData;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.download.NoHttpDownLoadManager;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.ValueConstant;
import com.galnefen.msu.http.bean.BottomBtnStyleBean;
import com.galnefen.msu.http.bean.CustomAppStyleBean;
import com.galnefen.msu.http.bean.SystemParamBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches the server parameters (system/getParameterList, data = {name: value}) into SettingDao
 * through ValueConstant.paramKeyMap; appStyle and appStyleConf go to the preferences the
 * application reads. Then the values read elsewhere are brought up to date: the file icon map,
 * the play URL protection, and the pictures shown from the download folder.
 */
public class InitSystemParamsRunnable implements Runnable {

    @Override
    public void run() {
        Request request = HttpRequestManager.getInstance().createGetConfigRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                // A null or empty data string makes parseObject return null, and saveParams then
                // returns at once.
                saveParams(JSON.parseObject(respBean.getData()));
            }
        });
    }

    /**
     * Takes the name-to-value map of the reply; on null nothing is stored, rebuilt or downloaded.
     */
    static void saveParams(JSONObject params) {
        if (params == null) {
            return;
        }
        for (String name : params.keySet()) {
            String value = params.getString(name);
            // The two style parameters go to the preferences under their own names, with null
            // stored as "". Any other name is saved only when paramKeyMap maps it to a setting
            // key, so unknown names are dropped.
            if (ValueConstant.PARAM_APP_STYLE.equals(name) || ValueConstant.PARAM_APP_STYLE_CONFIG.equals(name)) {
                SPUtil.put(AppApplication.getApp(), name, value == null ? "" : value);
            } else if (ValueConstant.paramKeyMap.get(name) != null) {
                // The value may be null here and is passed to SettingDao unchanged.
                SettingDao.getDao().setKeyValue(ValueConstant.paramKeyMap.get(name), value);
            }
        }
        // Runs after every parameter is written, so it sees this reply's values.
        SystemParamData.init();
        String iconMap = SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_ICON_MAP, "");
        // An empty or missing map leaves the application's current icon map in place.
        if (!TextUtils.isEmpty(iconMap)) {
            AppApplication.getApp().setIconMap(JSON.parseObject(iconMap, new TypeReference<Map<String, String>>() {}));
        }
        // Parsed from the stored setting; an empty string gives null and no download.
        SystemParamBean refreshCfg = JSON.parseObject(SettingDao.getDao().getKeyValue(ConfigType.KEY_TOPIC_PULLTOREFRESHCFG, ""), SystemParamBean.class);
        if (refreshCfg != null) {
            NoHttpDownLoadManager.getInstance().downLoad(NoHttpDownLoadManager.DOWNLOAD_WHAT_PULLTOREFRESH_PIC_FILES, refreshCfg.getLoadingIcon());
        }
        // Read back from the preferences rather than from params, so a style saved by an earlier
        // reply is still used when this one lacks appStyleConf.
        CustomAppStyleBean style = JSON.parseObject((String) SPUtil.get(AppApplication.getApp(), ValueConstant.PARAM_APP_STYLE_CONFIG, ""), CustomAppStyleBean.class);
        if (style != null && style.getBtmIcon() != null) {
            // Two downloads for each bottom button, normal then pressed icon.
            for (BottomBtnStyleBean btn : style.getBtmIcon()) {
                NoHttpDownLoadManager.getInstance().downLoad(NoHttpDownLoadManager.DOWNLOAD_WHAT_CUSTOM_STYLE_PIC_FILES, btn.getIcon());
                NoHttpDownLoadManager.getInstance().downLoad(NoHttpDownLoadManager.DOWNLOAD_WHAT_CUSTOM_STYLE_PIC_FILES, btn.getIconPress());
            }
        }
    }
}
