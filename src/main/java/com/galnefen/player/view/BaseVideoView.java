/*
 * Runs a play-state machine kept in mCurrentPlayState. start() either prepares the current URL on
 * a newly built engine or resumes a pause. The engine reports back through onPrepared, onInfo,
 * onError and onCompletion, which move the state and notify the VideoListener, while subclasses
 * show each state through setPlayState and setPlayerState. Play time is summed across pauses by
 * countPlay, and a position saved in ProgressUtil is restored after preparing. With
 * mAddToPlayerManager set, startPlay asks the VideoViewManager to release its held player and
 * registers this view instead.
 */
package com.galnefen.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;

import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.R;
import com.galnefen.player.callback.PlayerCallback;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.engine.AbstractPlayer;
import com.galnefen.player.engine.KSYPlayer;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.listener.PlayerEventListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.PlayerManager;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.util.ProgressUtil;

/**
 * Plays one URL on a KSYPlayer and passes its states to the controller and the VideoListener.
 * Play states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed,
 * 6 buffering, 7 buffered. Player states: 10 normal, 11 full screen.
 */
public abstract class BaseVideoView extends FrameLayout implements MediaPlayerControl, PlayerEventListener {
    /**
     * Null before the first start or startPrepare and after release; startPlay throws any existing
     * engine away and builds a new one.
     */
    protected AbstractPlayer mMediaPlayer;
    protected PlayerController mPlayerController;
    protected VideoListener mVideoListener;
    /**
     * Has every option off until setPlayerConfig replaces it; looping is read only in
     * createPlayer, so a new config reaches the engine at the next engine creation.
     */
    protected PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    protected String mCurrentUrl;
    /**
     * Last known position in milliseconds: the restored position while preparing, updated by
     * getCurrentPosition during playback, and zeroed on completion and release.
     */
    protected long mCurrentPosition;
    /**
     * Read by start(), resume() and isInPlaybackState to decide what a call does; the values are
     * listed in the class comment.
     */
    protected int mCurrentPlayState = 0;
    protected int mCurrentPlayerState = 10;
    protected int mCurrentScreenScale;
    protected boolean mIsMute;
    protected boolean mIsLocked;
    protected boolean mIsTimeShift;
    // 用户主动暂停时，resume() 不恢复播放
    private boolean mIsPauseActive;
    // 已播放的毫秒数，以及本段播放开始的时刻（-1 表示未在播放）
    private long mPlayTime;
    private long mPlayStart = -1;

    /**
     * Enabled only in full screen with mAutoRotate: turns a landscape screen to follow the device.
     */
    protected OrientationEventListener orientationEventListener;

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        orientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                Activity activity = WindowUtil.scanForActivity(getContext());
                // A requested portrait orientation blocks all turning here, so the listener only
                // acts while the activity asks for some other orientation.
                if (activity == null || mIsLocked || isFloatStyle()
                        || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    return;
                }
                // Angles are in degrees. Near 270, onOrientationLandscape, which subclasses may
                // override, chooses the orientation; near 80, reverse landscape is requested
                // directly. Any other angle, including the unknown value -1, changes nothing.
                if (orientation >= 260 && orientation <= 280) {
                    onOrientationLandscape(activity);
                } else if (orientation >= 70 && orientation <= 90) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
    }

    protected abstract void setPlayState(int playState);

    protected abstract void setPlayerState(int playerState);

    public void setUrl(String url) {
        mCurrentUrl = url;
    }

    @Override
    public String getPlayUrl() {
        return mCurrentUrl;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    protected void initPlayer() {
        createPlayer();
    }

    /**
     * Mute and looping are kept by the view, not the engine, so each new engine gets them; e.g.
     * setMute(true) before start mutes the engine made later.
     */
    private void createPlayer() {
        mMediaPlayer = new KSYPlayer(getContext());
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.initPlayer();
        mMediaPlayer.setLooping(mPlayerConfig.mIsLooping);
        if (mIsMute) mMediaPlayer.setVolume(0, 0);
    }

    /**
     * Idle, error or completed: prepares mCurrentUrl on a new engine. Paused: plays on.
     */
    @Override
    public void start() {
        // At or below 0 covers error and idle, and 5 is completed. The preparing, prepared,
        // playing, buffering and buffered states (1, 2, 3, 6, 7) fall through, so a repeated
        // start() does not restart a play in progress.
        if (mMediaPlayer == null || mCurrentPlayState <= 0 || mCurrentPlayState == 5) {
            startPlay();
        } else if (mCurrentPlayState == 4) {
            resumePlay();
        }
    }

    private void startPlay() {
        // checkPlayable may show a hint and refuse; returning here leaves the state and any
        // existing engine as they were.
        if (TextUtils.isEmpty(mCurrentUrl) || !checkPlayable()) return;
        if (mPlayerConfig.mAddToPlayerManager) {
            VideoViewManager manager = VideoViewManager.instance();
            if (manager.getCurrentVideoPlayer() != this) {
                manager.releaseVideoPlayer();
                manager.setCurrentVideoPlayer(this);
            }
        }
        // The old engine is released before a new one is made, so a replay after completion, error
        // or stop runs on a fresh engine rather than on reset().
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        initPlayer();
        startPrepare(false);
    }

    /**
     * Prepares mCurrentUrl; the engine starts playing once prepared. A position saved with
     * ProgressUtil for this URL is sought to then.
     */
    @Override
    public void startPrepare(boolean reset) {
        if (TextUtils.isEmpty(mCurrentUrl)) return;
        if (mMediaPlayer == null) {
            createPlayer();
        } else if (reset) {
            mMediaPlayer.reset();
        }
        // Closes any open time segment before mPlayTime is zeroed, so the previous play's time
        // does not carry over, and mPlayStart stays -1 until onPrepared.
        countPlay(false);
        mPlayTime = 0;
        // Reading the saved position removes it from ProgressUtil, so a later refresh of the same
        // URL starts at 0 unless a position is saved again.
        mCurrentPosition = ProgressUtil.getSavedProgress(mCurrentUrl);
        // The state moves to preparing before the engine gets the URL; the engine callbacks move
        // it on from here.
        setPlayState(1);
        setPlayerState(isFullScreen() ? 11 : 10);
        setKeepScreenOn(true);
        mMediaPlayer.setDataSource(mCurrentUrl, null);
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void refresh() {
        startPrepare(true);
    }

    /**
     * isPauseActive: paused by the user, so resume() leaves it paused.
     */
    @Override
    public void pause(boolean isPauseActive) {
        // A call while preparing or already paused does nothing and leaves mIsPauseActive as it
        // was.
        if (!isPlaying()) return;
        mIsPauseActive = isPauseActive;
        mMediaPlayer.pause();
        countPlay(false);
        setPlayState(4);
        setKeepScreenOn(false);
        if (mVideoListener != null) mVideoListener.onVideoPaused();
    }

    /**
     * Plays on after a pause that the user did not make, e.g. when the screen comes back.
     */
    public void resume() {
        // Only a pause made with isPauseActive false is resumed here; a user pause holds until
        // start(), which resumes from state 4 whatever the flag.
        if (mCurrentPlayState == 4 && !mIsPauseActive) {
            resumePlay();
        }
    }

    private void resumePlay() {
        mMediaPlayer.start();
        // Opens a new timing segment that starts now.
        countPlay(true);
        setPlayState(3);
        setKeepScreenOn(true);
        if (mVideoListener != null) mVideoListener.onVideoStarted();
    }

    @Override
    public void stop() {
        // The engine object is kept; a following start() sees state 0 and goes through startPlay,
        // which releases it and builds another.
        if (mMediaPlayer == null || mCurrentPlayState == 0) return;
        if (mVideoListener != null) mVideoListener.onStopped();
        mMediaPlayer.stop();
        countPlay(false);
        setKeepScreenOn(false);
        setPlayState(0);
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            // Stopped is reported only when the view is not idle, so a release after stop() does
            // not report it a second time.
            if (mVideoListener != null && mCurrentPlayState != 0) mVideoListener.onStopped();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        countPlay(false);
        mCurrentPosition = 0;
        // The manager registration is cleared only if this view holds it, so releasing a
        // background view leaves another view's registration alone.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == this) {
            VideoViewManager.instance().setCurrentVideoPlayer(null);
        }
        orientationEventListener.disable();
        setKeepScreenOn(false);
        setPlayState(0);
    }

    private boolean isInPlaybackState() {
        // States 2 and above (prepared, playing, paused, completed, buffering, buffered) count as
        // having a usable engine. Error, idle and preparing do not, so seek and speed calls are
        // ignored then and the duration reads as 0.
        return mMediaPlayer != null && mCurrentPlayState >= 2;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) mMediaPlayer.seekTo(pos);
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * Also keeps the position in mCurrentPosition.
     */
    @Override
    public long getCurrentPosition() {
        // Outside a playback state the stored value is returned, e.g. the restored position while
        // preparing.
        if (isInPlaybackState()) mCurrentPosition = mMediaPlayer.getCurrentPosition();
        return mCurrentPosition;
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public boolean isMute() {
        return mIsMute;
    }

    @Override
    public void setMute(boolean isMute) {
        mIsMute = isMute;
        float volume = isMute ? 0 : 1;
        if (mMediaPlayer != null) mMediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setLock(boolean locked) {
        mIsLocked = locked;
    }

    @Override
    public void setSpeed(float speed) {
        if (isInPlaybackState()) mMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setScreenScale(int scaleType) {
        mCurrentScreenScale = scaleType;
    }

    @Override
    public void setIstimeShift(boolean isTimeShift) {
        mIsTimeShift = isTimeShift;
    }

    @Override
    public long getTcpSpeed() {
        return mMediaPlayer != null ? mMediaPlayer.getTcpSpeed() : 0;
    }

    /**
     * Seconds played since the URL was prepared.
     */
    @Override
    public long getPlayTime() {
        // Passing whether a segment is open folds the running time in without ending the count.
        // E.g. if play began at 10000 ms of elapsed time and this is asked at 25000, 15000 ms is
        // added, the segment restarts at 25000, and 15 is returned.
        countPlay(mPlayStart >= 0);
        return mPlayTime / 1000;
    }

    /**
     * Uses elapsedRealtime, which keeps counting through deep sleep and ignores changes to the
     * wall clock.
     */
    private void countPlay(boolean playing) {
        long now = SystemClock.elapsedRealtime();
        if (mPlayStart >= 0) mPlayTime += now - mPlayStart;
        mPlayStart = playing ? now : -1;
    }

    @Override
    public void manualExitFullScreen() {
        stopFullScreen();
    }

    public boolean onBackPressed() {
        return mPlayerController != null && mPlayerController.onBackPressed();
    }

    /**
     * Off a mobile network, or with non-WiFi play allowed in the app's settings, a URL may play.
     */
    protected boolean checkPlayable() {
        PlayerCallback callback = (PlayerCallback) PlayerManager.getInstance().getCallback(PlayerManager.CALLBACK_PLAYER);
        // With no callback registered, nothing is restricted; play is blocked only on an active
        // mobile network with non-WiFi play disallowed.
        if (callback == null || callback.allowNoWifiPlay() || !isMobileNetwork()) return true;
        if (mPlayerController != null) {
            mPlayerController.showStatusHint(getContext().getString(R.string.player_no_wifi));
        }
        return false;
    }

    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service or no active network counts as not mobile, so play is allowed
        // then.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    // 浮窗模式不随重力旋转
    protected boolean isFloatStyle() {
        return false;
    }

    /**
     * Asked when a URL completes: true when nothing plays next and full screen may end.
     */
    protected boolean isExitFullScreen() {
        return true;
    }

    protected void onOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void onOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onPrepared() {
        setPlayState(2);
        if (mVideoListener != null) mVideoListener.onPrepared();
        // The seek to a restored position comes after the listener hears onPrepared and before
        // timing begins.
        if (mCurrentPosition > 0) mMediaPlayer.seekTo(mCurrentPosition);
        countPlay(true);
        // State 2 lasts only until this line; the view does not wait for a start() call after
        // preparing.
        setPlayState(3);
        if (mVideoListener != null) mVideoListener.onVideoStarted();
    }

    @Override
    public void onInfo(int what, int extra) {
        // 701 and 702 are the buffering start and end codes named in PlayerConstants; every code,
        // these included, is then handed to the listener.
        if (what == 701) {
            // 开始缓冲
            setPlayState(6);
        } else if (what == 702) {
            // 缓冲结束
            setPlayState(7);
        }
        if (mVideoListener != null) mVideoListener.onInfo(what, extra);
    }

    @Override
    public void onError() {
        countPlay(false);
        setKeepScreenOn(false);
        setPlayState(-1);
        // The engine's own codes are not passed on; the listener always gets -1 and 0.
        if (mVideoListener != null) mVideoListener.onError(-1, 0);
    }

    /**
     * The listener hears of the completion first, while the completed URL is still current.
     */
    @Override
    public void onCompletion() {
        countPlay(false);
        // A getCurrentPosition call after completion, outside a playback state, returns 0.
        mCurrentPosition = 0;
        setKeepScreenOn(false);
        if (mVideoListener != null) mVideoListener.onComplete();
        setPlayState(5);
        // A subclass that has more to play can return false from isExitFullScreen to stay in full
        // screen.
        if (isExitFullScreen() && isFullScreen()) {
            stopFullScreen();
        }
    }
}
