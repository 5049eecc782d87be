/*
 * Pauses video when the phone starts ringing: every broadcast reads the current call state from
 * TelephonyManager, and only CALL_STATE_RINGING makes the shared VideoViewManager pause; other
 * states and a missing service do nothing.
 */
package com.galnefen.msu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galnefen.android.log.KLog;
import com.galnefen.player.manager.VideoViewManager;

/**
 * 处理电话接听时，播放暂停
 */

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KLog.d();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager) {
            switch (manager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    VideoViewManager.instance().pausePlay(true);
                    break;
                default:
                    break;
            }
        }
    }
}
