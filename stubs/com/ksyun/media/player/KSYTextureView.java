// Stand-in for the KSYun native player's texture view (not served): a TextureView that plays through KSYMediaPlayer.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class KSYTextureView extends TextureView implements IMediaPlayer, TextureView.SurfaceTextureListener {
    private final KSYMediaPlayer mPlayer;

    public KSYTextureView(Context context) {
        super(context);
        mPlayer = new KSYMediaPlayer(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mPlayer.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setOnPreparedListener(OnPreparedListener l) { mPlayer.setOnPreparedListener(l); }
    public void setOnCompletionListener(OnCompletionListener l) { mPlayer.setOnCompletionListener(l); }
    public void setOnErrorListener(OnErrorListener l) { mPlayer.setOnErrorListener(l); }
    public void setOnInfoListener(OnInfoListener l) { mPlayer.setOnInfoListener(l); }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { mPlayer.setOnBufferingUpdateListener(l); }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { mPlayer.setOnVideoSizeChangedListener(l); }
    public void setOnMessageListener(OnMessageListener l) { mPlayer.setOnMessageListener(l); }
    public void setTimeout(int prepareTimeout, int readTimeout) { mPlayer.setTimeout(prepareTimeout, readTimeout); }
    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) { mPlayer.setDecodeMode(mode); }
    public void setBufferTimeMax(float seconds) { mPlayer.setBufferTimeMax(seconds); }
    public void setBufferSize(int size) { mPlayer.setBufferSize(size); }
    /**
     * The mode goes only to the player and this view never resizes or transforms itself, so the
     * frame is stretched to the view's bounds, whereas the KSYun view lays the video out by the
     * mode.
     */
    public void setVideoScalingMode(int mode) { mPlayer.setVideoScalingMode(mode); }
    public void setDataSource(FileDescriptor fd) throws IOException { mPlayer.setDataSource(fd); }
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException { mPlayer.setDataSource(context, uri, headers); }
    public void prepareAsync() { mPlayer.prepareAsync(); }
    public void start() { mPlayer.start(); }
    public void pause() { mPlayer.pause(); }
    public void stop() { mPlayer.stop(); }
    public void reset() { mPlayer.reset(); }
    public void release() { mPlayer.release(); }
    public void reload(String url, boolean flushBuffer) { mPlayer.reload(url, flushBuffer); }
    public boolean isPlaying() { return mPlayer.isPlaying(); }
    public void seekTo(long msec, boolean accurate) { mPlayer.seekTo(msec, accurate); }
    public long getCurrentPosition() { return mPlayer.getCurrentPosition(); }
    public long getDuration() { return mPlayer.getDuration(); }
    @Override public int getVideoWidth() { return mPlayer.getVideoWidth(); }
    @Override public int getVideoHeight() { return mPlayer.getVideoHeight(); }
    public void setVolume(float left, float right) { mPlayer.setVolume(left, right); }
    public void setLooping(boolean looping) { mPlayer.setLooping(looping); }
    public void setSpeed(float speed) { mPlayer.setSpeed(speed); }
    /**
     * TextureView.getBitmap reads the frame now shown and gives null while the surface texture is
     * not yet available.
     */
    public Bitmap getScreenShot() { return getBitmap(); }
}
