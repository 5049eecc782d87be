/*
 * Merges a detail section from a child adapter with a comment list in one adapter. With n detail
 * items, positions 0 to n-1 belong to the child, position n is the comment title row, and each
 * later position maps to comment index position-n-1. View types and binding are routed by these
 * ranges. Inserts and praise updates turn comment indexes into adapter positions by adding the
 * header count and the first comment index.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.ui.viewholder.CommentTitleViewHolder;
import com.galnefen.msu.ui.viewholder.EmptyViewHolder;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.adapter.viewHolder.CommentImageViewHolder;
import com.galnefen.topic.adapter.viewHolder.CommentTextViewHolder;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.List;

public class DetailWithCommentAdapter<T> extends RecyclerArrayAdapter<MsgBean> {
    /**
     * May be null; the detail section is then empty and the title row sits at position 0.
     */
    private ChildAdapter<T> mDetailAdapter;
    private CommentTopicAdapter.OnCommentOperateListener mOperateListener;
    public DetailWithCommentAdapter(Context context, ChildAdapter<T> mDetailAdapter) {
        super(context);
        this.mDetailAdapter = mDetailAdapter;
    }

    public void setOperateListener(CommentTopicAdapter.OnCommentOperateListener mOperateListener) {
        this.mOperateListener = mOperateListener;
    }

    public void setDetailData(List<T> list) {
        if(mDetailAdapter != null) {
            mDetailAdapter.setData(list);
        }
        // Redraws everything because every comment position shifts when the child count changes.
        notifyDataSetChanged();
    }




    @Override
    public int getCount() {
        // The +1 is the title row, which is counted even with no comments. For example, 3 detail
        // items and 5 comments give 9.
        int totalCount = super.getCount() + 1;
        if(mDetailAdapter != null) {
            totalCount += mDetailAdapter.getCount();
        }
        return totalCount;
    }

    /**
     * Child view types must avoid 1, -1, -101, -104 and -105, because OnCreateViewHolder matches
     * those before it delegates to the child.
     */
    private static final int COMMENT_TITLE = 1;
    public static final int UNKNOW_TYPE = -1;

    /**
     * Position of the title row among this adapter's own items, excluding headers; it equals the
     * child count.
     */
    public int getCommentTitleIndex() {
        if (mDetailAdapter != null) {
            return mDetailAdapter.getCount();
        } else {
            return 0;
        }
    }

    public int getFirstCommentIndex() {
        return getCommentTitleIndex() + 1;
    }

    public int getCommentCount() {
        return getAllData().size();
    }

    public void insertCommentData(MsgBean msgBean) {
        KLog.d(msgBean.getContent());
        // The new comment goes to the top of the list. For example, with 1 header and 3 detail
        // items, it appears at 1 + 4 = 5.
        mObjects.add(0, msgBean);
        notifyItemInserted(headers.size() + getFirstCommentIndex());
    }

    public void updatePraiseInfo(int index) {
        KLog.d(index);
        // index is a comment index, not an adapter position. For example, with 0 headers, 2 detail
        // items and index 1, the row redrawn is 0 + 3 + 1 = 4.
        MsgBean item = getItem(index);
        if (item == null) return;

        item.setPraiseSenders(TopicTools.updatePraiseUserList(item.getPraiseSenders()));
        getAllData().set(index, item);
        notifyItemChanged(getHeaderCount() + getFirstCommentIndex() + index);
    }

    @Override
    public int getViewType(int position) {
        int index = 0;
        int headCount = 0;
        if(mDetailAdapter != null){
            headCount = mDetailAdapter.getCount();
            // Positions inside the child range use the child's own view type.
            if(mDetailAdapter.getCount() > position) {
                return mDetailAdapter.getViewType(position);
            }
        }
        if (headCount == position) {
            return COMMENT_TITLE;
        }
        // For example, with n = 2, position 5 gives comment index 2; Math.max keeps the index from
        // going negative.
        index = Math.max(position - headCount - 1, 0);
        MsgBean item = getItem(index);
        if (item != null) {
            String messageType = item.getMsgtype();
            // -101: 文本评论, -104: 图片评论, -105: 积分打赏
            switch (messageType) {
                case "text2": {
                    return -101;
                }
                case "picture2": {
                    return -104;
                }
                case "imreward": {
                    return -105;
                }
            }
        }
        // A missing item or an unrecognised message type falls back to -1, which gets an empty
        // holder.
        return -1;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Text comments and point rewards share the text holder.
            case -101:
            case -105: {
                return new CommentTextViewHolder(parent);
            }
            case -104: {
                return new CommentImageViewHolder(parent);
            }
        }
        if(viewType == -1){
            return new EmptyViewHolder(parent);
        }
        if(viewType == COMMENT_TITLE) {
            return new CommentTitleViewHolder(parent);
        } else {
            // Any remaining type is taken to come from the child.
            if(mDetailAdapter != null) {
                return mDetailAdapter.OnCreateViewHolder(parent, viewType);
            } else {
                return new EmptyViewHolder(parent);
            }
        }
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        int index = 0;
        int headCount = 0;

        if(mDetailAdapter != null){
            headCount = mDetailAdapter.getCount();
        }
        // Child positions bind through the child. The title row at position n gets no data here.
        if(headCount > position){
            mDetailAdapter.OnBindViewHolder(holder, position);
        }else if (headCount != position) {
            index = Math.max(position - headCount - 1, 0);
            MsgBean item = getItem(index);
            if (item != null) {
                // Comments bind with false and the operate listener from setOperateListener, which
                // is null until that is called. Holders of other types get no comment data.
                if(holder instanceof CommentTextViewHolder) {
                    ((CommentTextViewHolder) holder).bindData(item, false, mOperateListener);
                } else if(holder instanceof CommentImageViewHolder) {
                    ((CommentImageViewHolder) holder).bindData(item, false, mOperateListener);
                }
            }
        }
    }
}
