package com.galnefen.player.widget.CustomSeekBar;

import com.galnefen.player.bean.VideoFocusBean;

/**
 * Told when playback enters the part of the video that belongs to another focus point.
 */
public interface OnAdLinkListener {
    void onAdLinkChange(VideoFocusBean bean);
}
