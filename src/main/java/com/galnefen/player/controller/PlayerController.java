package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnefen.player.R;
import com.galnefen.player.listener.MediaPlayerControl;

import java.util.Locale;

/**
 * Base of the views laid over a video view. The video view passes its play state (see
 * BaseVideoView) and player state (10 normal, 11 full screen) in; the controller calls back
 * through mediaPlayer.
 */
public abstract class PlayerController extends FrameLayout {
    protected static final int sDefaultTimeout = 4000;
    protected View controllerView;
    protected MediaPlayerControl mediaPlayer;
    protected boolean mShowing;
    protected boolean isLocked;
    protected int mCurrentPlayState;
    protected int mCurrentPlayerState;
    private TextView mStatusView;

    protected Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Updates the progress every second while the video plays.
     */
    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            removeCallbacks(this);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    public PlayerController(Context context) {
        this(context, null);
    }

    public PlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        controllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * An error shows a hint that retries when tapped; preparing or playing removes the hint.
     */
    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (playState == -1) {
            showStatusHint(getContext().getString(R.string.player_error_retry));
        } else if (playState >= 1 && playState <= 3) {
            hideStatusHint();
        }
    }

    public int getPlayState() {
        return mCurrentPlayState;
    }

    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
    }

    /**
     * A controller that draws no video frames (audio) returns false, and the view keeps no
     * texture for it.
     */
    public boolean needDisplayFrame() {
        return true;
    }

    public boolean ignoreCheckNetwork() {
        return false;
    }

    /**
     * Where status hints are shown; null shows none.
     */
    public ViewGroup getStateViewContainer() {
        return this;
    }

    public void showStatusHint(String hint) {
        ViewGroup container = getStateViewContainer();
        if (container == null) return;
        if (mStatusView == null) {
            mStatusView = new TextView(getContext());
            mStatusView.setTextColor(getResources().getColor(R.color.player_text));
            mStatusView.setBackgroundColor(getResources().getColor(R.color.player_hint_bg));
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mStatusView.setPadding(padding, padding / 2, padding, padding / 2);
            mStatusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentPlayState == -1 && mediaPlayer != null) mediaPlayer.retry();
                }
            });
        }
        if (mStatusView.getParent() == null) {
            container.addView(mStatusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mStatusView.setText(hint);
        mStatusView.setVisibility(VISIBLE);
    }

    protected void hideStatusHint() {
        if (mStatusView != null) mStatusView.setVisibility(GONE);
    }

    public void show() {
        mShowing = true;
    }

    public void hide() {
        mShowing = false;
    }

    /**
     * Shows the position; returns it in the controller's own unit.
     */
    protected int setProgress() {
        return 0;
    }

    public void doPauseResume() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause(true);
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * After a seek by the user: a paused video plays on from the new position.
     */
    public void afterManualSeek() {
        if (mediaPlayer != null && mCurrentPlayState == 4) {
            mediaPlayer.start();
        }
    }

    public void doStartStopFullScreen() {
        if (mediaPlayer.isFullScreen()) {
            mediaPlayer.stopFullScreen();
        } else {
            mediaPlayer.startFullScreen();
        }
    }

    public boolean onBackPressed() {
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            doStartStopFullScreen();
            return true;
        }
        return false;
    }

    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
