/*
 * Listens to its own changes and turns progress into a time, using the player duration held by
 * PreviewDelegate. During user drags it asks the delegate to show nearby focus points and the
 * thumbnail. During changes driven by playback, it tracks the focus point last passed and reports
 * each new one to OnAdLinkListener. Every change, drag start and drag end is then passed to
 * CustomSeekBarListener, and onDraw marks each focus point on the track.
 */
package com.galnefen.player.widget.CustomSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.galnefen.player.R;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewLoader;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;

import java.util.List;
import java.util.Locale;

/**
 * Seek bar with the buffered part as its secondary progress, dots at the focus points, a
 * thumbnail while dragging (when shown and enabled) and the focus point of the part now playing.
 */
public class CustomSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private final PreviewDelegate mPreviewDelegate = new PreviewDelegate();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomSeekBarListener mListener;
    private OnAdLinkListener mAdLinkListener;
    private List<VideoFocusBean> mFocusData;
    private VideoFocusBean mAdLink;
    private boolean mShowPre;
    private boolean mPreEnabled;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.player_focus_point));
        // The bar is its own change listener, and outside code attaches through
        // setOnSeekBarListener; calling setOnSeekBarChangeListener would replace this one and stop
        // the focus, preview and forwarding logic.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnSeekBarListener(CustomSeekBarListener listener) {
        mListener = listener;
    }

    public void setOnAdLinkListener(OnAdLinkListener listener) {
        mAdLinkListener = listener;
    }

    public void setPreProgress(int progress) {
        // Uses the same scale as the main progress, from 0 to getMax().
        setSecondaryProgress(progress);
    }

    public void setShowPre(boolean showPre) {
        mShowPre = showPre;
    }

    public void setPreEnabled(boolean preEnabled) {
        mPreEnabled = preEnabled;
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        mPreviewDelegate.setPreviewLoader(previewLoader);
    }

    public PreviewDelegate getPreviewDelegate() {
        return mPreviewDelegate;
    }

    public void setFocusData(List<VideoFocusBean> focusData) {
        mFocusData = focusData;
        // Clearing the remembered point makes the next playback update report the current point
        // again under the new data.
        mAdLink = null;
        invalidate();
    }

    private long timeOf(int progress) {
        // Maps progress to milliseconds in long arithmetic; e.g. a duration of 600000 ms, max 1000
        // and progress 250 give 150000 ms. A max of 0 gives 0.
        return getMax() == 0 ? 0 : mPreviewDelegate.getDuration() * progress / getMax();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        long time = timeOf(progress);
        // A time of 0, which is also the result with no player or a zero duration, skips all focus
        // tracking and display.
        if (mFocusData != null && time > 0) {
            VideoFocusBean passed = null;
            // passed ends as the last bean in list order whose time is not after the thumb. With a
            // 600000 ms duration, the drag window is anything under 6000 ms either side.
            for (VideoFocusBean bean : mFocusData) {
                if (bean.getRelativeTime() <= time) passed = bean;
                // A point within 1% of the bar from the thumb is shown while dragging.
                if (fromUser && Math.abs(bean.getRelativeTime() - time) * 100 < mPreviewDelegate.getDuration()) {
                    mPreviewDelegate.showFocus(bean);
                }
            }
            // Only changes driven by playback move mAdLink. The listener hears only when a
            // different, non-null point is reached; moving back before every point sets mAdLink to
            // null without a call.
            if (!fromUser && passed != mAdLink) {
                mAdLink = passed;
                if (mAdLinkListener != null && passed != null) mAdLinkListener.onAdLinkChange(passed);
            }
        }
        // The thumbnail is shown only on user drags, and only with both mShowPre and mPreEnabled
        // set.
        if (fromUser && mShowPre && mPreEnabled) {
            mPreviewDelegate.showPreview(progress, getMax());
        }
        if (mListener != null) mListener.onProgressChange(this, progress, getMax(), fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mListener != null) mListener.onStartTrackingTouch(this);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The thumbnail is hidden before the listener hears, and the stop is always reported with
        // fromUser true.
        mPreviewDelegate.hidePreview();
        if (mListener != null) mListener.onStopTrackingTouch(this, true);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long duration = mPreviewDelegate.getDuration();
        if (mFocusData == null || duration <= 0) return;
        // Dots are spread over the track between the paddings. E.g. on a 1000 px track, a point at
        // 150000 ms of 600000 ms is drawn 250 px right of the left padding, on the vertical
        // centre, with a radius of one eighth of the height.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (VideoFocusBean bean : mFocusData) {
            float x = getPaddingLeft() + width * (float) bean.getRelativeTime() / duration;
            canvas.drawCircle(x, getHeight() / 2f, getHeight() / 8f, mPaint);
        }
    }

    /**
     * Joins the preview loader with the player and the thumbnail and focus views, in whichever
     * order they are set.
     */
    public static class PreviewDelegate {
        private PreviewLoader mPreviewLoader;
        private MediaPlayerControl mMediaPlayer;
        private VideoPreView mPreView;
        private VideoFocusView mFocusView;

        /**
         * The loader setter replays the player, thumbnail view and focus view already held; each
         * of the other setters forwards to the loader only when one exists.
         */
        void setPreviewLoader(PreviewLoader previewLoader) {
            mPreviewLoader = previewLoader;
            if (mMediaPlayer != null) previewLoader.setMediaPlayer(mMediaPlayer);
            if (mPreView != null) previewLoader.setPreView(mPreView);
            if (mFocusView != null) previewLoader.setFocusView(mFocusView);
        }

        public PreviewLoader getPreviewLoader() {
            return mPreviewLoader;
        }

        public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
            mMediaPlayer = mediaPlayer;
            if (mPreviewLoader != null) mPreviewLoader.setMediaPlayer(mediaPlayer);
        }

        public void setPreViewLayout(ViewGroup parent, VideoPreView preView) {
            mPreView = preView;
            if (mPreviewLoader != null) mPreviewLoader.setPreView(preView);
        }

        public void setFocusViewLayout(ViewGroup parent, VideoFocusView focusView) {
            mFocusView = focusView;
            if (mPreviewLoader != null) mPreviewLoader.setFocusView(focusView);
        }

        long getDuration() {
            // With no player, the duration is 0, which turns off time mapping and dot drawing in
            // the bar.
            return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
        }

        void showPreview(int progress, int max) {
            if (mPreviewLoader == null || mPreView == null) return;
            // rightTxt is the whole video length, not the thumb time, formatted as HH:MM:SS; e.g.
            // 3725000 ms gives 3725 s and "01:02:05".
            int seconds = (int) (getDuration() / 1000);
            mPreView.setVisibility(View.VISIBLE);
            mPreviewLoader.loadPreview(progress, max, String.format(Locale.getDefault(),
                    "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        }

        void hidePreview() {
            if (mPreView != null) mPreView.setVisibility(View.GONE);
        }

        void showFocus(VideoFocusBean bean) {
            // The bean goes to the loader with type 0, and only when both the loader and the focus
            // view are set; the loader fills the view.
            if (mPreviewLoader != null && mFocusView != null) mPreviewLoader.loadFocus(bean, 0);
        }
    }
}
