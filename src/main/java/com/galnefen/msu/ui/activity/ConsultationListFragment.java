/*
 * Lists consultations with pull-to-refresh and load-more, one instance per pager page.
 * onCreateView inflates the list layout, binds the recycler view and swipe layout, and passes the
 * fragment arguments (consultation type and date type) to the inherited mBaseBiz. The overridden
 * getters supply these views, the adapter and a BizConsultationListFragment to
 * DefaultLoadMoreListFragment. refreshData reloads only when the date type actually changes.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.msu.R;
import com.galnefen.msu.community.ui.DefaultLoadMoreListFragment;
import com.galnefen.msu.component.PaddingDividerDecoration;
import com.galnefen.msu.ui.adapter.ConsultationListAdapter;
import com.galnefen.msu.ui.biz.BizConsultationListFragment;

public class ConsultationListFragment extends DefaultLoadMoreListFragment<ConsultationListAdapter, BizConsultationListFragment> {
    Unbinder mUnbinder;

    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.easyrecycler_content_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The arguments must reach mBaseBiz here, because getAdapter and refreshData read the
        // consultation type and date type from it.
        mBaseBiz.parseData(getArguments());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    @Override
    protected EasyRecyclerView getRecyclerView() {
        return swipeTarget;
    }


    @Override
    protected void initView() {
        super.initView();
        // Separates rows with a divider built from the content divider color, the 1px and 15dp
        // dimensions, and 0.
        swipeTarget.addItemDecoration(new PaddingDividerDecoration(
                getResources().getColor(R.color.divider_content_color),
                getResources().getDimensionPixelOffset(R.dimen.length_1px),
                getResources().getDimensionPixelOffset(R.dimen.length_15dp),
                0));
    }

    @Override
    protected ConsultationListAdapter getAdapter() {
        // Each page's adapter is given the consultation type held by mBaseBiz, so it knows which
        // of the two types its page shows.
        return new ConsultationListAdapter(mContext,mBaseBiz.getConsultationType());
    }

    @Override
    protected BizConsultationListFragment getBiz() {
        // Shares this fragment's mHandler with the new biz object.
        return new BizConsultationListFragment(mHandler);
    }

    public void refreshData(int dateType) {
        // Example: while date type 1 is held, refreshData(2) stores 2 and reloads the first page,
        // but a repeated refreshData(2) does nothing.
        if (dateType != mBaseBiz.getDateType()) {
            mBaseBiz.setDateType(dateType);
            doInitPage();
        }
    }

}
