// Stand-in for the meeting-management server: HTTP on 127.0.0.1 (create, book, meeting info, current meetings, invite, password check, connect), sharing its meetings with the meeting-control stand-in; answers computed from the requests.
package cn.obvolor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MeetingManageStubServer {
    /** Status of a request without a token, of an unknown meeting and of a wrong password. */
    private static final int NO_TOKEN = -92, NO_MEETING = -906, WRONG_PWD = -928;

    static class Record {
        MeetingStubServer.Meeting meeting;
        String creatorId, creatorName, topic, pwd = "";
        int type;
        long begin;
        final Set<String> invitees = new LinkedHashSet<>();
    }

    private final MeetingStubServer mControl;
    private final HttpServer mServer;
    private final Map<Integer, Record> mRecords = new LinkedHashMap<>();
    private final Random mRandom = new Random();

    /** @param port 0 for any free port */
    public MeetingManageStubServer(MeetingStubServer control, int port) throws IOException {
        mControl = control;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Runs meeting control on the first argument's port (default 9100) and this server on the second's (default 9110). */
    public static void main(String[] args) throws Exception {
        MeetingStubServer control = new MeetingStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9100, 4);
        new MeetingManageStubServer(control, args.length > 1 ? Integer.parseInt(args[1]) : 9110);
        Thread.currentThread().join();
    }

    /** Makes a meeting (type 1 now, 2 booked from begin, in seconds) and opens it on meeting control; @return its 8-digit number */
    public int create(String creatorId, String creatorName, String topic, int type, long begin, List<String> invitees) {
        synchronized (mControl) {
            int id;
            do {
                id = 10000000 + mRandom.nextInt(90000000);
            } while (mRecords.containsKey(id) || mControl.get(id) != null);
            Record r = new Record();
            r.meeting = mControl.open(id, creatorId);
            r.creatorId = creatorId;
            r.creatorName = creatorName;
            r.topic = topic.isEmpty() ? creatorName + "的会诊" : topic;
            r.type = type;
            r.begin = begin > 0 ? begin : System.currentTimeMillis() / 1000;
            r.invitees.addAll(invitees);
            r.invitees.remove(creatorId);
            mRecords.put(id, r);
            return id;
        }
    }

    /** 1 not started, 2 in progress, 3 ended (everyone has left or the host ended it). */
    private int status(Record r) {
        return mControl.get(r.meeting.id) != r.meeting ? 3 : r.meeting.members.isEmpty() ? 1 : 2;
    }

    /** The meetings not yet ended that the account made, was invited to or is in. */
    private List<Record> current(String nube) {
        List<Record> list = new ArrayList<>();
        for (Record r : mRecords.values()) {
            if (status(r) != 3 && (r.creatorId.equals(nube) || r.invitees.contains(nube) || r.meeting.members.containsKey(nube))) {
                list.add(r);
            }
        }
        return list;
    }

    private JSONObject info(Record r) throws JSONException {
        return new JSONObject().put("meetingId", r.meeting.id).put("meetingHost", r.meeting.masterId)
                .put("meetingStatus", status(r)).put("meetingType", r.type).put("terminalAccount", r.creatorId)
                .put("terminalAccountName", r.creatorName).put("topic", r.topic).put("yyBeginTime", String.valueOf(r.begin))
                .put("hasMeetingPwd", r.pwd.isEmpty() ? 0 : 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (mControl) {
                body = answer(path.substring(path.lastIndexOf('/') + 1), form).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String service, Map<String, String> form) throws JSONException {
        JSONObject ok = new JSONObject().put("status", 0);
        String nube = form.getOrDefault("nube", "");
        Record r = mRecords.get(Integer.parseInt(form.getOrDefault("meetingId", "0")));
        if (!service.equals("getMeetingInfo") && form.getOrDefault("accessToken", "").isEmpty()) {
            return fail(NO_TOKEN, "token does not exist");
        }
        switch (service) {
            case "createMeeting":
                return ok.put("meetingId", String.valueOf(create(nube, form.getOrDefault("userName", nube), form.getOrDefault("topic", ""),
                        Integer.parseInt(form.getOrDefault("meetingType", "1")), Long.parseLong(form.getOrDefault("yyBeginTime", "0")),
                        list(form.get("invitees")))));
            case "getNowMeetings": {
                JSONArray meetings = new JSONArray();
                for (Record c : current(nube)) {
                    meetings.put(info(c));
                }
                return ok.put("meetings", meetings);
            }
            case "connectMeeting": {
                List<Record> c = current(nube);
                return c.isEmpty() ? fail(NO_MEETING, "account " + nube + " is in no meeting") : ok.put("meetingId", String.valueOf(c.get(0).meeting.id));
            }
        }
        if (r == null) {
            return fail(NO_MEETING, "no such meeting");
        }
        switch (service) {
            case "getMeetingInfo":
                return info(r).put("status", 0);
            case "inviteMeeting":
                r.invitees.addAll(list(form.get("invitees")));
                return ok;
            case "checkMeetingPwd":
                return r.pwd.equals(form.getOrDefault("pwd", "")) ? ok : fail(WRONG_PWD, "wrong password");
            default:
                return fail(-404, "unknown service " + service);
        }
    }

    private static JSONObject fail(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static List<String> list(String commaSeparated) {
        return commaSeparated == null || commaSeparated.isEmpty() ? new ArrayList<>() : Arrays.asList(commaSeparated.split(","));
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
