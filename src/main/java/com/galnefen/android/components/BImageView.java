package com.galnefen.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galnefen.android.helper.ImageHelper;

/**
 * Base image view of the app. While GRAY_FLAG is set, each one made shows its image in grayscale.
 */
public class BImageView extends ImageView {
    public static boolean GRAY_FLAG = false;

    public BImageView(Context context) {
        this(context, null);
    }

    public BImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (GRAY_FLAG) {
            ImageHelper.setImageColor2Gray(this);
        }
    }
}
