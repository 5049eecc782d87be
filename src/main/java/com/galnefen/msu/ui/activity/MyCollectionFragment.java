/*
 * Shows the signed-in user's collected content as a paged list that can be refreshed and extended,
 * and lets the user select items and delete them. The overrides supply the request, its parameters
 * and a page size of 20. A first-page response replaces the adapter's list, and a later-page
 * response is appended to it. The adapter holds both the items and the map of selected items, and
 * each change to the data or to edit mode is passed through doTitleChannged to the host's
 * ChanngeTitleBar. Deleting runs from delete through a confirm dialog to mBiz.deleteCollection,
 * and a handler message whose what is 0 then removes the selected items from the list.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.DividerItemDecoration;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.PageCollectListBean;
import com.galnefen.msu.ui.adapter.ColumnContentListAdapter;
import com.galnefen.msu.ui.biz.BizMyCollectionFragment;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 我的收藏
 */
public class MyCollectionFragment extends BaseEasyRecyclerFragment<ColumnContentListAdapter> {

    /**
     * Created in onCreate with this fragment's handler; the confirm button of the delete dialog
     * calls it.
     */
    private BizMyCollectionFragment mBiz;
    /**
     * Set in onPause and cleared in onResume, so the first resume after creation does no extra
     * reload.
     */
    private boolean isActivityPasue=false;
    /**
     * Host callback for title-bar state; it may stay null, and then updates are simply dropped.
     */
    private ChanngeTitleBar mChanngeTitleBar;

    public void setChanngeTitleBar(ChanngeTitleBar changneTitleBar) {
        this.mChanngeTitleBar = changneTitleBar;
    }

    /**
     * Reports whether the list is in edit mode, how many items are selected and how many items are
     * loaded.
     */
    public interface ChanngeTitleBar {
        void onTitleBarChannged(boolean isEdit, int selectCount, int dataCount);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_my_collection;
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
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected int getPageSize() {
        // Also sent as the size request parameter, so each request asks for 20 items.
        return 20;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        // Built here rather than in the view setup, so it exists before any dialog can use it.
        mBiz = new BizMyCollectionFragment(mHandler,getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.d();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt() {
        return mRecycleAdapter.getCount();
    }

    @Override
    public void onResume() {
        KLog.d();
        // Reloads only when coming back from a pause, and does so before super.onResume runs.
        if (isActivityPasue){
            isActivityPasue=false;

            refreshCurrentPage(true);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        KLog.d();
        isActivityPasue=true;
        super.onPause();
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetCollectedContentListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // Sends the page start index from the base class, the page size and the current user's
        // OAuth token.
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("idx",getPageQueryStartIdx()));
        list.add(new NameValuePair("size",getPageSize()));
        list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        return list;
    }

    @Override
    protected void initView(View view) {
        WrapContentLinearLayoutManager mLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        // Adds a vertical divider between rows, drawn from the divider_vertical_view layout.
        DividerItemDecoration lineItemDecoration = new DividerItemDecoration(getActivity(), 1,R.layout.divider_vertical_view);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(lineItemDecoration);
    }

    @Override
    protected ColumnContentListAdapter initadapter() {
        ColumnContentListAdapter adapter = new ColumnContentListAdapter(getActivity());
        // On each selection change the adapter passes the new selected count; edit mode and item
        // count are read back from the adapter at that moment.
        adapter.setmListener(new ColumnContentListAdapter.MyItemClickListener() {
            @Override
            public void onItemSelectClick(int selectCount) {
                doTitleChannged(mRecycleAdapter.isShowCheck(),selectCount,mRecycleAdapter.getCount());
            }
        });
        return adapter;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // When the parse returns null or has no rows, the adapter is left untouched and 0 is
        // returned.
        PageCollectListBean pageCollectListBean = respBean.parseData(PageCollectListBean.class);
        int totalCount = 0;
        if (pageCollectListBean != null && pageCollectListBean.getRows() != null) {
            List<ColumnContentBean> beanList = pageCollectListBean.getRows();

            mRecycleAdapter.setData(beanList);

            // Runs after setData so the host sees the item count of the new page and the selected
            // count as the map now holds it.
            doTitleChannged(mRecycleAdapter.isShowCheck(),mRecycleAdapter.getSelectMap().size(),mRecycleAdapter.getCount());

            totalCount = mRecycleAdapter.getItemCount();
        }
        return totalCount;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        PageCollectListBean pageCollectListBean = respBean.parseData(PageCollectListBean.class);
        // Starts from the current count, so an empty or failed parse returns the unchanged total
        // instead of 0.
        int totalCount = mRecycleAdapter.getCount();
        if (pageCollectListBean != null&&pageCollectListBean.getRows()!=null) {
            List<ColumnContentBean> beanList = pageCollectListBean.getRows();
            // Appends to the loaded items rather than replacing them, and then reports the grown
            // count to the host.
            mRecycleAdapter.addAll(beanList);

            doTitleChannged(mRecycleAdapter.isShowCheck(),mRecycleAdapter.getSelectMap().size(),mRecycleAdapter.getCount());

            totalCount = mRecycleAdapter.getItemCount();
        }
        return totalCount;
    }

    /**
     * Turns the checkboxes on or off and reports the new state at once, so the host can switch its
     * title bar.
     */
    public void editProgram(boolean isCheck) {
        mRecycleAdapter.setShowCheck(isCheck);
        doTitleChannged(mRecycleAdapter.isShowCheck(),mRecycleAdapter.getSelectMap().size(),mRecycleAdapter.getCount());
    }

    public void selectAll(){
        // This method sends no title update itself; the host gets the new count only through
        // onItemSelectClick.
        mRecycleAdapter.selectorAll();
    }

    /**
     * Null-safe relay to the host listener.
     */
    private void doTitleChannged(boolean isEdit, int selectCount, int dataCount) {
        if (mChanngeTitleBar != null) {
            mChanngeTitleBar.onTitleBarChannged(isEdit, selectCount, dataCount);
        }
    }

    public void delete() {
        //快速点击的时候，不执行
        if (CommonUtil.isFastDoubleClick()) {
            KLog.d("快速点击");
            return;
        }
        // The selection map is read at click time and handed to the dialog; its confirm button
        // passes that same object to deleteCollection.
        Map<String,ColumnContentBean> select = mRecycleAdapter.getSelectMap();
        showDeleteDialog(select);
    }

    private void showDeleteDialog(final Map<String,ColumnContentBean> select) {
        // With no selection, no dialog is shown and nothing is deleted.
        if (select == null || select.size() == 0) {
            KLog.d("数据为空，不执行删除");
            return;
        }
        KLog.d("显示删除对话框");
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(R.string.commomdialog_title);
        dialog.setMessage(getResources().getString(R.string.is_delete_coll));
        // Only confirm sends the delete; the list itself changes later, when the success message
        // arrives.
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("点击确定");

                mBiz.deleteCollection(select);
            }
        }, getResources().getString(R.string.confirm_message));
        // Cancel only logs, so the selection and edit mode stay as they were.
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("点击取消");
            }
        }, getResources().getString(R.string.cancel_message));
        dialog.showDialog();
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        // The base handling runs first; after that, what 0 is taken as a successful delete.
        super.handleFragmentMessage(msg);

        // 删除收藏成功
        if (msg.what== 0){
            deleteSuccess();
        }

    }

    /**
     * Removes each selected bean from the full list with List.remove(Object), which matches by
     * equals and drops the first match only. For example, the list [A, B, C] with A and C selected
     * becomes [B]. It then resets the data and leaves edit mode, and editProgram(false) reports
     * the new count.
     */
    private void deleteSuccess() {
        //删除成功、重新设置数据
        List<ColumnContentBean> columnContentBeenList=mRecycleAdapter.getAllData();

        //获取列表  选中数据、进行删除操作、
        Collection<ColumnContentBean> columnContentBeanSelects=mRecycleAdapter.getSelectMap().values();

        Iterator<ColumnContentBean> columnContentBeanIterator=columnContentBeanSelects.iterator();
        while(columnContentBeanIterator.hasNext()){

            columnContentBeenList.remove(columnContentBeanIterator.next());
        }

        //重新设置数据
        mRecycleAdapter.setData(columnContentBeenList);
        //执行退出编辑程序
        editProgram(false);
    }
}
