/*
 * Runs a once-a-second countdown over an ad and, when it reaches zero, asks the list player to
 * move to the next URL. startCountdown resets the remaining seconds to the constructor's duration,
 * reports the ad as shown and schedules mTick; mTick lowers the count only while the media player
 * is playing, so paused or stalled time is not counted. skipNext stops the ticks and tells the
 * listener whether another URL started. Clicks on back, more and detail go to the listener, with
 * the ad's fields for the detail click.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.player.R;
import com.galnefen.player.listener.AdControllerListener;
import com.galnefen.player.listener.ListMediaPlayerControl;

/**
 * Controller of an ad played before (or after) the content in a ListGalnefenVideoView. It counts
 * the ad's seconds down while the ad plays and then skips to the next URL.
 */
public class AdController extends PlayerController implements View.OnClickListener {
    private final String mAdId;
    private final int mAdType;
    private final String mAdThumb;
    private final String mAdJumpUrl;
    private final int mDuration;
    private int mRemaining;
    private AdControllerListener mListener;
    private GlideImageView mCover;
    private TextView mCountdown;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Seconds pass only while playing: with duration 5 and a 2-second stall, the ad ends
            // about 7 seconds after start.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) mRemaining--;
            // A duration of 0 or less ends the ad on the first tick, one second after
            // startCountdown.
            if (mRemaining <= 0) {
                skipNext();
                return;
            }
            showRemaining();
            // The tick reposts itself each second until skipNext or detaching removes it.
            postDelayed(this, 1000);
        }
    };

    /**
     * duration: seconds the ad is shown.
     */
    public AdController(Context context, String adId, int adType, String adThumb, String adJumpUrl, int duration) {
        super(context);
        mAdId = adId;
        mAdType = adType;
        mAdThumb = adThumb;
        mAdJumpUrl = adJumpUrl;
        mDuration = duration;
        mCover.loadImageUrl(adThumb);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_controller_ad;
    }

    @Override
    protected void initView() {
        super.initView();
        mCover = findViewById(R.id.iv_stage_photo);
        mCountdown = findViewById(R.id.ad_countdown);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.ad_detail).setOnClickListener(this);
    }

    public void setAdControllerListener(AdControllerListener listener) {
        mListener = listener;
    }

    public int getAdType() {
        return mAdType;
    }

    public void startCountdown() {
        // Clearing a pending tick first keeps a repeated call from running two countdowns at once.
        removeCallbacks(mTick);
        mRemaining = mDuration;
        showRemaining();
        if (mListener != null) mListener.onAdShow(mAdId, mAdType, mAdThumb);
        postDelayed(mTick, 1000);
    }

    private void showRemaining() {
        mCountdown.setText(getContext().getString(R.string.player_ad_countdown, mRemaining));
    }

    /**
     * Ends the ad and plays the next URL of the list, if there is one.
     */
    public void skipNext() {
        removeCallbacks(mTick);
        // Only a ListMediaPlayerControl can skip; any other player counts as having no next URL,
        // so the listener hears false.
        boolean isContinue = mediaPlayer instanceof ListMediaPlayerControl
                && ((ListMediaPlayerControl) mediaPlayer).skipToNext();
        if (mListener != null) mListener.onComplete(isContinue);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // The cover is hidden in play states 3, 6 and 7 and shown in all others.
        mCover.setVisibility(playState == 3 || playState == 6 || playState == 7 ? GONE : VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window so the tick stops reposting itself.
        removeCallbacks(mTick);
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored.
        if (mListener == null) return;
        int id = v.getId();
        if (id == R.id.back) {
            mListener.back();
        } else if (id == R.id.more) {
            mListener.onShareClick();
        } else if (id == R.id.ad_detail) {
            mListener.onAdClick(mAdId, mAdType, mAdThumb, mAdJumpUrl);
        }
    }
}
