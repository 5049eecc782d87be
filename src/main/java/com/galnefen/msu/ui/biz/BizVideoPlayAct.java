/*
 * Loads one video's details from the server and passes the results to the UI through handler
 * messages. A successful load saves a history entry, syncs server time, sends play info and the
 * extracted play URL, and requests the user's collect, subscribe and praise state for the same
 * video. That state comes back in onContentUserOprInfoResp and is cached in
 * contentOperateInfoBean, which the getters and setters read or patch. Replay entries can be
 * switched in through switchIssueVideo, and goBackMainVideo restores the main video. The request
 * reads videoId, so getIntentData or setVedioId must run before onActivityCreate.
 */
package com.galnefen.msu.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.MD5;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.db.entity.HistoryEntity;
import com.galnefen.msu.helper.BrowseContentRequestHelper;
import com.galnefen.msu.helper.GalnefenPlayerHelper;
import com.galnefen.msu.helper.ContentUserOprateHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.AdDetailBean;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BizVideoPlayAct extends BizBaseIPlayerAct implements ContentUserOprateHelper.ReqContentUserOprInfoCallback {
 
    /**
     * Checked only in the detail response, so a reply that arrives after the activity starts
     * finishing sends no messages.
     */
    private Activity act;

    public BizVideoPlayAct(Activity activity, BaseHandler mHandler) {
        super(mHandler);
        act = activity;
    }

    public static final int DETAIL_MODE_NORMAL = 0;
    public static final String INTENT_KEY_DETAIL_MODE = "detailMode";
    public static final String INTENT_KEY_VIDEOID =  "videoId";
    public static final String INTENT_KEY_ALBUMID =  "albumId";
    public static final String INTENT_KEY_DATATYPE = "dataType";



    /** 视频获取成功*/
    public static final int MSG_QUERY_VEDIODETAIL_SUCCESS = 36;
    public static final int MSG_QUERY_VEDIODETAIL_FAIL = 37;
    public static final int MSG_QUERY_VEDIODETAIL_LOADING = 35;
    /** 广告服务器请求*/
    public static final String REQUEST_VIDEO_ADS = "requestVideoAds";
    public static final int MSG_INVIDVIDEO_FINISH = 39;

    /** 更新收藏标记*/
    public static final int MSG_UPDATE_COLLECT = 41;
    /** 更新订阅标记*/
    public static final int MSG_UPDATE_SUBSCRIPT = 40;

    public static final int SHOW_PROGRAM_PLAYINFO = 3;
    public static final int SHOW_PROGRAM_PLAYURL = 2;
    /** 切换回看播放*/
    public static final int SHOW_SWITCH_ISSUE_PLAYINFO = 4;
    public static final int SHOW_SWITCH_ISSUE_PLAYURL = 5;

    public static final int MSG_UPDATE_PRAISE = 48;


    private int detailMode = DETAIL_MODE_NORMAL;
    /**
     * Token used by the last detail request; onActivityResume compares it with the current login
     * token to decide whether to reload.
     */
    private String userToken = "";
    private VideoBean videoDetailBean = null;
    //上次播放频道Id
    private String localChannelId = "";
    private String videoId = "";
    private String albumId = "";

    /**
     * -1 means no replay is selected; isIssueUrl needs both this index and mIssueBean to be set.
     */
    private int mIssueIdx = -1;//回看播放回看列表下标
    private VideoBean mIssueBean;//回看视频数据实体类
    /**
     * Kept in plain form so a reload from onActivityResume sends the same password again.
     */
    private String mViewPassword = ""; //视频观看密码

    /** 内容用户行为信息 */
    private ContentOperateInfoBean contentOperateInfoBean;

    private List<AdDetailBean> mAdDetailList;

    public void setUserToken (String token) {
        userToken = token;
    }

    /**
     * Creates the list on first use, so callers never receive null.
     */
    public List<AdDetailBean> getAdDetailList () {
        if (mAdDetailList == null) {
            mAdDetailList = new ArrayList<>();
        }
        return mAdDetailList;
    }

    /**
     * Clearing the cache first makes the flag getters return -1 until the new reply reaches
     * onContentUserOprInfoResp under request code 0.
     */
    public void resetContentUserOprInfo() {
        contentOperateInfoBean = null;
        ContentUserOprateHelper.requestContentUserOprInfo(this, 0, videoId,
                "2",
                "3",
                "4",
                "7");
    }

    /**
     * An empty or null viewPwd sends no viewPwd parameter; a non-empty one is sent only as its MD5
     * hash.
     */
    public void requestVedioDetailInfo(String viewPwd) {
        sendMessage(MSG_QUERY_VEDIODETAIL_LOADING);
        mViewPassword = viewPwd;
        // 显示加载框
        sendMessage(4112);
        // Refreshing userToken here stops onActivityResume from reloading again for the same
        // token.
        userToken = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createGetVideoDetailRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("videoId", videoId));
        params.add(new NameValuePair("token",userToken));
        if (!TextUtils.isEmpty(mViewPassword)) {
            params.add(new NameValuePair("viewPwd", MD5.computeOnce(mViewPassword)));
        }

        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                if(act.isFinishing()){
                    return;
                }
                // 关闭加载框
                sendMessage(65284);
                BaseRespBean baseResp = response.get();
                // On success the history entry is written and the UI messages are sent before
                // handlePlayUrl, so SHOW_PROGRAM_PLAYINFO always reaches the handler before
                // SHOW_PROGRAM_PLAYURL.
                if(baseResp.isSuccess()){

                    videoDetailBean = baseResp.parseData(VideoBean.class);
                    UserData.getInstance().setServerCurTime(baseResp.getCurrTime());
                    // Stores the server's current time in UserData and passes it to the base class
                    // for its time offset.
                    setTimeDeltaMs(baseResp.getCurrTime());
                    HistoryEntity entity  = new HistoryEntity(videoDetailBean);
                    HistoryDao.getDao().insertOrUpdate(entity);
                    sendMessage(MSG_QUERY_VEDIODETAIL_SUCCESS);
                    sendMessage(65288);
                    sendMessage(SHOW_PROGRAM_PLAYINFO);

                    String playInfo = videoDetailBean.getPlayUrl();
                    resetContentUserOprInfo();
                    handlePlayUrl(playInfo);
                    localChannelId = videoDetailBean.getChannelId();

                }else {
                    // State 2056 shows the server message and closes the page; the early return
                    // means no failure message is sent.
                    if(baseResp.getState() == 2056){
                        showToast(baseResp.getMessage());
                        sendMessage(MSG_INVIDVIDEO_FINISH);
                        return ;
                    }
                    // When isTokenInvalid returns true no toast is shown here; every error state
                    // except 2056 still ends with MSG_QUERY_VEDIODETAIL_FAIL.
                    if(BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(),baseResp.getState())){

                    } else if(baseResp.getState() == 2087){
                        // 需要输入观看密码
                        sendMessage(65289);
                    } else if(baseResp.getState() == 2088 || baseResp.getState() == 2072){
                        showToast(baseResp.getMessage());
                        sendMessage(65290);
                    }else {
                        showToast(baseResp.getMessage());
                    }
                            sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Transport-level failure: the UI is told first, then the shared handler deals
                // with the response.
                sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public VideoBean getVideoDetailBean() {
        return videoDetailBean;
    }

    /**
     * Returns 0 while no detail has loaded.
     */
    public int getCommentFlag() {
        if (videoDetailBean != null) {
            return videoDetailBean.getCommentFlag();
        }
        return 0;
    }


    public void setVedioId(String vedioId) {
        this.videoId = vedioId;
    }
    public String getVedioId() {
        return videoId;
    }

    public String getAlbumId() {
        return albumId;
    }

    /**
     * Missing extras leave videoId or albumId null. The browse report runs on a background task so
     * this call does not wait for the network.
     */
    public void getIntentData(Intent intent) {
        videoId = intent.getStringExtra(INTENT_KEY_VIDEOID);
        albumId = intent.getStringExtra(INTENT_KEY_ALBUMID);
        this.detailMode = intent.getIntExtra(INTENT_KEY_DETAIL_MODE, DETAIL_MODE_NORMAL);
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BrowseContentRequestHelper.browseContentRequest(videoId);
            }
        });

    }

    /**
     * Starts from the main video's share data; in replay mode the link gains the replay index and
     * the title, text and images come from the replay entry, with the small image resized to width
     * 300.
     */
    public ShareDataBean getShareDataBean() {
        ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(videoDetailBean);
        //判断是否是回看页面分享
        if (isIssueUrl()) {
            shareDataBean.setTitleurl(dealShaerUrl(shareDataBean.getTitleurl()));
            shareDataBean.setText(mIssueBean.getName());
            shareDataBean.setImageUrl(ImageProcessHelper.getResizedWidthImgUrl(mIssueBean.getStills(), 300));
            shareDataBean.setBigImageUrl(mIssueBean.getStills());
            shareDataBean.setTitle(mIssueBean.getName());
        }
        return shareDataBean;
    }

    /**
     * Appends the replay index to the link, so a link whose query is id=1 with mIssueIdx 2 becomes
     * id=1&issueIdx=2; if parsing throws, the link is returned unchanged.
     */
    private String dealShaerUrl(String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        }catch (Exception e) {
            KLog.e(e);
        }
        if (uri != null) {
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("issueIdx", String.valueOf(mIssueIdx));
            return uriBuilder.toString();
        } else {
            return url;
        }
    }



    /**
     * An empty url or a playtime of zero or less reports nothing; only the playtime is passed to
     * the behavior manager, and the url is only logged.
     */
    public void collectPlayDuration(String url, int playtime) {
        KLog.i("url=" + url + "|playtime=" + playtime);
        if(TextUtils.isEmpty(url) || playtime <= 0) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        CollectBehaviorManager.getInstance().playDuration(playtime);
    }

    /**
     * A changed login token reloads everything. Otherwise a reload happens only when the cached
     * info belongs to a different video than videoId.
     */
    @Override
    public void onActivityResume() {
        String token = UserData.getInstance().getOauthToken();
        if(!userToken.equals(token)){
            researtRequest();
            userToken = token;
            return;
        }
        if (contentOperateInfoBean != null) {
            /**上次视频不是当前视频，从头加载*/
            if (!contentOperateInfoBean.getContentId().equals(videoId)) {
                researtRequest();
            }
        }
    }

    private void researtRequest() {
        requestVedioDetailInfo(mViewPassword);
    }

    /**
     * Clearing the cache and the password first makes the first load show no stale state and send
     * no password.
     */
    @Override
    public void onActivityCreate() {
        contentOperateInfoBean = null;
        mViewPassword = "";
        requestVedioDetailInfo(mViewPassword);
    }

    @Override
    public void onActivityDestory() {
    }

    /**
     * Sends only the URL extracted by the player helper; the raw value is logged.
     */
    private void handlePlayUrl(String playInfo) {
        KLog.i(playInfo);


        playInfo = GalnefenPlayerHelper.extractPlayUrl(playInfo);
        sendMessage(SHOW_PROGRAM_PLAYURL, playInfo);

    }

    @Override
    public void onActivityPause() {
    }


    @Override
    protected ProgramBean getProgramBean() {
        return null;
    }

    //分步接口返回收藏、关注信息
    @Override
    public void onContentUserOprInfoResp(int reqCode, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
        if (contentOperateInfoBeanList == null || contentOperateInfoBeanList.size() == 0) {
            KLog.d("contentOperateInfoBeanList == null or size == 0");
            return;
        }
        if (!contentOperateInfoBeanList.get(0).getContentId().equals(videoId)) {
            KLog.d("已切换视频，不处理");
            return;
        }
        contentOperateInfoBean = contentOperateInfoBeanList.get(0);

        updateSubscriptView(contentOperateInfoBean.getConcernFlag(), contentOperateInfoBean.getConcernNum());
        updateCollectView(contentOperateInfoBean.getCollectFlag());
        updatePraiseView(contentOperateInfoBean.getPraiseFlag(), contentOperateInfoBean.getPraiseNum());
    }


    //更新订阅和未订阅UI
    private void updateSubscriptView(int subState, int subCnt) {
        // The bundle keys here and in the next two methods must match the keys the UI handler
        // reads.
        Message msg = new Message();
        msg.what = MSG_UPDATE_SUBSCRIPT;
        Bundle bundle = new Bundle();
        bundle.putInt("subState", subState);
        bundle.putInt("subCnt", subCnt);
        msg.setData(bundle);
        sendMessage(msg);
    }

    //更新收藏和未收藏UI
    private void updateCollectView(int collectState) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_COLLECT;
        Bundle bundle = new Bundle();
        bundle.putInt("collectState", collectState);
        msg.setData(bundle);
        sendMessage(msg);
    }

    private void updatePraiseView(int praiseState, int praiseCnt) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_PRAISE;
        Bundle bundle = new Bundle();
        bundle.putInt("praiseState", praiseState);
        bundle.putInt("praiseCnt", praiseCnt);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * These four getters return -1 until the user-operation info is loaded or set locally.
     */
    public int getVideoCollectFlag() {
        if (contentOperateInfoBean != null) {
            return contentOperateInfoBean.getCollectFlag();
        }
        return -1;
    }

    public int getVideoPraiseFlag() {
        if (contentOperateInfoBean != null) {
            return contentOperateInfoBean.getPraiseFlag();
        }
        return -1;
    }

    public int getVideoPraiseCount() {
        if (contentOperateInfoBean != null) {
            return contentOperateInfoBean.getPraiseNum();
        }
        return -1;
    }

    public int getChannelSubscribeFlag() {
        if (contentOperateInfoBean != null) {
            return contentOperateInfoBean.getConcernFlag();
        }
        return -1;
    }



    public void clearIssueData() {
        mIssueBean = null;
        mIssueIdx = -1;
    }

    public boolean isIssueUrl() {
        return mIssueBean != null && mIssueIdx != -1;
    }

    /**
     * The setters create the cache when it is missing, so local UI changes are kept even before
     * the server reply.
     */
    public void setSubscribeInfo(int concernFlag, int concernNum) {
        if (contentOperateInfoBean == null) {
            contentOperateInfoBean = new ContentOperateInfoBean();
        }

        contentOperateInfoBean.setConcernFlag(concernFlag);
        contentOperateInfoBean.setConcernNum(concernNum);

    }

    public void setCollectInfo(int collectFlag) {
        if (contentOperateInfoBean == null) {
            contentOperateInfoBean = new ContentOperateInfoBean();
        }
        contentOperateInfoBean.setCollectFlag(collectFlag);
    }

    public void setPraiseInfo(int status, int curCount) {
        if (contentOperateInfoBean == null) {
            contentOperateInfoBean = new ContentOperateInfoBean();
        }
        contentOperateInfoBean.setPraiseFlag(status);
        contentOperateInfoBean.setPraiseNum(curCount);
    }

    public ContentOperateInfoBean getContentOperateInfoBean(){
        return contentOperateInfoBean;
    }


    /**切换回看视频*/
    public void switchIssueVideo(int idx, VideoBean vBean) {
        // Without a play URL nothing changes. Otherwise the end time is cleared, the status check
        // removed and the loading box shown.
        KLog.d();
        if (TextUtils.isEmpty(vBean.getPlayUrl())) {
            return;
        }
        setEndTime("");
        removeStatusCheck();
        // 显示加载框
        sendMessage(4112);

        if (!TextUtils.isEmpty(vBean.getPlayUrl())) {
            // Stored before the messages go out, so isIssueUrl and getShareDataBean see the replay
            // as soon as it starts playing.
            mIssueIdx = idx;
            mIssueBean = vBean;
            sendMessage(SHOW_SWITCH_ISSUE_PLAYURL, GalnefenPlayerHelper.extractPlayUrl(vBean.getPlayUrl()));
            sendMessage(SHOW_SWITCH_ISSUE_PLAYINFO, vBean);
        }
    }

    /**切换回源视频*/
    public void goBackMainVideo() {
        // Repeats the UI steps of a successful load from the cached details without a new request;
        // isIssueUrl stays true until clearIssueData is called.
        KLog.d();
        if (videoDetailBean != null) {
            sendMessage(SHOW_PROGRAM_PLAYINFO);
            String playInfo = videoDetailBean.getPlayUrl();
            resetContentUserOprInfo();
            handlePlayUrl(playInfo);
            localChannelId = videoDetailBean.getChannelId();
        }
    }

    public void collectPlayUrl(String playUrl) {

    }
}
