package com.galnefen.topic.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.topic.R;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.http.bean.MsgBean;

/**
 * A sent red packet. Tapping it hands the packet to the host; the host's state for the packet
 * (8000 = not opened yet) decides whether it reads as still to open.
 */
public class ChatRedPacketSendViewHolder extends BaseTopicViewHolder {

    private static final int STATE_NOT_OPENED = 8000;

    private TextView textTv;
    private TextView stateTv;
    private MsgBean msgBean;

    public ChatRedPacketSendViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_chat_redpacket);
        textTv = itemView.findViewById(R.id.topic_chat_text);
        stateTv = itemView.findViewById(R.id.topic_redpacket_state);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBean != null) {
                    new TopicCallbackUtil().onRedPacketShow(msgBean.getContext());
                }
            }
        });
    }

    @Override
    public void setData(MsgBean data) {
        msgBean = data;
        textTv.setText(TopicViewHolderHelper.getCommentSpannableString(getContext(), data));
        showState(new TopicCallbackUtil().getRedPacketState(data.getMsgid()));
    }

    /**
     * Applies the new state only when this holder shows the packet with that message id.
     */
    public void changePacketState(String serverMsgId, int status) {
        if (msgBean != null && serverMsgId != null && serverMsgId.equals(msgBean.getMsgid())) {
            showState(status);
        }
    }

    private void showState(int status) {
        boolean opened = status != STATE_NOT_OPENED;
        itemView.setSelected(opened);
        stateTv.setText(opened ? R.string.topic_redpacket_opened : R.string.topic_redpacket_open);
    }
}
