/*
 * A fragment base that ties a pull-to-refresh layout and an EasyRecyclerView list to paged HTTP
 * queries. A refresh asks for page 0 and a load-more asks for the page after the last one that
 * returned items. Both go through queryPageData, tagged with their query type. One shared response
 * listener branches on that type: it replaces or merges data through subclass hooks, and it sets
 * the footer or error views. The lifecycle order matters: onCreate reads arguments, onCreateView
 * builds the views and adapter, and onActivityCreated loads cached data before the first refresh.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.ui.biz.BizLogin;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * FragmentName: BaseEasyRecyclerFragment
 * Description: 下拉刷新、上拉加载更多 fragment基类
 */
public abstract class BaseEasyRecyclerFragment<A extends RecyclerArrayAdapter> extends BaseFragment
        implements OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener,
        RecyclerArrayAdapter.OnErrorListener,
        RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Argument key read in onCreate into mIsNestScroll; it defaults to false when absent.
     */
    public static final String PARAM_KEY_NEST_SCROLL = "param_key_nest_scroll";
    protected boolean mIsNestScroll;

    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected EasyRecyclerView mRecyclerView = null;

    /**
     * Built by initadapter during onCreateView, so it is null before the view exists.
     */
    protected A mRecycleAdapter;

    /**
     * The latest refresh request and the latest load-more request are kept apart; each cancel
     * helper acts on its own object.
     */
    private Request<BaseRespBean> request;    //记录请求对象,退出页面需要记性取消
    private Request<BaseRespBean> loadMoreRequest;

    /**
     * Each query type is also the cancel sign of its request, and the what value that the response
     * listener compares against.
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    public static final int QUERY_TYPE_LOADMORE = 2;

    /**
     * Reset to 0 on a successful refresh; advanced only when a load-more page returns at least one
     * item.
     */
    private int curPageIdx = 0; // 当前页码

    /**
     * Set to 0 for a refresh or initData and to curPageIdx + 1 for a load-more;
     * getPageQueryStartIdx turns it into an item offset.
     */
    private int queryPageIdx = 0;   // 要查询的页码

    /**
     * When true, a first page shorter than the page size calls stopMore so the no-more footer
     * shows.
     */
    protected boolean mShowNoMore = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            getArguments(bundle);
        }
    }

    private void getArguments(Bundle bundle) {
        mIsNestScroll = bundle.getBoolean(PARAM_KEY_NEST_SCROLL, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d(TAG);

        // The inflated layout must contain the view named by getSwipeToLoadLayoutRes, since it is
        // used without a null check.
        View rootView = inflater.inflate(getContentViewRes(), container, false);
        swipeToLoadLayout = rootView.findViewById(getSwipeToLoadLayoutRes());
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // The layout's own load-more stays off; paging runs through the adapter footer installed
        // by setLoadMore.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);

        // Hook runs before the list and initView are set up, so subclasses can read arguments
        // first.
        initArguments();

        initRecycler();
        initView(rootView);
        return rootView;

    }

    protected void initArguments() {

    }

    private void initRecycler() {
        // The list is looked up inside the swipe layout under the swipe_target id.
        mRecyclerView = swipeToLoadLayout.findViewById(R.id.swipe_target);
        if (mRecyclerView != null) {
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
        mRecycleAdapter = initadapter();

        mRecycleAdapter.setOnItemClickListener(this);
        mRecyclerView.setDrawingCacheEnabled(true);
        // The no-more footer is set up front, while the load-more and error footers wait for the
        // first full page.
        mRecycleAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        mRecyclerView.setAdapterWithProgress(mRecycleAdapter);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // The error state 1002 shows mErrorMsg, which showErrorViewOrToast stores before calling
        // showError.
        mRecyclerView.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder olderHolder, int otherState) {
                // 1002: error state view
                if (otherState == 1002) {
                    if (!TextUtils.isEmpty(mErrorMsg)) {
                        TextView errorMsgTV = (TextView) olderHolder.getView(R.id.error_msg);
                        errorMsgTV.setText(mErrorMsg);
                    }
                }

            }

            @Override
            public void onItemClick(View view, int otherState) {
                if (otherState == 1002) {
                    mRecyclerView.showProgress();
                    // Retries by calling queryPageData directly rather than onRefresh, so no
                    // request is cancelled and queryPageIdx is left unchanged.
                    queryPageData(QUERY_TYPE_REFRESH);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the window, a video view tagged galnefen_video_view inside it
                // is released unless it is full screen.
                GalnefenVideoView videoView = (GalnefenVideoView) view.findViewWithTag("galnefen_video_view");
                if (videoView != null && (!videoView.isFullScreen())) {
                    videoView.release();
                }
            }
        });


    }

    public boolean isRefreshing() {
        // Returns false before onCreateView has built the layout.
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    private boolean explicitRefresh = true;  //是否是主动刷新。主动刷新列表停留在第一页，被动刷新比如tab表切换时的刷新，时间戳类型的推荐就不需要把list移动到第一页
    @Override
    public void refreshCurrentPage(boolean showLoading) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + showLoading);

        // Does nothing if refresh is unsupported, the view is not built, or a refresh is already
        // running. With showLoading, the layout's header is started and the layout reports back
        // through this fragment as its refresh listener.
        if (supportRefresh() && swipeToLoadLayout != null && !swipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            if (showLoading) {
                explicitRefresh = true;
                swipeToLoadLayout.setRefreshing(true);
            } else {
                // A quiet refresh runs the query at once, and explicitRefresh = false keeps the
                // list where it is when data arrives.
                explicitRefresh = false;
                onRefresh();
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);
        // Cache is loaded first so getAdapterDataCnt already counts cached items when initData
        // checks it.
        loadCacheData();
        initData(shouldRefreshOnInit());
    }

    public void initData(boolean refresh) {
        KLog.d("initData:" + refresh);
        queryPageIdx = 0; //初始化的时候要加载第一页的数据
        // With an empty adapter the query runs directly behind the list's progress view; with
        // cached items the pull header is shown instead. If refresh is false, nothing is queried.
        int count = getAdapterDataCnt();
        if (count == 0) {
            if (refresh){
                onRefresh();
            }
        } else {
            if (refresh) {
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    protected boolean shouldRefreshOnInit() {
        return true;
    }

    /**
     * Offset for subclass request params; for example, with a page size of 20 and queryPageIdx 2
     * it is 40.
     */
    protected int getPageQueryStartIdx() {
        return queryPageIdx * getPageSize();
    }


    private void queryPageData(int type) {
        // getHttpRequest should return a fresh request on each call, since the request is stored
        // for cancelling and has parameters appended.
        Request<BaseRespBean> newRequest = getHttpRequest();
        if (type == QUERY_TYPE_LOADMORE) {
            loadMoreRequest = newRequest;
        } else {
            request = newRequest;
        }

        List<NameValuePair> getParasList = getHttpRequestParams();
        HttpRequestManager.addRequestParams(newRequest, getParasList);
        // Always goes to the network; any caching is left to cacheAndRefreshFirstPageData and
        // loadCacheData.
        newRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // Using the type as the sign lets cancelRefreshRequest and cancelLoadMoreRequest each
        // cancel only their own kind.
        newRequest.setCancelSign(type);
        HttpRequestManager.getInstance().addToRequestQueue(type, newRequest, responseListener);

    }

    /**
     * Acts only while the footer is loading: it cancels that request and clears the footer so a
     * refresh is not followed by a stale next page.
     */
    private void cancelLoadMore() {
        if (!supportLoadMore()) {
            return;
        }
        if (mRecycleAdapter.isLoadingMore()) {
            cancelLoadMoreRequest();
            mRecycleAdapter.clearFooter();
        }
    }


    private boolean mHasSetLoadMore = false;
    /**
     * Installs the load-more and error footers with this fragment as listener; the flag keeps
     * onSucceed from doing it twice.
     */
    protected void setLoadMore() {
        mHasSetLoadMore = true;
        mRecycleAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
        mRecycleAdapter.setError(R.layout.easyrecycle_load_error_view, this);
    }

    @Override
    public void onRefresh() {
        KLog.d(TAG);

        // If the check fails, a spinning header is stopped and no query is sent.
        if (refreshPreCheck()) {
            cancelRefreshRequest();
            cancelLoadMore();
            // Old requests are cancelled before the page index resets and the new first-page query
            // goes out.
            queryPageIdx = 0;
            queryPageData(QUERY_TYPE_REFRESH);
            // Hook for extra requests that should accompany a refresh.
            refreshMoreData();
        } else {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        }

    }

    protected void refreshMoreData() {

    }

    protected boolean refreshPreCheck() {
        return true;
    }

    protected void cancelRefreshRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            request.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    protected void cancelLoadMoreRequest() {
        if (loadMoreRequest != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            loadMoreRequest.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }



    /**
     * Text for the error state view; set only when a failed refresh leaves the list in status
     * 1003.
     */
    protected String mErrorMsg;
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            // Visibility is computed only for the log line.
            boolean isFragmtVisible = (!isHidden) && isVisibleToUser;
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);

            int pageDataCnt = 0;
            BaseRespBean respBean = response.get();
            // A missing body counts as an unknown error with code -1, shown as the error string
            // followed by "(-1)".
            if (respBean == null) {
                // 未知状态码
                showErrorViewOrToast(what, getErrorStatusSting(R.string.show_http_unknown_error, -1), getErrorStatusSting(R.string.http_unknown_error, -1));
            } else {
                if (!respBean.isSuccess()) { //请求数据失败
                    // The subclass handler goes first. When it returns true, a refresh shows
                    // nothing more, while a load-more still pauses its footer.
                    if (!dealRespFailState(respBean.getState(), respBean.getMessage())) {
                        // State 2063 uses the content-offline string for both the view and the
                        // toast.
                        if (respBean.getState() == 2063) {
                            //内容下线
                            showErrorViewOrToast(what, getErrorStatusSting(R.string.show_http_content_off_line, respBean.getState()), getErrorStatusSting(R.string.show_http_content_off_line, respBean.getState()));
                        } else {
                            showErrorViewOrToast(what, getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState()), getErrorStatusSting(R.string.http_unknown_error, respBean.getState()));
                        }

                    } else if (what == QUERY_TYPE_LOADMORE && mRecycleAdapter != null) {
                        mRecycleAdapter.pauseMore(getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState()));
                    }
                } else {
                    if (what == QUERY_TYPE_REFRESH) {
                        KLog.d(TAG, "下拉刷新接口调用成功");

                        curPageIdx = 0; // 刷新操作肯定是第一页

                        // The returned count drives the scroll to top, the footer choice and the
                        // header's final state.
                        pageDataCnt = cacheAndRefreshFirstPageData(respBean);
                        KLog.d("pageDataCnt : " + pageDataCnt);

                        if (explicitRefresh && pageDataCnt > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }


                        if (mRecycleAdapter != null) {
                            // With a page size of 20, a first page of 20 enables load-more once,
                            // while 12 items show the no-more footer if mShowNoMore is set.
                            if (pageDataCnt >= getPageSize()) {
                                if (!mHasSetLoadMore && supportLoadMore()) {
                                    setLoadMore();
                                }

                            } else {
                                if (mShowNoMore) {
                                    mRecycleAdapter.stopMore();
                                }
                            }
                        }

                    } else if (what == QUERY_TYPE_LOADMORE) {
                        KLog.d(TAG, "加载更多接口调用成功");

                        // A page with zero items leaves curPageIdx unchanged, so the next
                        // onLoadMore asks for the same page again.
                        int nextPageCnt = mergeNextPageData(respBean);
                        KLog.d("nextPageCnt : " + nextPageCnt);

                        if (nextPageCnt > 0) {
                            curPageIdx = queryPageIdx;
                        }
                    }
                }
            }

            // pageDataCnt stays 0 except after a successful refresh, and is handed to the header
            // when it closes.
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false, pageDataCnt);
            }

            // Reset after every response, so a quiet refresh affects only its own result.
            explicitRefresh = true;
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            response.getException().getMessage();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            boolean isFragmtVisible = (!isHidden) && isVisibleToUser;
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);

            // Error state 1 selects the network texts and 2 the timeout texts; any other value
            // keeps the unknown-error texts.
            int errorState = BaseHttpResponseHandler.getErrorState(response);
            String tipsString = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            String logString = CommonUtil.getResourceString(R.string.http_unknown_error);

            // 1: network error, 2: timeout
            if (errorState == 1) {
                tipsString = CommonUtil.getResourceString(R.string.show_http_network_error);
                logString = CommonUtil.getResourceString(R.string.http_network_error);
            } else if (errorState == 2) {
                tipsString = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                logString = CommonUtil.getResourceString(R.string.http_timeout_error);
            }

            // The header is closed before the error is shown.
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            showErrorViewOrToast(what, tipsString, logString);
            explicitRefresh = true;
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    // 子类处理一些异常返回值的处理，比如token失效检测，如果子类处理了后，优先级较高，外面的通用的提示过长中断掉。
    protected boolean dealRespFailState(int respCode, String extInfo) {
        // By default a failure counts as handled only when BizLogin reports an invalid token for
        // this code.
        return BizLogin.isTokenInvalid(getActivity(), respCode);
    }

    @Override
    public void onLoadMore() {
        KLog.d(TAG);

        // For example, with curPageIdx 1 this asks for page 2, starting at item 2 × page size.
        queryPageIdx = curPageIdx + 1;
        queryPageData(QUERY_TYPE_LOADMORE);
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        if (mRecycleAdapter != null) {
            // Resumes the adapter's load-more footer after the error footer is tapped.
            mRecycleAdapter.resumeMore();
        }

    }

    @Override
    public void onItemClick(int i) {

    }

    private void showErrorViewOrToast(int queryType, String errorMsg, String toastMsg) {
        switch (queryType) {
            case QUERY_TYPE_REFRESH: {
                // Only status 1003 switches the list to the error view; in any other status the
                // list keeps its rows and a toast is shown.
                int showStatus = mRecyclerView.getShowStatus();
                //当单元格有数据时，不直接显示errorview
                if (showStatus == 1003) {
                    mErrorMsg = errorMsg;
                    mRecyclerView.showError();
                } else {
                    showToast(toastMsg);
                }
            }
            break;

            case QUERY_TYPE_LOADMORE: {
                // Pausing shows the error footer set by setLoadMore, with the given message.
                if (mRecycleAdapter != null) {
                    mRecycleAdapter.pauseMore(errorMsg);
                }
            }
            break;

            default:
                showToast(toastMsg);
                break;
        }
    }

    private String getErrorStatusSting(int stringId, int errorState) {
        // Appends the code in brackets, for example the unknown-error string followed by "(2063)".
        return CommonUtil.getResourceString(stringId) + "(" + errorState + ")";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both stored requests are cancelled by their signs when the view goes away.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }


    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract int getContentViewRes();

    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();

    protected abstract A initadapter();

    protected abstract void initView(View view);

    /**
     * Called once per query; the result is stored so it can be cancelled later.
     */
    protected abstract Request<BaseRespBean> getHttpRequest();

    protected abstract int getPageSize();

    /**
     * Read on each query, so it can use getPageQueryStartIdx for the current page.
     */
    protected abstract List<NameValuePair> getHttpRequestParams();

    /**
     * initData uses this to choose between a direct query and showing the refresh header.
     */
    protected abstract int getAdapterDataCnt();

    /**
     * 重置/刷新第一页的数据。
     * @param respBean 返回的数据
     * @return 返回数据个数
     */
    protected abstract int cacheAndRefreshFirstPageData(BaseRespBean respBean);

    /**
     * Returns how many items were appended; zero keeps the current page index.
     */
    protected abstract int mergeNextPageData(BaseRespBean respBean);

    /**
     * Runs before the first refresh; its return value is not used here.
     */
    protected abstract int loadCacheData();
}
