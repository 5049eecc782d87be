// Stand-in for the meeting-control server: JSON commands over UDP on 127.0.0.1, meetings and members kept in memory, replies and notices computed from the requests.
package cn.obvolor.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeetingStubServer {
    /** Role values in 7002's userType: 2 host, 1 member. */
    private static final int ROLE_HOST = 2, ROLE_MEMBER = 1;

    static class Member {
        String id, name;
        SocketAddress addr, whiteBoardAddr;
        boolean speaker;
        final Map<String, JSONObject> streams = new LinkedHashMap<>();
    }

    static class Meeting {
        int id, style = 1, lock, chatState = 1;
        String masterId = "";
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    private final DatagramSocket mSocket;
    private final Map<Integer, Meeting> mMeetings = new HashMap<>();
    private final int mMaxSpeakers;

    /** @param port 0 for any free port */
    public MeetingStubServer(int port, int maxSpeakers) throws Exception {
        mSocket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        mMaxSpeakers = maxSpeakers;
        Thread t = new Thread(this::loop, "MeetingStubServer");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return mSocket.getLocalPort();
    }

    public void stop() {
        mSocket.close();
    }

    /** Opens a meeting that the meeting-management server has made, its creator as host. */
    synchronized Meeting open(int id, String masterId) {
        Meeting m = new Meeting();
        m.id = id;
        m.masterId = masterId;
        mMeetings.put(id, m);
        return m;
    }

    /** The meeting under this id while it is open; null once it has ended. */
    synchronized Meeting get(int id) {
        return mMeetings.get(id);
    }

    /** Runs the server on the port given as the first argument (default 9100). */
    public static void main(String[] args) throws Exception {
        new MeetingStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9100, 4);
        Thread.currentThread().join();
    }

    private void loop() {
        byte[] buf = new byte[65535];
        while (!mSocket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                mSocket.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).replace("\0", "");
                synchronized (this) {
                    handle(new JSONObject(text), text, p.getSocketAddress());
                }
            } catch (Exception e) {
                // a closed socket ends the loop; a bad datagram is dropped
            }
        }
    }

    private void send(SocketAddress to, JSONObject msg) {
        byte[] b = msg.toString().getBytes(StandardCharsets.UTF_8);
        try {
            mSocket.send(new DatagramPacket(b, b.length, to));
        } catch (Exception e) {
            // the member's socket is gone
        }
    }

    private static JSONObject msg(int cmdId, Object... kv) throws JSONException {
        JSONObject o = new JSONObject().put("cmdID", cmdId);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private void toAll(Meeting m, String exceptId, JSONObject msg) {
        for (Member mb : m.members.values()) {
            if (!mb.id.equals(exceptId)) {
                send(mb.addr, msg);
            }
        }
    }

    private void handle(JSONObject req, String raw, SocketAddress from) throws JSONException {
        if (req.has("op")) {
            relayWhiteBoard(req, raw, from);
            return;
        }
        int cmd = req.optInt("cmdID");
        if (cmd == 100) {
            Member target = findMember(req.optString("targetId"));
            if (target != null) {
                send(target.addr, req);
            }
            return;
        }
        Meeting m = mMeetings.get(req.optInt("meetingId"));
        String self = cmd == 8052 ? req.optString("fromuserid") : req.optString("accountId");
        if (cmd == 7001) {
            join(m, req, from);
            return;
        }
        Member me = m == null ? null : m.members.get(self);
        if (me == null) {
            send(from, msg(cmd + 1, "status", -1, "meetingId", req.optInt("meetingId")));
            return;
        }
        me.addr = from;
        boolean host = self.equals(m.masterId);
        int id = m.id;
        switch (cmd) {
            case 4013: {
                JSONArray list = new JSONArray();
                for (Member mb : m.members.values()) {
                    list.put(new JSONObject().put("accountId", mb.id).put("userName", mb.name)
                            .put("memberStatus", mb.speaker ? 1 : 4).put("role", mb.id.equals(m.masterId) ? ROLE_HOST : ROLE_MEMBER));
                }
                send(from, msg(4014, "status", 0, "meetingId", id, "paticipators", list));
                break;
            }
            case 10003:
                // host layouts, captions and themes come from PC hosts; this server holds none
                send(from, msg(10004, "status", 0, "meetingId", id, "cmdKey", req.optString("cmdKey"), "cmdValue", "{}"));
                break;
            case 8007:
                boolean can = !me.speaker && speakers(m) < mMaxSpeakers;
                send(from, msg(8008, "status", can ? 0 : -1));
                if (can) {
                    startSpeak(m, me);
                }
                break;
            case 8031:
                send(from, msg(8032, "status", me.speaker ? 0 : -1));
                stopSpeak(m, me);
                break;
            case 8117: {
                int op = req.optInt("operatorType");
                JSONArray streams = req.optJSONArray("streams");
                send(from, msg(8118, "status", me.speaker && streams != null ? 0 : -1, "operatorType", op));
                for (int i = 0; me.speaker && streams != null && i < streams.length(); i++) {
                    JSONObject s = streams.getJSONObject(i);
                    if (op == 1) {
                        me.streams.put(s.optString("resourceId"), s);
                    } else {
                        me.streams.remove(s.optString("resourceId"));
                    }
                    toAll(m, self, msg(8119, "meetingId", id, "accountId", self, "userName", me.name, "operatorType", op,
                            "resourceId", s.optInt("resourceId"), "mediaType", stpToSm(s.optInt("mediaType")), "extraInfo", s.optString("extraInfo")));
                }
                break;
            }
            case 8052: {
                Member to = m.members.get(req.optString("touserid"));
                if (to != null) {
                    send(to.addr, req);
                } else {
                    toAll(m, self, req);
                }
                break;
            }
            case 7003:
                send(from, msg(7004, "status", 0, "meetingId", id));
                leave(m, me);
                break;
            case 8237:
                if (hostReply(from, host, 8238)) {
                    m.chatState = req.optInt("ChatStatus");
                    toAll(m, null, msg(8239, "meetingId", id, "ChatStatus", m.chatState));
                }
                break;
            case 8085:
                if (hostReply(from, host, 8086)) {
                    m.style = req.optInt("meetingStyle");
                    toAll(m, null, msg(8087, "meetingId", id, "meetingStyle", m.style));
                }
                break;
            case 8037:
                if (hostReply(from, host, 8038)) {
                    m.lock = req.optInt("lockInfo");
                    toAll(m, null, msg(8039, "meetingId", id, "lockInfo", m.lock));
                }
                break;
            case 8089:
            case 8091: {
                Member target = m.members.get(req.optString("beSpeakedUserId"));
                if (hostReply(from, host && target != null && (cmd == 8091 || speakers(m) < mMaxSpeakers), cmd + 1)) {
                    if (cmd == 8089) {
                        startSpeak(m, target);
                    } else {
                        stopSpeak(m, target);
                    }
                }
                break;
            }
            case 8121: {
                Member target = m.members.get(req.optString("beKickedUserId"));
                if (hostReply(from, host && target != null, 8122)) {
                    send(target.addr, msg(8123, "meetingId", id, "accountId", target.id));
                    leave(m, target);
                }
                break;
            }
            case 8249: {
                Member target = m.members.get(req.optString("newMasterId"));
                if (host && target != null) {
                    m.masterId = target.id;
                    send(from, msg(8250, "status", 0, "meetingId", id, "newMasterId", target.id, "newMasterName", target.name));
                    toAll(m, self, msg(8251, "meetingId", id, "newMasterId", target.id, "newMasterName", target.name,
                            "oriMasterId", self, "oriMasterName", me.name));
                } else {
                    send(from, msg(8250, "status", -1, "meetingId", id));
                }
                break;
            }
            case 8093: {
                Member master = m.members.get(m.masterId);
                send(from, msg(8094, "status", master != null ? 0 : -1));
                if (master != null) {
                    send(master.addr, msg(8095, "meetingId", id, "accountId", self, "userName", me.name));
                }
                break;
            }
            case 8097:
                if (hostReply(from, host, 8098)) {
                    toAll(m, null, msg(8099, "meetingId", id, "liveName", req.optString("liveName")));
                }
                break;
            case 8029:
                if (hostReply(from, host, 8030)) {
                    toAll(m, null, msg(8555, "meetingId", id));
                    mMeetings.remove(id);
                }
                break;
            default:
                send(from, msg(cmd + 1, "status", -1, "meetingId", id));
        }
    }

    private boolean hostReply(SocketAddress from, boolean allowed, int replyId) throws JSONException {
        send(from, msg(replyId, "status", allowed ? 0 : -1));
        return allowed;
    }

    private void join(Meeting m, JSONObject req, SocketAddress from) throws JSONException {
        int id = req.optInt("meetingId");
        String self = req.optString("accountId");
        if (m == null) {
            m = new Meeting();
            m.id = id;
            m.masterId = self;
            mMeetings.put(id, m);
        }
        Member me = m.members.get(self);
        if (m.lock == 1 && me == null && !self.equals(m.masterId)) {
            send(from, msg(7002, "status", -1, "meetingId", id, "meetingState", 0, "lockInfo", 1));
            return;
        }
        boolean isNew = me == null;
        if (isNew) {
            me = new Member();
            me.id = self;
            m.members.put(self, me);
        }
        me.name = req.optString("userName");
        me.addr = from;
        JSONArray speakers = new JSONArray();
        for (Member mb : m.members.values()) {
            if (mb.speaker) {
                speakers.put(new JSONObject().put("userId", mb.id).put("userName", mb.name)
                        .put("screenShareInfo", 2).put("streams", new JSONArray(mb.streams.values())));
            }
        }
        Member master = m.members.get(m.masterId);
        send(from, msg(7002, "status", 0, "meetingState", 2, "meetingId", id, "masterId", m.masterId,
                "masterName", master == null ? "" : master.name, "userType", self.equals(m.masterId) ? ROLE_HOST : ROLE_MEMBER,
                "meetingStyle", m.style, "lockInfo", m.lock, "liveStatus", 0, "speakersNum", mMaxSpeakers,
                "ChatStatus", m.chatState, "isRecord", 0, "speakers", speakers));
        if (isNew) {
            toAll(m, self, msg(9015, "meetingId", id, "accountId", self, "userName", me.name));
        }
    }

    private static int speakers(Meeting m) {
        int speaking = 0;
        for (Member mb : m.members.values()) {
            speaking += mb.speaker ? 1 : 0;
        }
        return speaking;
    }

    private void startSpeak(Meeting m, Member me) throws JSONException {
        if (me.speaker) {
            return;
        }
        me.speaker = true;
        send(me.addr, msg(8019, "meetingId", m.id, "accountId", me.id, "userName", me.name, "cmdFlag", 0));
        toAll(m, me.id, msg(8025, "meetingId", m.id, "accountId", me.id, "userName", me.name));
    }

    private void stopSpeak(Meeting m, Member me) throws JSONException {
        if (!me.speaker) {
            return;
        }
        me.speaker = false;
        me.streams.clear();
        send(me.addr, msg(8021, "meetingId", m.id, "accountId", me.id, "userName", me.name));
        toAll(m, me.id, msg(8027, "meetingId", m.id, "accountId", me.id, "userName", me.name));
    }

    private void leave(Meeting m, Member me) throws JSONException {
        if (me.speaker) {
            me.speaker = false;
            toAll(m, me.id, msg(8027, "meetingId", m.id, "accountId", me.id, "userName", me.name));
        }
        m.members.remove(me.id);
        toAll(m, null, msg(9017, "meetingId", m.id, "accountId", me.id, "userName", me.name));
        if (m.members.isEmpty()) {
            mMeetings.remove(m.id);
        }
    }

    private Member findMember(String accountId) {
        for (Meeting m : mMeetings.values()) {
            if (m.members.containsKey(accountId)) {
                return m.members.get(accountId);
            }
        }
        return null;
    }

    /** Whiteboard operations go to the whiteboard pipes of the meeting's other members. */
    private void relayWhiteBoard(JSONObject op, String raw, SocketAddress from) {
        Meeting m = mMeetings.get(op.optInt("meetingId"));
        Member me = m == null ? null : m.members.get(op.optString("accountId"));
        if (me == null) {
            return;
        }
        me.whiteBoardAddr = from;
        byte[] b = raw.getBytes(StandardCharsets.UTF_8);
        List<Member> others = new ArrayList<>(m.members.values());
        for (Member mb : others) {
            if (mb != me && mb.whiteBoardAddr != null) {
                try {
                    mSocket.send(new DatagramPacket(b, b.length, mb.whiteBoardAddr));
                } catch (Exception e) {
                    // the member's pipe is gone
                }
            }
        }
    }

    /** Server media types (0 video, 1 audio, 5 doc) to the engine's (1, 2, 3) used in 8119. */
    private static int stpToSm(int stp) {
        return stp == 0 ? 1 : stp == 1 ? 2 : stp == 5 ? 3 : -1;
    }
}
