/*
 * Builds a channel page from a list of module descriptors: a focus carousel, recommended news, a
 * horizontal icon menu, an announcement and a paged article list. startInitData finds the
 * descriptors in one of three places: the category DAO, the fragment arguments (belong types 1 and
 * 2), or a remote column request whose callback re-enters initDataByModules. Each module holder
 * reports its cache and request results through onModuleShowCache and onModuleRequestFinish. Both
 * post to the RecyclerView, add the holder as an ordered header, and once every holder in
 * mModuleView has reported, choose between the empty view and the list. The type-4 list module
 * drives the inherited paging, cache and load-more requests, and the shared video player is
 * released when the page pauses, hides or becomes invisible.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseRecyclerViewAdapter;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LandscapeMenuItemView;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.CacheDao;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.event.UserLoginEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.ColumnDataStyleBean;
import com.galnefen.msu.http.bean.ColumnStyleBean;
import com.galnefen.msu.http.bean.LandscapeMenuBean;
import com.galnefen.msu.http.bean.PageColContentListBean;
import com.galnefen.msu.ui.adapter.ColumnContentListAdapter;
import com.galnefen.msu.ui.biz.BizColumnFragmt;
import com.galnefen.msu.ui.biz.BizModuleRequest;
import com.galnefen.msu.ui.module.BaseModuleViewHolder;
import com.galnefen.msu.ui.module.FocusPicModuleViewHolder;
import com.galnefen.msu.ui.module.LandscapeMenuModuleViewHolder;
import com.galnefen.msu.ui.module.ListModuleViewHolder;
import com.galnefen.msu.ui.module.ListRecommendModuleViewHolder;
import com.galnefen.msu.ui.module.OnModuleInitFinishCallBack;
import com.galnefen.msu.ui.module.RcmAnnouncementModuleViewHolder;
import com.galnefen.player.manager.VideoViewManager;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.绘制模块
 * 2.加载模块
 * 3.模块的前后逻辑
 *
 */
public class ColumnContentListFragment extends BaseColumnListFragmt implements OnModuleInitFinishCallBack,
        BizModuleRequest.ColumnRequestCallBack {
    /**
     * Created in onCreate with the fragment's handler; the cache listener below calls it to edit
     * the locally cached first page of columnId.
     */
    protected BizColumnFragmt bizFragmt = null;
    /**
     * 需要初始化的模块
     */
    protected List<ColumnBean> mModules;
    //用于频道加载模块数据
    private BizModuleRequest  mBiz;

    //排版展示的View
    private List<BaseModuleViewHolder> mModuleView  = new ArrayList<>();
    //列表数据的模块View
    private ListModuleViewHolder       mListModule;
    //列表数据模块的Id,也用来降级用
    protected String mListModuleId;

    //已请求的模块
    private boolean                            mRequestHasListData       = false;
    /**
     * Set when any non-list module reports data; together with mRequestHasListData it decides
     * between the empty view and the list once all modules have reported, and refreshMoreData
     * resets both.
     */
    private boolean                            mRequestHasOtherModuleData = false;
    //模块请求完成后的结果
    private Map<BaseModuleViewHolder, Boolean> mModuleRequestState        = new HashMap<>();
    /**
     * Read from the "is_white_head" argument; when true, initView uses the white arrow and success
     * icons with the normal text color, otherwise the default icons with the sub text color.
     */
    private boolean                            mIsWhiteHead               = false;
    private ImageView mHeadArrow;
    private ImageView mHeadSuccess;
    private TextView  mHeadRefresh;
    /**
     * Parsed from the list module's style JSON in getListStyle; initListData replaces a null value
     * with an empty instance, so later reads of its data style never meet null.
     */
    private ColumnStyleBean      columnStyleBean;
    private ColumnDataStyleBean  dataStyleBean;//专栏频道排版中的属性

    /*
     * 稿件列表增删改时触发的监听
     * */
    private BaseRecyclerViewAdapter.onRefreshCacheData refreshCacheDataListener
            = new BaseRecyclerViewAdapter.onRefreshCacheData() {

        // Only positions below getPageSize (20) are forwarded, because only the first page
        // response is written to the cache; a change at position 25 leaves the cache untouched.
        @Override
        public void updateCommentCacheData(int position, String commentNum){
            KLog.d(position+"|"+commentNum);
            if(position<getPageSize()){
                bizFragmt.updateCacheData(columnId,position, commentNum);
            }
        }

        // View count changes are not written back to the cache.
        @Override
        public void updateViewCacheData(int position, int viewNum){

        }

        // Same first-page bound as comment updates: removing row 3 edits the cache, removing row
        // 22 does not.
        @Override
        public void removeCacheData(int position){
            KLog.d(position);
            if(position<getPageSize()){
                bizFragmt.removeCacheData(columnId,position);
            }
        }
    };

    /**
     * The helpers must exist before startInitData runs; the module request reports back through
     * onColumnRequestSuccess and onColumnRequestFailed.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bizFragmt = new BizColumnFragmt(mHandler);
        mBiz = new BizModuleRequest();
        mBiz.setColumnRequestCallBack(this);
    }

    @Override protected void initArguments(Bundle args) {
        super.initArguments(args);
        mIsWhiteHead = args.getBoolean("is_white_head", false);
    }

    /**
     * Counts rows with getCount, whereas getAdapterDataCnt below uses getItemCount; both return 0
     * before initAdapter has created the adapter.
     */
    @Override protected int getDataSize() {
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getCount();
        }
        return 0;
    }

    /**
     * Restarts auto-scroll of every focus carousel module on resume; onPause stops them again, so
     * a paused page does not keep cycling pictures.
     */
    @Override public void onResume() {
        super.onResume();
        //处理焦点轮播自动跳转
        for (BaseModuleViewHolder holder : mModuleView) {
            if (holder instanceof FocusPicModuleViewHolder) {
                ((FocusPicModuleViewHolder)holder).startFocusPicsAutoSkip();
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        for (BaseModuleViewHolder holder : mModuleView) {
            if (holder instanceof FocusPicModuleViewHolder) {
                ((FocusPicModuleViewHolder)holder).stopFocusPicsAutoSkip();
            }
        }

        // The shared player is released only once the adapter exists, that is, after initAdapter.
        if (mRecycleAdapter != null) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    /**
     * Any playback from this page's rows is stopped as soon as the page is no longer visible to
     * the user.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + columnName);
        if (!isVisibleToUser) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            KLog.d("stop video play");
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetColumnContentListRequest();
    }

    /**
     * The token is sent only when the user has a non-empty common token. moduleId comes from
     * getListStyle, so the paged request makes sense only after initDataByModules has found a
     * type-4 module. idx is the base class's start index and size is fixed at 20.
     */
    @Override protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        String token = UserData.getInstance().getCommonToken();
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }

        params.add(new NameValuePair("moduleId", mListModuleId));
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        params.add(new NameValuePair("belong", mColumnBelongType));
        return params;
    }

    /**
     * The pull-to-refresh header views are looked up in the root layout and themed by mIsWhiteHead
     * before any data loads.
     */
    @Override protected void initView(View root) {
        mHeadArrow = (ImageView)root.findViewById(R.id.ivArrow);
        mHeadSuccess = (ImageView)root.findViewById(R.id.ivSuccess);
        mHeadRefresh = (TextView)root.findViewById(R.id.tvRefresh);
        if (mIsWhiteHead) {
            mHeadArrow.setBackground(getResources().getDrawable(R.drawable.twitter_pull_arrow_white));
            mHeadSuccess.setBackground(getResources().getDrawable(R.drawable.qq_refresh_success_white));
            mHeadRefresh.setTextColor(getResources().getColor(R.color.txt_normal_color));
        } else {
            mHeadArrow.setBackground(getResources().getDrawable(R.drawable.twitter_pull_arrow));
            mHeadSuccess.setBackground(getResources().getDrawable(R.drawable.qq_refresh_success));
            mHeadRefresh.setTextColor(getResources().getColor(R.color.txt_sub_color));
        }
    }

    /**
     * Clears the per-module completion state before each holder's onRefresh, so the all-reported
     * check in onModuleRequestFinish counts only results from this refresh round.
     */
    @Override public void refreshMoreData() {
        super.refreshMoreData();
        KLog.d();
        //重置模块请求状态
        mRequestHasListData = false;
        mRequestHasOtherModuleData = false;
        mModuleRequestState.clear();
        //模块先刷新
        for (BaseModuleViewHolder holder : mModuleView) {
            holder.onRefresh();
        }
    }

    /**
     * The cache listener is attached here, so row edits made through the adapter reach bizFragmt.
     */
    @Override protected void initAdapter() {
        KLog.d();
        //专栏列表
        mRecycleAdapter = new ColumnContentListAdapter(getActivity());
        mRecycleAdapter.setRefreshCacheDataListener(refreshCacheDataListener);
    }

    /**
     * If no descriptors were given, the children of columnId are read from the DAO. If that list
     * is empty too, belong types 1 and 2 take modules from the arguments and other channels
     * request their module configuration from the server.
     */
    @Override protected void startInitData() {
        if (mModules == null || mModules.size() == 0) {
            mModules = CategoryDao.getDao().getAllColumnBeanByParentId(columnId);
        }
        if (mModules.size() == 0) {
            if (mColumnBelongType == 1 || mColumnBelongType == 2) {
                initPinDaoModule();
            } else {
                mBiz.requestColumnData(columnId);
            }
        } else {
            initDataByModules();
        }
    }

    /**
     * Reads the "pingdaoModules" argument; when it is absent, mModules stays the empty DAO list
     * and initDataByModules shows the empty view.
     */
    private void initPinDaoModule() {
        Bundle args = getArguments();
        if (args != null) {
            Serializable modules = args.getSerializable("pingdaoModules");
            if (modules != null) {
                mModules = (List<ColumnBean>)modules;
            }
        }
        initDataByModules();
    }

    /**
     * 没有模块的频道加载列表模块
     */
    private void createListModule() {
        // Builds a type-4 list module that reuses the column's own id and style and appends it to
        // mModules.
        ColumnBean module = new ColumnBean();
        module.setType(4);
        module.setId(columnId);
        module.setStyle(columnStyle);
        mModules.add(module);
    }

    /**
     * 根据模块信息加载页面
     * 设置模块组装数据
     */
    protected void initDataByModules() {
        // Only the first type-4 descriptor defines the paged list; later ones are ignored by this
        // scan.
        if (mModules != null && mModules.size() > 0) {
            for (ColumnBean column : mModules) {
                if (column.getType() == 4) {
                    getListStyle(column);
                    break;
                }
            }

            // Must run after getListStyle so the list layout uses the parsed style, or defaults
            // when none was found.
            initListData();
            // startIndex grows only for non-null holders, so indexes are dense display positions
            // that sortModuleView orders headers by. Type 4 falls to the default branch and yields
            // null here, and the list module receives the final index after the loop. For modules
            // [1, 4, 7], the carousel gets 0, the announcement 1 and the list 2.
            int startIndex = 0;
            for (ColumnBean column : mModules) {
                BaseModuleViewHolder holder;
                switch (column.getType()) {
                    case 1://焦点轮播
                        holder = new FocusPicModuleViewHolder(getActivity(), column, this);
                        break;
                    case 15://焦点新闻
                        holder = new ListRecommendModuleViewHolder(getActivity(), column, this);
                        break;
                    case 2://横向Icon树热栏目
                        holder = new LandscapeMenuModuleViewHolder(getActivity(), column, this, false);
                        ((LandscapeMenuModuleViewHolder)holder).setOnItemClickListener(
                                new LandscapeMenuItemView.OnItemClickListener() {
                                    @Override public void onItemClick(LandscapeMenuBean itemBean) {
                                        landscapeMenuModuleItemClick(itemBean);//横向Icon树热栏目
                                    }
                                });
                        break;
                    case 7://公告模块
                        holder = initAnnouncementModule(column);
                        break;
                    // Returns null in this class, so unknown types, type 4 included, are skipped;
                    // subclasses can supply holders by overriding initOtherModule.
                    default://其它模块右其它实现,其它实现没有,得到NULL
                        holder = initOtherModule(column.getType());
                        break;
                }
                if (holder != null) {
                    holder.setIndex(startIndex);
                    holder.setBelong(mColumnBelongType);
                    mModuleView.add(holder);
                    startIndex++;
                }
            }
            // Without a list module there is no paged request, so other modules show their cache
            // and refresh directly. Otherwise the list module is registered last and the base
            // class starts the paged request.
            if (TextUtils.isEmpty(mListModuleId)) {
                //没有列表模块时,列表可以直接加载其它模块已经之前加载过的数据
                loadOtherModuleCache();
                refreshMoreData();
            } else {
                //列表是单独的模块
                mListModule.setIndex(startIndex);
                mModuleView.add(mListModule);
                super.startInitData();
            }
        } else {
            showEmptyView();
        }
    }

    /**
     * 公告模块
     */
    protected BaseModuleViewHolder initAnnouncementModule(ColumnBean column) {
        // Overridable hook for building the type-7 announcement module.
        return new RcmAnnouncementModuleViewHolder(getActivity(), column, this);
    }

    /**
     * 其它模块
     */
    protected BaseModuleViewHolder initOtherModule(int type) {
        // Overridable hook for extra module types; the default logs the type and adds nothing.
        KLog.d("other module type : " + type);
        return null;
    }

    /**
     * 横向Icon树热栏目
     */
    protected void landscapeMenuModuleItemClick(LandscapeMenuBean item) {
        // Follows the action info attached to the tapped icon.
        GotoActivityHelper.doLinkActionRedirect(mContext, item.getActionInfo());
    }

    /**
     * 取列表的模块ID及列表的排版
     */
    private void getListStyle(ColumnBean column) {
        // Any exception is only logged. Fields assigned before the failure keep their values,
        // columnStyleBean stays null, and initListData falls back to defaults. If the holder
        // constructor throws, mListModuleId stays empty and the page behaves as having no list
        // module.
        try {
            mListModule = new ListModuleViewHolder(getActivity(), column, this);
            mListModuleId = column.getId();
            dataType = column.getDataType();
            realtimeFlag = column.getRealtimeFlag();
            columnStyleBean = JSON.parseObject(column.getStyle(), ColumnStyleBean.class);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 获取列表的排版，设置列表排版该用的相关参数
     */
    private void initListData() {
        // Guarantees non-null style beans before the list layout is set up.
        if (columnStyleBean == null) {
            columnStyleBean = new ColumnStyleBean();
        }
        dataStyleBean = columnStyleBean.getDataStyle();

        if (dataStyleBean == null) {
            dataStyleBean = new ColumnDataStyleBean();
        }

        initList();
    }

    /**
     * 初始化列表布局
     */
    private void initList() {
        // A linear layout with a vertical divider decoration between rows.
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        ColumnContentListAdapter.LinearItemDecoration decoration
                = new ColumnContentListAdapter.LinearItemDecoration(getActivity(),
                1, R.layout.divider_vertical_view);
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Shows cached module content first, then any cached first page of articles. It returns 0
     * whether or not cached rows were shown.
     */
    @Override protected int loadCacheData() {
        KLog.d();
        loadOtherModuleCache();
        //加载列表模块的缓存数据
        List<ColumnContentBean> cache = BizColumnFragmt.loadLocalColContentData(columnId);
        if (cache != null && cache.size() > 0) {
            //更新内容
            ((ColumnContentListAdapter)mRecycleAdapter).setAllData(cache);
        }
        return 0;
    }

    /**
     * 加载其它模块缓存数据
     */
    private void loadOtherModuleCache() {
        for (BaseModuleViewHolder holder : mModuleView) {
            holder.loadCache();
        }
    }

    /**
     * Stops video before replacing the rows and sets the adapter data even when rows are null or
     * empty. Only a non-empty result overwrites the cache entry for columnId with the raw response
     * data, so an empty refresh keeps the older cache. It returns the row count, for example 20
     * for a full page.
     */
    @Override protected int cacheAndRefreshFirstPageData(BaseRespBean baseResponse) {
        PageColContentListBean resultBean = baseResponse.parseData(PageColContentListBean.class);
        List<ColumnContentBean> data = null;
        if (resultBean != null) {
            data = resultBean.getRows();

            //停止视频播放
            VideoViewManager.instance().releaseVideoPlayer();

            ((ColumnContentListAdapter)mRecycleAdapter).setAllData(data);
            if (data != null && data.size() > 0) {
                //网络请求或刷新成功并且有数据，替换缓存的数据
                CacheDao.getDao().setCache("key_get_column_channel_list", columnId, baseResponse.getData());
                return data.size();
            }
        }
        return 0;
    }

    /**
     * Appends the next page and returns the number of rows added, or 0 when the response or its
     * rows are null.
     */
    @Override protected int mergeNextPageData(BaseRespBean baseResponse) {
        PageColContentListBean resultBean = baseResponse.parseData(PageColContentListBean.class);
        if (resultBean != null && resultBean.getRows() != null) {
            ((ColumnContentListAdapter)mRecycleAdapter).addAllData(resultBean.getRows());
            return resultBean.getRows().size();
        }
        return 0;
    }

    /**
     * 列表数据请求完成,刷新模块数据
     * */
    @Override protected void onRefreshRequestFinished() {
        // The list module reports like any other module, with hasData meaning the adapter holds at
        // least one row after the refresh.
        super.onRefreshRequestFinished();
        onModuleRequestFinish(4, mListModule, mRecycleAdapter.getCount() > 0);
    }

    @Override protected void preInit() {
    }

    /**
     * Also bounds the first-page cache edits made by the cache listener.
     */
    @Override protected int getPageSize() {
        return 20;
    }

    @Override protected boolean needLazyLoad() {
        return false;
    }

    /**
     * No-op hook; subclasses may override it to hide their own empty layout when a module reports
     * data.
     */
    protected void removeEmptyView() {
    }

    /**
     * Required so onEvent receives UserLoginEvent.
     */
    @Override protected boolean needRegistEventBus() {
        return true;
    }

    @Override protected boolean supportLoadMore() {
        return true;
    }

    @Override protected boolean supportRefresh() {
        return true;
    }

    @Override protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override protected int getContentViewRes() {
        return R.layout.column_content_main;
    }

    @Override protected int getAdapterDataCnt() {
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * After login the page reloads so the request carries the new token.
     */
    public void onEvent(UserLoginEvent event) {
        KLog.d("Receive UserLoginEvent:" + event.getLoginType());
        refreshCurrentPage(true);
    }

    /**
     * With modules present, the base class retries the list request; otherwise the module
     * configuration is requested again.
     */
    @Override protected void onErrorClicked() {
        if (mModules.size() > 0) {
            //有列表模块时
            super.onErrorClicked();
        } else {
            mBiz.requestColumnData(columnId);
        }
    }

    /**
     * A page with only non-list modules refreshes them directly and ends the refresh animation at
     * once, since no paged request will end it. A page with a list goes through the inherited
     * refresh. A page with no modules re-requests the configuration.
     */
    @Override public void onRefresh() {
        if (mModules != null && mModules.size() > 0) {
            if (TextUtils.isEmpty(mListModuleId)) {
                //只有几个模块，直接刷新
                refreshMoreData();
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            } else {
                //走列表模块加载更多和刷新
                super.onRefresh();
            }
        } else {
            //模块数据为空，重新请求配置信息
            mBiz.requestColumnData(columnId);
        }
    }

    /**
     * Posted so header changes run on the RecyclerView's message queue. The list module is
     * excluded because its content is adapter rows, not a header, and containsHeader prevents
     * adding the same holder twice.
     */
    @Override public void onModuleShowCache(final int moduleType, final BaseModuleViewHolder moduleView, boolean hasData) {
        KLog.d("onModuleShowCache moduleType : " + moduleType + " ; moduleView : " + moduleView + " ; hasData " + hasData);
        mRecyclerView.post(new Runnable() {
            @Override public void run() {
                //如果有缓存，显示该模块
                if (moduleType != 4 && !mRecycleAdapter.containsHeader(moduleView)) {
                    sortModuleView(moduleView);
                }
            }
        });
    }

    /**
     * Results are keyed by holder, so repeated reports from one module count once, and completion
     * means the map size equals mModuleView size. With a carousel, an announcement and the list,
     * nothing is decided until the third report. If only the carousel has data, the list is shown
     * rather than the empty view.
     */
    @Override public void onModuleRequestFinish(final int moduleType, final BaseModuleViewHolder moduleView, final boolean hasData) {
        KLog.d("onModuleRequestFinish moduleType : " + moduleType + " ; moduleView : " + moduleView + " ; hasData " + hasData);
        mRecyclerView.post(new Runnable() {
            @Override public void run() {
                //记录请求完成的模块
                mModuleRequestState.put(moduleView, hasData);
                //列表模块自己负责控制
                if (moduleType == 4) {
                    mListModule.setHasData(hasData);
                    if (hasData) {
                        mRequestHasListData = true;
                        //列表有数据，移除空布局
                        removeEmptyView();
                    }
                } else {
                    if (hasData) {
                        mRequestHasOtherModuleData = true;
                        //有一个请求完成，并且有数据，就移除空布局
                        removeEmptyView();
                        //模块尚未显示时加入头部
                        if (!mRecycleAdapter.containsHeader(moduleView)) {
                            sortModuleView(moduleView);
                        }
                    }
                }
                //检查所有模块是否已经完成
                if (mModuleRequestState.size() == mModuleView.size()) {
                    if (!mRequestHasListData && !mRequestHasOtherModuleData) {
                        //所有模块都没有数据，显示空布局
                        showEmptyView();
                    } else {
                        //有一个模块有数据，正常显示列表
                        mRecyclerView.showRecycler();
                    }
                }
            }
        });
    }

    protected void showEmptyView() {
        // Overridable so subclasses can present their own empty state.
        mRecyclerView.showEmpty();
    }

    /**
     * 按模块序号把模块加入列表头部
     */
    private void sortModuleView(BaseModuleViewHolder moduleView) {
        // Keeps headers in ascending module index. With header indexes 0 and 2, adding 1 finds
        // index 2 at header position 1 and inserts there; adding 3 exceeds the last index 2, so it
        // is appended. When the last header is not a module holder, oldIndex stays -1 and the new
        // one is appended.
        int count = mRecycleAdapter.getHeaderCount();
        if (count > 0) {
            int oldIndex = -1;
            RecyclerArrayAdapter.ItemView endItemView = mRecycleAdapter.getHeader(count - 1);
            if (endItemView instanceof BaseModuleViewHolder) {
                BaseModuleViewHolder endModuleView = (BaseModuleViewHolder)endItemView;
                oldIndex = endModuleView.getIndex();
            }

            int newIndex = moduleView.getIndex();
            if (newIndex <= oldIndex) {
                //需要插入
                for (int i = 0; i < count; i++) {
                    RecyclerArrayAdapter.ItemView itemView = mRecycleAdapter.getHeader(i);
                    if (itemView instanceof BaseModuleViewHolder) {
                        BaseModuleViewHolder lowerModuleView = (BaseModuleViewHolder)itemView;
                        int lowerIndex = lowerModuleView.getIndex();
                        if (lowerIndex > newIndex) {
                            //矫正顺序，在第i个前插入
                            mRecycleAdapter.insertHeader(moduleView, i);
                            break;
                        }
                    }
                }
            } else {
                //添加
                mRecycleAdapter.addHeader(moduleView);
            }
        } else {
            //从未添加过
            mRecycleAdapter.addHeader(moduleView);
        }
    }

    //---------------------------模块化-----------------------------//

    @Override public void onColumnRequestSuccess(ColumnBean column, ArrayList<ColumnBean> modules) {
        // Replaces any previous descriptors with the server's list and rebuilds the page from
        // them.
        KLog.d("模块数据加载成功，根据模块显示数据");
        stopFreshAnim();
        mModules = modules;
        initDataByModules();
    }

    /**
     * The stored message is what the error view presents, and onErrorClicked later retries.
     */
    @Override public void onColumnRequestFailed(String errorMsg, String detail) {
        KLog.d("模块数据加载失败，显示失败页面");
        stopFreshAnim();
        mErrorMsg = errorMsg;
        mRecyclerView.showError();
    }

    /**
     * Ends the pull-to-refresh animation if it is running; it is called on both outcomes of the
     * module configuration request.
     */
    private void stopFreshAnim() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }
}
