// Stand-in for SwipeToLoadLayout (fork): pull down to refresh and pull up to load more around one target view.
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

/**
 * Children: an optional {@link SwipeRefreshHeaderLayout} (laid out above the top edge) and the target,
 * the first other child. A drag past the header's height starts a refresh; a pull-up of the target at
 * its bottom past 64dp starts a load-more.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int COMPLETE_DELAY = 300;
    private static final int PIC_COMPLETE_DELAY = 1000;

    private SwipeRefreshHeaderLayout mHeader;
    private View mTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mHasLoadAll;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mTouchSlop;
    private final int mLoadMoreOffset;
    private float mDownY;
    private float mLastY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDragDirection;
    private float mOffset;
    private ValueAnimator mAnimator;
    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing) {
                animateTo(0, true);
            }
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadMoreOffset = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Here the header is found by its type and the target is the first other child. The
        // library instead looks children up by the ids swipe_refresh_header and swipe_target, and
        // also takes a load-more footer by swipe_load_more_footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshHeaderLayout) {
                mHeader = (SwipeRefreshHeaderLayout) child;
            } else if (mTarget == null) {
                mTarget = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0;
        int h = 0;
        if (mTarget != null) {
            measureChild(mTarget, widthSpec, heightSpec);
            w = mTarget.getMeasuredWidth();
            h = mTarget.getMeasuredHeight();
        }
        if (mHeader != null) {
            measureChild(mHeader, widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mTarget != null) {
            mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), top + mTarget.getMeasuredHeight());
        }
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
            // A refresh started before the first layout shows the header once its height is known.
            if (mRefreshing && mAnimator == null) {
                setOffset(mHeader.getMeasuredHeight());
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /** With everything loaded a pull-up no longer starts a load-more. */
    public void setHasLoadAll(boolean hasLoadAll) {
        mHasLoadAll = hasLoadAll;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, 0);
    }

    /** Starting calls the refresh listener; finishing hands count to the header's onComplete. */
    public void setRefreshing(boolean refreshing, int count) {
        if (refreshing) {
            if (mRefreshing || !mRefreshEnabled) {
                return;
            }
            if (mHeader != null) {
                mHeader.onPrepare();
            }
            startRefresh();
        } else if (mRefreshing) {
            mRefreshing = false;
            if (mHeader != null) {
                mHeader.onComplete(count, null);
                postDelayed(mHideHeader, mHeader.isShowPic() ? PIC_COMPLETE_DELAY : COMPLETE_DELAY);
            }
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            mLoadingMore = false;
        } else if (!mLoadingMore && mLoadMoreEnabled) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        removeCallbacks(mHideHeader);
        mRefreshing = true;
        if (mHeader != null) {
            mHeader.onRefresh();
            animateTo(mHeader.getMeasuredHeight(), false);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        mLoadingMore = true;
        // No footer here: the target springs back and the list shows its own loading row.
        animateTo(0, false);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    private int dragDirection(float dy) {
        if (mTarget == null || mRefreshing || mLoadingMore || mAnimator != null) {
            return 0;
        }
        if (dy > mTouchSlop && mRefreshEnabled && mHeader != null && !canScroll(mTarget, -1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mLoadMoreEnabled && !mHasLoadAll && !canScroll(mTarget, 1)) {
            return -1;
        }
        return 0;
    }

    private boolean startDrag(float y) {
        if (mDragDirection == 0) {
            mDragDirection = dragDirection(y - mDownY);
            if (mDragDirection > 0) {
                mHeader.onPrepare();
            }
            mLastY = y;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDirection = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE ? startDrag(ev.getY()) : mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev.getY())) {
                    float offset = mOffset + (ev.getY() - mLastY) / 2;
                    mLastY = ev.getY();
                    setOffset(mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                    if (mDragDirection > 0) {
                        mHeader.onMove((int) mOffset, false, false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    mDragDirection = 0;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void release() {
        if (mOffset > 0 && mOffset >= mHeader.getMeasuredHeight()) {
            mHeader.onRelease();
            startRefresh();
        } else if (mOffset < 0 && -mOffset >= mLoadMoreOffset) {
            startLoadMore();
        } else {
            animateTo(0, mOffset > 0);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        if (mTarget != null) {
            mTarget.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(Math.max(0, offset));
        }
    }

    private void animateTo(float to, final boolean resetHeader) {
        ValueAnimator old = mAnimator;
        mAnimator = null;
        if (old != null) {
            old.cancel();
        }
        final ValueAnimator anim = ValueAnimator.ofFloat(mOffset, to).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Float) a.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (mAnimator == anim) {
                    mAnimator = null;
                    if (resetHeader && !mRefreshing && mHeader != null) {
                        mHeader.onReset();
                    }
                }
            }
        });
        mAnimator = anim;
        anim.start();
    }

    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        // Plain containers (e.g. a list wrapped with empty/error views) are searched for a scrolling child.
        if (v instanceof ViewGroup && !(v instanceof ScrollingView) && !(v instanceof AbsListView) && !(v instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
