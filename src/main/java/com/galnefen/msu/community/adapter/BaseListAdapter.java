/*
 * Abstract RecyclerArrayAdapter base for the list screens: subclasses must replace all rows in
 * setAllData, while appending through addAllData does nothing unless overridden.
 */
package com.galnefen.msu.community.adapter;

import android.content.Context;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerArrayAdapter<T> {

    public BaseListAdapter(Context context) {
        super(context);
    }

    /**
     * 填充adapter所有数据
     *
     * @param list 新获取的数据列表
     */
    public abstract void setAllData(List<T> list);

    public void addAllData(List<T> list) {
    }

}
