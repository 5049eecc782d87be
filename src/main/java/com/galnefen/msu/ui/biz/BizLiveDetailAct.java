/*
 * Business logic for a live program detail screen. It fetches program or channel detail over HTTP,
 * decides from the program's status, live mode, play flag and record value what the player should
 * show, and reports nearly every UI change as a handler message instead of touching views. Three
 * request methods share one flow: they send programId (or channelId when programId is empty) plus
 * the current OAuth token, store the parsed ProgramBean, then pass it to handleProgramBean or
 * switchProgramInfo. Those methods pick a video entry, derive its play URL and route it through
 * handleLiveStatus. The class also caches the user's subscribe, collect, book and praise state
 * from ContentUserOprateHelper callbacks, and schedules gasket segments by index with delayed
 * start and end messages.
 */
package com.galnefen.msu.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.MD5;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.db.entity.HistoryEntity;
import com.galnefen.msu.helper.BrowseContentRequestHelper;
import com.galnefen.msu.helper.GalnefenPlayerHelper;
import com.galnefen.msu.helper.ContentUserOprateHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.BrocastTvGasketBean;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.ProgramLiveVideoBean;
import com.galnefen.msu.http.bean.js.H5PlayProgramBean;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Helpers such as sendMessage, setEndTime, getEndTime, isOverTime, runStatusCheck and
 * removeStatusCheck come from BizBaseIPlayerAct. Implementing the callback lets
 * resetContentUserOprInfo pass this instance, so results arrive in onContentUserOprInfoResp.
 */
public class BizLiveDetailAct extends BizBaseIPlayerAct implements ContentUserOprateHelper.ReqContentUserOprInfoCallback {

    /**
     * Intent extra keys read by getIntentData. A program id, when present, takes precedence over
     * the channel id in every detail request.
     */
    public static final String INTENT_KEY_PROGRAMID = "programid";
    public static final String INTENT_KEY_CHANNELID = "channelId";

    private Activity act;
    private Context mContext;

    private String programid;
    private String mChannelId;
    private ProgramBean programBean;
    /**
     * Holds the token sent with the last detail request. Starting at "" keeps the equals check in
     * onActivityResume from failing before the first request, and a mismatch with the current
     * token triggers a refresh.
     */
    private String userToken = "";
    private String mPlayUrl;
    private GalnefenVideoView mGalnefenVideoView;

    private String currnetProgramVedioId; // 小窗口直播预览Id
    private LinkedHashMap<String, String> mTransUrlsList;

    /**
     * Handler message codes for the title and play URL. handlePlayUrl chooses between SHOW and
     * SWITCH from its isSwitch flag. These values live in a different space from the request types
     * below, so sharing the value 1 does not conflict.
     */
    public static final int SHOW_PROGRAM_TITLE = 1;
    public static final int SHOW_PROGRAM_PLAYURL = 2;
    public static final int SWITCH_PROGRAM_PLAYURL = 3;

    /**
     * Gasket message codes. setPlayGasketDelay schedules START and END. removeGasketCheck cancels
     * START, END, SWITCH_GASKET_PLAYURL and SHOW_GASKET_IMAGE, but not CLEAR or AD_TIMEDELTAMS.
     */
    public static final int MSG_END_PLAY_GASKET = 65;
    public static final int MSG_START_PLAY_GASKET = 64;
    public static final int MSG_CLEAR_GASKET = 66;
    public static final int MSG_AD_TIMEDELTAMS = 67;
    public static final int MSG_SET_DEFINITION = 68;// 清晰度显示

    /**
     * Request types passed to ContentUserOprateHelper and matched again in
     * onContentUserOprInfoResp to decide between replacing the cache and merging into it.
     */
    public static final int REQUEST_CONTENT_OPR_USER_INFO_ALL = 1;
    public static final int REQUEST_CONTENT_OPR_USER_INFO_COLLECT_APPOINTMENT = 2;

    /**
     * Sixty thousand milliseconds, one minute. minusStartTime and addEndTime widen every gasket
     * window by this much on each side.
     */
    private static final long DEFAULT_DELAY_TIME = 60 * 1000l;

    /**
     * Records whether the last resume check found a login change and issued a new detail request.
     */
    private boolean isResumeRefresh = false;

    //片花时间段的索引
    private int mGasketBeanIndex = -1;
    //片花链接的索引
    private int mGasketUrlIndex = -1;
    //片花时间段
    private List<BrocastTvGasketBean> mGasketBeanList;
    //片花url list
    private List<String> mGasketUrlList;
    //片花是否有效
    private boolean gasketIsValid = false;

    /**
     * Play URL of the mini window, consumed once: handleProgramBean and switchProgramInfo reset it
     * to "" whether or not a matching video entry is found.
     */
    private String minWinPlayUrl = "";
    private String vedioId = "";// 小窗口直播预览Id
    private String interactiveNumber = "";
    /**
     * Server time string from the last successful detail response. isOverTime compares it with the
     * end time for running programs, and every switch clears it.
     */
    private String severTime = "";//服务器时间

    public void setMinWinPlayUrl(String url) {
        this.minWinPlayUrl = url;
    }

    public String getVedioId() {
        return vedioId;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * True only when the map exists and has at least one entry.
     */
    public boolean isDefinitionPattern() {
        return mTransUrlsList != null && mTransUrlsList.size() > 0;
    }

    public LinkedHashMap<String, String> getTransUrlsList() {
        return mTransUrlsList;
    }

    public String getCurrnetProgramVedioId() {
        return currnetProgramVedioId;
    }

    public void setCurrnetProgramVedioId(String currnetProgramVedioId) {
        this.currnetProgramVedioId = currnetProgramVedioId;
    }

    @Override
    public ProgramBean getProgramBean() {
        return programBean;
    }

    /**
     * Response callbacks call act.isFinishing(), so this constructor is the one that sets act.
     */
    public BizLiveDetailAct(Activity activity, BaseHandler handler) {
        super(handler);
        this.act = activity;
    }

    /**
     * Sets only mContext, leaving act unset.
     */
    public BizLiveDetailAct(Context context, BaseHandler handler) {
        super(handler);
        this.mContext = context;
    }

    /**
     * Clears server and end time so stale values from the previous program cannot reach
     * isOverTime. Unlike getIntentData, this does not report a browse.
     */
    public void setXQPushData(String programIdStr) {
        KLog.d("  id: " + programIdStr);
        this.programid = programIdStr;
        severTime = "";
        setEndTime("");
    }

    /**
     * The browse report runs on a background task. The Runnable reads the programid field when it
     * runs, not when it is posted.
     */
    public void getIntentData(Intent data) {
        this.programid = data.getStringExtra(INTENT_KEY_PROGRAMID);
        mChannelId = data.getStringExtra(INTENT_KEY_CHANNELID);
        severTime = "";
        setEndTime("");
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BrowseContentRequestHelper.browseContentRequest(programid);
            }
        });
    }

    public String getProgramid() {
        return programid;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getChannelName() {
        // Falls back to "" when no detail is loaded, while getChannelid falls back to null.
        // getChannelId returns the intent value, not the bean's.
        return null != programBean ? programBean.getChannelName() : "";
    }

    public String getChannelid() {
        return null != programBean ? programBean.getChannelId() : null;
    }

    public void updateProgramVideoUIByMiniplayer(String programVideoId) {
        // Stores the id first, so a handler reading getCurrnetProgramVedioId while processing the
        // message sees the new value.
        setCurrnetProgramVedioId(programVideoId);
        sendMessage(BizLiveDetailAct.MSG_PROGRAMLIVEVEDIO_UPDATE_MINIPLAYER, programVideoId);
    }

    public final static int MSG_QUERY_PROGRAMDETAIL_LOADING = 35;
    public final static int MSG_QUERY_PROGRAMDETAIL_SUCCESS = 36;
    public final static int MSG_QUERY_PROGRAMDETAIL_FAIL = 37;
    public final static int MSG_NOTICE_ADDHEART = 38;// 非直播类型显示爱心图标或评论图标
    public final static int MSG_RESET_PROGRAM_MENU = 39;
    public final static int MSG_RELEASE_IPLAYER = 40;// 释放播放器
    public final static int MSG_IPLAYER_COVER = 41;// 显示封面图
    public final static int MSG_LIVE_UNSTART = 42;// 直播未开始
    public final static int MSG_PROGRAM_MENU = 24;
    public final static int MSG_CATEYE_VEDIOTITLE = 44;//显示猫眼直播名字
    public final static int MSG_CHANNELINFO_SHOW = 45;// 显示频道信息
    public final static int MSG_CHANNNELINFO_DISMISS = 46;// 隐藏频道信息
    public final static int MSG_PROGRAMLIVEVEDIO_SWITCH = 47;// 切换直播预览
    public final static int MSG_PROGRAMLIVEVEDIO_UPDATE_MINIPLAYER = 48;// mini播放器切换直播产品View的显示
    public final static int MSG_INVIDPROGRAM_FINISH = 49;
    public final static int MSG_RESET_TOPIC = 50;// 重置话题(用户信息)
    public final static int MSG_UPDATE_SUBSCRIPT = 51;// 更新订阅
    public final static int MSG_UPDATE_COLLECT = 52;// 更新收藏
    public final static int MSG_UPDATE_BOOK = 53;// 更新预约
    public final static int MSG_ONLY_COVER = 54;// 仅显示播放器的封面（不显示控制器和loading）
    public final static int MSG_UPDATE_PRAISE = 55;// 更新点赞信息
    public final static int SWITCH_GASKET_PLAYURL = 56;// 切换广告的url
    public final static int SHOW_GASKET_IMAGE = 57;// 显示图片广告
    public final static String REQUEST_VIDEO_ADS = "requestVideoAds";
    public final static int MSG_ACITON_PRAISE = 69;// 点击评点赞按钮
    public final static int MSG_ACITON_COMMENTS = 70;// 点击评论按钮


    /**
     * Only switchProgramInfo queries this. Without a registered callback, a program switch never
     * re-routes the play URL.
     */
    public interface OnIsTimeShiftState {
        boolean isTimeShiftState();
    }

    private OnIsTimeShiftState mCallBack;

    /**
     * Last URL extracted by definitionPlayUrl. It is returned only when the loaded program's
     * status is not 1.
     */
    private String timeShiftPlayUrl;

    public void setOnIsTimeShiftState(OnIsTimeShiftState mCallBack) {
        this.mCallBack = mCallBack;
    }

    public String getTimeShiftUrl() {
        // Returns "" when no detail is loaded or the status is 1, which getPlayUrl's comment marks
        // as not started.
        if (programBean != null && 1 != programBean.getStatus()) {
            return timeShiftPlayUrl;
        } else {
            return "";
        }
    }

    /**
     * Handles a fresh detail load. Server time and end time are set before handleLiveStatus runs,
     * because its status-2 branch compares them in isOverTime. showRes is true from
     * resetProgramInfo, which resets the menu, and false from requestProgramInfo, which builds it.
     */
    private void handleProgramBean(String currentTime, ProgramBean programBean, boolean showRes) {

        if (null != programBean) {
            resetContentUserOprInfo(); // 获取点赞，收藏等

            // 数据成功返回时记录历史记录
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(programBean));
            // An empty response time leaves the bean's own current time untouched, but severTime
            // is still overwritten, possibly with "".
            if (!TextUtils.isEmpty(currentTime)) {
                programBean.setCurrTime(currentTime);
            }
            severTime = currentTime;
            setEndTime(programBean.getEndTime());

            sendMessage(65288);// 释放播放器

            sendMessage(MSG_QUERY_PROGRAMDETAIL_SUCCESS);
            sendMessage(MSG_ACITON_COMMENTS);
            sendMessage(MSG_ACITON_PRAISE);

            if (showRes) {
                sendMessage(MSG_RESET_PROGRAM_MENU);
            } else {
                sendMessage(MSG_PROGRAM_MENU);
            }
            ProgramLiveVideoBean videoBean = null;
            // 处理直播播放地址
            if (null != programBean.getVideoList() && programBean.getVideoList().size() > 0) {
                // Example: with three entries and minWinPlayUrl matching the extracted URL of
                // entry 1, entry 1 is chosen and its id becomes vedioId. With no match the loop
                // ends at i == 3, and entry 0 is chosen instead of the last entry the loop
                // visited.
                if (!TextUtils.isEmpty(minWinPlayUrl)) {
                    int i = 0;
                    int size = programBean.getVideoList().size();
                    for (; i < size; i++) {
                        videoBean = programBean.getVideoList().get(i);
                        String mViewUrl = videoBean.getPlayUrl();
                        String mInterceptUrl = GalnefenPlayerHelper.extractPlayUrl(mViewUrl);
                        if (minWinPlayUrl.equals(mInterceptUrl)) {
                            minWinPlayUrl = "";
                            setVedioId(videoBean.getProgramVideoId());
                            break;
                        }
                    }
                    if (i == size) {
                        videoBean = programBean.getVideoList().get(0);
                    }
                    minWinPlayUrl = "";
                } else {
                    videoBean = programBean.getVideoList().get(0);
                }
                // definitionPlayUrl also stores the extracted URL as timeShiftPlayUrl and sends
                // MSG_SET_DEFINITION.
                String playUrl = definitionPlayUrl(videoBean);
                handleLiveStatus(programBean.getCanPlayFlag(), playUrl, videoBean.getIsRecord(), false);
                sendMessage(4114);
            } else {
                // Takes this path when there is no video list. Passing "" and isRecord 1 means
                // status 3 can still show the end text. For status 2, handlePlayUrl returns early
                // on the empty URL, yet the no-loading message and the status check still run.
                handleLiveStatus(programBean.getCanPlayFlag(), "", 1, false);
            }
            // videoBean stays null when the list is empty, so getCover must cope with a null
            // video.
            handlePlayCover(programBean, videoBean);
            setPlayTitleName(programBean, videoBean);
            showChannelInfo();
        } else {
            showToast("接口数据错误");
        }
    }

    public String definitionPlayUrl(ProgramLiveVideoBean videoBean) {
        // A null entry returns "" without touching timeShiftPlayUrl or sending the definition
        // message.
        if (null != videoBean) {
            timeShiftPlayUrl = GalnefenPlayerHelper.extractPlayUrl(videoBean.getPlayUrl());
            sendMessage(MSG_SET_DEFINITION); //添加清晰度按钮
        } else {
            return "";
        }
        return timeShiftPlayUrl;
    }

    //切换节目更新数据填充和播放器链接
    private void switchProgramInfo(ProgramBean programBean) {
        // Handles a switch to another program. Unlike a fresh load, it clears server time, sends
        // no comment or praise action messages, always resets the menu, and hands the chosen video
        // to the player only in time-shift state. Cover and title use program-level data only, and
        // history is written last.
        if (null != programBean) {
            resetContentUserOprInfo(); // 获取点赞，收藏等
            severTime = "";
            setEndTime(programBean.getEndTime());

            sendMessage(65288);// 释放播放器

            sendMessage(MSG_QUERY_PROGRAMDETAIL_SUCCESS);

            sendMessage(MSG_RESET_PROGRAM_MENU);


            ProgramLiveVideoBean videoBean = null;
            // 处理直播播放地址
            if (null != programBean.getVideoList() && programBean.getVideoList().size() > 0) {
                // 优先选中小窗口正在播放的链接
                if (!TextUtils.isEmpty(minWinPlayUrl)) {
                    int i = 0;
                    int size = programBean.getVideoList().size();
                    for (; i < size; i++) {
                        videoBean = programBean.getVideoList().get(i);
                        String mViewUrl = videoBean.getPlayUrl();
                        String mInterceptUrl = GalnefenPlayerHelper.extractPlayUrl(mViewUrl);
                        if (minWinPlayUrl.equals(mInterceptUrl)) {
                            minWinPlayUrl = "";
                            setVedioId(videoBean.getProgramVideoId());
                            break;
                        }
                    }
                    // The same fallback as a fresh load: with no match, i equals size and entry 0
                    // replaces the last entry the loop visited.
                    if (i == size) {
                        videoBean = programBean.getVideoList().get(0);
                    }
                    minWinPlayUrl = "";
                } else {
                    videoBean = programBean.getVideoList().get(0);
                }
                // 时移状态下切换播放链接
                if (null != mCallBack && mCallBack.isTimeShiftState()) {
                    // isSwitch is true here, so handlePlayUrl sends SWITCH_PROGRAM_PLAYURL instead
                    // of SHOW_PROGRAM_PLAYURL.
                    KLog.d("is timeShift switch playurl");
                    String playUrl = definitionPlayUrl(videoBean);
                    handleLiveStatus(programBean.getCanPlayFlag(), playUrl, videoBean.getIsRecord(), true);
                }
                sendMessage(4114);
            } else {
                // With no video entries the player is released and only the cover remains.
                sendMessage(MSG_RELEASE_IPLAYER);
                sendMessage(MSG_ONLY_COVER);
            }
            handlePlayCover(programBean, null);
            setPlayTitleName(programBean, null);

            // 数据成功返回时记录历史记录
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(programBean));
        }
    }

    private void showChannelInfo() {
        // The dismissal is scheduled only when the program has a non-empty menu list. The delay is
        // 5 * 1000 = 5000 ms.
        if (null != programBean && null != programBean.getMenus() && programBean.getMenus().size() > 0) {
            sendMessageByDelayTime(MSG_CHANNNELINFO_DISMISS, 5 * 1000L);// 5秒后隐藏频道信息
        }
    }

    private void setPlayTitleName(ProgramBean programBean, ProgramLiveVideoBean videoBean) {
        // Requires a non-null programBean. For live type 3 the chosen video's name is also shown,
        // and the title falls back to the channel name when the program name is empty.
        if (programBean.getLiveType() == 3 && null != videoBean) {
            sendMessage(MSG_CATEYE_VEDIOTITLE, videoBean.getLiveName());// 显示猫眼点播直播直播预览标题
        }
        String programName = programBean.getProgramName();
        sendMessage(SHOW_PROGRAM_TITLE,
                TextUtils.isEmpty(programName) ? programBean.getChannelName() : programName);
    }

    private void handlePlayCover(ProgramBean programBean, ProgramLiveVideoBean videoBean) {
        String coverUrl = getCover(programBean, videoBean);
        setPlayControllerCover(coverUrl);
    }

    private void setPlayControllerCover(String coverUrl) {
        // The cover is resized to the x component of CommonUtil.getDeviceSize before the URL is
        // handed to the player message.
        String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(coverUrl,
                CommonUtil.getDeviceSize(AppApplication.getApp()).x);
        KLog.i(imgUrl);
        sendMessage(MSG_IPLAYER_COVER, imgUrl);
    }

    public String getDefaultCoverUrl() {
        // Requires a loaded programBean. getPlayUrl below has the same precondition.
        return programBean.getStills();
    }

    public boolean isLiveProgram() {
        // False when nothing is loaded. Only status 2 counts.
        return null != programBean && programBean.getStatus() == 2;
    }

    public String getPlayUrl() {
        // 未开始的直播不返回播放地址
        return programBean.getStatus() == 1 ? "" : mPlayUrl;
    }

    public void handlePlayUrl(String playUrl, boolean isSwitch) {
        KLog.i(playUrl);
        // An empty URL leaves mPlayUrl unchanged and sends no message.
        if (TextUtils.isEmpty(playUrl)) {
            KLog.i("直播url为空");
            return;
        }
        // Stores the extracted URL, so getPlayUrl returns what was actually sent to the player.
        mPlayUrl = GalnefenPlayerHelper.extractPlayUrl(playUrl);
        if (isSwitch) {
            sendMessage(SWITCH_PROGRAM_PLAYURL, mPlayUrl);
        } else {
            sendMessage(SHOW_PROGRAM_PLAYURL, mPlayUrl);
        }
    }

    public void setGalnefenVideoView(GalnefenVideoView mGalnefenVideoView) {
        this.mGalnefenVideoView = mGalnefenVideoView;
    }

    public String getInteractiveNumber() {
        return interactiveNumber;
    }

    private void resetContentUserOprInfo() {
        // Clearing the cache first makes the flag getters return -1 until the callback arrives.
        // Channel mode and program mode request different lists of type codes.
        contentOperateInfoBean = null;
        if (TextUtils.isEmpty(programid)) {
            ContentUserOprateHelper.requestContentUserOprInfo(BizLiveDetailAct.this, REQUEST_CONTENT_OPR_USER_INFO_ALL, mChannelId, "1");
        } else {
            ContentUserOprateHelper.requestContentUserOprInfo(BizLiveDetailAct.this, REQUEST_CONTENT_OPR_USER_INFO_ALL, programid, "2", "3", "5","4");
        }
    }

    // 请求频道/节目详情
    public void resetProgramInfo() {
        // Reloads the current program without the loading message and without a view password. An
        // active gasket is cleared before the request goes out.
        sendMessage(65283);
        removeStatusCheck();
        sendMessage(4112);// 暂停监测流状态的任务
        if (gasketIsValid) {
            sendMessage(MSG_CLEAR_GASKET);
        }
        userToken = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(programid)) {
            params.add(new NameValuePair("programId", programid));
        } else {
            params.add(new NameValuePair("channelId", mChannelId));
        }
        params.add(new NameValuePair("token", userToken));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onFinish(int arg0) {
            }

            @Override
            public void onStart(int arg0) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // A response that arrives while the activity is finishing is dropped, so no UI
                // message is sent after finish.
                if (act.isFinishing()) {
                    return;
                }
                sendMessage(65284); // 释放小窗口播放器
                BaseRespBean resp = response.get();
                // parseData may yield null, and handleProgramBean then shows the data-error toast.
                if (resp.isSuccess()) {
                    programBean = resp.parseData(ProgramBean.class);
                    UserData.getInstance().setServerCurTime(resp.getCurrTime());
                    KLog.d("ProgramBean---" + (null != programBean ? programBean.getProgramName() + "--" + programBean.getMenus() : null));
                    handleProgramBean(resp.getCurrTime(), programBean, true);
                } else {
                    // State 2016 ends the screen through MSG_INVIDPROGRAM_FINISH and returns
                    // before MSG_QUERY_PROGRAMDETAIL_FAIL is sent.
                    if (resp.getState() == 2016) {
                        showToast(resp.getMessage());
                        sendMessage(BizLiveDetailAct.MSG_INVIDPROGRAM_FINISH);
                        return;
                    }
                    // The server message is toasted only when BizLogin.isTokenInvalid reports
                    // false for this state.
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), resp.getState())) {
                        showToast(resp.getMessage());
                    }
                    sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                }
            }

            @Override
            public void onFailed(int arg0, Response<BaseRespBean> response) {
                // Transport failures also send 65284, as the success path does, before reporting
                // the failure.
                sendMessage(65284);
                sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), arg0, response);
            }
        });
    }

    /**
     * Kept so refreshes after a login change resend the same password. It starts as "", so the
     * first request carries no viewPwd parameter.
     */
    private String mViewPassword = "";

    // 请求频道/节目详情
    public void requestProgramInfo(String viewPassword) {
        // The first-load request, and the only one that sends the loading message and an optional
        // view password. A successful response goes to handleProgramBean with showRes false.
        sendMessage(MSG_QUERY_PROGRAMDETAIL_LOADING);
        this.mViewPassword = viewPassword;
        removeStatusCheck();
        sendMessage(4112);// 暂停监测流状态的任务
        userToken = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(programid)) {
            params.add(new NameValuePair("programId", programid));
        } else {
            params.add(new NameValuePair("channelId", mChannelId));
        }
        params.add(new NameValuePair("token", userToken));
        if (!TextUtils.isEmpty(mViewPassword)) {
            // The password is sent as its MD5 digest, never as plain text.
            params.add(new NameValuePair("viewPwd", MD5.computeOnce(mViewPassword)));
        }
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onFinish(int arg0) {
            }

            @Override
            public void onStart(int arg0) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                if (act.isFinishing()) {
                    return;
                }
                sendMessage(65284); // 释放小窗口播放器
                BaseRespBean resp = response.get();
                if (resp.isSuccess()) {
                    programBean = resp.parseData(ProgramBean.class);
                    UserData.getInstance().setServerCurTime(resp.getCurrTime());
                    KLog.d("ProgramBean---" + (null != programBean ? programBean.getProgramName() + "--" + programBean.getMenus() : null));
                    handleProgramBean(resp.getCurrTime(), programBean, false);
                } else {
                    if (resp.getState() == 2016) {
                        showToast(resp.getMessage());
                        sendMessage(BizLiveDetailAct.MSG_INVIDPROGRAM_FINISH);
                        return;
                    }
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), resp.getState())) {
                        // These state-specific messages are sent only when the token is not
                        // reported invalid. State 2087 sends 65289 without a toast, states 2088
                        // and 2072 toast before sending 65290, and every branch then sends
                        // MSG_QUERY_PROGRAMDETAIL_FAIL.
                        if (resp.getState() == 2087) {
                            sendMessage(65289);
                        } else if (resp.getState() == 2088 || resp.getState() == 2072) {
                            showToast(resp.getMessage());
                            sendMessage(65290);
                        } else {
                            showToast(resp.getMessage());
                        }
                    }
                    sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                }
            }

            @Override
            public void onFailed(int arg0, Response<BaseRespBean> response) {
                // Unlike resetProgramInfo, the failure path here does not send 65284.
                sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), arg0, response);
            }
        });
    }

    public void refreshProgromInfo(String programid) {
        // Switches to another program id. The id is stored before the request, so the parameters
        // and later calls use it. Success goes to switchProgramInfo, and the server current time
        // is not updated.
        KLog.d();
        removeStatusCheck();
        sendMessage(4112);// 暂停监测流状态的任务
        this.programid = programid;
        userToken = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(this.programid)) {
            params.add(new NameValuePair("programId", this.programid));
        } else {
            params.add(new NameValuePair("channelId", mChannelId));
        }
        params.add(new NameValuePair("token", userToken));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onFinish(int arg0) {
            }

            @Override
            public void onStart(int arg0) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                if (act.isFinishing()) {
                    return;
                }
                BaseRespBean resp = response.get();
                if (resp.isSuccess()) {
                    programBean = resp.parseData(ProgramBean.class);
                    KLog.d("refreshProgromInfo ProgramBean---" + (null != programBean ? programBean.getProgramName() + "--" + programBean.getMenus() : null));
                    switchProgramInfo(programBean);
                } else {
                    if (resp.getState() == 2016) {
                        showToast(resp.getMessage());
                        sendMessage(BizLiveDetailAct.MSG_INVIDPROGRAM_FINISH);
                        return;
                    }
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), resp.getState())) {
                        showToast(resp.getMessage());
                    }
                    sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                }
            }

            @Override
            public void onFailed(int arg0, Response<BaseRespBean> response) {
                sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), arg0, response);
            }
        });
    }

    private void updateSubscriptView(int flag, int num) {
        // The Bundle keys are read by the handler. updatePraiseView writes its count with putLong
        // even though it is an int, so the receiver must use getLong.
        Message msg = new Message();
        msg.what = MSG_UPDATE_SUBSCRIPT;
        Bundle data = new Bundle();
        data.putInt("subState", flag);
        data.putInt("subCnt", num);
        msg.setData(data);
        sendMessage(msg);
    }

    private void updateCollectView(int collectFlag) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_COLLECT;
        Bundle data = new Bundle();
        data.putInt("collectState", collectFlag);
        msg.setData(data);
        sendMessage(msg);
    }

    private void updateBookView(int bookFlag) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_BOOK;
        Bundle data = new Bundle();
        data.putInt("bookState", bookFlag);
        msg.setData(data);
        sendMessage(msg);
    }

    private void updatePraiseView(int praiseFlag, int count) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_PRAISE;
        Bundle data = new Bundle();
        data.putInt("praiseFlag", praiseFlag);
        data.putLong("count", count);
        msg.setData(data);
        sendMessage(msg);
    }

    public boolean onResumeRefresh() {
        // Behaves the same as onActivityResume but reports whether a refresh was issued. Example:
        // a request sent while logged out stored ""; after login the current token differs, so the
        // detail is reloaded with the saved password.
        String oauthToken = UserData.getInstance().getOauthToken();
        if (!userToken.equals(oauthToken)) {// 登录状态改变 刷新详情
            isResumeRefresh = true;
            requestProgramInfo(mViewPassword);
            return true;
        }
        isResumeRefresh = false;
        return false;
    }

    public boolean isResumeRefresh() {
        return isResumeRefresh;
    }

    public void setLiveManualStopStatus() {
        // Status 99 falls outside every case of handleLiveStatus, and switchLiveVideo skips it.
        if (null != programBean) {
            programBean.setStatus(99);
        }
    }

    public void collectPlayUrl(String url) {
    }

    public void switchLiveVideo(String playUrl, int isRecord, String liveName, String coverUrl, String programVedioId, String interactiveNumber) {
        // Clears server and end time before any re-routing. currnetProgramVedioId is updated even
        // when the status is 1 or 99 and nothing is played. interactiveNumber is updated only when
        // the switch is routed. Requires a loaded programBean.
        severTime = "";
        setEndTime("");
        removeStatusCheck();
        if (programBean.getStatus() != 1 && programBean.getStatus() != 99) {// 已开始播放
            handleLiveStatus(programBean.getCanPlayFlag(), playUrl, isRecord, true);
            // An empty cover URL falls back to the program's stills image.
            setPlayControllerCover(TextUtils.isEmpty(coverUrl) ? programBean.getStills() : coverUrl);// 设置封面
            this.interactiveNumber = interactiveNumber;
            sendMessage(4114);
        }
        this.currnetProgramVedioId = programVedioId;
    }

    //将切换的直播预览内容传递到界面
    public void switchAlllineBean(ProgramLiveVideoBean videoBean) {
        // MSG_PROGRAMLIVEVEDIO_SWITCH is sent even for a null entry, carrying null as its object.
        if (null != videoBean) {
            this.switchLiveVideo(definitionPlayUrl(videoBean), videoBean.getIsRecord(), videoBean.getLiveName(), videoBean.getStills(), videoBean.getProgramVideoId(), "");
        }
        sendMessage(MSG_PROGRAMLIVEVEDIO_SWITCH, videoBean);
    }

    public void playProgram(H5PlayProgramBean programBean) {
        // The parameter shadows the field. The raw play URL bypasses definitionPlayUrl, so
        // timeShiftPlayUrl keeps its previous value, while handlePlayUrl still extracts the URL.
        if (null != programBean) {
            this.switchLiveVideo(programBean.getPlayurl(),
                    programBean.getStreamrecordstatus(),
                    programBean.getName(),
                    programBean.getCover(),
                    programBean.getProgramVideoId(), "");
        }
    }

    public ShareDataBean getShareDataBean() {
        return ShareDialogBuilder.getShareBeanFromDataBean(programBean);
    }

    public void collectPlayDuration(String playUrl, int playtime) {
        KLog.d("url=" + playUrl + "|playtime=" + playtime);
        // Only the duration is recorded; the URL only gates whether anything is recorded at all.
        if (!TextUtils.isEmpty(playUrl) && playtime > 0) {
            CollectBehaviorManager.getInstance().playDuration(playtime);
        } else {
            KLog.d("数据为空，不统计用户行为");
        }
    }

    private void handleLiveStatus(int canPlayFlag, String playUrl, int isRecord, boolean isSwitch) {
        // Status values other than 3, 2 and 1, such as 99, send nothing. For status 3: live mode 2
        // or canPlayFlag 2 shows the cover only; otherwise isRecord 1, 4 or 5 releases the player
        // with the end text, 2 or 3 plays without loading, and any other value does nothing.
        switch (programBean.getStatus()) {
            case 3:
                if (programBean.getLiveMode() == 2) {
                    sendMessage(MSG_RELEASE_IPLAYER);
                    sendMessage(BizLiveDetailAct.MSG_ONLY_COVER);
                } else {
                    if (canPlayFlag == 2) {
                        sendMessage(MSG_RELEASE_IPLAYER);
                        sendMessage(BizLiveDetailAct.MSG_ONLY_COVER);
                    } else {
                        if (isRecord == 1) {
                            sendMessage(MSG_RELEASE_IPLAYER);
                            sendMessage(4101, R.string.live_end);
                        } else {
                            if ((isRecord == 2 || isRecord == 3)) {
                                handlePlayUrl(playUrl, isSwitch);
                                sendMessage(4101, -1);// 不显示loading
                            } else if ((isRecord == 4 || isRecord == 5)) {
                                sendMessage(MSG_RELEASE_IPLAYER);
                                sendMessage(4101, R.string.live_end);
                            }
                        }
                    }
                }
                break;
            case 2:
                // In live mode 2 a running program shows only the cover, but the stream status
                // check still starts.
                if (programBean.getLiveMode() == 2) {
                    sendMessage(MSG_RELEASE_IPLAYER);
                    sendMessage(BizLiveDetailAct.MSG_ONLY_COVER);
                    runStatusCheck(programid);
                } else {
                    // isOverTime receives "" for both times after a switch, because
                    // switchLiveVideo clears them first.
                    if (isOverTime(severTime, getEndTime())) {
                        // 直播已结束
                        sendMessage(4104);
                    } else {
                        handlePlayUrl(playUrl, isSwitch);
                        sendMessage(4101, -1);
                        runStatusCheck(programid);
                    }
                }
                break;
            case 1: // 未开始
                sendMessage(MSG_RELEASE_IPLAYER);
                sendMessage(BizLiveDetailAct.MSG_LIVE_UNSTART);
                sendMessage(4101, -1);
                break;
        }
    }

    public void pauseGasket() {
        // Only pending messages are cancelled; the segment index and URL list are kept for
        // resumeGasket.
        removeGasketCheck();
    }

    public void resumeGasket() {
        // Decrements so that setPlayGasketDelay, which increments first, re-evaluates the same
        // segment. Example: index 2 becomes 1, then 2 again inside setPlayGasketDelay.
        if (mGasketBeanIndex >= 0) {
            KLog.d("gasket: resume ");
            mGasketBeanIndex--;
            setPlayGasketDelay();
        }
    }

    @Override
    public void onActivityCreate() {
        // Issues the first detail request. mViewPassword is still "" at this point unless
        // requestProgramInfo was called earlier.
        super.onActivityCreate();
        requestProgramInfo(mViewPassword);
    }

    @Override
    public void onActivityResume() {
        // Duplicates onResumeRefresh without a return value.
        String oauthToken = UserData.getInstance().getOauthToken();
        if (!userToken.equals(oauthToken)) {// 登录状态改变 刷新详情
            isResumeRefresh = true;
            requestProgramInfo(mViewPassword);
        } else {
            isResumeRefresh = false;
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {
    }

    /**
     * 设置广告片花信息
     */
    public void setPlayGasketDelay() {
        // Advances to the next segment and compares it with the current time shifted by
        // getTimeDeltaMs. Example: a segment from 12:00:00 to 12:05:00 widens to 11:59:00 to
        // 12:06:00. At 11:58:00, START is scheduled in 60000 ms and END in 480000 ms. At 12:02:00,
        // START is sent at once unless a gasket is already valid, and END in 240000 ms. After
        // 12:06:00, END is sent at once.
        KLog.d("setPlayGasketDelay =========================");
        mGasketBeanIndex++;
        if (null != mGasketBeanList && mGasketBeanList.size() > 0 && mGasketBeanList.size() > mGasketBeanIndex) {
            BrocastTvGasketBean gasketBean = mGasketBeanList.get(mGasketBeanIndex);
            long currenttime = System.currentTimeMillis() + getTimeDeltaMs();
            Date startDate = DateUtil.formatString2Date(gasketBean.getStartTime(), "yyyyMMddHHmmss");
            // An unparseable start or end date becomes 0, so the window runs from 0 to 60000 ms;
            // the current time is always later, which leads to the end branch.
            long startTime = minusStartTime(startDate != null ? startDate.getTime() : 0L);
            Date endDate = DateUtil.formatString2Date(gasketBean.getEndTime(), "yyyyMMddHHmmss");
            long endtime = addEndTime(endDate != null ? endDate.getTime() : 0L);
            if (currenttime <= startTime) {// before
                long validTime = startTime - currenttime;
                long validEndTime = endtime - currenttime;
                // validTime can never be negative here. The check mostly requires the widened end
                // to lie after the widened start.
                if (validTime >= 0 && validEndTime >= 0 && validEndTime > validTime) {
                    KLog.d("gasket : validTime before : " + validTime + " : " + validEndTime);
                    mGasketUrlList = CommonUtil.getArrayList(gasketBean.getUrl());
                    sendMessageByDelayTime(MSG_START_PLAY_GASKET, gasketBean.getType(), validTime);
                    sendMessageByDelayTime(MSG_END_PLAY_GASKET, validEndTime);
                }
            } else if (currenttime > startTime && currenttime <= endtime) {// middle
                long validTime = endtime - currenttime;
                if (validTime > 0) {
                    KLog.d("gasket : validTime middle : " + validTime);
                    mGasketUrlList = CommonUtil.getArrayList(gasketBean.getUrl());
                    if (!gasketIsValid) {
                        sendMessage(MSG_START_PLAY_GASKET, gasketBean.getType());
                    }
                    sendMessageByDelayTime(MSG_END_PLAY_GASKET, validTime);
                }
            } else if (currenttime > endtime) {// end
                KLog.d("gasket : validTime end");
                sendMessage(MSG_END_PLAY_GASKET);
            }
        } else {
            // Running past the list steps back, leaving the index on the last segment.
            mGasketBeanIndex--;
        }
    }

    public void removeAllGasket() {
        //片花时间段
        mGasketBeanList = null;
        //片花时间段的索引
        mGasketBeanIndex = -1;
        //片花url list
        mGasketUrlList = null;
        //片花链接的索引
        mGasketUrlIndex = -1;
        //片花是否有效
        gasketIsValid = false;
        removeGasketCheck();
    }

    public void removeGasketCheck() {
        // mHandler is inherited. When it is null there is nothing to cancel.
        if (null != mHandler) {
            mHandler.removeMessages(MSG_START_PLAY_GASKET);
            mHandler.removeMessages(MSG_END_PLAY_GASKET);
            mHandler.removeMessages(SWITCH_GASKET_PLAYURL);
            mHandler.removeMessages(SHOW_GASKET_IMAGE);
        }
    }

    public void showGasketImage() {
        // Reads the segment at the current index. When it has image URLs, the video view is
        // released before the gasket is marked valid and the interval and image list are sent.
        if (null != mGasketBeanList && mGasketBeanList.size() > 0 &&
                mGasketBeanList.size() > mGasketBeanIndex) {
            BrocastTvGasketBean gasketBean = mGasketBeanList.get(mGasketBeanIndex);
            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.addAll(CommonUtil.getArrayList(gasketBean.getUrl()));
            if (imgUrlList.size() > 0) {
                mGalnefenVideoView.release();
                setGasketIsValid(true); //显示片花
                Bundle data = new Bundle();
                data.putInt("timeInterval", gasketBean.getTimeInterval());
                data.putStringArrayList("gasketImageList", imgUrlList);
                sendMessage(SHOW_GASKET_IMAGE, data);
            }
        }
    }

    public void resetSwitchPlayGasketUrl() {
        // Setting the index to -1 makes the next switch start at URL 0.
        mGasketUrlIndex = -1;
        switchPlayGasketUrl();
    }

    public void setGasketIsValid(boolean gasketIsValid) {
        this.gasketIsValid = gasketIsValid;
    }

    public boolean isGasketIsValid() {
        return gasketIsValid;
    }

    public void switchPlayGasketUrl() {
        // Increments first, and steps back when no URL comes out, so a failed advance leaves the
        // index where it was.
        mGasketUrlIndex++;
        String playGasketUrl = getcurrentGasketUrl();
        if (!TextUtils.isEmpty(playGasketUrl)) {
            setGasketIsValid(true); //设置片花是否正在播放
            sendMessage(SWITCH_GASKET_PLAYURL, playGasketUrl);
        } else {
            mGasketUrlIndex--;
        }
    }

    public String getcurrentGasketUrl() {
        // Returns "" when the list is missing or empty, or when no URL has been selected yet
        // (index -1).
        return (null != mGasketUrlList && mGasketUrlList.size() > 0 && mGasketUrlIndex >= 0) ? mGasketUrlList.get(mGasketUrlIndex) : "";
    }

    public boolean isImageGasketType() {
        boolean isImagegasketBean = false;
        // Type 1 marks an image segment. False when no segment is selected.
        if (null != mGasketBeanList && mGasketBeanList.size() > 0 && mGasketBeanIndex >= 0) {
            BrocastTvGasketBean nowGasketBean = mGasketBeanList.get(mGasketBeanIndex);
            isImagegasketBean = (1 == nowGasketBean.getType());
        }
        return isImagegasketBean;
    }

    public boolean isLiveOrVideoeGasketType() {
        boolean isImagegasketBean = false;
        // Types 2 and 3 count here. False when no segment is selected.
        if (null != mGasketBeanList && mGasketBeanList.size() > 0 && mGasketBeanIndex >= 0) {
            BrocastTvGasketBean nowGasketBean = mGasketBeanList.get(mGasketBeanIndex);
            isImagegasketBean = (2 == nowGasketBean.getType() || 3 == nowGasketBean.getType());
        }
        return isImagegasketBean;
    }

    public boolean isLastGroupGasketUrl() {
        // Defaults to true when there is no URL list or no URL has been selected. Example: with
        // three URLs, only index 2 returns true.
        boolean isLastGasketUrl = true;
        if (null != mGasketUrlList && mGasketUrlList.size() > 0 && mGasketUrlIndex >= 0) {
            isLastGasketUrl = (mGasketUrlIndex == (mGasketUrlList.size() - 1));
        }
        return isLastGasketUrl;
    }

    private long addEndTime(long time) {
        // Widens the end of the window: time plus 60000 ms.
        return time + DEFAULT_DELAY_TIME;
    }

    private long minusStartTime(long time) {
        // Clamps at zero: any time of 60000 ms or less becomes 0 instead of going negative.
        return time > DEFAULT_DELAY_TIME ? time - DEFAULT_DELAY_TIME : 0;
    }

    /**
     * 请求节目跟频道的用户操作信息结果处理
     *
     * @param type
     * @param contentOperateInfoBeanList
     */
    @Override
    public void onContentUserOprInfoResp(int type, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
        // Only the first list entry is used. Type ALL replaces the cache and refreshes all four
        // views. The collect/appointment type is ignored unless its content id equals programid,
        // and it merges only the collect and book flags, keeping the cached praise values.
        if (null != contentOperateInfoBeanList && contentOperateInfoBeanList.size() != 0) {
            ContentOperateInfoBean contentOperateInfoBean = contentOperateInfoBeanList.get(0);
            if (REQUEST_CONTENT_OPR_USER_INFO_ALL == type) {
                this.contentOperateInfoBean = contentOperateInfoBean;
                updateSubscriptView(this.contentOperateInfoBean.getConcernFlag(), this.contentOperateInfoBean.getConcernNum());
                updateCollectView(this.contentOperateInfoBean.getCollectFlag());
                updateBookView(this.contentOperateInfoBean.getBookFlag());
                updatePraiseView(this.contentOperateInfoBean.getPraiseFlag(), this.contentOperateInfoBean.getPraiseNum());
            } else if (REQUEST_CONTENT_OPR_USER_INFO_COLLECT_APPOINTMENT == type) {
                if (!contentOperateInfoBean.getContentId().equals(programid)) return;
                if (null == this.contentOperateInfoBean) {
                    this.contentOperateInfoBean = contentOperateInfoBean;
                } else {
                    this.contentOperateInfoBean.setCollectFlag(contentOperateInfoBean.getCollectFlag());
                    this.contentOperateInfoBean.setBookFlag(contentOperateInfoBean.getBookFlag());
                }
                updateCollectView(this.contentOperateInfoBean.getCollectFlag());
                updateBookView(this.contentOperateInfoBean.getBookFlag());
                updatePraiseView(this.contentOperateInfoBean.getPraiseFlag(), this.contentOperateInfoBean.getPraiseNum());
            }
        } else {
            KLog.d("contentOperateInfoBeanList == null or size == 0");
        }
    }

    public ContentOperateInfoBean getContentOperateInfoBean() {
        return contentOperateInfoBean;
    }

    /**
     * Null until a response arrives or a local setter creates it. The getters below then return -1
     * for flags and 0 for the praise count.
     */
    private ContentOperateInfoBean contentOperateInfoBean;

    public int getChannelSubscriptFlag() {
        return null != contentOperateInfoBean ? contentOperateInfoBean.getConcernFlag() : -1;
    }

    public int getProgramCollectFlag() {
        return null != contentOperateInfoBean ? contentOperateInfoBean.getCollectFlag() : -1;
    }

    public int getCommentFlag() {
        // Returns 0 when no detail is loaded, unlike the -1 default of the operation flags.
        return null != programBean ? programBean.getCommentFlag() : 0;
    }

    public int getLiveBookFlag() {
        return null != contentOperateInfoBean ? contentOperateInfoBean.getBookFlag() : -1;
    }

    public int getPraiseFlag() {
        return null != contentOperateInfoBean ? contentOperateInfoBean.getPraiseFlag() : -1;
    }

    public int getPraiseCount() {
        return null != contentOperateInfoBean ? contentOperateInfoBean.getPraiseNum() : 0;
    }

    public void doPraiseOperate() {
        // Toggles: a current flag of 1 requests 2, and any other value, including -1 when nothing
        // is cached, requests 1. Requires a loaded programBean for the content id.
        int praiseFlag = getPraiseFlag();
        if (praiseFlag == 1) {
            praiseFlag = 2;
        } else {
            praiseFlag = 1;
        }
        final String contentId = programBean.getId();
        ContentUserOprateHelper.praise(praiseFlag, contentId, new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
            @Override
            public void onContentUserOprInfoResp(int type, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
                // Only entries whose content id matches the praised content are applied. The view
                // updates even when no cache exists to store the new values.
                if (null != contentOperateInfoBeanList && contentOperateInfoBeanList.size() > 0) {
                    for (ContentOperateInfoBean contentOperateInfoBean : contentOperateInfoBeanList) {
                        if (null != contentOperateInfoBean && contentOperateInfoBean.getContentId().equals(contentId)) {
                            if (null != BizLiveDetailAct.this.contentOperateInfoBean) {
                                BizLiveDetailAct.this.contentOperateInfoBean.setPraiseNum(contentOperateInfoBean.getPraiseNum());
                                BizLiveDetailAct.this.contentOperateInfoBean.setPraiseFlag(contentOperateInfoBean.getPraiseFlag());
                            }
                            updatePraiseView(contentOperateInfoBean.getPraiseFlag(), contentOperateInfoBean.getPraiseNum());
                        }
                    }
                }
            }
        });
    }

    public void setSubscribeInfo(int subscribeFlag, int subscriptCount) {
        // Creates the cache when absent so local changes are kept until the next full load. No
        // view message is sent.
        if (null == contentOperateInfoBean) {
            contentOperateInfoBean = new ContentOperateInfoBean();
        }
        contentOperateInfoBean.setConcernFlag(subscribeFlag);
        contentOperateInfoBean.setConcernNum(subscriptCount);

    }

    public void setCollectInfo(int subscribeFlag) {
        // Stores the given value as the collect flag, creating the cache if needed. No view
        // message is sent.
        if (null == contentOperateInfoBean) {
            contentOperateInfoBean = new ContentOperateInfoBean();
        }
        contentOperateInfoBean.setCollectFlag(subscribeFlag);

    }
}
