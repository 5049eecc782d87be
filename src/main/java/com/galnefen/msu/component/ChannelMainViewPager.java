/*
 * Turns off swiping by refusing touch events while the flag is set. The flag is read on each
 * touch, so it can change at any time; it starts false, which leaves normal swiping.
 */
package com.galnefen.msu.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager whose swiping can be switched off, so pages then change only from code or tabs. */
public class ChannelMainViewPager extends ViewPager {
    private boolean mNoScroll;

    public ChannelMainViewPager(Context context) {
        super(context);
    }

    public ChannelMainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here keeps child views' touches from being taken as a swipe, and the
        // same in onTouchEvent stops dragging; setCurrentItem still changes pages.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
