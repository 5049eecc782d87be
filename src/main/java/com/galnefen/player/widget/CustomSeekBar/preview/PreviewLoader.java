package com.galnefen.player.widget.CustomSeekBar.preview;

import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;

/**
 * Fills the seek bar's thumbnail and focus views.
 */
public interface PreviewLoader {
    void setPreView(VideoPreView previewView);

    void setFocusView(VideoFocusView focusView);

    void setMediaPlayer(MediaPlayerControl mediaPlayer);

    /**
     * progress of total on the bar; rightTxt is the video's length.
     */
    void loadPreview(long progress, long total, String rightTxt);

    void loadFocus(VideoFocusBean focusBean, int type);

    void loadPreviewData(VideoThumBean thumBean);
}
