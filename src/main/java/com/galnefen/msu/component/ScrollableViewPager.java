/*
 * Adds nothing to ViewPager; both constructors pass straight through, and the second one allows
 * inflation from XML layouts.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The channel page's pager under its collapsing header. */
public class ScrollableViewPager extends ViewPager {

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
