/*
 * Holds one focus point and shows its action title and note, separated by two spaces. On any
 * click, it hands that point to its OnVideoAdClickListener.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galnefen.player.bean.VideoFocusBean;

/**
 * The link of the video part now playing, shown over the video in full screen.
 */
public class VideoAdLinkFullScreenView extends TextView implements View.OnClickListener {
    public interface OnVideoAdClickListener {
        void onAdClick(VideoFocusBean bean);
    }

    private VideoFocusBean mData;
    private OnVideoAdClickListener mListener;

    public VideoAdLinkFullScreenView(Context context) {
        this(context, null);
    }

    public VideoAdLinkFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setData(VideoFocusBean data) {
        mData = data;
        // Null data clears the text; otherwise a null title or note appears as the word null
        // through string concatenation.
        setText(data == null ? null : data.getActionTitle() + "  " + data.getActionNote());
    }

    public VideoFocusBean getData() {
        return mData;
    }

    public void setOnVideoAdClickListener(OnVideoAdClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The click passes whatever is held, which is null if setData was given null or was never
        // called.
        if (mListener != null) mListener.onAdClick(mData);
    }
}
