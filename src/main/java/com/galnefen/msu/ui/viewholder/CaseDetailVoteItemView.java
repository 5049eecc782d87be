/*
 * Shows a vote attachment. setData fills the title from the vote_title format string and the
 * vote's title, and makes the whole row hand the vote bean to the listener on click. A null bean
 * or a bean without a vote returns right after the base setData.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.msu.R;

public class CaseDetailVoteItemView extends CaseDetailBaseViewHolder {

    @BindView(R.id.vote_num)
    TextView voteNum;
    @BindView(R.id.vote_title)
    TextView voteTitle;

    public CaseDetailVoteItemView(ViewGroup parent, CaseItemOperateListener listener) {
        super(parent, R.layout.item_detail_vote_layout, listener);
    }

    @Override
    public void setData(final CaseAttachmentBean data) {
        super.setData(data);
        if (data == null || data.getVoteBean() ==null)
            return;
        voteTitle.setText(String.format(getContext().getString(R.string.vote_title),data.getVoteBean().getTitle()));
        // The listener captures this call's bean, which is why data is final; each bind installs a
        // new listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.gotoVote(data.getVoteBean());
                }
            }
        });
    }

}
