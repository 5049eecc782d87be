/*
 * Shows comment messages as text or image rows and lets the caller update one comment's praise
 * list in place. getViewType maps msgtype to a code, and OnCreateViewHolder maps that code to a
 * holder. OnBindViewHolder then passes each item, the child-comment flag and the operate listener
 * to that holder.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.topic.adapter.viewHolder.CommentImageViewHolder;
import com.galnefen.topic.adapter.viewHolder.CommentTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.EmptyViewHolder;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;

public class CommentTopicAdapter extends BaseTopicAdapter {

    public static final String TAG_REFRESH_PRAISE = "TAG_REFRESH_PRAISE";
    private OnCommentOperateListener operateListener;
    /**
     * Passed unchanged to every holder bind, so a change only reaches rows bound after it.
     */
    private boolean isChildComment;

    public void setOperateListener(OnCommentOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public void setChildComment(boolean childComment) {
        isChildComment = childComment;
    }

    public CommentTopicAdapter(Context context) {
        super(context);
    }

    /**
     * 更新点赞信息
     *
     * @param position 点赞的item
     */
    public void updatePraiseInfo(int position) {
        KLog.d(Integer.valueOf(position));
        // Returns early when no item exists at this data position.
        MsgBean commentBean = getItem(position);
        if (commentBean == null) return;
        // The praise list is replaced with the list TopicTools builds from the current one; the
        // same object is then written back at its own index.
        commentBean.setPraiseSenders(TopicTools.updatePraiseUserList(commentBean.getPraiseSenders()));
        //数据更新
        getAllData().set(position, commentBean);
        //界面更新
        int realPos = getRealPos(position);
        notifyItemChanged(realPos);
    }

    private int getRealPos(int position) {
        // RecyclerView positions count header rows first, so with one header, data position 3
        // becomes adapter position 4.
        return getHeaderCount() + position;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reward (-105) rows use the text holder, while text2 (-101) and picture2 (-104) rows both
        // use the image holder. -100 and any other code get an empty holder.
        switch (viewType) {
            case -105:
                return new CommentTextViewHolder(viewGroup);
            case -104:
            case -101:
                return new CommentImageViewHolder(viewGroup);
            default:
                return new EmptyViewHolder(viewGroup);
        }
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        MsgBean bean = getItem(position);
        if (bean == null) return;
        // The superclass bind is not called here, and holders of other classes get no data.
        if (holder instanceof CommentTextViewHolder) {
            ((CommentTextViewHolder) holder).bindData(bean, isChildComment, operateListener);
        } else if (holder instanceof CommentImageViewHolder) {
            ((CommentImageViewHolder) holder).bindData(bean, isChildComment, operateListener);
        }
    }

    @Override
    public int getViewType(int position) {
        MsgBean item = getItem(position);
        if (item != null) {
            switch (item.getMsgtype()) {
                case "text2":
                    return -101;
                case "picture2":
                    return -104;
                case "imreward":
                    return -105;
                default:
                    break;
            }
        }
        return -100;
    }

    /**
     * Callbacks for praise and reply actions, handed to the holders; ChatTopicAdapter takes the
     * same interface.
     */
    public interface OnCommentOperateListener {
        void onPraiseClick(MsgBean msgBean);

        void onReplyClick(MsgBean msgBean);
    }

}
