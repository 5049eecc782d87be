/*
 * Gives topic tests a fresh TopicServer and a TopicApp wired to it before each test, and stops
 * that server after. Subclasses prepare data with `seed` and `call`, which reach the server over
 * HTTP apart from the app. They then drive the UI and poll with `await` until the app reflects the
 * change. `findText` and `showsText` search a view tree for an exact text.
 */
package com.galnefen.topic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.topic.callback.TopicCommonCallback;
import com.galnefen.topic.callback.TopicConfigCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import topicserver.TopicServer;

/**
 * Starts the stand-in topic server and registers host callbacks as the app does: the server's
 * address, an init param with IM app id, and user u1 "Tom", logged in and authorised.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public abstract class TopicTestSupport {
    /**
     * Created in startServer and stopped in stopServer, so each test works against its own
     * instance.
     */
    protected TopicServer server;

    @Before
    public void startServer() throws Exception {
        server = new TopicServer(0);
        TopicApp.getInstance().init(RuntimeEnvironment.getApplication());
        // getHttpUrl reads the field on every call, so the callback always points at the current
        // test's server.
        TopicApp.getInstance().registerCallback(TopicApp.HTTPCONFIGCALLBACK, new TopicConfigCallback() {
            public String getHttpUrl() {
                return server.getUrl();
            }

            public String getTopicInitParam() {
                return "{\"key\":\"k\",\"secret\":\"s\",\"imAppId\":1400000001}";
            }

            public String getIMIdentifier() {
                return "u1";
            }
        });
        // The dynamic proxy answers getUserId and getUserNickname by method name. Every other
        // method returns true when its return type is boolean and null otherwise. A method
        // returning another primitive type would therefore throw a NullPointerException when the
        // null is unboxed.
        TopicApp.getInstance().registerCallback(TopicApp.COMMONCALLBACK, (TopicCommonCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{TopicCommonCallback.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUserId":
                            return "u1";
                        case "getUserNickname":
                            return "Tom";
                        default:
                            return method.getReturnType() == boolean.class ? true : null;
                    }
                }));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Calls the server directly, as another client would; returns the answer's JSON text. */
    protected String call(String path) throws Exception {
        // Try-with-resources closes the stream, and the whole body is read and decoded as UTF-8.
        // An HTTP status of 400 or above makes openStream throw an IOException, which reaches the
        // test.
        try (InputStream in = new URL(server.getUrl() + "/" + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Another user's comment (or reply, with parentId) on a topic. */
    protected void seed(String topicId, String parentId, String content) throws Exception {
        // Picks sendmsg for a top-level comment or sendsubmsg with a parentid for a reply, then
        // adds the shared parameters. The topic and parent ids are not URL-encoded, so they must
        // already be URL-safe. For example, seed("t7", "m1", "old reply") sends content=old+reply
        // to sendsubmsg with parentid=m1.
        call((parentId == null ? "sendmsg?" : "sendsubmsg?parentid=" + parentId + "&") + "topicid=" + topicId
                + "&msgtype=text2&accessories=%5B%5D&content=" + URLEncoder.encode(content, "UTF-8")
                + "&sender=" + URLEncoder.encode("{\"uid\":\"u2\",\"nickname\":\"Ann\"}", "UTF-8"));
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time. A condition already true returns at once without idling
        // the looper.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs whatever has been posted to the main looper. The short sleep gives
            // work on other threads time to post its results before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected static boolean showsText(View view, String text) {
        return findText(view, text) != null;
    }

    /**
     * Depth-first search in child order that returns the first view whose whole text equals
     * `text`. It returns null when nothing matches, including for a null view.
     */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
