/*
 * Checks that a BaseHandler bound to an activity passes messages to its callback only while that
 * activity is alive. A message sent before destroy reaches the callback when the main looper
 * idles, and one sent after destroy does not, so the callback records only "1".
 */
package com.galnefen.android.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseHandlerTest {

    @Test
    public void messagesReachTheCallbackOnlyWhileTheActivityLives() {
        StringBuilder got = new StringBuilder();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        BaseHandler handler = new BaseHandler(controller.get(), msg -> got.append(msg.what));
        handler.sendEmptyMessage(1);
        // Robolectric's main looper runs queued messages only when idled, so the first message is
        // delivered here.
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        // Sent after destroy; the looper is idled again so that a delivery would show up as "2".
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", got.toString());
    }
}
