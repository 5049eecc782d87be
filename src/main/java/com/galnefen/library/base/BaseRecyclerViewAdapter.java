package com.galnefen.library.base;

import android.content.Context;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * List adapter of the app pages; the page's cache of the first page follows the listener set
 * here when items change.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerArrayAdapter<T> {

    public interface onRefreshCacheData {
        void updateCommentCacheData(int position, String commentNum);

        void updateViewCacheData(int position, int viewNum);

        void removeCacheData(int position);
    }

    protected onRefreshCacheData mRefreshCacheDataListener;

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }

    public void setRefreshCacheDataListener(onRefreshCacheData listener) {
        mRefreshCacheDataListener = listener;
    }
}
