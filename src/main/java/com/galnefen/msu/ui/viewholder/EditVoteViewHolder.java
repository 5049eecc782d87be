/*
 * Vote row of the edit list. Binding gives the row the vote background, marks the bean's upload
 * flag as 0 and shows the vote title through the formatted vote_title string. A tap opens the
 * bean's vote through the listener.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.msu.R;

public class EditVoteViewHolder extends EditBaseViewHolder {

    private TextView mVoteTitle;

    public EditVoteViewHolder(ViewGroup parent, OnItemOperateListener listener) {
        super(parent, R.layout.item_edit_vote_layout, listener);
    }

    @Override
    protected void initView() {
        super.initView();
        mVoteTitle = itemView.findViewById(R.id.vote_title);
    }

    @Override
    public void setData(CaseAttachmentBean data) {
        super.setData(data);
        // Set after super.setData, because that call would otherwise replace it with the
        // transparent background.
        itemView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_vote_bg));
        data.setIsUpload(0);
        mVoteTitle.setText(String.format(getContext().getString(R.string.vote_title), data.getVoteBean().getTitle()));
    }

    @Override
    protected int getOperateViewRes() {
        return R.layout.view_case_edit_operate_layout;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (mListener != null) {
            mListener.gotoVote(mData.getVoteBean());
        }
    }

    @Override
    protected String getAttachType() {
        return "95";
    }
}
