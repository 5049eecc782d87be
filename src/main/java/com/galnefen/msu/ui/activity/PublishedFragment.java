/*
 * Shows a pull-to-refresh, load-more list of CaseBean items through a PublishedAdapter, fed by a
 * BizPublishFragment that reports to the base class through mHandler. The base list fragment
 * drives loading with the recycler view and swipe layout this class hands it. Because
 * needRegistEventBus returns true, the onEventMainThread methods receive events: a delete event
 * removes one case, and a matching refresh event reloads the current page. Tapping a row opens the
 * detail screen for that row's case id.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obvolor.ulsd.contacts.CaseBean;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;
import com.galnefen.msu.community.ui.DefaultLoadMoreListFragment;
import com.galnefen.msu.event.CaseRefreshEvent;
import com.galnefen.msu.event.DeleteCaseEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.ui.adapter.PublishedAdapter;
import com.galnefen.msu.ui.biz.BizPublishFragment;

/**
 * 我发布的fragment
 */
public class PublishedFragment extends DefaultLoadMoreListFragment<PublishedAdapter, BizPublishFragment> {
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.easyrecycler_content_layout, container, false);
        // Binding fills swipeTarget and swipeToLoadLayout before the base class asks for them
        // through getRecyclerView and getSwipeToLoadLayout. The returned Unbinder is kept for
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment holds no views once its view is destroyed.
        mUnbinder.unbind();
    }

    @Override
    protected EasyRecyclerView getRecyclerView() {
        return swipeTarget;
    }

    @Override
    protected PublishedAdapter getAdapter() {
        return new PublishedAdapter(mContext);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // A position at or past the data size, such as 5 in a 5-item list, skips the navigation
        // instead of reading past the end.
        if (mAdapter != null && mAdapter.getAllData() != null && mAdapter.getAllData().size() > position) {
            CaseBean bean = mAdapter.getItem(position);
            GotoActivityHelper.gotoCaseDetailActivity(mContext, bean.getCaseId());
        }
    }

    @Override
    protected BizPublishFragment getBiz() {
        return new BizPublishFragment(mHandler);
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    public void onEventMainThread(DeleteCaseEvent event) {
        KLog.d("Receive DeleteCaseEvent");
        // Events with a null or empty case id are ignored. deleteData receives the whole event,
        // not just the id.
        if (null != event && !TextUtils.isEmpty(event.getCaseId()) && mAdapter != null) {
            mAdapter.deleteData(event);
        }
    }

    public void onEventMainThread(CaseRefreshEvent event) {
        KLog.d("Receive CaseRefreshEvent");
        if (null != mBaseBiz) {
            // Only refresh types 3 and 1 reload. Other types are ignored, and nothing happens
            // while the biz object is null.
            if (event != null&&(event.getRefreshType()==3||event.getRefreshType()==1) ) {
                refreshCurrentPage(true);
            }
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }
    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }
}
