/*
 * Sets up the application process by process. onCreate first runs a shared setup in every process,
 * then reads the current process name. The full startup, covering skins, lifecycle tracking,
 * logging, networking, push, IM and the in-app broadcasts, runs only when that name equals the
 * package name. Other processes just give WebView a data folder of their own. The class also
 * answers hooks from MedicalApplication, such as whether the user is authenticated and what to
 * show when not, and holds a few app-wide values.
 */
package com.galnefen.msu;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.webkit.WebView;

import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.contacts.Contact;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.base.CrashHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.helper.DeviceRootHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.library.tools.ToolPhoneInfo;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GalnefenTopicHelper;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.helper.NetBroadcastReceiver;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.receiver.PhoneStateReceiver;
import com.galnefen.msu.receiver.TokenInvalidReceiver;
import com.galnefen.msu.service.GetContactRunnable;
import com.galnefen.msu.service.InitializeService;
import com.galnefen.msu.tpush.PushUtil;
import com.galnefen.topic.tencentIM.business.InitBusiness;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;
import skin.support.flycotablayout.app.SkinFlycoTabLayoutInflater;

public class AppApplication extends MedicalApplication {
    /**
     * Static values shared across the app; of these only appVersion is set in this class, from the
     * package's versionName in onCreate, and it stays empty until then.
     */
    public static boolean SHOW_MEDIA_INFO = false;
    public static String appVersion = "";
    public static boolean MAIN_ACTIVITY_INIT_FLAG = false;
    /**
     * Null until setIconMap is called; getIconMap returns the same map object that was given.
     */
    private Map<String, String> mIconMap;

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.i("onCreate begin");
        // These steps run before the process check, so every process that creates this Application
        // gets its own user data, crash handler and statistics setup.
        UserData.getInstance().init();
        MobSDK.init(this);
        appVersion = CommonUtil.getPackageInfo().versionName;

        CrashHandler.getInstance().init(getApp());

        /**
         * 注意：如果您已经在AndroidManifest.xml中配置过appkey和channel值，可以调用此版本初始化函数。
         */
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        //页面收集模式,自动统计Activity或Fragment页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        //每个应用所属不同进程均会初始化该Application
        //非主进程不启动App相关操作
        String processName = ToolPhoneInfo.getProcessName(this,android.os.Process.myPid());
        KLog.i("Pid对应的进程名称：" + processName);
        // When the name lookup returns null, both branches are skipped: there is no main-process
        // setup and no WebView suffix.
        if (null != processName) {
            if (processName.equals(getPackageName())) {
                //皮肤框架放在主进程中初始化
                SkinCompatManager.withoutActivity(this)
                        .addInflater(new SkinMaterialViewInflater())          // material design
                        .addInflater(new SkinConstraintViewInflater())        // ConstraintLayout
                        .addInflater(new SkinCardViewInflater())              // CardView v7
                        .addInflater(new SkinFlycoTabLayoutInflater())
                        .setSkinStatusBarColorEnable(false)                     // 关闭状态栏换肤，默认打开
                        .setSkinWindowBackgroundEnable(false)                   // 关闭windowBackground换肤，默认打开
                        .loadSkin();
                // AppLifecycle registers itself as a skin observer in its constructor, so it is
                // created only after SkinCompatManager has been set up above.
                registerActivityLifecycleCallbacks(new AppLifecycle());
                DeviceRootHelper.getInstance().init(this);
                AppDirectoryHelper.init(this);
                // KLog.init needs the appLog folder, so AppDirectoryHelper.init must run before
                // it.
                KLog.init(true, this, AppDirectoryHelper.getDir("appLog"));
                InitializeService.initApp(getApp());
                HttpRequestManager.getInstance().init(getApp());
                PushUtil.init(this);
                GalnefenTopicHelper.registerCallBack();
                // 初始化腾讯云的IM服务
                InitBusiness.initTUIKit(getApp());
                TopicImManager.getInstance().initailIM();
                // The receivers are registered here in the main process only; other processes get
                // none of them.
                initAppBroadcast();
                // 设置MedicalApplication中定义的CommonCallBack，未认证时弹出认证提示
                setCommonCallBack(new MeetCommonCallBack() {
                    @Override
                    public void dealUnAuthed(Activity activity) {
                        if (null != activity) {
                            showNoAuthedDialog(activity);
                        }

                    }
                });
            } else {
                KLog.d("其他进程名称：" + processName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Since Android P, one WebView data folder cannot be used by several
                    // processes, so each non-main process uses a folder suffixed with its own
                    // name.
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }

        KLog.i("onCreate end");
    }

    /**
     * Shows a two-button dialog on the given activity. The cancel button gets no listener. The
     * confirm button opens the auth-status web page from that activity, with the auth-status title
     * from resources.
     */
    public void showNoAuthedDialog(Activity act){
        CommonDialog commonDialog = new CommonDialog(act);
        commonDialog.setMessage("您的身份认证后才可以使用");
        commonDialog.setCancleButton(null, "取消");
        commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                GotoActivityHelper.gotoStaticWebAcitivity(act, HtmlPageHelper.getAuthStatusUrl(), getString(R.string.title_activity_auth_status), false);
            }
        }, "查看认证");
        commonDialog.showDialog();
    }

    @Override
    public boolean isIdentityAuthed(){
        // Read from UserData on every call, so it reflects UserData's state at that moment.
        return UserData.getInstance().isAuthEd();
    }

    /**
     * APP内部广播注册
     */
    private void initAppBroadcast() {
        //token 失效
        TokenInvalidReceiver tokenInvalidReceiver = new TokenInvalidReceiver();
        // One TokenInvalidReceiver gets all ten actions below, so adding an action here routes it
        // to that same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnefen.msu.zklm.broadcast.token.invalid");
        filter.addAction("com.galnefen.msu.zklm.broadcast.loginout.succ.result");
        filter.addAction("com.galnefen.msu.zklm.broadcast.login.succ.result");
        filter.addAction("com.galnefen.msu.zklm.broadcast.programreservation.result");
        filter.addAction("com.galnefen.msu.zklm.broadcast.channelreceivenotice.result");
        filter.addAction("com.galnefen.msu.zklm.broadcast.jpush.remove.onetag");
        filter.addAction("com.galnefen.msu.zklm.broadcast.jpush.get.alltag");
        filter.addAction("com.galnefen.msu.zklm.broadcast.jpush.custommsg.received");
        filter.addAction("cn.obvolor.meeting.login");
        filter.addAction("cn.obvolor.meeting.logout");
        // From API 33 the export flag can be given; RECEIVER_NOT_EXPORTED limits this receiver to
        // broadcasts sent from within this app, and older versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(tokenInvalidReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(tokenInvalidReceiver, filter);
        }


        //网络变化监听接收器
        NetBroadcastReceiver netcon = new NetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // CONNECTIVITY_CHANGE is delivered to receivers registered in code like this one, for as
        // long as the process lives.
        registerReceiver(netcon, intentFilter);


        // 电话状态变更接收器
        PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter phoneStateFilter = new IntentFilter();
        phoneStateFilter.addAction("android.intent.action.PHONE_STATE");
        // PHONE_STATE broadcasts reach this receiver only while the app holds the phone-state
        // permission.
        registerReceiver(phoneStateReceiver, phoneStateFilter);
    }

    public static AppApplication getApp() {
        // Throws ClassCastException if the Application held by GalnefenApplication is not an
        // AppApplication.
        return (AppApplication) GalnefenApplication.getApp();
    }

    @Override
    protected boolean getJMeetingSdkDev() {
        // Build-time flavor value handed to MedicalApplication, as is the share id below.
        return BuildConfig.JMEETING_SDK_DEV;
    }


    @Override
    protected String getWxShareAppId() {
        return BuildConfig.WX_SHARE_APP_ID;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public List<Contact> getContactList(){
        // Delegates to GetContactRunnable on every call.
        return GetContactRunnable.getContactListForSelect();
    }

    /**
     * Zero until setOpenAppServerTime is called; nothing in this class sets it.
     */
    private long openAppServerTime = 0;

    public void setOpenAppServerTime(long openAppServerTime) {
        this.openAppServerTime = openAppServerTime;
    }

    public long getOpenAppServerTime() {
        return openAppServerTime;
    }

    public Map<String, String> getIconMap() {
        return mIconMap;
    }

    public void setIconMap(Map<String, String> iconMap) {
        mIconMap = iconMap;
    }
}
