/*
 * Fills a share grid or row from two parallel arrays: a TypedArray of icon resources and an array
 * of titles, matched by position. A click reports the item's resource id, not its position, to the
 * listener.
 */
package com.galnefen.msu.share;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseShareAdapter extends RecyclerView.Adapter<BaseShareViewHolder> {
    private TypedArray mResList;
    private String[] mTitleList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int i);
    }

    /**
     * Replaces all three references and redraws the whole list. resList must have an entry for
     * every title index, since titles set the item count.
     */
    public void setData(TypedArray resList, String[] titleList, OnItemClickListener listener){
        mResList = resList;
        mTitleList = titleList;
        mListener = listener;
        notifyDataSetChanged();
    }
    @Override
    public BaseShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseShareViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseShareViewHolder holder, int position) {
        // Yields -1 when the entry is not a resource, and that -1 is what the click then reports.
        final int resId = mResList.getResourceId(position, -1);
        holder.setData(resId,mTitleList[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // Listeners tell targets apart by icon resource id, so two items sharing an
                    // icon are indistinguishable.
                    mListener.onItemClick(resId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null title array, such as before setData is called, shows an empty list.
        return mTitleList == null ? 0 : mTitleList.length ;
    }
}
