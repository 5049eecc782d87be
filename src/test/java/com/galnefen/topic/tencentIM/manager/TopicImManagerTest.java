/*
 * Checks the live path from the server to the IM group. After the IM kit is set up and the user
 * logged in, joining topic t9's group and starting a ChatPresenter should deliver a comment seeded
 * by another client as one custom message. After the group is quit, a later comment must not
 * arrive. Each step of the IM setup must succeed before the group is joined.
 */
package com.galnefen.topic.tencentIM.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.galnefen.topic.TopicTestSupport;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.tencentIM.business.InitBusiness;
import com.galnefen.topic.tencentIM.presenter.ChatPresenter;
import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class TopicImManagerTest extends TopicTestSupport {

    @Test
    public void liveChatMessageOfAnotherUserReachesTheGroup() throws Exception {
        // Order matters: the kit is set up, then IM is initialised, then the user logs in. Login
        // has to report true before the group can be joined.
        InitBusiness.initTUIKit(RuntimeEnvironment.getApplication());
        TopicImManager.getInstance().initailIM();
        assertTrue(TopicImManager.getInstance().IMSDKUserLogin());
        final List<TIMMessage> shown = new ArrayList<>();
        TopicImManager.getInstance().topicJoinGroup("t9", new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            // The presenter starts only after the join succeeds. onError is empty, so a failed
            // join shows up only as the await below timing out.
            public void onSuccess() {
                new ChatPresenter(new ChatView() {
                    public void showMessage(TIMMessage message) {
                        shown.add(message);
                    }

                    // Only single-message deliveries are counted. Lists passed here are ignored.
                    public void showMessage(List<TIMMessage> messages) {
                    }

                    public void showToast(String text) {
                    }
                }, "t9", TIMConversationType.Group).start();
            }
        });

        seed("t9", null, "hello all");
        await(() -> shown.size() == 1);
        // The first element's bytes are expected to be the comment as MsgBean JSON, so they are
        // decoded as UTF-8 and parsed with fastjson.
        MsgBean msg = JSON.parseObject(new String(((TIMCustomElem) shown.get(0).getElement(0)).getData(), "UTF-8"), MsgBean.class);
        assertEquals("hello all", msg.getContent());
        assertEquals("Ann", msg.getSender().getNickname());

        TopicImManager.getInstance().topicQuiteGroup("t9");
        seed("t9", null, "after leaving");
        // A single idle pass runs whatever has been posted. The count must still be 1 after the
        // group has been quit.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
    }
}
