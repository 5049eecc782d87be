package com.galnefen.player.manager;

import com.galnefen.player.view.BaseVideoView;

/**
 * Holds the one video view that plays with PlayerConfig.addToPlayerManager, so screens can pause,
 * release or hand the back key to it.
 */
public class VideoViewManager {
    private static VideoViewManager sInstance;
    private BaseVideoView mPlayer;

    public static synchronized VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    public void setCurrentVideoPlayer(BaseVideoView player) {
        mPlayer = player;
    }

    public BaseVideoView getCurrentVideoPlayer() {
        return mPlayer;
    }

    public void releaseVideoPlayer() {
        // release() clears mPlayer through setCurrentVideoPlayer(null).
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    public boolean onBackPressed() {
        return mPlayer != null && mPlayer.onBackPressed();
    }

    public void pausePlay(boolean isPauseActive) {
        if (mPlayer != null) {
            mPlayer.pause(isPauseActive);
        }
    }
}
