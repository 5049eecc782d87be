/*
 * Singleton that builds NoHttp requests to the topic server and queues them through the base
 * manager. Each create method joins the server address to a fixed path and picks the response bean
 * type. All of them get the same network-only cache mode, gzip header and signing parameters from
 * createRequest. Callers then add their own parameters with the static helpers and pass the
 * request to addToRequestQueue.
 */
package com.galnefen.topic.http;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseHttpRequestManager;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.MD5;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.constans.TopicConstants;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.List;

/**
 * Requests to the topic server, whose address comes from the host's httpconfig_callback. Every
 * request carries the API version, the app key and a signature made with the app secret.
 */
public class TopicHttpRequestManager extends BaseHttpRequestManager {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class loading makes that
     * creation thread-safe.
     */
    private static class TopicHttpRequestManagerHolder {
        private static final TopicHttpRequestManager INSTANCE = new TopicHttpRequestManager();
    }

    private TopicHttpRequestManager() {
    }

    public static TopicHttpRequestManager getInstance() {
        return TopicHttpRequestManagerHolder.INSTANCE;
    }

    private <T> Request<T> createRequest(String path, RequestMethod method, Class<T> clazz) {
        TopicCallbackUtil util = new TopicCallbackUtil();
        // The base address is read from the host on every request, so a changed address takes
        // effect on the next request; a base X with path "getmsg" gives "X/getmsg".
        Request<T> request = new BeanJsonRequest<>(util.getHttpUrl() + "/" + path, method, clazz);
        // Network only, so answers are never served from the NoHttp cache.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.addHeader("Accept-Encoding", "gzip, deflate");
        // One timestamp feeds both the timestamp parameter and the signature, so the two sent
        // values always belong together.
        String timestamp = String.valueOf(System.currentTimeMillis());
        request.add("apiversion", TopicConstants.HTTP_API_VERSION);
        request.add("appkey", util.getAppKey());
        request.add("timestamp", timestamp);
        // The sign is the MD5 of appkey, secret and timestamp joined in that order with no
        // separator; the secret itself is not added to the request.
        request.add("sign", MD5.getMD5Code(util.getAppKey() + util.getAppSecret() + timestamp));
        return request;
    }

    public <T> void addToRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        // Passes straight through to the base manager's queue; what lets the NoHttp listener tell
        // this request's answers apart.
        addToHttpRequestQueue(what, request, listener);
    }

    /**
     * Every value is sent as String.valueOf, so null becomes "null".
     */
    public static void addGetRequestParams(Request<?> request, List<NameValuePair> params) {
        if (request != null && params != null) {
            for (NameValuePair pair : params) {
                request.add(pair.getName(), String.valueOf(pair.getValue()));
            }
        }
    }

    /**
     * Strings are sent as they are; arrays, beans, lists and booleans go as JSON text.
     */
    public static void addPostRequestParams(Request<?> request, List<NameValuePair> params) {
        if (request != null && params != null) {
            for (NameValuePair pair : params) {
                Object value = pair.getValue();
                // Anything that is not a String is sent as JSON text, e.g. 3 becomes "3" and true
                // becomes "true"; a null value becomes the text "null".
                request.add(pair.getName(), value instanceof String ? (String) value : JSON.toJSONString(value));
            }
        }
    }

    @Override
    protected String getTag() {
        return "Topic";
    }

    /**
     * getmsg and getmsgbyid go by GET into BaseGetRespBean; the count, send, sub-send and operate
     * requests go by POST into BasePostRespBean, which can also read an array.
     */
    public Request<BaseGetRespBean> createGetMsgRequest() {
        return createRequest("getmsg", RequestMethod.GET, BaseGetRespBean.class);
    }

    public Request<BaseGetRespBean> createGetMsgByIdRequest() {
        return createRequest("getmsgbyid", RequestMethod.GET, BaseGetRespBean.class);
    }

    public Request<BasePostRespBean> createGetCountRequest() {
        return createRequest("getcount", RequestMethod.POST, BasePostRespBean.class);
    }

    public Request<BasePostRespBean> createSendMsgRequest() {
        return createRequest("sendmsg", RequestMethod.POST, BasePostRespBean.class);
    }

    public Request<BasePostRespBean> createSendSubMsgRequest() {
        return createRequest("sendsubmsg", RequestMethod.POST, BasePostRespBean.class);
    }

    public Request<BasePostRespBean> createOperateRequest() {
        return createRequest("operate", RequestMethod.POST, BasePostRespBean.class);
    }
}
