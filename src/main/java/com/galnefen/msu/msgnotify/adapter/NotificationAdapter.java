/*
 * Backs a list of PushMsgBean rows shown through NotificationViewHolder. It records read state
 * through ClickHistoryHelper, keyed by each message's action type and id. After each save it sends
 * a change notification so the rows are bound again.
 */
package com.galnefen.msu.msgnotify.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.helper.ClickHistoryHelper;
import com.galnefen.msu.http.bean.PushMsgBean;
import com.galnefen.msu.msgnotify.viewholder.NotificationViewHolder;

import java.util.List;

public class NotificationAdapter extends RecyclerArrayAdapter<PushMsgBean> {

    public NotificationAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the whole list; clear runs first so a refresh drops rows from earlier pages.
     */
    public void setData(List<PushMsgBean> data) {
            clear();
            addAll(data);
    }

    /**
     * Adds a further page after the existing rows, with no check for duplicates.
     */
    public void appendData(List<PushMsgBean> data) {
        addAll(data);
    }

    public void notifyReadAll(){
        List<PushMsgBean> allData = getAllData();
        // A null or empty list skips both the saves and the redraw.
        if(allData != null && allData.size()>0){
            for(PushMsgBean sgbean : allData){
                // Each row's getActionInfo result is used directly, so every row must carry action
                // info.
                ClickHistoryHelper.saveReadStatus(sgbean.getActionInfo().getActionType(),sgbean.getId());
            }
            notifyDataSetChanged();
        }

    }

    public void notifyRead(int position){
         PushMsgBean sgbean = getItem(position);
        if(sgbean != null){
            ClickHistoryHelper.saveReadStatus(sgbean.getActionInfo().getActionType(),sgbean.getId());
            // Redraws only this row instead of the whole list.
            notifyItemChanged(position);
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
    }

    @Override
    public int getViewType(int position) {
        return super.getViewType(position);
    }
}
