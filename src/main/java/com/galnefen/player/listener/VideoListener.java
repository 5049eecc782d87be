package com.galnefen.player.listener;

/**
 * Playback events a video view reports to the screen that shows it.
 */
public interface VideoListener {
    void onPrepared();
    void onVideoStarted();
    void onVideoPaused();
    //停止或释放前回调，此时仍可读取播放地址和播放时长
    void onStopped();
    void onComplete();
    void onError(int what, int extra);
    void onInfo(int what, int extra);
}
