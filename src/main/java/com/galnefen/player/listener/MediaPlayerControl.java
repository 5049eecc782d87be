/*
 * Declares the player operations that controls can call: playback and seeking, screen and scale,
 * mute and lock, definition switching, screenshots, speed and metrics.
 */
package com.galnefen.player.listener;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public interface MediaPlayerControl {
    void start();
    void pause(boolean isPauseActive);
    long getDuration();
    long getCurrentPosition();
    void seekTo(long pos);
    boolean isPlaying();
    boolean isFullScreen();
    boolean isMute();
    void reload();
    int getBufferPercentage();
    String getPlayUrl();
    void setSpeed(float speed);
    void retry();
    void setScreenScale(int scaleType);
    void startPrepare(boolean releaseSurface);
    void refresh();
    void startFullScreen();
    void stopFullScreen();
    void manualExitFullScreen();
    void release();
    void stop();
    void setIstimeShift(boolean isTimeShift);
    long getPlayTime();
    long getTcpSpeed();
    Bitmap doScreenShot();

    /**
     * A LinkedHashMap keeps the entries in insertion order, so the definitions can be listed in
     * the order they were added.
     */
    LinkedHashMap<String, String> getDefinitionData();

    void setMute(boolean isMute);

    void setLock(boolean locked);

    void switchDefinition(String definition);

    int getVideoWidth();
    int getVideoHeight();
}
