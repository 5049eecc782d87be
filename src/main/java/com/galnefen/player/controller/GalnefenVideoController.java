/*
 * Drives the video page's overlay from the play and player states the video view pushes in.
 * setPlayState switches the buttons, cover, loading and replay views and starts or stops the
 * one-second progress loop, while setPlayerState switches the full-screen-only parts and swipe
 * seeking. show and hide share mShowing with setControlsVisibility, which decides which containers
 * follow the controls. Seek-bar drags come back through the CustomSeekBarListener methods, which
 * hold off the progress loop and the fade-out, then seek and resume.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.player.R;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBar;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBarListener;
import com.galnefen.player.widget.CustomSeekBar.OnAdLinkListener;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewLoader;
import com.galnefen.player.widget.VideoAdLinkFullScreenView;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;

/**
 * Controller of the video page: cover, title, back and share on top; play, times, seek bar and
 * full screen below. A duration of 0 or less is shown as live (no seek bar). In full screen it
 * also shows the action view and the link of the part now playing.
 */
public class GalnefenVideoController extends GestureVideoController implements View.OnClickListener,
        CustomSeekBarListener {
    /**
     * These views are assigned in initView, which the base constructor runs before this class's
     * field initializers, so giving any of them an initializer (even null) would overwrite the
     * view found there.
     */
    protected View topContainer;
    protected View bottomContainer;
    protected TextView title;
    protected TextView playButton;
    protected TextView fullScreenButton;
    protected TextView currTime;
    protected TextView totalTime;
    protected CustomSeekBar videoProgress;
    protected View startPlayButton;
    protected View loadingProgress;
    protected GlideImageView mIvStagePhoto;
    /**
     * Set only when state 2 arrives, from a duration of 0 or less; while true, setProgress updates
     * only the current time.
     */
    protected boolean isLive;
    /**
     * True from the start to the end of a seek-bar drag; setProgress returns early so the timer
     * does not move the thumb under the finger.
     */
    protected boolean isDragging;
    private View moreButton;
    private View completeContainer;
    private ViewGroup actionContainer;
    private VideoPreView mPreView;
    private VideoFocusView mVideoFocus;
    private VideoAdLinkFullScreenView mAdLinkView;
    private View mAdView;
    private View mChargeView;
    private boolean mEnableComplete = true;
    private OnVedioControllerListener mControllerListener;
    private OnAdLinkListener mAdLinkListener;

    public GalnefenVideoController(Context context) {
        this(context, null);
    }

    public GalnefenVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_controller_video;
    }

    @Override
    protected void initView() {
        // The base inflates getLayoutId into this view, so every findViewById below depends on it
        // running first.
        super.initView();
        topContainer = findViewById(R.id.top_container);
        bottomContainer = findViewById(R.id.bottom_container);
        title = findViewById(R.id.title);
        playButton = findViewById(R.id.iv_play);
        fullScreenButton = findViewById(R.id.fullscreen);
        currTime = findViewById(R.id.curr_time);
        totalTime = findViewById(R.id.total_time);
        videoProgress = findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarListener(this);
        startPlayButton = findViewById(R.id.start_play);
        loadingProgress = findViewById(R.id.loading);
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        moreButton = findViewById(R.id.more);
        completeContainer = findViewById(R.id.complete_container);
        actionContainer = findViewById(R.id.action_container);
        mPreView = findViewById(R.id.video_preview);
        mVideoFocus = findViewById(R.id.video_focus);
        mAdLinkView = findViewById(R.id.ad_link);
        // The back view is needed only for its click, so it is not kept; the play, start and
        // replay views all fall through to doPauseResume in onClick.
        for (View v : new View[]{findViewById(R.id.back), moreButton, playButton, fullScreenButton,
                startPlayButton, completeContainer, mVideoFocus}) {
            v.setOnClickListener(this);
        }
        videoProgress.setOnAdLinkListener(new OnAdLinkListener() {
            @Override
            public void onAdLinkChange(VideoFocusBean bean) {
                mAdLinkView.setData(bean);
                // setControlsVisibility shows the link view only in full screen with data, so
                // rerunning it while shown makes a new link appear at once.
                if (mShowing) setControlsVisibility(VISIBLE);
                if (mAdLinkListener != null) mAdLinkListener.onAdLinkChange(bean);
            }
        });
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        videoProgress.getPreviewDelegate().setMediaPlayer(mediaPlayer);
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        videoProgress.setPreviewLoader(previewLoader);
        videoProgress.getPreviewDelegate().setPreViewLayout(this, mPreView);
        videoProgress.getPreviewDelegate().setFocusViewLayout(this, mVideoFocus);
    }

    public void setOnVedioControllerListener(OnVedioControllerListener controllerListener) {
        mControllerListener = controllerListener;
    }

    public void setAdLinkListener(OnAdLinkListener adLinkListener) {
        mAdLinkListener = adLinkListener;
    }

    public void setAdClickListener(VideoAdLinkFullScreenView.OnVideoAdClickListener listener) {
        mAdLinkView.setOnVideoAdClickListener(listener);
    }

    /**
     * The view with the page's actions, shown with the controls in full screen.
     */
    public void setActionView(View actionView) {
        // Holds only the latest action view; setControlsVisibility shows the container only in
        // full screen.
        actionContainer.removeAllViews();
        actionContainer.addView(actionView);
    }

    /**
     * An image ad laid over the video, e.g. while it is paused.
     */
    public void setAdView(View adView) {
        // Drops any earlier ad view first, so at most one ad view set here sits over the video,
        // drawn above the existing children.
        removeAdView();
        mAdView = adView;
        addView(adView);
    }

    public void removeAdView() {
        removeView(mAdView);
        mAdView = null;
    }

    /**
     * The pay prompt laid over the video.
     */
    public void setChargeView(View chargeView) {
        // Same single-view rule as setAdView, in its own field so an ad and a pay prompt can be
        // shown together.
        removeChargeView();
        mChargeView = chargeView;
        addView(chargeView);
    }

    public void removeChargeView() {
        removeView(mChargeView);
        mChargeView = null;
    }

    public void setIvStagePhoto(String path) {
        mIvStagePhoto.loadImageUrl(path);
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void setMoreVisibility(boolean visible) {
        moreButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Whether a completed video shows the replay button.
     */
    public void enableCompleteContainer(boolean enable) {
        mEnableComplete = enable;
    }

    public void setBottomSeekVisibility(int visibility) {
        videoProgress.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();
            } else if (mControllerListener != null) {
                mControllerListener.back();
            }
        } else if (id == R.id.more) {
            if (mControllerListener != null) mControllerListener.more();
        } else if (id == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (id == R.id.video_focus) {
            // Jumps to the time held by the focus view, then resumes if the video was paused.
            mediaPlayer.seekTo(mVideoFocus.getFocusData().getRelativeTime());
            afterManualSeek();
        } else {
            // play, start and replay buttons
            doPauseResume();
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // States 3, 6 and 7 show the pause label; loading shows in 1 and 6, the start button only
        // in 0, the replay view only in 5 when enabled, the cover in 0, 1 and 5.
        boolean playing = playState == 3 || playState == 6 || playState == 7;
        playButton.setText(playing ? R.string.player_pause : R.string.player_play);
        loadingProgress.setVisibility(playState == 1 || playState == 6 ? VISIBLE : GONE);
        startPlayButton.setVisibility(playState == 0 ? VISIBLE : GONE);
        completeContainer.setVisibility(playState == 5 && mEnableComplete ? VISIBLE : GONE);
        mIvStagePhoto.setVisibility(playState == 0 || playState == 1 || playState == 5 ? VISIBLE : GONE);
        switch (playState) {
            case 0:
            case 5:
                // At the start or the end: controls hidden, the progress loop stopped and both
                // played and buffered bars reset to 0.
                hide();
                removeCallbacks(mShowProgress);
                videoProgress.setProgress(0);
                videoProgress.setPreProgress(0);
                break;
            case 2:
                // Live is decided here from the duration, e.g. a stream reporting 0 hides the seek
                // bar and total time.
                setLive(mediaPlayer.getDuration() <= 0);
                break;
            case 3:
                // Starts the progress loop, which reposts itself every second while the player
                // plays, and shows the controls with the 4000 ms fade.
                post(mShowProgress);
                show();
                break;
            case 4:
                show(0);
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        boolean full = playerState == 11;
        // Swipe seeking in GestureVideoController works only in full screen.
        gestureEnabled = full;
        fullScreenButton.setText(full ? R.string.player_exit_fullscreen : R.string.player_fullscreen);
        // The seek preview needs full screen and a non-live video; setLive applies the same rule
        // when liveness changes.
        videoProgress.setShowPre(full && !isLive);
        // Rerun while shown so the full-screen-only action and link views follow the new mode.
        if (mShowing) setControlsVisibility(VISIBLE);
    }

    protected void setLive(boolean live) {
        isLive = live;
        // INVISIBLE rather than GONE, so the bar and total time keep their layout space.
        videoProgress.setVisibility(live ? INVISIBLE : VISIBLE);
        totalTime.setVisibility(live ? INVISIBLE : VISIBLE);
        videoProgress.setShowPre(!live && mCurrentPlayerState == 11);
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * timeout 0 keeps the controls until hide().
     */
    protected void show(int timeout) {
        if (!mShowing) {
            mShowing = true;
            setControlsVisibility(VISIBLE);
        }
        // Cancelling the pending fade-out on each call means every call restarts the countdown
        // from its own timeout.
        removeCallbacks(mFadeOut);
        if (timeout != 0) postDelayed(mFadeOut, timeout);
    }

    @Override
    public void hide() {
        if (mShowing) {
            mShowing = false;
            setControlsVisibility(GONE);
        }
    }

    private void setControlsVisibility(int visibility) {
        boolean full = mCurrentPlayerState == 11;
        topContainer.setVisibility(visibility);
        bottomContainer.setVisibility(visibility);
        actionContainer.setVisibility(full ? visibility : GONE);
        mAdLinkView.setVisibility(full && mAdLinkView.getData() != null ? visibility : GONE);
        // Hiding also hides the focus view; showing leaves it as it is.
        if (visibility != VISIBLE) mVideoFocus.setVisibility(GONE);
    }

    @Override
    protected int setProgress() {
        // While dragging, returns 0 and leaves the views alone, so the time set by
        // onProgressChange stays.
        if (mediaPlayer == null || isDragging) return 0;
        int position = (int) mediaPlayer.getCurrentPosition();
        currTime.setText(stringForTime(position));
        if (isLive) return position;
        int duration = (int) mediaPlayer.getDuration();
        totalTime.setText(stringForTime(duration));
        if (duration > 0) {
            // Widened to long before multiplying: with a max of 1000, a position of 3,000,000 ms
            // times 1000 passes the int range. Example: 30,000 of 120,000 ms with max 1000 gives
            // 250.
            videoProgress.setProgress((int) ((long) position * videoProgress.getMax() / duration));
        }
        // Buffer percent scaled to the bar, e.g. 40 with max 1000 gives 400.
        videoProgress.setPreProgress(mediaPlayer.getBufferPercentage() * videoProgress.getMax() / 100);
        return position;
    }

    @Override
    public void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser) {
        if (fromUser) {
            // Only user drags update the label, showing the time the thumb would seek to.
            currTime.setText(stringForTime((int) (mediaPlayer.getDuration() * progress / max)));
        }
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        isDragging = true;
        // Stops the progress loop and the fade-out so neither moves the thumb nor hides the
        // controls mid-drag.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar, boolean fromUser) {
        // Maps the thumb back to a time, e.g. progress 500 of max 1000 on a 200,000 ms video seeks
        // to 100,000 ms.
        mediaPlayer.seekTo(mediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
        // Cleared before mShowProgress is posted, since setProgress returns early while dragging.
        isDragging = false;
        afterManualSeek();
        post(mShowProgress);
        show();
    }
}
