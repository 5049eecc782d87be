package com.galnefen.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnefen.player.bean.VideoFocusBean;

/**
 * Shows the title of the focus point the seek bar reached; the controller seeks there on a tap.
 */
public class VideoFocusView extends TextView {
    private VideoFocusBean mFocusData;

    public VideoFocusView(Context context) {
        this(context, null);
    }

    public VideoFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * type 0: a point reached while dragging the seek bar.
     */
    public void showFocusData(VideoFocusBean focusData, int type) {
        mFocusData = focusData;
        setText(focusData.getActionTitle());
        setVisibility(VISIBLE);
    }

    public VideoFocusBean getFocusData() {
        return mFocusData;
    }
}
