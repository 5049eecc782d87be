/*
 * Runs an overshooting translate animation on a child view and, when the user lifts a finger on
 * that view, lays the view out for real at its shifted bounds (or at its current bounds when
 * isBack is set). The touch listener records those bounds in shared fields and sets mNeedLayout,
 * and onLayout then reapplies them after every parent layout pass. moveViewWithAnimation must
 * therefore run before any touch, and onLayout touches mView only once a release has been handled.
 */
package cn.obvolor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class PaintLinearLayout extends LinearLayout {

    /**
     * The view most recently passed to moveViewWithAnimation; onLayout moves only this one.
     */
    View mView;
    boolean mNeedLayout = false;
    /**
     * Bounds captured on the last ACTION_UP, in this layout's coordinates.
     */
    int mLeft = 0, mTop = 0, mRight = 0, mBottom = 0;

    public PaintLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PaintLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // keep the position set by the touch listener after a relayout
        if (!mNeedLayout) {
            return;
        }
        // Runs after super.onLayout, which has just put the child back in its LinearLayout slot,
        // so the saved bounds override that placement.
        mView.layout(mLeft, mTop, mRight, mBottom);
    }

    public void moveViewWithAnimation(View v, float xFromDelta, final float xToDelta, float yFromDelta,
                                      final float yToDelta, int duration, int beginTime, final boolean isBack) {
        mView = v;

        // The deltas are pixel offsets from the view's own position; a TranslateAnimation only
        // shifts drawing, not layout bounds, so the touch handler calls layout to make the shift
        // real.
        TranslateAnimation translateAnimation = new TranslateAnimation(xFromDelta, xToDelta, yFromDelta, yToDelta);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(duration);
        // The animation starts beginTime milliseconds after startAnimation.
        translateAnimation.setStartOffset(beginTime);
        v.startAnimation(translateAnimation);

        v.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every other action is consumed; returning true on ACTION_DOWN is what keeps the
                // rest of the gesture, including ACTION_UP, coming to this listener.
                if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                    return true;
                }
                // Fractional deltas are truncated, for example 0 to 200.7 gives dx 200.
                int dx = (int) (xToDelta - xFromDelta);
                int dy = (int) (yToDelta - yFromDelta);

                int left = v.getLeft();
                int top = v.getTop();
                int width = v.getWidth();
                int height = v.getHeight();

                // Cleared before layout so the animated translation is not drawn on top of the new
                // bounds.
                v.clearAnimation();

                if (!isBack) {
                    // With left 100 and dx 200 the view is laid out at 300; each later release
                    // starts from the current bounds and adds dx again.
                    left += dx;
                    top += dy;
                    v.layout(left, top, left + width, top + height);
                } else {
                    v.layout(left, top, left + width, top + height);
                }

                mLeft = left;
                mTop = top;
                mRight = left + width;
                mBottom = top + height;
                mNeedLayout = true;

                return true;
            }
        });
    }
}
