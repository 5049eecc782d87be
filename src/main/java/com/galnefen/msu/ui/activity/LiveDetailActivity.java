/*
 * Shows a live program's detail screen: a 16:9 player at the top, a collapsible program info
 * panel, and a tab pager of program menus below it. onCreate builds the views and two time-shift
 * controllers in initView, then initBiz creates BizLiveDetailAct and BizAdPlayHelper, both given
 * mHandler. The business object loads program data and posts numbered messages back, and
 * handleActMessage turns each one into player or UI work: starting or switching a URL, running or
 * clearing gasket playback, or refreshing praise, collect and subscribe state. Event-bus results,
 * live-hall callbacks and controller listeners all act on the same shared fields: the video view,
 * the live controller, videoUrl and the menu adapter.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.library.util.FastBlur;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.ChannelMainViewPager;
import com.galnefen.msu.component.ChannelNoticeBanner;
import com.galnefen.msu.component.DanMuNormalSettingPopWindow;
import com.galnefen.msu.component.LiveAcionView;
import com.galnefen.msu.component.Love.LoveLayout;
import com.galnefen.msu.component.MusicNotify;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.CollectResultEvent;
import com.galnefen.msu.event.ConcernResultEvent;
import com.galnefen.msu.helper.ContentUserOprateHelper;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.ProgramLiveVideoBean;
import com.galnefen.msu.http.bean.ProgramMenuBean;
import com.galnefen.msu.http.bean.js.H5AddHeartBean;
import com.galnefen.msu.payment.PayConfig;
import com.galnefen.msu.payment.PayDialogBuilder;
import com.galnefen.msu.player.GalnefenPreviewLoader;
import com.galnefen.msu.player.TimeShiftBroadcastController;
import com.galnefen.msu.player.TimeShiftLiveController;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.timeshift.TimeShiftPlayCallback;
import com.galnefen.msu.ui.adapter.AllLineAdapter;
import com.galnefen.msu.ui.adapter.LiveDetailAdapter;
import com.galnefen.msu.ui.biz.BizAdPlayHelper;
import com.galnefen.msu.ui.biz.BizLiveDetailAct;
import com.galnefen.msu.userbehavior.ContentConfig;
import com.galnefen.player.activity.SimpleVideoPlayActivity;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.GalnefenLiveController;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.listener.OnAudioControllerListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.player.widget.CountdownView;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.callback.LiveHallCallback;
import com.galnefen.topic.component.SingleLineCommentDialogView;
import com.galnefen.topic.http.bean.ImageAttr;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so the header back and share buttons, the fold arrow, the
 * channel icon and both subscribe buttons go through one onClick switch keyed by view id.
 */
public class LiveDetailActivity extends BaseIPlayerActivity implements View.OnClickListener {
    private ListGalnefenVideoView mGalnefenVideoView;
    private TextView mChannelNameTv;
    private TextView mSubcriNumbTv;
    private TextView mOnlineNumTv;
    private ImageView mSubcriBtn;
    private View mChannelInfoLayout;
    private ChannelNoticeBanner mChannelNoticeBanner;
    /**
     * Set while either info-panel animator runs. showTitleInfo and dismissTitleInfo return early
     * while it is true, so a second tap cannot start the opposite animation partway through.
     */
    private boolean mIsAnim = false;
    /**
     * Full pixel height of the info panel. It is captured once, when the hide animator is first
     * built, and the show animator uses it as its end value.
     */
    private int mInfoHeight;
    private ValueAnimator mHideInfoAnim;
    private ValueAnimator mShowInfoAnim;
    private VideoProgramDetailInfor inforView = null;
    private FrameLayout containerFL;
    private LinearLayout menuLL;
    private ChannelMainViewPager viewPager;
    private LiveDetailAdapter meunAdapter;
    private SlidingTabLayout mCatEyeTabLayout;
    private LoveLayout mLoveLayout;
    private View cateyetitleLayout;
    private View cateyeheadviewLayout;
    private View loadingLayout;
    private View errorLayout;
    private TimeShiftLiveController mGalnefenLiveController;
    private TimeShiftBroadcastController broadcastController;
    /**
     * Latest live URL, set by messages 2 and 3. The video listener compares it with the player's
     * current URL so that only live playback is reported for collection. Several handlers also
     * restart the player with it after an ad or gasket ends.
     */
    private String videoUrl = "";
    private boolean doFull = false;
    private ImageView cateyeHeadViewMoreIv;
    private ImageView cateyeHeadViewAniIv;
    private TextView cateyeHeadviewTitle;
    private TextView cateyeHeadviewVedioTitle;

    private ImageView cateyeHeadviewBgIv;
    /**
     * Video list built by BizAdPlayHelper around the live URL and the live controller. Message 3
     * rewrites its URLs in place while a type-1 ad plays, so the live entry plays the new line
     * once the ad finishes.
     */
    private List<VideoModel> mVideoModels;

    private ImageView cateyeFoldIv;
    private View cateyeredpoint;
    private ImageView cateyeSubrcIv;
    private TextView cateyeViewCnt;
    private BizLiveDetailAct mBiz;
    private BizAdPlayHelper mBizAdPlayHelper;
    private TopicActionMenu chatActionMenu;
    private AllLineAdapter mAlllineAdapter;
    private PopupWindow mAlllinePopupWindow;
    private RelativeLayout mRlDetailLive;
    private View cateyetitleInfoLayout;
    private View tabDivLine;
    private LiveAcionView mLiveAcionView;
    private SingleLineCommentDialogView mCommentDialogView;

    /**
     * Given to the menu adapter in showMenuList. Each call builds a fresh chat action menu and
     * stores it in chatActionMenu, so later praise and love counts can be pushed to whichever menu
     * was built last.
     */
    private BaseIPlayerActivity.OnInitBottomMenuCallBack initBottomMenuCallBack = new BaseIPlayerActivity.OnInitBottomMenuCallBack() {
        @Override
        public TopicActionMenu initChatMenue() {
            TopicActionMenu topicActionMenu = new TopicActionMenu(LiveDetailActivity.this);
            topicActionMenu.setMenuItems(initChatActionMenue());
            topicActionMenu.setMenuItemClickListener(chatMenuItemClickListener);
            chatActionMenu = topicActionMenu;
            return topicActionMenu;
        }
    };

    /**
     * onInputClick returns true as soon as a check fails, in this order: not logged in, not
     * authenticated (which also shows the auth dialog), comment flag 0 (which shows a toast). It
     * returns false only when all three checks pass.
     */
    private TopicActionMenu.MenuItemClickListener chatMenuItemClickListener = new TopicActionMenu.MenuItemClickListener() {
        @Override
        public boolean onInputClick() {
            if (!GotoActivityHelper.checkLogin(LiveDetailActivity.this))
                return true;
            if (!UserData.getInstance().isAuthEd()) {
                showNoAuthedDialog();
                return true;
            }
            if (mBiz.getCommentFlag() == 0) {
                ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
                return true;
            }
            return false;
        }

        @Override
        public void onItemClick(TopicActionMenuItem item) {
            // Item ids are the drawable resource ids the items were built with in
            // initChatActionMenue, so the switch matches on those drawables.
            switch (item.getId()) {
                case R.drawable.topic_actionbar_praise_selector:
                    mBiz.doPraiseOperate();
                    break;
                case R.drawable.topic_chat_reward_selector:
                    showPayViewDialog("reward");
                    break;
                case R.drawable.topic_comment_share:
                    if(mBiz!=null)
                        showShareDialog(mBiz.getShareDataBean());
                    break;
            }
        }
    };

    /**
     * Registered with TopicApp under the key livehall_callback on every onResume. It handles
     * image, video and audio taps coming from the live-hall content.
     */
    private LiveHallCallback liveHallCallback = new LiveHallCallback() {
        @Override
        public void onZBTImgClick(Context context, ArrayList<String> imageList, int position) {
            // Hall audio is paused before anything else. The photo viewer opens only when the list
            // is non-empty and the context is an Activity; otherwise the tap does nothing.
            pauseHallAudio();
            if (imageList != null && imageList.size() > 0) {
                if (context instanceof Activity) {
                    // Each URL is wrapped in an ImageAttr, the type the photo viewer takes, and
                    // the tapped position is passed unchanged as its starting page.
                    ArrayList<ImageAttr> pics = new ArrayList<>();
                    for (String str : imageList) {
                        ImageAttr im = new ImageAttr();
                        im.setUrl(str);
                        pics.add(im);
                    }
                    GotoActivityHelper.gotoPhotoView2Activity((Activity) context, pics, position);
                }
            }
        }

        @Override
        public void onZBTVideoClick(Context context, String videoUrl, String videoCover) {
            // The network check comes before the URL check, and both end with a toast. Hall audio
            // is paused only when the clip will actually open in SimpleVideoPlayActivity.
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ToastUtil.showToast(context.getString(R.string.http_network_error));
                return;
            }

            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtil.showToast("视频地址为空");
                return;
            }
            pauseHallAudio();
            playZBTVideo(videoUrl, videoCover);
        }

        @Override
        public void onZBTAudioPlayBtnClick(Context context, String audioUrl, boolean isPlaying) {
            // Only when hall audio starts (isPlaying true) does the main player pause. When hall
            // audio stops, the player is not resumed here.
            if (isPlaying && mGalnefenVideoView != null){
                mGalnefenVideoView.pause(true);
            }
        }

        @Override
        public void onZBTContributeClick(Context context) {

        }
    };

    /**
     * Applies only to events for the channel now shown. The view is redrawn first, then the
     * business copy is updated, so the next subscribe tap in onClick sends the opposite flag.
     */
    public void onEventMainThread(ConcernResultEvent event) {
        KLog.d("Receive ConcernResultEvent");
        if (mBiz != null && event != null) {
            if (event.channelId.equals(mBiz.getChannelid())) {
                updateSubscribeView(event.concernFlag, event.concernNum);
                mBiz.setSubscribeInfo(event.concernFlag, event.concernNum);
            }
        }
    }

    /**
     * 收藏结果
     */
    public void onEventMainThread(CollectResultEvent event) {
        // Matches on program id. The state is stored in the business object before the info panel
        // is redrawn, and a state of 1 is shown as collected.
        KLog.d("Receive CollectResultEvent");
        if (mBiz != null && event != null) {
            if (event.contentIds.equals(mBiz.getProgramid())) {
                mBiz.setCollectInfo(event.collectState);
                if (inforView != null)
                    inforView.updateCollectStatus(event.collectState == 1);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initBiz: initBiz hands the video view to the business object
        // and creates the ad helper that onResume, doSetVideoURl and releasePlayView all use.
        super.onCreate(savedInstanceState);
        KLog.d();
        setContentView(R.layout.activity_newlivedetail);
        WindowUtil.setWindowStatusBarColor(this, com.galnefen.msu.R.color.black_100);
        initView();
        initBiz();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d();
        // An intent with no program id, no channel id and noFinish set to "true" is ignored, so
        // current playback continues. Any other intent replaces the stored one before the release,
        // reset and reload, because resetBiz reads getIntent().
        String programId = intent.getStringExtra("programid");
        String channelId = intent.getStringExtra("channelId");
        String noFinish = intent.getStringExtra("noFinish");
        if (TextUtils.isEmpty(programId) && TextUtils.isEmpty(channelId) && "true".equals(noFinish)) {
            return;
        }
        setIntent(intent);
        releasePlayView();
        resetView();
        resetBiz();
    }

    private void resetView() {
        // Clearing the blurred header image matters because showCatEyeHeadViewBg only loads a
        // cover when the drawable is null.
        if(cateyeHeadviewBgIv!=null)
            cateyeHeadviewBgIv.setImageDrawable(null);
    }

    @Override
    protected void onPause() {
        KLog.d();
        super.onPause();
        // Stops the automatic heart animation while hidden; onResume switches it back on.
        mLoveLayout.doAutomatic(false);
    }

    @Override
    protected void onResume() {
        KLog.d();
        super.onResume();
        // Registers the live-hall callback again on each resume, so whichever hall content is
        // shown reports back to this screen.
        TopicApp.getInstance().registerCallback("livehall_callback", liveHallCallback);
        MusicNotify.removePlayingNotify();
        mLoveLayout.doAutomatic(true);
        // When the business object says resuming needs a refresh, the old playback is released
        // instead of resumed. Otherwise the player, the ad helper and the gasket all resume
        // together.
        if (mBiz == null || !mBiz.onResumeRefresh()) {
            mGalnefenVideoView.resume();
            mBizAdPlayHelper.adResume();
            mBiz.resumeGasket();
        } else
            releasePlayView();
        // Only redraws the header background and animation when the header layout is visible.
        updateCatEyeHeadViewBg();
    }

    /**
     * Turns off live preview mode first, then releases the player, leaves full screen if it is
     * still active, and drops the ad helper's data. Used before an intent reload and when onResume
     * needs a refresh.
     */
    public void releasePlayView() {
        if (mGalnefenLiveController != null)
            mGalnefenLiveController.setLivePreviewMode(false);
        if (mGalnefenVideoView != null)
            mGalnefenVideoView.release();
        if (mGalnefenVideoView != null && mGalnefenVideoView.isFullScreen())
            mGalnefenVideoView.manualExitFullScreen();
        mBizAdPlayHelper.clearData();
    }

    /**
     * Keeps an existing business object: it re-reads the new intent and resets the program info.
     * The video view handed over in initBiz stays attached.
     */
    private void resetBiz() {
        KLog.d();
        if (mBiz == null)
            mBiz = new BizLiveDetailAct(this, mHandler);
        mBiz.getIntentData(getIntent());
        mBiz.resetProgramInfo();
    }

    private void initBiz() {
        KLog.d();
        mBiz = new BizLiveDetailAct(this, mHandler);
        mBiz.getIntentData(getIntent());
        mBiz.setGalnefenVideoView(mGalnefenVideoView);
        // When the inherited mViewRight is 1, the rights dialog is shown and only the OAuth token
        // is passed on. Loading then goes through onSetPwd, which calls requestProgramInfo, or
        // through onCancel, which exits. Otherwise onActivityCreate loads the program directly.
        if (mViewRight == 1) {
            showRightDialog();
            mBiz.setUserToken(UserData.getInstance().getOauthToken());
        } else
            mBiz.onActivityCreate();

        // Reports time-shift state as true when either the live controller or the broadcast
        // controller is currently time-shifted.
        mBiz.setOnIsTimeShiftState(new BizLiveDetailAct.OnIsTimeShiftState() {
            @Override
            public boolean isTimeShiftState() {
                return mGalnefenLiveController != null && mGalnefenLiveController.isTimeShift() ||
                        broadcastController != null && broadcastController.isTimeShift();
            }
        });

        // The ad helper is created last, yet doSetVideoURl, message 3, livingStop and
        // releasePlayView all dereference it, so these must run after initBiz.
        mBizAdPlayHelper = new BizAdPlayHelper(this, mHandler);
    }

    private void initView() {
        mRlDetailLive = (RelativeLayout) findViewById(R.id.activity_detail_live);
        inforView = (VideoProgramDetailInfor) findViewById(R.id.inforView);
        menuLL = (LinearLayout) findViewById(R.id.menuLL);
        containerFL = (FrameLayout) findViewById(R.id.container);
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        // Tapping the error view retries: it shows the loading view again and repeats
        // onActivityCreate. Message 36 or 37 later settles which view stays visible.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                mBiz.onActivityCreate();
            }
        });

        mGalnefenVideoView = (ListGalnefenVideoView) findViewById(R.id.iv_player);
        // Width is the device width, and height is 9/16 of that plus the status bar height. For
        // example, 1080 px wide with a 72 px status bar gives 1080*9/16 = 607 (integer division
        // drops .5), plus 72 = 679 px.
        ViewGroup.LayoutParams params = mGalnefenVideoView.getLayoutParams();
        params.width = CommonUtil.getDeviceSize(this).x;
        params.height = params.width * 9 / 16 + CommonUtil.getStatusBarHeight(this);
        mGalnefenVideoView.setLayoutParams(params);

        PlayerConfig config = new PlayerConfig.Builder().addToPlayerManager().build();
        mGalnefenVideoView.setPlayerConfig(config);

        mGalnefenVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {
                    // Once a video starts, any ad view still on the live controller is removed.
                    mGalnefenLiveController.removeAdView();
            }

            @Override
            public void onVideoPaused() {

            }

            @Override
            public void onComplete() {
                // Acts only when the last URL in the player's list finishes. Under the live
                // controller with a valid gasket, it moves to the next gasket URL, or calls the
                // reset after the last group. Under an ad controller, it puts back the live URL
                // and live controller.
                if (mGalnefenVideoView.isLastPlayUrl()) {
                    if (mGalnefenVideoView.getVideoController() instanceof GalnefenLiveController) {
                        if (mBiz.isGasketIsValid()) {
                            //如果当前url不是最后一个代替的，则继续切换
                            if (!mBiz.isLastGroupGasketUrl())
                                mBiz.switchPlayGasketUrl();
                            else
                                mBiz.resetSwitchPlayGasketUrl();
                        }
                    } else if (mGalnefenVideoView.getVideoController() instanceof AdController) {
                        //广告播放完成，切回直播地址和直播控制器
                        mGalnefenVideoView.stop();
                        mGalnefenVideoView.setUrl(videoUrl);
                        mGalnefenVideoView.setVideoController(mGalnefenLiveController);
                    }
                }
            }

            @Override
            public void onError(int precode, int supplycode) {
            }

            @Override
            public void onPrepared() {
                // Play URLs are collected only while the player is on videoUrl, so ad and gasket
                // clips are not reported.
                if (!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    mBiz.collectPlayUrl(mGalnefenVideoView.getPlayUrl());
                }
            }

            @Override
            public void onStopped() {
                if (!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    // Duration is reported for the live URL only, with the play time cast to int.
                    mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(), (int) mGalnefenVideoView.getPlayTime());
                }
            }

            @Override
            public void onInfo(int infoCode, int extra) {

            }
        });

        //控制器相关
        mGalnefenLiveController = new TimeShiftLiveController(this);
        // This controller wraps the live video. Its listeners route back to onBackPressed, the
        // share dialog, the call-in permission flow and the all-lines popup.
        mGalnefenLiveController.setPreviewLoader(new GalnefenPreviewLoader());
        mGalnefenLiveController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void more() {
                KLog.d("sharebutton click");
                if (mBiz != null)
                    showShareDialog(mBiz.getShareDataBean());

            }
        });
        // Call-in needs GET_ACCOUNTS, RECORD_AUDIO and CAMERA. makeCall runs only after permission
        // is granted, and a refusal does nothing.
        mGalnefenLiveController.setCallLineClickListener(new GalnefenLiveController.OnCallLineClickListener() {
            @Override
            public void callLine() {
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                };
                PermissionManager.requestPermission(LiveDetailActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        makeCall();
                    }

                    @Override
                    public void onNegative() {
                    }
                }, PERMISSIONS_STORAGE);
            }
        });

        mGalnefenLiveController.setOnMuitLineClickListener(new GalnefenLiveController.OnMuitLineClickListener() {
            @Override
            public void muitLine() {
                showAllline();
            }
        });

        mGalnefenLiveController.enableCompleteContainer(false);
        // The action view supplies the comment, reward and praise buttons that setActionView
        // places on the live controller. Its love action is left empty.
        mLiveAcionView = new LiveAcionView(this);
        mLiveAcionView.setOnActionPlayListener(new LiveAcionView.OnLiveActionPlayListener() {
            @Override
            public void sendComments() {
                showSendCommentDialog();
            }

            @Override
            public void pay() {
                showPayViewDialog("reward");
            }

            @Override
            public void praise() {
                mBiz.doPraiseOperate();
            }

            @Override
            public void love() {

            }
        });



        // Going back to live restarts the main play URL, unless the business object is in
        // definition mode; then the player returns to its definition URL. Time-shift play restarts
        // with the given URL.
        mGalnefenLiveController.addTimeShiftPlayCallback(new TimeShiftPlayCallback() {
            @Override
            public void onBackToLive() {
                if (!mBiz.isDefinitionPattern()) {
                    mGalnefenVideoView.reStart(mBiz.getPlayUrl());
                } else {
                    mGalnefenVideoView.goBackPlayDefinUrl();
                }
            }

            @Override
            public void onTimeShiftPlay(String preUrl) {
                mGalnefenVideoView.reStart(preUrl);
            }
        });

        mGalnefenLiveController.setActionView(mLiveAcionView.getActionView());

        // The audio broadcast controller has its own time-shift callbacks. Back-to-live here
        // always restarts the main play URL, and its more button does nothing.
        broadcastController = new TimeShiftBroadcastController(this);
        broadcastController.setOnAudioControllerListener(new OnAudioControllerListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void more() {
            }
        });

        broadcastController.addTimeShiftPlayCallback(new TimeShiftPlayCallback() {
            @Override
            public void onBackToLive() {
                mGalnefenVideoView.reStart(mBiz.getPlayUrl());
            }

            @Override
            public void onTimeShiftPlay(String preUrl) {
                mGalnefenVideoView.reStart(preUrl);
            }
        });

        viewPager = (ChannelMainViewPager) findViewById(R.id.view_pager);
        // Paging by swipe is turned off, so pages change only through the tab layout bound in
        // showMenuList.
        viewPager.setNoScroll(true);

        mChannelNoticeBanner = (ChannelNoticeBanner) findViewById(R.id.notice_banner);
        mLoveLayout = (LoveLayout) findViewById(R.id.love_layout);

        cateyeheadviewLayout = findViewById(R.id.livedetail_cateye_headview);
        // The header starts hidden, and messages 35 and 36 hide it again on every load.
        cateyeheadviewLayout.setVisibility(View.GONE);
        cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_back_btn).setOnClickListener(this);
        cateyeHeadViewMoreIv = (ImageView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_more);
        cateyeHeadViewMoreIv.setOnClickListener(this);
        cateyeHeadViewAniIv = (ImageView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_animation);
        cateyeHeadviewBgIv = (ImageView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_bg);
        cateyeHeadviewTitle = (TextView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_title);
        cateyeHeadviewVedioTitle = (TextView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_vedioname);
        // The video name line stays hidden until message 44 supplies a name.
        cateyeHeadviewVedioTitle.setVisibility(View.GONE);

        cateyetitleLayout = findViewById(R.id.cateyetitle_layout);
        tabDivLine = findViewById(R.id.tabdivline);
        cateyetitleInfoLayout = findViewById(R.id.cateyetitle_infolayout);
        cateyeViewCnt = (TextView) cateyetitleLayout.findViewById(R.id.cateyetitle_viewcnt);
        cateyeFoldIv = (ImageView) cateyetitleLayout.findViewById(R.id.cateyetitle_foldup);
        cateyeFoldIv.setOnClickListener(this);
        mCatEyeTabLayout = (SlidingTabLayout) findViewById(R.id.cateyetitle_tabLayout);
        cateyeSubrcIv = (ImageView) cateyetitleLayout.findViewById(R.id.cateyetitle_subsicon);
        cateyeSubrcIv.setOnClickListener(this);
        cateyeredpoint = cateyetitleLayout.findViewById(R.id.cateyetitle_redpoint);

        mChannelInfoLayout = findViewById(R.id.livedetail_channelinfo_layout);
        mChannelNameTv = (TextView) findViewById(R.id.livedetail_channelname);
        mOnlineNumTv = (TextView) findViewById(R.id.livedetail_onlinenum);
        mSubcriNumbTv = (TextView) findViewById(R.id.livedetail_subcrinum);

        mSubcriBtn = (ImageView) findViewById(R.id.livedetail_subcri_btn);
        mSubcriBtn.setOnClickListener(this);
    }

    /**
     * Whatever the flag, this only clears the love layout's current animation. Automatic hearts
     * are switched on and off by doAutomatic in onPause and onResume.
     */
    private void startAutomaticLove(boolean first) {
        mLoveLayout.clearAnimation();
    }

    /**
     * 结束心动
     */
    private void endAutomaticLove() {
        mLoveLayout.clearAnimation();
    }

    /**
     * 设置播放地址并开始播放
     */
    private void doSetVideoURl(String playUrl) {
        // Keeps the screen on for playback. The video models are always rebuilt on the UI thread,
        // but they are handed to the player only when no gasket is valid; otherwise the gasket
        // keeps playing and MSG_END_PLAY_GASKET later starts videoUrl.
        KLog.i("playurl :" + playUrl);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final String url = playUrl;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoModels = mBizAdPlayHelper.createVideModels(url, mGalnefenLiveController);
                if (!mBiz.isGasketIsValid()) {
                    KLog.d("set playurl first");
                    mGalnefenVideoView.setVideos(mVideoModels);
                    mGalnefenVideoView.start();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One switch serves every clickable view registered with this activity.
        switch (v.getId()) {
            case R.id.cateye_livedetail_back_btn:
                onBackPressed();
                break;
            case R.id.cateye_livedetail_more:
                if (mBiz != null) {
                    ShareDataBean shareDataBean = mBiz.getShareDataBean();
                    if (shareDataBean != null)
                        showShareDialog(shareDataBean);
                    else
                        showToast("当前没有节目，无法分享");
                }
                break;
            case R.id.cateyetitle_foldup:
                if (inforView == null)
                    break;
                else {
                    // 46：隐藏节目信息层，45：显示节目信息层
                    mHandler.removeMessages(46);
                    mHandler.removeMessages(45);
                    // With both pending toggles cleared, the panel's current visibility decides
                    // the direction: a visible panel is hidden, anything else is shown.
                    if (inforView.getVisibility() == View.VISIBLE) {
                        mHandler.sendEmptyMessage(46);
                    } else {
                        mHandler.sendEmptyMessage(45);
                    }
                }
                break;
            case R.id.cateyetitle_icon:
                GotoActivityHelper.gotoChannelDetailAcitivity(this, mBiz.getChannelid());
                break;

            // Both subscribe buttons send 2 when the channel flag is 1 and 1 otherwise, which
            // toggles the state. The button images change only in updateSubscribeView, reached
            // from ConcernResultEvent and message 51.
            case R.id.livedetail_subcri_btn:
            case R.id.cateyetitle_subsicon:
                ProgramBean programBean = mBiz.getProgramBean();
                if (programBean != null) {
                    ContentUserOprateHelper.concern(programBean.getChannelId(),
                            mBiz.getChannelSubscriptFlag() == 1 ? 2 : 1);
                }
                break;

        }
    }

    /**
     * Asks every menu fragment to lay out again after the info panel changes height.
     */
    private void updateMeunAdapter() {
        if (meunAdapter != null)
            meunAdapter.requestLayoutAllFragment();
    }

    /**
     * Unlike the chat input, this path checks login and the comment flag but not authentication.
     * The dialog is built once and reused, and sent text goes to the menu adapter.
     */
    private void showSendCommentDialog() {
        if (!GotoActivityHelper.checkLogin(LiveDetailActivity.this))
            return;
        if (mBiz.getCommentFlag() == 0) {
            ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
            return;
        }
        if (mCommentDialogView == null) {
            mCommentDialogView = new SingleLineCommentDialogView(LiveDetailActivity.this, new SingleLineCommentDialogView.OnSendCommentlistener() {
                @Override
                public void onCommentSend(String str, String sysx) {
                    if (meunAdapter != null)
                        meunAdapter.sendCommentMsg(str);
                }
            });
        }
        mCommentDialogView.show();
    }

    @Override
    public void onBackPressed() {
        // An open H5 fragment takes the back press first. The player's own onBackPressed comes
        // next, and only when it returns false is the player released and the screen finished.
        if (removeH5Fragment()) {
            return;
        }

        if(mGalnefenLiveController != null)
            mGalnefenLiveController.releaseDanMu();

        if (!mGalnefenVideoView.onBackPressed()) {
            mGalnefenVideoView.release();
            handleActFinish();
            dealWithIntent();
            finish();
        }
    }

    private void showShareDialog(ShareDataBean shareDataBean) {
        if (shareDataBean == null) {
            showToast("当前没有节目，无法分享");
            return;
        }
        KLog.d(JSON.toJSONString(shareDataBean));
        // In landscape the share dialog opens in full-screen style, and in portrait it does not.
        // Share type 1 and content type 2 are passed as fixed values.
        int orientation = getResources().getConfiguration().orientation;
        boolean fullScreen = false;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                fullScreen = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
        ShareDialogBuilder.with((Activity) this)
                .setShareData(shareDataBean)
                .setFullScreen(fullScreen)
                .setShareType(1)
                .setShareContentType(2)
                .build().show();
    }

    @Override
    protected void handleActMessage(Message msg) {
        // The base class handles the message first, then this switch reacts to codes posted by the
        // business object, the ad helper and the menu adapter.
        super.handleActMessage(msg);
        KLog.i("msg.what=" + msg.what);
        switch (msg.what) {
            // Builds the menu tabs. If a video id was stored, it is applied once and then cleared
            // so the next rebuild does not repeat it.
            case 24:
                showMenuList();

                if (!TextUtils.isEmpty(mBiz.getVedioId())) {
                    mBiz.updateProgramVideoUIByMiniplayer(mBiz.getVedioId());
                    mBiz.setVedioId("");
                }
                break;
            case 2:
                // Message 2 carries the first live URL, which is stored and then started through
                // doSetVideoURl.
                videoUrl = (String) msg.obj;
                doSetVideoURl(videoUrl);
                break;
            case 1:
                showProgramTitle((String) msg.obj);
                break;
            case 3:
                // Message 3 switches to a new live URL. Time shift is turned off, then the path
                // depends on what the playing ad controller reports.
                videoUrl = (String) msg.obj;
                KLog.d("switch playurl :" + videoUrl);
                timeShiftCheck();
                AdController adController = mBizAdPlayHelper.getPlayingAdController();
                // While a type-1 ad plays, only URL lists that are non-empty and belong to a
                // GalnefenVideoController entry are swapped to the new URL. The player is updated
                // without restarting, so the ad continues.
                if (adController != null && adController.getAdType() == 1) {
                    //广告播放中，只替换视频列表中的播放地址
                    if (mVideoModels != null) {
                        for (VideoModel videoModel:mVideoModels) {
                            if (videoModel.controller instanceof GalnefenVideoController){
                                List<String> urls = videoModel.getPlayUrlList();
                                if (urls != null && urls.size() > 0){
                                    urls.clear();
                                    urls.add(videoUrl);
                                }
                            }
                        }
                        mGalnefenVideoView.updateVideos(mVideoModels);
                    }
                } else {
                    // For a type-3 ad, the live controller is put back. Otherwise the old URL's
                    // play time is reported first. In both cases the player is released and
                    // restarted on the new URL.
                    if (adController != null && adController.getAdType() == 3) {
                        mGalnefenVideoView.setVideoController(mGalnefenLiveController);
                    } else {
                        mBiz.collectPlayDuration(mGalnefenLiveController.getPlayUrl(), mGalnefenLiveController.getPlayTime());
                    }
                    mGalnefenVideoView.release();
                    mGalnefenVideoView.setUrl(videoUrl);
                    mGalnefenVideoView.start();
                }
                break;
            case 35:
                // Message 35 means a load has begun: the tabs are cleared, the loading view shown,
                // the header hidden and the fold arrow reset to 0 degrees.
                clearTabs();
                loadingLayout.setVisibility(View.VISIBLE);
                cateyeheadviewLayout.setVisibility(View.GONE);
                if (cateyeFoldIv != null)
                    rotationArrow(cateyeFoldIv, 0);
                break;
            case 36:
                KLog.d("detail query success first");
                // Message 36 means program details loaded. The info panel gets the program and its
                // praise and collect actions, and loading and error views are hidden.
                inforView.setProgramBean(mBiz.getProgramBean());
                inforView.setOperateClickLister(new VideoProgramDetailInfor.UserOperateClickLister() {
                    @Override
                    public void onPraise() {
                        if (mBiz != null)
                            mBiz.doPraiseOperate();
                    }

                    @Override
                    public void onCollect() {
                        if (GotoActivityHelper.checkLogin(LiveDetailActivity.this) && mBiz != null) {
                            // Collect sends 2 when the program is collected (flag 1) and 1
                            // otherwise, which toggles the state. It runs only for a logged-in
                            // user.
                            ContentUserOprateHelper.collect(mBiz.getProgramCollectFlag() == 1 ? 2 : 1,
                                    mBiz.getProgramid());
                        }
                    }

                    @Override
                    public ContentOperateInfoBean getContentOperateInfoBean() {
                        return mBiz != null ? mBiz.getContentOperateInfoBean() : null;
                    }
                });
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                rotationArrow(cateyeFoldIv, 0);
                // For live programs, danmu is turned off, but a settings listener is still
                // attached so the settings popup can open.
                if (mBiz.isLiveProgram()) {
                    mGalnefenLiveController.setSupportDanMu(false);
                    mGalnefenLiveController.setDanmuSetListener(new GalnefenLiveController.OnDanMuSetListener() {
                        @Override
                        public void onDanmuSettingClick() {
                            showDanMuSetDialog();
                        }
                    });
                }
                if (cateyeHeadviewBgIv != null && cateyeHeadviewBgIv.getDrawable() != null)
                    cateyeHeadviewBgIv.setImageDrawable(null);
                cateyeheadviewLayout.setVisibility(View.GONE);
                timeShiftCheck();
                mGalnefenVideoView.setVisibility(View.VISIBLE);
                if (mBiz.getProgramBean() != null) {
                    startAutomaticLove(!mGalnefenVideoView.isFullScreen());
                    // An empty share URL hides both share buttons, on the player controller and in
                    // the header.
                    if (TextUtils.isEmpty(mBiz.getProgramBean().getShareUrl())) {
                        mGalnefenLiveController.setMoreVisibility(false);
                        cateyeHeadViewMoreIv.setVisibility(View.GONE);
                    }
                }
                mGalnefenVideoView.setVideoController(mGalnefenLiveController);
                // The live controller goes back on the player with state 11 in full screen and 10
                // otherwise. Multi-line mode is on only for live type 3.
                mGalnefenLiveController.setPlayerState(mGalnefenVideoView.isFullScreen() ? 11 : 10);
                mGalnefenLiveController.setMuitLineMode(isAlllineType());
                initLiveTitleView();
                break;
            case 37:
                // An error is shown only while still loading, so a failure after content appears
                // leaves the content in place.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 39:
                resetMenuList();
                break;
            case 40:
                // Message 40 skips any playing ad, then releases the player.
                playerRelease();
                break;
            case 41:
                String stagePhotoUrl = (String) msg.obj;
                // The stage photo is set only once a program is loaded, with its URL passed
                // through the player cover formatter.
                if (mGalnefenLiveController != null && mBiz.getProgramBean() != null)
                    mGalnefenLiveController.setIvStagePhoto(StringHelper.formatPlayerCoverUrl(stagePhotoUrl));
                break;
            case 42:
                KLog.d("unstart");
                // Takes the seconds between the program start time and DateUtil's operate time,
                // both parsed as yyyyMMddHHmmss, and counts them down. When the countdown ends,
                // onActivityCreate loads the program again.
                int mIntervalTime = DateUtil.getDiffSecTime(mBiz.getProgramBean().getStartTime(),
                        "yyyyMMddHHmmss", DateUtil.getDBOperateTime(),
                        "yyyyMMddHHmmss");
                mGalnefenLiveController.showCountdownView(mIntervalTime, new CountdownView.OnCountDownFinishListener() {
                    @Override
                    public void onCountdownFinish() {
                        mBiz.onActivityCreate();
                    }
                });
                break;
            case 44:
                showVedioNameTitle((String) msg.obj);
                break;
            case 45:
                showTitleInfo();
                break;
            case 46:
                dismissTitleInfo();
                break;
            case 47:
                // Messages 47 and 48 switch the live line in the menu adapter, by bean or by video
                // id. They do nothing before the adapter exists.
                ProgramLiveVideoBean bean = (ProgramLiveVideoBean) msg.obj;
                if (meunAdapter != null)
                    meunAdapter.switchProgramLiveVedio(bean);
                break;
            case 48:
                String vedioId = (String) msg.obj;
                if (meunAdapter != null)
                    meunAdapter.switchProgramLiveVedio(vedioId);
                break;

            case 49:
                onBackPressed();
                break;

            case 50:
                // Message 50 points the topic and live-hall pages at the current program's topic
                // id, name and view count, with 0 as the last topic argument.
                if (meunAdapter != null && mBiz.getProgramBean() != null) {
                    meunAdapter.resetTopic(mBiz.getProgramBean().getTopicid(),
                            mBiz.getProgramBean().getProgramName(),
                            mBiz.getProgramBean().getViewCount(), 0L);
                    meunAdapter.resetLiveHall(mBiz.getProgramBean().getTopicid());
                }
                break;

            case 51:
                // Bundle.getInt returns 0 for a missing key, so a message without subCnt shows a
                // count of 0 instead of hiding it.
                Bundle bundle = msg.getData();
                int subState = bundle.getInt("subState");
                int subCnt = bundle.getInt("subCnt");
                updateSubscribeView(subState, subCnt);
                break;

            case 52:
                int collectState = msg.getData().getInt("collectState");
                if (inforView != null)
                    inforView.updateCollectStatus(collectState == 1);
                break;

            case 53:
                // Message 53 only logs, and only when the program status is 1.
                if (mBiz != null && mBiz.getProgramBean() != null && 1 == mBiz.getProgramBean().getStatus())
                    KLog.d("update");
                break;

            case 54:
                // Message 54 turns live preview mode on; releasePlayView turns it off again.
                mGalnefenLiveController.setLivePreviewMode(true);
                break;

            case 4101:
                // The payload is a string resource id, and -1 means no hint is shown.
                int showHint = (int) msg.obj;
                if (showHint != -1)
                    mGalnefenLiveController.showStatusHint(getString(showHint));
                break;

            case 55:
                Bundle bundle1 = msg.getData();
                // A praise count of 0 ends up as an empty number label in updatePraiseCount.
                int praiseFlag = bundle1.getInt("praiseFlag");
                long praiseCount = bundle1.getLong("count");
                updatePraiseCount(praiseFlag, praiseCount);
                break;

            case 38:
                // The action view gets the heart count cast to int, and the bottom menu gets the
                // full long value.
                H5AddHeartBean h5AddHeartBean = ((H5AddHeartBean) msg.obj);
                if (mLiveAcionView != null)
                    mLiveAcionView.updateLoveCount((int) h5AddHeartBean.getCount());
                updateLoveCount(h5AddHeartBean.getCount());
                break;
            case 4104:
                // Message 4104 means the live stream stopped. Playback is released with an ended
                // hint, and the business object is marked as manually stopped.
                livingStop();
                //设置视频手动停止状态
                mBiz.setLiveManualStopStatus();
                break;

            case 4114:
                // Message 4114 hides the call-in button on the live controller.
                if (mGalnefenLiveController != null && mBiz != null)
                    mGalnefenLiveController.setCallBtnVisibility(false);
                break;

            case 43524:
                // Message 43524 is the same return-to-live step as finishing an ad: stop, set
                // videoUrl and attach the live controller.
                mGalnefenVideoView.stop();
                mGalnefenVideoView.setUrl(videoUrl);
                mGalnefenVideoView.setVideoController(mGalnefenLiveController);
                break;

            case 56:
                String Url = (String) msg.obj;
                KLog.d("gasket:playurl first switch gasket playurl" + Url);
                // A gasket URL plays with multi-rate off, time shift handled for the gasket, and
                // full-screen exit blocked. MSG_END_PLAY_GASKET or MSG_CLEAR_GASKET restores exit
                // and multi-rate.
                mGalnefenLiveController.setMultiRateMode(false);
                mGalnefenLiveController.handleTimeShiftWhenGasket();
                mGalnefenVideoView.setAllowExitFullScreen(false);
                mGalnefenVideoView.release();
                mGalnefenVideoView.setUrl(Url);
                mGalnefenVideoView.start();
                break;
            //图片代替广告
            case 57:
                // Message 57 shows an image gasket: a list of image URLs cycled at the given
                // interval.
                Bundle gasketBundle = (Bundle) msg.obj;
                KLog.d("gasket:show imageList");
                ArrayList<String> mGasketImageList = gasketBundle.getStringArrayList("gasketImageList");
                int interval = gasketBundle.getInt("timeInterval");
                mGalnefenLiveController.showImageGasketList(mGasketImageList, interval);
                mGalnefenLiveController.handleTimeShiftWhenGasket();
                break;

            case BizLiveDetailAct.MSG_START_PLAY_GASKET:
                // Gasket state 1 shows the image gasket, and states 2 and 3 reset the gasket URL
                // switching. Other states are ignored.
                int gasketState = (Integer) msg.obj;
                if (gasketState == 1) {
                    mBiz.showGasketImage();
                } else if (gasketState == 2 || gasketState == 3) {
                    mBiz.resetSwitchPlayGasketUrl();
                }
                break;

            case BizLiveDetailAct.MSG_END_PLAY_GASKET:
                KLog.d("gasket: end playgasket" + videoUrl);
                // Only a valid gasket is undone: the image overlay is removed, or multi-rate and
                // full-screen exit are restored. The gasket is then marked invalid and its check
                // removed. Live restarts only if a URL is known, and the next gasket delay is
                // always scheduled.
                if (mBiz.isGasketIsValid()) {
                    if (mBiz.isImageGasketType()) {
                        mGalnefenLiveController.removeImageGasket();
                    } else {
                        if (mBiz.isLiveOrVideoeGasketType()) {
                            mGalnefenLiveController.setMultiRateMode(mBiz.isDefinitionPattern());
                            mGalnefenVideoView.setAllowExitFullScreen(true);
                        }
                    }
                    mBiz.setGasketIsValid(false);
                    mBiz.removeGasketCheck();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        timeShiftCheck();
                        mGalnefenVideoView.release();
                        mGalnefenVideoView.setUrl(videoUrl);
                        mGalnefenVideoView.start();
                    }
                }
                mBiz.setPlayGasketDelay();
                break;

            case BizLiveDetailAct.MSG_CLEAR_GASKET:
                // Undoes the gasket just as the end message does, but without restarting live, and
                // then removes every gasket.
                if (mBiz.isImageGasketType()) {
                    mGalnefenLiveController.removeImageGasket();
                } else {
                    if (mBiz.isLiveOrVideoeGasketType()) {
                        mGalnefenLiveController.setMultiRateMode(mBiz.isDefinitionPattern());
                        mGalnefenVideoView.setAllowExitFullScreen(true);
                    }
                }
                mBiz.removeAllGasket();

                break;

            case 67:
                // Message 67 passes a time offset in milliseconds, as a string, to the ad helper.
                String deltaMs = (String) msg.obj;
                if (mBizAdPlayHelper != null) {
                    mBizAdPlayHelper.setTimeDeltaMs(deltaMs);
                }
                break;
            case BizLiveDetailAct.MSG_SET_DEFINITION:
                // The multi-rate mode follows the business object. The definition URLs and the
                // selected level from the message are applied only when the URL map is non-empty.
                boolean isDefinitionShow = mBiz.isDefinitionPattern();
                LinkedHashMap<String, String> mTransUrlsList = mBiz.getTransUrlsList();
                mGalnefenLiveController.setMultiRateMode(isDefinitionShow);
                if (isDefinitionShow) {
                    int defin_level = (int) msg.obj;
                    if (mTransUrlsList != null && mTransUrlsList.size() > 0) {
                        mGalnefenVideoView.setDefinitionVideos(mTransUrlsList);
                        mGalnefenLiveController.setMultiRateDateAndSelect(defin_level);
                    }
                }
                break;
            case 69:
                if (mBiz.getProgramBean() != null) {
                    // Message 69 shows the praise button only when comments are on (flag 1) and
                    // the program has a topic id.
                    boolean isPraiseShow = mBiz.getProgramBean().getCommentFlag() == 1 &&
                            !TextUtils.isEmpty(mBiz.getProgramBean().getTopicid()) ?
                            true : false;
                    mLiveAcionView.showPraiseView(isPraiseShow);
                }
                break;
            case 70:
                // Message 70 shows the comment button only when the program id is non-empty.
                if (mBiz.getProgramBean() != null)
                    mLiveAcionView.showCommentsView(!TextUtils.isEmpty(mBiz.getProgramBean().getId()));
                break;

            // Codes 43521 and 43522 come from the ad view: back and share.
            case 43521:
                onBackPressed();
                break;

            case 43522:
                KLog.d("AD_SHARE_CLICK");
                if (mBiz != null)
                    showShareDialog(mBiz.getShareDataBean());
                break;
        }
    }

    /**
     * Runs before every new live URL starts and always turns time shift off on the live
     * controller.
     */
    private void timeShiftCheck() {
        mGalnefenLiveController.supportTimeShift(false);
    }

    /**
     * Requires a network connection and then a login, in that order, before asking the business
     * object for the interactive number.
     */
    private void makeCall() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast(getBaseContext().getString(com.galnefen.msu.R.string.http_network_error));
            return;
        }
        if (!GotoActivityHelper.checkLogin(this)) {
            KLog.d("还未登录，不能连线");
            return;
        }

        mBiz.getInteractiveNumber();
        UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
    }

    private void playerRelease() {
        // A playing ad is skipped before release, the same step livingStop takes.
        AdController adController = mBizAdPlayHelper.getPlayingAdController();
        if(adController != null)
            adController.skipNext();
        mGalnefenVideoView.release();
    }

    /**
     * 设置清晰度数据
     */
    private void setMultiRateDate() {
        // All three definition labels map to the current videoUrl. LinkedHashMap keeps the
        // insertion order for the player's definition list.
        mGalnefenLiveController.setMultiRateMode(true);
        LinkedHashMap<String, String> mRateList = new LinkedHashMap<>();
        mRateList.put("标清", videoUrl);
        mRateList.put("高清", videoUrl);
        mRateList.put("超清", videoUrl);
        mGalnefenVideoView.setDefinitionVideos(mRateList);
    }

    /**
     * 更新直播订阅状态UI
     */
    private void updateSubscribeView(int subState, int subCnt) {
        // State 1 shows the subscribed image and hides the header subscribe icon and red point;
        // any other state shows them. A negative count hides the count text, and zero or more is
        // formatted and followed by the subscribe label.
        if (1 == subState) {
            mSubcriBtn.setImageResource(R.drawable.subscribed_nor);
            //cateye
            cateyeSubrcIv.setVisibility(View.GONE);
            cateyeredpoint.setVisibility(View.GONE);
        } else {
            mSubcriBtn.setImageResource(R.drawable.subscribe_nor);
            //cateye
            cateyeredpoint.setVisibility(View.VISIBLE);
            cateyeSubrcIv.setVisibility(View.VISIBLE);
            cateyeSubrcIv.setImageResource(R.drawable.channel_subscription_nor);
        }
        if (subCnt >= 0) {
            mSubcriNumbTv.setVisibility(View.VISIBLE);
            mSubcriNumbTv.setText(StringHelper.getUIFormatCount(subCnt) + "订阅");
        } else {
            mSubcriNumbTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置频道信息
     */
    private void setChannelInfo() {
        // The subscriber count is hidden here and shown again only by updateSubscribeView. The
        // button image follows the channel flag, where 1 means subscribed.
        if (mBiz.getProgramBean() != null) {
            mChannelInfoLayout.setVisibility(View.VISIBLE);
            mChannelInfoLayout.setClickable(true);
            mChannelNameTv.setText(mBiz.getProgramBean().getChannelName());
            mSubcriNumbTv.setVisibility(View.GONE);
            mSubcriBtn.setVisibility(View.VISIBLE);
            if (1 == mBiz.getChannelSubscriptFlag()) {
                mSubcriBtn.setImageResource(R.drawable.subscribed_nor);
            } else {
                mSubcriBtn.setImageResource(R.drawable.subscribe_nor);
            }
        }
    }

    /**
     * 设置在线人数信息
     */
    private void setOnlineInfo() {

        // Displays the view count plus one. For example, a stored 99 is formatted from 100, in
        // both the online label and the header count. A negative count, or no program, hides the
        // label.
        mOnlineNumTv.setVisibility(View.VISIBLE);
        if (mBiz != null && mBiz.getProgramBean() != null) {
            if (mBiz.getProgramBean().getViewCount() >= 0) {
                mOnlineNumTv.setVisibility(View.VISIBLE);
                mOnlineNumTv.setText(StringHelper.getUIFormatCount(mBiz.getProgramBean().getViewCount() + 1) + "看过");
                //cateye
                cateyeViewCnt.setText(StringHelper.getUIFormatCount(mBiz.getProgramBean().getViewCount() + 1));
            } else {
                mOnlineNumTv.setVisibility(View.GONE);
            }
        } else {
            mOnlineNumTv.setVisibility(View.GONE);

        }
    }

    /**
     * 隐藏节目信息层
     */
    private void dismissTitleInfo() {
        // Does nothing while animating or when the panel is not visible.
        if (mIsAnim || inforView.getVisibility() != View.VISIBLE) return;

        if (mHideInfoAnim == null) {

            // The height is read only the first time the animator is built, so later size changes
            // of the panel are not picked up.
            mInfoHeight = inforView.getHeight();

            KLog.d("tran_y_height:" + mInfoHeight);
            // Shrinks the panel's layout height from full to 0 over 150 ms through setViewHeight.
            // At the end it goes GONE, the arrow turns to 180 degrees and the fragments lay out
            // again.
            mHideInfoAnim = ValueAnimator.ofFloat(mInfoHeight, 0f);
            mHideInfoAnim.setDuration(150);
            mHideInfoAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setViewHeight((int) value);
                }
            });

            mHideInfoAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsAnim = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    inforView.setVisibility(View.GONE);
                    rotationArrow(cateyeFoldIv, 180);
                    updateMeunAdapter();
                    mIsAnim = false;

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        mHideInfoAnim.start();
    }

    /**
     * 显示节目信息层
     */
    private void showTitleInfo() {
        // Does nothing while animating or when the panel is already visible.
        if (mIsAnim || inforView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mShowInfoAnim == null) {

            KLog.d("tran_y_height:" + mInfoHeight);
            // The end value comes from mInfoHeight, which dismissTitleInfo sets, and this animator
            // freezes it when first built. The panel is made visible before the start so each
            // growing frame is drawn.
            mShowInfoAnim = ValueAnimator.ofFloat(0f, mInfoHeight);
            mShowInfoAnim.setDuration(150);
            mShowInfoAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setViewHeight((int) value);
                }

            });

            mShowInfoAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsAnim = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rotationArrow(cateyeFoldIv, 0);
                    updateMeunAdapter();
                    mIsAnim = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        inforView.setVisibility(View.VISIBLE);
        mShowInfoAnim.start();
    }

    /**
     * Sets a fixed pixel height and asks for layout, so each animation frame resizes the panel.
     */
    private void setViewHeight(int height) {
        inforView.getLayoutParams().height = height;
        inforView.requestLayout();
    }

    @Override
    public void onSetPwd(String pwd) {
        // After the base password handling, the program is requested again with the entered
        // password.
        super.onSetPwd(pwd);
        mBiz.requestProgramInfo(pwd);
    }

    @Override
    public void onCancel() {
        // Cancelling the password dialog leaves the screen.
        super.onCancel();
        exitActivity();
    }

    private void updateCatEyeHeadViewBg() {
        KLog.d();
        if (cateyeheadviewLayout.getVisibility() == View.VISIBLE) {
            showCatEyeHeadViewBg();
        }
    }

    private boolean isPlayerPlaying() {
        return mGalnefenVideoView.isPlaying();
    }

    private void showCatEyeHeadViewBg() {
        // The cover is loaded only when the header has no image. It is fetched as a bitmap with
        // submit(), blurred on the UI thread in the listener, and the listener returns false so
        // Glide still finishes the request.
        if (cateyeHeadviewBgIv.getDrawable() == null) {
            int picWidth = CommonUtil.getDeviceSize(this).x;
            int picHeight = CommonUtil.dp2px(this, 77);

            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(this).asBitmap().load(mBiz.getDefaultCoverUrl()).apply(options).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            blurBmp(resource, cateyeHeadviewBgIv);
                        }
                    });
                    return false;
                }
            }).submit();
        }
        KLog.d("playing:" + isPlayerPlaying());
        // While the player is playing, the header shows the animated GIF; otherwise it shows a
        // still frame.
        if (isPlayerPlaying()) {
            try {
                RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(this).asGif()
                        .load(R.drawable.audio_animation)
                        .apply(options)
                        .into(cateyeHeadViewAniIv);
            } catch (Exception e) {
                KLog.e("Exception", e);
            }
        } else
            cateyeHeadViewAniIv.setImageResource(R.drawable.audio_gif_playing1);
    }

    private void blurBmp(Bitmap bitmap, ImageView iv) {
        long timeStart = System.currentTimeMillis();
        // Blurs with radius 20 and logs how many milliseconds the blur took.
        bitmap = FastBlur.doBlur(bitmap, (int) 20f, true);
        iv.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        KLog.d("blur time:" + (System.currentTimeMillis() - timeStart));
    }

    private void livingStop() {
        KLog.d();
        if (mGalnefenVideoView != null) {
            //广告可能在播放中，需要强行跳过广告，否则无法release
            AdController adController = mBizAdPlayHelper.getPlayingAdController();
            if(adController != null)
                adController.skipNext();
            mGalnefenVideoView.release();
            // The ended hint comes after release, and the business object's status and gasket
            // checks stop so no later check restarts playback.
            mGalnefenLiveController.showStatusHint("直播已结束");
            removeStatusCheck();
        }
    }

    /**
     * Stops both the status check and the gasket check, guarded against a missing business object.
     */
    private void removeStatusCheck() {
        if (mBiz != null) {
            mBiz.removeStatusCheck();
            mBiz.removeGasketCheck();
        }
    }

    private void showAllline() {

        // The popup and its adapter are built on first use, with the program's video list at that
        // moment. A tap dismisses the popup, switches the line and marks the new selection.
        if (mAlllinePopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_allline, null);
            ListView listView = (ListView) view.findViewById(R.id.allline_lv);
            mAlllineAdapter = new AllLineAdapter(this);
            mAlllineAdapter.setCallback(new AllLineAdapter.onAllLineCallback() {
                @Override
                public void onLiveVideoClick(int position,ProgramLiveVideoBean bean) {
                    mAlllinePopupWindow.dismiss();
                    if (mBiz != null)
                        mBiz.switchAlllineBean(bean);
                    mAlllineAdapter.programVedioIdSwitch(bean.getProgramVideoId());
                }
            });
            mAlllineAdapter.setData(mBiz.getProgramBean().getVideoList());
            listView.setAdapter(mAlllineAdapter);

            // 250 dp wide and full height, shown on the right. A background drawable is set
            // together with outside-touchable and focusable so taps outside close the popup.
            mAlllinePopupWindow = new PopupWindow(view, CommonUtil.dp2px(this, 250), ViewGroup.LayoutParams.MATCH_PARENT);
            mAlllinePopupWindow.setAnimationStyle(R.style.AnimationRightFade);
            mAlllinePopupWindow.setTouchable(true);
            mAlllinePopupWindow.setOutsideTouchable(true);
            mAlllinePopupWindow.setFocusable(true);
            mAlllinePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Each time the popup opens, the current line is selected again, and afterwards the live
        // controller's own overlay is hidden.
        mAlllineAdapter.programVedioIdSwitch(mBiz.getCurrnetProgramVedioId());
        mAlllinePopupWindow.showAtLocation(mGalnefenLiveController, Gravity.RIGHT, 0, 0);

        if (mGalnefenLiveController != null)
            mGalnefenLiveController.hide();
    }

    private void showDanMuSetDialog() {
        // A new settings popup is built on every call. Each setting is passed straight to the live
        // controller's danmu options.
        DanMuNormalSettingPopWindow danMuPop = new DanMuNormalSettingPopWindow(this, new DanMuNormalSettingPopWindow.OnDanMuSettingListener() {
            @Override
            public void onAlpha(int alpha) {
                if (mGalnefenLiveController != null)
                    mGalnefenLiveController.setDanMuAlpha(alpha);
            }

            @Override
            public void onTxtSize(int size) {
                if (mGalnefenLiveController != null)
                    mGalnefenLiveController.setDanMuTxtScale(size);

            }

            @Override
            public void onColNum(int colNum) {
                if (mGalnefenLiveController != null)
                    mGalnefenLiveController.setDanMuColnum(colNum);
            }

            @Override
            public void onSpeed(int speed) {
                if (mGalnefenLiveController != null)
                    mGalnefenLiveController.setDanMuSpeed(speed);
            }

            @Override
            public void onTxtLocation(int location) {
                if (mGalnefenLiveController != null)
                    mGalnefenLiveController.setDanMuLocation(location);
            }
        });
        danMuPop.showAtLocation(mGalnefenLiveController, Gravity.END, 0, 0);
        if (mGalnefenLiveController != null)
            mGalnefenLiveController.hide();
    }

    private boolean isAlllineType() {
        // Live type 3 turns on the controller's multi-line mode and the all-lines button.
        return mBiz != null &&
                mBiz.getProgramBean() != null &&
                mBiz.getProgramBean().getLiveType() == 3;
    }

    @Override
    public BaseVideoView getViewController() {
        // Returns the player only while it is visible, and null otherwise.
        if (mGalnefenVideoView != null && mGalnefenVideoView.getVisibility() == View.VISIBLE) {
            return mGalnefenVideoView;
        } else {
            return null;
        }
    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        return mChannelNoticeBanner;
    }

    @Override
    protected void setNoticeBannerInfo() {
        // The notice banner is filled only once a program is loaded.
        if (mBiz.getProgramBean() != null) {
            mChannelNoticeBanner.setChannelId(mBiz.getProgramBean().getChannelId());
            mChannelNoticeBanner.setChannelName(mBiz.getProgramBean().getChannelName());
        }
    }

    @Override
    protected String getChannelName() {
        return mBiz != null ? mBiz.getChannelName() : null;
    }

    /**
     * Clears the adapter's fragments and resets the selected tab, and does nothing for parts not
     * yet built.
     */
    private void clearTabs() {
        if (meunAdapter != null) {
            meunAdapter.clearAllFragment();
        }
        if (mCatEyeTabLayout != null) {
            mCatEyeTabLayout.resetCurrentTab();
        }
    }

    private void resetMenuList() {
        // Rebuilds the tabs only when an adapter already exists and the program has at least one
        // menu.
        if (mBiz.getProgramBean() != null &&
                mBiz.getProgramBean().getMenus() != null &&
                mBiz.getProgramBean().getMenus().size() > 0) {
            if (meunAdapter != null) {
                clearTabs();
                showMenuList();
            }
        }
    }

    private void showMenuList() {
        KLog.d();
        // Builds a new adapter on each call. The offscreen limit equals the number of menus so
        // every page stays alive. Fewer than 4 menus spread the tabs evenly; for example, 3 menus
        // give a limit of 3 with equal spacing. With no menus the bar turns INVISIBLE, so it keeps
        // its space.
        clearTabs();
        if (mBiz.getProgramBean() == null || mBiz.getProgramBean().getMenus() == null || mBiz.getProgramBean().getMenus().size() <= 0) {
            menuLL.setVisibility(View.INVISIBLE);
            return;
        }
        menuLL.setVisibility(View.VISIBLE);

        List<ProgramMenuBean> menus = mBiz.getProgramBean().getMenus();
        meunAdapter = new LiveDetailAdapter(getSupportFragmentManager());
        meunAdapter.setProgramBean(mBiz.getProgramBean());
        meunAdapter.setData(menus);
        meunAdapter.setBaseHandler(mHandler);
        meunAdapter.setInitBottomMenuCallBack(initBottomMenuCallBack);
        meunAdapter.setLinkItemClickListener(new LinkItemClickListener() {
            @Override
            public void onItemClick(String title, String h5Url) {
                showLinkH5ContentFragment(title, h5Url);
            }
        });
        if (menus != null && menus.size() > 0)
            viewPager.setOffscreenPageLimit(menus.size());
        if (menus != null && menus.size() < 4) {
            mCatEyeTabLayout.setTabSpaceEqual(true);
        }
        viewPager.setAdapter(meunAdapter);
        mCatEyeTabLayout.setViewPager(viewPager);
        mCatEyeTabLayout.setCurrentTab(0);
    }

    private void changeLoveLayoutParam(boolean big) {
        // Picks the big or small width from dimension resources and applies it to the love
        // layout's RelativeLayout parameters.
        RelativeLayout.LayoutParams loveLayoutParams = (RelativeLayout.LayoutParams) mLoveLayout.getLayoutParams();
        if (big) {
            loveLayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.love_layout_big_width);
        } else {
            loveLayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.love_layout_small_width);
        }

        KLog.d("loveLayout width is " + loveLayoutParams.width);
        mLoveLayout.setLayoutParams(loveLayoutParams);
    }


    private View getTabView(String title, int selectImgId) {
        // Inflates one tab item with the given title and icon resource.
        View view = LayoutInflater.from(this).inflate(R.layout.item_livedetail_tabtextview, null);
        TextView textView = ((TextView) view.findViewById(R.id.tabtextview_tv));
        textView.setText(title);
        ((ImageView) view.findViewById(R.id.tabtextview_iv)).setImageResource(selectImgId);
        return view;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation, the ad helper adjusts, and the love layout moves between the full-screen
        // root and the detail layout.
        mBizAdPlayHelper.onConfigurationChanged();
        updateLoveView();
    }

    private void updateLoveView() {
        startAutomaticLove(!mGalnefenVideoView.isFullScreen());
        // The view is removed from both parents first because a view can have only one parent. It
        // is then pinned bottom-right with FrameLayout gravity in full screen, or with
        // RelativeLayout rules otherwise.
        mRootView.removeView(mLoveLayout);
        mRlDetailLive.removeView(mLoveLayout);
        if (mGalnefenVideoView.isFullScreen()) {
            mRootView.addView(mLoveLayout);
            FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) mLoveLayout.getLayoutParams();
            rl.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            mLoveLayout.setLayoutParams(rl);
        } else {
            mRlDetailLive.addView(mLoveLayout);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mLoveLayout.getLayoutParams();
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLoveLayout.setLayoutParams(rl);
        }
    }

    private boolean isScreenLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 显示支付界面
     */
    private void showPayViewDialog(final String payType) {
        KLog.d();
        // The pay dialog gets the program's channel id, its program id and a fixed "2". It is
        // skipped only when there is no business object.
        if (mBiz != null) {
            PayConfig config = new PayConfig(
                    mBiz.getProgramBean().getChannelId(),
                    mBiz.getProgramBean().getId(),
                    "2");
            new PayDialogBuilder(LiveDetailActivity.this, config).showPayDialog();
        }
    }

    private void showProgramTitle(String title) {
        // The same title goes to the player controller and the header.
        if (mGalnefenLiveController != null)
            mGalnefenLiveController.setTitle(title);


        cateyeHeadviewTitle.setText(title);

    }

    private void showVedioNameTitle(String name) {
        cateyeHeadviewVedioTitle.setVisibility(View.VISIBLE);
        // Shows the header's video-name line with the now-playing prefix added to the name.
        cateyeHeadviewVedioTitle.setText("正在播：" + name);
    }

    private void showCatEyeTitleView() {
        // The channel icon opens the channel detail through onClick. The logo is resized to the
        // title logo size and loaded with the application context, with a default image for
        // placeholder and error.
        ImageView cateyetitleiconIv = (ImageView) cateyetitleLayout.findViewById(R.id.cateyetitle_icon);
        cateyetitleiconIv.setOnClickListener(this);
        ProgramBean programBean = mBiz.getProgramBean();
        if (programBean != null) {

            int logoWidth = getResources().getDimensionPixelSize(R.dimen.cateye_title_logo_size);

            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(programBean.getChannelIcon(), logoWidth))
                    .apply(options)
                    .into(cateyetitleiconIv);
        }
    }

    private void initLiveTitleView() {
        // Shows the title bar and tabs, then fills in the channel icon.
        cateyetitleLayout.setVisibility(View.VISIBLE);

        mCatEyeTabLayout.setVisibility(View.VISIBLE);

        showCatEyeTitleView();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Mirrors onResume: it pauses the ad, the player and the gasket.
        mBizAdPlayHelper.adPause();
        mGalnefenVideoView.pause(false);
        mBiz.pauseGasket();
    }

    @Override
    protected void onDestroy() {
        KLog.d();
        // Status and gasket checks stop and the image gasket is removed before the base class
        // tears down.
        removeStatusCheck();
        mGalnefenLiveController.removeImageGasket();
        if (meunAdapter != null)
            meunAdapter.clearAllFragmentByTagName();
        endAutomaticLove();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        KLog.d();
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected String getContentId() {
        // Content id is the loaded program's id, or null before the program is loaded.
        return mBiz != null && mBiz.getProgramBean() != null
                ? mBiz.getProgramBean().getId() : null;
    }

    @Override
    protected void configContentInfo() {
        if (mBiz != null && mBiz.getProgramBean() != null) {
            // Records the current program id with content type "2".
            ContentConfig.setContentId(mBiz.getProgramBean().getId());
            ContentConfig.setContentType("2");
        }
    }

    /**
     * 页面下方数字更新 爱心
     */
    private void updateLoveCount(long count) {
        // Updates the love count on the most recently built bottom menu, if one exists.
        if (chatActionMenu != null) {
            chatActionMenu.updateItemNumber(R.drawable.topic_actionbar_love_selector, StringHelper.getUIFormatCount(count));
        }
    }

    /**
     * 页面下方数字更新 点赞
     */
    private void updatePraiseCount(int praiseFlag, long count) {

        // A flag of 1 means praised. A count of 0 or less becomes an empty label, and the same
        // state goes to the bottom menu, the action view and the info panel.
        boolean isPraised = (1 == praiseFlag) ? true : false;
        if (chatActionMenu != null) {
            String num = count > 0 ? StringHelper.getUIFormatCount(count) : "";
            chatActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, num);
            chatActionMenu.updateItemSelectStatus(R.drawable.topic_actionbar_praise_selector, isPraised);
        }

        LiveAcionView theView = mLiveAcionView;
        if(theView != null)
            theView.updatePraiseView(isPraised, count);

        VideoProgramDetailInfor videoDetail = inforView;
        if(videoDetail != null)
            videoDetail.updatePraiseStatus(isPraised, (int) count);
    }

    private ArrayList<TopicActionMenuItem> initChatActionMenue() {
        ArrayList<TopicActionMenuItem> items = new ArrayList<>();

        // Builds a selectable praise item with the current count, or an empty label when the count
        // is 0 or less, followed by a share item.
        String praiseCountStr = mBiz.getPraiseCount() > 0 ? StringHelper.getUIFormatCount(mBiz.getPraiseCount()) : "";
        boolean isPraised = (mBiz.getPraiseFlag() == 1) ? true : false;
        TopicActionMenuItem chatPraiseMenueItem = new TopicActionMenuItem(R.drawable.topic_actionbar_praise_selector, praiseCountStr);
        chatPraiseMenueItem.setHasSelectFunc(true);
        chatPraiseMenueItem.setSelected(isPraised);
        items.add(chatPraiseMenueItem);

        TopicActionMenuItem chatShareMenueItem = new TopicActionMenuItem(R.drawable.topic_comment_share);
        items.add(chatShareMenueItem);
        return items;
    }

    private void pauseHallAudio() {
        // Pauses live-hall audio in the menu pages before another video or image view opens.
        if (meunAdapter != null) {
            meunAdapter.pauseHallAudio();
        }
    }

    private void playZBTVideo(String videoUrl, String videoCover) {
        // Opens the plain player with the clip URL and cover passed as intent extras.
        Intent intent = new Intent(getBaseContext(), SimpleVideoPlayActivity.class);
        intent.putExtra("galnefen.video.url", videoUrl);
        intent.putExtra("galnefen.cover.imgurl", videoCover);
        startActivity(intent);
    }

    public void switchLiveVideo(ProgramLiveVideoBean bean, int isRecord, String liveName, String coverUrl, String programVideoId, String interactiveNumber){
        if(mBiz != null){
            // The business object picks the URL for the current definition from the bean, then
            // switches to it with the other details.
            String playUrl = mBiz.definitionPlayUrl(bean);
            mBiz.switchLiveVideo(playUrl, isRecord, liveName, coverUrl, programVideoId, interactiveNumber);
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    public void onReceiverMsg(String msg){
        if(mGalnefenLiveController != null){
            // Incoming messages are shown as danmu on the live controller.
            mGalnefenLiveController.sendDanMu(msg);
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        // Registering with the event bus is what delivers the two onEventMainThread handlers.
        return true;
    }
}
