/*
 * Sends a token-carrying request for the start-up ads. On success it stores the raw data string
 * under "boot_ads_data", then parses it as a BootAdsList and queues a download for each content
 * item's display URL. Storing comes before parsing, so the preference follows the server even when
 * the data yields no rows.
 */
package com.galnefen.msu.service;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.download.NoHttpDownLoadManager;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.BootAdsBean;
import com.galnefen.msu.http.bean.BootAdsContentBean;
import com.galnefen.msu.http.bean.BootAdsList;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the boot ads (system/getStartAdsList) into the preference "boot_ads_data" that the
 * welcome page reads, and downloads their pictures and videos, which it shows only from disk.
 */
public class InitBootAdsDataRunnable implements Runnable {

    @Override
    public void run() {
        Request request = HttpRequestManager.getInstance().createGetStartAdsListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                // Null data is stored as an empty string rather than skipped.
                SPUtil.put(AppApplication.getApp(), "boot_ads_data", respBean.getData() == null ? "" : respBean.getData());
                BootAdsList list = JSON.parseObject(respBean.getData(), BootAdsList.class);
                // No list or no rows means nothing to download; the stored string is kept either
                // way.
                if (list == null || list.getRows() == null) {
                    return;
                }
                for (BootAdsBean ads : list.getRows()) {
                    // Ads without content rows are skipped; each content row gives one download
                    // call, with the same download kind for pictures and videos.
                    if (ads.getContentRows() != null) {
                        for (BootAdsContentBean content : ads.getContentRows()) {
                            NoHttpDownLoadManager.getInstance().downLoad(NoHttpDownLoadManager.DOWNLOAD_WHAT_BOOT_ADS_FILES, content.getDisplayUrl());
                        }
                    }
                }
            }
        });
    }
}
