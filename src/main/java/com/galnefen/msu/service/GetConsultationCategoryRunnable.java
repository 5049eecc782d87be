/*
 * Fetches the consultation category list from the server and caches the response's raw data string
 * in shared preferences under "ConsultationType", then posts a ConsultationCategoryEvent. run()
 * only builds and queues the request. The work after that happens in the listener callbacks once
 * the queue delivers a response.
 */
package com.galnefen.msu.service;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.ConsultationCategoryEvent;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.PageConsultationCategoryListBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class GetConsultationCategoryRunnable implements Runnable {

    @Override
    public void run() {
        getConsultationCategoryList();
    }

    private void getConsultationCategoryList() {
        Request request = HttpRequestManager.getInstance().createGetConsultationCategoryListRequest();
        List<NameValuePair> params = new ArrayList<>();
        // The token is passed to addUserRequestParams as a parameter list, not set on the request
        // directly.
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
                KLog.i("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
                BaseRespBean respBean = response.get();
                if (respBean == null) {
                    KLog.d("respBean == null");
                    return;
                }
                // A null body or a non-success state returns early, so the cached value is left
                // untouched and no event is posted.
                if (!respBean.isSuccess()) {
                    KLog.d("接口返回state：" + respBean.getState() + "|message：" +respBean.getMessage());
                    return;
                }
                // Only the parsed rows decide what is cached; the value written is
                // respBean.getData(), the unparsed data, not the parsed page.
                PageConsultationCategoryListBean page = respBean.parseData(PageConsultationCategoryListBean.class);
                if (page != null) {
                    if (page.getRows() != null && page.getRows().size() > 0) {
                        SPUtil.put(AppApplication.getContext(), "ConsultationType", respBean.getData());
                    } else {
                        // An empty row list overwrites the cache with an empty string. If parsing
                        // yields null, nothing is written at all.
                        SPUtil.put(AppApplication.getContext(), "ConsultationType", "");
                    }
                }
                // Posted after every successful response, including when parsing returned null and
                // the cache was not touched.
                EventBusHelper.postEvent(new ConsultationCategoryEvent());
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Failures are only logged; the cache keeps its previous value and no event is
                // sent.
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response) );
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:" + what);
            }
        });
    }
}
