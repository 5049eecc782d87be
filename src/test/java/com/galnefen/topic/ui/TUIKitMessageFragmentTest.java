/*
 * Checks that TUIKitMessageFragment lists a one-to-one conversation with its unread count and that
 * tapping the row opens a chat for that peer. A message from u5 is placed in the in-memory IM
 * service before the fragment is created, so the list must pick it up on load.
 */
package com.galnefen.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.topic.TopicTestSupport;
import com.galnefen.topic.tencentIM.business.InitBusiness;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.tencent.imsdk.InMemoryIMService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TUIKitMessageFragmentTest extends TopicTestSupport {

    @Test
    public void listsPrivateChatWithUnreadCountAndOpensIt() throws Exception {
        InitBusiness.initTUIKit(RuntimeEnvironment.getApplication());
        TopicImManager.getInstance().initailIM();
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("hi u1");
        msg.addElement(text);
        // Sent one-to-one from u5 to the logged-in u1 before the fragment exists, so one unread
        // message is waiting.
        InMemoryIMService.send("u5", TIMConversationType.C2C, "u1", msg);

        GalnefenActivity activity = Robolectric.buildActivity(GalnefenActivity.class).setup().get();
        TUIKitMessageFragment fragment = new TUIKitMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The row text is expected to be the peer id followed by the unread count in parentheses.
        await(() -> showsText(fragment.getView(), "u5 (1)"));

        View row = findText(fragment.getView(), "u5 (1)");
        row.performClick();
        // The chat is expected to start from the host activity with a ChatInfo under "chatInfo"
        // whose id is the peer.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("u5", ((ChatInfo) started.getSerializableExtra("chatInfo")).getId());
    }
}
