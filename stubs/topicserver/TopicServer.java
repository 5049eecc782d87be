// Stand-in for the topic (comment and chat) server that TopicHttpRequestManager talks to: messages
// per topic with replies, counts and praise, kept in memory; each new top-level message is also
// pushed to the topic's IM group through the in-memory IM service. Listens on 127.0.0.1.
package topicserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.InMemoryIMService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicServer implements HttpHandler {
    /** IM account the server pushes topic messages from. */
    public static final String IM_SENDER = "administrator";

    private final HttpServer server;
    private final List<JSONObject> messages = new ArrayList<>();
    private long lastTimestamp;

    public TopicServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        TopicServer server = new TopicServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("topic server at " + server.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(read(exchange.getRequestBody()), params);
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject state = new JSONObject();
        Object data = null;
        try {
            synchronized (this) {
                data = answer(name, params);
            }
            state.put("rc", 0);
            state.put("msg", "ok");
        } catch (IllegalArgumentException e) {
            state.put("rc", 1);
            state.put("msg", e.getMessage());
        }
        JSONObject body = new JSONObject();
        body.put("state", state);
        body.put("data", data);
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object answer(String name, Map<String, String> p) {
        switch (name) {
            case "getmsg":
                return rows(page(p));
            case "getmsgbyid":
                JSONObject msg = find(p.get("id"));
                return rows(msg == null ? Collections.<JSONObject>emptyList() : Collections.singletonList(msg));
            case "getcount":
                JSONArray counts = new JSONArray();
                for (String topicId : JSON.parseArray(p.get("topicids"), String.class)) {
                    JSONObject count = new JSONObject();
                    count.put("topicid", topicId);
                    count.put("msgcount", select(topicId, null, true).size());
                    counts.add(count);
                }
                return counts;
            case "sendmsg":
                return send(p, "");
            case "sendsubmsg":
                if (find(p.get("parentid")) == null) {
                    throw new IllegalArgumentException("parent message not found");
                }
                return send(p, p.get("parentid"));
            case "operate":
                operate(p);
                return new JSONObject();
            default:
                throw new IllegalArgumentException("unknown request " + name);
        }
    }

    /**
     * Newest first, older than "time" when given, at most "pagesize"; turned oldest first for
     * ascsort. Without parentid the top-level messages, with it that message's replies.
     */
    private List<JSONObject> page(Map<String, String> p) {
        List<JSONObject> all = select(p.get("topicid"), p.get("parentid"), false);
        long time = p.containsKey("time") ? Long.parseLong(p.get("time")) : Long.MAX_VALUE;
        int size = p.containsKey("pagesize") ? Integer.parseInt(p.get("pagesize")) : 20;
        List<JSONObject> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < size; i--) {
            if (all.get(i).getLongValue("timestamp") < time) {
                result.add(all.get(i));
            }
        }
        if (Boolean.parseBoolean(p.get("ascsort"))) {
            Collections.reverse(result);
        }
        return result;
    }

    private List<JSONObject> select(String topicId, String parentId, boolean withReplies) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject msg : messages) {
            String parent = msg.getString("parentid");
            boolean levelMatches = withReplies || (isEmpty(parentId) ? isEmpty(parent) : parentId.equals(parent));
            if (msg.getString("topicid").equals(topicId) && levelMatches) {
                result.add(msg);
            }
        }
        return result;
    }

    /** Rows as the client lists them: top-level messages carry their reply count and newest three replies. */
    private JSONObject rows(List<JSONObject> list) {
        JSONArray rows = new JSONArray();
        for (JSONObject msg : list) {
            JSONObject row = new JSONObject(new HashMap<>(msg));
            List<JSONObject> replies = select(msg.getString("topicid"), msg.getString("msgid"), false);
            JSONArray submsgs = new JSONArray();
            for (int i = replies.size() - 1; i >= 0 && submsgs.size() < 3; i--) {
                submsgs.add(replies.get(i));
            }
            row.put("submsgs", submsgs);
            row.put("subcount", replies.size());
            row.put("haschildren", !replies.isEmpty());
            rows.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("rows", rows);
        return data;
    }

    private JSONObject send(Map<String, String> p, String parentId) {
        if (isEmpty(p.get("topicid")) || isEmpty(p.get("content")) && "[]".equals(p.get("accessories"))) {
            throw new IllegalArgumentException("topicid and content are required");
        }
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        JSONObject msg = new JSONObject();
        msg.put("msgid", "m" + (messages.size() + 1));
        msg.put("topicid", p.get("topicid"));
        msg.put("parentid", parentId);
        msg.put("content", p.get("content"));
        msg.put("msgtype", p.get("msgtype"));
        msg.put("businesstype", p.get("businesstype"));
        msg.put("context", p.get("context"));
        msg.put("timestamp", lastTimestamp);
        msg.put("sender", JSON.parseObject(p.get("sender")));
        msg.put("accessories", JSON.parseArray(p.get("accessories")));
        msg.put("praiseSenders", new JSONArray());
        messages.add(msg);
        if (isEmpty(parentId)) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(msg.toJSONString().getBytes(StandardCharsets.UTF_8));
            TIMMessage imMsg = new TIMMessage();
            imMsg.addElement(elem);
            InMemoryIMService.send(IM_SENDER, TIMConversationType.Group, p.get("topicid"), imMsg);
        }
        JSONObject result = new JSONObject();
        result.put("msgid", msg.getString("msgid"));
        result.put("timestamp", lastTimestamp);
        return result;
    }

    /** opt "praise" or "catcall"; opttype true adds the sender to that list of each message, false removes them. */
    private void operate(Map<String, String> p) {
        JSONObject sender = JSON.parseObject(p.get("sender"));
        for (String msgId : JSON.parseArray(p.get("msgids"), String.class)) {
            JSONObject msg = find(msgId);
            if (msg == null) {
                throw new IllegalArgumentException("message not found");
            }
            String key = p.get("opt") + "Senders";
            JSONArray senders = msg.containsKey(key) ? msg.getJSONArray(key) : new JSONArray();
            for (int i = senders.size() - 1; i >= 0; i--) {
                if (senders.getJSONObject(i).getString("uid").equals(sender.getString("uid"))) {
                    senders.remove(i);
                }
            }
            if (Boolean.parseBoolean(p.get("opttype"))) {
                senders.add(sender);
            }
            msg.put(key, senders);
        }
    }

    private JSONObject find(String msgId) {
        for (JSONObject msg : messages) {
            if (msg.getString("msgid").equals(msgId)) {
                return msg;
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
