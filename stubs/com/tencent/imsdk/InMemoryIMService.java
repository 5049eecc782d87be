// Stand-in for the Tencent IM cloud service behind the IM SDK stand-in: group membership, message
// history and delivery to the user logged in through TIMManager, all kept in memory.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryIMService {
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final List<TIMMessage> messages = new ArrayList<>();
    private static final Map<String, Integer> unread = new HashMap<>();

    private InMemoryIMService() {
    }

    static synchronized void join(String groupId, String user) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            members = new HashSet<>();
            groups.put(groupId, members);
        }
        members.add(user);
    }

    static synchronized boolean quit(String groupId, String user) {
        Set<String> members = groups.get(groupId);
        return members != null && members.remove(user);
    }

    public static synchronized boolean isMember(String groupId, String user) {
        Set<String> members = groups.get(groupId);
        return members != null && members.contains(user);
    }

    /**
     * Stores a message from one user to a group or to another user, and hands it on the main
     * thread to the logged-in user when it is for them and not their own.
     */
    public static void send(String from, TIMConversationType type, String to, final TIMMessage msg) {
        synchronized (InMemoryIMService.class) {
            msg.sender = from;
            msg.type = type;
            msg.target = to;
            msg.timestamp = System.currentTimeMillis() / 1000;
            messages.add(msg);
        }
        String user = TIMManager.getInstance().getLoginUser();
        boolean forUser = type == TIMConversationType.Group ? isMember(to, user) : to.equals(user);
        if (!user.isEmpty() && !user.equals(from) && forUser) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TIMManager.getInstance().deliver(msg);
                }
            });
        }
    }

    private static boolean seenBy(TIMMessage msg, String user) {
        return msg.type == TIMConversationType.Group ? isMember(msg.target, user)
                : msg.target.equals(user) || msg.sender.equals(user);
    }

    /**
     * The user's messages in one conversation, newest first.
     */
    static synchronized List<TIMMessage> history(String user, TIMConversationType type, String peer) {
        List<TIMMessage> result = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            TIMMessage msg = messages.get(i);
            if (msg.type == type && seenBy(msg, user) && peer.equals(peerOf(msg, user))) {
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * The user's conversations, the one with the newest message first.
     */
    static synchronized List<TIMConversation> conversations(String user) {
        Map<String, TIMConversation> result = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            TIMMessage msg = messages.get(i);
            if (seenBy(msg, user)) {
                String peer = peerOf(msg, user);
                if (!result.containsKey(msg.type + peer)) {
                    result.put(msg.type + peer, new TIMConversation(msg.type, peer));
                }
            }
        }
        return new ArrayList<>(result.values());
    }

    /** Unread counts are kept for the logged-in user's conversations. */
    static synchronized int unread(TIMConversation conversation, boolean clear) {
        String key = conversation.getType() + conversation.getPeer();
        Integer count = clear ? unread.remove(key) : unread.get(key);
        return count == null ? 0 : count;
    }

    static synchronized void countUnread(TIMConversation conversation) {
        unread.put(conversation.getType() + conversation.getPeer(), unread(conversation, false) + 1);
    }

    private static String peerOf(TIMMessage msg, String user) {
        return msg.type == TIMConversationType.C2C && msg.target.equals(user) ? msg.sender : msg.target;
    }
}
