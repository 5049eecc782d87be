/*
 * An ItemTouchHelper callback in which grid items move in all four directions with no swipe, while
 * list items move up and down and can be swiped either way. Each move and swipe goes to
 * ItemTouchAdapter with adapter positions, and the adapter must update its data and notify.
 * Long-press drag is off, so a drag starts only when code calls ItemTouchHelper.startDrag.
 * clearView tells the drag listener when an item is let go.
 */
package com.galnefen.msu.component;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder (and swipe to remove in a list): moves go to the adapter, and the drag
 * listener hears when a dragged item is let go. Drags start from code (ItemTouchHelper.startDrag).
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    public interface OnDragListener {
        void onFinishDrag();
    }

    private final ItemTouchAdapter mAdapter;
    private OnDragListener mDragListener;

    public MyItemTouchCallback(ItemTouchAdapter adapter) {
        mAdapter = adapter;
    }

    public MyItemTouchCallback setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // GridLayoutManager is checked first; any other manager, including a plain
        // LinearLayoutManager, gets the list flags.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT, 0);
        }
        // START and END follow the layout direction, so swiping works the same way in
        // right-to-left layouts.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true makes ItemTouchHelper treat the move as done; the adapter has to move its
        // item and notify, or the views will not follow.
        mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs whenever a drag or swipe ends, so the listener is also called after a
        // swipe.
        if (mDragListener != null) {
            mDragListener.onFinishDrag();
        }
    }
}
