// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

/**
 * Title and conversation list. initDefault loads the conversations into the list's adapter,
 * giving it the default adapter when it has none.
 */
public class ConversationLayout extends LinearLayout {
    private final TextView titleBar;
    private final ConversationListLayout conversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TextView(context);
        titleBar.setPadding(24, 24, 24, 24);
        addView(titleBar);
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public View getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void initDefault() {
        if (conversationList.getAdapter() == null) {
            conversationList.setAdapter(new ConversationListAdapter());
        }
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                conversationList.getAdapter().setDataProvider((ConversationProvider) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /** Moves the row to the top, or back below the top rows when it was on top. */
    public void setConversationTop(int position, ConversationInfo conversation) {
        List<ConversationInfo> rows = provider().getDataSource();
        rows.remove(position);
        conversation.setTop(!conversation.isTop());
        int index = 0;
        while (!conversation.isTop() && index < rows.size() && rows.get(index).isTop()) {
            index++;
        }
        rows.add(index, conversation);
        conversationList.getAdapter().notifyDataSetChanged();
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        // Only the row leaves the list in this stub; TUIKit's ConversationLayout also deletes the
        // conversation itself through the IM SDK.
        provider().deleteConversation(position);
    }

    private ConversationProvider provider() {
        return ((ConversationListAdapter) conversationList.getAdapter()).getProvider();
    }
}
