/*
 * Lets an H5 page drive the hosting screen: show a toast, open or close a page, set the title,
 * read the device id and ask for the current location. Arguments are turned into strings and
 * parsed with fastjson into beans. Navigation and title changes go to the JsApiCallback that the
 * host supplies, while device id and location are answered here. The device id comes back as the
 * call's return value, but the location comes back later through dsbridge's CompletionHandler,
 * after a permission request and a location fix.
 */
package com.galnefen.msu.dsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.loc.LocationHelper;
import com.galnefen.library.tools.ToolPhoneInfo;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.H5PageTitleBean;
import com.galnefen.msu.http.bean.js.H5PageBean;
import com.galnefen.msu.http.bean.js.H5ShowMsgBean;

import wendu.dsbridge.CompletionHandler;

public class PageOprJsApi {

    public static final String NAME_SPACE = "page";

    private Context mContext;

    public interface JsApiCallback {
        void onH5OpenPage(String id, String title, String url);
        void onH5ClosePage();
        void onH5SetPageTitle(String title);
    }

    /**
     * Optional; when null, open, close and title calls are ignored.
     */
    private JsApiCallback mCallback;

    public PageOprJsApi(Context context, JsApiCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * 提示信息
     * @param param {type, msg}
     */
    @JavascriptInterface
    public void h5AppShowMsg(Object param) {
        KLog.i(param);
        H5ShowMsgBean showMsgBean = JSON.parseObject(String.valueOf(param), H5ShowMsgBean.class);
        // Only type "1" shows a toast; other types, a missing type or a null bean are only logged.
        if (showMsgBean != null && "1".equals(showMsgBean.getType())) {
            ToastUtil.showToast(showMsgBean.getMsg());
        }
    }

    /**
     * 打开指定页面
     * @param param {id, title, url}
     */
    @JavascriptInterface
    public void h5AppOpenPage(Object param) {
        KLog.i(param);
        H5PageBean pageBean = JSON.parseObject(String.valueOf(param), H5PageBean.class);
        if (pageBean != null && mCallback != null) {
            mCallback.onH5OpenPage(pageBean.getId(), pageBean.getTitle(), pageBean.getUrl());
        }
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void h5AppClosePage(Object param) {
        KLog.i();
        // The argument is never read; the callback runs whenever one is set.
        if (mCallback != null) {
            mCallback.onH5ClosePage();
        }
    }

    /**
     * 获取设备唯一标识ID
     */
    @JavascriptInterface
    public String h5AppGetDeviceId(Object param) {
        // Returned straight to the page as the call's result; the argument is ignored.
        String deviceId = ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext());
        KLog.i("设备id：" + deviceId);
        return deviceId;
    }

    /**
     * 需要定位权限
     * 获取经纬度信息
     */
    @JavascriptInterface
    public void h5AppGetGeoLocation(Object param, final CompletionHandler<String> handler) {
        // Asks for both coarse and fine location; on grant, location updates start and the
        // listener below answers the page.
        PermissionManager.requestPermission(mContext, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.d("checkLocationPermission onPositive");
                LocationHelper.getInstance(mContext).start();
                LocationHelper.getInstance(mContext).setListener(new LocationHelper.LocationListener() {
                    @Override
                    public void onResult(boolean success, BDLocation mBDLocation) {
                        // On success the page gets one JSON string tagged with sdk "baidu",
                        // holding coordinate type, latitude, longitude under the key "lontitude"
                        // and the address parts; failure or a null location completes with no
                        // value so the page's call still ends.
                        if (success && mBDLocation != null && handler != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("sdk", "baidu");
                            jsonObject.put("coorType", mBDLocation.getCoorType());
                            jsonObject.put("latitude", mBDLocation.getLatitude());
                            jsonObject.put("lontitude", mBDLocation.getLongitude());
                            jsonObject.put("address", mBDLocation.getAddress());
                            jsonObject.put("country", mBDLocation.getCountry());
                            jsonObject.put("countryCode", mBDLocation.getCountryCode());
                            jsonObject.put("province", mBDLocation.getProvince());
                            jsonObject.put("city", mBDLocation.getCity());
                            jsonObject.put("cityCode", mBDLocation.getCityCode());
                            jsonObject.put("district", mBDLocation.getDistrict());
                            jsonObject.put("street", mBDLocation.getStreet());
                            jsonObject.put("streetNumber", mBDLocation.getStreetNumber());
                            handler.complete(jsonObject.toJSONString());
                        } else if (handler != null) {
                            handler.complete();
                        }
                        // Stopping after each result gives each page request a single fix and
                        // stops location updates until the next request.
                        LocationHelper.getInstance(mContext).stop();
                    }
                });
            }

            @Override
            public void onNegative() {
                KLog.d("checkLocationPermission onNegative");
                CommonUtil.showToast(mContext.getString(R.string.string_request_permission_failed));
            }
        }, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * 设置页面标题
     * @param param 格式{title:xx}
     */
    @JavascriptInterface
    public void h5AppSetPageTitle(Object param) {
        KLog.i(param);
        if (mCallback != null) {
            // Parsed only when a callback exists, because the title has nowhere else to go.
            H5PageTitleBean titleBean = JSON.parseObject(String.valueOf(param), H5PageTitleBean.class);
            mCallback.onH5SetPageTitle(titleBean.getTitle());
        }
    }
}
