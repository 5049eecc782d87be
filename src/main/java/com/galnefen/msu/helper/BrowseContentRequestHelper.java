/*
 * Reports that the user viewed a content item by queuing a browse request that carries the current
 * OAuth token and the content id. The one-argument form passes a null callback, so the response is
 * then handled only by the base listener. With a callback, a successful response's data is parsed
 * into a BrowseBean and handed over.
 */
package com.galnefen.msu.helper;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.BrowseBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class BrowseContentRequestHelper {

    public interface BrowseCallback {
        void onBrowseSuccess(BrowseBean bean);
    }

    /**
     * Fire-and-forget form; nothing is told of the result.
     */
    public static void browseContentRequest(String contentId) {
        browseContentRequest(contentId, null);
    }

    public static void browseContentRequest(String contentId, final BrowseCallback callback) {
        Request request = HttpRequestManager.getInstance().createBrowseRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("contentId", contentId));
        HttpRequestManager.addRequestParams(request, params);
        // The callback is reached only from onSuccess; no failure method is overridden here, so a
        // failed request never reaches it.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {

            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                if (callback != null) {
                    // Parsing runs only when someone will receive the bean, and the result is
                    // passed on as parseData returns it.
                    BrowseBean bean = respBean.parseData(BrowseBean.class);
                    callback.onBrowseSuccess(bean);
                }

            }
        });
    }

}
