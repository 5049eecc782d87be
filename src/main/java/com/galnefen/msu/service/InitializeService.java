/*
 * Runs the app's one-time startup work on the IntentService worker thread, off the main thread.
 * initApp sends an explicit intent carrying the init action; onHandleIntent runs performInit only
 * for that action, which does the main setup and then configures the HTTP host. The main setup
 * loads system parameters, installs the default EventBus, starts speech, behavior collection and
 * the click-history cache, and registers the player callback. It then starts the X5 web core,
 * using the persisted "need_reset_web" flag so that the first launch, or any launch after a failed
 * view init, resets the core first.
 */
package com.galnefen.msu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.SystemParamData;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.helper.ClickHistoryHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.galnefen.player.callback.PlayerCallback;
import com.galnefen.player.manager.PlayerManager;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import de.greenrobot.event.EventBus;

/**
 * 初始化
 */
public class InitializeService extends IntentService {
    /**
     * Only intents carrying this action trigger initialization; any other action is ignored.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.galnefen.msu.zklm.service.action.INIT";
    private static String X5TAG = "X5WebView";

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * 初始化
     */
    public static void initApp(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        // Pins the intent to this app's own package, so the start request resolves only within
        // this app.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped, so no initialization runs for it.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    /**
     * 初始化
     */
    private void performInit() {
        KLog.i();
        initMainProc();
        // Runs after initMainProc, so the host is configured only once the rest of the setup has
        // been done.
        HttpRequestManager.configHttpHost();
    }

    private void initMainProc() {
        KLog.i();
        SystemParamData.init();
        // EventBus throws if a default instance already exists; configEventBus catches and logs
        // that, so a second init cannot abort the steps that follow.
        configEventBus();
        //初始化讯飞语音
        SpeechUtility.createUtility(AppApplication.getApp(), "appid=YOUR_IFLYTEK_APPID");
        //初始化用户行为采集类
        CollectBehaviorManager.getInstance().startup();
        ClickHistoryHelper.initReadCache();
        KLog.d("BuildConfig.OPEN_EVENT_LOG : false");
        initPlayer();
        // The default of true makes the very first launch reset the X5 core, because no value has
        // been stored yet.
        Boolean needReset = (Boolean) SPUtil.get(this, "need_reset_web", true);
        if (needReset) {
            // The flag is cleared right after the reset, so later launches skip the reset unless
            // the view init callback sets it again.
            QbSdk.reset(this, true);
            SPUtil.put(this, "need_reset_web", false);
        }
        QbSdk.PreInitCallback prerunnable = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                KLog.i(X5TAG," onViewInitFinished is "+arg0);
                // A failed view init sets the flag back to true, so the next startup resets the
                // core before it initializes again.
                if (!arg0) {
                    SPUtil.put(InitializeService.this, "need_reset_web", true);
                }

            }


            @Override
            public void onCoreInitFinished() {
                KLog.i(X5TAG," onCoreInitFinished");

            }
        };
        // The listener only logs the download, install and progress codes. It is set before
        // initX5Environment so that events raised during init can reach it.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                KLog.i(X5TAG, "onDownloadFinish is " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                KLog.i(X5TAG, "onInstallFinish is " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                KLog.i(X5TAG, "onDownloadProgress:" + i);
            }
        });
        QbSdk.initX5Environment(AppApplication.getApp(), prerunnable);
    }

    private void initPlayer() {
        //注册播放器回调
        PlayerManager.getInstance().registerCallback("callback_player", new PlayerCallback() {

            @Override
            public boolean allowNoWifiPlay() {
                // A missing setting falls back to "1", so playback over non-WiFi networks is
                // allowed by default; any stored value other than "1" blocks it.
                String on = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "1");
                if ("1".equals(on)) {
                    KLog.d("允许非wifi网络播放打开状态");
                    return true;
                }
                return false;
            }

            @Override
            public int getPlayUrlProtectSwitch() {
                // Reads the static field on each call, so the player sees the current value rather
                // than one captured at registration.
                return SystemParamData.PLAYURL_PROTECT_SWITCH;
            }

            @Override
            public int getPlayUrlProtectTimeout() {
                return SystemParamData.PLAYURL_PROTECT_TIMEOUT;
            }
        });
    }

    private void configEventBus() {
        // The builder turns off all logging and rethrowing of subscriber failures, so exceptions
        // inside subscribers are swallowed rather than propagated to the poster.
        try {
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .logSubscriberExceptions(false)
                    .sendNoSubscriberEvent(false)
                    .throwSubscriberException(false)
                    .installDefaultEventBus();
        } catch (Exception ex) {
            KLog.e(ex);
        }
    }
}
