/*
 * Checks what app startup, run by AppTestSupport, leaves behind. The HTTP manager and the
 * user-center address should point at the local API server, and a receiver should be registered
 * for the token-invalid broadcast. After a seed user logs in, the topic module should be
 * configured with the topic server's URL.
 */
package com.galnefen.msu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpConfigConstant;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.callback.TopicConfigCallback;

import org.junit.Test;

public class AppApplicationTest extends AppTestSupport {
    @Test
    public void onCreateSetsUpTheMainProcess() throws Exception {
        assertEquals(api.getUrl(), HttpRequestManager.getInstance().getHttpIpPort());
        assertEquals(api.getUrl(), HttpConfigConstant.HTTP_USERCENTER_IP_PORT);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.galnefen.msu.zklm.broadcast.token.invalid")));
        login(PHONE);
        assertTrue(UserData.getInstance().isLogin());
        // The expected URL reaches the app through the PaasImServerUrl parameter that
        // AppTestSupport sets on the local API server, and it is checked only after login.
        assertEquals(topic.getUrl(), ((TopicConfigCallback) TopicApp.getInstance().getCallback(TopicApp.HTTPCONFIGCALLBACK)).getHttpUrl());
    }
}
