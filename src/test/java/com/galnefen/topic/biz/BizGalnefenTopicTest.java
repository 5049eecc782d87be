package com.galnefen.topic.biz;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.topic.TopicTestSupport;

import org.junit.Test;

public class BizGalnefenTopicTest extends TopicTestSupport {

    @Test
    public void aSecondPraiseWaitsUntilTheFirstIsDone() throws Exception {
        seed("t8", null, "a");
        seed("t8", null, "b");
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
        assertEquals(stored.indexOf("\"uid\":\"u1\""), stored.lastIndexOf("\"uid\":\"u1\""));

        biz.clearCurPraiseMsgId();
        biz.praiseOperate("t8", "m2", true);
        await(() -> praised[0] == 2);
    }
}
