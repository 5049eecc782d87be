/*
 * Declares what a video view needs from a playback engine, from data source and preparation
 * through play control, seeking and output surface to release, plus tuning options and stats.
 * Subclasses implement these for their engine and report prepare, size, info, completion and error
 * events through the shared listener field.
 */
package com.galnefen.player.engine;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galnefen.player.listener.PlayerEventListener;

import java.util.Map;

/**
 * A playback engine. Events go to mPlayerEventListener, which must be set before initPlayer.
 */
public abstract class AbstractPlayer {
    /**
     * The only state here; it stays null until setPlayerEventListener runs, so event reporting
     * depends on the owner calling that setter first.
     */
    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        mPlayerEventListener = playerEventListener;
    }

    public abstract void initPlayer();
    public abstract void setOptions();
    public abstract void setDataSource(String path, Map<String, String> headers);
    public abstract void setDataSource(AssetFileDescriptor fd);
    public abstract void start();
    public abstract void pause();
    public abstract void stop();
    public abstract void prepareAsync();
    public abstract void reset();
    public abstract void reload(String url);
    public abstract boolean isPlaying();
    public abstract void seekTo(long time);
    public abstract void release();
    public abstract long getCurrentPosition();
    public abstract long getDuration();
    public abstract int getBufferedPercentage();
    public abstract void setSurface(Surface surface);
    public abstract void setDisplay(SurfaceHolder holder);
    public abstract void setScreenScaleMode(int scaleMode);
    public abstract void setVolume(float v1, float v2);
    public abstract void setLooping(boolean isLooping);
    public abstract void setEnableMediaCodec(boolean isEnable);
    public abstract void setSpeed(float speed);
    public abstract void enableAccurateSeek(boolean enable);
    public abstract Bitmap screenShot();
    public abstract long getTcpSpeed();
}
