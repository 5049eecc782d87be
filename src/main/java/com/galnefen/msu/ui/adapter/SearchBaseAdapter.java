package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.http.bean.ColumnContentBean;

import java.util.List;

/**
 * Base of the search result lists. sStr is the searched words, handed to each row to mark them;
 * the server's analysed words replace it with each page.
 */
public abstract class SearchBaseAdapter extends RecyclerArrayAdapter<ColumnContentBean> {
    protected String sStr;

    public SearchBaseAdapter(Context context, String sStr) {
        super(context);
        this.sStr = sStr;
    }

    protected View inflate(ViewGroup parent, int resource) {
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    public void setSearchKey(String key) {
        if (key != null && !key.isEmpty()) {
            sStr = key;
        }
    }

    public void setAllData(List<ColumnContentBean> list) {
        clear();
        addAllData(list);
    }

    public void addAllData(List<ColumnContentBean> list) {
        if (list != null) {
            addAll(list);
        }
    }
}
