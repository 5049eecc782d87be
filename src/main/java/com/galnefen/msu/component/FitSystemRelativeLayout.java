/*
 * Fits itself to system windows using only the bottom inset. The left, top and right insets are
 * recorded in mInsets and zeroed before the framework handles them, on both the legacy
 * fitSystemWindows path and the onApplyWindowInsets path. Both methods are final, so subclasses
 * keep this behaviour.
 */
package com.galnefen.msu.component;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;

public class FitSystemRelativeLayout extends RelativeLayout {

    /**
     * Left, top and right insets at indices 0 to 2; index 3 is not written here.
     */
    private int[] mInsets = new int[4];

    public FitSystemRelativeLayout(Context context) {
        super(context);
    }

    public FitSystemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FitSystemRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 只保留底部边距，左、上、右清零
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            KLog.e("mInsets[0]", mInsets[0] + "");
            mInsets[1] = insets.getSystemWindowInsetTop();
            KLog.e("mInsets[1]", mInsets[1] + "");
            mInsets[2] = insets.getSystemWindowInsetRight();
            KLog.e("mInsets[2]", mInsets[2] + "");
            // For insets of 0, 72, 0, 96 the default handling sees 0, 0, 0, 96, so only the 96 px
            // bottom inset applies. Below KITKAT_WATCH the insets are returned untouched without
            // calling super.
            insets = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }
}
