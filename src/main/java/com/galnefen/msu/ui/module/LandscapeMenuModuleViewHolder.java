/*
 * Shows a paged grid of menu entries in a ViewPager for one module, filled from a cached JSON
 * string or from a network request keyed by the module id. loadCache only parses the cached string
 * into mMenuData. createView inflates the card or plain layout and lays out whatever mMenuData
 * holds, and a changed response replaces mMenuData and lays the grid out again. setMenuData sizes
 * the root view from the row and column counts in the style parsed at construction, and collapses
 * it to zero height when there are no rows. setMenuData reads mRootView and mViewPager, so
 * createView must run before any call reaches it.
 */
package com.galnefen.msu.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LandscapeMenuItemView;
import com.galnefen.msu.db.dao.CacheDao;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.LandscapeMenuBean;
import com.galnefen.msu.http.bean.LandscapeMenuStyleBean;
import com.galnefen.msu.http.bean.PageLandscapeMenuBean;
import com.galnefen.msu.ui.adapter.LandscapeMenuAdapter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务模块: 横向导航栏
 */
public class LandscapeMenuModuleViewHolder extends BaseModuleViewHolder {
    /** 单页默认两行 */
    private static final int DEF_SINGLE_PAGE_ROW = 2;
    /** 单行默认五列 */
    private static final int DEF_GRID_COLUMN_CNT = 5;
    /** 横向菜单数据接口 **/
    private Request<BaseRespBean> mMenuRequest;
    /**
     * Last parsed menu page. It is shared by loadCache, the response listener, createView and
     * hasData, and stays null until a cache hit or a response arrives.
     */
    private PageLandscapeMenuBean mMenuData;
    private View mRootView;
    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private LandscapeMenuItemView.OnItemClickListener mListener;
    /**
     * Parsed once from the column's style JSON and may be null; setMenuData then falls back to the
     * default row and column counts.
     */
    private LandscapeMenuStyleBean mModuleStyleBean;
    /** 是否是卡片式  true-卡片式   false-普通*/
    private boolean mIsCardModel;
    /** 导航栏接口的返回数据处理 **/
    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean response) {
            super.onSuccess(what, response);
            // Only when belong is 0 is the response compared with the cache and written back; any
            // other belong value always refreshes and never caches.
            if (getBelong() == 0) {
                String cachedRespData = CacheDao.getDao().getCache("key_get_landscape_list",
                        mModuleId);
                String respData = response.getData();
                // When the response equals the cached copy it returns before parsing, so the grid
                // built from the cache stays as it is and is not laid out again.
                if (!TextUtils.isEmpty(cachedRespData) && cachedRespData.equals(respData)) {
                    KLog.d("获取横向菜单接口返回数据与缓存数据相同，不做刷新处理");
                    return;
                }
                CacheDao.getDao().setCache("key_get_landscape_list", mModuleId, respData);
            }
            mMenuData = response.parseData(PageLandscapeMenuBean.class);
            setMenuData(mMenuData);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            // Runs after onSuccess, including after the early return above, so completion is
            // reported whether or not the data changed.
            sendRequestCallBack();
        }
    };

    public LandscapeMenuModuleViewHolder(Context context, ColumnBean columnBean,
            OnModuleInitFinishCallBack callBack, boolean isCardModel) {
        super(context, columnBean, callBack);

        // Wraps the style string in a BaseRespBean only to reuse its parseData JSON-to-bean
        // conversion.
        BaseRespBean response = new BaseRespBean();
        response.setData(columnBean.getStyle());

        mModuleStyleBean = response.parseData(LandscapeMenuStyleBean.class);
        this.mIsCardModel = isCardModel;
    }


    @Override
    public void loadCache() {
        // Reads the same key and module id that the response listener writes, so this picks up the
        // last response stored while belong was 0.
        String menuListStr = CacheDao.getDao().getCache("key_get_landscape_list", mModuleId);
        if (!TextUtils.isEmpty(menuListStr)) {
            BaseRespBean baseResp = new BaseRespBean();
            baseResp.setData(menuListStr);
            // Only parses here without touching views, because createView may not have run yet;
            // createView applies mMenuData once the views exist.
            mMenuData = baseResp.parseData(PageLandscapeMenuBean.class);
        }
        // 通知缓存数据已取到
        sendCacheCallBack();
    }

    @Override
    protected View createView(ViewGroup parentView) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        // Both layouts must contain the channelblock_viewpager and indicator ids looked up below.
        int layoutId = mIsCardModel ? R.layout.landscape_menu_card_view : R.layout.landscape_menu_view;
        mRootView = inflater.inflate(layoutId, parentView, false);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.channelblock_viewpager);
        mIndicator = (LinearLayout) mRootView.findViewById(R.id.indicator);

        setMenuData(mMenuData);

        return mRootView;
    }

    @Override
    protected void requestData() {
        // Cancels any request still in flight so that an older, slower response cannot overwrite
        // the result of this one.
        if (mMenuRequest != null) {
            mMenuRequest.cancel();
        }
        mMenuRequest = HttpRequestManager.getInstance().createGetLandscapeMenuListRequest();

        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("moduleId", mModuleId));
        requestParams.add(new NameValuePair("belong", getBelong()));

        HttpRequestManager.addRequestParams(mMenuRequest, requestParams);

        HttpRequestManager.getInstance().addToRequestQueue(0, mMenuRequest, mResponseListener);
    }

    private void setMenuData(PageLandscapeMenuBean data) {
        ViewGroup.LayoutParams vlp = mRootView.getLayoutParams();
        // No rows gives height 0, which hides the module; the adapter is not replaced in this
        // branch.
        if (data == null || data.getRows() == null || data.getRows().size() <= 0) {
            vlp.height = 0;
        } else {
            List<LandscapeMenuBean> rows = data.getRows();
            int count = rows.size();
            int totalItemCount;
            int columnNum;
            // A column count of 0 is read as unset and becomes 5; the row count below works the
            // same way and falls back to 2.
            if (mModuleStyleBean == null || mModuleStyleBean.getColumnNumber() == 0) {
                columnNum = DEF_GRID_COLUMN_CNT;
            } else {
                columnNum = mModuleStyleBean.getColumnNumber();
            }
            int rowNum;
            if (mModuleStyleBean == null || mModuleStyleBean.getRowNumber() == 0) {
                rowNum = DEF_SINGLE_PAGE_ROW;
            } else {
                rowNum = mModuleStyleBean.getRowNumber();
            }
            // Items per ViewPager page; with the defaults this is 5 × 2 = 10.
            totalItemCount = columnNum * rowNum;
            int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_view_height_1);
            //判断是否为卡片式
            if(mIsCardModel) {
                itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_view_height_2);
            }

            int indicatorHeight = mContext.getResources().getDimensionPixelSize(R.dimen.menu_indicator_height);
            // With the defaults (5 columns, 2 rows, 10 per page): 12 items need more than one
            // page, so the height is two rows plus the indicator; 7 items give two rows and no
            // indicator; 3 items give one row, and columnNum becomes 3 so the adapter lays out
            // three columns.
            if (count > totalItemCount) {
                vlp.height = (itemHeight * rowNum) + indicatorHeight;
            } else if (count > columnNum) {
                vlp.height = itemHeight * rowNum;
            } else {
                vlp.height = itemHeight;
                columnNum = count;
            }
            // The adapter receives the per-page count, column count, item height, indicator and
            // pager so it can split rows into pages itself; mListener is captured as it is at this
            // moment.
            mViewPager.setAdapter(new LandscapeMenuAdapter(mContext, rows, totalItemCount,
                    columnNum, false, itemHeight, mIndicator, mViewPager, mListener));
        }
        // Applied in both branches so the new height, including 0, takes effect.
        mRootView.setLayoutParams(vlp);
    }

    /**
     * The listener is handed to the adapter only when setMenuData builds one, so a change made
     * later reaches only the next adapter.
     */
    public void setOnItemClickListener(LandscapeMenuItemView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean hasData() {
        // Same emptiness test as setMenuData: null data, null rows or an empty row list all count
        // as no data.
        return !(mMenuData == null || mMenuData.getRows() == null || mMenuData.getRows().size() <= 0);
    }
}
