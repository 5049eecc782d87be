/*
 * Each addLove places a heart ImageView at the bottom centre, animates it up by the layout's
 * height, sideways by a random amount and to full transparency over 3 seconds, then removes it.
 * doAutomatic starts or stops a runnable that re-posts itself and adds one heart every INTERVAL ms
 * while mAutomatic is true. Detaching from the window cancels the pending post.
 */
package com.galnefen.msu.component.Love;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnefen.msu.R;

import java.util.Random;

/**
 * Hearts that rise from the bottom of this layout and fade out; while automatic, one starts
 * every 800 ms.
 */
public class LoveLayout extends RelativeLayout {
    private static final long INTERVAL = 800;
    private final Random mRandom = new Random();
    private boolean mAutomatic;

    private final Runnable mAddLove = new Runnable() {
        @Override
        public void run() {
            // Checked on every run, so setting automatic to false ends the chain even when a run
            // is already queued.
            if (mAutomatic) {
                addLove();
                postDelayed(this, INTERVAL);
            }
        }
    };

    public LoveLayout(Context context) {
        super(context);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void doAutomatic(boolean automatic) {
        mAutomatic = automatic;
        // Removing pending posts first means calling doAutomatic(true) twice does not start two
        // chains.
        removeCallbacks(mAddLove);
        if (automatic) {
            // Posted rather than called, so the first heart is added on a later pass of the UI
            // thread's message loop.
            post(mAddLove);
        }
    }

    private void addLove() {
        final ImageView love = new ImageView(getContext());
        love.setImageResource(R.drawable.topic_actionbar_love_selector);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(love, lp);
        // Sideways drift of -0.5 to +0.5 of the width: with a width of 400 px, nextFloat 0.9 moves
        // the heart 160 px right.
        love.animate().translationY(-getHeight()).translationX((mRandom.nextFloat() - 0.5f) * getWidth())
                .alpha(0f).setDuration(3000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the heart when its animation ends keeps finished hearts from
                        // piling up as children.
                        removeView(love);
                    }
                }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending post; mAutomatic stays true, but nothing here restarts the chain on
        // reattach.
        removeCallbacks(mAddLove);
    }
}
