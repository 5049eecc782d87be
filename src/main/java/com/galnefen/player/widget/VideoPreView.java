/*
 * Builds, in code, a vertical layout with a 160 x 90 dp image above a time label. Each showPreData
 * call sets the label, loads the sprite with Glide and cuts one cell out of it for the image.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnefen.player.R;

/**
 * The seek thumbnail: one cell of a 10 x 10 sprite image, with the time under it.
 */
public class VideoPreView extends LinearLayout {
    private final ImageView mImage;
    private final TextView mTime;
    private CustomTarget<Bitmap> mTarget;

    public VideoPreView(Context context) {
        this(context, null);
    }

    public VideoPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mImage = new ImageView(context);
        mTime = new TextView(context);
        mTime.setTextColor(getResources().getColor(R.color.player_text));
        float density = getResources().getDisplayMetrics().density;
        addView(mImage, new LayoutParams((int) (160 * density), (int) (90 * density)));
        addView(mTime);
    }

    public void showPreData(String url, final int subIndex, String rightTxt, String currTime) {
        // The label reads currTime, a slash, then rightTxt.
        mTime.setText(currTime + "/" + rightTxt);
        // Clearing the previous target cancels its load, so a slow earlier sprite cannot replace
        // the image after a newer call.
        Glide.with(getContext()).clear(mTarget);
        mTarget = Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap sprite, Transition<? super Bitmap> transition) {
                // Cells are numbered row by row. E.g. a 1600 x 900 sprite has 160 x 90 cells, and
                // subIndex 23 is column 3, row 2, cut from x 480, y 180.
                int w = sprite.getWidth() / 10;
                int h = sprite.getHeight() / 10;
                mImage.setImageBitmap(Bitmap.createBitmap(sprite, subIndex % 10 * w, subIndex / 10 * h, w, h));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
