/*
 * Wraps a KSYMediaPlayer behind the AbstractPlayer interface, turning its callbacks into calls on
 * the inherited event listener. initPlayer must run first: it builds the player, applies options
 * and registers the listeners that every later playback call relies on. The usual sequence is
 * setDataSource, prepareAsync, then the prepared listener, which applies the stored scale mode and
 * starts playback by itself. Settings such as looping, accurate seek and decode mode are kept in
 * fields, so reset and the listeners can apply them again. The URL from the latest setDataSource
 * or reload is kept so that an info event asking for a reload can replay it.
 */
package com.galnefen.player.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.UrlUtil;
import com.galnefen.player.callback.PlayerCallback;
import com.galnefen.player.manager.PlayerManager;
import com.galnefen.player.util.PlayerConstants;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KSYPlayer extends AbstractPlayer {

    /**
     * Initial value of screenScaleMode; it is applied to the player each time onPrepared fires.
     */
    public static final int VIDEO_SCALE_MODE_DEFAULT = 1;
    /**
     * Application context, used later to open android.resource URIs through the content resolver.
     */
    private Context mAppContext;
    /**
     * Null until initPlayer runs; release is the only method that checks for null.
     */
    private KSYMediaPlayer mMediaPlayer;
    /**
     * Last percentage from the buffering callback, returned as is by getBufferedPercentage.
     */
    private int mBufferedPercent;
    private int screenScaleMode = VIDEO_SCALE_MODE_DEFAULT;
    /**
     * Read on completion: when true the player is restarted and the listener is not told playback
     * ended.
     */
    private boolean isLooping;
    /**
     * Remembered so reset can restore the same hardware or software decode mode.
     */
    private boolean isEnableMediaCodec;
    private boolean accurateSeek;
    /**
     * Time in milliseconds when prepareAsync was called; 0 means no first-frame timing is pending.
     */
    private long startTime = 0;
    private long firstFrameTime = 0;

    /**
     * URL that a reload requested by the player will replay; set by setDataSource and reload(url).
     */
    private String mUrl;

    @Override
    public void initPlayer() {
        // The player is created from the application context, so every listener below is attached
        // to this instance.
        mMediaPlayer = new KSYMediaPlayer.Builder(mAppContext).build();
        // Options are applied before any data source, as the setOptions comment requires.
        setOptions();

        // Audio goes to the music stream, so the media volume controls apply to it.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnErrorListener(onErrorListener);
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        mMediaPlayer.setOnInfoListener(onInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mMediaPlayer.setOnPreparedListener(onPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        mMediaPlayer.setOnMessageListener(new IMediaPlayer.OnMessageListener() {
            @Override
            public void onMessage(IMediaPlayer mp, Bundle bundle) {
                KLog.i("onMessage：" + bundle.toString());
            }
        });
    }

    /**
     * 在setDataSource之前设置
     */
    @Override
    public void setOptions() {

        // 设置播放器播放超时时间
        mMediaPlayer.setTimeout(20, 30);

        // 渲染数据之前进行deinterlace处理
        mMediaPlayer.setDeinterlaceMode(KSYMediaPlayer.KSYDeinterlaceMode.KSY_Deinterlace_Open);

        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setBufferTimeMax(0);//首缓存，默认开启直播低延迟，调整为0，点播调整为1
    }

    /**
     * <p/>
     * 注意尽量在prepareAsync之前设置
     *
     * @param path   播放地址
     * @param header 播放时的header
     */
    @Override
    public void setDataSource(final String path, Map<String, String> header) {
        KLog.i("setDataSource：" + path);
        try {
            mUrl = path;

            // A path under external storage is passed straight to the player as a local file.
            if (path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {

            /*
             * 当播放器url以Environment.getExternalStorageDirectory()的路径时 设置dataSource为该路径的文件
             */
                mMediaPlayer.setDataSource(mUrl);
            } else {
                Uri uri = Uri.parse(path);
                // android.resource URIs are opened as an asset file descriptor rather than handed
                // over as a URL.
                if (uri.getScheme().equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                    AssetFileDescriptor afd = mAppContext.getContentResolver().openAssetFileDescriptor(uri, "r");
                    try {
                        mMediaPlayer.setDataSource(afd.getFileDescriptor());
                    } finally {
                        // The descriptor is closed in finally once the player has it, even if
                        // setDataSource throws.
                        afd.close();
                    }
                } else {
                    if (header == null) {
                        // A null header map is replaced so the User-Agent can still be added; a
                        // non-null map from the caller is changed in place.
                        header = new HashMap<>();
                    }
                    header.put("User-Agent", " ObvoLor/1.5.7.196(X1Player;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";)");

                    String realPlayUrl = mUrl;
                    KLog.i("realPlayUrl：" + realPlayUrl);
                    mMediaPlayer.setDataSource(realPlayUrl, header);
                }

            }
        } catch (Exception e) {
            // Any failure in these branches is logged and reported through onError instead of
            // being thrown to the caller.
            KLog.e(e);
            mPlayerEventListener.onError();
        }

    }

    /**
     * 构建播放地址，如果播放地址过期，则重现构建
     */
    private String buildRealPlayUrl(String originalUrl) {
        // When no callback is registered, protectTimeout stays 0, so a URL with a parseable
        // timestamp older than now counts as expired.
        PlayerCallback callback = (PlayerCallback) PlayerManager.getInstance().getCallback("callback_player");
        int protectTimeout = 0;
        if (callback != null) {
            // A switch value of 0 turns protection off and returns the URL unchanged.
            if (callback.getPlayUrlProtectSwitch() == 0) {
                return originalUrl;
            }

            protectTimeout = callback.getPlayUrlProtectTimeout();
        }

        Uri uri;

        // 处理地址
        try {
            uri = Uri.parse(originalUrl);
        } catch (Exception e) {
            KLog.e(e);
            return originalUrl;
        }

        String timestamp = uri.getQueryParameter("t");
        String md5Str = uri.getQueryParameter("k");
        // A URL without both t and k is always signed anew.
        if (TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(md5Str)) {
            return reBuildRealPlayUrl(originalUrl);
        }

        // 判断地址是否过期
        try {
            int timeSec = Integer.parseInt(timestamp);
            // t is in seconds, so both sides are turned into milliseconds; the 1000L literal
            // widens to long so the int values cannot overflow. Example: with t 100 seconds in the
            // past and a timeout of 600, 100000 is not greater than 600000, so the original URL is
            // kept.
            if ((System.currentTimeMillis() - timeSec * 1000L) > protectTimeout * 1000L) {
                return reBuildRealPlayUrl(originalUrl);
            } else {
                return originalUrl;
            }
        } catch (NumberFormatException e) {
            KLog.e(e);
            return reBuildRealPlayUrl(originalUrl);
        }
    }

    private String reBuildRealPlayUrl(String originalUrl) {
        Uri uri;
        List<String> paramsKey = new ArrayList<>();
        paramsKey.add("t");
        paramsKey.add("k");
        // Old t and k parameters are removed first, so the new ones are never appended next to
        // stale values.
        String playUrl = UrlUtil.removeUrlParams(originalUrl, paramsKey);

        // 处理地址
        try {
            uri = Uri.parse(playUrl);
        } catch (Exception e) {
            KLog.e(e);
            return originalUrl;
        }

        // 改地址
        if ("stream1.example".equals(uri.getAuthority())) {
            // Two specific authorities are mapped to other hosts; any other host is kept.
            playUrl = uri.buildUpon().authority("stream4.example").toString();
        } else if ("stream2.example".equals(uri.getAuthority())) {
            playUrl = uri.buildUpon().authority("stream5.example").toString();
        }

        // The new timestamp is in seconds, the same unit that buildRealPlayUrl reads back from t.
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        // 使用原始地址
        String origPath = uri.getPath();
        // 重新生成MD5
        String md5Str = MD5.getMD5Code("YOUR_URL_SIGN_SALT" + origPath + timestamp);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("t", "" + timestamp));
        params.add(new NameValuePair("k", md5Str));
        return UrlUtil.addParams2Url(playUrl, params);
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        try {
            mMediaPlayer.setDataSource(fd.getFileDescriptor());
        } catch (Exception e) {
            // The exception is not logged here; it is only reported through onError.
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void pause() {
        KLog.i("pause");
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        KLog.i("start");
        // Not wrapped in a try block, so an IllegalStateException goes to the caller, unlike pause
        // and stop.
        mMediaPlayer.start();
    }

    @Override
    public void stop() {
        KLog.i("stop");
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        KLog.i("prepareAsync");
        try {
            // Marks the start of the time-to-first-frame measurement that the info listener logs.
            startTime = System.currentTimeMillis();
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void reset() {
        KLog.i("reset");
        mMediaPlayer.reset();
        // After the player is reset, the size listener, the options and the saved decode mode are
        // all set again.
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        setOptions();
        setEnableMediaCodec(isEnableMediaCodec);
    }

    @Override
    public void reload(String url) {
        KLog.i("reload：" + url);
        mUrl = url;
        // mUrl is updated first, so a later reload requested by the player uses this URL.
        mMediaPlayer.reload(mUrl, true);
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        KLog.i("seekTo：" + msec);
        try {
            // msec is narrowed to int, so only values within int range pass through unchanged; the
            // stored accurateSeek flag chooses the seek mode.
            mMediaPlayer.seekTo((int) msec, accurateSeek);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        KLog.i("release");
        // Guards against release being called before initPlayer has created the player.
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
        return mBufferedPercent;
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setScreenScaleMode(int scaleMode) {
        // The mode is applied now and also stored, because onPrepared applies it again once the
        // media is ready.
        mMediaPlayer.setVideoScalingMode(scaleMode);
        screenScaleMode = scaleMode;
    }

    @Override
    public void setVolume(float v1, float v2) {
        KLog.i("setVolume");
        mMediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Only stored; the player's own looping is not set, and the completion listener does the
        // restart instead.
        this.isLooping = isLooping;
    }

    @Override
    public void setEnableMediaCodec(boolean isEnable) {
        isEnableMediaCodec = isEnable;
        mMediaPlayer.setDecodeMode(isEnable ? KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE
                : KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
    }

    @Override
    public void setSpeed(float speed) {
        mMediaPlayer.setSpeed(speed);
    }

    /**
     * 配置精准seek
     *
     * @param enable true:开启精准seek,false:关闭精准seek
     */
    @Override
    public void enableAccurateSeek(boolean enable) {
        // Takes effect on the next seekTo call, not on a seek already in progress.
        accurateSeek = enable;
    }

    @Override
    public long getTcpSpeed() {
        // No transfer rate is measured here; the value is always 0.
        return 0;
    }

    @Override
    public Bitmap screenShot() {
        return mMediaPlayer.getScreenShot();
    }

    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            KLog.i("onError："
                    + PlayerConstants.MEDIA_ERROR_ARRAY.get(what) + "(" + what + ") | " + extra);
            mPlayerEventListener.onError();
            // Returning true reports the error as handled by this listener.
            return true;
        }
    };
    private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            KLog.i("onCompletion");
            if (isLooping) {
                // Looping restarts playback directly, so onCompletion is not forwarded while
                // isLooping is true.
                mMediaPlayer.start();
            } else {
                mPlayerEventListener.onCompletion();
            }
        }
    };
    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            KLog.i("onInfo："
                    + PlayerConstants.MEDIA_INFO_ARRAY.get(what) + "(" + what + ") | " + extra);

            switch (what) {
                // 首帧渲染
                case 3:
                    firstFrameTime = System.currentTimeMillis();
                    // Only the first frame after a prepareAsync is timed; startTime is reset to 0
                    // so later render events log nothing.
                    if (startTime > 0) {
                        KLog.i("首屏打开耗时：" + (firstFrameTime - startTime) + "ms");
                        startTime = 0;
                    }
                    break;
                // reload 完成
                case 50001: {
                    KLog.i("reload 成功");
                    break;
                }
                // 需要 reload
                case 40020: {
                    KLog.i("reload：" + mUrl);
                    // Replays mUrl, the latest address from setDataSource or reload.
                    mMediaPlayer.reload(mUrl, true);
                    break;
                }
            }

            // Every info code is forwarded to the listener after the local handling above,
            // including the reload cases.
            mPlayerEventListener.onInfo(what, extra);
            return true;
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            mBufferedPercent = percent;
        }
    };
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            KLog.i("onPrepared");
            mPlayerEventListener.onPrepared();
            // The stored scale mode is applied once the media is prepared, then playback starts
            // without a separate start call.
            mMediaPlayer.setVideoScalingMode(screenScaleMode);
            mMediaPlayer.start();
        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
            int videoWidth = iMediaPlayer.getVideoWidth();
            int videoHeight = iMediaPlayer.getVideoHeight();
            KLog.i("onVideoSizeChanged：" + videoWidth + " | " + videoHeight);
            // The callback arguments are ignored and the size is read from the player; zero sizes
            // are not forwarded.
            if (videoWidth != 0 && videoHeight != 0) {
                mPlayerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };

    public KSYPlayer(Context context) {
        // Only the application context is kept, so the player does not hold a shorter-lived
        // context such as an Activity.
        mAppContext = context.getApplicationContext();
    }
}
