/*
 * Shows a paged announcement list with pull-to-refresh. onCreate binds the views, sets the title,
 * builds the adapter, wires the listeners and asks the biz object for the first page. Results come
 * back as Messages in handleActMessage: what 1 replaces the rows, 3 appends a page, and 2 and 4
 * report refresh and load-more failures. The load-more footer is set up once the total count
 * exceeds the loaded rows, and stopMore is called once everything is loaded. Refresh and load-more
 * each cancel the other's indicator before requesting data.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.ClickHistoryHelper;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.AnnouncementAppBean;
import com.galnefen.msu.http.bean.PageAnnouncementListBean;
import com.galnefen.msu.ui.adapter.AnnouncementListAdapter;
import com.galnefen.msu.ui.biz.BizAnnouncementListActivity;

import java.util.List;

/**
 * 公告列表Activity
 */
public class AnnouncementListActivity extends BaseActivity implements OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener {
    /**
     * Holds the ButterKnife binding made in onCreate; it is released in onDestroy.
     */
    Unbinder mUnbinder;

    /**
     * Assigned by ButterKnife.bind in onCreate and set back to null by unbind in onDestroy.
     */
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * 是否设置了加载更多
     */
    protected boolean mHasSetLoadMore = false;
    /**
     * 错误信息
     */
    protected String mErrorMsg;

    /**
     * Created in initData and given the activity's handler, which handleActMessage services.
     */
    private BizAnnouncementListActivity mBiz;

    private AnnouncementListAdapter mAdapter;

    /**
     * Read from the "title" intent extra; when it is null or empty, initTitle uses the string
     * resource instead.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcemrnt_list);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        mUnbinder = ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        initTitle();
        // The order matters: initWidget creates mAdapter, initListener then attaches to it, and
        // initData starts the refresh whose results need the adapter.
        initWidget();
        initListener();
        initData();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        if (TextUtils.isEmpty(title)) {
            getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_announcement_list));
        } else {
            getSkinTitleBar().setTitle(title);
        }
        // Uses the title view that was just filled, so the immersion bar sees the final text.
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initWidget() {
        //公告列表
        swipeTarget.setLayoutManager((new LinearLayoutManager(this)));
        mAdapter = new AnnouncementListAdapter(this);
        // The no-more footer is registered here; it shows only after stopMore is called in
        // handleActMessage.
        mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        // The list shows its progress state until the first setAllData or error.
        swipeTarget.setAdapterWithProgress(mAdapter);
    }

    private void initListener() {
        //下拉刷新监听
        swipeToLoadLayout.setOnRefreshListener(this);
        //item点击事件
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<AnnouncementAppBean> rows = mAdapter.getAllData();
                // The position is used only when it is less than the current row count.
                if (rows != null && rows.size() > position) {
                    AnnouncementAppBean announcementAppBean = rows.get(position);
                    // The read status is stored, keyed by action type and id, before the row is
                    // rebound by notifyItemChanged.
                    ClickHistoryHelper.saveReadStatus(announcementAppBean.getActionInfo().getActionType(), announcementAppBean.getId());
                    mAdapter.notifyItemChanged(position);
                    GotoActivityHelper.doLinkActionRedirect(AnnouncementListActivity.this, announcementAppBean.getActionInfo());
                }
            }
        });
    }

    private void initData() {
        // mHandler comes from BaseActivity; messages sent to it end up in handleActMessage.
        mBiz = new BizAnnouncementListActivity(this, mHandler);
        // The intent is parsed before the first refresh request.
        mBiz.parseIntent(getIntent());
        // 刷新数据
        mBiz.refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; the binding throws IllegalStateException if unbind runs a
        // second time.
        mUnbinder.unbind();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        KLog.d();
        // A load-more still in progress has its footer cleared, so a refresh does not show both
        // indicators.
        if (mAdapter.isLoadingMore()) {
            mAdapter.clearFooter();
        }
        mBiz.refreshData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        KLog.d();
        // The refresh spinner is stopped, so that only the load-more footer shows progress.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        mBiz.getMoreData();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case 1:
                PageAnnouncementListBean announcementPageAppBean= (PageAnnouncementListBean) msg.obj;
                List<AnnouncementAppBean> rows = announcementPageAppBean.getRows();
                // The refresh indicator is closed here with the row count; a null or empty row
                // list closes it with a count of 0.
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false, rows != null ? rows.size() : 0);
                }
                // setAllData replaces the rows from any earlier page, so the count below reflects
                // this page alone.
                mAdapter.setAllData(rows);
                // For example, with totalCount 25 and 10 rows loaded, load-more is enabled; with
                // 25 of 25 loaded, stopMore shows the no-more footer.
                if (announcementPageAppBean.getTotalCount() > mAdapter.getCount()) {
                    //有更多
                    if (!mHasSetLoadMore) {
                        // The flag keeps later refreshes from registering the more and error
                        // footers again.
                        setLoadMore();
                    }
                } else {
                    //没有更多
                    mAdapter.stopMore();
                }
                break;
            case 2:
                PageAnnouncementListBean refreshErrorInfo = (PageAnnouncementListBean) msg.obj;
                // The message text goes to the error view and the toast text goes to the toast;
                // showErrorViewOrToast uses only one of them.
                showErrorViewOrToast(refreshErrorInfo.getMsgTxt(), refreshErrorInfo.getToastTxt());
                //刷新失败
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                break;
            case 3:
                PageAnnouncementListBean anAppBean = (PageAnnouncementListBean) msg.obj;
                List<AnnouncementAppBean> allData = anAppBean.getRows();
                mAdapter.addAllData(allData);
                // For example, with a total of 25, reaching 20 rows leaves load-more active, while
                // reaching 25 calls stopMore.
                if (anAppBean.getTotalCount() <= mAdapter.getCount()) {
                    //没有更多
                    mAdapter.stopMore();
                }
                break;
            case 4:
                PageAnnouncementListBean loadMoreErrorInfo = (PageAnnouncementListBean) msg.obj;
                if (mAdapter != null) {
                    // Pauses load-more and shows the error footer with the message text; tapping
                    // it reaches onErrorClick.
                    mAdapter.pauseMore(loadMoreErrorInfo.getMsgTxt());
                }
                break;
        }
    }

    /**
     * 显示错误视图或者提示
     */
    private void showErrorViewOrToast(String errorViewMsg, String toastMsg) {
        int showStatus = swipeTarget.getShowStatus();
        // Only when the list reports status 1003 is the full error view shown, with its text kept
        // in mErrorMsg; any other status only shows a toast.
        if (showStatus == 1003) {
            mErrorMsg = errorViewMsg;
            swipeTarget.showError();
        } else {
            showToast(toastMsg);
        }
    }

    /**
     * 设置加载更多
     */
    private void setLoadMore() {
        mHasSetLoadMore = true;
        // This activity acts as both the load-more listener and the error-footer listener.
        mAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
        mAdapter.setError(R.layout.easyrecycle_load_error_view, this);
    }

    /**
     * Nothing happens when the error footer appears.
     */
    @Override
    public void onErrorShow() {

    }

    /**
     * 加载更多错误
     */
    @Override
    public void onErrorClick() {
        if (mAdapter != null) {
            // Tapping the error footer resumes load-more, so onLoadMore can run again.
            mAdapter.resumeMore();
        }
    }

}
