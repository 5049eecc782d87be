/*
 * Binds one recommended-video list item that embeds an inline player. The constructor sizes the
 * player card to a 16:9 box across the screen width and builds one controller and one player
 * config, which are reused for every bind. setData parses a VideoBean from the ColumnContentBean
 * and pushes the cover, duration, title and play URL into them. Taps on the item, the cover or the
 * controller's play button open the video detail screen and report a click. When the player
 * reports it is prepared, the view count goes up and a history record and a browse request are
 * sent from a background task.
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.db.entity.HistoryEntity;
import com.galnefen.msu.helper.BrowseContentRequestHelper;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.player.GalnefenPreviewLoader;
import com.galnefen.msu.player.CaseVideoController;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;

/**
 * @Description: 带视频播放器的视频viewholder
 */
public class RcmdVideoWithPlayerViewHolder extends BaseViewHolder<ColumnContentBean> implements View.OnClickListener, VideoListener {
    private VariableSizeTextView mTitle;
    private TextView mDesc;
    /**
     * Search keyword; the one-argument constructor passes an empty string, which turns off title
     * highlighting in setData.
     */
    private String mQuery;
    private BImageView mRightIcon;
    /**
     * Player width in pixels, fixed at construction; also the target width when resizing the cover
     * image URL.
     */
    private int videoWidth = 0;
    private GalnefenVideoView galnefenVideoView;
    private CaseVideoController videoController;
    private PlayerConfig mPlayerConfig;

    /**
     * Parsed again from the bound item on each setData; the click handlers read it when the click
     * happens, not when they are attached.
     */
    private VideoBean mVideoBean;
    private View startPlayBtn;
    private View videoInfoView;
    private CardView mPlayerView;
    /**
     * Stays null until setData passes its context check, so onClick does nothing before a
     * successful bind.
     */
    private ColumnContentBean mData;

    public RcmdVideoWithPlayerViewHolder(View view) {
        this(view, "");
    }

    public RcmdVideoWithPlayerViewHolder(View view, String query) {
        super(view);
        this.mQuery = query;
        mTitle = view.findViewById(R.id.title);
        galnefenVideoView = view.findViewById(R.id.galnefen_video_view);
        mPlayerView = view.findViewById(R.id.player_view);
        mDesc = view.findViewById(R.id.desc);
        mRightIcon = view.findViewById(R.id.right_icon);

        // Screen width minus a 15dp margin on each side. Example: a 1080px screen at 3x density
        // gives 1080 - 45 * 2 = 990px.
        videoWidth = CommonUtil.getDeviceSize(getContext()).x - CommonUtil.dp2px(getContext(), 15) * 2;
        ViewGroup.LayoutParams playViewParam = mPlayerView.getLayoutParams();
        playViewParam.width = videoWidth;
        // Height keeps a 16:9 ratio, so a width of 990px gives (int) 556.875 = 556px.
        playViewParam.height = (int) (playViewParam.width * 9f / 16);
        mPlayerView.setLayoutParams(playViewParam);

        galnefenVideoView.setVideoListener(this);
        videoController = new CaseVideoController(view.getContext());
        videoController.setPreviewLoader(new GalnefenPreviewLoader());

        // Built once here and set on the video view again in every setData.
        mPlayerConfig = new PlayerConfig.Builder()
                .addToPlayerManager()
                .autoRotate()
                .enableCache()
                .build();
        // Play button clicks go to this holder's onClick, which opens the detail screen instead of
        // starting playback inline.
        startPlayBtn = videoController.getPlayBtn();
        startPlayBtn.setOnClickListener(this);
        videoInfoView = videoController.getVideoInfoView();
    }


    public void setData(ColumnContentBean data) {
        super.setData(data);
        // Binding is skipped when there is no context or the hosting Activity is finishing;
        // super.setData has already run, so only these views and mData keep the previous item.
        if(getContext() != null){
            if (getContext() instanceof Activity) {
                if(((Activity) getContext()).isFinishing()){
                    return;
                }
            }
        }else{
            return;
        }
        mData = data;
        mVideoBean = data.parseContent(VideoBean.class);
        // The cover URL is requested at the card width so the image matches the player size.
        videoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(mVideoBean.getCoverUrls(),videoWidth));
        videoController.setVideoInfo(DateUtil.formatSec2HHMMSS(mVideoBean.getvLength(),false));
        videoController.setTitle(mVideoBean.getName());
        galnefenVideoView.setPlayerConfig(mPlayerConfig);
        galnefenVideoView.setVideoController(videoController);
        galnefenVideoView.setUrl(mVideoBean.getPlayUrl());
        mTitle.setText(mVideoBean.getName());

        if (!TextUtils.isEmpty(mQuery)) {
            ViewHolderHelper.setSearchTextColor(mTitle, mQuery);
        }
        ViewHolderHelper.setTextViewTxt(mDesc, mVideoBean.getCaptions());
        // Any viewing-rights value other than 0 shows the right icon.
        mRightIcon.setVisibility(mVideoBean.getViewingRights() == 0 ? View.GONE : View.VISIBLE);

        // This handler uses the data argument for the reported type but reads mVideoBean when
        // clicked.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击视频播放按钮以外区域，跳转到各自详情界面");
                GotoActivityHelper.gotoPlayVideoActivity(getContext(), mVideoBean.getId(), mVideoBean.getViewingRights());
                //上报点击行为
                CollectBehaviorManager.getInstance().click(mVideoBean.getId(), data.getType() + "");
            }
        });

        // Cover taps from the controller take the same path as taps on the item itself.
        videoController.setCoverClickCallback(new CaseVideoController.CoverClickCallback() {
            @Override
            public void onCoverClicked() {
                KLog.d("点击视频播放按钮以外区域1，跳转到各自详情界面");
                GotoActivityHelper.gotoPlayVideoActivity(getContext(), mVideoBean.getId(), mVideoBean.getViewingRights());
                //上报点击行为
                CollectBehaviorManager.getInstance().click(mVideoBean.getId(), data.getType() + "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (mData != null) {
            KLog.d("点击视频播放按钮，跳转到各自详情界面");
            GotoActivityHelper.gotoPlayVideoActivity(getContext(), mVideoBean.getId(), mVideoBean.getViewingRights());
            //上报点击行为
            CollectBehaviorManager.getInstance().click(mVideoBean.getId(), mData.getType() + "");
        }

    }

    @Override
    public void onPrepared() {

        // Needs a bound item, because mData is read here without a null check.
        ColumnContentBean contentBean = mData;
        VideoBean videoContentBean = mData.getContentBean(VideoBean.class);
        // The count is raised in memory before the history entity is built from the same bean, so
        // the stored record carries the new count.
        videoContentBean.setViewCount( videoContentBean.getViewCount() + 1);
        contentBean.setContentBean(videoContentBean);

        // The id and the entity are taken on the calling thread, so the background task works on
        // values fixed at prepare time even if the holder is rebound meanwhile.
        String videoId = videoContentBean.getId();
        HistoryEntity historyEntity = new HistoryEntity(contentBean);
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HistoryDao.getDao().insertOrUpdate(historyEntity);
                BrowseContentRequestHelper.browseContentRequest(videoId);
            }
        });

    }

    /**
     * Only onPrepared reacts to player events; the stop, start, pause, error, completion and info
     * callbacks take no action.
     */
    @Override
    public void onStopped() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoPaused() {

    }

    @Override
    public void onError(int i, int i1) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onInfo(int i, int i1) {

    }
}
