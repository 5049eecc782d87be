/*
 * Search tab for the type code "4", shown as a vertical list with dividers and backed by
 * SearchFileAdapter. The current search string goes to the adapter when it is created, and
 * SearchBaseFragment handles the requests and paging.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.ui.adapter.ColumnContentListAdapter;
import com.galnefen.msu.ui.adapter.SearchFileAdapter;

public class SearchFileFragment extends SearchBaseFragment<SearchFileAdapter> {


    @Override
    public String getSearchType() {
        return String.valueOf(4);
    }

    @Override
    protected void initView(View containerView) {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ColumnContentListAdapter.LinearItemDecoration(mContext,
                1, R.layout.divider_vertical_view));
    }


    @Override
    protected SearchFileAdapter initadapter() {
        return new SearchFileAdapter(mContext, serchStr);
    }

}
