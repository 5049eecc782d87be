// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a chat, oldest first. The default rows read "sender: text"; subclasses make their
 * own holders in onCreateViewHolder.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
    private final List<MessageInfo> data = new ArrayList<>();

    public void setDataSource(List<MessageInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addMessage(MessageInfo info) {
        data.add(info);
        notifyItemInserted(data.size() - 1);
    }

    public MessageInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Every message gets the same TextView row, whatever its type, while TUIKit picks a holder for
     * each message type and draws it with avatar and bubble.
     */
    @Override
    public MessageBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final TextView view = new TextView(parent.getContext());
        view.setPadding(24, 16, 24, 16);
        return new MessageBaseHolder(view) {
            @Override
            public void layoutViews(MessageInfo msg, int position) {
                TIMElem elem = msg.getElement();
                String text = elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText()
                        : elem instanceof TIMCustomElem ? ((TIMCustomElem) elem).getDesc() : "";
                view.setText(msg.getFromUser() + ": " + text);
            }
        };
    }

    @Override
    public void onBindViewHolder(MessageBaseHolder holder, int position) {
        holder.layoutViews(data.get(position), position);
    }
}
