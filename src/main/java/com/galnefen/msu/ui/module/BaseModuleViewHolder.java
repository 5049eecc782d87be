/*
 * Provides the base for one module inside a RecyclerArrayAdapter list, built from a ColumnBean
 * that supplies the module id, parent id and title flag. The adapter calls onCreateView, which
 * delegates to the subclass's createView and keeps the result for getModuleView. onRefresh may be
 * called before the view exists, and the request is then held until creation. Subclasses fill data
 * through loadCache and requestData and report back to the shared OnModuleInitFinishCallBack
 * through sendCacheCallBack and sendRequestCallBack, passing their own hasData result.
 */
package com.galnefen.msu.ui.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.ColumnBean;

/**
 * <p>
 * <p>描述：模块 View 基类</p>
 */

public abstract class BaseModuleViewHolder implements RecyclerArrayAdapter.ItemView {

    protected Context mContext;
    protected String mModuleId;
    private int mIndex;

    protected String mLeagueareaId;

    /**
     * These two flags form a small state machine: a refresh asked for before the view exists sets
     * mNeedRefresh, and onCreateView later runs it once mIsCreat is true.
     */
    private boolean mIsCreat = false;
    private boolean mNeedRefresh = false;

    protected OnModuleInitFinishCallBack mCallBack;

    protected ColumnBean mColumnBean;
    private boolean mHasTitle;

    //父模块 默认 为0
    private int belong = 0;

    private int mTitleMargin = 0;

    /**
     * columnBean must be non-null, since its id, belong and title flag are read at once; only a
     * show-title flag of exactly 1 enables the title.
     */
    public BaseModuleViewHolder(Context context, ColumnBean columnBean, OnModuleInitFinishCallBack callBack) {
        mContext = context;
        mColumnBean = columnBean;
        mModuleId = columnBean.getId();
        mCallBack = callBack;
        belong = columnBean.getBelong();
        mHasTitle = columnBean.getShowTitleFlg() == 1;
    }

    @Override
    public void onBindView(View view) {

    }

    private View moduleView = null;

    @Override
    public View onCreateView(ViewGroup parent) {
        moduleView = createView(parent);
        mIsCreat = true;
        // Runs a refresh that onRefresh put off, so subclasses can rely on their views existing
        // inside requestData.
        if (mNeedRefresh) {
            onRefresh();
        }
        return moduleView;
    }

    protected abstract View createView(ViewGroup parent);

    /**
     * Calling this any number of times before creation leads to a single requestData call when the
     * view is created.
     */
    public void onRefresh() {
        if (mIsCreat) {
            mNeedRefresh = false;
            requestData();
        } else {
            mNeedRefresh = true;
        }
    }

    /**
     * 发送缓存加载完成后的回调消息
     */
    protected void sendCacheCallBack() {
        if (mCallBack != null && mColumnBean != null) {
            mCallBack.onModuleShowCache(mColumnBean.getType(), BaseModuleViewHolder.this, hasData());
        }
    }

    /**
     * 发送请求加载完成后的回调消息
     */
    protected void sendRequestCallBack() {
        if (mCallBack != null && mColumnBean != null) {
            mCallBack.onModuleRequestFinish(mColumnBean.getType(), BaseModuleViewHolder.this, hasData());
        }
    }


    protected abstract boolean hasData();

    protected abstract void requestData();

    /**
     * 加载缓存数据, 并调用 mCallBack
     */
    public abstract void loadCache();


    public View getModuleView() {
        return moduleView;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getBelong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public String getleagueareaId() {
        return mLeagueareaId;
    }

    public void setleagueareaId(String leagueareaId) {
        this.mLeagueareaId = leagueareaId;
    }

    /**
     * A module set to show its title still hides it while it has no data.
     */
    public boolean isShowTitle() {
        return mHasTitle && hasData();
    }

    /**
     * Returns null when the context or column bean is missing; the title is inflated without
     * attaching to parent, so the caller decides where to add it.
     */
    public View getTitleView(RecyclerView parent) {
        if (mColumnBean != null && mContext != null) {
            View titleView = LayoutInflater.from(mContext).inflate(R.layout.simple_module_title_view, parent, false);
            TextView titleTv = (TextView) titleView.findViewById(R.id.module_title);
            titleTv.setText(mColumnBean.getName());
            return titleView;
        }
        return null;
    }

    public void setTitleMargin(int titleMargin) {
        this.mTitleMargin = titleMargin;
    }

    public int getTitleMargin() {
        return mTitleMargin;
    }
}
