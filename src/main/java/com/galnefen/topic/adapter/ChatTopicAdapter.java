/*
 * Drives a chat-topic list whose rows depend on both the chat type and each message's type.
 * getViewType combines the current content mode with a message's msgtype into a negative view-type
 * code; for red-packet messages it also uses the parsed extra info. OnCreateViewHolder turns that
 * code into a holder class, picking live-style holders for LIVE and ANCHOR chats. The content mode
 * is shared state: showError, showEmpty and the data setters switch it, and getViewType reads it
 * for every row. Each red-packet send holder that gets created is kept, so changeHolderState can
 * pass status updates to all of them.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveRedPacketGetViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveRedPacketSendViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatLiveTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatNormalRedPacketGetViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatNormalRedPacketSendViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatNormalTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.ChatRedPacketSendViewHolder;
import com.galnefen.topic.adapter.viewHolder.CommentTextViewHolder;
import com.galnefen.topic.adapter.viewHolder.EmptyViewHolder;
import com.galnefen.topic.adapter.viewHolder.ErrorViewHolder;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.ChatWelcomeHeadView;
import com.galnefen.topic.constans.ChatType;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class ChatTopicAdapter extends BaseTopicAdapter {
    /**
     * Mode read by getViewType: DATA maps each message by type, ERROR gives -99 for every row, and
     * EMPTY gives -100.
     */
    private ContentType contentType = ContentType.DATA;
    /**
     * Read only when holders are created, so holders made before a setChatType call keep their
     * class.
     */
    private ChatType chatType = ChatType.NORMAL;
    //发红包消息的 holder，用于更新红包状态
    private List<ChatRedPacketSendViewHolder> mRedPacketList = new ArrayList<>();

    public ChatTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public void setTopicData(List<MsgBean> commentBeans) {
        // Switching back to DATA before the items are replaced makes the new rows map by message
        // type instead of the error or empty code.
        contentType = ContentType.DATA;
        super.setTopicData(commentBeans);
    }

    @Override
    public void appendTopicData(List<MsgBean> commentBeans) {
        // Items passed here go before all existing ones, starting at index 0 and keeping their own
        // order; the mode is not changed.
        insertAll(commentBeans, 0);
    }

    @Override
    public void insertTopicData(MsgBean bean) {
        // Appends at the end only when real data is already shown. In ERROR mode the single blank
        // placeholder is dropped by the clear below, and in EMPTY mode the list starts from this
        // one item.
        if (contentType == ContentType.DATA && getCount() > 0) {
            insert(bean, getCount());
        } else {
            //说明加载的时候是空的
            contentType = ContentType.DATA;
            clear();
            add(bean);
        }
    }

    public void setHead(final String programName) {
        // The header view shows the given program name, and header rows sit before the data
        // positions.
        addHeader(new ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                return new ChatWelcomeHeadView(getContext());
            }

            @Override
            public void onBindView(View headerView) {
                ChatWelcomeHeadView headView = (ChatWelcomeHeadView) headerView;
                headView.setData(programName);
            }
        });
    }

    public void showError() {
        contentType = ContentType.ERROR;
        clear();
        // A blank MsgBean gives the list exactly one row, which ERROR mode maps to view type -99
        // and so to the error holder.
        insert(new MsgBean(), 0);
    }

    public void showEmpty() {
        contentType = ContentType.EMPTY;
        // No rows remain, and EMPTY mode maps any position to -100.
        clear();
    }

    public void setChatType(ChatType chatType) {
        KLog.d(String.format("ChatType=%s", chatType.name()));
        this.chatType = chatType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder;
        // For LIVE and ANCHOR, any code the first switch does not match breaks out and falls
        // through to the NORMAL cases. For example, -99 in a live chat still gets ErrorViewHolder,
        // and -104 gets CommentTextViewHolder.
        switch (chatType) {
            case LIVE:
            case ANCHOR:
                switch (viewType) {
                    case -101:
                    case -105:
                        // In live chats, plain text (-101) and reward (-105) messages both use the
                        // live text holder.
                        return new ChatLiveTextViewHolder(viewGroup);
                    case -100:
                        return new EmptyViewHolder(viewGroup);
                    case -106:
                        return new ChatLiveRedPacketGetViewHolder(viewGroup);
                    case -107:
                        holder = new ChatLiveRedPacketSendViewHolder(viewGroup);
                        // Send-red-packet holders are remembered here and in the NORMAL branch so
                        // that changeHolderState can reach them later.
                        mRedPacketList.add((ChatRedPacketSendViewHolder) holder);
                        return holder;
                    default:
                        break;
                }
                //其余类型按 NORMAL 处理
            case NORMAL:
                switch (viewType) {
                    case -100:
                        return new EmptyViewHolder(viewGroup);
                    case -99:
                        return new ErrorViewHolder(viewGroup);
                    case -105:
                        return new ChatNormalTextViewHolder(viewGroup);
                    case -101:
                    case -104:
                        return new CommentTextViewHolder(viewGroup);
                    case -106:
                        return new ChatNormalRedPacketGetViewHolder(viewGroup);
                    case -107:
                        holder = new ChatNormalRedPacketSendViewHolder(viewGroup);
                        mRedPacketList.add((ChatRedPacketSendViewHolder) holder);
                        return holder;
                    default:
                        return new EmptyViewHolder(viewGroup);
                }
        }
        // Reached only if chatType matches none of the cases above.
        return new EmptyViewHolder(viewGroup);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        MsgBean bean = getItem(position);
        if (bean == null) return;
        // Only CommentTextViewHolder gets extra binding here, using the chat variant and the
        // listener set through setOperateListener. Other holders get only what the superclass bind
        // does.
        if (holder instanceof CommentTextViewHolder) {
            ((CommentTextViewHolder) holder).bindDataInChat(bean, false, operateListener);
        }
    }

    private CommentTopicAdapter.OnCommentOperateListener operateListener;

    public void setOperateListener(CommentTopicAdapter.OnCommentOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    @Override
    public int getViewType(int position) {
        switch (contentType) {
            case DATA:
                MsgBean item = getItem(position);
                if (item != null) {
                    // The codes are text2 -101, picture2 -104 and imreward -105. imhb is split
                    // further by getHbType, and any other type or a null item becomes -100, an
                    // empty row.
                    switch (item.getMsgtype()) {
                        case "text2":
                            return -101;
                        case "picture2":
                            return -104;
                        case "imreward":
                            return -105;
                        case "imhb":
                            //下面分别对A（红包抢到） 和 S 红包发的 进行处理
                            return getHbType(item.getContext());
                        default:
                            break;
                    }
                }
                return -100;
            case ERROR:
                return -99;
            case EMPTY:
                return -100;
            default:
                return -100;
        }
    }

    /*
        红包类型：
        a A领取红包信息	Get
        b S发送红包信息 Send
    */
    private int getHbType(String context) {
        // The message's context string is parsed into extra info. An a_stype of get gives -106 and
        // send gives -107, while a null parse result or any other a_stype falls through to -100.
        HbAppExtraInfoBean hbAppExtraInfoBean = TopicTools.getHbAppExtraInfoBean(context);
        if (hbAppExtraInfoBean != null) {
            switch (hbAppExtraInfoBean.getA_stype()) {
                case "get": {
                    return -106;
                }
                case "send": {
                    return -107;
                }
            }
        }
        return -100;
    }

    public void changeHolderState(String serverMsgId, int status) {
        // Each stored send holder is given the message id and status. The list grows with every
        // send holder created, so each one of them is called.
        if (mRedPacketList != null && mRedPacketList.size() > 0) {
            for (ChatRedPacketSendViewHolder holder : mRedPacketList) {
                holder.changePacketState(serverMsgId, status);
            }
        }
    }

    /**
     * Content modes that decide how getViewType maps positions.
     */
    private enum ContentType {
        DATA,
        ERROR,
        EMPTY
    }

}
