// Stand-in for the KSYun native player's IMediaPlayer (not served): the callbacks the player code sets.
package com.ksyun.media.player;

import android.os.Bundle;

/**
 * Only the two size getters are declared here, while the library's interface also declares
 * playback methods such as start.
 */
public interface IMediaPlayer {
    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnMessageListener {
        void onMessage(IMediaPlayer mp, Bundle bundle);
    }
}
