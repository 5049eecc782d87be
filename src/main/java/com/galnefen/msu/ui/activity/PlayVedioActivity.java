/*
 * Runs an on-demand video screen: a player with ads at the top, a collapsible detail panel, a
 * tabbed menu pager and comment input, all driven by messages on mHandler. onCreate builds the
 * views first and then the business and ad helpers, which read the launching Intent and post
 * results to mHandler. handleActMessage reacts to those messages by loading URLs into the player,
 * switching the loading and error views, and building the detail and comment UI once the detail
 * query succeeds. Praise, collect and subscribe actions go out through ContentUserOprateHelper,
 * and their results, arriving as EventBus events or handler messages, refresh every widget that
 * shows that state. onNewIntent releases the player and reruns the detail query for the new
 * Intent.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.ChannelMainViewPager;
import com.galnefen.msu.component.ChannelNoticeBanner;
import com.galnefen.msu.component.VedioActionView;
import com.galnefen.msu.component.VideoAdLinkView;
import com.galnefen.msu.component.VideoChargeView;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.BackRefreshEvent;
import com.galnefen.msu.event.CollectResultEvent;
import com.galnefen.msu.event.ConcernResultEvent;
import com.galnefen.msu.event.PraiseResultEvent;
import com.galnefen.msu.helper.ContentUserOprateHelper;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;
import com.galnefen.msu.http.bean.ProgramMenuBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.offlinecache.MediaOfflineCacheManager;
import com.galnefen.msu.payment.PayConfig;
import com.galnefen.msu.payment.PayDialogBuilder;
import com.galnefen.msu.player.GalnefenPreviewLoader;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.ui.adapter.VideoDetailAdapter;
import com.galnefen.msu.ui.biz.BizAdPlayHelper;
import com.galnefen.msu.ui.biz.BizVideoPlayAct;
import com.galnefen.msu.userbehavior.ContentConfig;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.player.widget.CustomSeekBar.OnAdLinkListener;
import com.galnefen.player.widget.VideoAdLinkFullScreenView;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.component.SingleLineCommentDialogView;
import com.galnefen.topic.ui.CustomHeadTopicFragment;
import com.flyco.tablayout.SlidingTabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the player base activity, which supplies mHandler, mViewRight, mRightPwd and the
 * password-dialog callbacks overridden below.
 */
public class PlayVedioActivity extends BaseIPlayerActivity {

    /**
     * Player view, sized in initView to the full device width at 16:9 plus the status bar height.
     */
    private ListGalnefenVideoView mGalnefenVideoView;
    /**
     * Business helper that holds the video detail and the praise, collect and subscribe flags, and
     * posts its results to mHandler. It is created in initBiz and reused by resetBiz when a new
     * Intent arrives.
     */
    private BizVideoPlayAct mBiz;

    /**
     * Created only in showDetailAndComment, so subscription updates that arrive before the detail
     * query succeeds are skipped by the null checks.
     */
    private VideoDetailView detailView = null;
    /**
     * Comment fragment assigned by initCommentFragmt; the comment dialog sends text to it only
     * when it is non-null.
     */
    private CustomHeadTopicFragment fragment = null;
    private VideoProgramDetailInfor inforView = null;

    private ChannelMainViewPager viewPager;
    private SlidingTabLayout mTabLayout;
    private VideoDetailAdapter meunAdapter;
    private FrameLayout containerFL;
    private ImageView foldIv;
    private View menuLL;

    private GalnefenVideoController mGalnefenVideoController;
    private VedioActionView mVedioActionView;
    private ChannelNoticeBanner mChannelNoticeBanner;
    private TopicActionMenu commentActionMenu;

    private View errorLayout;
    private View loadingLayout;
    private VideoChargeView mChargeView;
    private RelativeLayout dataViewLy;
    private BizAdPlayHelper mBizAdPlayHelper;
    private VideoAdLinkView mVideoAdLinkView;
    private SingleLineCommentDialogView mCommentDialogView;
    /**
     * Model list most recently built by the ad helper for a feature URL in doSetVideoURl.
     */
    private List<VideoModel> mVideoModels;
    /**
     * Feature URL set by message 2. The listener callbacks compare it with the player's current
     * URL to tell the feature apart from other entries in the list, and onComplete and message
     * 43524 reload it.
     */
    private String videoUrl = "";

    /**
     * Both animators are built the first time they are needed and reused afterwards. mInfoHeight
     * is captured from the panel on the first hide and is the target of every later show, so it
     * stays 0 until a hide has run.
     */
    private ValueAnimator mHideInfoAnim;
    private ValueAnimator mShowInfoAnim;
    private int mInfoHeight;
    /**
     * Posted through mHandler so it can run 5 s after the detail loads and be cancelled by the
     * fold button.
     */
    private Runnable dismissTitleInfoRunnable = new Runnable() {
        @Override
        public void run() {
            dismissTitleInfo();
        }
    };
    private Runnable showTitleInfoRunnable = new Runnable() {
        @Override
        public void run() {
            showTitleInfo();
        }
    };
    /**
     * Set on animation start and cleared on end, so any hide or show request during the 150 ms
     * animation is ignored instead of restarting it.
     */
    private boolean mIsAnim = false;

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected void setNoticeBannerInfo() {

    }

    /**
     * Delivered on the main thread by EventBus, since needRegistEventBus returns true. It applies
     * only when the event's channel matches the loaded video's channel: the helper's cached flag
     * and count are updated, and flag 1 marks the detail view as subscribed.
     */
    public void onEventMainThread(ConcernResultEvent event) {
        KLog.d("Receive ConcernResultEvent");
        if (mBiz == null || mBiz.getVideoDetailBean() == null) {
            return;
        }
        if (event != null && event.channelId.equals(mBiz.getVideoDetailBean().getChannelId())) {
            mBiz.setSubscribeInfo(event.concernFlag, event.concernNum);
            if (detailView != null) {
                detailView.updateSubscribedStatus(event.concernFlag == 1);
            }
        }
    }

    /**
     * Matches the event's content id against the current video id, caches the new state and count
     * in the helper, then refreshes all praise widgets through updatePraiseStatus.
     */
    public void onEventMainThread(PraiseResultEvent event) {
        KLog.d("Receive PraiseResultEvent");
        if (mBiz == null || mBiz.getVideoDetailBean() == null) {
            return;
        }
        if (event != null && event.contentId.equals(mBiz.getVedioId())) {
            mBiz.setPraiseInfo(event.praiseState, event.count);
            updatePraiseStatus(event.praiseState, event.count);
        }
    }

    /**
     * Same pattern for favourites: the match is on the event's content ids against the video id,
     * and state 1 is shown as collected.
     */
    public void onEventMainThread(CollectResultEvent event) {
        KLog.d("Receive CollectResultEvent");
        if (mBiz == null || mBiz.getVideoDetailBean() == null) {
            return;
        }
        if (event != null && event.contentIds.equals(mBiz.getVedioId())) {
            mBiz.setCollectInfo(event.collectState);
            updateCollectStatus(event.collectState);
        }
    }

    /**
     * Checks run in order: login first, then the helper's comment flag, where 0 shows a "not
     * supported" toast. The dialog is built on first use and reused for later calls.
     */
    private void showSendCommentDialog() {
        if (GotoActivityHelper.checkLogin(this) == false)
            return;
        if (mBiz.getCommentFlag() == 0) {
            ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
            return;
        }
        if (mCommentDialogView == null) {
            mCommentDialogView = new SingleLineCommentDialogView(this, new SingleLineCommentDialogView.OnSendCommentlistener() {

                @Override
                public void onCommentSend(String msg, String duration) {
                    if (mBiz != null) {
                        // Newlines become spaces so the text is sent as a single line. It goes to
                        // the comment fragment when the text is non-empty, and to the tab adapter
                        // in every case.
                        if (fragment != null && !TextUtils.isEmpty(msg)) {
                            fragment.sendTxtMessage(msg.replace('\n', ' '));
                        }
                        if (meunAdapter != null) {
                            meunAdapter.sendCommentMsg(msg.replace('\n', ' '));
                        }
                    }
                }
            });
        }
        mCommentDialogView.show();
    }

    /**
     * handleActMessage works on the views, so initView runs before initBiz creates the helpers
     * that post messages to mHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        setContentView(R.layout.activity_historyprogram);
        initView();
        initBiz();
        WindowUtil.setWindowStatusBarColor(this, R.color.black_100);
    }

    /**
     * Reuses this instance for another video. The Intent is replaced first so resetBiz reads the
     * new data, and the current player and ad state are released before the new detail query
     * starts.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d();
        setIntent(intent);
        releasePlayer();
        resetBiz();
    }

    /**
     * Pauses both the player and the ad helper so neither keeps playing in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        KLog.d();
        mGalnefenVideoView.pause(false);
        mBizAdPlayHelper.adPause();
    }

    /**
     * The helper is notified before the player and the ad helper resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KLog.d();
        if (mBiz != null) {
            mBiz.onActivityResume();
        }
        mGalnefenVideoView.resume();
        mBizAdPlayHelper.adResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.d();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaves full screen first if the player is in it, then clears ad data and the controller's ad
     * view, then releases the player. Both onBackPressed and onNewIntent reach this through
     * releasePlayer.
     */
    public void releasePlayView() {
        if (mGalnefenVideoView != null) {
            if(mGalnefenVideoView.isFullScreen()) {
                mGalnefenVideoView.manualExitFullScreen();
            }
        }
        mBizAdPlayHelper.clearData();
        if (mGalnefenVideoController != null) {
            mGalnefenVideoController.removeAdView();
        }
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.release();
        }
    }

    /**
     * Records the current video id with content type "5", the same type string passed to PayConfig
     * in showPayViewDialog.
     */
    @Override
    protected void configContentInfo() {
        if (mBiz != null) {
            ContentConfig.setContentId(mBiz.getVedioId());
            ContentConfig.setContentType("5");
        }
    }

    /**
     * Both helpers share mHandler, so their results arrive in handleActMessage. When mViewRight is
     * 1, the password dialog is shown and the detail request is made later from onSetPwd with the
     * entered password. Otherwise the query starts at once through onActivityCreate.
     */
    private void initBiz() {
        mBizAdPlayHelper = new BizAdPlayHelper(this, mHandler);
        mBiz = new BizVideoPlayAct(this, mHandler);

        mBiz.getIntentData(getIntent());
        if (mViewRight == 1) {
            showRightDialog();
            // The token is handed over before the password is entered, so it is already set when
            // onSetPwd calls requestVedioDetailInfo.
            mBiz.setUserToken(UserData.getInstance().getOauthToken());
        } else {
            mBiz.onActivityCreate();
        }

    }

    private void initView() {
        mGalnefenVideoView = findViewById(R.id.iv_player);
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .addToPlayerManager()  // 使用PlayerManager管理播放器
                .enableCache()         // 启用边播边缓存功能
                .autoRotate()          // 自动旋转
                .build();
        mGalnefenVideoView.setPlayerConfig(playerConfig);
        ViewGroup.LayoutParams layoutParams;
        layoutParams = mGalnefenVideoView.getLayoutParams();
        layoutParams.width = CommonUtil.getDeviceSize(this).x;
        // Integer division runs before the multiply. For example, width 1080 gives 1080/16 = 67,
        // times 9 = 603, plus a 72 px bar = 675. Width 1000 gives 62 * 9 = 558, not 562.
        layoutParams.height = layoutParams.width / 16 * 9 + CommonUtil.getStatusBarHeight(this);
        mGalnefenVideoView.setLayoutParams(layoutParams);

        mGalnefenVideoView.setVideoListener(new VideoListener() {

            @Override
            public void onVideoStarted() {
                // Once playback starts, any ad view shown over the controller is removed.
                mGalnefenVideoController.removeAdView();
            }

            @Override
            public void onVideoPaused() {
                // Image ads start only when the paused URL is the feature; pauses of other list
                // entries, or before any feature URL is known, do nothing.
                if (TextUtils.isEmpty(videoUrl) || !videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    return;
                }
                mBizAdPlayHelper.startPlayImageAd(mGalnefenVideoController, mBiz.getAdDetailList());
            }

            @Override
            public void onComplete() {
                // Acts only after the last URL in the list. An issue URL simply stops. The feature
                // stops and reloads as a single URL with the controller, so the player is left
                // ready to play it again.
                if (mGalnefenVideoView.isLastPlayUrl() && mBiz != null) {
                    if (mBiz.isIssueUrl()) { // 非正片播放结束
                        mGalnefenVideoView.stop();
                    } else {     // 正片播放结束
                        mGalnefenVideoView.stop();
                        mGalnefenVideoView.setUrl(videoUrl);
                        mGalnefenVideoView.setVideoController(mGalnefenVideoController);
                    }
                }
            }

            @Override
            public void onInfo(int arg1, int arg2) {

            }

            @Override
            public void onError(int arg1, int arg2) {
            }

            @Override
            public void onPrepared() {
                // Only the feature URL is passed to collectPlayUrl; other entries are not
                // recorded.
                if (!CommonUtil.isEmpty(videoUrl)
                        && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    mBiz.collectPlayUrl(mGalnefenVideoView.getPlayUrl());
                }
            }

            @Override
            public void onStopped() {
                if (!CommonUtil.isEmpty(videoUrl)
                        && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    // Play time is cast to int before being reported together with the feature
                    // URL.
                    mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(), (int) mGalnefenVideoView.getPlayTime());
                }
            }

        });
        mGalnefenVideoController = new GalnefenVideoController(this);
        mGalnefenVideoController.setPreviewLoader(new GalnefenPreviewLoader());
        mGalnefenVideoController.setOnVedioControllerListener(new OnVedioControllerListener() {

            @Override
            public void more() {
                // The controller's "more" button opens the same share dialog as message 43522.
                showShareDialog(mBiz.getShareDataBean());
            }

            @Override
            public void back() {
                PlayVedioActivity.this.onBackPressed();
            }
        });
        mGalnefenVideoController.setAdLinkListener(new OnAdLinkListener() {
            @Override
            public void onAdLinkChange(VideoFocusBean bean) {
                // Forwards the ad-link item chosen by the seek bar to the ad-link view below the
                // player.
                if (mVideoAdLinkView != null){
                    mVideoAdLinkView.setData(bean);
                }
            }
        });
        mGalnefenVideoController.setAdClickListener(new VideoAdLinkFullScreenView.OnVideoAdClickListener() {
            @Override
            public void onAdClick(VideoFocusBean bean) {
                // Opens the ad's action URL in the in-app web page only when the bean and its URL
                // are both present.
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getActionUrl())){
                        GotoActivityHelper.gotoComWebPage(PlayVedioActivity.this, bean.getActionUrl(), false);
                    }
                }
            }
        });
        // 播放界面操作按钮
        mVedioActionView = new VedioActionView(this);
        mVedioActionView.setOnActionPlayListener(new VedioActionView.OnActionPlayListener() {

            @Override
            public void sendComments() {
                showSendCommentDialog();
            }

            @Override
            public void praise() {
                if (mBiz != null) {
                    // A praise flag of 1 means already praised, so pressing sends a cancel; any
                    // other flag sends a praise.
                    doPraise(mBiz.getVideoPraiseFlag() != 1 ? true : false);
                }
            }

            @Override
            public void pay() {
                showPayViewDialog("reward");
            }
        });
        // The action view's buttons are drawn by the controller, so they appear over the playing
        // video.
        mGalnefenVideoController.setActionView(mVedioActionView.getActionView());

        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        dataViewLy = findViewById(R.id.data_view_layout);
        // Tapping the error view retries: it shows the loading view again and reruns the detail
        // query.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                mBiz.onActivityCreate();
            }
        });

        mChannelNoticeBanner = findViewById(R.id.notice_banner);
        mVideoAdLinkView = findViewById(R.id.video_ad_link);
        inforView = findViewById(R.id.inforView);
        // Runs last because the fold button's listener it installs depends on inforView and
        // mHandler.
        initTabView();
    }


    private void hideChargeView() {
        if (mGalnefenVideoController != null) {
            mGalnefenVideoController.removeChargeView();
        }
    }

    /**
     * 点赞或取消点赞
     */
    private void doPraise(boolean isPraise) {
        // Sends operation 1 to praise and 2 to cancel for the current video id.
        ContentUserOprateHelper.praise(isPraise ? 1 : 2, mBiz.getVedioId());
    }

    /**
     * 根据当前Intent重建业务数据
     */
    private void resetBiz() {
        // Creates the helper if it is missing, then starts the detail query directly, without
        // initBiz's mViewRight password branch.
        KLog.d();
        if (mBiz == null) mBiz = new BizVideoPlayAct(this, mHandler);
        mBiz.getIntentData(getIntent());
        mBiz.onActivityCreate();
    }

    /**
     * An empty URL shows a toast and returns before anything is changed. Otherwise issue data is
     * cleared, and on the UI thread the charge view is removed, a model list is built from the URL
     * and the helper's ad list, and the player is released, loaded and started.
     */
    private void doSetVideoURl(final String url) {
        KLog.d(url);
        if (TextUtils.isEmpty(url)) {
            showToast("没有视频流");
            return;
        }
        if (mGalnefenVideoView == null) {
            return;
        }
        mBiz.clearIssueData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideChargeView();
                mVideoModels = mBizAdPlayHelper.createVideModels(url, mGalnefenVideoController, mBiz.getAdDetailList(), false);
                mGalnefenVideoView.release();
                mGalnefenVideoView.setVideos(mVideoModels);
                mGalnefenVideoView.start();
            }
        });
    }

    /**
     * An open H5 fragment is closed first. The player then gets to consume the back press itself.
     * Only if it does not is the player released, handleActFinish and dealWithIntent run, and the
     * activity finished.
     */
    @Override
    public void onBackPressed() {
        if (removeH5Fragment()) {
            return;
        }
        if (!mGalnefenVideoView.onBackPressed()) {
            releasePlayer();
            handleActFinish();
            dealWithIntent();
            finish();
        }
    }

    /**
     * Dispatches helper and ad messages by msg.what. Every branch runs on the handler's thread and
     * uses the views built in initView.
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case 3: {
                // Detail header: the stills are resized to the screen width for the stage photo,
                // and the title and praise view are filled from the helper's cached detail.
                mGalnefenVideoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(mBiz.getVideoDetailBean().getStills(), CommonUtil.getDeviceSize(this).x));
                mGalnefenVideoController.setTitle(mBiz.getVideoDetailBean().getName());
                mVedioActionView.updatePraiseView(isPraised(), mBiz.getVideoPraiseCount());
                break;
            }
            case 2: {
                // videoUrl is assigned before loading so the listener's URL comparisons treat this
                // URL as the feature.
                videoUrl = (String) msg.obj;
                doSetVideoURl(videoUrl);
                break;
            }
            case 4: {
                // Only the cover and title change for this VideoBean; the player URL is not
                // touched here.
                VideoBean bean = (VideoBean) msg.obj;
                mGalnefenVideoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(bean.getStills(), CommonUtil.getDeviceSize(this).x));
                mGalnefenVideoController.setTitle(bean.getName());
                break;
            }
            case BizVideoPlayAct.MSG_QUERY_VEDIODETAIL_LOADING: {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                break;
            }
            case BizVideoPlayAct.MSG_QUERY_VEDIODETAIL_SUCCESS: {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                dataViewLy.setVisibility(View.VISIBLE);
                // Every success rebuilds detailView, the action menu and the tabs through
                // showDetailAndComment.
                showDetailAndComment();
                break;
            }
            case BizVideoPlayAct.MSG_QUERY_VEDIODETAIL_FAIL: {
                // Switches to the error view only while loading is visible, so a failure after
                // content is on screen leaves it shown.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case BizVideoPlayAct.MSG_INVIDVIDEO_FINISH: {
                onBackPressed();
                break;
            }
            case 43521: {
                // Leaves through onBackPressed, so the same release and finish path runs.
                KLog.d("MSG_AD_BACK");
                onBackPressed();
                break;
            }
            case 43524:{   //片头广告播放完毕，开始正片
                KLog.d("MSG_AD_SKIP_SUCCESS");
                // Replaces the model list with the single feature URL, the same reload onComplete
                // performs.
                mGalnefenVideoView.stop();
                mGalnefenVideoView.setUrl(videoUrl);
                mGalnefenVideoView.setVideoController(mGalnefenVideoController);
                break;
            }
            case 41:{
                // The state is read from the Bundle key "collectState"; 1 shows collected.
                updateCollectStatus(msg.getData().getInt("collectState"));
                break;
            }
            case 40:{
                Bundle bundle = msg.getData();
                // Subscription state arrives in the Bundle, and state 1 marks the channel as
                // subscribed in detailView.
                int state = bundle.getInt("subState");
                int cnt = bundle.getInt("subCnt");
                if (detailView != null) {
                    detailView.updateSubscribedStatus(state == 1);
                }
                break;
            }

            case 48: {
                Bundle bundle = msg.getData();
                // Praise state and count come from the Bundle and go through updatePraiseStatus
                // like PraiseResultEvent.
                int state = bundle.getInt("praiseState");
                int cnt = bundle.getInt("praiseCnt");
                updatePraiseStatus(state, cnt);
                break;
            }
            case 5: {
                // Plays the URL from msg.obj using the two-argument model builder. videoUrl is not
                // set, so the listener callbacks treat it as the feature only if it equals the
                // current videoUrl.
                if (mGalnefenVideoView != null) {
                    hideChargeView();
                    mGalnefenVideoView.release();
                    mGalnefenVideoView.setVideos(mBizAdPlayHelper.createVideModels((String) msg.obj, mGalnefenVideoController));
                    mGalnefenVideoView.start();
                }
                break;
            }
            case 43522: {
                KLog.d("AD_SHARE_CLICK");
                // Share request from the ad area; it uses the same dialog as the controller's
                // "more" button.
                if (mBiz != null) {
                    showShareDialog(mBiz.getShareDataBean());
                }
                break;
            }
        }
    }

    /**
     * 释放播放器控件
     */
    private void releasePlayer() {
        releasePlayView();
    }

    /**
     * The player is exposed to the base class only while visible; otherwise null is returned.
     */
    @Override
    public BaseVideoView getViewController() {
        if (mGalnefenVideoView != null && mGalnefenVideoView.getVisibility() == View.VISIBLE) {
            return mGalnefenVideoView;
        }
        return null;
    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        return mChannelNoticeBanner;
    }

    @Override
    protected String getChannelName() {
        // Null until the detail query has stored a detail bean.
        if (mBiz != null && mBiz.getVideoDetailBean() != null) {
            return mBiz.getVideoDetailBean().getChannelName();
        }
        return null;
    }

    @Override
    protected String getContentId() {
        // Like getChannelName, null until the detail bean is loaded.
        if (mBiz != null && mBiz.getVideoDetailBean() != null) {
            return mBiz.getVideoDetailBean().getId();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        KLog.d();
        // After the base teardown, posts a BackRefreshEvent with the video id and view count, but
        // only when a detail bean exists and the count is above zero.
        super.onDestroy();
        dealBackEvent();
    }

    private void dealBackEvent() {
        if (mBiz.getVideoDetailBean() != null) {
            int count = mBiz.getVideoDetailBean().getViewCount();
            if (count > 0) {
                KLog.d("BackRefreshEvent");
                EventBus.getDefault().post(new BackRefreshEvent(mBiz.getVedioId(), count));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        KLog.d();
        super.onConfigurationChanged(newConfig);
        // The ad helper is told about rotation so it can react to the new orientation.
        mBizAdPlayHelper.onConfigurationChanged();
    }

    @Override
    public void onSetPwd(String pwd) {
        // After the base handles the entered password, the detail request is made with mRightPwd.
        super.onSetPwd(pwd);
        mBiz.requestVedioDetailInfo(mRightPwd);
    }

    @Override
    public void onCancel() {
        // Cancelling the password dialog leaves the screen, since the video cannot be shown
        // without it.
        super.onCancel();
        exitActivity();
    }

    /**
     * Builds a pay config from the channel id, video id and content type "5". The helper must
     * already hold a detail bean, because its channel id is read without a check.
     */
    private void showPayViewDialog(String type) {  // 弹付费对话框
        KLog.d();
        if (mBiz != null) {
            PayConfig payConfig = new PayConfig(mBiz.getVideoDetailBean().getChannelId(), mBiz.getVedioId(), "5");
            PayDialogBuilder builder = new PayDialogBuilder(this, payConfig);
            builder.showPayDialog();
        }
    }

    /**
     * Menu item ids are drawable resource ids, so each case is matched by icon. Rapid repeat taps
     * are ignored through isFastDoubleClick.
     */
    private TopicActionMenu.MenuItemClickListener itemClickListener = new TopicActionMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(TopicActionMenuItem item) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            int id = item.getId();
            switch (id) {
                case R.drawable.media_download_btn: {
                    // A selected download item means the video was already added, so the tap is
                    // ignored.
                    if (item.isSelected() || mBiz == null) {
                        break;
                    }
                    downloadVideo();
                    break;
                }
                case R.drawable.topic_comment_favorite: {
                    if (GotoActivityHelper.checkLogin(PlayVedioActivity.this) == false) {
                        break;
                    }
                    // Sends 2 to remove the favourite when already collected and 1 to add it,
                    // using the detail bean's id.
                    ContentUserOprateHelper.collect(isCollected() ?
                            2 : 1, mBiz.getVideoDetailBean().getId());
                    break;
                }
                case R.drawable.topic_actionbar_praise_selector: {
                    if (mBiz != null) {
                        doPraise(mBiz.getVideoPraiseFlag() == 1 ? false : true);
                    }
                    break;
                }
            }
        }

        // Returning true blocks the comment input. The checks run in order (login, authentication,
        // then the comment flag), and false lets the menu open its input.
        @Override
        public boolean onInputClick() {
            if (GotoActivityHelper.checkLogin(PlayVedioActivity.this) == false) {
                return true;
            }
            if (UserData.getInstance().isAuthEd() == false) {
                showNoAuthedDialog();
                return true;
            }
            if (mBiz.getCommentFlag() == 0) {
                ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
                return true;
            }
            return false;
        }
    };

    /**
     * The tab adapter's fragments get the comment menu through this callback; it returns null
     * until showDetailAndComment has built commentActionMenu.
     */
    private BaseIPlayerActivity.OnInitBottomMenuCallBack initBottomMenuCallBack = new BaseIPlayerActivity.OnInitBottomMenuCallBack() {

        @Override
        public TopicActionMenu initChatMenue() {
            return commentActionMenu;
        }
    };

    /**
     * Rebuilds the detail UI from the helper's current detail bean. The action menu is created
     * before setTabLayoutData hands the adapter the callback that returns it.
     */
    private void showDetailAndComment() {
        detailView = new VideoDetailView(this);
        detailView.setIssuePlayCallBack(new VideoDetailView.IssuePlayCallBack() {
            @Override
            public void onPlay(int position, VideoBean videoBean) {
                if (mGalnefenVideoView != null) {
                    // Releases the current player before the helper switches to the chosen issue,
                    // which then supplies the new URL.
                    mGalnefenVideoView.release();
                    mBiz.switchIssueVideo(position, videoBean);
                }
            }

            @Override
            public void goBackMain() {
                mBiz.goBackMainVideo();
            }
        });
        detailView.setOperateClickLister(new VideoDetailView.UserOperateClickLister() {
            @Override
            public void onShare(int id) {
                // A second tap within the fast-click window only shows a "please wait" toast.
                if (CommonUtil.isFastDoubleClick()) {
                    ToastUtil.showToast("正在处理分享操作，请稍后...");
                    return;
                }
                String platformName = "";
                // Id 1 shares to WeChat friends and 2 to WeChat Moments; any other id leaves the
                // name empty and nothing is shared.
                switch (id) {
                    case 1:
                        platformName = Wechat.NAME;
                        break;
                    case 2:
                        platformName = WechatMoments.NAME;
                        break;
                    default:
                        break;
                }
                ShareDataBean shareDataBean = mBiz.getShareDataBean();
                if (!TextUtils.isEmpty(platformName) && shareDataBean != null) {
                    ShareDialogBuilder.with(PlayVedioActivity.this)
                            .setShareData(shareDataBean)
                            .directShare2Platform(platformName);
                }
            }

            @Override
            public void onSubcribe() {
                if (UserData.getInstance().isLogin()) {
                    if (mBiz != null) {
                        // A subscribe flag of 1 means already subscribed, so 2 is sent to
                        // unsubscribe; otherwise 1 subscribes.
                        int state = (mBiz.getChannelSubscribeFlag() == 1)
                                ? 2 : 1;
                        ContentUserOprateHelper.concern(mBiz.getVideoDetailBean().getChannelId(), state);
                    }
                } else {
                    GotoActivityHelper.gotoLoginActivity(PlayVedioActivity.this);
                }

            }

            @Override
            public void onPraise() {
                if (UserData.getInstance().isLogin()) {
                    if (mBiz != null) {
                        doPraise(mBiz.getVideoPraiseFlag() != 1 ? true : false);
                    }
                } else {
                    GotoActivityHelper.gotoLoginActivity(PlayVedioActivity.this);
                }
            }

            @Override
            public void onPay() {
                if (UserData.getInstance().isLogin()) {
                    showPayViewDialog("reward");
                } else {
                    GotoActivityHelper.gotoLoginActivity(PlayVedioActivity.this);
                }
            }

            @Override
            public ContentOperateInfoBean getContentOperateInfoBean() {
                if (mBiz != null) {
                    return mBiz.getContentOperateInfoBean();
                }
               return null;
            }
        });
        commentActionMenu = initCommentActionMenu(mBiz.getVideoDetailBean());
        inforView.setVideoBean(mBiz.getVideoDetailBean());
        inforView.setOperateClickLister(new VideoProgramDetailInfor.UserOperateClickLister() {
            @Override
            public void onPraise() {
                if (UserData.getInstance().isLogin()) {
                    if (mBiz != null) {
                        doPraise(mBiz.getVideoPraiseFlag() != 1 ? true : false);
                    }
                } else {
                    GotoActivityHelper.gotoLoginActivity(PlayVedioActivity.this);
                }
            }

            @Override
            public void onCollect() {
                if (GotoActivityHelper.checkLogin(PlayVedioActivity.this) == false) {
                    return;
                }
                // Sends 1 to collect when not yet collected, otherwise 2, matching the action
                // menu's collect toggle.
                ContentUserOprateHelper.collect(!isCollected() ?
                        1 : 2, mBiz.getVideoDetailBean().getId());
            }

            @Override
            public ContentOperateInfoBean getContentOperateInfoBean() {
                if (mBiz != null) {
                    return mBiz.getContentOperateInfoBean();
                }
                return null;
            }
        });
        // The arrow is reset to point up. If a hide has ever run, the panel's height was animated
        // down to 0, so it is restored to mInfoHeight before being shown again.
        rotationArrow(foldIv, 0);
        if (mHideInfoAnim != null) {
            setViewHeight(mInfoHeight);
        }
        inforView.setVisibility(View.VISIBLE);
        setTabLayoutData();
        // The panel collapses by itself after 5 s, but only when the video has menu tabs to show
        // in its place.
        if (showMenuList()) {
            mHandler.postDelayed(dismissTitleInfoRunnable, 5 * 1000);
        }
    }

    /**
     * Creates the comment fragment with the topic id as its argument, attaches the header view and
     * action menu, and adds it to R.id.container.
     */
    private void initCommentFragmt(VideoBean contentDetailsBean, View headView, TopicActionMenu actionMenu) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = (CustomHeadTopicFragment) Fragment.instantiate(this, CustomHeadTopicFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TOPIC_ID", contentDetailsBean.getTopicid());
        fragment.setArguments(bundle);
        fragment.setHeadView(headView);
        fragment.setTopicActionMenu(actionMenu);
        fragment.setTopicBusinessType("commnet");
        fragment.setCommentDialogType(1);
        fragmentTransaction.add(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    private void initTabView() {
        containerFL = findViewById(R.id.container);
        menuLL = findViewById(R.id.menuLL);
        mTabLayout = findViewById(R.id.cateyetitle_tabLayout);
        viewPager = findViewById(R.id.view_pager);
        // Swiping between tabs is disabled; pages change only through the tab layout.
        viewPager.setNoScroll(true);
        foldIv = findViewById(R.id.cateyetitle_foldup);
        foldIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (inforView != null) {
                    // Pending automatic hide or show runnables are cancelled first, so the 5 s
                    // auto-collapse cannot undo a manual toggle.
                    mHandler.removeCallbacks(dismissTitleInfoRunnable);
                    mHandler.removeCallbacks(showTitleInfoRunnable);
                    if (inforView.getVisibility() == View.VISIBLE) {
                        mHandler.post(dismissTitleInfoRunnable);
                    } else {
                        mHandler.post(showTitleInfoRunnable);
                    }
                }
            }
        });
    }

    /**
     * 隐藏详情信息
     */
    private void dismissTitleInfo() {
        // Hides the detail panel by animating its height to 0, then sets it to GONE.
        if (mIsAnim) { // 动画正在进行，直接返回
            return;
        }
        if (inforView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mHideInfoAnim == null) {
            // The height is captured only on the first hide. For example, a 300 px panel animates
            // from 300 to 0 over 150 ms, and every later show targets 300.
            mInfoHeight = inforView.getHeight();
            KLog.d("tran_y_height:" + mInfoHeight);
            mHideInfoAnim = ValueAnimator.ofFloat(mInfoHeight, 0);
            mHideInfoAnim.setDuration(150);
            mHideInfoAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    setViewHeight(value.intValue());
                }
            });
            mHideInfoAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsAnim = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the panel is GONE, the arrow turns 180 degrees, and the tab
                    // fragments are re-laid out to fill the freed space.
                    inforView.setVisibility(View.GONE);
                    rotationArrow(foldIv, 180);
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
     * 显示资讯信息
     */
    private void showTitleInfo() {
        // Shows the panel by animating its height from 0 back to mInfoHeight.
        if (mIsAnim) { // 动画正在进行，直接返回
            return;
        }
        if (inforView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mShowInfoAnim == null) {
            KLog.d("tran_y_height:" + mInfoHeight);
            mShowInfoAnim = ValueAnimator.ofFloat(0, mInfoHeight);
            mShowInfoAnim.setDuration(150);
            mShowInfoAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    setViewHeight(value.intValue());
                }
            });
            mShowInfoAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsAnim = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rotationArrow(foldIv, 0);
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
        // Made visible before the animator starts at 0, so the panel grows from zero height
        // instead of flashing at full size.
        inforView.setVisibility(View.VISIBLE);
        mShowInfoAnim.start();
    }

    /**
     * Changes the existing layout params in place, so requestLayout is what makes the new height
     * take effect.
     */
    private void setViewHeight(int height) {
        ViewGroup.LayoutParams params = inforView.getLayoutParams();
        params.height = height;
        inforView.requestLayout();
    }

    /**
     * Run after each fold or unfold so the pager's fragments measure against the new available
     * height.
     */
    private void updateMeunAdapter() {  // 重新布局adapter中的所有fragment
        if (meunAdapter != null) {
            meunAdapter.requestLayoutAllFragment();
        }
    }

    private boolean showMenuList() {
        KLog.d();
        // True only when the detail bean exists and has at least one menu.
        if (mBiz.getVideoDetailBean() != null && mBiz.getVideoDetailBean().getMenus() != null && mBiz.getVideoDetailBean().getMenus().size() > 0) {
            return true;
        }
        return false;
    }

    /**************************************
     * 点播资讯相关信息
     ***************************************/

    private void setTabLayoutData() {
        // When menus exist, the adapter is created once and reused: its old fragments are cleared
        // and it is refilled with the new menus. Without menus, the tab row is made INVISIBLE,
        // which still keeps its space in the layout.
        if (mBiz.getVideoDetailBean() != null && mBiz.getVideoDetailBean().getMenus() != null && mBiz.getVideoDetailBean().getMenus().size() > 0) {
            List<ProgramMenuBean> beans = mBiz.getVideoDetailBean().getMenus();
            menuLL.setVisibility(View.VISIBLE);
            if (meunAdapter == null) {
                meunAdapter = new VideoDetailAdapter(this.getSupportFragmentManager());
            }
            viewPager.setAdapter(meunAdapter);
            meunAdapter.clearAllFragment();
            meunAdapter.setVideoBean(mBiz.getVideoDetailBean());
            meunAdapter.setData(beans);
            meunAdapter.setBaseHandler(mHandler);
            meunAdapter.setInitBottomMenuCallBack(initBottomMenuCallBack);
            meunAdapter.setLinkItemClickListener(new BaseIPlayerActivity.LinkItemClickListener() {
                @Override
                public void onItemClick(String url, String title) {
                    showLinkH5ContentFragment(url,title);
                }
            });

            if (beans != null && beans.size() > 0) {
                // The offscreen limit equals the number of tabs, so every page stays alive; for
                // example, 3 menus give a limit of 3.
                viewPager.setOffscreenPageLimit(beans.size());
            }

            if (beans != null && beans.size() < 4) {
                // With fewer than 4 tabs the tabs share the width equally, so for example 3 tabs
                // fill the row.
                mTabLayout.setTabSpaceEqual(true);
            }
            mTabLayout.setViewPager(viewPager);
            mTabLayout.setCurrentTab(0);
        } else {
            menuLL.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * State 1 means collected; the action menu icon and the detail panel are both updated.
     */
    private void updateCollectStatus(int state) {
        boolean selected = (1 == state);
        if (commentActionMenu != null) {
            commentActionMenu.updateItemSelectStatus(R.drawable.topic_comment_favorite, selected);
        }
        if (inforView != null) {
            inforView.updateCollectStatus(selected);
        }
    }

    private boolean isCollected() {
        if (mBiz != null && mBiz.getVideoCollectFlag() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * State 1 means praised. The count label shows only positive values: 12 shows "12", and 0
     * shows a blank label.
     */
    private void updatePraiseStatus(int state, int cnt) {
        boolean selected = (1 == state);
        if (commentActionMenu != null) {
            commentActionMenu.updateItemSelectStatus(R.drawable.topic_actionbar_praise_selector, selected);
            if (cnt > 0) {
                commentActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, cnt + "");
            } else {
                commentActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, "");
            }
        }
        if (mVedioActionView != null) {
            mVedioActionView.updatePraiseView(selected, cnt);
        }
        if (inforView != null){
            inforView.updatePraiseStatus(selected, cnt);
        }
    }

    private boolean isPraised() {
        if (mBiz != null && mBiz.getVideoPraiseFlag() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The praise count is added only when above zero, following the same rule as
     * updatePraiseStatus.
     */
    private TopicActionMenu initCommentActionMenu(VideoBean contentDetailsBean) {
        TopicActionMenu actionMenu = new TopicActionMenu(this);
        actionMenu.setShowComment(true);
        ArrayList<TopicActionMenuItem> items = genActionMenus(contentDetailsBean);
        actionMenu.setMenuItems(items);
        actionMenu.setMenuItemClickListener(itemClickListener);
        if (mBiz.getVideoPraiseCount() > 0) {
            actionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, mBiz.getVideoPraiseCount() + "");
        }
        return actionMenu;
    }

    /**
     * Produces two items, praise and collect, selected from the helper's current flags; a null
     * bean yields null.
     */
    private ArrayList<TopicActionMenuItem> genActionMenus(VideoBean contentDetailsBean) {
        if (contentDetailsBean == null) {
            return null;
        }
        boolean isCollected = isCollected();
        ArrayList<TopicActionMenuItem> items = new ArrayList<TopicActionMenuItem>();
        items.add(new TopicActionMenuItem(R.drawable.topic_actionbar_praise_selector, isPraised()));
        items.add(new TopicActionMenuItem(R.drawable.topic_comment_favorite, isCollected));
        return items;
    }

    private void downloadVideo() {
        // Requests storage permissions before writing to the public Downloads folder.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");

                // Adds the feature URL to the offline cache with the detail's stills, name and
                // size, under an "offlineCache" folder in public Downloads.
                boolean isSuccess = MediaOfflineCacheManager.getInstance().addPlayUrl2Cache(
                        mBiz.getVedioId(),
                        1,
                        videoUrl,
                        mBiz.getVideoDetailBean().getStills(),
                        mBiz.getVideoDetailBean().getName(),
                        mBiz.getVideoDetailBean().getvSize(), AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_DOWNLOADS, "offlineCache"));

                if (isSuccess) {
                    // Marks the download item selected, so the menu click handler skips later taps
                    // on it.
                    commentActionMenu.updateItemSelectStatus(R.drawable.media_download_btn, true);
                    ToastUtil.showToast("已加入我的下载");
                }
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(PlayVedioActivity.this,
                        getString(R.string.string_request_permission_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showVedioTitle() {

    }

    /**
     * A null share bean shows a toast and returns. Landscape opens the dialog full screen;
     * portrait and any other orientation value open it normally.
     */
    private void showShareDialog(ShareDataBean shareDataBean) {
        if (shareDataBean == null) {
            showToast("当前没有节目，无法分享");
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                isLandscape = false;
                break;
        }

        ShareDialogBuilder.with(this)
                .setShareData(shareDataBean)
                .setFullScreen(isLandscape)
                .setShareType(1)
                .setShareContentType(5)
                .build()
                .show();
    }

}
