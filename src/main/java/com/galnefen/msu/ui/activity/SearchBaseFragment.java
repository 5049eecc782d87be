/*
 * Shared paging logic for the search result tabs, built on BaseEasyRecyclerFragment. The keyword
 * arrives through setData and survives re-creation in a nested "params" bundle. Each request sends
 * the page start index, the page size, the keyword and the subclass's getSearchType code.
 * Responses are parsed into PageSearchResultListBean: the first page replaces the adapter rows,
 * later pages append to them, and in both cases the analyzed word becomes the adapter's search
 * key. Subclasses supply only the type code, the view setup and the adapter.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.PageSearchResultListBean;
import com.galnefen.msu.ui.adapter.SearchBaseAdapter;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchBaseFragment<A extends SearchBaseAdapter> extends
        BaseEasyRecyclerFragment<A> {

    /**
     * Stays null until setData or a state restore sets it.
     */
    protected String serchStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        // A fresh fragment gets its keyword only from setData; when state exists, the "params"
        // bundle is the one onSaveInstanceState writes.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("params");
            serchStr = bundle.getString("serchString", "");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle = new Bundle();
        bundle.putString("serchString", serchStr);
        outState.putBundle("params", bundle);
        super.onSaveInstanceState(outState);
    }

    public void setData(String serchStr) {
        this.serchStr = serchStr;
    }

    @Override
    protected int getPageSize() {
        // Also sent as the "size" parameter, so the server page size matches the paging here.
        return 20;
    }


    @Override
    protected int loadCacheData() {
        // Search results are never cached, so no rows come from cache.
        return 0;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.query_fragment_layout;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getAdapterDataCnt() {
        return mRecycleAdapter.getCount();
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createSearchContentListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> pairList = new ArrayList<>();
        // The start index comes from the base class's paging state.
        pairList.add(new NameValuePair("idx", Integer.valueOf(getPageQueryStartIdx())));
        pairList.add(new NameValuePair("size", Integer.valueOf(getPageSize())));
        pairList.add(new NameValuePair("keyword", serchStr));
        pairList.add(new NameValuePair("contentType", getSearchType()));
        return pairList;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean baseRespBean) {
        // Returns the number of rows received, or 0 when parsing fails or rows are null; with null
        // rows the adapter is still handed null through setAllData.
        PageSearchResultListBean resultListBean = baseRespBean.parseData(PageSearchResultListBean.class);
        if (resultListBean != null) {
            mRecycleAdapter.setSearchKey(resultListBean.getAnalyzeWord());
            mRecycleAdapter.setAllData(resultListBean.getRows());
            if (resultListBean.getRows() != null) {
                return resultListBean.getRows().size();
            }
        }
        return 0;

    }

    @Override
    protected int mergeNextPageData(BaseRespBean baseRespBean) {
        // Same as the first-page path, except that rows are appended to the adapter's data instead
        // of replacing it.
        PageSearchResultListBean resultListBean = baseRespBean.parseData(PageSearchResultListBean.class);
        if (resultListBean != null) {
            mRecycleAdapter.setSearchKey(resultListBean.getAnalyzeWord());
            mRecycleAdapter.addAllData(resultListBean.getRows());
            if (resultListBean.getRows() != null) {
                return resultListBean.getRows().size();
            }
        }
        return 0;
    }

    /**
     * Each subclass returns its code here, and it is sent as the contentType parameter.
     */
    public abstract String getSearchType();
}
