/*
 * Tests how BizGalnefenTopic gates praise requests through its current praise message id. While
 * that id is set, a second praise is not sent. Clearing the id, or a failed request, lets the next
 * one through. Each praise that reaches the server counts one message on the handler.
 */
package com.galnefen.topic.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.topic.TopicTestSupport;

import org.junit.Test;

public class BizGalnefenTopicTest extends TopicTestSupport {

    @Test
    public void aSecondPraiseWaitsUntilTheFirstIsDone() throws Exception {
        // The tests rely on the server numbering seeded messages m1, m2, … in seeding order.
        seed("t8", null, "a");
        seed("t8", null, "b");
        // A one-element array lets the anonymous callback count the handled messages.
        final int[] praised = new int[1];
        BizGalnefenTopic biz = new BizGalnefenTopic(new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                praised[0]++;
            }
        }));

        biz.praiseOperate("t8", "m1", true);
        biz.praiseOperate("t8", "m2", true);
        await(() -> praised[0] == 1);
        assertEquals("m1", biz.getCurPraiseMsgId());
        String stored = call("getmsg?topicid=t8");
        // indexOf equals lastIndexOf only when the current user's uid appears at most once.
        // Together with a count of 1, this shows the praise of m2 was not stored.
        assertEquals(stored.indexOf("\"uid\":\"u1\""), stored.lastIndexOf("\"uid\":\"u1\""));

        biz.clearCurPraiseMsgId();
        biz.praiseOperate("t8", "m2", true);
        await(() -> praised[0] == 2);
    }

    @Test
    public void aFailedPraiseLetsTheNextOneThrough() throws Exception {
        seed("t8", null, "a");
        final int[] praised = new int[1];
        BizGalnefenTopic biz = new BizGalnefenTopic(new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                praised[0]++;
            }
        }));

        biz.praiseOperate("t8", "m9", true); // no such message: the server answers with an error
        // The id is expected to go back to empty once the error answer is handled. That is what
        // lets the praise on the next line be sent.
        await(() -> TextUtils.isEmpty(biz.getCurPraiseMsgId()));
        biz.praiseOperate("t8", "m1", true);
        await(() -> praised[0] == 1);
        assertTrue(call("getmsg?topicid=t8").contains("\"uid\":\"u1\""));
    }
}
