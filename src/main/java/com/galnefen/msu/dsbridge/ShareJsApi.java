/*
 * Forwards share requests from an H5 page to the host screen. Both methods parse the argument as
 * JSON into an H5ShareBean and pass it to JsApiCallback, even when parsing yields null.
 */
package com.galnefen.msu.dsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.http.bean.js.H5ShareBean;

public class ShareJsApi {

    public static final String NAME_SPACE = "share";

    private Activity mActivity;
    private JsApiCallback mCallback;

    public interface JsApiCallback {
        void onH5SetShareConfig(H5ShareBean shareBean);
        void onH5Share(H5ShareBean shareBean);
    }

    public ShareJsApi(Activity context, JsApiCallback callback) {
        mActivity = context;
        mCallback = callback;
    }

    /**
     * 设置分享按钮相关内容
     * @param param 格式：String
     * 例：{
     *       "shareTitle": "分享标题",
     *       "shareContent": "分享后文案",
     *       "shareUrl": "分享后点击跳转url",
     *       "shareImg": "缩略图地址",
     *       "shareTo": ["weixin","weixinFriend","sinaWB","sms"]
     *  }
     */
    @JavascriptInterface
    public void h5AppSetShareInfo(Object param) {
        KLog.i(param);
        H5ShareBean shareBean = JSON.parseObject(String.valueOf(param), H5ShareBean.class);
        // The bean reaches onH5SetShareConfig without a null check, so the callback must handle
        // null.
        if (mCallback != null) {
            mCallback.onH5SetShareConfig(shareBean);
        }
    }

    /**
     * 手动调起分享item面板(供页面在异步条件下调起App的分享)
     * @param param 格式：String
     * 例：{
     *      "shareTitle": "分享标题",
     *      "shareContent": "分享后文案",
     *      "shareUrl": "分享后点击跳转url",
     *      "shareImg": "缩略图地址",
     *      "shareTo": ["weixin","weixinFriend","sinaWB","sms"]
     *  }
     */
    @JavascriptInterface
    public void h5AppShare(Object param) {
        KLog.i(param);
        H5ShareBean shareBean = JSON.parseObject(String.valueOf(param), H5ShareBean.class);
        // Takes the same payload as h5AppSetShareInfo but goes to onH5Share, so the host acts on
        // the share right away instead of only storing settings.
        if (mCallback != null) {
            mCallback.onH5Share(shareBean);
        }
    }
}
