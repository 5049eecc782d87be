/*
 * Shows a vertical list of column content in the RecyclerView and list data (mRecycle, mListBean)
 * supplied by the base recommend module, which also drives caching and requests. The constructor
 * parses the style JSON, whose row number sets how many items are requested. initView attaches the
 * layout manager, divider and adapter and then renders the current data. setData either pushes the
 * rows into the adapter or collapses the module's parent. notifyItemChanged patches one item's
 * praise count in place after a praise event.
 */
package com.galnefen.msu.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.event.PraiseResultEvent;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.ColumnDataStyleBean;
import com.galnefen.msu.http.bean.ColumnStyleBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.ui.adapter.ColumnContentListAdapter;

import java.util.List;

public class ListRecommendModuleViewHolder extends BaseRecommendModuleViewHolder {
    private ColumnStyleBean mColumnStyleBean;
    private ColumnDataStyleBean mDataStyleBean;
    private ColumnContentListAdapter mAdapter;

    public ListRecommendModuleViewHolder(Context context, ColumnBean columnBean, OnModuleInitFinishCallBack callBack) {
        super(context, columnBean, callBack);

        // A null parse result is replaced with defaults in initListData, so later code can read
        // mColumnStyleBean and mDataStyleBean without null checks.
        mColumnStyleBean = JSON.parseObject(columnBean.getStyle(), ColumnStyleBean.class);
        mAdapter = new ColumnContentListAdapter(context);
        initListData();
    }

    private void initListData() {
        if(mColumnStyleBean == null) {
            mColumnStyleBean = new ColumnStyleBean();
        }
        mDataStyleBean = mColumnStyleBean.getDataStyle();
        if(mDataStyleBean == null) {
            mDataStyleBean = new ColumnDataStyleBean();
        }
    }


    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        initList();
        mRecycle.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own but moves with the
        // enclosing scrolling view.
        mRecycle.setNestedScrollingEnabled(false);
        mRecycle.setAdapter(mAdapter);
        // Renders data loaded before the view existed, such as a cache hit, as soon as the
        // RecyclerView is ready.
        setData();
    }

    private void initList() {
        WrapContentLinearLayoutManager wLayoutManager = new WrapContentLinearLayoutManager(mContext);
        mRecycle.setLayoutManager(wLayoutManager);

        ColumnContentListAdapter.LinearItemDecoration decoration = new ColumnContentListAdapter.LinearItemDecoration(
                mContext, LinearLayout.VERTICAL, R.layout.divider_vertical_view);
        mRecycle.addItemDecoration(decoration);
    }


    @Override
    protected void setData() {
        super.setData();
        ViewGroup.LayoutParams lp = mModuleParent.getLayoutParams();
        if (mListBean == null || mListBean.getRows() == null
                || mListBean.getRows().size() <= 0) {
            // Null or empty rows collapse the parent to a 1-pixel strip; the adapter keeps
            // whatever it held before.
            lp.height = 1;
        } else {
            List<ColumnContentBean> contentList = mListBean.getRows();
            mAdapter.setAllData(contentList);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mModuleParent.setLayoutParams(lp);
    }


    @Override
    protected int getRequestSize() {
        // The style's row number is also the number of items requested per load.
        return mColumnStyleBean != null ? mColumnStyleBean.getRowNumber() : 0;
    }


    @Override
    protected String getModuleCacheType() {
        // Cache key under which the base class stores this module's list.
        return "key_get_changeless_list";
    }


    public void notifyItemChanged(PraiseResultEvent event) {
        List<ColumnContentBean> dataSet = mAdapter.getAllData();
        if (event == null || dataSet == null || dataSet.size() <= 0) {
            return;
        }

        for (int i=0;i<dataSet.size();i++) {
            ColumnContentBean bean = dataSet.get(i);
            // event.contentId must be non-null here. Only the first matching item is updated, and
            // its position is shifted by the adapter's header count; for example, data index 2
            // with one header refreshes adapter position 3.
            if (event.contentId.equals(bean.getContentId())) {
                // The matched item's content is read as a VideoBean before its praise count is
                // set.
                bean.getContentBean(VideoBean.class).setPraiseCnt(event.count);
                mAdapter.notifyItemChanged(i + mAdapter.getHeaderCount());
                return;
            }
        }
    }

}
