/*
 * Edit-list row without an operation bar, since getOperateViewRes returns 0; a tap dismisses any
 * popup and then asks the listener to start editing through onStartEdit.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.ViewGroup;

import com.galnefen.msu.R;

public class EditDefaultViewHolder extends EditBaseViewHolder {

    public EditDefaultViewHolder(ViewGroup parent, OnItemOperateListener listener) {
        super(parent, R.layout.item_edit_default_layout, listener);
    }

    @Override
    protected int getOperateViewRes() {
        return 0;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (mListener != null) {
            mListener.onStartEdit();
        }
    }
}
