package com.galnefen.msu.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves a gap of the given pixels between the items of a list. */
public class LinearPaddingDecoration extends RecyclerView.ItemDecoration {
    private final int mPadding;

    public LinearPaddingDecoration(int padding) {
        mPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mPadding;
        }
    }
}
