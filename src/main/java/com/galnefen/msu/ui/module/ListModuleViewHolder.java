/*
 * Module slot whose data is managed elsewhere: it loads no cache, sends no request, returns no
 * view from createView, and reports as its data state whatever flag callers last passed to
 * setHasData, false until then.
 */
package com.galnefen.msu.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.msu.http.bean.ColumnBean;

/**
 * 业务模块: 列表类模块，数据状态由外部设置
 */
public class ListModuleViewHolder extends BaseModuleViewHolder {
    /** 列表中是否有数据 */
    private boolean mHasData = false;

    public ListModuleViewHolder(Context context, ColumnBean columnBean,
            OnModuleInitFinishCallBack callBack) {
        super(context, columnBean, callBack);
    }

    @Override
    public void loadCache() {

    }

    @Override
    protected View createView(ViewGroup parentView) {
        return null;
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected boolean hasData() {
        return mHasData;
    }

    public void setHasData(boolean hasData) {
        mHasData = hasData;
    }
}
