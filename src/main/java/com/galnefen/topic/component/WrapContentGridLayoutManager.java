/*
 * Grid layout manager whose layout pass catches IndexOutOfBoundsException and logs it instead of
 * letting it crash the app.
 */
package com.galnefen.topic.component;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;

/**
 * GridLayoutManager with the same layout-error guard as WrapContentLinearLayoutManager.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only logged, so this layout pass is left unfinished and rows can
            // look stale until the next layout.
            KLog.e(e);
        }
    }
}
