/*
 * Builds a ConversationLayout in code with its title bar hidden, and opens ChatActivity with a
 * ChatInfo for a tapped conversation or for an id typed into onMenuClick's dialog. On every
 * onResume the conversation list is loaded again and, when showsGroups returns false, group
 * entries are removed before the provider reaches the adapter; TUIKitContactsFragment overrides
 * that hook.
 */
package com.galnefen.topic.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.galnefen.topic.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * IM tab with the user's conversations. A tap opens the chat; the title bar's menu button starts a
 * chat with a user id typed in.
 */
public class TUIKitMessageFragment extends Fragment {

    private ConversationLayout conversationLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversationLayout = new ConversationLayout(getContext());
        // With the title bar hidden, onMenuClick is public so the host can call it.
        conversationLayout.getTitleBar().setVisibility(View.GONE);
        conversationLayout.getConversationList().setAdapter(new ConversationListAdapter());
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo info) {
                // Group entries open a Group chat and all others a C2C chat, named with the
                // conversation's title.
                startChat(getContext(), info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C,
                        info.getId(), info.getTitle());
            }
        });
        return conversationLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, not only once when the view is created.
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                // Walks from the end so deleting index i never shifts an entry still to be
                // checked: with groups at 1 and 2 of four items, 2 goes, then 1, and items 0 and 3
                // stay.
                for (int i = provider.getDataSource().size() - 1; i >= 0; i--) {
                    if (!showsGroups() && provider.getDataSource().get(i).isGroup()) {
                        provider.deleteConversation(i);
                    }
                }
                // The provider is attached only after filtering, so removed groups never reach the
                // adapter.
                conversationLayout.getConversationList().getAdapter().setDataProvider(provider);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * Subclasses return false to leave groups out of the list.
     */
    protected boolean showsGroups() {
        return true;
    }

    public void onMenuClick() {
        final EditText idEt = new EditText(getContext());
        idEt.setHint(R.string.topic_chat_user_id);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.topic_start_chat)
                .setView(idEt)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = idEt.getText().toString().trim();
                        if (!TextUtils.isEmpty(id)) {
                            // A typed id is used as both the chat id and the chat name; blank or
                            // whitespace-only input opens nothing.
                            startChat(getContext(), TIMConversationType.C2C, id, id);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void startChat(Context context, TIMConversationType type, String id, String name) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(type);
        chatInfo.setId(id);
        chatInfo.setChatName(name);
        // The ChatInfo travels to ChatActivity in the "chatInfo" extra.
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("chatInfo", chatInfo));
    }
}
