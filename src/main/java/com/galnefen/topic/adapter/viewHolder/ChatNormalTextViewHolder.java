/*
 * Shows one chat message in a single text view. The formatted text is built by
 * TopicViewHolderHelper from the whole message.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.topic.R;
import com.galnefen.topic.http.bean.MsgBean;

/**
 * Chat row "name: text", used for rewards and red packet pick-ups.
 */
public class ChatNormalTextViewHolder extends BaseTopicViewHolder {

    private TextView textTv;

    public ChatNormalTextViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_chat_text);
        // The view is looked up once here, so setData, which runs on every rebind, only swaps the
        // text.
        textTv = itemView.findViewById(R.id.topic_chat_text);
    }

    @Override
    public void setData(MsgBean data) {
        textTv.setText(TopicViewHolderHelper.getCommentSpannableString(getContext(), data));
    }
}
