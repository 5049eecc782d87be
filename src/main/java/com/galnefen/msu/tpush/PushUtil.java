/*
 * Registers and unregisters the device with the XG push service so that it follows the push switch
 * stored by SettingDao under KEY_PUSH_SWITCH, where "1" means on, "0" means off and a missing
 * value counts as "1". When no token exists yet, init registers whatever the switch says, so a
 * token is obtained either way. The registration success callback then reads the switch again: it
 * unregisters if the switch is "0" and otherwise sends the get-all-tags broadcast.
 */
package com.galnefen.msu.tpush;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.helper.BroadcastHelper;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class PushUtil {

    /**
     * 没有token时注册信鸽推送，否则在推送开关打开时注册
     */
    public static void init(Context context) {
        String xgToken = XGPushConfig.getToken(context);
        // A null or empty token counts as never registered; the switch is not read on this path,
        // and the success callback applies it instead.
        if (TextUtils.isEmpty(xgToken)) {
            KLog.i("还没有信鸽token的时候，先注册");
            registXGPush(context);
        } else if ("1".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH,"1"))){
            KLog.i("开关状态为打开时，注册信鸽推送服务");
            registXGPush(context);
        }
    }

    /**
     * 停止推送消息（解除注册）
     */
    public static void stopPush(Context context) {
        unRegistXGPush(context);
    }

    /**
     * 恢复推送消息功能
     */
    public static void resumePush(Context context) {
        // Registers without reading the switch, and the success callback unregisters again while
        // the switch still reads "0", so the switch must be set to "1" first.
        registXGPush(context);
    }

    /**
     * 获取设备token
     */
    public static String getRegId(Context context) {
        return XGPushConfig.getToken(context);
    }

    /**
     * 注册信鸽推送服务
     */
    private static void registXGPush(final Context context) {
        // 关闭debug模式
        XGPushConfig.enableDebug(context, false);

        //允许同时使用信鸽和第三方推送
        XGPushConfig.enableOtherPush(AppApplication.getContext(), true);

        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                KLog.i("信鸽注册成功，设备token为：" + data);
                // The switch is read when the callback runs, not when registerPush was called, so
                // a change made in between takes effect.
                if ("0".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH,"1"))){
                    KLog.i("开关为关闭状态时，注册成功后，再反注册");
                    unRegistXGPush(context);
                }else {
                    BroadcastHelper.sendGetAllTagBroadcast(context);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                KLog.i("信鸽注册失败，错误码：" + errCode + "，错误信息：" + msg);
            }
        });
    }

    /**
     * 停止接受推送（取消注册）
     */
    private static void unRegistXGPush(Context context) {
        KLog.d();
        // Only logs the outcome; the switch value is not touched, so stopPush by itself does not
        // make a later init skip registration.
        XGPushManager.unregisterPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                KLog.i("信鸽注册反注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                KLog.i("信鸽注册反失败，错误码：" + errCode + "，错误信息：" + msg);
            }
        });
    }
}
