/*
 * Reserves one pixel to the right of and below each grid cell in getItemOffsets, then paints those
 * gaps in onDraw with the divider color, so neighbouring cells are split by one-pixel lines. Cells
 * in the last column and row get the lines too.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;

/** One-pixel divider lines right of and under each cell of a grid. */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();

    public DividerGridItemDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.divider_content_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets are in raw pixels, not dp, so the line stays one pixel thick at any density.
        outRect.set(0, 0, 1, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right-hand line runs one pixel past the bottom so it meets the bottom line and
            // fills the corner pixel.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom() + 1, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, mPaint);
        }
    }
}
