package com.galnefen.easyrecyclerview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the single row an EasyRecyclerView shows in its progress, empty or error state.
 */
public class OtherStateViewHolder extends RecyclerView.ViewHolder {

    public OtherStateViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
