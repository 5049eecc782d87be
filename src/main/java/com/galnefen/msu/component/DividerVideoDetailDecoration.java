/*
 * Adds horizontal spacing around items: the first position gets mHeadOffset on its left, the last
 * data item gets mHeadOffset on its right, and the rest get mBodyOffset on their right. With a
 * RecyclerArrayAdapter, positions after the last data item get no offset.
 */
package com.galnefen.msu.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerVideoDetailDecoration extends RecyclerView.ItemDecoration {
    private int mHeadOffset;
    private int mBodyOffset;
    
    public DividerVideoDetailDecoration(int headOffset, int bodyOffset) {
        mHeadOffset = headOffset;
        mBodyOffset = bodyOffset;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);
        int left = position == 0 ? mHeadOffset : 0;
        // With 1 header, 4 items and 2 footers, lastPosition is 4 and itemCount is 7. Position 4
        // is remapped to 6 so it takes the end offset, while positions 5 and 6 leave outRect
        // untouched.
        if (adapter instanceof RecyclerArrayAdapter) {
            int lastPosition = ((RecyclerArrayAdapter) adapter).getHeaderCount()
                    + ((RecyclerArrayAdapter) adapter).getCount() - 1;
            if (position == lastPosition) {
                position = adapter.getItemCount() - 1;
            } else if (position > lastPosition) {
                return;
            }
        }
        // For other adapters the real last position gets mHeadOffset directly.
        int right = position == adapter.getItemCount() - 1 ? mHeadOffset : mBodyOffset;
        outRect.set(left, 0, right, 0);
    }
}
