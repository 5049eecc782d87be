/*
 * Builds and runs the app's main screen: a row of bottom tabs made from the locally stored main
 * sections, with each tab showing one fragment in a shared container. onCreate sets up the layout
 * and skin observer, follows a tapped boot ad if one was passed in, and creates the
 * BizMainFragmentAct helper. The first onResume posts the tab building to the handler, and that
 * step ends by selecting the initial tab. selectTab hides the other tabs' fragments and shows or
 * creates the chosen one, keyed by section id, so it depends on sectionTypeMap and
 * bottomTabViewTagIdMap having been filled by the tab build. The activity also handles the
 * double-press back exit, the upgrade dialog, credits sign-in events and re-colouring of the tab
 * text when the skin changes.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.obvolor.ulsd.meeting.MeetingFragment;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.BottomTabView;
import com.galnefen.msu.component.WifiDialog;
import com.galnefen.msu.creditstask.CreditsTaskHelper;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.event.CreditsRefreshEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.InnerLinkHelper;
import com.galnefen.msu.http.bean.BootAdsContentBean;
import com.galnefen.msu.http.bean.BottomBtnStyleBean;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.CustomAppStyleBean;
import com.galnefen.msu.offlinecache.FileOfflineCacheManager;
import com.galnefen.msu.offlinecache.MediaOfflineCacheManager;
import com.galnefen.msu.service.GetConsultationStrongNoticeRunnable;
import com.galnefen.msu.service.GetContactRunnable;
import com.galnefen.msu.service.YangFanAppManager;
import com.galnefen.msu.ui.FragmentFactory;
import com.galnefen.msu.ui.biz.BizMainFragmentAct;
import com.galnefen.msu.version.NewVersionDialog;
import com.galnefen.msu.version.NewVersionDialogCallback;
import com.galnefen.player.manager.VideoViewManager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

/**
 * 实现功能：
 * 1.主页面活动，含底部button，button对应的fragment管理<br>
 */

public class MainFragmentActivity extends BaseActivity implements SkinObserver {

    /**
     * Intent extra key holding the section id of the tab to open; it is read in onNewIntent and on
     * the first resume.
     */
    public static String TAB_INDICATOR_TAGID = "MainFragmentActivity.indicator.tagId";

    @Override
    public boolean isFragmentAchieveBar() {
        return true;
    }

    public static String CURRENT_TAG = "current_tag";
    /**
     * Intent extra key for a sub position, read with a default of -1 and passed to selectTab.
     */
    public static String TAB_INDICATOR_SUB_POS = "MainFragmentActivity.indicator.subPos";

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }


    /**
     * Created in onCreate and used by the lifecycle methods and selectTab, so it is null until
     * onCreate has run.
     */
    private BizMainFragmentAct biz = null;

    /**
     * True between onResume and onPause; it decides whether a sign-in failure toast is shown.
     */
    private boolean isActShow = false;
    /**
     * Stays null until the first resume loads it; selectTab relies on it to fall back to the first
     * section when no tag is given.
     */
    private List<ColumnBean> sectionList = null;
    /**
     * Maps section id to section type, filled while the tabs are built; selectTab uses it to
     * choose the fragment class.
     */
    private Map<String, Integer> sectionTypeMap = new HashMap<>();
    /**
     * Tab views keyed by section id; selectTab walks it to set the checked state, and updateSkin
     * walks it to re-colour the tabs.
     */
    private Map<String, BottomTabView> bottomTabViewTagIdMap = new HashMap<>();
    /**
     * Ensures the tabs are built only once, because onResume runs again every time the activity
     * returns to the foreground.
     */
    private boolean hasResumed = false;
    private LinearLayout bottomView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d("[性能监控] ==>  MainFragmentActivity onCreate ");
        setContentView(R.layout.main_fragment_container_layout);
        SkinCompatManager.getInstance().addObserver(this);

        // Set when launched from a tapped boot ad; the ad's link action is followed before the
        // rest of the screen is built.
        Serializable serializable = getIntent().getSerializableExtra("paramObj");
        if (serializable != null) {
            KLog.d("启动界面点击广告，处理消息链接跳转");
            BootAdsContentBean bean = (BootAdsContentBean) serializable;
            GotoActivityHelper.doLinkActionRedirect(this, bean.getActionInfo());
        }

        initAppData();
        bottomView = findViewById(R.id.bottom_line);
        // The helper receives this activity's handler and the activity itself; it must exist
        // before onResume, onPause and onDestroy call into it.
        biz = new BizMainFragmentAct(mHandler, this);
        biz.onActivityCreate();
        KLog.d("[性能监控] ==>  MainFragmentActivity onCreate end");
        // 标记主界面已初始化
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = true;
        // 初始化离线下载管理
        MediaOfflineCacheManager.getInstance().init(this);
        // 初始化文档离线下载管理
        FileOfflineCacheManager.getInstance().init(this);
    }

    private void initAppData() {
        YangFanAppManager.startCommend(9);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d("begin");
        // Replaces the stored intent so that getIntent here and in later calls reads the new
        // extras, not the launch intent.
        setIntent(intent);
        String tagName = getIntent().getStringExtra(TAB_INDICATOR_TAGID);
        int subPos = getIntent().getIntExtra(TAB_INDICATOR_SUB_POS, -1);
        KLog.d("tagName=" + tagName + " | subPos=" + subPos);

        // An empty tag falls back to the first loaded section inside selectTab.
        selectTab(tagName, subPos);
        KLog.d("end");
    }

    private void initResume() {
        if (hasResumed) {
            return;
        }

        hasResumed = true;
        // Posting defers the tab build to a later pass of the main thread's loop, after this
        // onResume has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //接受外部传入的请求参数
                String tagId = getIntent().getStringExtra(TAB_INDICATOR_TAGID);
                int subPos = getIntent().getIntExtra(TAB_INDICATOR_SUB_POS, -1);

                sectionList = CategoryDao.getDao().getAllMainSections();
                if (sectionList != null && sectionList.size() > 0) {

                    // Splits the screen width evenly by integer division: 1080 px over 5 sections
                    // gives 216 px per tab, while 1080 over 7 gives 154 px and leaves 2 px unused.
                    int val = CommonUtil.getDeviceSize(MainFragmentActivity.this).x / sectionList.size();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(val, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // Style configuration JSON from shared preferences; when it is empty, btmIcon
                    // stays null and no per-column icon overrides apply.
                    String styleData = (String) SPUtil.get(AppApplication.getApp(), "appStyleConf", "");
                    KLog.d("styleData : " + styleData);

                    List<BottomBtnStyleBean> btmIcon = null;
                    if (!TextUtils.isEmpty(styleData)) {
                        CustomAppStyleBean bean = JSON.parseObject(styleData, CustomAppStyleBean.class);
                        if (bean != null) {
                            btmIcon = bean.getBtmIcon();
                        }
                    }

                    for (int i = 0; i < sectionList.size(); i++) {
                        ColumnBean bean =  sectionList.get(i);
                        sectionTypeMap.put(bean.getId(), bean.getSectionType());
                        //如果外部没有传递初始栏目，则默认选中首页类型的栏目
                        if (TextUtils.isEmpty(tagId) && bean.getSectionType() == 1) {
                            tagId = bean.getId();
                        }

                        BottomTabView bv = new BottomTabView(MainFragmentActivity.this);


                        bv.getTabImage().setIconResource(R.drawable.bottom_icon_pressed, R.drawable.bottom_icon_normal);

                        // Only app style "6" looks for an override whose column id matches this
                        // section, and the first match wins; other styles use the section's own
                        // icons.
                        if ("6".equals(AppApplication.getApp().getAppStyle())) {
                            BottomBtnStyleBean btnStyleBean = null;
                            if (btmIcon != null) {
                                for (BottomBtnStyleBean btnStyle : btmIcon) {
                                    if (!TextUtils.isEmpty(btnStyle.getColId()) && btnStyle.getColId().equals(bean.getId())) {
                                        btnStyleBean = btnStyle;
                                        break;
                                    }
                                }
                            }

                            String icon = bean.getIcon();
                            String iconPress = bean.getIconPress();

                            // An override replaces both the normal and the pressed icon URLs
                            // together.
                            if (btnStyleBean != null) {
                                icon = btnStyleBean.getIcon();
                                iconPress = btnStyleBean.getIconPress();
                            }

                            bv.getTabImage().setIconUrl(iconPress, icon);

                        } else {
                            bv.getTabImage().setIconUrl(bean.getIconPress(), bean.getIcon());
                        }

                        bv.setTagId(bean.getId());

                        // Icon type 2 shows an enlarged icon with the text hidden; any other type
                        // shows the section name.
                        if (2 == bean.getIconType()) {
                            bv.getTabImage().setBigIcon();
                            bv.getTabTextView().setVisibility(View.GONE);
                        } else {
                            bv.getTabTextView().setText(bean.getName());
                        }
                        // Every tab shares this single layout params instance of the computed
                        // width.
                        bv.setLayoutParams(lp);
                        bottomView.addView(bv);
                        bv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BottomTabView v2 = (BottomTabView) v;
                                // Tapping the tab that is already current refreshes its page
                                // instead of switching.
                                if (biz.getCurrentTag().equals(v2.getTagId())) {
                                    refreshCurrentPage(biz.getCurrentTag());
                                } else {
                                    selectTab(v2.getTagId());
                                }
                            }
                        });
                        setBottomBtnTextColorByStyle(bv);
                        bottomTabViewTagIdMap.put(bean.getId(), bv);
                    }
                    // Runs only after every tab exists, so the highlight loop in selectTab can see
                    // them all.
                    selectTab(tagId, subPos);
                } else {
                    // With no sections the screen cannot show anything, so the user is told to
                    // reopen the app and the activity finishes.
                    KLog.d("进入主界面，暂无栏目数据的场合，退出应用，提示重新进入");
                    Toast.makeText(MainFragmentActivity.this, "数据加载失败，请重新打开应用", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        InnerLinkHelper.dealDelayXGInforList(this);
        isActShow = true;
        KLog.d("[性能监控] ==>  MainFragmentActivity onResume ");

        // Skips the rest once finish has been called, for example after an earlier failed section
        // load.
        if(isFinishing()){
            KLog.d("MainFragmentActivity: super.onResume() isFinishing()==true");
            return;
        }
        initResume();


        // Posted after initResume's runnable on the same handler, so on the first resume the
        // helper is resumed after the tabs exist.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                biz.onActivityResume();
            }
        });
        CreditsTaskHelper.getWealth(false);
        KLog.d("[性能监控] ==>  MainFragmentActivity onResume end ");
    }


    @Override
    protected void onPause() {
        super.onPause();
        isActShow = false;
        KLog.d();
        biz.onActivityPause();
    }

    /**
     * super is not called, so nothing is written to outState; tab switches commit with
     * commitAllowingStateLoss.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.d();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.d();
        biz.onActivityDestory();
        SkinCompatManager.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);

        // 标记主界面已退出
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
    }

    /**
     * Zero means there is no pending first back press.
     */
    private long lastPressBackKeyTime = 0L;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private long IntervalTime = 2000L;


    /**
     * Example: a press at t=1000 stores the time and shows the toast; a second press at t=2500 is
     * 1500 ms later, so the app exits; a press at t=3500 instead would be 2500 ms later, so the
     * timer is reset and the toast shown again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 视频播放器优先处理返回键
            if (VideoViewManager.instance().onBackPressed()) {
                return true;
            } else {
                long currentTime = System.currentTimeMillis();
                if (0l == lastPressBackKeyTime) {
                    lastPressBackKeyTime = System.currentTimeMillis();
                    showToast(getString(R.string.back_btn_twice));
                    KLog.d("Toast:再按一次退出");
                } else {
                    if (currentTime - lastPressBackKeyTime > IntervalTime) {
                        lastPressBackKeyTime = System.currentTimeMillis();
                        showToast(getString(R.string.back_btn_twice));
                        KLog.d("Toast:再按一次退出");
                    } else {
                        // Cleared before exiting so that a later instance starts with no pending
                        // press.
                        lastPressBackKeyTime = 0l;
                        doExit();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Resets static helper state, such as the contact init flag, the notice list, the Wi-Fi dialog
     * flag and the fragment factory list, before finishing, so the next main screen starts without
     * stale values.
     */
    private void doExit() {
        GetContactRunnable.resetHasInit();
        GetConsultationStrongNoticeRunnable.clearList();
        WifiDialog.setIsShowed(false);
        biz.setCurrentTag("");
        FragmentFactory.getInstance().clearSpecialList();
        finish();
    }

    /**
     * 指定tabId
     *
     * @param tabId
     */
    private void selectTab(String tabId) {
        selectTab(tabId, -1);
    }

    /**
     * An empty tag resolves to the first section; with no sections it returns without touching the
     * tabs or fragments.
     */
    private void selectTab(String tagId, int subPos) {
        KLog.d("selectTab:" + tagId);
        if (TextUtils.isEmpty(tagId)) {
            if (sectionList != null && sectionList.size() > 0) {
                tagId = sectionList.get(0).getId();
            } else {
                return;
            }
        }

        // Stored before the transaction so that tab clicks compare against the new current tag.
        biz.setCurrentTag(tagId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Fragments are found by the section id used as their tag when they were added, so each
        // section keeps one live instance that is hidden and shown, not replaced.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tagId);


        // Every other tab is unchecked and its fragment, if one was created, is hidden; the
        // selected tab is only checked here.
        for (Map.Entry<String, BottomTabView> entry : bottomTabViewTagIdMap.entrySet()) {
            String childTagId = entry.getKey();
            BottomTabView v2 = entry.getValue();

            if (tagId.equals(childTagId)) {
                v2.getTabImage().setIconChecked(true);
                v2.getTabTextView().setSelected(true);
                continue;
            } else {
                v2.getTabImage().setIconChecked(false);
                v2.getTabTextView().setSelected(false);
                Fragment showFragment = getSupportFragmentManager().findFragmentByTag(childTagId);
                if (showFragment != null) {
                    ft.hide(showFragment);
                }
            }
        }

        if (null == currentFragment) {
            KLog.i("instantiate");
            String mfClazz = null;
            Bundle data = new Bundle();
            // Arguments give the new fragment its section id and, when a loaded section matches,
            // its top style.
            data.putString("param_key_section_id", tagId);
            if (sectionList != null && sectionList.size() > 0) {
                for (ColumnBean bean : sectionList) {
                    if (bean.getId().equals(tagId)) {
                        data.putInt("param_key_section_top_style", bean.getTopStyle());
                        break;
                    }
                }
            }
            // The type comes from sectionTypeMap, which is only filled while initResume builds the
            // tabs, so a tag from an outside intent that matches no loaded section id is treated as
            // an unknown type.
            Integer mappedType = sectionTypeMap.get(tagId);
            int sectionType = mappedType == null ? 0 : mappedType;
            data.putInt("param_key_section_type", sectionType);

            // Types 1 to 7 map to fragment classes; any other type leaves mfClazz null, so nothing
            // is added and the container shows no fragment for this tab.
            switch (sectionType) {
                case 1:
                    mfClazz = HomePageSection2Fragment.class.getName();
                    break;
                case 2:
                    mfClazz = CommColumnSectionFragment.class.getName();
                    break;
                case 3:
                    mfClazz = MeetingFragment.class.getName();
                    break;
                case 4:
                    mfClazz = ContactsFragment.class.getName();
                    break;
                case 5:
                    mfClazz = MineFragment.class.getName();
                    break;
                case 6:
                    mfClazz = CaseSectionFragment.class.getName();
                    break;
                case 7:
                    mfClazz = ConsultationSectionFragment.class.getName();
                    break;
            }

            if (!TextUtils.isEmpty(mfClazz)) {
                Fragment newFragment = Fragment.instantiate(getApplicationContext(), mfClazz, data);
                currentFragment = newFragment;
                ft.add(R.id.fragment_container, currentFragment, tagId);
            }
        } else {
            KLog.i("show:");
            ft.show(currentFragment);
            // A fragment that is brought back has initImmersionBar called again each time it is
            // shown.
            if (currentFragment instanceof GalnefenFragment) {
                GalnefenFragment bf = (GalnefenFragment) currentFragment;
                bf.initImmersionBar();
            }
        }
        // Allowing state loss lets the switch go through even after the activity state was saved;
        // executing pending transactions applies it before selectTab returns.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 刷新当前栏目
     */
    private void refreshCurrentPage(String tagId) {
        KLog.i(TAG, "tagId:" + tagId);
        try {
            // Any exception, such as a fragment that is not a BaseFragment, is logged and the
            // refresh is skipped.
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tagId);
            if (fragment != null) {
                fragment.refreshCurrentPage(true);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }


    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Messages that arrive after finishing are ignored beyond the base handling.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            // What code 3 opens the upgrade dialog and code 2 closes the screen; other codes get
            // only the base handling.
            case 3:
                displayNewVersionDialog();
                break;

            case 2:
                finish();
                break;

            default:
                break;
        }

    }

    /*
     * 弹出版本升级对话框
     */
    public void displayNewVersionDialog() {
        KLog.d("弹出新版本对话框");
        String versionMessage = SettingDao.getDao().getKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
        // Forced only when the stored flag is exactly "1"; a missing value defaults to "0".
        boolean isUpdateForce = "1".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0"));
        new NewVersionDialog(this, isUpdateForce, versionMessage, new NewVersionDialogCallback() {
            @Override
            public void cancleButtonClickedListener(boolean isNoPrompt) {
                // Cancelling with isNoPrompt set closes the main screen; the positive button does
                // nothing here.
                if (isNoPrompt) { // 强制软件升级
                    KLog.d("软件升级强制退出");
                    finish();
                }
            }

            @Override
            public void positiveButtonClickedListener(boolean isNoPrompt) {
            }
        }).showDialog();
    }


    /**
     * Delivered on the main thread by EventBus; only events that ask for the waiting dialog to
     * close are handled, saving the wealth data when signed in and otherwise showing a toast only
     * while the screen is visible.
     */
    public void onEventMainThread(CreditsRefreshEvent event) {
        KLog.i(String.format("Received SignInEvent,needDissWaitDlg=%b", event.needDissWaitDlg));
        if(event.needDissWaitDlg){
            dismissWaitingDlg();
            if(event.bean!=null && event.bean.isSign_in()){
                CreditsTaskHelper.saveCreditsWealthData(event.bean);
            } else {
                if(isActShow){
                    showToast(R.string.me_sigin_fail);
                }
            }
        }
    }

    /**
     * 根据皮肤样式设置下方导航按钮的字体颜色
     *
     * @param bottomBtn
     */
    private void setBottomBtnTextColorByStyle(BottomTabView bottomBtn) {
        // Styles "0", "1" and "-1" use fixed colour lists from resources; any other style builds a
        // list from the configured button colour.
        switch (GalnefenApplication.getApp().getAppStyle()) {
            case "0":
                bottomBtn.setTextColor(getResources().getColorStateList(R.color.main_bottom_textcolor));
                break;

            case "1":
                bottomBtn.setTextColor(getResources().getColorStateList(R.color.main_bottom_textcolor_gray));
                break;

            case "-1":
                bottomBtn.setTextColor(getResources().getColorStateList(R.color.main_bottom_textcolor_night));
                break;

            default:
                // 获取appStyle配置中的btn_color颜色，若无配置，则取默选配置的颜色
                int[] colors = new int[2];
                int[][] states = new int[2][];

                // A ColorStateList picks the first state set that matches, and the empty set
                // matches everything, so it must stay last or selected tabs would never get the
                // selected colour.
                states[0] = new int[]{android.R.attr.state_selected};
                states[1] = new int[]{};

                int selectedColor = getResources().getColor(R.color.txt_main_color);
                if (!TextUtils.isEmpty(AppApplication.getApp().getBottomBtnTextColor())) {
                    try {
                        // An unparsable colour string is logged and falls back to the default main
                        // text colour.
                        selectedColor = Color.parseColor(AppApplication.getApp().getBottomBtnTextColor());
                    } catch (Exception e) {
                        KLog.e(e);
                        selectedColor = getResources().getColor(R.color.txt_main_color);
                    }
                }
                colors[0] = selectedColor;
                // Colour used for tabs that are not selected.
                colors[1] = getResources().getColor(R.color.txt_sub_color);
                ColorStateList btnColorStyle = new ColorStateList(states, colors);
                bottomBtn.setTextColor(btnColorStyle);
                break;
        }
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        // Recomputes each tab's colours after a skin change, since the colour lists are resolved
        // from resources at call time.
        for (BottomTabView bv : bottomTabViewTagIdMap.values()) {
            setBottomBtnTextColorByStyle(bv);
        }
    }
}
