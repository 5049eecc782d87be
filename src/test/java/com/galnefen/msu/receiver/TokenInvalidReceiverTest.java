/*
 * Sends JPush custom messages and runs login and logout through the app. It then checks the
 * account and tag list stored through SPUtil and the new-message mark held by NewMsgNotifyHelper.
 */
package com.galnefen.msu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppTestSupport;
import com.galnefen.msu.helper.BroadcastHelper;
import com.galnefen.msu.helper.NewMsgNotifyHelper;
import com.galnefen.msu.ui.biz.BizLogin;

import org.junit.Test;

/** The push and session broadcasts the app's receiver handles. */
public class TokenInvalidReceiverTest extends AppTestSupport {
    /**
     * The JSON text is embedded as a string value under customContent, so it arrives encoded
     * twice. Idling the main looper lets the receiver handle it before the caller checks.
     */
    private void push(String customContent) {
        BroadcastHelper.sendJPushCustomMsgBroadcast(app, "{\"customContent\":" + com.alibaba.fastjson.JSON.toJSONString(customContent) + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String tags() {
        // Commas around the stored comma-separated list let a check such as ,t1, match whole tags
        // only; an empty store gives ,,.
        return "," + SPUtil.get(app, TokenInvalidReceiver.TAG_SET_DATA, "") + ",";
    }

    @Test
    public void pushMessagesKeepTagsAndMarkNewMessagesUntilLogout() throws Exception {
        login(PHONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u1", SPUtil.get(app, TokenInvalidReceiver.TAG_ACCOUNT_DATA, ""));
        await(() -> (Boolean) SPUtil.get(app, TokenInvalidReceiver.TAG_HAS_SAVED, false)); // the server's tags, 3 s after login
        assertEquals(",a1,", tags());
        push("{\"content_type\":2,\"extras\":{\"addflag\":true,\"tags\":[\"t1\",\"t2\"]}}");
        assertTrue(tags().contains(",t1,") && tags().contains(",t2,"));
        // With addflag false the listed tag t1 is removed and t2 stays.
        push("{\"content_type\":2,\"extras\":{\"addflag\":false,\"tags\":[\"t1\"]}}");
        assertFalse(tags().contains("t1"));
        assertTrue(tags().contains(",t2,"));
        // The mark is cleared first so that the content_type 3 push below is what sets it.
        NewMsgNotifyHelper.getInstance().clearNewNotifyTag();
        assertFalse(NewMsgNotifyHelper.getInstance().hasNewMsgNotify());
        push("{\"content_type\":3}");
        assertTrue(NewMsgNotifyHelper.getInstance().hasNewMsgNotify());
        BizLogin.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // After logout the stored tag list is empty, leaving only the two added commas.
        assertEquals(",,", tags());
    }
}
