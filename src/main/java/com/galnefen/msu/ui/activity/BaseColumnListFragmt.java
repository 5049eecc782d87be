/*
 * Shows one content column as a paged list that supports pull-to-refresh and load-more, and leaves
 * the layout, request, paging and merging to subclasses. onCreate reads the column arguments and
 * lets the subclass build the adapter. onCreateView wires the refresh layout and recycler, then
 * schedules initData once the page is visible. initData shows cached data first and, 200 ms later,
 * posts a silent refresh. Refresh asks for page 0 and load-more asks for curPageIdx + 1; both
 * build a request in queryPageData and feed the shared responseListener, which branches on the
 * query type to merge data, move page indexes and show errors.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseRecyclerViewAdapter;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.CacheDao;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.PageColContentListBean;
import com.galnefen.msu.ui.biz.BizLogin;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 栏目列表展示的基类
 *
 */
public abstract class BaseColumnListFragmt extends BehaviorColumnFragmt implements OnRefreshListener,
    RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener {

    /**
     * Built in onCreateView; its refresh gesture calls onRefresh, while load-more is driven by the
     * adapter footer instead.
     */
    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected EasyRecyclerView mRecyclerView = null;
    /**
     * Must be assigned by the subclass in initAdapter, because onCreateView reaches
     * initRecyclerView and dereferences it with no null check.
     */
    protected BaseRecyclerViewAdapter mRecycleAdapter;

    /*当前页面索引*/
    private int curPageIdx = 0;
    /*查询的页面索引*/
    private int queryPageIdx = 0;
    /*表示是否是主动下拉刷新，主动刷新表示用户感知到，onRefresh回调单独处理*/
    private boolean explicitRefresh = true;
    /**
     * Guards initData so it runs once per fragment instance; onDestroyView does not reset it, so a
     * recreated view does not reload the cache.
     */
    protected boolean hasInitData = false;
    /**
     * Makes setLoadMore register its footers at most once, even though every successful refresh
     * can reach it.
     */
    private boolean mHasSetLoadMore = false;
    /**
     * Set when the view is built; setUserVisibleHint can fire before that, so it only schedules
     * initialisation after this is true.
     */
    private boolean mIsCreat = false;
    protected int realtimeFlag = -1;

    protected String columnId;
    protected String columnStyle;
    protected String columnName;
    protected int columnType;
    protected int dataType;
    protected String parentId;
    protected int mColumnBelongType;
    /**
     * Text for the error state view; written in showErrorViewOrToast just before showError and
     * read by the other-state bind listener.
     */
    protected String mErrorMsg;

    /**
     * Most recent request of either type; cancelLoadMoreRequest cancels through it using the
     * load-more sign.
     */
    private Request<BaseRespBean> request;
    /**
     * Holds only refresh requests, so a later load-more does not replace the handle used to cancel
     * a refresh.
     */
    private Request<BaseRespBean> refreshRequest;

    /**
     * 数据查询类型为下拉刷新
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    /**
     * 数据查询类型为加载更多
     */
    public static final int QUERY_TYPE_LOADMORE = 2;

    /**
     * 初始化数据
     */
    public static final int HANDLER_MSG_INIT_DATA = 0x9012;
    /**
     * 加载缓存后刷新数据
     */
    public static final int HANDLER_MSG_INIT_REFRESH_DATA = 0x9013;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before initAdapter so the subclass adapter can already use the column
        // fields.
        initArguments(getArguments());
        initAdapter();
    }

    /**
     * 初始化adapter
     */
    protected abstract void initAdapter();

    /**
     * 设置数据初始化等参数
     *
     * @param args
     */
    protected void initArguments(Bundle args) {
        // With no arguments every column field keeps its default: null strings and 0 ints.
        if (args != null) {
            columnName = args.getString("columnName");
            columnStyle = args.getString("columnStyle");
            columnId = args.getString("columnId");
            columnType = args.getInt("columnType");
            dataType = args.getInt("dataType");
            parentId = args.getString("parentId");
            // Missing int keys also fall back to 0 in the other getInt calls; the explicit default
            // only matters for readability.
            mColumnBelongType = args.getInt("columnBelongType", 0);

            KLog.d(columnId + " | " + columnName + " | " + columnStyle);
        }
    }

    /**
     * 子类处理onCreateView具体渲染过程
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mBaseView;
        KLog.d(TAG);
        // Not attached to the container; the fragment framework adds the returned view itself.
        mBaseView = inflater.inflate(getContentViewRes(), container, false);

        // The subclass id must name a SwipeToLoadLayout inside getContentViewRes, otherwise the
        // cast or the next call fails.
        swipeToLoadLayout = (SwipeToLoadLayout) mBaseView.findViewById(getSwipeToLoadLayoutRes());
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        swipeToLoadLayout.setLoadMoreEnabled(false); //通过easyRecyclerview添加的loadmore
        swipeToLoadLayout.setOnRefreshListener(this);
        // initRecyclerView searches inside swipeToLoadLayout, so it must follow the lookup above;
        // startInitData comes last so data messages only arrive once every view exists.
        initRecyclerView();
        initView(mBaseView); //子类获取自己的view
        startInitData();
        return mBaseView;
    }

    /**
     * 用于在不同page继承BaseColumnListFragmt的时候设置SwipeToLoadLayout布局
     * @return
     */
    protected abstract int getSwipeToLoadLayoutRes();

    /**
     * Finds the list with id swipe_target inside the refresh layout, attaches the adapter, fills
     * and handles the error state view, pauses image loading while scrolling and releases videos
     * that scroll away.
     */
    private void initRecyclerView(){

        mRecyclerView = (EasyRecyclerView)swipeToLoadLayout.findViewById(R.id.swipe_target);
        if (mRecyclerView != null) {
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator != null) {
                //关闭item刷新时的变化动画
                ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
        // The no-more footer is set up front; the load-more and error footers are only added by
        // setLoadMore once a refresh reports further pages.
        if(showMoreFooterView()) {
            mRecycleAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        }
        mRecyclerView.setAdapterWithProgress(mRecycleAdapter);

        mRecyclerView.setDrawingCacheEnabled(true); //提升滑动效果，帧率
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW); //使用低质量的绘制缓存
        // The error view keeps its layout text unless mErrorMsg is non-empty; tapping it is
        // enabled because clickable returns true.
        mRecyclerView.setOtherStateBindListener(new OtherStateBindListener(){

                @Override
                public void onBindView(OtherStateViewHolder holder, int viewType) {

                    //1002为错误状态视图
                    if (viewType == 1002 && !TextUtils.isEmpty(mErrorMsg)) {
                        TextView tv = (TextView)holder.getView(R.id.error_msg);
                        tv.setText(mErrorMsg);
                    }
                }

                @Override
                public void onItemClick(View view, int viewType) {
                    if (viewType == 1002) {
                        // A tap shows the progress state and restarts from page 0 through
                        // onErrorClicked.
                        mRecyclerView.showProgress();
                        onErrorClicked();
                    }
                }

                @Override
                public boolean clickable() {
                    return true;
                }
            }
        );

        // Glide stays paused while the list is dragged or flinging and resumes when idle; it uses
        // the application context, so the pause is not tied to this fragment.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止, 显示图片（恢复加载）
                    Glide.with(AppApplication.getApp()).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //拖动滑动，停止显示图片
                    Glide.with(AppApplication.getApp()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            //滑出screen，视频停止播放，保证只有一个视频播放
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Looks the player up by its tag; a player in full screen is skipped, so a video
                // moved to full screen keeps playing after its row scrolls off.
                GalnefenVideoView videoView = (GalnefenVideoView) view.findViewWithTag("galnefen_video_view");
                if(videoView != null && videoView.isFullScreen() == false)
                    videoView.release();
            }
        });

    }


    /**
     * Called from onCreateView. If the page is already visible it schedules initialisation now;
     * otherwise setUserVisibleHint does so when the page becomes visible.
     */
    protected void startInitData() {
        mIsCreat = true;
        if(getUserVisibleHint() && hasInitData == false) {
            sendInitDataMsg();
        }
    }

    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();

    /* 页面内容布局
     * @return
     **/
    protected abstract int getContentViewRes();

    /**
     * Both in-flight requests are cancelled so a stale response cannot land on top of the fresh
     * first page.
     */
    protected void onErrorClicked(){
        cancelRefreshRequest();
        cancelLoadMore();
        queryPageIdx = 0;
        queryPageData(QUERY_TYPE_REFRESH);
    }

    /**
     * 是否是刷新状态
     * @return
     */
    public boolean isRefreshing() {
        // False before the view exists.
        return swipeToLoadLayout != null &&swipeToLoadLayout.isRefreshing();
    }

    /**
     * 刷新当前页面
     * @param showLoading
     */
    @Override
    public void refreshCurrentPage(boolean showLoading) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:"+showLoading);
        if(supportRefresh() &&  swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing() == false){
            KLog.d(TAG, "can refresh current page");
            if(showLoading) {
                explicitRefresh = true;
                swipeToLoadLayout.setRefreshing(true);
            } else {
                explicitRefresh = false;
                onRefresh();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);
        // Only these five fields are read back from the saved state; parentId and
        // mColumnBelongType keep what initArguments set.
        if(savedInstanceState != null) {
            columnName = savedInstanceState.getString("columnName");
            columnId = savedInstanceState.getString("columnId");
            columnStyle = savedInstanceState.getString("columnStyle");
            columnType = savedInstanceState.getInt("columnType");
            dataType = savedInstanceState.getInt("dataType");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible after the view exists schedules initData; any other change drops a
        // pending init message, so a page swiped past quickly never loads. Repeated messages are
        // harmless because initData returns early once hasInitData is set.
        super.setUserVisibleHint(isVisibleToUser);
        //请注意，在onCreate之前执行到setUserVisibleHint方法
        if (isVisibleToUser && mIsCreat) {
            sendInitDataMsg();
        } else if(mHandler != null){
            mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
        }
    }

    private void sendInitDataMsg() {
        // 200 ms with lazy loading, otherwise 0; even 0 is posted, so initData runs after the
        // current lifecycle call returns.
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, needLazyLoad()? 200: 0);
    }

    /**
     * 是否需要延迟初始化数据
     * @return
     */
    protected abstract boolean needLazyLoad();

    /**
     * Runs once: the subclass pre-init hook, then a synchronous cache load, then a delayed network
     * refresh.
     */
    public void initData() {
        KLog.d("initData:");
        if (hasInitData) {
            KLog.d("has init data, return");
            return;
        }
        hasInitData = true;

        preInit();
        loadCacheData();
        // After 200 ms the handler calls refreshCurrentPage(false), a refresh with no header, so
        // cached rows show first and are replaced quietly.
        if(mHandler != null)
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_REFRESH_DATA, 200); //加载完成缓存后，等待刷新数据
    }

    /**
     * 数据加载前的一些初始化操作
     */
    protected abstract void preInit();
    /**
     * 初始化界面
     * @param mBaseView
     */
    protected abstract void initView(View mBaseView);

    /**
     * 加载缓存数据，返回缓存数据大小
     *
     * @return
     */
    protected abstract int loadCacheData();

    /**
     * @return 请求请求对象
     */
    protected abstract Request<BaseRespBean> getHttpRequest();

    /**
     * 请求参数
     *
     * @return
     */
    protected abstract List<NameValuePair> getHttpRequestParams();

    /**
     * 第一次页面刷新合并缓存和联网请求数据，返回最终缓存数量
     *
     * @param bean 当前页面获取的数据
     * @return
     */
    protected abstract int cacheAndRefreshFirstPageData(BaseRespBean bean);

    /**
     * @return the dataSize
     */
    protected abstract int getAdapterDataCnt();

    /**
     * @return 每页数据大小
     */
    protected abstract int getPageSize();

    /**
     * @return 获取数据大小（如果列表中除了有列表还有其他构造，则需要大于列表数据）
     */
    protected abstract int getDataSize();

    /**
     * 处理上拉加载，返回合并后的数据条数
     *
     * @param bean 当前页面获取的数据
     */
    protected abstract int mergeNextPageData(BaseRespBean bean);


    /**
     * @return the startPage
     */
    protected int getPageQueryStartIdx() {
        // Offset of the first item in the requested page, e.g. queryPageIdx 2 with page size 20
        // gives 40.
        return queryPageIdx * getPageSize();
    }


    /**
     * Each call gets a new request from the subclass; a refresh is also kept in refreshRequest.
     * The query type is both the cancel sign and the queue's what, which is how the listener and
     * the cancel methods tell the two kinds apart. The network-only cache mode leaves cached
     * content to loadCacheData.
     */
    private void queryPageData(int queryType) {

        request = getHttpRequest();
        if (queryType == QUERY_TYPE_REFRESH) {
            refreshRequest = request;
        }
        /*添加请求参数到request*/
        HttpRequestManager.addRequestParams(request, getHttpRequestParams());

        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setCancelSign(queryType);
        HttpRequestManager.getInstance().addToRequestQueue(queryType, request, responseListener);

    }

    protected void onRefreshRequestStart(){}

    protected void onRefreshRequestFinished(){}

    /**
     * 刷新成功时操作
     *
     * @param dataCount
     * @param pageBean
     */
    protected void refreshSuccessOp(int dataCount, PageColContentListBean pageBean) {
        // Scrolls to the top only for a user-started refresh that brought data. Load-more is
        // enabled when the server says there are more items or the total exceeds one page, e.g.
        // total 35 with page size 20. Otherwise the footer is stopped.
        if (explicitRefresh && dataCount > 0) {
            mRecyclerView.scrollToPosition(0);
        }

        if (mRecycleAdapter != null) {
            if (pageBean != null && (pageBean.isMore() || pageBean.getTotalCount() > getPageSize())) {
                KLog.d(pageBean.isMore() + " | " + pageBean.getTotalCount() + " | " + getPageSize());
                if (!mHasSetLoadMore && supportLoadMore()) {
                    setLoadMore();
                }
            } else {
                mRecycleAdapter.stopMore();
            }
        }
    }

    /**
     * Adds the no-more, load-more (calls onLoadMore) and error (calls onErrorShow or onErrorClick)
     * footers. When showMoreFooterView is false nothing is added and the flag stays false.
     */
    private void setLoadMore(){
        KLog.d();
        if(showMoreFooterView()) {
            mHasSetLoadMore = true;
            mRecycleAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
            mRecycleAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
            mRecycleAdapter.setError(R.layout.easyrecycle_load_error_view, this);
        }
    }

    /**
     * Only acts while the adapter is actually loading more; it cancels that request and removes
     * its footer.
     */
    private void cancelLoadMore(){

        if (supportLoadMore() == false)
            return;

        if(mRecycleAdapter.isLoadingMore()){
            cancelLoadMoreRequest();
            mRecycleAdapter.clearFooter();
        }
    }

    /**
     * A failed refreshPreCheck just closes the header. Otherwise both in-flight requests are
     * cancelled and page 0 is requested.
     */
    @Override
    public void onRefresh() {
        KLog.d(TAG);
        if(refreshPreCheck() == false){
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            return;
        }

        cancelRefreshRequest();
        cancelLoadMore();
        queryPageIdx = 0; //从首页开始刷新
            queryPageData(QUERY_TYPE_REFRESH);

        // Runs right after the request is queued, not after the response arrives.
        refreshMoreData();
    }

    protected boolean refreshPreCheck(){
        return true;
    }

    /**
     * 页面刷新时，刷新其他需要刷新的显示
     */
    protected void refreshMoreData(){
    }

    /**
     * Cancels through the stored refresh request using the refresh sign; it does nothing if no
     * refresh has been started.
     */
    protected void cancelRefreshRequest() {
        if (refreshRequest != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            refreshRequest.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    protected void cancelLoadMoreRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            request.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    /**
     * One listener for both query types; what is the query type passed to addToRequestQueue in
     * queryPageData.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
            if(what == QUERY_TYPE_REFRESH) {
                onRefreshRequestStart();
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            if (what == QUERY_TYPE_REFRESH || what == QUERY_TYPE_LOADMORE) {
                // Used only in the log line below.
                boolean isFragmtVisible = (!isHidden && isVisibleToUser);
                KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);

                BaseRespBean respBean = response.get();
                // A missing body is reported as an unknown error with -1 appended to the message.
                if (respBean == null) {
                    showErrorViewOrToast(what, getErrorStatusSting(R.string.show_http_unknown_error, -1),
                            getErrorStatusSting(R.string.http_unknown_error, -1));

                } else if(!respBean.isSuccess()){
                    // When dealRespFailState reports the state as handled, no error view or toast
                    // is shown; the header is just closed and a load-more footer is paused with
                    // the state code.
                    if (dealRespFailState(respBean.getState(), respBean.getMessage()) == false) {
                        showErrorViewOrToast(what, getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState()),
                                getErrorStatusSting(R.string.http_unknown_error, respBean.getState()));
                    } else {
                        if (swipeToLoadLayout.isRefreshing()) {
                            swipeToLoadLayout.setRefreshing(false);
                        }
                        if (what == QUERY_TYPE_LOADMORE && mRecycleAdapter != null) {
                            mRecycleAdapter.pauseMore(getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState()));
                        }
                    }
                } else {
                    if(what == QUERY_TYPE_REFRESH) {
                        KLog.d(TAG, "下拉刷新接口调用成功");
                        // Parsed before the cache comparison so refreshSuccessOp can still decide
                        // on load-more when the list itself is left unchanged.
                        PageColContentListBean pageBean = respBean.parseData(PageColContentListBean.class);
                        int dataCount = 0;

                        String cacheJson = "";
                        if(!TextUtils.isEmpty(columnId)) { //columnId为空时不需要比较缓存
                            cacheJson = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
                        }

                        // When the response data equals the cached first page for this column, the
                        // list is left alone: dataCount stays 0 and curPageIdx is not reset.
                        // Because refreshSuccessOp will not scroll with a count of 0, the scroll
                        // is done here.
                        if (!TextUtils.isEmpty(cacheJson) && cacheJson.equals(respBean.getData())) {
                            KLog.d("下拉刷新数据与已缓存首页数据相同，不再刷新列表显示");
                            if (explicitRefresh && getAdapterDataCnt() > 0) {
                                mRecyclerView.scrollToPosition(0);
                            }
                        } else {
                            curPageIdx = 0;
                            dataCount = cacheAndRefreshFirstPageData(respBean);
                        }

                        refreshSuccessOp(dataCount, pageBean);

                        KLog.d("dataCount : " + dataCount);

                        if (swipeToLoadLayout.isRefreshing()) {
                            // Passes the new item count to the layout as it closes the header.
                            swipeToLoadLayout.setRefreshing(false, dataCount);
                        }
                    } else if(what == QUERY_TYPE_LOADMORE) {//加载更多
                        KLog.d(TAG, "加载更多接口调用成功");
                        // The page index advances only when rows were merged, e.g. curPageIdx 1,
                        // query 2 and an empty page leave it at 1, so the next load-more asks for
                        // page 2 again.
                        if(mergeNextPageData(respBean) > 0) {
                            curPageIdx = queryPageIdx;
                        }
                    }
                }

                // After any response the flag goes back to true, so the next swipe-started
                // onRefresh counts as explicit.
                explicitRefresh = true; //自主调用onRefresh时的标志按照主动刷新处理
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            response.getException().getMessage();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            if (what == QUERY_TYPE_REFRESH || what == QUERY_TYPE_LOADMORE) {
                boolean isFragmtVisible = (!isHidden && isVisibleToUser);

                KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);

                // Any value other than 1 or 2 keeps the unknown-error texts set just below.
                int errType = BaseHttpResponseHandler.getErrorState(response);
                String errorMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                String toastMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
                if (errType == 1) { //网络错误
                    errorMsg = CommonUtil.getResourceString(R.string.show_http_network_error);
                    toastMsg = CommonUtil.getResourceString(R.string.http_network_error);
                } else if (errType == 2) { //连接超时
                    errorMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                    toastMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
                }

                // The header is closed before the error is shown; for a refresh
                // showErrorViewOrToast checks it again.
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                showErrorViewOrToast(what, errorMsg, toastMsg);

                explicitRefresh = true; //自主调用onRefresh时的标志按照主动刷新处理
            }
        }

        // Gives subclasses a hook at the end of each refresh request; load-more requests only log
        // here.
        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            if (what == QUERY_TYPE_REFRESH){
                onRefreshRequestFinished();
            }
        }
    };


    /**
     * 服务端返回响应异常码时，根据不同状态码，进行相应的处理
     *
     * @param state  响应状态码
     * @param errMsg 响应返回的消息
     * @return
     */
    protected boolean dealRespFailState(int state, String errMsg) {
        // Returns true when BizLogin treats the state as an invalid token; subclasses can override
        // this to claim more states as handled.
        if (BizLogin.isTokenInvalid(getActivity(), state)) { // token
            return true;    // 已处理
        }
        return false;
    }

    @Override
    public void onLoadMore() {
        KLog.d();
        // Counts from curPageIdx rather than the last queried page, so a failed or empty load-more
        // asks for the same page again.
        queryPageIdx = curPageIdx + 1;
        queryPageData(QUERY_TYPE_LOADMORE);
    }

    @Override
    public void onErrorShow() {
    }

    /**
     * A tap on the load-more error footer resumes loading, which calls onLoadMore again.
     */
    @Override
    public void onErrorClick() {
        if(mRecycleAdapter != null) {
            mRecycleAdapter.resumeMore();
        }
    }
    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /**
     * INIT_DATA leads to a one-time initData; INIT_REFRESH_DATA runs the silent refresh that
     * follows the cache load.
     */
    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case HANDLER_MSG_INIT_DATA:
                initData();
                break;
            case HANDLER_MSG_INIT_REFRESH_DATA:
                refreshCurrentPage(false);
                break;
            default:
                KLog.d("No this case :what=" + msg.what);
                break;
        }
    }



    /**
     * @param errorMsg 用于显示错误界面
     * @param toastMsg 用于toast显示
     */
    private void showErrorViewOrToast(int queryType, String errorMsg, String toastMsg) {
        switch (queryType){
            case QUERY_TYPE_LOADMORE:
                if(mRecycleAdapter != null) {
                    mRecycleAdapter.pauseMore(errorMsg);
                }
                break;
            case QUERY_TYPE_REFRESH:
                if(mRecyclerView.getShowStatus() == 1003) {
                    mErrorMsg = errorMsg;
                    mRecyclerView.showError();
                } else {
                    showToast(toastMsg);
                }

                if(swipeToLoadLayout.isRefreshing()){
                    swipeToLoadLayout.setRefreshing(false);
                }
                break;
            default:
                showToast(toastMsg);
                break;
        }
    }

    protected boolean showMoreFooterView(){
        return true;
    }

    /**
     * Appends the status code to the resource text, e.g. a code of 500 gives the text followed by
     * "(500)".
     */
    private String getErrorStatusSting(int stringResId, int statusCode){
        return CommonUtil.getResourceString(stringResId)+"("+statusCode+")";
    }


    /**
     * Pending init and refresh messages are removed so they cannot run against the destroyed view,
     * and both in-flight requests are cancelled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mHandler != null) {
            mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
            mHandler.removeMessages(HANDLER_MSG_INIT_REFRESH_DATA);
        }

        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.d("");

    }

}
