/*
 * Shows the conversation list with three pinned entries at the top: comments, likes and platform
 * notices. After a successful load, conversations whose IDs are in REMOVE_SYSTEM_MESSAGE_MAP are
 * stripped out and their unread counts saved, and the pinned entries are rebuilt with those
 * counts; if the load fails, only the pinned entries are shown. A broadcast receiver, registered
 * in onCreateView and unregistered in onDestroyView, resets the layout and reattaches the click
 * listeners. A tap opens a chat screen, and a long press on a movable entry shows a pin/delete
 * popup.
 */
package com.galnefen.msu.systemmsg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.NewMsgNotifyHelper;
import com.galnefen.msu.systemmsg.adapter.MsgConversationListAdapter;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 消息fragment
 */
public class MessageFragment extends BaseFragment {
    /**
     * IDs treated as system conversations: startChatActivity opens these in SystemChatActivity
     * with the input bar hidden. The values are display titles and are not read in this class.
     */
    public static final Map<String, Object> SYSTEM_MESSAGE_MAP = new HashMap<>();
    /**
     * IDs dropped from the loaded list. call and gifts are not here, so those conversations stay
     * in the list as loaded. consultation is dropped, and createFixedCustomConversation does not
     * add it back.
     */
    public static final Map<String, Object> REMOVE_SYSTEM_MESSAGE_MAP;
    /**
     * Unread counts of the dropped conversations, keyed by ID. The map is static, so every
     * instance shares it, and each successful load clears and refills it.
     */
    public static final Map<String, Integer> REMOVE_SYSTEM_MESSAGE_UNREAD_COUNT_MAP;
    private View mBaseView;
    private ConversationLayout mConversationLayout;
    /**
     * Pin and delete actions for the long-press popup. showItemPopMenu renames them in place for
     * each item it shows.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    /**
     * The popup shown most recently; it is dismissed once an action is picked.
     */
    private PopupWindow mConversationPopWindow;

    static {
        SYSTEM_MESSAGE_MAP.put("praise", "赞");
        SYSTEM_MESSAGE_MAP.put("call", "@我的");
        SYSTEM_MESSAGE_MAP.put("comment", "评论/回复");
        SYSTEM_MESSAGE_MAP.put("gifts", "打赏/礼物/道具");
        SYSTEM_MESSAGE_MAP.put("notify", "平台通知");
        SYSTEM_MESSAGE_MAP.put("consultation", "会诊通知");
        REMOVE_SYSTEM_MESSAGE_MAP = new HashMap<>();
        REMOVE_SYSTEM_MESSAGE_MAP.put("praise", "赞");
        REMOVE_SYSTEM_MESSAGE_MAP.put("comment", "评论/回复");
        REMOVE_SYSTEM_MESSAGE_MAP.put("notify", "平台通知");
        REMOVE_SYSTEM_MESSAGE_MAP.put("consultation", "会诊通知");
        REMOVE_SYSTEM_MESSAGE_UNREAD_COUNT_MAP = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_my_message, container, false);
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view.
        registerRefreshReceiver();
        initView();
        return mBaseView;
    }

    private void initView() {
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        mConversationLayout.getTitleBar().setVisibility(View.GONE);
        final ConversationListLayout conversationListLayout = mConversationLayout.getConversationList();
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // requireNonNull throws at once if the divider drawable cannot be loaded.
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.system_msg_divider_shape)));
        conversationListLayout.addItemDecoration(decoration);
        final IConversationAdapter adapter = new MsgConversationListAdapter();
        conversationListLayout.setAdapter(adapter);
        // The load is asynchronous; the adapter gets a provider only inside a callback, so the
        // list stays empty until then.
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack(){

            @Override
            public void onSuccess(Object data) {
                // A null result leaves the adapter with no provider, so not even the pinned
                // entries appear.
                if (data != null) {
                    ConversationProvider provider = (ConversationProvider) data;
                    // Stripping must happen first, because createFixedCustomConversation reads the
                    // unread counts that removeSystemCustomConversation saves.
                    removeSystemCustomConversation(provider);
                    provider.addConversationsInFront(createFixedCustomConversation());
                    adapter.setDataProvider(provider);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                KLog.e("加载消息失败:"+errMsg);
                // On failure a new provider holds only the pinned entries. Their counts come from
                // whatever the static map kept from an earlier load, or zero.
                ConversationProvider provider = new ConversationProvider();
                provider.setDataSource(createFixedCustomConversation());
                adapter.setDataProvider(provider);
            }
        });
        initListClickListener();
        initPopMenuAction();
        NewMsgNotifyHelper.getInstance().clearNewSysTimMsgTag();
    }

    /**
     * Clears the saved counts first, so any ID absent from this load reads as zero. Example: a
     * loaded list [praise(3 unread), alice, comment(1)] ends as [alice], with the count map
     * {praise=3, comment=1}.
     */
    private void removeSystemCustomConversation(ConversationProvider provider) {
        if (provider == null) {
            return;
        }
        // 清空系统消息记录数
        REMOVE_SYSTEM_MESSAGE_UNREAD_COUNT_MAP.clear();
        List<ConversationInfo> list = provider.getDataSource();
        if (list != null && list.size() > 0) {
            // Walks from the end, so deleting index i never shifts entries that have not been
            // visited yet.
            for (int i = list.size() - 1; i >= 0; i--) {
                ConversationInfo info = list.get(i);
                if (info != null &&
                        REMOVE_SYSTEM_MESSAGE_MAP.containsKey(info.getId())) {
                    // 保存系统消息记录数
                    REMOVE_SYSTEM_MESSAGE_UNREAD_COUNT_MAP.put(info.getId(), info.getUnRead());
                    provider.deleteConversation(i);
                }
                //去掉系统测试数据
                if (info != null &&
                        "rebuild".equals(info.getTitle())) {
                    provider.deleteConversation(i);
                }
            }
        }
    }

    /**
     * 获取系统消息记录数
     */
    private int getUnreadCount(String id) {
        // Returns 0 for an empty id, for an id not saved on the last load, or for a saved null
        // count.
        if (!TextUtils.isEmpty(id) && REMOVE_SYSTEM_MESSAGE_UNREAD_COUNT_MAP.containsKey(id)) {
            Integer count = REMOVE_SYSTEM_MESSAGE_UNREAD_COUNT_MAP.get(id);
            return count != null ? count.intValue() : 0;
        }
        return 0;
    }

    /**
     * Builds the pinned entries in display order: comment, praise, notify. Each is pinned, has a
     * last-message time of 0 and is marked forbid-move, so a long press ignores it. Each
     * conversation ID is the ID prefixed with conversation_. Call this only after
     * removeSystemCustomConversation, because the unread counts come from getUnreadCount.
     */
    private List<ConversationInfo> createFixedCustomConversation() {
        List<ConversationInfo> conversationInfoList = new ArrayList<>();
        ConversationInfo info = new ConversationInfo();
        info.setType(2);
        info.setGroup(false);
        info.setTop(true);
        info.setTitle("评论/回复");
        info.setIconResId(R.drawable.conversation_icon_comment);
        info.setUnRead(getUnreadCount("comment"));
        info.setId("comment");
        info.setConversationId("conversation_comment");
        info.setLastMessageTime(0);
        info.setForbidMove(true);
        conversationInfoList.add(info);
        info = new ConversationInfo();
        info.setType(2);
        info.setGroup(false);
        info.setTop(true);
        info.setTitle("赞");
        info.setIconResId(R.drawable.conversation_icon_zan);
        info.setUnRead(getUnreadCount("praise"));
        info.setId("praise");
        info.setConversationId("conversation_praise");
        info.setLastMessageTime(0);
        info.setForbidMove(true);
        conversationInfoList.add(info);
        info = new ConversationInfo();
        info.setType(2);
        info.setGroup(false);
        info.setTop(true);
        info.setTitle("平台通知");
        info.setIconResId(R.drawable.conversation_icon_sys);
        info.setUnRead(getUnreadCount("notify"));
        info.setId("notify");
        info.setConversationId("conversation_notify");
        info.setLastMessageTime(0);
        info.setForbidMove(true);
        conversationInfoList.add(info);
        return conversationInfoList;
    }

    /**
     * 初始化pop 事件
     */
    private void initPopMenuAction() {
        // Pin goes first and delete second; showItemPopMenu maps popup list positions to this
        // order.
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // position is the list index of the long-pressed row, passed through from
                // showItemPopMenu.
                mConversationLayout.setConversationTop(position,(ConversationInfo) data);
            }
        });
        actions.add(action);
        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position,(ConversationInfo) data);
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        actions.add(action);
        // Clears before adding, so repeated calls never duplicate the actions.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(actions);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the same activity that registerRefreshReceiver used.
        getActivity().unregisterReceiver(refreshReciever);
    }

    private void registerRefreshReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(TopicImManager.IM_DATA_REFRESH_ACTION);
        getActivity().registerReceiver(refreshReciever,filter);
    }

    private BroadcastReceiver refreshReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and intents carrying any other action.
            if (intent==null||!intent.getAction().equals(TopicImManager.IM_DATA_REFRESH_ACTION))
                return;
            if (mConversationLayout!=null){
                // Click handlers are attached again right after initDefault, so the reset list
                // keeps its tap and long-press behavior.
                mConversationLayout.initDefault();
                initListClickListener();
            }
        }
    };

    private void initListClickListener() {
        if (mConversationLayout==null){
            return;
        }
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                // 打开聊天
                startChatActivity(messageInfo);
                if (messageInfo != null) {
                    // Clears the local unread badge and redraws only the tapped row.
                    messageInfo.setUnRead(0);
                    mConversationLayout.getConversationList().getAdapter().notifyItemChanged(position);
                }
            }
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                // 设置长按事件
                if (messageInfo != null && messageInfo.isForbidMove()) {
                    // 固定会话，不允许移动
                    return;
                }
                startPopShow(view,position,messageInfo);
            }
        });
    }

    /**
     * Anchors the popup at the row's x and its vertical middle, using the row's position within
     * its parent. For example, a row at y=200 with height 120 gives a popup y of 260.
     */
    private void startPopShow(View view, int position, ConversationInfo messageInfo) {
        float x = view.getX();
        float y = view.getY();
        int height = view.getHeight();
        showItemPopMenu(position,messageInfo, x, y + height/2);

    }

    /**
     * Does nothing when there are no actions. index and messageInfo are captured for the popup's
     * click handler, which forwards them to the chosen action and then dismisses the popup.
     */
    private void showItemPopMenu(final int index, final ConversationInfo messageInfo, float x, float y) {
        if (mConversationPopActions==null || mConversationPopActions.size()==0){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popView = inflater.inflate(R.layout.pop_menu_layout, null);
        ListView popList = popView.findViewById(R.id.pop_menu_list);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction action = mConversationPopActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, messageInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            // The actions are shared, so the pin label is set per item: pinned rows show the
            // un-pin label and unpinned rows show the pin label. Matching is by the current name
            // against those string resources.
            if (messageInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        PopDialogAdapter adapter = new PopDialogAdapter();
        popList.setAdapter(adapter);
        adapter.setDataSource(mConversationPopActions);
        // Shows the popup relative to the fragment's root view, at the computed offsets.
        mConversationPopWindow = PopWindowUtil.popupWindow(popView, mBaseView, (int) x , (int) y);
    }

    /**
     * IDs in SYSTEM_MESSAGE_MAP open SystemChatActivity with the input bar hidden; all other IDs
     * open the regular chat screen with input shown. The chat info travels in the chatInfo extra,
     * which SystemChatActivity and SystemChatFragment read back.
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo info = new ChatInfo();
        info.setType(conversationInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        info.setId(conversationInfo.getId());
        info.setChatName(conversationInfo.getTitle());
        boolean isSystem = SYSTEM_MESSAGE_MAP.containsKey(conversationInfo.getId());
        info.setDisplayInputLayout(!isSystem);
        Intent intent ;
        if (isSystem) {
            intent = new Intent(TopicApp.getInstance().getApp(), SystemChatActivity.class);
        } else {
            intent = new Intent(TopicApp.getInstance().getApp(), ChatActivity.class);
        }
        intent.putExtra("chatInfo", info);
        // The activity is started from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TopicApp.getInstance().getApp().startActivity(intent);
    }
}
