/*
 * Lists special entries in a paged, refreshable list that has no cache and no lazy loading. The
 * base list class drives the requests: it takes the request and its token/idx/size parameters from
 * here. It hands the first-page and next-page responses back to be parsed as SpecialListBean, and
 * the returned row counts report how many items each page added. Tapping a row opens that entry's
 * introduction screen by id.
 */
package com.galnefen.msu.ui.activity;

import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.http.bean.SpecialListBean;
import com.galnefen.msu.ui.adapter.DepartmentListAdapter;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class ColumnDepartmentListFragment extends BaseColumnListFragmt {

    @Override
    protected int getContentViewRes() {
        return R.layout.easyrecycler_content_layout;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initView(View view) {
        // The wrap-content layout manager is set before any data arrives.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetRecommendLeagueAreaListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        // idx comes from the base class's page start index; size matches getPageSize.
        valuePairs.add(new NameValuePair("idx", getPageQueryStartIdx()));
        valuePairs.add(new NameValuePair("size", getPageSize()));
        return valuePairs;
    }

    @Override
    protected void initAdapter() {
        mRecycleAdapter = new DepartmentListAdapter(mContext);
        mRecycleAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Repeated taps within the fast-double-click window are ignored. The bounds check
                // makes a stale position do nothing instead of failing.
                if (!CommonUtil.isFastDoubleClick()) {
                    if (mRecycleAdapter != null && mRecycleAdapter.getAllData() != null && mRecycleAdapter.getAllData().size() > position) {
                        SpecialBean itemData = (SpecialBean) mRecycleAdapter.getAllData().get(position);
                        GotoActivityHelper.gotoSpecialIntroduceActivity(getContext(), itemData.getId());
                    }
                }
            }
        });
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean data) {
        // The first page replaces the adapter contents and returns the row count, where null rows
        // count as 0. A response that fails to parse leaves the adapter unchanged and returns 0.
        SpecialListBean departmentListBean = data.parseData(SpecialListBean.class);
        if (departmentListBean != null) {
            mRecycleAdapter.setData(departmentListBean.getRows());
            return departmentListBean.getRows() != null ? departmentListBean.getRows().size() : 0;
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean data) {
        // A later page is appended. Unlike the first page, null rows leave the adapter untouched.
        SpecialListBean departmentListBean = data.parseData(SpecialListBean.class);
        if (departmentListBean != null && departmentListBean.getRows() != null) {
            mRecycleAdapter.addAll(departmentListBean.getRows());
            return departmentListBean.getRows().size();
        }
        return 0;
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
    protected boolean needRegistEventBus() {
        return false;
    }

    @Override
    protected int getPageSize() {
        // Twenty rows per page, the same value sent as the size parameter.
        return 20;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int loadCacheData() {
        // No cached data is loaded, so zero cached items are reported.
        return 0;
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    protected int getDataSize() {
        // Both counts use the adapter's getItemCount and are 0 before the adapter exists.
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getItemCount();
        }
        return 0;
    }
}
