/*
 * A video control overlay built on a gesture-capable base controller. It binds the top and bottom
 * bars, a seek bar with thumbnail preview and focus points, a cover photo, a loading spinner and
 * the buttons, and drives their visibility from play states and from normal/full-screen player
 * states. Playback position flows from the media player through setProgress, which the posted
 * mShowProgress runnable polls, into the time labels and seek bar. User drags flow back through
 * the seek bar callbacks into seekTo. isLive is set when the prepared duration is not positive; it
 * hides the seek bar and total time and turns off preview and slide seeking. initView must run
 * before the other setters and state callbacks, which use the views it binds.
 */
package com.galnefen.msu.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CircleProgressView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.ui.viewholder.ViewHolderHelper;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.controller.GestureVideoController;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBar;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBarListener;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewLoader;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;

import java.util.List;

public class CaseVideoController extends GestureVideoController implements View.OnClickListener,
        CustomSeekBarListener {

    private OnVedioControllerListener mControllerListener;
    private CoverClickCallback coverClickCallback;

    protected ImageView backButton;
    /**
     * 底部容器
     */
    protected LinearLayout bottomContainer;
    /**
     * 顶部容器
     */
    private LinearLayout topActionContainer;
    private View topContainer;

    private ImageView playButton;

    private ImageView startPlayButton;
    private ProgressBar loadingProgress;
    /**
     * 全屏按钮
     */
    protected ImageView fullScreenButton;
    /**
     * 视频标题
     */
    protected TextView title;

    /**
     * 视频总长度
     */
    protected TextView totalTime;
    /**
     * 当前播放位置
     */
    protected TextView currTime;

    /**
     * 视频进度条
     */
    protected CustomSeekBar videoProgress;

    /**
     * True from the start to the end of a seek bar touch. While it is set, setProgress returns 0
     * without touching the UI, so polling cannot move the thumb under the finger.
     */
    private boolean isDragging;

    // 直播对应的ui
    private boolean isLive;

    /**
     * Cover image, visible while idle or preparing and hidden once playback or buffering starts.
     */
    private GlideImageView mIvStagePhoto;
    private View videoInfoView;
    private VideoPreView mPreView;
    private VideoFocusView mVideoFocus;
    private CircleProgressView mProgressView;
    private BImageView mFailedFlag;

    public void setCoverClickCallback(CoverClickCallback coverClickCallback){
        this.coverClickCallback = coverClickCallback;
    }

    public CaseVideoController(Context context) {
        this(context, null);
    }

    public CaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getVideoInfoView() {
        return videoInfoView;
    }

    @Override
    protected void initView() {
        // Most views come from controllerView, but the cover photo, preview, focus view, loading
        // bar and failed flag are looked up on this view itself. Clicks on fullscreen, back, play,
        // the info area and the focus view all route to onClick.
        super.initView();
        fullScreenButton = controllerView.findViewById(R.id.fullscreen);
        fullScreenButton.setOnClickListener(this);
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topActionContainer = controllerView.findViewById(R.id.top_action_container);
        topContainer = controllerView.findViewById(R.id.top_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarListener(this);
        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        startPlayButton = controllerView.findViewById(R.id.start_play);
        playButton = controllerView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        loadingProgress = controllerView.findViewById(R.id.loading);
        title = controllerView.findViewById(R.id.title);
        videoInfoView = controllerView.findViewById(R.id.video_info_rl);
        videoInfoView.setOnClickListener(this);
        mPreView = findViewById(R.id.video_preview);
        mVideoFocus = findViewById(R.id.video_focus);
        mVideoFocus.setOnClickListener(this);
        mProgressView = findViewById(R.id.loading_bar);
        mFailedFlag = findViewById(R.id.failed_flag);
    }

    /**
     * Returns the large start button, not the toggling playButton. No click listener is attached
     * to it here.
     */
    public ImageView getPlayBtn() {
        return startPlayButton;
    }

    public CircleProgressView getProgressView() {
        return mProgressView;
    }

    public BImageView getFailedView() {
        return mFailedFlag;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        // The seek bar's preview delegate also needs the player so that previews can turn seek bar
        // positions into times.
        super.setMediaPlayer(mediaPlayer);
        videoProgress.getPreviewDelegate().setMediaPlayer(mediaPlayer);
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        // The preview and focus views must already be bound by initView when this wires them into
        // the delegate.
        videoProgress.setPreviewLoader(previewLoader);
        videoProgress.getPreviewDelegate().setPreViewLayout(this, mPreView);
        videoProgress.getPreviewDelegate().setFocusViewLayout(this, mVideoFocus);
    }

    public void setPreViewData(VideoThumBean thumBean) {
        // The data is handed to the loader even when null. The preview is then enabled only if
        // there is at least one thumbnail image. This requires setPreviewLoader to have been
        // called first.
        videoProgress.getPreviewDelegate().getPreviewLoader().loadPreviewData(thumBean);
        if (thumBean == null || thumBean.getImages() == null || thumBean.getImages().length == 0) {
            videoProgress.setPreEnabled(false);
        } else {
            videoProgress.setPreEnabled(true);
        }
    }

    public void setFocusPointData(List<VideoFocusBean> data) {
        videoProgress.setFocusData(data);
    }

    public void setOnVedioControllerListener(OnVedioControllerListener controllerListener) {
        mControllerListener = controllerListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (id == R.id.back) {
            // In full screen the back button leaves full screen instead of notifying the listener.
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();
            } else {
                if (mControllerListener != null) {
                    mControllerListener.back();
                }
            }
        } else if (id == R.id.iv_play) {
            doPauseResume();
        } else if (id == R.id.video_info_rl) {
            if (coverClickCallback != null) {
                coverClickCallback.onCoverClicked();
            }
        } else if (id == R.id.video_focus) {
            if (mediaPlayer != null) {
                VideoFocusBean bean = mVideoFocus.getFocusData();
                // Jumps to the focus point's relative time, then lets afterManualSeek handle the
                // follow-up after a manual seek.
                mediaPlayer.seekTo(bean.getRelativeTime());
                afterManualSeek();
            }
        }
    }


    @Override
    public void doPauseResume() {
        // 缓冲中不响应暂停/继续
        if (getPlayState() == 6) {
            return;
        }
        super.doPauseResume();
    }

    public void showTitle() {
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlayerState(int playerState) {
        // State 10 (logged as normal) fills the parent, disables gestures and hides the top
        // container. State 11 (full screen) enables gestures and shows the top container. Any
        // other value gets only the base handling.
        super.setPlayerState(playerState);
        switch (playerState) {
            case 10:
                KLog.d("PLAYER_NORMAL");
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                gestureEnabled = false;
                fullScreenButton.setSelected(false);
                topContainer.setVisibility(GONE);
                break;
            case 11:
                KLog.d("PLAYER_FULL_SCREEN");
                gestureEnabled = true;
                fullScreenButton.setSelected(true);
                topContainer.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        // Visibility of the start button, spinner, cover and info area is set per state as logged.
        // States not listed keep whatever the previous state left.
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                KLog.d("播放出错STATE_ERROR");
                playButton.setClickable(true);
                startPlayButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                mIvStagePhoto.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 5:
                // 播放完成时先退出全屏，再按初始状态重置
                if (mediaPlayer.isFullScreen()) {
                    doStartStopFullScreen();
                }
            // Case 5 falls through to here with no break, so completion gets the same reset as
            // idle after leaving full screen.
            case 0:
                KLog.d("播放界面初始化STATE_IDLE || 播放完成STATE_PLAYBACK_COMPLETED");
                hide();
                // Stops progress polling so a queued update cannot repaint the zeroed bar.
                removeCallbacks(mShowProgress);
                // The lock is cleared on both the controller and the player so they agree after
                // the reset.
                isLocked = false;
                mediaPlayer.setLock(false);
                // The played and buffered progress are both zeroed.
                videoProgress.setProgress(0);
                videoProgress.setPreProgress(0);

                loadingProgress.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.VISIBLE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 1:
                KLog.d("播放正在准备中STATE_PREPARING");
                startPlayButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 3:
                KLog.d("开始播放STATE_PLAYING");
                // Posting starts progress polling, and show() displays the bars with the default
                // fade-out timeout.
                post(mShowProgress);
                show();
                playButton.setSelected(true);
                loadingProgress.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.GONE);
                mIvStagePhoto.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 4:
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                startPlayButton.setVisibility(View.GONE);//没有暂停那个iv
                videoInfoView.setVisibility(View.GONE);
                break;
            case 6:
                KLog.d("缓冲开始STATE_BUFFERING");
                startPlayButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                // The play button stays unclickable until the buffered (7), error or idle state
                // re-enables it.
                // doPauseResume ignores state 6 as well.
                playButton.setClickable(false);
                mIvStagePhoto.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 7:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.GONE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 2:
                // A duration of zero or less is treated as a live stream, which hides the seek bar
                // and total time through setLive.
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration="+duration);
                if(duration <= 0){
                    setLive(true);
                }else{
                    setLive(false);
                }
                startPlayButton.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void doStartStopFullScreen() {
        super.doStartStopFullScreen();
        if(mediaPlayer != null && mediaPlayer.isFullScreen()) {
            if(isLive){
                videoProgress.setShowPre(false);
            }else {
                videoProgress.setShowPre(true);
            }
        } else {
            videoProgress.setShowPre(false);
        }
    }

    private void setLive(boolean live) {
        // INVISIBLE rather than GONE keeps the space of the seek bar and total time in the layout,
        // so the other views do not shift.
        if(live){
            isLive = true;
            videoProgress.setVisibility(INVISIBLE);
            totalTime.setVisibility(INVISIBLE);
        }else{
            isLive = false;
            videoProgress.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser) {
        // Only user changes are handled, and only the time label is updated. The actual seek waits
        // for the touch to end. Example: duration 600000 ms, progress 250, max 1000 shows 150000
        // ms.
        if(!fromUser){
            return;
        }
        long duration = mediaPlayer.getDuration();
        long newPosition = (duration * progress) / max;

        if (currTime != null) {
            currTime.setText(stringForTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        isDragging = true;
        // Stopping both the polling and the auto-hide keeps the thumb and bars steady while the
        // user drags.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar, boolean fromUser) {
        // Uses the same progress-to-milliseconds mapping as onProgressChange, whatever fromUser
        // says. isDragging is cleared before polling is posted again, so the first update is not
        // skipped.
        long duration = mediaPlayer.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo((int) newPosition);
        isDragging = false;
        post(mShowProgress);
        show();
    }

    @Override
    public void hide() {
        if (mShowing) {
            hideAllViews();
            mShowing = false;
        }
    }

    private void hideAllViews(){
        topActionContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        if (mVideoFocus.getVisibility() == VISIBLE) {
            mVideoFocus.setVisibility(GONE);
        }
    }

    private void show(int timeout) {
        // Every call restarts the fade-out timer. A timeout of 0 keeps the bars up until hide is
        // called.
        if (!mShowing) {
            showAllViews();
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    private void showAllViews(){
        bottomContainer.setVisibility(VISIBLE);
        topActionContainer.setVisibility(VISIBLE);
    }

    @Override
    public void show() {
        // Uses the base class's sDefaultTimeout.
        show(sDefaultTimeout);
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    @Override
    protected int setProgress() {
        // Works in milliseconds, unlike the audio controller. The current time label updates even
        // for live streams, but live returns before the seek bar is touched. Example: position
        // 90000, duration 360000, max 1000 gives 250, truncated without rounding. A buffer of 40
        // percent then sets secondary progress 400.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();

        if (currTime != null) {
            currTime.setText(stringForTime(position));
        }
        if(isLive){
            return 0;
        }
        int duration = (int) mediaPlayer.getDuration();
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                int pos = (int) (position * 1.0 / duration * videoProgress.getMax());
                videoProgress.setProgress(pos);
            } else {
                // An unknown duration disables dragging, since no position could be mapped.
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            videoProgress.setPreProgress(percent * videoProgress.getMax() / 100);
        }
        if (totalTime != null) {
            totalTime.setText(stringForTime(duration));
        }
        return position;
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        // For live streams, clearing mNeedSeek stops a horizontal slide gesture from seeking.
        // Otherwise the base handles it.
        if(isLive){
            mNeedSeek = false;
        }else{
            super.slideToChangePosition(deltaX);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_case_vedio_controller;
    }

    @Override
    public ViewGroup getStateViewContainer() {
        // Returns this view as the state view container.
        return this;
    }

    public void setIvStagePhoto(String path) {
        // Calls made before initView binds the cover view are ignored.
        if(mIvStagePhoto == null) {
            return;
        }

        mIvStagePhoto.loadImageUrl(path);

    }

    public void setVideoInfo(String durationVideo) {
        // Writes the given text into duration_tv inside the info area.
        ViewHolderHelper.setTextViewTxt(videoInfoView.findViewById(R.id.duration_tv), durationVideo);
    }

    @Override
    public boolean onBackPressed() {
        // Order matters. A locked screen only shows the bars and a toast. Full screen is left
        // next. Only then does the base handle back. The first two cases consume the event.
        if (isLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            doStartStopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Called when the video info area is clicked.
     */
    public interface CoverClickCallback {
        void onCoverClicked();
    }
}
