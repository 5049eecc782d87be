/*
 * Search tab for the type code "22": it lays results out as a single vertical list with a divider
 * between rows and builds a SearchArticleAdapter with the current search string, while
 * SearchBaseFragment does the requests and paging.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.ui.adapter.ColumnContentListAdapter;
import com.galnefen.msu.ui.adapter.SearchArticleAdapter;

/**
 * Description:搜索文章
 */
public class SearchArticleFragment extends SearchBaseFragment<SearchArticleAdapter> {


    @Override
    public String getSearchType() {
        return String.valueOf(22);
    }

    @Override
    protected void initView(View containerView) {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ColumnContentListAdapter.LinearItemDecoration(mContext,
                1, R.layout.divider_vertical_view));
    }


    @Override
    protected SearchArticleAdapter initadapter() {
        // The keyword must already be set through setData or restored state, because it is read
        // once here.
        return new SearchArticleAdapter(mContext, serchStr);
    }

}
