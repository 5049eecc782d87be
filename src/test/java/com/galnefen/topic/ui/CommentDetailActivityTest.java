package com.galnefen.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.galnefen.topic.TopicTestSupport;
import com.galnefen.topic.http.bean.MsgBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class CommentDetailActivityTest extends TopicTestSupport {

    @Test
    public void showsCommentByIdWithRepliesAndHandsNewReplyBack() throws Exception {
        seed("t7", null, "the comment");
        seed("t7", "m1", "old reply");
        Intent intent = new Intent().putExtra(CommentDetailActivity.KEY_MSGID, "m1");
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("TopicDetailFragment") != null);
        TopicDetailFragment fragment = (TopicDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("TopicDetailFragment");
        await(() -> fragment.getChildComments().size() == 1);
        await(() -> showsText(activity.getWindow().getDecorView(), "the comment"));
        assertEquals("old reply", fragment.getChildComments().get(0).getContent());

        fragment.sendTxtMsg("m1", "new reply", "", "");
        await(() -> fragment.getChildComments().size() == 2);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<MsgBean> replies = (List<MsgBean>) shadow.getResultIntent().getSerializableExtra(CommentDetailActivity.KEY_CHILD_COMMENT);
        assertEquals("new reply", replies.get(0).getContent());
        assertEquals("m1", shadow.getResultIntent().getStringExtra(CommentDetailActivity.KEY_CHILD_PARENTID));
    }
}
