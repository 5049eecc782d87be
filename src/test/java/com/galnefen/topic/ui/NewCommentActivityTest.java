/*
 * Checks that releasing a typed comment in NewCommentActivity stores it on the server under the
 * given topic with its business type. The activity should then finish with RESULT_OK and the
 * stored message, server id included, in its result.
 */
package com.galnefen.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galnefen.topic.R;
import com.galnefen.topic.TopicTestSupport;
import com.galnefen.topic.http.bean.MsgBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewCommentActivityTest extends TopicTestSupport {

    @Test
    public void releasedCommentIsStoredAndHandedBack() throws Exception {
        // The extras use literal keys: t10 is the topic id and video the business type.
        Intent intent = new Intent().putExtra("KEY_NEWCOMMENT_DATA", "t10").putExtra("KEY_BUSINESS_TYPE", "video");
        NewCommentActivity activity = Robolectric.buildActivity(NewCommentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_comment)).setText("well said");
        activity.findViewById(R.id.tv_release).performClick();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MsgBean sent = (MsgBean) shadowOf(activity).getResultIntent().getSerializableExtra("result_data_msg");
        assertEquals("well said", sent.getContent());
        // m1 because the comment is the first message on a topic nobody seeded.
        assertEquals("m1", sent.getMsgid());
        assertTrue(call("getmsg?topicid=t10").contains("\"businesstype\":\"video\""));
    }
}
