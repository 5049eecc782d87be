/*
 * Maps a seek bar position to a thumbnail on a sprite-sheet image plus a formatted time, shown in
 * a VideoPreView, and forwards focus points to a VideoFocusView. The seek bar's preview delegate
 * supplies the views, the player and the thumbnail data. setMediaPlayer must come before
 * loadPreview because it creates the formatter that stringForTime reuses.
 */
package com.galnefen.msu.player;

import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewLoader;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;

import java.util.Formatter;
import java.util.Locale;

public class GalnefenPreviewLoader implements PreviewLoader {

  private VideoPreView mPreView;
  private VideoFocusView mFocusView;
  private MediaPlayerControl mMediaPlayer;
  private VideoThumBean mThumBean;
  private StringBuilder mFormatBuilder;
  private Formatter mFormatter;

  @Override
  public void setPreView(VideoPreView previewView) {
    mPreView = previewView;
  }

  @Override
  public void setFocusView(VideoFocusView focusView) {
    mFocusView = focusView;
  }

  @Override
  public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
    mMediaPlayer = mediaPlayer;
    mFormatBuilder = new StringBuilder();
    mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
  }

  @Override
  public void loadPreview(long progress, long total, String rightTxt) {
    if (mMediaPlayer != null && mThumBean != null) {
      // Each image covers interval*100 seconds, split into frames interval seconds apart. Example:
      // interval 1, progress 500 of total 1000, duration 300000 ms gives currPos 150000 and i=150.
      // That makes index 1 and subIndex 50. An index past the image list shows nothing.
      long currPos = progress * mMediaPlayer.getDuration() / total;
      int i = (int) (currPos / 1000); //当前点对应的秒数
      int index = i / (mThumBean.getInterval() * 100);//计算得到这个位置对应预览图的index
      if (mThumBean.getImages() != null && mThumBean.getImages().length > index) {
        String url = mThumBean.getImages()[index];
        String currTime = stringForTime((int) currPos);//得到当前位置格式化后的时间
        int subIndex = (i % (mThumBean.getInterval() * 100)) / mThumBean.getInterval();//计算得到在预览图上的index
        mPreView.showPreData(url, subIndex, rightTxt, currTime);
      }
    }
  }

  @Override
  public void loadFocus(VideoFocusBean focusBean, int type) {
    KLog.d();
    mFocusView.showFocusData(focusBean, type);
  }

  @Override
  public void loadPreviewData(VideoThumBean thumBean) {
    mThumBean = thumBean;
  }

  /**
   * Clearing the shared builder first keeps results from piling up between calls, e.g. 3725000 ms
   * gives "01:02:05".
   */
  private String stringForTime(int timeMs) {
    int totalSeconds = timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = totalSeconds / 60 % 60;
    int hours = totalSeconds / 3600;

    mFormatBuilder.setLength(0);

    return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
  }
}
