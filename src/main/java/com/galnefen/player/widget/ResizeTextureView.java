/*
 * Measures itself to the largest size with the video's aspect ratio that fits the width and height
 * offered by the parent, by shrinking whichever side is too long.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.view.TextureView;

/**
 * TextureView that keeps the video's aspect ratio inside its bounds; screen scale 3 fills them.
 */
public class ResizeTextureView extends TextureView {
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenScale;

    public ResizeTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    public void setScreenScale(int screenScale) {
        mScreenScale = screenScale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Until both video sizes are above zero, or with scale 3, the offered size is used
        // unchanged.
        if (mVideoWidth > 0 && mVideoHeight > 0 && mScreenScale != 3) {
            // Compares the ratios by cross-multiplying. A 1920x1080 video in 1000x1000 gives
            // 1920000 > 1080000, so height becomes 1000*1080/1920 = 562 and width stays 1000.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
