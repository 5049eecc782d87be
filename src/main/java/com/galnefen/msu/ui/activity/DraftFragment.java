/*
 * Lists drafts in a pull-to-refresh recycler. Each refresh takes the current time as a snapshot,
 * then loads pages of 20 synchronously from BizDraftFragment using that time plus an offset.
 * Load-more is switched on only after a refresh fills a whole page. Tapping a row opens the edit
 * screen for that case, and event handlers either remove a deleted draft from the adapter or
 * reload the list for refresh types 2 and 3.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obvolor.ulsd.contacts.CaseBean;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.event.CaseRefreshEvent;
import com.galnefen.msu.event.DeletDraftEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.ui.adapter.DraftAdapter;
import com.galnefen.msu.ui.biz.BizDraftFragment;

public class DraftFragment extends BaseFragment implements OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener,
        RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    Unbinder mUnbinder;

    private DraftAdapter mAdapter;

    private BizDraftFragment mBiz;

    /**
     * Snapshot time for the current listing. Every page of one refresh uses the same value, so
     * later pages are queried against the same moment.
     */
    private long mCurTime = 0;

    /**
     * Page number, reset to 0 on each refresh.
     */
    private int mCurIndex = 0;

    /**
     * Once true it is never reset, so the more, no-more and error footers are installed only once
     * per fragment.
     */
    private boolean mHasSetLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.easyrecycler_content_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        mAdapter = new DraftAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);

        swipeToLoadLayout.setRefreshEnabled(true);
        // Loading more is handled by the adapter's footer, not by the swipe layout.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        //刷新的时候 局部更新不闪烁
        RecyclerView.ItemAnimator animator = swipeTarget.getItemAnimator();
        if (animator != null) {
            ((DefaultItemAnimator)animator).setSupportsChangeAnimations(false);
        }

        swipeTarget.setAdapterWithProgress(mAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeTarget.setDrawingCacheEnabled(true);
        swipeTarget.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        swipeTarget.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int position) {
                // Only the other-state view at position 1002 gets the retry message text.
                if (position == 1002) {
                    TextView errorTv = (TextView) holder.getView(R.id.error_msg);
                    errorTv.setText("获取草稿失败，请点击重试");
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, int position) { }
        });
    }

    private void initData() {
        mBiz = new BizDraftFragment(mHandler);
        onRefresh();
    }

    private void setLoadMore() {
        // A full page (20 or more items) means more may exist, so the footers are attached. A
        // shorter page stops loading more; for example, 7 drafts lead to stopMore.
        if (mAdapter.getCount() >= getPageSize()) {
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

    @Override
    public void onItemClick(int position) {
        // Ignores clicks on a position beyond the loaded data.
        if (null != mAdapter
                && null != mAdapter.getAllData()
                && mAdapter.getAllData().size() > position) {
            CaseBean caseBean = mAdapter.getItem(position);
            GotoActivityHelper.gotoEditCaseActivity(mContext, caseBean.getCaseId(),
                    caseBean.getCreateTime());
        }
    }

    @Override
    public void onRefresh() {
        // The third argument is an offset; 0 here matches mCurIndex * pageSize for the first page.
        mCurTime = System.currentTimeMillis();
        mCurIndex = 0;
        mAdapter.setData(mBiz.getDraftData(mCurTime, getPageSize(), mCurIndex));
        setLoadMore();
        // Ends the pull spinner when the refresh came from a pull or from
        // refreshCurrentPage(true).
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        mCurIndex++;
        // The offset is page times page size: index 1 gives offset 20 and index 2 gives 40, all
        // with the same mCurTime.
        mAdapter.addAll(mBiz.getDraftData(mCurTime, getPageSize(), (mCurIndex) * getPageSize()));
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        // Tapping the error footer resumes loading more.
        if (null != mAdapter) {
            mAdapter.resumeMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    private int getPageSize() {
        return 20;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    public void onEventMainThread(DeletDraftEvent deletDraftEvent) {
        KLog.d("Receive DeletDraftEvent");
        // Events without a positive draft time are ignored; the event itself is handed to the
        // adapter to find the row to remove.
        if(null == deletDraftEvent || deletDraftEvent.getDraftTime() <= 0 ){
            return;
        }
        if (null != mAdapter) {
            mAdapter.deleteData(deletDraftEvent);
        }
    }

    public void onEventMainThread(CaseRefreshEvent caseRefreshEvent) {
        KLog.d("Receive CaseRefreshEvent");
        if(null == mBiz) {
            return;
        }
        // mBiz is null until initData has run. Only refresh types 2 and 3 reload the list.
        if(null == caseRefreshEvent || (!(caseRefreshEvent.getRefreshType() == 3 || caseRefreshEvent.getRefreshType() == 2))){
            return;
        }
        refreshCurrentPage(true);
    }

    @Override
    public void refreshCurrentPage(boolean isRefreshBar){
        super.refreshCurrentPage(isRefreshBar);
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + isRefreshBar);
        //下拉刷新没有隐藏的时候，不允许刷新
        if(null == swipeToLoadLayout || swipeToLoadLayout.isRefreshing()){
            return;
        }
        KLog.d(TAG,"can refresh current page");
        // With the bar, the swipe layout is put into its refreshing state and the reload is left
        // to its refresh listener; without it, onRefresh runs at once.
        if(isRefreshBar){
            swipeToLoadLayout.setRefreshing(true);
        }else {
            onRefresh();
        }
    }
}
