/*
 * Tests MeetingControl by standing in for its agent with a UDP socket on loopback. setUp points
 * the control at that socket's port. request() blocks for the next datagram and remembers its
 * sender, and reply() sends JSON back to that sender, so every reply must follow at least one
 * request(). awaitCmd alternately idles the Robolectric main looper and scans the commands the
 * listener collected, so callbacks posted to the main thread get a chance to run. The tests cover
 * one pending request at a time, joining of 3014 fragments, and holding a cache request back until
 * the pending reply arrives.
 */
package cn.obvolor.butelopensdk.meetingcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.stubserver.ShadowMeetingCtrlAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** MeetingControl against a scripted agent socket: the test reads each request and writes the replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMeetingCtrlAgent.class)
public class MeetingControlTest {
    /**
     * The fake agent socket, bound in setUp to a free port on 127.0.0.1.
     */
    private DatagramSocket agent;
    /**
     * Sender of the last datagram read by request(); reply() sends to it, so it is null until the
     * first request() call.
     */
    private SocketAddress client;
    private MeetingControl mc;
    /**
     * Copy-on-write so awaitCmd can iterate while the listener appends commands.
     */
    private final List<Cmd> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        agent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        // With this timeout, request() throws SocketTimeoutException after five seconds instead of
        // hanging when the client sends nothing.
        agent.setSoTimeout(5000);
        mc = new MeetingControl(RuntimeEnvironment.getApplication());
        MeetingControl.MeetingControlListener l = new MeetingControl.MeetingControlListener() {
            public void onReceiveCmd(Cmd cmd) { received.add(cmd); }
            public void onReceiveWhiteBoardData(byte[] data) { }
        };
        assertEquals(0, mc.init(l, 7, "1001", "alice", "127.0.0.1:" + agent.getLocalPort(), "", "", false));
    }

    @After
    public void tearDown() {
        mc.release();
        agent.close();
    }

    private JSONObject request() throws Exception {
        // A 65535-byte buffer holds any UDP payload, so no datagram is truncated.
        DatagramPacket p = new DatagramPacket(new byte[65535], 65535);
        agent.receive(p);
        client = p.getSocketAddress();
        // Only the first getLength() bytes belong to this datagram; decoding the whole buffer
        // would append trailing zero characters to the JSON.
        return new JSONObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
    }

    private void reply(String json) throws Exception {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        agent.send(new DatagramPacket(b, b.length, client));
    }

    private Cmd awaitCmd(int cmdId) throws Exception {
        // 300 rounds of a 10 ms looper idle plus a 10 ms sleep give roughly six seconds before the
        // test fails with "no <cmdId>".
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The scan returns the first match in arrival order, so an earlier command with the
            // same id is found first.
            for (Cmd c : received) {
                if (c.getCmdId() == cmdId) {
                    return c;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + cmdId);
    }

    private void joined() throws Exception {
        // After joinMeeting, the first datagram the client sends must be the 7001 request; the
        // scripted 7002 reply with status 0 must then reach the listener.
        assertEquals(7001, request().getInt("cmdID"));
        reply("{\"cmdID\":7002,\"status\":0,\"meetingState\":2,\"meetingId\":7}");
        awaitCmd(7002);
    }

    @Test
    public void oneRequestIsPendingAtATime() throws Exception {
        assertEquals(0, mc.joinMeeting("t", "", 4, 0, "alice", 0, null, false, false, false));
        // askForSpeak returns 3 while the join is still waiting for its reply, and 0 once the 7002
        // reply has arrived; the next datagram is then 8007.
        assertEquals(3, mc.askForSpeak("t", "1001"));
        joined();
        assertEquals(0, mc.askForSpeak("t", "1001"));
        assertEquals(8007, request().getInt("cmdID"));
    }

    @Test
    public void fragmentsOf3014AreJoinedInOrder() throws Exception {
        mc.joinMeeting("t", "", 4, 0, "alice", 0, null, false, false, false);
        joined();
        String whole = "{\"cmdID\":8239,\"meetingId\":7,\"ChatStatus\":2}";
        // The 8239 JSON is cut at character 20 into two 3014 fragments with index 0 and 1 of
        // totalNum 2; the listener should get one 8239 command whose ChatStatus 2 is read back
        // through getMeetingChatState.
        reply(new JSONObject().put("cmdID", 3014).put("index", 0).put("totalNum", 2).put("innerCmdID", 8239).put("content", whole.substring(0, 20)).toString());
        reply(new JSONObject().put("cmdID", 3014).put("index", 1).put("totalNum", 2).put("innerCmdID", 8239).put("content", whole.substring(20)).toString());
        assertEquals(2, awaitCmd(8239).getMeetingChatState());
    }

    @Test
    public void captionRequestWaitsForThePendingReply() throws Exception {
        mc.joinMeeting("t", "", 4, 0, "alice", 0, null, false, false, false);
        joined();
        assertEquals(0, mc.askForSpeak("t", "1001"));
        assertEquals(8007, request().getInt("cmdID"));
        // While 8007 is pending, getServerBlackCacheCmd returns 3; after the 8008 reply the next
        // datagram must be a 10003 carrying cmdKey "meet_caption".
        assertEquals(3, mc.getServerBlackCacheCmd("meet_caption", "t"));
        reply("{\"cmdID\":8008,\"status\":0}");
        awaitCmd(8008);
        JSONObject cached = request();
        assertEquals(10003, cached.getInt("cmdID"));
        assertTrue("meet_caption".equals(cached.getString("cmdKey")));
    }
}
