/*
 * An Android audio control view that inflates its own layout and binds a play/pause button, a
 * progress bar and an "elapsed/total" time label, then updates them from the player states its
 * base class reports. setProgress reads the player position in whole seconds and turns it into bar
 * progress and "mm:ss/mm:ss" text. setPlayState starts these periodic updates in the playing state
 * and stops or resets them on idle and completion. A duration given through setDuration is shown
 * until the player reports a nonzero one, which then replaces it. initView must have run before
 * setDuration, because resetTime writes to the views it binds.
 */
package com.galnefen.msu.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CircleProgressView;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.player.controller.BaseAudioController;

import java.util.Locale;

public class CaseAudioController extends BaseAudioController implements View.OnClickListener {

  private ImageView mPlayBtn;
  private CircleProgressView mProgressView;
  private BImageView mFailedFlag;
  private ProgressBar mProgressBar;
  private TextView mDuration;

  private OnPlayBtnClickListener mListener;
  /**
   * Duration in whole seconds, first set by the caller and later replaced by the player's own
   * value in getDuration.
   */
  private int duration;

  public CaseAudioController(Context context) {
    this(context, null);
  }

  public CaseAudioController(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CaseAudioController(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ImageView getPlayBtn() {
    return mPlayBtn;
  }

  public CircleProgressView getProgressView() {
    return mProgressView;
  }

  public BImageView getFailedView() {
    return mFailedFlag;
  }

  @Override
  protected void initView() {
    super.initView();
    mPlayBtn = findViewById(R.id.play_pause);
    mPlayBtn.setOnClickListener(this);
    mProgressView = findViewById(R.id.loading_bar);
    mFailedFlag = findViewById(R.id.failed_flag);
    mProgressBar = findViewById(R.id.progress);
    mDuration = findViewById(R.id.duration);
  }

  public void setDuration(int duration) {
    this.duration = duration;
    resetTime();
  }

  public void setListener(OnPlayBtnClickListener listener) {
    mListener = listener;
  }

  /**
   * Zeroes the bar and shows zero against the stored duration, e.g. 125 gives "00:00/02:05".
   */
  private void resetTime() {
    mProgressBar.setProgress(0);
    mDuration.setText(String.format("%s/%s", getFormatTime(0), getFormatTime(duration)));
  }

  /**
   * Converts the player's milliseconds to seconds by truncating. A result of 0 (no player, unknown
   * length or under one second) keeps the stored value instead of overwriting it.
   */
  private int getDuration() {
    int d = 0;
    if (mediaPlayer != null) {
      d = (int) (mediaPlayer.getDuration() / 1000);
    }
    if (d != 0 && d != duration) {
      duration = d;
    }
    return duration;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.play_pause) {
      // The listener runs before the toggle, so it sees the state from before the click.
      if (mListener != null) {
        mListener.onPlayBtnClick();
      }
      doPauseResume();
    }
  }

  @Override
  protected int setProgress() {
    // Works in seconds and returns the position. Example: position 30, duration 120, bar max 100
    // gives 30/120*100+0.5 = 25.5, stored as 25. With a zero duration the bar and label are left
    // unchanged.
    if (mediaPlayer == null) {
      return 0;
    }
    int duration = getDuration();
    int position = (int) (mediaPlayer.getCurrentPosition() / 1000);
    if (mProgressBar != null && duration > 0) {
      int percent = (int) (position * 1.0 / duration * mProgressBar.getMax() + 0.5);
      mProgressBar.setProgress(percent);
      mDuration.setText(String.format("%s/%s", getFormatTime(position), getFormatTime(duration)));
    }
    return position;
  }

  /**
   * Minutes are not wrapped into hours, e.g. 3725 seconds gives "62:05".
   */
  private String getFormatTime(int duration) {
    int min = duration / 60;
    int sec = duration % 60;
    return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
  }

  @Override
  public void setPlayState(int playState) {
    super.setPlayState(playState);
    switch (playState) {
      case -1:
      case 4:
        KLog.d("paused or error status");
        mPlayBtn.setSelected(false);
        break;
      case 0:
        KLog.d("idle status");
        // Cancels the pending progress runnable so a late update cannot overwrite the reset below.
        removeCallbacks(mShowProgress);
        mPlayBtn.setSelected(false);
        resetTime();
        break;
      case 1:
        KLog.d("prepareing status");
        break;
      case 2:
        KLog.d("prepared status");
        break;
      case 3:
        KLog.d("prepared or playing status");
        // Posting the runnable starts the repeating progress updates that setProgress serves.
        post(mShowProgress);
        mPlayBtn.setSelected(true);
        break;
      case 5:
        KLog.d("complete status");
        mPlayBtn.setSelected(false);
        resetTime();
        break;
      case 6:
        KLog.d("buffering status");
        break;
      case 7:
        KLog.d("buffered status");
        break;
      default:
        KLog.e("unknown status : " + playState);
        break;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.controller_case_audio_layout;
  }

  @Override
  public boolean ignoreCheckNetwork() {
    return true;
  }

  @Override
  public ViewGroup getStateViewContainer() {
    return null;
  }

  /**
   * Notified on each play button click, before pause or resume is toggled.
   */
  public interface OnPlayBtnClickListener {
    void onPlayBtnClick();
  }
}
