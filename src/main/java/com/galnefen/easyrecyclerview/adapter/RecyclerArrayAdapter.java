/*
 * Lays rows out as headers, then data rows, then extra footers, then at most one load-more footer.
 * Each adapter position maps to one of these, or to the single state row while the attached
 * EasyRecyclerView shows another status. Headers and footers get view types counting down from
 * -100000 in order of first appearance. The state row uses -90000 minus the status, and all other
 * types come from getViewType and reach OnCreateViewHolder. insertAll sets the load-more state
 * after each page, stopMore, pauseMore, resumeMore and clearFooter set it directly, and binding
 * the footer while loading asks the listener for the next page.
 */
package com.galnefen.easyrecyclerview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter laid out as headers, data rows, footers and one load-more footer. While its
 * EasyRecyclerView shows another state than 1000 it holds just the one state row.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // View types of the state row (minus the status) and of header/footer views (minus their index).
    private static final int TYPE_STATE = -90000, TYPE_ITEM_VIEW = -100000;
    /**
     * NONE hides the load-more footer, and so does any state whose layout is 0. LOADING shows
     * mMoreRes only when a listener is set, PAUSE shows mErrorRes and NO shows mNoMoreRes.
     */
    private static final int MORE_NONE = 0, MORE_LOADING = 1, MORE_PAUSE = 2, MORE_NO = 3;

    protected List<T> mObjects = new ArrayList<>();
    protected ArrayList<ItemView> headers = new ArrayList<>();
    protected ArrayList<ItemView> footers = new ArrayList<>();
    /**
     * The index in this list is each header's or footer's view type offset. Entries are never
     * removed, so a type always maps back to the same ItemView in onCreateViewHolder and in the
     * attach callbacks.
     */
    private final List<ItemView> mItemViewTypes = new ArrayList<>();
    private final Context mContext;
    private EasyRecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    private OnLoadMoreListener mMoreListener;
    private OnErrorListener mErrorListener;
    private int mMoreRes, mNoMoreRes, mErrorRes, mMoreState = MORE_NONE;
    /**
     * mLoadingMore is true from the moment a load-more request is posted until a page arrives, the
     * data is cleared or the footer state changes. It stops later rebinds of the footer from
     * asking again.
     */
    private boolean mLoadingMore, mShowFooter = true;
    private String mMoreErrorMsg;

    // The load-more footer: inflates the layout of the current footer state into its frame.
    private final ItemView mMoreView = new ItemView() {
        @Override
        public View onCreateView(ViewGroup parent) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            // Full row width and content height, whatever layout manager is used.
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return frame;
        }

        @Override
        public void onBindView(View view) {
            FrameLayout frame = (FrameLayout) view;
            // The child is inflated again on every bind because the footer state, and with it the
            // layout, may have changed since the frame was last bound.
            frame.removeAllViews();
            View child = LayoutInflater.from(frame.getContext()).inflate(getMoreLayout(), frame, false);
            frame.addView(child);
            if (mMoreState == MORE_PAUSE) {
                View msg = child.findViewById(R.id.error_msg);
                // A layout without an error_msg TextView, or an empty message, keeps the layout's
                // own text.
                if (msg instanceof TextView && !TextUtils.isEmpty(mMoreErrorMsg)) {
                    ((TextView) msg).setText(mMoreErrorMsg);
                }
                child.setOnClickListener(v -> {
                    if (mErrorListener != null) mErrorListener.onErrorClick();
                });
                // Runs on every bind of the paused footer, so it may fire more than once for one
                // pause.
                if (mErrorListener != null) mErrorListener.onErrorShow();
            } else if (mMoreState == MORE_LOADING && !mLoadingMore && mMoreListener != null) {
                // Posted: the listener may change the data, which is not allowed during layout.
                mLoadingMore = true;
                // Example: a page arrives through addAll, the state stays LOADING, the footer
                // binds, mLoadingMore becomes true and onLoadMore runs after the layout pass. If
                // stopMore or pauseMore ran in between, the check inside skips the call.
                frame.post(() -> {
                    if (mLoadingMore && mMoreState == MORE_LOADING) mMoreListener.onLoadMore();
                });
            }
        }
    };

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Gets only the types returned by getViewType. These must stay above -90000, because lower
     * values are routed to the state row or to headers and footers.
     */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    public int getViewType(int position) {
        return 0;
    }

    public void OnHeaderOrFooterAttachedToWindow(ItemView view) {
    }

    public void OnHeaderOrFooterDetachedFromWindow(ItemView view) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    // ---- data ----

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return position >= 0 && position < mObjects.size() ? mObjects.get(position) : null;
    }

    public List<T> getAllData() {
        // Returns the live list: changes made through it skip notifyDataSetChanged and the
        // load-more state.
        return mObjects;
    }

    public void add(T object) {
        mObjects.add(object);
        notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyDataSetChanged();
    }

    /** Adds one page: an empty or null page ends paging, any other lets the next page load. */
    public void addAll(Collection<? extends T> collection) {
        insertAll(collection, mObjects.size());
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        boolean empty = collection == null || collection.isEmpty();
        if (!empty) mObjects.addAll(index, collection);
        // Cleared so the next bind of a loading footer can ask again.
        mLoadingMore = false;
        // With a listener, an empty or null page moves the footer to NO, showing the no-more
        // layout, and any other page moves it to LOADING, so the footer asks for the next page
        // when bound. Without a listener the state is left alone.
        if (mMoreListener != null) mMoreState = empty ? MORE_NO : MORE_LOADING;
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        // Without the copy, the clear below would empty the source before it is added back. Null
        // passes through as an empty page and, with a load-more listener set, ends paging.
        List<T> copy = data == null ? null : new ArrayList<>(data); // data may be mObjects itself
        mObjects.clear();
        addAll(copy);
    }

    public void removeNotify(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        mLoadingMore = false;
        // The footer state is kept, so a LOADING footer bound after clearing asks for data again
        // at once.
        notifyDataSetChanged();
    }

    // ---- headers and footers ----

    public void addHeader(ItemView view) {
        insertHeader(view, headers.size());
    }

    public void insertHeader(ItemView view, int index) {
        headers.add(index, view);
        notifyDataSetChanged();
    }

    public void removeHeader(ItemView view) {
        headers.remove(view);
        notifyDataSetChanged();
    }

    public ItemView getHeader(int index) {
        return headers.get(index);
    }

    public boolean containsHeader(ItemView view) {
        return headers.contains(view);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void insertFooter(ItemView view, int index) {
        footers.add(index, view);
        notifyDataSetChanged();
    }

    public void removeFooter(ItemView view) {
        footers.remove(view);
        notifyDataSetChanged();
    }

    /** Footers on screen, the load-more footer included. */
    public int getFooterCount() {
        // Example: with 2 added footers, footers shown, and LOADING with a listener and a layout
        // set, the count is 3. After clearFooter it is 2, and after setEnableShowFooter(false) it
        // is 0.
        return mShowFooter ? footers.size() + (getMoreLayout() != 0 ? 1 : 0) : 0;
    }

    public void setEnableShowFooter(boolean enable) {
        mShowFooter = enable;
        footerChanged();
    }

    // ---- load more ----

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        mMoreRes = layoutRes;
        mMoreListener = listener;
        mMoreState = MORE_LOADING;
        footerChanged();
    }

    public void setNoMore(int layoutRes) {
        mNoMoreRes = layoutRes;
        footerChanged();
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        mErrorRes = layoutRes;
        mErrorListener = listener;
        footerChanged();
    }

    public void stopMore() {
        setMoreState(MORE_NO);
    }

    public void pauseMore(String errorMsg) {
        mMoreErrorMsg = errorMsg;
        setMoreState(MORE_PAUSE);
    }

    public void resumeMore() {
        setMoreState(MORE_LOADING);
    }

    /** Hides the load-more footer until the next page of data comes in. */
    public void clearFooter() {
        setMoreState(MORE_NONE);
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    private void setMoreState(int state) {
        mMoreState = state;
        // Resetting mLoadingMore lets a later LOADING bind ask again and voids a request still
        // waiting in the frame's post.
        mLoadingMore = false;
        footerChanged();
    }

    private int getMoreLayout() {
        if (!mShowFooter) return 0;
        switch (mMoreState) {
            case MORE_LOADING:
                // resumeMore can set LOADING when no listener is set; the footer then stays
                // hidden.
                return mMoreListener != null ? mMoreRes : 0;
            case MORE_PAUSE:
                return mErrorRes;
            case MORE_NO:
                return mNoMoreRes;
            default:
                return 0;
        }
    }

    private void footerChanged() {
        // A state row hides the footers; the rows come back with a full refresh.
        if (!inState()) notifyDataSetChanged();
    }

    // ---- RecyclerView.Adapter ----

    private boolean inState() {
        // Without an attached EasyRecyclerView (see onAttachedToRecyclerView), the adapter never
        // enters a state and always lists its rows.
        return mRecyclerView != null && mRecyclerView.getShowStatus() != EasyRecyclerView.STATUS_RECYCLER;
    }

    private ItemView getItemView(int position) {
        if (position < headers.size()) return headers.get(position);
        // Example with 2 headers, 5 rows and 1 footer: position 1 is headers[1], position 3 gives
        // -4 (a data row, null), position 7 gives footers[0] and position 8 gives the load-more
        // footer.
        position -= headers.size() + getCount();
        if (position < 0) return null;
        return position < footers.size() ? footers.get(position) : mMoreView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView instanceof EasyRecyclerView) mRecyclerView = (EasyRecyclerView) recyclerView;
    }

    @Override
    public int getItemCount() {
        // While in a state the one row replaces headers and footers as well as data.
        return inState() ? 1 : headers.size() + getCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: progress 1003 gives -91003, which onCreateViewHolder turns back into 1003.
        if (inState()) return TYPE_STATE - mRecyclerView.getShowStatus();
        ItemView view = getItemView(position);
        // A data row: getViewType receives the data index, not the adapter position.
        if (view == null) return getViewType(position - headers.size());
        // Types are assigned as views are first laid out, so a type number depends on the order in
        // which headers and footers first appear.
        if (!mItemViewTypes.contains(view)) mItemViewTypes.add(view);
        return TYPE_ITEM_VIEW - mItemViewTypes.indexOf(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: type -100002 maps to mItemViewTypes[2]. The holder is a plain ViewHolder;
        // binding finds the ItemView again by position.
        if (viewType <= TYPE_ITEM_VIEW) {
            return new RecyclerView.ViewHolder(mItemViewTypes.get(TYPE_ITEM_VIEW - viewType).onCreateView(parent)) {
            };
        }
        // Types between -100000 and -90000 exclusive are state rows; -91002 becomes status 1002.
        if (viewType < TYPE_STATE) return mRecyclerView.createStateViewHolder(parent, TYPE_STATE - viewType);
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OtherStateViewHolder) {
            mRecyclerView.bindStateViewHolder((OtherStateViewHolder) holder);
            return;
        }
        ItemView view = getItemView(position);
        if (view != null) {
            view.onBindView(holder.itemView);
            return;
        }
        if (mItemClickListener != null) {
            // The data index is read at click time from the holder's current adapter position, so
            // it matches the row after earlier rows move.
            holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(holder.getAdapterPosition() - headers.size()));
        }
        OnBindViewHolder((BaseViewHolder) holder, position - headers.size());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Only header and footer types pass, mapped back to their ItemView; the load-more footer
        // is included.
        if (type <= TYPE_ITEM_VIEW) OnHeaderOrFooterAttachedToWindow(mItemViewTypes.get(TYPE_ITEM_VIEW - type));
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type <= TYPE_ITEM_VIEW) OnHeaderOrFooterDetachedFromWindow(mItemViewTypes.get(TYPE_ITEM_VIEW - type));
    }
}
