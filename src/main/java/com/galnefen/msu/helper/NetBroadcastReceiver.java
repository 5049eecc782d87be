/*
 * Reacts to connectivity-change broadcasts by reading the current network state once and sending
 * it out twice: as an app broadcast through BroadcastHelper and as a NetWorkChangeEvent on the
 * default EventBus. Listeners of either kind therefore receive the same value.
 */
package com.galnefen.msu.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.msu.event.NetWorkChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * 网络监听广播接受者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetWorkUtil.getNetWorkState(context);
            KLog.d("监测到网络变化(-1：无网络，0:移动数据，1：WIFI)：" + netWorkState);
            BroadcastHelper.sendNetChangeBroadcast(context, netWorkState);
            EventBus.getDefault().post(new NetWorkChangeEvent(netWorkState));
        }
    }

}
