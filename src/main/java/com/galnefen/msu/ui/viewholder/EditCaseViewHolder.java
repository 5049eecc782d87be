/*
 * Edit-list row without an operation bar, since getOperateViewRes returns 0 and a long press shows
 * nothing; a tap dismisses any popup and then calls the listener's onEditClick.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.ViewGroup;

import com.galnefen.msu.R;

public class EditCaseViewHolder extends EditBaseViewHolder {

    public EditCaseViewHolder(ViewGroup parent, OnItemOperateListener listener) {
        super(parent, R.layout.item_edit_layout, listener);
    }

    @Override
    protected int getOperateViewRes() {
        return 0;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (mListener != null) {
            mListener.onEditClick();
        }
    }
}
