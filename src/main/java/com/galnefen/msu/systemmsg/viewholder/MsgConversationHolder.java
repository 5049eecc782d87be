/*
 * Binds one row of a conversation list. The base holder supplies rootView and mAdapter; the
 * constructor looks up the icon, title and unread-count views once, and layoutViews fills them
 * from a ConversationInfo on every bind. Flags on the adapter decide whether the icon is drawn as
 * a round bitmap and whether the title gets a custom text size.
 */
package com.galnefen.msu.systemmsg.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.msu.R;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;

import java.util.ArrayList;
import java.util.List;

public class MsgConversationHolder extends ConversationBaseHolder {
    private LinearLayout leftItemLayout;
    private ConversationIconView convIconView;
    private TextView convTitleTv;
    private UnreadCountTextView unreadCountTv;

    public MsgConversationHolder(View itemView) {
        super(itemView);
        leftItemLayout = rootView.findViewById(R.id.item_left);
        convIconView = rootView.findViewById(R.id.conversation_icon);
        convTitleTv = rootView.findViewById(R.id.conversation_title);
        unreadCountTv = rootView.findViewById(R.id.conversation_unread);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        // Group rows and one-to-one rows use different fallback drawables. A positive icon
        // resource id from the conversation wins over the fallback, and mIsShowItemRoundIcon
        // chooses between setBitmapResId and setDefaultImageResId.
        if (conversation.isGroup()) {
            if (mAdapter.mIsShowItemRoundIcon) {
                convIconView.setBitmapResId(conversation.getIconResId() > 0 ? conversation.getIconResId() : R.drawable.conversation_group);
            } else {
                convIconView.setDefaultImageResId(conversation.getIconResId() > 0 ? conversation.getIconResId() : R.drawable.conversation_group);
            }
        } else {
            if(mAdapter.mIsShowItemRoundIcon){
                convIconView.setBitmapResId(conversation.getIconResId() > 0 ? conversation.getIconResId() : R.drawable.conversation_c2c);
            }else{
                convIconView.setDefaultImageResId(conversation.getIconResId()> 0 ? conversation.getIconResId() : R.drawable.conversation_c2c);
            }
        }

        convTitleTv.setText(conversation.getTitle());
        // A count of zero or less hides the badge with GONE, so a recycled row does not keep an
        // earlier count.
        if (conversation.getUnRead() > 0) {
            unreadCountTv.setVisibility(View.VISIBLE);
            unreadCountTv.setText(conversation.getUnRead() + "");
        } else {
            unreadCountTv.setVisibility(View.GONE);
        }

        // Zero means no custom size was set, so the layout's own size is kept.
        if (mAdapter.mTopTextSize != 0) {
            convTitleTv.setTextSize(mAdapter.mTopTextSize);
        }

        // A non-empty icon URL is passed as a one-element list after the resource-id icon has been
        // set. The list is cleared once the call returns.
        if (!TextUtils.isEmpty(conversation.getIconUrl())) {
            List<String> imageUrls = new ArrayList<>();
            imageUrls.add(conversation.getIconUrl());
            convIconView.setIconUrls(imageUrls);
            imageUrls.clear();
        }
    }

}
