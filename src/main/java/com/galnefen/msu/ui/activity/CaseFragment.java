/*
 * Shows a paged, refreshable list of cases that the user filters through two rows of tabs built
 * from a list of labels passed in the arguments. getTabTitles splits that list into top-level
 * labels, which have an empty parentId, and a child list for each parent, and each child list
 * starts with an "all" placeholder entry. The tab listeners set mCurLableId and mCurSubLableId,
 * then call refreshCurrentPage. getHttpRequestParams reads those ids to build the categoryId
 * filter. The page hooks either replace the adapter rows or append to them. initArguments must run
 * before initView, because getTabTitles reads mLabels.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.obvolor.log.CustomLog;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LinearPaddingDecoration;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.CaseRefreshEvent;
import com.galnefen.msu.event.DeleteCaseEvent;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.CaseLabelBean;
import com.galnefen.msu.http.bean.PageCaseListBean;
import com.galnefen.msu.ui.adapter.CaseAdapter;
import com.flyco.tablayout.IndependentTabLayout;
import com.flyco.tablayout.bean.TitleBean;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseFragment extends BaseColumnListFragmt {
    /**
     * Argument key for the Serializable list of CaseLabelBean that initArguments reads. The tab
     * setup in initView depends on a list being stored here.
     */
    public static final String CASE_LABLE_LIST = "case_lable_list";

    private List<CaseLabelBean>                  mLabels;
    /**
     * Parallel to mTitleLabel by index: top tab position n shows the title at index n of this list
     * and selects the label at index n of mTitleLabel.
     */
    private List<TitleBean>                      mTitleList;
    private List<CaseLabelBean>                  mTitleLabel;
    /**
     * Keyed by top-level label id. Each list starts with a placeholder CaseLabelBean for the "all"
     * entry, so index n matches title n in mSubTitleMap and sub tab position n.
     */
    private Map<String, List<CaseLabelBean>>     mSubLabelMap;
    private Map<String, List<TitleBean>>         mSubTitleMap;
    private IndependentTabLayout                 mTabLayout;
    private IndependentTabLayout                 mSubTabLayout;

    /**
     * Both ids start empty. While mCurSubLableId is empty, getHttpRequestParams filters by
     * mCurLableId alone.
     */
    private String                               mCurLableId = "";
    private String                               mCurSubLableId = "";


    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_case_layout;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    protected int getPageSize() {
        return 20;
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
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        if (bundle != null) {
            // If the bundle lacks this key, mLabels stays null and getTabTitles builds no tabs.
            mLabels = (List<CaseLabelBean>)bundle.getSerializable(CASE_LABLE_LIST);
        }
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetCaseListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        NameValuePair tokenParam = new NameValuePair("token", UserData.getInstance().getCommonToken());
        params.add(tokenParam);
        // The child id wins when it is set. For example, with top id "A" and child id "" the
        // request sends "A"; after the sub tab for child "B" is picked it sends "B". If the "all"
        // placeholder's id is empty, picking it falls back to "A".
        NameValuePair categoryParam = new NameValuePair("categoryId",
                TextUtils.isEmpty(mCurSubLableId) ? mCurLableId : mCurSubLableId);
        params.add(categoryParam);
        // The start index comes from the paging logic of the base class; size is the fixed page
        // size of 20.
        NameValuePair curIdxParam = new NameValuePair("idx", getPageQueryStartIdx());
        params.add(curIdxParam);
        NameValuePair pageSizeParam = new NameValuePair("size", getPageSize());
        params.add(pageSizeParam);

        return params;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initView(View rootView) {
        // Must run before the tab setup below, because it fills mTitleList, mTitleLabel and both
        // maps. Index 0 is then read directly, so at least one label with an empty parentId is
        // expected.
        getTabTitles();
        mTabLayout = rootView.findViewById(R.id.tablayout);
        mSubTabLayout = rootView.findViewById(R.id.sub_tablayout);

        //构造显示布局
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new LinearPaddingDecoration(CommonUtil.dp2px(mContext, 10)));

        mTabLayout.setTitles(mTitleList);
        mTabLayout.setCurrentTab(0);
        // The sub tab row appears only when a parent has at least one real child beyond "all". For
        // example, [all, B, C] gives 3 titles and the row is visible; [all] gives 1 title and the
        // row is hidden.
        List<TitleBean> subTabList = mSubTitleMap.get(mTitleLabel.get(0).getId());
        if (subTabList != null && subTabList.size() >= 2) {
            mSubTabLayout.setVisibility(View.VISIBLE);
        } else {
            mSubTabLayout.setVisibility(View.GONE);
        }
        mSubTabLayout.setTitles(subTabList);
        mSubTabLayout.setCurrentTab(0);
        // mCurSubLableId is not set here, so the first load sends the top-level id.
        mCurLableId = mTitleLabel.get(0).getId();

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        // Switching parents resets the sub tabs to position 0, the "all"
                        // placeholder, and copies its id into mCurSubLableId. getTabTitles gives
                        // every top-level label a list that holds that placeholder, so any tab
                        // built from it goes on to refresh.
                        mCurLableId = mTitleLabel.get(position).getId();
                        List<TitleBean> subTabTitleList = mSubTitleMap.get(mCurLableId);
                        if (subTabTitleList != null && subTabTitleList.size() >= 2) {
                            mSubTabLayout.setVisibility(View.VISIBLE);
                        } else {
                            mSubTabLayout.setVisibility(View.GONE);
                        }

                        mSubTabLayout.setTitles(subTabTitleList);
                        mSubTabLayout.setCurrentTab(0);
                        List<CaseLabelBean> subList = mSubLabelMap.get(mCurLableId);
                        if (subList != null && subList.size() > 0) {
                            mCurSubLableId = subList.get(0).getId();
                            refreshCurrentPage(false);
                        }
                    }
                    @Override
                    public void onTabReselect(int position) {
                    }
                });
        mSubTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        // The sub tab position indexes the label list directly, because both lists
                        // were filled in the same order. The size check skips positions that have
                        // no label.
                        List<CaseLabelBean> subList = mSubLabelMap.get(mCurLableId);
                        if (subList != null && subList.size() > position) {
                            mCurSubLableId = subList.get(position).getId();
                            refreshCurrentPage(false);
                        }
                    }
                    @Override
                    public void onTabReselect(int position) {
                        // Tapping the current sub tab again still reloads, but passes true where a
                        // new selection passes false.
                        refreshCurrentPage(true);
                    }
                });
    }

    @Override
    protected void initAdapter() {
        mRecycleAdapter = new CaseAdapter(mContext);
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBeans) {
        // Replaces the adapter contents with the first page and returns the row count. It returns
        // 0 when parsing yields no bean or the bean has no rows.
        PageCaseListBean pageListCaseBean = respBeans.parseData(PageCaseListBean.class);
        if (pageListCaseBean != null) {
            mRecycleAdapter.setData(pageListCaseBean.getRows());
            if (pageListCaseBean.getRows() != null) {
                return pageListCaseBean.getRows().size();
            }
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBeans) {
        PageCaseListBean pageListCaseBean = respBeans.parseData(PageCaseListBean.class);
        if (pageListCaseBean != null) {
            // Appends the next page to the rows already shown and returns how many rows arrived, 0
            // for a missing bean or null rows.
            mRecycleAdapter.addAll(pageListCaseBean.getRows());
            if (pageListCaseBean.getRows() != null) {
                return pageListCaseBean.getRows().size();
            }
        }
        return 0;
    }

    @Override
    protected int getDataSize() {
        // Both getDataSize and getAdapterDataCnt report the adapter's item count. Each returns 0
        // before initAdapter has created the adapter.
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

    //重新刷新
    public void onEventMainThread(CaseRefreshEvent event) {
        CustomLog.d(TAG, "Receive CaseRefreshEvent");
        // Only refresh types 1 and 3 reload the list; other types are logged and ignored.
        if (event != null && (event.getRefreshType() == 3 ||
                event.getRefreshType() == 1)) {
            refreshCurrentPage(true);
        }
    }

    //删除病例
    public void onEventMainThread(DeleteCaseEvent deleteEvent) {
        CustomLog.d(TAG, "Receive DeleteCaseEvent");
        // Reloads the whole page instead of removing one row. It needs a non-empty case id and an
        // adapter that already exists.
        if (deleteEvent != null && !TextUtils.isEmpty(deleteEvent.getCaseId())
                && mRecycleAdapter != null) {
            refreshCurrentPage(true);
        }
    }

    /**
     * Makes one pass over mLabels per top-level label to collect its children, so tab order
     * follows the order of mLabels. A child whose parentId matches no top-level id gets no tab.
     * The structures stay null when mLabels is null or empty.
     */
    private void  getTabTitles() {
        if (mLabels != null && mLabels.size() > 0) {
            mTitleList = new ArrayList<>();
            mTitleLabel = new ArrayList<>();
            mSubTitleMap = new HashMap<>();
            mSubLabelMap = new HashMap<>();
            for (CaseLabelBean labelBean : mLabels) {
                if (labelBean != null && TextUtils.isEmpty(labelBean.getParentId())) {
                    mTitleList.add(new TitleBean(labelBean.getName()));
                    mTitleLabel.add(labelBean);
                    List<TitleBean> titles = new ArrayList<>();
                    List<CaseLabelBean> subLabels = new ArrayList<>();
                    // The placeholder bean keeps the label list in step with this "all" title at
                    // index 0.
                    titles.add(new TitleBean("全部"));
                    subLabels.add(new CaseLabelBean());
                    for (CaseLabelBean subLabel : mLabels) {
                        if (subLabel != null && !TextUtils.isEmpty(subLabel.getParentId())
                                && subLabel.getParentId().equals(labelBean.getId())) {
                            titles.add(new TitleBean(subLabel.getName()));
                            subLabels.add(subLabel);
                        }
                    }
                    // If two top-level labels share an id, the later put overwrites the earlier
                    // one, and both tabs then show the later child list.
                    mSubTitleMap.put(labelBean.getId(), titles);
                    mSubLabelMap.put(labelBean.getId(), subLabels);
                }
            }
        }
    }
}
