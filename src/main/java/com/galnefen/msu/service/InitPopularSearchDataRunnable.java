/*
 * Requests the popular search list with the user's token and, on success, stores the raw data
 * string under "hot_search_data" and posts a HotSearchResultEvent carrying the same string. The
 * data is not parsed here; readers of the preference and of the event each get the raw JSON text.
 */
package com.galnefen.msu.service;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.HotSearchResultEvent;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the popular searches (content/getPopularSearchList) into the preference
 * "hot_search_data" that the search page shows, and tells an open search page.
 */
public class InitPopularSearchDataRunnable implements Runnable {

    @Override
    public void run() {
        Request request = HttpRequestManager.getInstance().createGetPopularSearchList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                // Null becomes "" in the preference, but the event carries the original value,
                // which may be null.
                SPUtil.put(AppApplication.getApp(), "hot_search_data", respBean.getData() == null ? "" : respBean.getData());
                EventBusHelper.postEvent(new HotSearchResultEvent(respBean.getData()));
            }
        });
    }
}
