/*
 * Adds pull-to-refresh and footer-based paging to the list base. The swipe layout only handles
 * refresh, with its own pull-up loading turned off; more pages come from the adapter's load-more
 * footer. That footer is attached after a success, and only when supportLoadMore is true and the
 * adapter holds fewer items than what. Refresh and load-more both default to off, so subclasses
 * opt in. A refresh clears any loading footer before asking for the first page, and the refresh
 * indicator is turned off when the request finishes.
 */
package com.galnefen.msu.community.ui;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.R;
import com.galnefen.msu.community.adapter.BaseListAdapter;
import com.galnefen.msu.community.biz.BizBaseList;

import java.util.List;

/**
 * UI层分页逻辑
 */

public abstract class DefaultLoadMoreListFragment<A extends BaseListAdapter, B extends BizBaseList> extends BaseListFragment<A, B> implements OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener {

    protected SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * Ensures the more, no-more and error footers and their listeners are attached only once.
     */
    private boolean mHasSetLoadMore = false;

    @Override
    protected void initView() {
        super.initView();
        mSwipeToLoadLayout = getSwipeToLoadLayout();

        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshEnabled(supportRefresh());
            //禁止上拉加载更多
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
            mSwipeToLoadLayout.setOnRefreshListener(this);
        }

        // The no-more footer is set here even when load-more will never be enabled.
        mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
    }

    public abstract SwipeToLoadLayout getSwipeToLoadLayout();

    @Override
    public void onLoadMore() {
        KLog.d();
        doLoadMorePage();
    }

    @Override
    public void onErrorClick() {
        if (null != mAdapter) {
            mAdapter.resumeMore();
        }
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onRefresh() {
        KLog.d();
        // A loading footer is cleared first, so a refresh never runs alongside a load-more.
        cancelLoadMore();
        doRefreshPage();
    }

    private void cancelLoadMore() {
        if (!supportLoadMore()) {
            return;
        }
        if (mAdapter.isLoadingMore()) {
            mAdapter.clearFooter();
        }
    }

    /**
     * 判断是否支持下拉刷新
     *
     * @return true 支持，false 不支持
     */
    protected boolean supportRefresh() {
        return false;
    }

    /**
     * 判断是否支持上拉加载更多
     *
     * @return true 支持，false 不支持
     */
    protected boolean supportLoadMore() {
        return false;
    }

    @Override
    public void refreshCurrentPage(boolean needDisplayLoading) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + needDisplayLoading);
        if (!supportRefresh()) {
            return;
        }

        // Skipped while a refresh is already showing; without needDisplayLoading the refresh
        // starts at once with no indicator.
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
        setLoadMore(what);
    }

    protected void setLoadMore(int what) {
        if (null != mAdapter) {
            // what is compared with the item count. Example: what 50 and 20 items enables the
            // footer (once); 50 items, or load-more unsupported, calls stopMore.
            if (mAdapter.getCount() < what && supportLoadMore()) {
                if (!mHasSetLoadMore) {
                    mHasSetLoadMore = true;
                    mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
                    mAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
                    mAdapter.setError(R.layout.easyrecycle_load_error_view, this);
                }
            } else {
                mAdapter.stopMore();
            }
        }
    }

    @Override
    public void onFinishCallBack(int what) {
        super.onFinishCallBack(what);
        // Only a refresh started the indicator, so only a refresh needs to turn it off.
        if (mCurrentState == REFRESH_STATUS) {
            if (mSwipeToLoadLayout.isRefreshing()) {
                mSwipeToLoadLayout.setRefreshing(false);
            }
        }
    }

    public boolean isRefreshing() {
        return mSwipeToLoadLayout != null && mSwipeToLoadLayout.isRefreshing();
    }
}
