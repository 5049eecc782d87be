/*
 * Starts a MeetingStubServer before each test and joins two Members, alice (1001) and bob (1002),
 * each with its own GalnefenOpenSDK pointed at the server's port, under Robolectric with
 * ShadowMeetingCtrlAgent. Each test drives one SDK and uses await to poll until the expected
 * operation result or notification shows up on a member, failing if it never does. Results are
 * matched as the operation name plus " ok" or " fail", and notifications by their int type.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.stubserver.MeetingStubServer;
import cn.obvolor.stubserver.ShadowMeetingCtrlAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMeetingCtrlAgent.class)
public class GalnefenOpenSDKTest {
    private MeetingStubServer server;
    private Member a, b;

    /** One meeting member: its SDK, every notification it got, and its operation results. */
    static class Member implements GalnefenOpenSDK.GalnefenOpenSDKNotifyListener {
        final GalnefenOpenSDK sdk = new GalnefenOpenSDK(RuntimeEnvironment.getApplication());
        /**
         * Copy-on-write lists let entries be appended while await's condition iterates them,
         * without a ConcurrentModificationException.
         */
        final List<Object[]> notes = new CopyOnWriteArrayList<>();
        final List<String> results = new CopyOnWriteArrayList<>();

        public void onNotify(int type, Object obj) {
            notes.add(new Object[]{type, obj});
        }

        GalnefenOpenSDK.GalnefenOpenSDKOperationListener op(final String name) {
            return new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
                public void onOperationSuc(Object o) { results.add(name + " ok"); }
                public void onOperationFail(Object o) { results.add(name + " fail"); }
            };
        }

        Object note(int type) {
            for (Object[] n : notes) {
                if ((int) n[0] == type) {
                    // Returns the first payload of that type; a null payload becomes "", so null
                    // from this method only means no such notification yet.
                    return n[1] == null ? "" : n[1];
                }
            }
            return null;
        }
    }

    private Member join(String id, String name) {
        Member m = new Member();
        m.sdk.addGalnefenOpenSDKNotifyListener(m);
        // join needs init and joinMeeting both to return 0 and then waits for the "join ok"
        // callback, so setUp leaves both members fully joined.
        assertEquals(0, m.sdk.init(id, name, 20080099, 0, "", "", "127.0.0.1:" + server.getPort(), "PHONE", -1, true));
        assertEquals(0, m.sdk.joinMeeting(m.op("join"), "token-" + id, ""));
        await(() -> m.results.contains("join ok"));
        return m;
    }

    static void await(BooleanSupplier done) {
        // Up to 500 rounds, each advancing the main looper by 10 ms and sleeping 10 ms, about 5
        // seconds of sleep in all; the final assertTrue fails the test if the condition never
        // held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = new MeetingStubServer(0, 2);
        a = join("1001", "alice");
        b = join("1002", "bob");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void joinGivesTheHostAndTellsOthers() {
        await(() -> a.note(0) != null);
        // alice joined first and is expected to be the master; bob's participant list counts both
        // members.
        assertEquals("1001", a.sdk.getMasterAccountId());
        assertEquals(2, b.sdk.getParticipatorList().length());
    }

    @Test
    public void speakPublishesAndOthersSubscribe() {
        assertEquals(0, a.sdk.askForSpeak(a.op("speak"), ""));
        await(() -> a.results.contains("speak ok") && b.note(62) != null);
        assertEquals("1001", ((Cmd) b.note(31)).getAccountId());
        assertTrue(a.sdk.isSpeaking());
    }

    @Test
    public void closeCameraUnpublishesForOthers() {
        a.sdk.askForSpeak(a.op("speak"), "");
        await(() -> a.results.contains("speak ok") && b.note(62) != null);
        assertEquals(0, a.sdk.askForCloseCamera(a.op("camera")));
        await(() -> a.results.contains("camera ok") && b.note(63) != null);
    }

    @Test
    public void lockedMeetingRefusesNewMembers() {
        // bob's lock returns -2 at once with no callback awaited, while alice's returns 0 and is
        // confirmed by "lock ok".
        assertEquals(-2, b.sdk.lockMeeting(b.op("lock"), 1));
        assertEquals(0, a.sdk.lockMeeting(a.op("lock"), 1));
        await(() -> a.results.contains("lock ok"));
        Member c = new Member();
        // carol's init and join return codes are not checked; the refusal has to arrive through
        // her listener as "join fail".
        c.sdk.init("1003", "carol", 20080099, 0, "", "", "127.0.0.1:" + server.getPort(), "PHONE", -1, true);
        c.sdk.joinMeeting(c.op("join"), "token-1003", "");
        await(() -> c.results.contains("join fail"));
    }

    @Test
    public void publicChatReachesTheOther() {
        assertEquals(0, a.sdk.sendMeetingChatMessage(5, "hello", "", null));
        await(() -> b.note(103) != null);
        ChatMessageInfo msg = (ChatMessageInfo) b.note(103);
        assertEquals("hello", msg.msgContent);
        assertEquals("alice", msg.senderName);
    }

    @Test
    public void leaveEndsTheSessionAndTellsOthers() {
        // exitMeeting returns 1 here rather than 0, and bob's type 1 notification carries alice's
        // account id.
        assertEquals(1, a.sdk.exitMeeting());
        await(() -> b.note(1) != null);
        assertEquals("1001", ((Cmd) b.note(1)).getAccountId());
    }

    @Test
    public void aRefusedSecondJoinKeepsTheMemberInTheMeeting() {
        // The refused second join returns -1, and alice must still receive bob's chat afterwards.
        assertEquals(-1, a.sdk.joinMeeting(a.op("join again"), "token-1001", ""));
        assertEquals(0, b.sdk.sendMeetingChatMessage(5, "hello", "", null));
        await(() -> a.note(103) != null);
    }

    @Test
    public void speakCanBeAskedAgainAfterItsRequestWasRefused() {
        assertEquals(0, a.sdk.masterOpenOrCloseMessage(a.op("chat"), 2));
        // This askForSpeak comes while the chat operation is still unawaited and is refused with
        // -1; once "chat ok" arrives a new askForSpeak succeeds, and the refused one's listener
        // must never report ok.
        assertEquals(-1, a.sdk.askForSpeak(a.op("speak refused"), ""));
        await(() -> a.results.contains("chat ok"));
        assertEquals(0, a.sdk.askForSpeak(a.op("speak"), ""));
        await(() -> a.results.contains("speak ok"));
        assertFalse(a.results.contains("speak refused ok"));
    }
}
