/*
 * Switches a RecyclerView between its list and a single state row without swapping adapters.
 * setStatus stores the status and forces a full refresh; the attached RecyclerArrayAdapter then
 * reads getShowStatus, reports one row, and calls back createStateViewHolder and
 * bindStateViewHolder to inflate and fill that row. An observer on the adapter works out the
 * status again after data changes. A grid span lookup keeps the state, header and footer rows full
 * width.
 */
package com.galnefen.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * RecyclerView that shows its list (status 1000) or, as a single row of its RecyclerArrayAdapter,
 * an empty (1001), error (1002) or progress (1003) view. A data change moves it to the list, or to
 * the empty view when there are neither rows nor headers.
 */
public class EasyRecyclerView extends RecyclerView {

    public static final int STATUS_RECYCLER = 1000, STATUS_EMPTY = 1001, STATUS_ERROR = 1002, STATUS_PROGRESS = 1003;

    private int mShowStatus = STATUS_RECYCLER;
    private int mProgressRes = R.layout.easyrecycle_progress_view;
    private int mEmptyRes = R.layout.easyrecycle_empty_view;
    private OtherStateBindListener mStateBindListener;
    /**
     * True only while setStatus's own refresh runs. The observer callback that this refresh
     * triggers then does not work out the status again and undo an explicit showError or
     * showProgress.
     */
    private boolean mSwitching;

    /**
     * Reacts only to full refreshes, inserts and removals; item changes and moves leave the status
     * as it is.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter first, so an adapter that has been swapped out no
        // longer drives this view's status. Only RecyclerArrayAdapters are observed, because
        // update casts to that type.
        if (getAdapter() instanceof RecyclerArrayAdapter) getAdapter().unregisterAdapterDataObserver(mObserver);
        super.setAdapter(adapter);
        if (adapter instanceof RecyclerArrayAdapter) adapter.registerAdapterDataObserver(mObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (!(layout instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) layout;
        // In a grid the state row, headers and footers take a whole line.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!(getAdapter() instanceof RecyclerArrayAdapter)) return 1;
                RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) getAdapter();
                int index = position - adapter.getHeaderCount();
                // Example with 2 headers and 5 rows: positions 0-1 get the full span count,
                // positions 2-6 (index 0-4) get 1, and later footer positions get the full count
                // again. While a state shows, its single row always spans the whole line.
                return mShowStatus == STATUS_RECYCLER && index >= 0 && index < adapter.getCount() ? 1 : grid.getSpanCount();
            }
        });
    }

    public void setAdapterWithProgress(RecyclerArrayAdapter adapter) {
        setAdapter(adapter);
        showProgress();
    }

    public void setProgressView(int layoutRes) {
        mProgressRes = layoutRes;
    }

    public void setEmptyView(int layoutRes) {
        mEmptyRes = layoutRes;
    }

    public void setOtherStateBindListener(OtherStateBindListener listener) {
        mStateBindListener = listener;
    }

    public int getShowStatus() {
        return mShowStatus;
    }

    public void showRecycler() {
        setStatus(STATUS_RECYCLER);
    }

    public void showEmpty() {
        setStatus(STATUS_EMPTY);
    }

    public void showError() {
        setStatus(STATUS_ERROR);
    }

    public void showProgress() {
        setStatus(STATUS_PROGRESS);
    }

    /**
     * The status is stored before the refresh because the adapter reads getShowStatus to decide
     * its row count. With no adapter only the value is kept, and it takes effect at the adapter's
     * next refresh.
     */
    private void setStatus(int status) {
        mShowStatus = status;
        if (getAdapter() != null) {
            mSwitching = true;
            getAdapter().notifyDataSetChanged();
            mSwitching = false;
        }
    }

    private void update() {
        RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) getAdapter();
        // Headers alone count as content: with 0 rows and 1 header the list stays shown. Any
        // observed data change also leaves progress or error for empty or list, because only the
        // newly worked-out value is compared.
        int status = adapter.getCount() == 0 && adapter.getHeaderCount() == 0 ? STATUS_EMPTY : STATUS_RECYCLER;
        if (!mSwitching && status != mShowStatus) setStatus(status);
    }

    /** Called by the adapter for the row of a state other than 1000. */
    public OtherStateViewHolder createStateViewHolder(ViewGroup parent, int status) {
        // Any status other than progress or empty, error included, gets the fixed error layout,
        // which has no setter.
        int layout = status == STATUS_PROGRESS ? mProgressRes : status == STATUS_EMPTY ? mEmptyRes : R.layout.easyrecycle_error_view;
        return new OtherStateViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public void bindStateViewHolder(OtherStateViewHolder holder) {
        final int status = mShowStatus;
        // Without a listener the inflated layout shows as it is, with no binding and no click
        // handler. The status is captured above, so a click reports the state the row was bound
        // for.
        if (mStateBindListener == null) return;
        mStateBindListener.onBindView(holder, status);
        if (mStateBindListener.clickable()) {
            holder.itemView.setOnClickListener(v -> mStateBindListener.onItemClick(v, status));
        }
    }
}
