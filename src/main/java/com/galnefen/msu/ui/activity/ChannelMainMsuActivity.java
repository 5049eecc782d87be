/*
 * Channel home screen. A collapsing app bar shows the channel cover, icon and name, followed by a
 * stack of top modules and a tabbed pager of list columns. BizChannelMainAct keeps the channel
 * data and loads it, reporting progress through mHandler; those messages arrive in
 * handleActMessage, which switches between the loading, content and error states. Once the channel
 * detail arrives, it builds the header, the modules and the tabs in that order. onNewIntent
 * reloads only when the channel id changes. onResume and onPause start and stop the focus-picture
 * module's auto-skip, and onDestroy posts a BackRefreshEvent with the channel's view count once
 * the detail has loaded.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LandscapeMenuItemView;
import com.galnefen.msu.component.LoadingLayout;
import com.galnefen.msu.component.ScrollableViewPager;
import com.galnefen.msu.event.BackRefreshEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.LandscapeMenuBean;
import com.galnefen.msu.http.bean.PageColumnListBean;
import com.galnefen.msu.share.BaseShareDialogBuilder;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.ui.adapter.SectionAdapter;
import com.galnefen.msu.ui.biz.BizChannelMainAct;
import com.galnefen.msu.ui.module.BaseModuleViewHolder;
import com.galnefen.msu.ui.module.FocusPicModuleViewHolder;
import com.galnefen.msu.ui.module.LandscapeMenuModuleViewHolder;
import com.galnefen.msu.ui.module.RcmAnnouncementModuleViewHolder;
import com.galnefen.msu.userbehavior.ContentConfig;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChannelMainMsuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * circleParent and circleContent are handed to LoadingLayout, which switches the screen
     * between content and its loading or error states.
     */
    @BindView(R.id.errorView)
    ViewStub errorView;
    @BindView(R.id.loadView)
    ViewStub loadView;
    @BindView(R.id.noDataView)
    ViewStub noDataView;
    @BindView(R.id.circle_parent)
    RelativeLayout circleParent;
    @BindView(R.id.circle_content)
    CoordinatorLayout circleContent;

    /**
     * Released in onDestroy after the business object has been told the activity is going away.
     */
    Unbinder mUnbinder;
    private ImageView coverIv;
    private ImageView channelIcon;
    private TextView channelName;
    private AppBarLayout channelDetailApplayout;
    private RelativeLayout titleBar;
    private Toolbar mTitle;
    private TextView toolbarName;
    private ImageView toolbarMore;
    private LinearLayout moduleContainer;
    private RelativeLayout tabLl;
    private SlidingTabLayout tabLayout;
    private ScrollableViewPager viewPager;

    private BizChannelMainAct bizChannelMainAct;
    private LoadingLayout mLoadingLayout;

    /**
     * -1 means no channel detail has been shown yet. showTitleInfo sets it to the view count and
     * resetView sets it back to -1, so dealBackEvent only posts a count that belongs to the
     * current channel.
     */
    private int viewCnt4Post = -1;
    /**
     * Kept so the lifecycle methods can drive the carousel's auto-skip. It stays null when the
     * channel has no type-1 module, and if there are several, only the last one built is kept.
     */
    private FocusPicModuleViewHolder focusPicModuleViewHolder = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelmain_msu);
        // Binding has to happen before initView, which passes the bound circleParent and
        // circleContent to LoadingLayout.
        mUnbinder = ButterKnife.bind(this);

        initView();
        initData();

        // Called after initData, which is where bizChannelMainAct is created.
        bizChannelMainAct.onActivityCreate();
    }

    private void initView() {
        // The first listener is the retry action: it shows loading and runs init again. The second
        // listener leaves the screen.
        mLoadingLayout = new LoadingLayout(circleParent, circleContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoadingView(true);
                bizChannelMainAct.init();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coverIv = (ImageView) findViewById(R.id.coverIv);
        channelIcon = (ImageView) findViewById(R.id.channel_icon);
        channelName = (TextView) findViewById(R.id.channel_name_tv);
        channelDetailApplayout = (AppBarLayout) findViewById(R.id.channel_detail_applayout);
        titleBar = (RelativeLayout)findViewById(R.id.section_main_titlebar);
        mTitle = (Toolbar) findViewById(R.id.title);
        setImmersionTitle(mTitle);
        toolbarMore = (ImageView) findViewById(R.id.toolbar_more);
        toolbarMore.setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        toolbarName = (TextView)findViewById(R.id.toolbar_title);
        toolbarName.setOnClickListener(this);
        moduleContainer = (LinearLayout) findViewById(R.id.moduleContainer);
        tabLl = (RelativeLayout)findViewById(R.id.tab_ll);
        tabLayout = (SlidingTabLayout)findViewById(R.id.tabLayout);
        viewPager = (ScrollableViewPager)findViewById(R.id.view_pager);
        channelDetailApplayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Turns the collapse into a fraction of the total scroll range. For example, a
                // range of 300 and an offset of -150 give 0.5.
                float percent = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                KLog.d(TAG, "percent is " + percent + " verticalOffset is " + verticalOffset + " appBarLayout.getTotalScrollRange() is " + appBarLayout.getTotalScrollRange());
                if(mTitle != null) {
                    // Fully expanded (0) and fully collapsed (1.0) get fixed title states.
                    // Anything in between fades the toolbar title in and blends the toolbar
                    // background in proportion.
                    if (percent == 0) {
                        titleStart();
                    } else if (percent == 1.0) {
                        titleEnd();
                    } else {
                        titleChange(percent);
                    }
                }
            }
        });
    }

    private void titleStart() {
        toolbarName.setAlpha(0f);
        mTitle.setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    private void titleEnd() {
        toolbarName.setAlpha(1.0f);
        mTitle.setBackgroundColor(getResources().getColor(R.color.svg_album_title_end));
    }

    private void titleChange(float percent) {
        toolbarName.setAlpha(percent);
        // Blends from color 0 (fully transparent) toward the collapsed title color, so at 0.5 the
        // background is that color at about half strength.
        mTitle.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(this, R.color.svg_album_title_end), percent));
    }

    private void initData() {
        KLog.d();
        // Created lazily here and in onNewIntent, so whichever runs first builds it around the
        // same handler.
        if(bizChannelMainAct == null){
            bizChannelMainAct = new BizChannelMainAct(mHandler);
        }
        bizChannelMainAct.getIntentData(getIntent());
        bizChannelMainAct.init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        KLog.d();

        if(bizChannelMainAct == null){
            bizChannelMainAct = new BizChannelMainAct(mHandler);
        }

        // The old id is saved before getIntentData overwrites it. A reload happens only when the
        // new id is non-empty and different, so reopening the same channel keeps the current page
        // as it is.
        String channelId = bizChannelMainAct.getChannelId();
        bizChannelMainAct.getIntentData(getIntent());
        if(!TextUtils.isEmpty(bizChannelMainAct.getChannelId())) {
            if (!bizChannelMainAct.getChannelId().equals(channelId)) {
                // The old modules and carousel are cleared before init starts loading data for the
                // new channel.
                resetView();
                bizChannelMainAct.init();
            }
        }
    }

    private void resetView(){
        // Stops the carousel before dropping its reference, so it does not keep auto-skipping
        // after its view has been removed from moduleContainer.
        bizChannelMainAct.resetData();
        if (focusPicModuleViewHolder != null) {
            focusPicModuleViewHolder.stopFocusPicsAutoSkip();
            focusPicModuleViewHolder = null;
        }
        moduleContainer.removeAllViews();
        viewCnt4Post = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bizChannelMainAct.onActivityResume();
        // Auto-skip restarts only after a carousel module has been built, and onPause stops it
        // again.
        if (focusPicModuleViewHolder != null) {
            focusPicModuleViewHolder.startFocusPicsAutoSkip();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (focusPicModuleViewHolder != null) {
            focusPicModuleViewHolder.stopFocusPicsAutoSkip();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bizChannelMainAct.onActivityDestory();
        // Runs on every destroy, but posts only when viewCnt4Post was set from loaded channel
        // detail.
        dealBackEvent();

        mUnbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent to handleBack, which calls dealWithIntent and
        // then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        KLog.d();
        dealWithIntent();
        finish();
    }

    /**
     * Relies on getChannelDetailBean being non-null, because showTitleInfo reads it without
     * checking. The header is filled first, then the modules, then the tabs.
     */
    private void handleChannelDetailSuccess() {
        showTitleInfo();
        initTopViewHolder();

        if(bizChannelMainAct.getChannelDetailBean()==null){
            KLog.d("detailBean:null");
        }else {
            KLog.d("detailBean:"+bizChannelMainAct.getChannelDetailBean().getId());
        }

        initTabView();
    }

    private void initTabView(){
        List<ColumnBean> mChannelModule = bizChannelMainAct.getListModuleColumnBean();
        // Without list columns, the method returns before any pager adapter is set.
        if(mChannelModule==null||mChannelModule.size()==0){
            return;
        }

        // The tab strip is shown only when there are several list modules, but the pager is still
        // filled when there is just one.
        if(!bizChannelMainAct.hasMultiListModule()){
            tabLl.setVisibility(View.GONE);
        }else{
            tabLl.setVisibility(View.VISIBLE);
        }

        SectionAdapter adapter = new SectionAdapter(getSupportFragmentManager());
        adapter.setColumnBelongType(1);
        adapter.setData(mChannelModule);
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // on each swipe.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    private void initTopViewHolder() {
        bizChannelMainAct.getMenuData();
        List<ColumnBean> channelViewHolders = bizChannelMainAct.getChnModuleData();
        if (channelViewHolders == null || channelViewHolders.size() <= 0) return;
        // Each supported module type gets a holder that loads its cache and creates its view
        // inside moduleContainer. After the switch, that view is added to the container and
        // refreshed. Unknown types are only logged and add nothing.
        for (ColumnBean columnBean : channelViewHolders) {
            BaseModuleViewHolder baseViewHolder = null;
            switch (columnBean.getType()) {
                case 1:  //轮播
                    baseViewHolder = new FocusPicModuleViewHolder(this, columnBean, null);
                    // Stored so onResume, onPause and resetView can control its auto-skip.
                    focusPicModuleViewHolder = (FocusPicModuleViewHolder) baseViewHolder;
                    baseViewHolder.loadCache();
                    baseViewHolder.onCreateView(moduleContainer);
                    break;
                case 7: //公告（推荐）
                    baseViewHolder = new RcmAnnouncementModuleViewHolder(this, columnBean, null);
                    baseViewHolder.setBelong(1);
                    baseViewHolder.loadCache();
                    baseViewHolder.onCreateView(moduleContainer);
                    break;
                case 2:
                    baseViewHolder = new LandscapeMenuModuleViewHolder(this, columnBean, null, false);
                    baseViewHolder.loadCache();
                    ((LandscapeMenuModuleViewHolder) baseViewHolder).setOnItemClickListener(new LandscapeMenuItemView.OnItemClickListener() {
                        @Override
                        public void onItemClick(LandscapeMenuBean bean) {
                            LandscapeMenuBean parentBean;
                            ColumnBean moduleBean;
                            // The action URL is used as an id. Types 18 and 32 look up a column
                            // module and open it as a column fragment, types 17 and 31 look up a
                            // menu entry and open its section with its page data, and any other
                            // type goes to the generic link redirect. If a lookup returns null,
                            // nothing happens.
                            switch (bean.getActionInfo().getActionType()) {
                                case 18:
                                case 32:
                                    moduleBean = bizChannelMainAct.getCloumnModuleById(bean.getActionInfo().getActionUrl());
                                    if (moduleBean != null) {
                                        // The single module is wrapped as the only row of a page
                                        // bean, which is the form gotoColumnFragment takes.
                                        List<ColumnBean> list = new ArrayList<>();
                                        list.add(moduleBean);
                                        PageColumnListBean pageBean = new PageColumnListBean();
                                        pageBean.setRows(list);

                                        ColumnBean section2Data1 = new ColumnBean();
                                        section2Data1.setSectionType(2);
                                        section2Data1.setTopStyle(1);
                                        GotoActivityHelper.gotoColumnFragment(ChannelMainMsuActivity.this, pageBean, 1);
                                    }
                                    break;
                                case 17:
                                case 31:
                                    parentBean = bizChannelMainAct.getMenuBeanById(bean.getActionInfo().getActionUrl());
                                    if (parentBean != null) {
                                        GotoActivityHelper.gotoSectionActivity(ChannelMainMsuActivity.this,
                                                (ColumnBean) parentBean.getContentInfo(),
                                                bizChannelMainAct.getPageDataByParentData(parentBean),
                                                1);
                                    }
                                    break;
                                default:
                                    GotoActivityHelper.doLinkActionRedirect(ChannelMainMsuActivity.this, bean.getActionInfo());
                                    break;
                            }
                        }
                    });
                    baseViewHolder.onCreateView(moduleContainer);
                    break;
                default:
                    KLog.d("other module type : " + columnBean.getType());
                    break;
            }
            if (baseViewHolder != null) {
                moduleContainer.addView(baseViewHolder.getModuleView());
                baseViewHolder.onRefresh();
            }
        }
    }

    private void showTitleInfo() {
        String imgUrl = bizChannelMainAct.getChannelDetailBean().getChannelCover();
        String iconUrl = bizChannelMainAct.getChannelDetailBean().getChannelIcon();
        // The icon is requested at the channel_toobar_logo_size width. The default logo is used as
        // the placeholder, on load error and when there is no icon URL.
        if (!TextUtils.isEmpty(iconUrl)) {
            int logoSize = getResources().getDimensionPixelSize(R.dimen.channel_toobar_logo_size);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_showv_default)
                    .error(R.drawable.channel_logo_showv_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Loading through the application context ties the Glide request to the application's
            // lifetime rather than this activity's.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(iconUrl, logoSize))
                    .apply(options)
                    .into(channelIcon);
        } else {
            channelIcon.setImageResource(R.drawable.channel_logo_showv_default);
        }
        // The cover is requested at a 720 width, and when there is no cover URL the image view is
        // left as it is.
        if (!TextUtils.isEmpty(imgUrl)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, 720))
                    .apply(options)
                    .into(coverIv);
        }
        toolbarName.setText(bizChannelMainAct.getChannelDetailBean().getName());
        toolbarName.setVisibility(View.VISIBLE);
        channelName.setText(bizChannelMainAct.getChannelDetailBean().getName());
        // Saved for the BackRefreshEvent that dealBackEvent posts on destroy.
        viewCnt4Post = bizChannelMainAct.getChannelDetailBean().getViewCount();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what="+msg.what);
        // Handles the handler messages sent by BizChannelMainAct: 16 shows loading, 17 shows the
        // content and builds the page, 18 shows the error, and 23 leaves the screen. Any other
        // code only reaches the base handler.
        switch (msg.what) {
            case 16:
                mLoadingLayout.showLoadingView(true);
                break;
            case 17:
                mLoadingLayout.showListView();
                handleChannelDetailSuccess();
                break;
            case 18:
                // msg.obj must be a String here. The same text is passed as both message
                // arguments.
                String errMsg = (String) msg.obj;
                mLoadingLayout.showErrorViewOrToastError(errMsg, errMsg, true);
                break;
            case 23:
                handleBack();
                break;
        }
    }

    private void showShareDialog() {
        final ShareDataBean sharebean = ShareDialogBuilder.getShareBeanFromDataBean(bizChannelMainAct.getChannelDetailBean());
        // If the channel detail gives no share data, the user gets a toast and no dialog appears.
        if (sharebean == null) {
            showToast("当前频道无法分享");
            return;
        }
        // Only landscape opens the dialog in full screen; portrait or any other orientation keeps
        // it off.
        int orientation = getResources().getConfiguration().orientation;
        boolean isFullScreen = false;
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
        }
        ShareDialogBuilder.with(this).setShareData(sharebean).setShareCodeInterface(new BaseShareDialogBuilder.ShareCodeInterface() {
            @Override
            public void onShareCode() {
                GotoActivityHelper.gotoQRCodeActivity(ChannelMainMsuActivity.this, bizChannelMainAct.getChannelDetailBean(), sharebean);
            }
        }).setFullScreen(isFullScreen)
            .setShareType(1)
            .setShareContentType(13)
            .build()
            .show();
    }

    @Override
    public void onClick(View view) {
        // The toolbar title also sends its clicks here, but no case matches its id, so those
        // clicks do nothing.
        if(CommonUtil.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_back:
                handleBack();
                break;
            case R.id.toolbar_more:
                showShareDialog();
                break;
        }
    }

    /**
     * 描述: back event 发出
     */
    private void dealBackEvent(){
        // Skipped while viewCnt4Post is still -1, meaning no detail was shown for the current
        // channel.
        if(viewCnt4Post>-1){
            KLog.d("BackRefreshEvent");
            EventBus.getDefault().post(new BackRefreshEvent(bizChannelMainAct.getChannelId(), viewCnt4Post));
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }


    @Override
    protected void configContentInfo() {
        // Sets the content id to the channel id only once the channel detail exists; before that,
        // nothing is configured.
        if (bizChannelMainAct != null && bizChannelMainAct.getChannelDetailBean() != null) {
            ContentConfig.setContentId(bizChannelMainAct.getChannelDetailBean().getId());//频道id
            ContentConfig.setContentType("1");
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void initImmersionBarDefault() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }
}
