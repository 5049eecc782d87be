/*
 * Search tab for the type code "5", laid out as a two-column grid and backed by
 * SearchVideoAdapter. The current search string goes to the adapter when it is created, and
 * SearchBaseFragment handles the requests and paging.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.component.WrapContentGridLayoutManager;
import com.galnefen.msu.ui.adapter.ColumnContentListAdapter;
import com.galnefen.msu.ui.adapter.SearchVideoAdapter;

public class SearchVideoFragment extends SearchBaseFragment<SearchVideoAdapter> {


    @Override
    public String getSearchType() {
        return String.valueOf(5);
    }

    @Override
    protected void initView(View containerView) {
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(),
                2));
        // Spacing values of 9, 6 and 9 dp are converted to pixels for this device before the
        // decoration gets them.
        mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                CommonUtil.dp2px(mContext, 9),
                CommonUtil.dp2px(mContext, 6), CommonUtil.dp2px(mContext, 9)));
    }


    @Override
    protected SearchVideoAdapter initadapter() {
        return new SearchVideoAdapter(mContext, serchStr);
    }

}
