/*
 * Decorates a grid RecyclerView with divider views built from layout resources. Each divider
 * layout is inflated, measured against the RecyclerView and cached by its id the first time it is
 * asked for. getItemOffsets reserves room on the right and bottom of every item, and onDraw paints
 * the dividers at the right and bottom edge of each attached child. The view from
 * mHorizontalDividerId is placed at the right edge and sized by its width; the one from
 * mVerticalDividerId sits under the bottom edge and is sized by its height.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class GovDIviderGridItemDecoration extends RecyclerView.ItemDecoration{
    private int  mSpanCount;
    private Context mContext;
    private Map<Integer, View> mDividerCache;

    private int mHorizontalDividerId;
    private int mVerticalDividerId;

    public GovDIviderGridItemDecoration(Context context, int spanCount, int horizontalDividerId, int verticalDividerId) {
        mDividerCache = new HashMap<>();
        mContext = context;
        mSpanCount = spanCount;
        mHorizontalDividerId = horizontalDividerId;
        mVerticalDividerId = verticalDividerId;
    }

    /**
     * An id of 0 means no divider. The cached view keeps the size measured on first use, so later
     * changes to the RecyclerView's size do not remeasure it.
     */
    private View layoutDivider(Context context, int dividerLayoutId, RecyclerView parent) {
        if (dividerLayoutId == 0) {
            return null;
        }
        if (mDividerCache.containsKey(dividerLayoutId)) {
            return mDividerCache.get(dividerLayoutId);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View divider = inflater.inflate(dividerLayoutId, parent, false);

            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.EXACTLY);

            // Exact parent size less padding, resolved with the divider's own layout params: a
            // match_parent width in a 1080 px parent with 24 px padding on each side measures 1032
            // px.
            widthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), divider.getLayoutParams().width);
            heightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), divider.getLayoutParams().height);

            divider.measure(widthSpec, heightSpec);
            divider.layout(0, 0, divider.getMeasuredWidth(), divider.getMeasuredHeight());
            mDividerCache.put(dividerLayoutId, divider);
            return divider;
        }
    }

    /**
     * With mSpanCount 3, positions 0, 3 and 6 are first-column and 2, 5 and 8 are last-column;
     * isFirstRow holds for positions 0 to 2.
     */
    private boolean isFirstCol(int position) {
        return position % mSpanCount == 0;
    }
    private boolean isLastCol(int position) {
        return (position + 1) % mSpanCount == 0;
    }

    private boolean isFirstRow(int position) {
        return position < mSpanCount;
    }

    private boolean isLastRow(int position, int itemCount) {
        int lineCount = position % mSpanCount;
        lineCount = lineCount == 0 ? mSpanCount : lineCount;
        if (itemCount > position - lineCount - 1) {
            return true;
        }
        return false;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        View verticalDivider = layoutDivider(mContext, mHorizontalDividerId, parent);
        View horizontalDivider = layoutDivider(mContext, mVerticalDividerId, parent);

        // Example: a 2 px wide right-edge divider and a 1 px tall bottom divider give every item
        // an offset of 0, 0, 2, 1, whatever its position.
        int dividerW = verticalDivider != null ? verticalDivider.getWidth() : 0;
        int dividerH = horizontalDivider != null ? horizontalDivider.getHeight() : 0;
        outRect.set(0, 0, dividerW, dividerH);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }

        View verticalDivider = layoutDivider(mContext, mHorizontalDividerId, parent);
        View horizontalDivider = layoutDivider(mContext, mVerticalDividerId, parent);

        int left, top;
        int childCount = parent.getChildCount();
        int position;
        // Only children currently attached are decorated, so off-screen items are not drawn.
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            position = parent.getChildAdapterPosition(view);

            if (horizontalDivider != null) {

            left = parent.getPaddingLeft();
            // The bottom divider starts at the parent's left padding, just below the child and its
            // bottom margin.
            top = view.getBottom() + params.bottomMargin ;
                // save and restore bracket the translate so each divider is drawn from the
                // untranslated canvas.
                c.save();
                c.translate(left, top);
                horizontalDivider.setTranslationX(left);
                horizontalDivider.setTranslationY(top);
                horizontalDivider.draw(c);
                c.restore();
            }

            if (verticalDivider != null) {
            // The right-edge divider starts just past the child and its right margin, at the
            // parent's top padding.
            left = view.getRight() + params.rightMargin;
            top = parent.getPaddingTop() ;
                c.save();
                c.translate(left, top);
                verticalDivider.setTranslationX(left);
                verticalDivider.setTranslationY(top);
                verticalDivider.draw(c);
                c.restore();
            }
        }
    }
}
