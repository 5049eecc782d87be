/*
 * Adapts a KSYTextureView to the AbstractPlayer contract: playback, seek, volume and decode calls
 * are forwarded to the view, and the view's callbacks are turned into calls on
 * mPlayerEventListener. initPlayer, or a non-null view passed to the constructor, must come before
 * any other call, because most methods use mMediaPlayer without a null check. The fields isLooping
 * and isEnableMediaCodec are kept so that reset can apply them again. mUrl is shared between
 * setDataSource, reload and the info listener, which reloads it on request. startTime is shared
 * between prepareAsync and the info listener, which uses it to time the first frame.
 */
package com.galnefen.player.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galnefen.android.log.KLog;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.util.HashMap;
import java.util.Map;

public class KSYTexturePlayer extends AbstractPlayer {
    /**
     * Comes from the constructor, or is created in initPlayer when the constructor got null.
     */
    private KSYTextureView mMediaPlayer;
    /**
     * The application context, not the caller's, is used to build a view and to open resource
     * URIs.
     */
    private Context mAppContext;
    private boolean isLooping;
    private boolean isEnableMediaCodec;
    /**
     * Last percent reported by the buffering callback, and 0 until the first report.
     */
    private int mBufferedPercent;
    private boolean accurateSeek;
    /**
     * Set by prepareAsync and set back to 0 once the first frame is logged, so 0 means no timing
     * is pending.
     */
    private long startTime = 0;
    private long firstFrameTime = 0;

    /**
     * The most recent path from setDataSource or reload, which the info listener reloads on code
     * 40020.
     */
    private String mUrl;

    public KSYTexturePlayer(Context context, KSYTextureView player) {
        mAppContext = context.getApplicationContext();
        mMediaPlayer = player;
    }

    @Override
    public void initPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new KSYTextureView(mAppContext);
        }

        setOptions();
        // Listeners are installed only here and, for the size listener, again in reset, so a view
        // that skipped initPlayer reports no events.
        mMediaPlayer.setOnErrorListener(onErrorListener);
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        mMediaPlayer.setOnInfoListener(onInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mMediaPlayer.setOnPreparedListener(onPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        // Messages are only logged and are not forwarded to mPlayerEventListener.
        mMediaPlayer.setOnMessageListener(new IMediaPlayer.OnMessageListener() {
            @Override
            public void onMessage(IMediaPlayer iMediaPlayer, Bundle bundle) {
                Log.d("KSYTexturePlayer", "onMessage:" + bundle.toString());
            }
        });

    }

    @Override
    public void setOptions() {
        mMediaPlayer.setTimeout(10, 30);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        try {
            mUrl = path;
            Uri uri = Uri.parse(path);
            // A path whose scheme is android.resource is opened as a descriptor through the
            // content resolver and closed in finally once it has been handed over; any other
            // scheme is passed as a URI with headers.
            if ("android.resource".equals(uri.getScheme())) {
                AssetFileDescriptor afd = mAppContext.getContentResolver().openAssetFileDescriptor(uri, "r");
                try {
                    mMediaPlayer.setDataSource(afd.getFileDescriptor());
                } finally {
                    afd.close();
                }
            } else {
                // A non-null caller map is changed in place, and an existing User-Agent entry is
                // overwritten.
                Map<String, String> config = headers;
                if (config == null) {
                    config = new HashMap<>();
                }
                config.put("User-Agent", " ObvoLor/1.5.7.196(X1Player;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";)");
                mMediaPlayer.setDataSource(mAppContext, uri, config);
            }
        } catch (Exception e) {
            // Any failure, including a null afd, is reported as onError instead of being thrown.
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void setDataSource(AssetFileDescriptor vFd) {
        try {
            mMediaPlayer.setDataSource(vFd.getFileDescriptor());
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void pause() {
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void stop() {
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            // The time is taken before prepareAsync, so the first-frame delay includes
            // preparation.
            startTime = System.currentTimeMillis();
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void reset() {
        // After the reset, the stored looping flag, timeout options and decode mode are applied
        // again, and only the size listener is registered again.
        mMediaPlayer.reset();
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        mMediaPlayer.setLooping(isLooping);
        setOptions();
        setEnableMediaCodec(isEnableMediaCodec);
    }

    @Override
    public void reload(String path) {
        // Kept so that a later reload request from the player uses this new path.
        mUrl = path;
        mMediaPlayer.reload(path, true);
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        try {
            // The long is narrowed to int, so values above Integer.MAX_VALUE wrap around.
            mMediaPlayer.seekTo((int) time, accurateSeek);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        // Returns the cached callback value and does not query the player.
        return mBufferedPercent;
    }

    @Override
    public void setScreenScaleMode(int scaleMode) {
        mMediaPlayer.setVideoScalingMode(scaleMode);
    }

    @Override
    public void setVolume(float v1, float v2) {
        mMediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
        mMediaPlayer.setLooping(isLooping);
    }

    @Override
    public void setEnableMediaCodec(boolean isEnable) {
        isEnableMediaCodec = isEnable;
        // true selects hardware decoding and false selects software decoding.
        mMediaPlayer.setDecodeMode(isEnable ? KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE
                : KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
    }

    @Override
    public void setSpeed(float speed) {
        mMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void enableAccurateSeek(boolean open) {
        this.accurateSeek = open;
    }

    @Override
    public Bitmap screenShot() {
        return mMediaPlayer.getScreenShot();
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    /**
     * Logs the codes, reports onError and returns true, which marks the error as handled.
     */
    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            KLog.i("onError：" + what + " | " + extra);
            mPlayerEventListener.onError();
            return true;
        }
    };
    private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            KLog.i("onCompletion");
            mPlayerEventListener.onCompletion();
        }
    };
    /**
     * Handles codes 3, 50001 and 40020 locally, then forwards every code, known or not, to
     * mPlayerEventListener.
     */
    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            KLog.i("onInfo：" + what + " | " + extra);
            switch (what) {
                // first video frame rendered
                case 3: {
                    firstFrameTime = System.currentTimeMillis();
                    // Logs the delay once per prepare, for example startTime 1000 and a frame at
                    // 1850 give 850ms, and then clears startTime so that later frame events log
                    // nothing.
                    if (startTime > 0) {
                        KLog.i("首屏打开耗时：" + (firstFrameTime - startTime) + "ms");
                        startTime = 0;
                    }
                    break;
                }
                // reload finished
                case 50001: {
                    KLog.i("reload 成功");
                    break;
                }
                // player asks for the stream to be reloaded
                case 40020: {
                    KLog.i("reload：" + mUrl);
                    // Reloads the latest stored path in place of the current stream.
                    mMediaPlayer.reload(mUrl, true);
                    break;
                }
            }

            mPlayerEventListener.onInfo(what, extra);
            return true;
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            KLog.d("onBufferingUpdate：" + percent);
            // Only stored here, and read back through getBufferedPercentage.
            mBufferedPercent = percent;
        }
    };
    /**
     * Sets scaling and buffering, reports onPrepared and then starts playback on its own, so
     * callers do not have to call start after preparing.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            KLog.i("onPrepared");
            // Replaces any mode set through setScreenScaleMode before preparation.
            mMediaPlayer.setVideoScalingMode(1);
            // A positive duration gets setBufferSize(20); a zero or negative duration gets
            // setBufferTimeMax(10).
            if (mMediaPlayer.getDuration() > 0) {
                mMediaPlayer.setBufferSize(20);
            } else {
                mMediaPlayer.setBufferTimeMax(10);
            }
            mPlayerEventListener.onPrepared();
            mMediaPlayer.start();
        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int i2, int i3) {
            // Reads the size from the player instead of from the callback arguments.
            int videoWidth = iMediaPlayer.getVideoWidth();
            int videoHeight = iMediaPlayer.getVideoHeight();
            KLog.i("onVideoSizeChanged：" + videoWidth + " | " + videoHeight);
            // A size with a zero width or height is not reported.
            if (videoWidth != 0 && videoHeight != 0) {
                mPlayerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };
}
