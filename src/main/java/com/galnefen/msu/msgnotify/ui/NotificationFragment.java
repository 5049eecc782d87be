/*
 * Shows the paged list of push messages. The base fragment sends the getHttpRequest request with
 * token, start index and a page size of 20. It passes the first page to
 * cacheAndRefreshFirstPageData and later pages to mergeNextPageData, and each returns the number
 * of rows it took in. Clicking a row follows its action link and then marks it read; notifyReadAll
 * marks every loaded row read. A non-empty first page also clears the new-notification tag and
 * stores the first row's push time.
 */
package com.galnefen.msu.msgnotify.ui;

import android.os.Bundle;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.NewMsgNotifyHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.PushMsgBean;
import com.galnefen.msu.http.bean.PushMsgListBean;
import com.galnefen.msu.msgnotify.adapter.NotificationAdapter;
import com.galnefen.msu.ui.activity.BaseEasyRecyclerFragment;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseEasyRecyclerFragment<NotificationAdapter> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * The adapter may still be null before the base fragment has created it, so the call is
     * skipped then.
     */
    public void notifyReadAll(){
        if(mRecycleAdapter != null){
            mRecycleAdapter.notifyReadAll();
        }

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
        return HttpRequestManager.getInstance()
                .createGetPushMessageListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        // The start index comes from the base paging logic, and size is 20 through getPageSize.
        params.add(new NameValuePair("idx", Integer.valueOf(getPageQueryStartIdx())));
        params.add(new NameValuePair("size", Integer.valueOf(getPageSize())));
        return params;
    }

    @Override
    protected void initView(View view) {
        // This layout shows when the list has no rows.
        mRecyclerView.setEmptyView(R.layout.swipe_nodata_notify_notice_layout);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

    }

    /**
     * No cached rows are loaded, so 0 rows are reported.
     */
    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected NotificationAdapter initadapter() {
        return new NotificationAdapter(getContext());
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // A null item, such as a position outside the list, is ignored; otherwise the redirect
        // runs before the row is marked read.
        PushMsgBean sgbean = mRecycleAdapter.getItem(position);
        if(sgbean != null){
            GotoActivityHelper.doLinkActionRedirect(getContext(), sgbean.getActionInfo());
            mRecycleAdapter.notifyRead(position);
        }
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // parseData is used without a null check; a null rows list leaves the adapter as it was
        // and reports 0.
        List<PushMsgBean> rows = respBean.parseData(PushMsgListBean.class).getRows();
        if(rows != null){
            mRecycleAdapter.setData(rows);
            // Only a non-empty page clears the tag, and rows.get(0)'s push time is stored as the
            // latest, which relies on the first row being the newest.
            if(rows.size() > 0){
                NewMsgNotifyHelper.getInstance().clearNewNotifyTag();
                NewMsgNotifyHelper.getInstance().saveLatestNotifyTimeStamp(rows.get(0).getPushTime());
            }
            return rows.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
                // Appends the page and reports its size; a null rows list reports 0 and adds
                // nothing.
                List<PushMsgBean> rows = respBean.parseData(PushMsgListBean.class).getRows();
                if(rows != null){
                    mRecycleAdapter.appendData(rows);

                    return rows.size();
                }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        // Counts every loaded row; for example, one full page of 20 plus a next page of 7 gives
        // 27.
        return mRecycleAdapter.getCount();
    }

    @Override
    protected int getPageSize() {
        return 20;
    }


    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_notification_layout;
    }
}
