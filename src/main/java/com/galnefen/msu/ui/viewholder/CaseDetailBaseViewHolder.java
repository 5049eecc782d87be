/*
 * Base for case-detail attachment rows: the library BaseViewHolder inflates the given layout,
 * ButterKnife binds the annotated fields, and the operate listener is kept for subclasses to open
 * previews or votes.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;
import cn.obvolor.ulsd.contacts.VoteBean;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;

public abstract class CaseDetailBaseViewHolder extends BaseViewHolder<CaseAttachmentBean> {
    protected CaseItemOperateListener mListener;

    public CaseDetailBaseViewHolder(ViewGroup parent, int layoutId, CaseItemOperateListener listener) {
        super(parent, layoutId);
        ButterKnife.bind(this, itemView);
        mListener = listener;
    }

    /**
     * Empty default; rows with playback override it, so callers can stop every row without
     * checking its type.
     */
    public void stopPlay() {
        //do nothing
    }

    /**
     * Supplied by the list owner; subclasses call it from click handlers.
     */
    public interface CaseItemOperateListener {
        void gotoPreview(CaseAttachmentBean data);
        void gotoVote(VoteBean data);
        void stopPlay();
    }
}
