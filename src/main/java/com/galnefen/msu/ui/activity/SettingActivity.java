/*
 * Shows the settings screen: switches for push and network-use options, cache size and clearing,
 * font size, web pages, the version check and a customer-service call. Switch states are read from
 * SettingDao as "1"/"0" strings on create and written back on each toggle. Cache work runs through
 * WipeCacheManger, whose callbacks post messages to mHandler so that handleActMessage updates the
 * views. BizSetting is handed the same mHandler, and its version results are handled in
 * handleActMessage too. Listeners and the receiver registered in onCreate are released in
 * onDestroy.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvolor.ulsd.other.SettingResolutionActivity;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.helper.FontSizeHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.library.util.WipeCacheManger;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.ChangeFontSizeDialog;
import com.galnefen.msu.component.SkinSupportTitleBar;
import com.galnefen.msu.db.UserDBHelper;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.tpush.PushUtil;
import com.galnefen.msu.ui.biz.BizSetting;
import com.galnefen.msu.version.NewVersionDialog;
import com.galnefen.msu.zjupload.task.UploadLogFileTask;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        WipeCacheManger.CacheListener, SwitchButton.OnCheckedChangeListener {

    /**
     * Bundle key for the formatted cache size; onCalculateArrived writes it and the CACULATE_SIZE
     * case of handleActMessage reads it back.
     */
    private static final String CALCULATE_SIZE_VALUE = "calculate.size.value";

    /**
     * Message code for a new cache size; its value differs from the wipe codes and from the 16, 17
     * and 1 codes handled in handleActMessage.
     */
    private static final int CACULATE_SIZE = 1000;

    /**
     * Text shown when there is no cache; it is passed to FormatFileSize as the empty result, and
     * doClearCache compares the label against it to decide whether there is anything to clear, so
     * both uses must keep the exact same string.
     */
    private static final String ZERO = "0 K";

    /**
     * 为true时页面在onResume中关闭
     */
    public static boolean isFinish;

    // 清除缓存进度条
    private ProgressBar clearBar;
    // 缓存大小View
    private TextView showCacheSize;

    // 字体大小显示
    private TextView showFontSize;

    // 新版本标识
    private TextView icNew;

    // 客服电话号码
    private String customNum = "055500000000";

    // 当前版本
    private View versionView;

    // 客服电话
    private TextView phoneNum;

    // 用户反馈
    private View userFeedback;

    // 用户协议
    private View agreementView;

    // 隐私政策
    private View declarView;

    // 隐私设置
    private View secretView;

    // 版本显示
    private TextView versionTxt;

    /**
     * Push notification switch; toggling it also resumes or stops push in onCheckedChanged.
     */
    private SwitchButton pushBtn;

    // 关于
    private View aboutYF;

    private SkinSupportTitleBar titleBar;

    // 允许非wifi网络播放视频
    private SwitchButton allNoWifiPlayBtn;

    // 允许非wifi网络上传文件
    private SwitchButton allNoWifiUploadBtn;

    // 允许非wifi网络直播
    private SwitchButton allNoWifiLiveBtn;

    // 允许直播视频文件保存至本地
    private SwitchButton allRecordLiveLocalBtn;

    /**
     * Created in onCreate with mHandler; handles the version check and owns a receiver that
     * onDestroy unregisters.
     */
    private BizSetting mBiz;

    /**
     * Codes posted by onWipeBegin and onWipeEnd to swap the size label and progress bar.
     */
    private static final int WIPE_BEGIN = 1001;
    private static final int WIPE_END = 1002;

    /**
     * Stored under "mode_flag" in SPUtil; the title treats any value other than defaultModFlag (0
     * unless assigned) as test mode, and the long-press writes testModeFlag.
     */
    public static int defaultModFlag;
    public static int testModeFlag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_set_layout);
        // The title and the views are set up before the cache listener is added, so a size that
        // arrives early finds showCacheSize already bound.
        initTitleBar();
        initSwitchBtn();
        initWidget();
        // Registers this activity for cache size and wipe callbacks; onDestroy removes it again.
        WipeCacheManger.getInstance().addCacheListener(this);
        // mHandler is shared with BizSetting, so both the cache callbacks and the business layer
        // deliver results to handleActMessage.
        mBiz = new BizSetting(mHandler);
        mBiz.onActivityCreate();
        mBiz.registerReceiver(this);
        KLog.d("END:::");
    }

    private void initTitleBar() {
        titleBar = getSkinTitleBar();
        titleBar.enableBack();
        // Reads the stored mode, falling back to defaultModFlag when nothing is saved, so a fresh
        // install shows the plain title.
        if ((int) SPUtil.get(SettingActivity.this, "mode_flag",defaultModFlag)==defaultModFlag){
            titleBar.setTitle(getResources().getString(R.string.set_title));
        }else {
            titleBar.setTitle(getResources().getString(R.string.set_title)+"(测试)");
        }
        // A long-press on the title toggles the mode: from the default it stores 1 and appends the
        // test suffix; from any other value it stores the default and restores the plain title.
        titleBar.enableLongCenterBtn(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ((int) SPUtil.get(SettingActivity.this, "mode_flag",defaultModFlag)==defaultModFlag){
                    titleBar.setTitle(getResources().getString(R.string.set_title)+"(测试)");
                    SPUtil.put(SettingActivity.this, "mode_flag",testModeFlag);
                }else {
                    titleBar.setTitle(getResources().getString(R.string.set_title));
                    SPUtil.put(SettingActivity.this, "mode_flag",defaultModFlag);
                }
                return false;
            }
        });
        // Called after the title text is final, so it uses the text chosen above.
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initSwitchBtn() {
        KLog.d("BEGIN:::");
        // Each switch gets its listener and then its state from the stored "1"/"0" value; only "1"
        // counts as on.
        pushBtn = (SwitchButton) findViewById(R.id.push_btn);
        pushBtn.setOnCheckedChangeListener(this);
        // Push defaults to "1", so it is on when no value has been saved yet.
        String pushStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH, "1");
        KLog.d("推送通知：pushStatus=" + pushStatus);
        pushBtn.setChecked("1".equals(pushStatus));

        allNoWifiPlayBtn = (SwitchButton) findViewById(R.id.all_no_wifi_play_btn);
        allNoWifiPlayBtn.setOnCheckedChangeListener(this);
        String allNoWifiPlayStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "1");
        KLog.d("允许非wifi网络播放:allNoWifiPlayStatus=" + allNoWifiPlayStatus);
        allNoWifiPlayBtn.setChecked("1".equals(allNoWifiPlayStatus));

        allNoWifiUploadBtn = (SwitchButton) findViewById(R.id.all_no_wifi_upload_btn);
        allNoWifiUploadBtn.setOnCheckedChangeListener(this);
        String allNoWifiUploadStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, "1");
        KLog.d("允许非wifi网络上传:allNoWifiUploadStatus=" + allNoWifiUploadStatus);
        allNoWifiUploadBtn.setChecked("1".equals(allNoWifiUploadStatus));

        allNoWifiLiveBtn = (SwitchButton) findViewById(R.id.all_no_wifi_live_btn);
        allNoWifiLiveBtn.setOnCheckedChangeListener(this);
        // Unlike play and upload, live defaults to "0" and starts off when nothing is stored.
        String allNoWifiLiveStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE, "0");
        KLog.d("允许非wifi网络直播:allNoWifiLiveStatus=" + allNoWifiLiveStatus);
        allNoWifiLiveBtn.setChecked("1".equals(allNoWifiLiveStatus));

        allRecordLiveLocalBtn = (SwitchButton) findViewById(R.id.all_record_live_local_btn);
        allRecordLiveLocalBtn.setOnCheckedChangeListener(this);
        String allRecordLiveLocalStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL, "0");
        KLog.d("允许直播保存至本地:allRecordLiveLocalStatus=" + allRecordLiveLocalStatus);
        allRecordLiveLocalBtn.setChecked("1".equals(allRecordLiveLocalStatus));
    }

    private void initWidget() {
        KLog.d("BEGIN:::");

        // 清除缓存
        View cacheView = findViewById(R.id.clear_cache);
        cacheView.setOnClickListener(this);
        showCacheSize = (TextView) findViewById(R.id.show_cache_size);
        clearBar = (ProgressBar) findViewById(R.id.clear_bar);

        View fontView = findViewById(R.id.font_size);
        fontView.setOnClickListener(this);
        showFontSize = (TextView) findViewById(R.id.show_font_size);
        // The font label is filled from FontSizeHelper and refreshed later only when a size change
        // succeeds.
        showFontSize.setText(FontSizeHelper.getFontSizeString(this));

        // 用户反馈
        userFeedback = findViewById(R.id.user_feedback);
        userFeedback.setOnClickListener(this);

        // 用户协议
        agreementView = findViewById(R.id.agreement);
        agreementView.setOnClickListener(this);

        // 隐私政策
        declarView = findViewById(R.id.declaration);
        declarView.setOnClickListener(this);

        // 隐私设置
        secretView = findViewById(R.id.secret);
        secretView.setOnClickListener(this);

        // 当前版本
        versionView = findViewById(R.id.version_view);
        versionView.setOnClickListener(this);
        icNew = (TextView) findViewById(R.id.ic_new);

        // 关于
        aboutYF = findViewById(R.id.about_yf);
        aboutYF.setOnClickListener(this);

        // 分辨率
        findViewById(R.id.resolution_yf).setOnClickListener(this);

        // 立即呼叫
        View callService = findViewById(R.id.contact);
        callService.setOnClickListener(this);

        // The call row is hidden when no service phone is stored; the empty default from
        // getSerVicePhone means none is configured.
        findViewById(R.id.call_phone_rl).setVisibility(TextUtils.isEmpty(getSerVicePhone()) ? View.GONE : View.VISIBLE);
        phoneNum = (TextView) findViewById(R.id.phone_num);
        versionTxt = (TextView) findViewById(R.id.version);
        String appVersion = AppApplication.appVersion;
        versionTxt.setText("v" + appVersion);

        // A long-press on the version row copies the database to external storage and uploads logs
        // as a background task; returning true consumes the press, so the normal click and version
        // check do not run as well.
        versionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KLog.d("长按弹出秘籍");
                UserDBHelper.copyDBFormRomToSDCard();
                showToast("开始打包上传日志文件");
                BackgroudTaskManager.getInstance().execute(new UploadLogFileTask());
                return true;
            }
        });

    }

    /**
     * 获取服务电话
     */
    private String getSerVicePhone() {
        // Returns an empty string when no number is stored; both the row visibility and the
        // contact click rely on that emptiness check.
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVICE_PHONE, "");
    }

    /**
     * Single point where the views change in response to messages on mHandler, whether posted by
     * this class or by BizSetting.
     */
    @Override
    protected void handleActMessage(Message msg) {
        KLog.d();
        switch (msg.what) {
            case CACULATE_SIZE:
                String result = msg.getData().getString(CALCULATE_SIZE_VALUE);
                showCacheSize.setText(result);
                break;
            case WIPE_BEGIN:
                showCacheSize.setVisibility(View.GONE);
                clearBar.setVisibility(View.VISIBLE);
                break;
            case WIPE_END:
                showCacheSize.setVisibility(View.VISIBLE);
                clearBar.setVisibility(View.GONE);
                ToastUtil.showToast("清除缓存成功");
                // After a wipe the label is set to ZERO at once, then getCacheSize is called
                // again; its result comes back through onCalculateArrived and replaces the label.
                showCacheSize.setText(ZERO);
                // 重新计算缓存大小
                WipeCacheManger.getInstance().getCacheSize();
                break;
            // Code 17 makes the "new" marker visible; checkVersion later uses that visibility to
            // decide between showing the dialog and asking for a new check.
            case 17:
                // 显示“new”标识
                icNew.setVisibility(View.VISIBLE);
                break;
            // Code 16 reads the force-update flag ("1" means forced) and the update notes from
            // SettingDao and shows the update dialog, which also gets mBiz.
            case 16: {
                SettingDao dao = SettingDao.getDao();
                String boolValue = dao.getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                KLog.d("forceUpdate=" + boolValue);
                boolean isForceUpdate = "1".equals(boolValue);
                String updateContent = dao.getKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
                NewVersionDialog newSonarVersionDialog = new NewVersionDialog(this, isForceUpdate, updateContent, mBiz);
                newSonarVersionDialog.showDialog();
            }
            break;
            // Code 1 closes the screen.
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache: // 清除缓存
                KLog.d("点击 清理缓存");
                clearCache();
                break;
            case R.id.font_size: // 字体大小
                KLog.d("点击 字体大小");
                new ChangeFontSizeDialog(this, new ChangeFontSizeDialog.ChangesizeInterface() {
                    @Override
                    public void largeEvent() {
                        // The dialog maps small, middle and large to levels 0, 1 and 2; the label
                        // is refreshed only when changeFontSize reports a change.
                        if (FontSizeHelper.changeFontSize(SettingActivity.this, 2)) {
                            showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
                        }
                    }

                    @Override
                    public void smallEvent() {
                        if (FontSizeHelper.changeFontSize(SettingActivity.this, 0)) {
                            showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
                        }
                    }

                    @Override
                    public void middleEvent() {
                        if (FontSizeHelper.changeFontSize(SettingActivity.this, 1)) {
                            showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
                        }
                    }

                    @Override
                    public void larggerEvent() {
                    }
                }).show();
                break;
            case R.id.user_feedback: // 用户反馈
                KLog.d("点击 用户反馈");
                GotoActivityHelper.gotoFeedbackActivity(this);
                break;
            case R.id.agreement: // 协议
                KLog.d("点击 用户协议");
                // The current time in milliseconds is added as a "t" query value, so each visit
                // opens a different URL, for example the page URL followed by "?t=" and the click
                // time.
                GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getAgreementPageUrl() + "?t=" + System.currentTimeMillis(), getString(R.string.set_useragreement));
                break;
            case R.id.declaration: // 隐私政策
                KLog.d("点击 隐私政策");
                GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis(), getString(R.string.set_declare));
                break;
            case R.id.secret: // 隐私设置
                KLog.d("点击 隐私设置");
                GotoActivityHelper.gotoSecretSettingActivity(this);
                break;
            case R.id.version_view: // 当前版本
                KLog.d("点击  当前版本");
                checkVersion();
                break;
            case R.id.about_yf: // 关于海豚
                KLog.d("点击 关于海豚世界");
                GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getAboutPageUrl() + "?t=" + System.currentTimeMillis(), getString(R.string.set_about_yf));
                break;
            case R.id.resolution_yf: // 分辨率
                // Repeated taps in quick succession are ignored, so only one permission request
                // and one resolution screen are started.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The resolution screen opens only after the camera permission is granted; a
                // refusal shows a toast instead.
                PermissionManager.requestPermission(SettingActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        KLog.i("requestPermission onPositive");
                        Intent intentResolution = new Intent(SettingActivity.this, SettingResolutionActivity.class);
                        startActivity(intentResolution);
                    }

                    @Override
                    public void onNegative() {
                        KLog.i("requestPermission onNegative");
                        Toast.makeText(SettingActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
                    }
                }, Manifest.permission.CAMERA);
                break;
            case R.id.contact: // 立即呼叫
                KLog.d("点击 立即拨打");
                String servicePhone = getSerVicePhone();
                // Calls are attempted only when a number is configured; otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(servicePhone)) {
                    playPhone(servicePhone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_CALL starts the call directly rather than opening the dialer, which is why CALL_PHONE
     * is requested first; the number is used as a "tel:" URI.
     */
    private void playPhone(final String servicePhone) {
        PermissionManager.requestPermission(SettingActivity.this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                Intent localIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
                KLog.d("拨打客服:" + servicePhone);
                startActivity(localIntent);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(SettingActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * A visible "new" marker means a newer version is already known, so the dialog is shown
     * through code 16 at once; otherwise BizSetting is asked to check.
     */
    private void checkVersion() {
        if (icNew.getVisibility() == View.VISIBLE) {
            mHandler.sendEmptyMessage(16);
        } else {// 检测最新版本
            mBiz.doClickEventifNewVersion();
        }
    }

    private void clearCache() {
        KLog.d("点击“清除缓存”一栏");
        doClearCache();
    }

    /**
     * The decision rests on the label text: only an exact ZERO string means no cache, so any other
     * text, including a value still being calculated, leads to the dialog.
     */
    private void doClearCache() {
        if (showCacheSize.getText().toString().equals(ZERO)) {
            ToastUtil.showToast("您没有缓存");
        } else {
            wipeCacheDialog();
        }
    }

    /**
     * 显示确认删除的dialog
     */
    private void wipeCacheDialog() {
        KLog.d("显示清除缓存对话框");
        // Asks for confirmation before wiping; only the confirm button starts the wipe.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.commomdialog_title);
        dialog.setMessage(getResources().getString(R.string.set_sure_clear_cache));
        // 确定按钮
        CommonDialog.BtnClickedListener btnClickedListener = new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // The application context is passed, so the wipe does not hold onto this activity;
                // progress comes back through onWipeBegin and onWipeEnd.
                WipeCacheManger.getInstance().wipeCache(getApplicationContext());
            }
        };
        dialog.setPositiveButton(btnClickedListener, getResources().getString(R.string.confirm_message));
        // 取消按钮
        dialog.setCancleButton(null, getResources().getString(R.string.cancel_message));
        dialog.showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The size is refreshed on every resume, so the label reflects cache created while other
        // screens were open.
        showCacheSize.setText(WipeCacheManger.FormatFileSize(WipeCacheManger.getInstance().getCacheSize(), ZERO));
        // When another screen has set isFinish, this screen closes as soon as it comes back to the
        // front.
        if (isFinish) {
            finish();
        }
    }

    /**
     * Formats the size here and passes the text to handleActMessage in a bundle rather than
     * touching the view directly.
     */
    @Override
    public void onCalculateArrived(long size) {
        String result = WipeCacheManger.FormatFileSize(size, ZERO);
        KLog.d(result);
        Message msg = new Message();
        msg.what = CACULATE_SIZE;
        Bundle bundle = new Bundle();
        bundle.putString(CALCULATE_SIZE_VALUE, result);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onWipeBegin() {
        KLog.d("");
        mHandler.sendEmptyMessage(WIPE_BEGIN);
    }

    @Override
    public void onWipeEnd() {
        KLog.d("");
        // The end message is delayed by 3000 ms, so the progress bar stays visible for three
        // seconds after the wipe reports completion before the success toast appears.
        mHandler.sendEmptyMessageDelayed(WIPE_END, 3000);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * Every switch stores its new state as "1" or "0" under its own SettingDao key, the same keys
     * initSwitchBtn reads.
     */
    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.push_btn:
                KLog.d("点击 推送通知 开关:isChecked=" + isChecked);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_SWITCH, isChecked ? "1" : "0");
                // Turning push on resumes it; turning it off stops it and also stores false for
                // "tpush.alltag.saved".
                if (isChecked) {
                    PushUtil.resumePush(AppApplication.getApp());
                } else {
                    PushUtil.stopPush(AppApplication.getApp());
                    SPUtil.put(AppApplication.getApp(), "tpush.alltag.saved", false);
                }
                break;

            case R.id.all_no_wifi_play_btn:
                KLog.d("点击 允许非WiFi网络播放 开关:isChecked=" + isChecked);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, isChecked ? "1" : "0");
                break;

            case R.id.all_no_wifi_upload_btn:
                KLog.d("点击 允许非WiFi网络上传 开关:isChecked=" + isChecked);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, isChecked ? "1" : "0");
                break;

            case R.id.all_no_wifi_live_btn:
                KLog.d("点击 允许非WiFi网络直播 开关:isChecked=" + isChecked);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE, isChecked ? "1" : "0");
                break;

            case R.id.all_record_live_local_btn:
                KLog.d("点击 允许直播保存至本地 开关:isChecked=" + isChecked);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL, isChecked ? "1" : "0");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate registered: the BizSetting receiver and the cache listener, so no
        // callbacks reach this activity once it is destroyed.
        super.onDestroy();
        KLog.d("BEGIN:");
        mBiz.unregisterReceiver(this);
        WipeCacheManger.getInstance().removeCacheListener(this);
    }
}
