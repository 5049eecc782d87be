/*
 * Starts the Tencent IM stack in one of two ways, and both take the app id from a new
 * TopicCallbackUtil. initTUIKit configures and initialises the UI kit and registers a listener
 * that passes each batch of new messages back to TopicCallbackUtil. start initialises the bare IM
 * SDK through initImsdk, with console logging at a chosen level, and returns the SDK's boolean
 * init result.
 */
package com.galnefen.topic.tencentIM.business;

import android.content.Context;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.List;

public class InitBusiness {
    private static final String TAG = InitBusiness.class.getSimpleName();
    /**
     * Private constructor, since the class only exposes static entry points.
     */
    private InitBusiness() {}

    public static void initTUIKit( Context context) {
        //获取appid
        int appId = new TopicCallbackUtil().getIMAppId();
        // The SDK, face and general configs are all set on the shared config object before
        // TUIKit.init receives it, so that init sees the complete configuration.
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new TIMSdkConfig(appId));
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        TUIKit.init(context, appId, configs);

        // Each incoming batch is sent to a freshly created TopicCallbackUtil rather than a kept
        // instance.
        TUIKit.addIMEventListener(new IMEventListener() {
            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                new TopicCallbackUtil().onNewTIMMessages( msgs);
            }
        });
    }
    public static boolean start( Context context) {
        // The overload without a level passes 0 as the log level.
        return initImsdk(context, 0);
    }

    public static boolean start( Context context, int logLevel) {
        KLog.d("initIM");
        return initImsdk(context, logLevel);
    }

    /**
     * 初始化SDK
     */
    private static boolean initImsdk( Context context, int logLevel) {
        //获取appid
        int appId = new TopicCallbackUtil().getIMAppId();
        KLog.d(TAG, "appId:"+appId);

        // The config has console log printing enabled at the caller's level, and the boolean from
        // TIMManager's init is returned unchanged to start.
        TIMSdkConfig config = new TIMSdkConfig(appId);

        //输出控制台日志
        config.enableLogPrint(true)
                .setLogLevel(logLevel);

        //初始化imsdk
        return TIMManager.getInstance().init(context, config);
    }
}
