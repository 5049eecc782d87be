/*
 * Holder for the comment section title row. It only inflates item_comment_title_layout through
 * BaseViewHolder and binds no data.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;

public class CommentTitleViewHolder extends BaseViewHolder {

    public CommentTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_comment_title_layout);
    }

}
