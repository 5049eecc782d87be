// Stand-in for the meeting platform's boot (NPS) service and user centre: HTTP on 127.0.0.1, accounts and tokens kept in memory, answers computed from the requests.
package cn.obvolor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserCenterStubServer {
    private final HttpServer mServer;
    /** nube -> {password, nickName} */
    private final Map<String, String[]> mAccounts = new HashMap<>();
    /** token -> nube */
    private final Map<String, String> mTokens = new HashMap<>();

    /** @param port 0 for any free port */
    public UserCenterStubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public synchronized void addAccount(String nube, String password, String nickName) {
        mAccounts.put(nube, new String[]{password, nickName});
    }

    public synchronized String getNickName(String nube) {
        return mAccounts.get(nube)[1];
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Runs the server on the port given as the first argument (default 9120) with an account given as number, password, name. */
    public static void main(String[] args) throws Exception {
        UserCenterStubServer server = new UserCenterStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9120);
        if (args.length > 3) {
            server.addAccount(args[1], args[2], args[3]);
        }
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        JSONObject json = new JSONObject().put("status", 0);
        if (path.endsWith("/nps")) {
            return json.put("userCenterUrl", getUrl());
        }
        if (path.endsWith("/auth")) {
            String[] account = mAccounts.get(form.get("account"));
            if (account == null || !account[0].equals(form.get("password"))) {
                return json.put("status", -2).put("message", "wrong number or password");
            }
            String token = UUID.randomUUID().toString();
            mTokens.put(token, form.get("account"));
            return json.put("accessToken", token).put("nubeNumber", form.get("account")).put("nickName", account[1]);
        }
        if (path.endsWith("/setAccountAttr")) {
            String nube = mTokens.get(form.get("accessToken"));
            if (nube == null) {
                return json.put("status", -93).put("message", "token invalid");
            }
            if (form.containsKey("name")) {
                mAccounts.get(nube)[1] = form.get("name");
            }
            return json.put("message", "ok");
        }
        if (path.endsWith("/searchAccount")) {
            String[] account = mAccounts.get(form.get("nubeNumber"));
            return account == null ? json.put("status", -1).put("message", "no such account") : json.put("nickName", account[1]);
        }
        return json.put("status", -404).put("message", "unknown service " + path);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
