/*
 * Pushes app state into an H5 page by calling named JavaScript handlers on a DWebView, each with
 * one argument, often a serialized JSON object. setFontSize also stores the chosen size in shared
 * preferences under SHARE_WEB_SIZE.
 */
package com.galnefen.msu.dsbridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.http.bean.js.H5UserBean;

import wendu.dsbridge.DWebView;

public class H5Api {
    /**
     * Preference key holding the last size passed to setFontSize; the size strings below are the
     * values meant for it.
     */
    public static final String SHARE_WEB_SIZE = "share_web_size";
    public static final String FONT_SIZE_SMALL = "small";
    public static final String FONT_SIZE_MIDDLE = "middle";
    public static final String FONT_SIZE_BIG = "big";

    public H5Api() {
    }

    /**
     * 发送用户信息给H5
     *
     * @param h5UserBean App端用户信息
     */
    public static void sendUserInfo(DWebView dwebView, H5UserBean h5UserBean) {
        KLog.i();
        if (null == dwebView || null == h5UserBean) {
            return;
        }
        //调用H5方法，异步
        dwebView.callHandler("appH5SetUserInfo", new Object[]{JSON.toJSONString(h5UserBean)});
    }

    /**
     * 发送字体大小给H5
     *
     * @param webSize 字体大小 (small：小 middle：中 big：大)
     */
    public static void setFontSize(DWebView dwebView, String webSize) {
        KLog.i();
        if (null == dwebView || TextUtils.isEmpty(webSize)) {
            return;
        }
        //调用H5方法，异步
        dwebView.callHandler("appH5FontAdjust", new Object[]{webSize});
        // Saved only after a non-empty size has been sent, so a null view or empty size leaves the
        // stored value as it was.
        SPUtil.put(AppApplication.getApp(), SHARE_WEB_SIZE, webSize);
    }

    /**
     * 发送页面生命周期给H5
     *
     * @param event 页面生命周期事件
     */
    public static void sendPageLifeCircle(DWebView dwebView, String event) {
        // The page receives one JSON string whose event field is the given value and whose client
        // field is always "Android".
        JSONObject eventObj = new JSONObject();
        eventObj.put("event", event);
        eventObj.put("client", "Android");
        dwebView.callHandler("appH5NotifyPageLifeCircle", new Object[]{eventObj.toJSONString()});
    }

    /**
     * 发送支付结果给H5
     *
     * @param payType 需要返回给页面，根据不同payType，进行不同处理
     * @param result  支付结果
     */
    public static void sendOnPayResult(DWebView dwebView, String result, String payType) {
        KLog.i();
        // Only a null view is rejected; a null result or payType still produces a call to the
        // page.
        if (null == dwebView) {
            return;
        }
        //调用H5方法，异步
        JSONObject eventObj = new JSONObject();
        eventObj.put("payType", payType);
        eventObj.put("result", result);
        dwebView.callHandler("appH5OnPayResult", new Object[]{eventObj.toJSONString()});
    }
}
