/*
 * Feeds announcement beans to a RecyclerArrayAdapter, binding each one through
 * AnnouncementItemViewHolder. It keeps a parallel list of the ids already shown. setAllData
 * replaces the data and rebuilds that list. addAllData appends only items whose ids are new. Both
 * methods lock on the adapter, so a replace and an append cannot interleave.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.http.bean.AnnouncementAppBean;
import com.galnefen.msu.ui.viewholder.AnnouncementItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementListAdapter extends RecyclerArrayAdapter<AnnouncementAppBean> {

    /**
     * Ids of the items currently in the adapter. contains scans this list linearly on each lookup.
     */
    private List<String> mContentIds = new ArrayList<>();

    public AnnouncementListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnnouncementItemViewHolder(parent);
    }

    public void setAllData(List<AnnouncementAppBean> list) {
        synchronized (this) {
            KLog.d();
            this.setData(list);
            mContentIds.clear();
            if (list != null) {
                KLog.d("set _contentBeanList size : " + list.size());
                for (AnnouncementAppBean bean : list) {
                    mContentIds.add(bean.getId());
                }
            }
        }
    }

    /**
     * Items with an empty id are always appended. A non-empty id is appended only once. For
     * example, with ids [a, b] already shown, incoming [b, c, ""] appends c and the empty-id item,
     * and the ids become [a, b, c]. A null list changes nothing.
     */
    public void addAllData(List<AnnouncementAppBean> list) {
        synchronized (this) {
            if (list != null) {
                KLog.d("add _contentBeanList size : " + list.size());
                List<AnnouncementAppBean> listTmp = new ArrayList<AnnouncementAppBean>();
                for (AnnouncementAppBean bean : list) {
                    final String id = bean.getId();
                    if (TextUtils.isEmpty(id)) {
                        listTmp.add(bean);
                    } else {
                        if (!mContentIds.contains(id)) {
                            mContentIds.add(id);
                            listTmp.add(bean);
                        } else {
                            KLog.i("排除重复数据：" + id + " | " + bean.getTitle());
                        }
                    }
                }
                this.addAll(listTmp);
            }
        }
    }
}
