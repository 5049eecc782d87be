/*
 * Caches the current user's devices in a static list and remembers the last device used for each
 * group. getMyDeviceList starts an asynchronous fetch until one has succeeded, and returns the
 * cached list at once. A successful reply replaces the list when it has rows, sets hasSuccessGet
 * and posts a DeviceEvent. The last device is kept as JSON in SharedPreferences under Device_ plus
 * the group id, and getLastDevice returns it only while isExist still finds its nube in the cached
 * list.
 */
package com.galnefen.msu.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.DeviceEvent;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.DeviceBean;
import com.galnefen.msu.http.bean.PageDeviceListBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class GetMyDeviceRunnable implements Runnable {
    /**
     * Replaced wholesale by a reply that has rows; addDevice and delDevice edit it in place.
     */
    private static List<DeviceBean> myDeviceList = new ArrayList<DeviceBean>();
    private static final String PREFIX_DEV = "Device_"; // 为存上次使用设备的sp添加前缀

    /**
     * Until a fetch succeeds, each call queues another request and returns what is cached now,
     * possibly an empty list. The update arrives later through DeviceEvent.
     */
    public static List<DeviceBean> getMyDeviceList() {
        if (!hasSuccessGet) {
            getMyDeviceListFromService();
        }
        return myDeviceList;
    }
    
    public static void addDevice(DeviceBean bean) {
        myDeviceList.add(bean);
    }
    
    /**
     * Out-of-range indexes are ignored.
     */
    public static void delDevice(int index) {
        if (index >= 0 && index < myDeviceList.size()) {
            myDeviceList.remove(index);
        }

    }
    
    /**
     * Linear search comparing nube with equals. Null entries are skipped, and an empty list gives
     * false.
     */
    public static boolean isExist(String nube)
    {
    	if(myDeviceList != null && myDeviceList.size() > 0)
    	{
    		for(int i=0; i<myDeviceList.size(); i++)
    		{
    			DeviceBean bean = myDeviceList.get(i);
    			if(bean != null)
    			{
    				if(bean.getNube().equals(nube))
    				{
    					return true;
    				}
    			}
    		}
    	}
    	
    	return false;
    }

    /**
     * Set only by a successful reply and never reset in this class, so later getMyDeviceList calls
     * stop refetching.
     */
    private static boolean hasSuccessGet = false; // 是否成功过

    /**
     * Example: groupId g1 reads key Device_g1. If the stored device's nube is not in the cached
     * list, the entry is erased and null is returned; this includes the case where the list has
     * not been fetched yet. An empty groupId returns null without touching preferences.
     */
    public static DeviceBean getLastDevice(String groupId){
    	if(!TextUtils.isEmpty(groupId))
    	{
    		String lastDeviceJson = (String) SPUtil.get(AppApplication.getContext(), PREFIX_DEV + groupId, "");
            DeviceBean deviceBean = null;
            if (!TextUtils.isEmpty(lastDeviceJson)) {
                deviceBean = JSON.parseObject(lastDeviceJson, DeviceBean.class);
            }
            if (deviceBean != null) {
                if (isExist(deviceBean.getNube())) {
                    return deviceBean;
                } else {
                    SPUtil.put(AppApplication.getContext(), PREFIX_DEV + groupId, "");
                    return null;
                }
            }
    	}
        
        return null;
    }
    
    public static void saveLastDevice(String groupId, DeviceBean deviceBean)
    {
        // A null device stores an empty string, which getLastDevice reads as no saved device.
        if (deviceBean != null) {
            SPUtil.put(AppApplication.getContext(), PREFIX_DEV + groupId, JSON.toJSONString(deviceBean));
        } else {
            SPUtil.put(AppApplication.getContext(), PREFIX_DEV + groupId, "");
        }
    }
    
    @Override
    public void run() {
        getMyDeviceListFromService();
    }

    private static void getMyDeviceListFromService() {
        Request request = HttpRequestManager.getInstance().createGetMyDeviceListRequest();
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addUserRequestParams(request, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
                final BaseRespBean respBean = response.get();
                if (respBean == null) {
                    KLog.d("respBean == null");
                    return;
                }
                if (!respBean.isSuccess()) {
                    KLog.d("接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                    return;
                }
                PageDeviceListBean pageDeviceListBean = respBean.parseData(PageDeviceListBean.class);
                if (pageDeviceListBean != null) {
                    // An empty or missing rows list keeps the previous cache, yet the fetch still
                    // counts as a success below.
                    if (pageDeviceListBean.getRows() != null && pageDeviceListBean.getRows().size() > 0) {
                        myDeviceList = pageDeviceListBean.getRows();
                    }
                }
                hasSuccessGet = true;
                EventBusHelper.postEvent(new DeviceEvent());
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Failures leave hasSuccessGet false, so the next getMyDeviceList call tries
                // again.
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:" + what);
            }
        });
    }

}
