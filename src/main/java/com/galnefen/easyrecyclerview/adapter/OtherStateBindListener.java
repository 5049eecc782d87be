package com.galnefen.easyrecyclerview.adapter;

import android.view.View;

/**
 * Binds and handles clicks on the state row; otherState is the EasyRecyclerView show status
 * (1001 empty, 1002 error, 1003 progress).
 */
public interface OtherStateBindListener {
    void onBindView(OtherStateViewHolder holder, int otherState);

    void onItemClick(View view, int otherState);

    boolean clickable();
}
