/*
 * Base for a child adapter that owns a copied item list and leaves view creation, binding and
 * view-type choice to subclasses.
 */
package com.galnefen.msu.ui.adapter;

import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ChildAdapter<T>
{
    protected List<T> mData = new ArrayList<>();

    public int getCount()
    {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<T> data)
    {
        // A null argument is ignored and the old items stay; otherwise the items are copied, so
        // later changes to the caller's list do not show here.
        if (data != null)
        {
            mData.clear();
            mData.addAll(data);
        }
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void OnBindViewHolder(BaseViewHolder holder, int position);

    public abstract int getViewType(int position);

}
