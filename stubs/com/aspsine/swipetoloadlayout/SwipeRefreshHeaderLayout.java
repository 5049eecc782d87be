// Stand-in for SwipeToLoadLayout's refresh header base (fork): the layout drives these callbacks.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A header showing a picture keeps its completion text up longer. */
    public boolean isShowPic() {
        return false;
    }

    public void onPrepare() {
    }

    /** y: current pull distance in px; isComplete: the refresh has finished; automatic: not dragged by hand. */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    public void onRelease() {
    }

    public void onRefresh() {
    }

    /** count: items the refresh brought (0 when unknown); respondStr: text to show, or null. */
    public void onComplete(int count, String respondStr) {
    }

    public void onReset() {
    }
}
