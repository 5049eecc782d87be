/*
 * Builds and queues the HTTP requests used for time shifting, through one shared instance returned
 * by getInstance. Each request is a GET to the time-shift host from settings plus a path, with its
 * JSON body parsed into TimeShiftRespBean. Requests go through the base manager's queue under the
 * tag this class reports.
 */
package com.galnefen.msu.timeshift;

import com.galnefen.android.http.BaseHttpRequestManager;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.List;

public class TimeShiftHttpRequestManager extends BaseHttpRequestManager {

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * the JVM's class initialization creates it once.
     */
    private static class TimeShiftHttpRequestManagerHolder {
        private static final TimeShiftHttpRequestManager INSTANCE = new TimeShiftHttpRequestManager();
    }

    private TimeShiftHttpRequestManager() {
    }

    public static TimeShiftHttpRequestManager getInstance() {
        return TimeShiftHttpRequestManagerHolder.INSTANCE;
    }

    private String getHostUrl() {
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_TIMESHIFT_HOST, "");
    }

    private Request<TimeShiftRespBean> createRequest(String path) {
        // Each request goes to the network only, without using the cache, is retried up to twice,
        // and asks for gzip or deflate encoding.
        Request<TimeShiftRespBean> request = new BeanJsonRequest<>(getHostUrl() + path, RequestMethod.GET, TimeShiftRespBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setRetryCount(2);
        request.addHeader("Accept-Encoding", "gzip, deflate");
        return request;
    }

    public <T> void addToRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        addToHttpRequestQueue(what, request, listener);
    }

    /**
     * File values are added as file parts and all other values as their String.valueOf text, so a
     * null value is sent as "null". A null request, null list or empty list adds nothing.
     */
    public static void addRequestParams(Request<TimeShiftRespBean> request, List<NameValuePair> mRequestParams) {
        if (request != null && mRequestParams != null && mRequestParams.size() > 0) {
            for (NameValuePair nameValuePair : mRequestParams) {
                if (nameValuePair.getValue() instanceof File) {
                    request.add(nameValuePair.getName(), (File) nameValuePair.getValue());
                } else {
                    request.add(nameValuePair.getName(), String.valueOf(nameValuePair.getValue()));
                }
            }
        }
    }

    @Override
    protected String getTag() {
        return "TimeShift";
    }

    /**
     * Targets the GetChannelRecord path under the time-shift host.
     */
    public Request<TimeShiftRespBean> createGetChannelRecordRequest() {
        return createRequest("GetChannelRecord");
    }

}
