/*
 * Draws a divider, inflated from a layout resource, after each RecyclerView child and reserves
 * matching space, either below children in vertical lists or to their right in horizontal ones.
 * For a RecyclerArrayAdapter it tells header, data and footer positions apart, so two flags can
 * include or skip headers, footers and the last data item. Inside an EasyRecyclerView it does
 * nothing unless the show status is 1000. Divider views are measured once against the parent and
 * cached by layout id. Subclasses can vary dividers per position by overriding getDividerId,
 * needVerticalSpace and needHorizontalSpace.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.Map;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private int mOrientation;

    private Context mContext;

    private int mDividerId;

    /**
     * Each entry keeps the size measured at first use against the parent, and it is never
     * re-measured afterwards.
     */
    private Map<Integer, View> mDividerCache = new HashMap<>();

    // drawLastItem表示是否绘制末尾item的分割线
    private boolean mDrawLastItem = true;
    /**
     * Off by default, so header and footer positions get neither drawing nor offset.
     */
    private boolean mDrawHeaderFooter = false;

    /**
     * Throws IllegalArgumentException through setOrientation unless orientation is HORIZONTAL_LIST
     * or VERTICAL_LIST.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerId) {
        mContext = context;
        mDividerId = dividerId;
        setOrientation(orientation);
    }

    public void setSupportHeadFooter(boolean b) {
        mDrawHeaderFooter = b;
    }

    /**
     * Only onDraw reads this; getItemOffsets still reserves space after the last data item even
     * when this is false.
     */
    public void setDrawLastItem(boolean b) {
        this.mDrawLastItem = b;
    }

    /**
     * Returns null for id 0, which suppresses both drawing and offsets. Width is exact: a 1080px
     * parent with 16px side padding and a match_parent divider measures 1048px. Height is
     * unspecified, so the divider takes its own height.
     */
    private View layoutDivider(Context context, int dividerId, RecyclerView parent) {
        if (dividerId == 0) return null;
        if (mDividerCache.containsKey(dividerId)) {
            return mDividerCache.get(dividerId);
        }
        View dividerView = LayoutInflater.from(context).inflate(dividerId, parent, false);
        int width = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(),
                dividerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(height, parent.getPaddingTop() + parent.getPaddingBottom(),
                dividerView.getLayoutParams().height);
        dividerView.measure(childWidth, childHeight);
        dividerView.layout(0, 0, dividerView.getMeasuredWidth(), dividerView.getMeasuredHeight());
        mDividerCache.put(dividerId, dividerView);
        return dividerView;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Skips drawing when the EasyRecyclerView status is not 1000 or there is no adapter.
        if (parent.getAdapter() == null) return;
        if (parent instanceof EasyRecyclerView) {
            if (((EasyRecyclerView)parent).getShowStatus() != 1000) return;
        }
        int startIndex = 0;
        int endIndex = 0;
        // With 2 headers and 5 data items, data positions run 2 to 6 and endIndex is 7; any other
        // adapter treats every position as data.
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            startIndex = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
            endIndex = startIndex + ((RecyclerArrayAdapter) parent.getAdapter()).getCount();
        } else {
            endIndex = parent.getAdapter().getItemCount();
        }
        // top holds the left padding and serves as the x offset for vertical dividers; left holds
        // the top padding and serves as the y offset for horizontal ones.
        int top = parent.getPaddingLeft();
        int left = parent.getPaddingTop();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Data items before the last always qualify, the last only when mDrawLastItem is set,
            // and header or footer positions only when mDrawHeaderFooter is set. A detached
            // child's position of -1 is rejected inside the draw methods.
            if ((position >= startIndex && position < endIndex - 1) || (position == endIndex - 1 && mDrawLastItem)
                    || (position < startIndex || position >= endIndex) && mDrawHeaderFooter) {
                if (mOrientation == VERTICAL_LIST) {
                    drawVertical(position, top, parent, child, c);
                } else {
                    drawHorizontal(position, left, parent, child, c);
                }
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Draws the divider just below the child's bottom margin. save and restore keep the
     * translation from leaking into the next child's drawing.
     */
    public void drawVertical(int currentPosition, int top, RecyclerView parent, View child, Canvas c) {
        if (currentPosition < 0) return;
        if (!needVerticalSpace(currentPosition, parent.getAdapter())) return;
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int childBottom = child.getBottom() + params.bottomMargin;
        View dividerView = layoutDivider(getContext(), getDividerId(currentPosition), parent);
        if (dividerView == null) {
            return;
        }
        c.save();
        c.translate(top, childBottom);
        dividerView.setTranslationX(top);
        dividerView.setTranslationY(childBottom);
        dividerView.draw(c);
        c.restore();
    }

    /**
     * Mirror of drawVertical: the divider starts at the child's right edge plus its right margin.
     */
    public void drawHorizontal(int currentPosition, int left, RecyclerView parent, View child, Canvas c) {
        if (currentPosition < 0) return;
        if (!needHorizontalSpace(currentPosition)) return;
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int childRight = child.getRight() + params.rightMargin;
        View dividerView = layoutDivider(getContext(), getDividerId(currentPosition), parent);
        if (dividerView == null) {
            return;
        }
        c.save();
        c.translate(childRight, left);
        dividerView.setTranslationX(childRight);
        dividerView.setTranslationY(left);
        dividerView.draw(c);
        c.restore();
    }

    /**
     * Returns the same layout for every position. Overrides returning different ids get separate
     * cache entries.
     */
    public int getDividerId(int position) {
        return mDividerId;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent instanceof EasyRecyclerView) {
            if (((EasyRecyclerView)parent).getShowStatus() != 1000) return;
        }
        // Here endIndex holds the footer count. With 2 headers, 5 items and 1 footer, itemCount is
        // 8 and positions 2 to 6 get space. With mDrawHeaderFooter set, every position does.
        int currentPosition = parent.getChildAdapterPosition(view);
        int startIndex = 0;
        int endIndex = 0;
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            startIndex = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
            endIndex = ((RecyclerArrayAdapter) parent.getAdapter()).getFooterCount();
        }
        if ((currentPosition >= startIndex && currentPosition < parent.getAdapter().getItemCount() - endIndex)
                || mDrawHeaderFooter) {
            if (mOrientation == VERTICAL_LIST) {
                setVerticalListDividerOffset(outRect, view, parent);
            } else {
                setHorizontalListDividerOffset(outRect, view, parent);
            }
        }
    }

    /**
     * The bottom offset equals the cached divider's laid-out height, which matches what
     * drawVertical paints.
     */
    protected void setVerticalListDividerOffset(Rect outRect, View view, RecyclerView parent) {
        int currentPosition = parent.getChildAdapterPosition(view);
        if (!needVerticalSpace(currentPosition, parent.getAdapter())) return;
        View dividerView = layoutDivider(getContext(), getDividerId(currentPosition), parent);
        if (dividerView != null) {
            outRect.set(0, 0, 0, dividerView.getHeight());
        }
    }

    /**
     * The right offset equals the cached divider's width.
     */
    protected void setHorizontalListDividerOffset(Rect outRect, View view, RecyclerView parent) {
        int currentPosition = parent.getChildAdapterPosition(view);
        if (!needHorizontalSpace(currentPosition)) return;
        View dividerView = layoutDivider(getContext(), getDividerId(currentPosition), parent);
        if (dividerView != null) {
            outRect.set(0, 0, dividerView.getWidth(), 0);
        }
    }

    /**
     * Hook that always allows space. An override returning false suppresses both the offset and
     * the drawing for that position.
     */
    protected boolean needHorizontalSpace(int position) {
        return true;
    }

    /**
     * Same role as needHorizontalSpace for vertical lists; the adapter is passed so overrides can
     * inspect item types.
     */
    protected boolean needVerticalSpace(int position, RecyclerView.Adapter apapter) {
        return true;
    }
}
