/*
 * Tests CustomHeadTopicFragment against the server in a plain host activity. It covers listing
 * comments newest first with their replies, sending a comment and a reply, toggling praise, and
 * loading the next page. It also checks that a rejected reply shows the server's message. Each
 * test seeds its own topic id so stored data from other tests never mixes in.
 */
package com.galnefen.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.topic.R;
import com.galnefen.topic.TopicTestSupport;
import com.galnefen.topic.http.bean.MsgBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CustomHeadTopicFragmentTest extends TopicTestSupport {

    /**
     * commitNow attaches the fragment before this method returns, so its view exists for the
     * caller. The topic id goes in as an argument, and the business type is set before the
     * fragment is attached.
     */
    private CustomHeadTopicFragment open(String topicId) {
        CustomHeadTopicFragment fragment = new CustomHeadTopicFragment();
        Bundle args = new Bundle();
        args.putString(BaseGalnefenTopicFragment.KEY_TOPIC_ID, topicId);
        fragment.setArguments(args);
        fragment.setTopicBusinessType("video");
        GalnefenActivity activity = Robolectric.buildActivity(GalnefenActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsTopicCommentsNewestFirstWithTheirReplies() throws Exception {
        seed("t1", null, "first");
        seed("t1", null, "second");
        // The reply goes to m1, the "first" comment. Only the two top-level comments are expected
        // as rows, with "second" at index 0.
        seed("t1", "m1", "a reply");
        CustomHeadTopicFragment fragment = open("t1");

        await(() -> fragment.getAdapter().getCount() == 2);
        await(() -> showsText(fragment.getView(), "second"));
        assertEquals("second", fragment.getAdapter().getItem(0).getContent());
        MsgBean first = fragment.getAdapter().getItem(1);
        assertEquals(1, first.getSubcount());
        assertEquals("a reply", first.getSubmsgs().get(0).getContent());
    }

    @Test
    public void sendsCommentAndReplyThatShowUpAndAreStored() throws Exception {
        seed("t2", null, "earlier");
        CustomHeadTopicFragment fragment = open("t2");
        await(() -> fragment.getAdapter().getCount() == 1);

        // A top-level comment is expected at index 0, carrying the nickname the common callback
        // supplies.
        fragment.sendTxtMessage("hello");
        await(() -> fragment.getAdapter().getCount() == 2);
        MsgBean comment = fragment.getAdapter().getItem(0);
        assertEquals("Tom", comment.getSender().getNickname());

        // Replies to the new comment by its server-given id. The test waits on that same MsgBean
        // object, so it expects the row's bean to be updated in place.
        fragment.sendTxtMsg(comment.getMsgid(), "hi back", "", "");
        await(() -> comment.getSubcount() == 1);
        assertEquals("hi back", comment.getSubmsgs().get(0).getContent());
        String stored = call("getmsg?topicid=t2");
        // The stored JSON is the failure message, so a failing run shows what the server holds.
        assertTrue(stored, stored.contains("\"content\":\"hello\"") && stored.contains("\"subcount\":1"));
    }

    @Test
    public void praiseTogglesTheCountOnServerAndRow() throws Exception {
        seed("t3", null, "nice");
        CustomHeadTopicFragment fragment = open("t3");
        await(() -> fragment.getAdapter().getCount() == 1);
        MsgBean comment = fragment.getAdapter().getItem(0);

        // findViewById returns the first matching view, which is the only row's praise button. The
        // first click should praise and show a count of 1, and the second should undo it on the
        // server too.
        fragment.getView().findViewById(R.id.ll_upvoteNum).performClick();
        await(() -> comment.isPraised());
        await(() -> showsText(fragment.getView(), "1"));
        assertTrue(call("getmsg?topicid=t3").contains("\"uid\":\"u1\""));

        fragment.getView().findViewById(R.id.ll_upvoteNum).performClick();
        await(() -> !comment.isPraised());
        assertFalse(call("getmsg?topicid=t3").contains("\"uid\":\"u1\""));
    }

    @Test
    public void loadMoreFetchesTheOlderPage() throws Exception {
        // Seeds c1 to c25 on t4. The first page is expected to hold 20 rows. The next page should
        // add the 5 oldest, so c1 ends up last at index 24.
        for (int i = 1; i <= 25; i++) {
            seed("t4", null, "c" + i);
        }
        CustomHeadTopicFragment fragment = open("t4");
        await(() -> fragment.getAdapter().getCount() == 20);

        fragment.queryNextPageData();
        await(() -> fragment.getAdapter().getCount() == 25);
        assertEquals("c1", fragment.getAdapter().getItem(24).getContent());
    }

    @Test
    public void rejectedReplyShowsTheServerMessageAndAddsNothing() throws Exception {
        seed("t6", null, "only");
        CustomHeadTopicFragment fragment = open("t6");
        await(() -> fragment.getAdapter().getCount() == 1);

        // "missing" names no message. The server's error text is expected as a toast, with no row
        // and no reply added.
        fragment.sendTxtMsg("missing", "lost", "", "");
        await(() -> "parent message not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fragment.getAdapter().getCount());
        assertEquals(0, fragment.getAdapter().getItem(0).getSubcount());
    }
}
