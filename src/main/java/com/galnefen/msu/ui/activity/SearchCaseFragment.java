/*
 * Search tab for the type code "3", shown as a vertical list with dividers and backed by
 * SearchCaseAdapter. The search string it has when the adapter is created goes to the adapter,
 * while SearchBaseFragment runs the requests and paging.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.ui.adapter.ColumnContentListAdapter;
import com.galnefen.msu.ui.adapter.SearchCaseAdapter;

public class SearchCaseFragment extends SearchBaseFragment<SearchCaseAdapter> {

    @Override
    public String getSearchType() {
        return String.valueOf(3);
    }

    @Override
    protected void initView(View containerView) {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ColumnContentListAdapter.LinearItemDecoration(mContext,
                1, R.layout.divider_vertical_view));
    }


    @Override
    protected SearchCaseAdapter initadapter() {

        return new SearchCaseAdapter(mContext, serchStr);
    }

}
