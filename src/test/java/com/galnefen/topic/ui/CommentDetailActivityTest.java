/*
 * Drives CommentDetailActivity opened with only a message id. It checks that the comment and its
 * replies load and that a new reply is handed back in the result when the user leaves with back.
 * It also checks that a private reply starts a chat with the comment's sender instead of being
 * added as a reply. Finally, it checks that an answer arriving after the screen is destroyed adds
 * no fragment. `openDetail` and `reply` hold the shared setup and must run in that order.
 */
package com.galnefen.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.galnefen.topic.R;
import com.galnefen.topic.TopicTestSupport;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.tencentIM.business.InitBusiness;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class CommentDetailActivityTest extends TopicTestSupport {

    /**
     * Set by openDetail or by the test itself, and read by reply and the assertions.
     */
    private CommentDetailActivity activity;
    private TopicDetailFragment fragment;

    /** Opens the detail of comment m1 ("the comment" by u2, with one reply) by its id. */
    private void openDetail() throws Exception {
        seed("t7", null, "the comment");
        seed("t7", "m1", "old reply");
        Intent intent = new Intent().putExtra(CommentDetailActivity.KEY_MSGID, "m1");
        activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        // The fragment is added only after the message loads, so the test waits for the tag first
        // and then for the single seeded reply.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("TopicDetailFragment") != null);
        fragment = (TopicDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("TopicDetailFragment");
        await(() -> fragment.getChildComments().size() == 1);
    }

    /** Types the text into the reply dialog opened from the comment bar and releases it. */
    private Dialog reply(String text, boolean privately) throws InterruptedException {
        Thread.sleep(600); // the app ignores taps closer than 500 ms (real time)
        activity.findViewById(R.id.comment_hint_tv).performClick();
        // The dialog opened by the click is the latest one. Its input is filled in, optionally
        // switched to private, and then released.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_comment)).setText(text);
        if (privately) {
            dialog.findViewById(R.id.toprivate).performClick();
        }
        dialog.findViewById(R.id.tv_release).performClick();
        return dialog;
    }

    @Test
    public void showsCommentByIdWithRepliesAndHandsNewReplyBack() throws Exception {
        openDetail();
        await(() -> showsText(activity.getWindow().getDecorView(), "the comment"));
        assertEquals("old reply", fragment.getChildComments().get(0).getContent());

        reply("new reply", false);
        await(() -> fragment.getChildComments().size() == 2);
        // Back is expected to finish the activity with RESULT_OK and an intent carrying the
        // replies and the parent id.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Unchecked cast of the serializable extra. The test expects the new reply at index 0,
        // even though the fragment now holds two replies.
        List<MsgBean> replies = (List<MsgBean>) shadow.getResultIntent().getSerializableExtra(CommentDetailActivity.KEY_CHILD_COMMENT);
        assertEquals("new reply", replies.get(0).getContent());
        assertEquals("m1", shadow.getResultIntent().getStringExtra(CommentDetailActivity.KEY_CHILD_PARENTID));
    }

    @Test
    public void privateReplyOpensChatWithTheCommentSenderAndSendsIt() throws Exception {
        // IM is set up before the detail opens, because a private reply leads to a chat screen.
        InitBusiness.initTUIKit(RuntimeEnvironment.getApplication());
        TopicImManager.getInstance().initailIM();
        openDetail();

        reply("just for you", true);
        // The chat is expected to start through the application context, so the application's
        // shadow records it.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The chat is expected to show the sent text prefixed with the sender id and a colon.
        await(() -> showsText(chatActivity.getWindow().getDecorView(), "u1: just for you"));
        // The private reply must not appear among the comment's replies.
        assertEquals(1, fragment.getChildComments().size());
    }

    @Test
    public void leavingBeforeTheMessageArrivesDropsTheLateAnswer() throws Exception {
        seed("t7", null, "the comment");
        Intent intent = new Intent().putExtra(CommentDetailActivity.KEY_MSGID, "m1");
        ActivityController<CommentDetailActivity> controller;
        // Setup, the back key and the whole pause, stop and destroy sequence all run on the test
        // thread inside the block. So the activity is already destroyed when the monitor is
        // released.
        synchronized (server) { // the server answers only once the screen is gone
            controller = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup();
            activity = controller.get();
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            controller.pause().stop().destroy();
        }
        // The looper runs for a fixed second instead of awaiting, because the check is that
        // nothing happens. A late answer posted in that time is still processed before the
        // assertion.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TopicDetailFragment"));
    }
}
