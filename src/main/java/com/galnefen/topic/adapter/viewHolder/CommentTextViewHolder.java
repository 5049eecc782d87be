/*
 * Binds a text-only topic comment through the shared BaseCommentViewHolder logic. bindData uses
 * the comment's own reply list. bindDataInChat instead builds a one-item reply preview from a JSON
 * string held in the message context and hides the praise block and the reply count text.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReplyMsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:话题评论类型：文字
 */
public class CommentTextViewHolder extends BaseCommentViewHolder {


    public CommentTextViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_comment_list_txt);
    }

    /**
     * @param msgBody              数据实体
     * @param hidePraisedNumbers   是否隐藏点赞和评论
     * @param onCommentOperateLister
     */
    public void bindData(final MsgBean msgBody, boolean hidePraisedNumbers, CommentTopicAdapter.OnCommentOperateListener onCommentOperateLister) {
        // Same binding as the image holder minus the attachment: the reply preview is getSubmsgs
        // and counters follow hidePraisedNumbers.
        bindBaseInfo(msgBody, msgBody.getSubmsgs(), hidePraisedNumbers, onCommentOperateLister);
    }

    /**
     * 模拟解析人员话题聊天信息结构
     * @param msgBody
     * @param hidePraisedNumbers
     * @param onCommentOperateLister
     */
    public void bindDataInChat(final MsgBean msgBody, boolean hidePraisedNumbers, CommentTopicAdapter.OnCommentOperateListener onCommentOperateLister) {
        // Stays null unless parsing succeeds, and a null list makes bindBaseInfo hide the reply
        // preview area.
        List<SubMsgBean>  temp_subList = null ;
        // The JSON is read from getContext, the message context string, not from getContent.
        if (!TextUtils.isEmpty(msgBody.getContext())) {
            try {
                ReplyMsgBean replyMsgBean = JSON.parseObject(msgBody.getContext(), ReplyMsgBean.class);
                // Only the nested reply message becomes a preview row; its content, ids, time,
                // accessories and sender are copied into a new SubMsgBean so the base preview code
                // can draw it like any other reply.
                if (replyMsgBean.getReplyMsg() != null) {
                    temp_subList= new ArrayList<>();

                    SubMsgBean reply = new SubMsgBean();
                    reply.setContent(replyMsgBean.getReplyMsg().getContent());
                    reply.setMsgid(replyMsgBean.getReplyMsg().getMsgid());
                    reply.setTimestamp(replyMsgBean.getReplyMsg().getTimestamp());
                    reply.setAccessories(replyMsgBean.getReplyMsg().getAccessories());

                    reply.setTopicid(replyMsgBean.getReplyMsg().getTopicid());
                    reply.setParentid(replyMsgBean.getReplyMsg().getParentId());
                    reply.setSender(replyMsgBean.getReplyMsg().getSender());
                    temp_subList.add(reply);
                }
            }catch (Exception e){

            }
        }
        // hideNumbers is true here, so when counters are shown only the reply block remains,
        // without its count; the more-replies label still depends on getSubcount.
        bindBaseInfo(msgBody, temp_subList , hidePraisedNumbers, true,onCommentOperateLister);
    }

}
