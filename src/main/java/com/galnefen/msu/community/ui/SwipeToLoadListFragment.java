/*
 * Paged list screen that uses SwipeToLoadLayout's own pull-up loading for paging instead of
 * adapter footers. Refresh and load-more both default to on. Pull-up loading stays off until a
 * request succeeds, and a refresh turns it off again until the next success. mHasLoadAllData is
 * set after each success by comparing the adapter count with what; once set, onLoadMore only
 * closes the loading state and sends no request. When a request finishes, the refresh or load-more
 * indicator is turned off to match mCurrentState.
 */
package com.galnefen.msu.community.ui;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;

import java.util.List;

public abstract class SwipeToLoadListFragment extends BaseListFragment implements OnRefreshListener, OnLoadMoreListener {
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * True once the adapter holds at least what items; it stops further page requests.
     */
    protected boolean mHasLoadAllData = false;

    @Override
    protected void initView() {
        super.initView();
        mSwipeToLoadLayout = getSwipeToLoadLayout();
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshEnabled(supportRefresh());
            // Kept off until the first successful response turns it on in onSuccessCallBack.
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
            mSwipeToLoadLayout.setOnRefreshListener(this);
            mSwipeToLoadLayout.setOnLoadMoreListener(this);
        }
    }

    public abstract SwipeToLoadLayout getSwipeToLoadLayout();

    @Override
    public void onLoadMore() {
        KLog.d();
        if (mHasLoadAllData) {
            KLog.d("has load all data");
            //已加载全部数据时若仍回调了onLoadMore，需手动设置loadingMore为false
            if (mSwipeToLoadLayout.isLoadingMore()) {
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        } else {
            doLoadMorePage();
        }
    }

    @Override
    public void onRefresh() {
        KLog.d();
        cancelLoadMore();
        doRefreshPage();
    }

    /**
     * 判断是否支持下拉刷新
     *
     * @return true 支持，false 不支持
     */
    protected boolean supportRefresh() {
        return true;
    }

    /**
     * 判断是否支持上拉加载更多
     *
     * @return true 支持，false 不支持
     */
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    public void refreshCurrentPage(boolean needDisplayLoading) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + needDisplayLoading);
        if (!supportRefresh()) {
            return;
        }

        if (mSwipeToLoadLayout != null && !mSwipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            if (needDisplayLoading) {
                mSwipeToLoadLayout.setRefreshing(true);
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void onSuccessCallBack(int what, List list) {
        super.onSuccessCallBack(what, list);
        // Re-enabled after every success because cancelLoadMore turns it off on each refresh.
        mSwipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
        setLoadMore(what);
    }

    protected void setLoadMore(int what) {
        if (supportLoadMore()) {
            // Example: what 40 with 40 items sets the all-loaded flag; 20 items, or a null
            // adapter, clears it so paging continues.
            if (null != mAdapter && mAdapter.getCount() >= what) {
                mHasLoadAllData = true;
                mSwipeToLoadLayout.setHasLoadAll(true);
            } else {
                mHasLoadAllData = false;
                mSwipeToLoadLayout.setHasLoadAll(false);
            }
        }
    }

    @Override
    public void onFinishCallBack(int what) {
        super.onFinishCallBack(what);
        // Only the indicator matching the request type is closed, e.g. a load-more finish leaves a
        // refresh indicator untouched.
        if (mCurrentState == REFRESH_STATUS) {
            if (mSwipeToLoadLayout.isRefreshing()) {
                mSwipeToLoadLayout.setRefreshing(false);
            }

        } else if (mCurrentState == LOADMORE_STATUS) {
            if (mSwipeToLoadLayout.isLoadingMore()) {
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        }
    }

    private void cancelRefreshing() {
        if (!supportRefresh()) {
            return;
        }
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
    }

    private void cancelLoadMore() {
        if (!supportLoadMore()) {
            return;
        }

        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
        // Pull-up loading is turned off so it cannot start during the refresh; a later success
        // turns it back on.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    public boolean isRefreshing() {
        return mSwipeToLoadLayout != null && mSwipeToLoadLayout.isRefreshing();
    }
}
