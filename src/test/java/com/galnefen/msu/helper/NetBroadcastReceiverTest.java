/*
 * Checks that a connectivity broadcast with no active network is passed on by the app as its own
 * net-change event, with netType -1.
 */
package com.galnefen.msu.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetBroadcastReceiverTest {
    @Test
    public void aLostConnectionGoesToTheScreensAsNoNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network is how the shadow ConnectivityManager reports a lost connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver and its
        // re-broadcast before the sent intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last intent is taken because the list also holds the connectivity broadcast sent
        // above.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.galnefen.msu.zklm.broadcast.netchange.event", last.getAction());
        // The default 0 differs from the expected -1, so a missing extra fails this check.
        assertEquals(-1, last.getIntExtra("netType", 0));
    }
}
