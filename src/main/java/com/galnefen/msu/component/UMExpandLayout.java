/*
 * A RelativeLayout that animates its own height between 0 and the height it first measured, to
 * collapse or expand. Each public action sets mIsExpand first, and animateToggle reads that flag
 * to pick the direction. On every frame the animator writes the height into the view's layout
 * params.
 */
package com.galnefen.msu.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;

public class UMExpandLayout extends RelativeLayout {

    protected View mLayoutView;

    protected Context mContext;

    /**
     * Captured once, after the first layout pass, by the runnable posted in setViewDimensions. It
     * is the target for every later expand. It is 0 until then, so an animation started earlier
     * runs from 0 to 0.
     */
    private int mViewHeight;

    private boolean mIsExpand;

    private long mAnimationDuration;


    public UMExpandLayout(Context context) {
        this(context, null);
    }

    public UMExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UMExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        mContext = context;
        mLayoutView = this;
        mIsExpand = true;
        mAnimationDuration = 300L;
        setViewDimensions();
    }

    /**
     * Passing false collapses almost at once: 10 ms becomes a 5 ms delay plus a 5 ms animation.
     * Passing true animates nothing, since the view starts at its full laid-out height.
     */
    public void initExpand(boolean expand) {
        this.mIsExpand = expand;
        if (!mIsExpand) {
            animateToggle(10L);
        }
    }

    public void setAnimationDuration(long duration) {
        this.mAnimationDuration = duration;
    }

    private void setViewDimensions() {
        // Posting defers the read until after the view has been measured. The guard keeps an
        // already captured height from being overwritten.
        mLayoutView.post(new Runnable() {
            @Override
            public void run() {
                if (mViewHeight <= 0) {
                    mViewHeight = mLayoutView.getMeasuredHeight();
                }
            }
        });
    }

    /**
     * Changing params.height alone does not relayout the view; requestLayout makes the new height
     * apply.
     */
    public static void setViewHeight(View v, int height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = height;
        v.requestLayout();
    }

    private void animateToggle(long duration) {
        ValueAnimator animation;
        if (mIsExpand) {
            animation = ValueAnimator.ofFloat(0, mViewHeight);
        } else {
            animation = ValueAnimator.ofFloat(mViewHeight, 0);
        }
        // Half of the duration is a start delay and half is the change itself. The default 300 ms
        // gives a 150 ms wait, then a 150 ms animation.
        animation.setDuration(duration / 2).setStartDelay(duration / 2);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                setViewHeight(mLayoutView, (int) val);
            }
        });
        animation.start();
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void collapse() {
        KLog.d();
        mIsExpand = false;
        animateToggle(mAnimationDuration);
    }

    public void expand() {
        KLog.d();
        mIsExpand = true;
        animateToggle(mAnimationDuration);
    }

    public void toggleExpand() {
        if (mIsExpand)
            collapse();
        else
            expand();
    }

}
