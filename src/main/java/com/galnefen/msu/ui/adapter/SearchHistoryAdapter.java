/*
 * Shows a list of keyword rows from PopularSearchRowsBean items and reports a tapped row's keyword
 * to a registered listener. setData replaces the rows and refreshes the list, and each bind sets
 * the row text and installs a click handler that looks up the keyword when the click happens.
 */
package com.galnefen.msu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.PopularSearchRowsBean;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned copy of the rows: setData fills it from the caller's list instead of keeping that
     * list, so later changes to the caller's list are not seen here.
     */
    private List<PopularSearchRowsBean> beanList = new ArrayList<>();
    private SearchHisItemClickListener searchHisItemClickListener;

    public void setListener(SearchHisItemClickListener listener) {
        this.searchHisItemClickListener = listener;
    }

    /**
     * A null or empty list leaves the adapter with zero rows, because the old rows are cleared
     * first.
     */
    public void setData(List<PopularSearchRowsBean> list) {
        beanList.clear();
        if (list != null && list.size() > 0) {
            beanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    public void bindItemHolder(ItemHolder holder, final int position) {
        String keyword = beanList.get(position).getKeyword();
        holder.keyword.setText(keyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (searchHisItemClickListener != null) {
                    searchHisItemClickListener.onItemClick(beanList.get(position).getKeyword());
                }
            }
        });
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView keyword;
        public ItemHolder(ViewGroup parent) {
            // Inflates with attachToRoot false so that RecyclerView can attach the row itself.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
        }
        public ItemHolder(View view) {
            super(view);
            keyword = view.findViewById(R.id.tv_keyword);
        }
    }

    public  interface SearchHisItemClickListener {
        /**
         * 点击搜索历史记录item
         * @param keyword
         */
        void onItemClick(String keyword);
    }
}
