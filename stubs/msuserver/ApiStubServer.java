// Stand-in for the app's own API server (/msu/external/<group>/<method>) and user centre (/usercenter/external/<method>): an in-memory store seeded from seed.json and changed by the calls. Listens on 127.0.0.1.
package msuserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class ApiStubServer {
    private static final int OK = 1000, BAD_PARAM = 2001, NO_USER = 10005, NO_CONTENT = 81002;
    /** Wrong passwords in a row before an account is frozen, and for how many seconds. */
    private static final int MAX_ERRORS = 5, FREEZE_SECONDS = 300;
    /** Fields of a contact (Contact) and of a contact's card (ContactDetail), taken from the user. */
    private static final String CONTACT = "name,nickName,nube,pinyin,userPhoto,mobile,email,hospital,company,school,department,sector,major,identityFlag",
            CARD = "name,nube,userPhoto,mobile,email,hospital,company,school,department,sector,major,positional,position,education,departmentPhone,enrollmentYear,identityFlag";
    /** A consultation's party fields (after "requester"/"receiver") and where they come from. */
    private static final String PARTY = "Uid=id,Photo=userPhoto,Name=name,HospitalName=hospital,DepartmentName=department,PositionalName=positional,Nube=nube",
            REQUESTER = ",IdentityFlag=identityFlag,SchoolName=school,Company=company,Major=major,Sector=sector";
    /** Seven-segment digits for the picture code: segments a-g per digit, each as x, y, width, height. */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{0, 0, 12, 2}, {10, 0, 2, 12}, {10, 10, 2, 12}, {0, 20, 12, 2}, {0, 10, 2, 12}, {0, 0, 2, 12}, {0, 10, 12, 2}};

    /** An answer other than success: its state, message and the data the app still reads. */
    static class Fail extends RuntimeException {
        final int state;
        final Object data;

        Fail(int state, String message) {
            this(state, message, null);
        }

        Fail(int state, String message, Object data) {
            super(message);
            this.state = state;
            this.data = data;
        }
    }

    /** One call: its form parameters and the user its token stands for (null without a token). */
    class Req {
        final Map<String, String> p;
        final String token;
        final JSONObject user;

        Req(Map<String, String> p, boolean checkToken) {
            this.p = p;
            token = p.containsKey("oauth_token") ? p.get("oauth_token") : p.get("token");
            String uid = token == null ? null : tokens.get(token);
            if (checkToken && token != null && !token.isEmpty() && uid == null) {
                throw new Fail(kicked.contains(token) ? 2009 : 10002, "登录令牌失效，请重新登录");
            }
            user = uid == null ? null : find("users", "id", uid);
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        JSONObject user() {
            if (user == null) {
                throw new Fail(10002, "登录令牌失效，请重新登录");
            }
            return user;
        }

        String uid() {
            return user().getString("id");
        }
    }

    interface Api {
        Object call(Req r);
    }

    private final HttpServer server;
    private final JSONObject db;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    private final Set<String> kicked = new HashSet<>();
    private final Map<String, Set<String>> praises = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int seq = 100;

    /** @param port 0 for any free port; the store is seeded from stubs/msuserver/seed.json */
    public ApiStubServer(int port) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/msuserver/seed.json")), StandardCharsets.UTF_8));
        userCentre();
        system();
        columns();
        contents();
        leagueAreas();
        cases();
        consultations();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        server.createContext("/paas/", this::paas);
        server.createContext("/apk/", this::apk);
    }

    /** Runs on the first argument's port (default 9200); http_host and usercenter_host both point here. */
    public static void main(String[] args) throws IOException {
        ApiStubServer server = new ApiStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9200);
        System.out.println("API server and user centre at " + server.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets a parameter the app reads (system/getParameterList), e.g. PaasImServerUrl to a topic server on another port. */
    public synchronized void setParameter(String key, String value) {
        db.getJSONObject("parameters").put(key, value);
    }

    /** The code a user reads: from the picture by its uuid, or from the SMS by "action:login". */
    public synchronized String sentCode(String key) {
        return codes.get(key);
    }

    private void on(String name, Api api) {
        apis.put(name, api);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            file(exchange, path);
            return;
        }
        if (path.startsWith("/h5/")) {
            page(exchange, path, p);
            return;
        }
        String name = (path.startsWith("/usercenter/") ? "uc/" : "") + path.substring(path.indexOf("/external/") + 10);
        JSONObject body = new JSONObject(true);
        synchronized (this) {
            try {
                Api api = apis.get(name);
                if (api == null) {
                    throw new Fail(2005, "service参数不正确");
                }
                body.put("data", api.call(new Req(p, !name.equals("uc/oauthLogin"))));
                body.put("state", OK);
                body.put("message", "success");
            } catch (Fail f) {
                body.put("state", f.state);
                body.put("message", f.getMessage());
                body.put("data", f.data);
            }
            body.put("currTime", now());
        }
        // The seed's addresses on this server (127.0.0.1:9200) follow the port it really listens on.
        byte[] bytes = JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect)
                .replace("http://127.0.0.1:9200", getUrl()).getBytes(StandardCharsets.UTF_8);
        reply(exchange, "application/json", bytes);
    }

    private static void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An h5 page (content, notice, agreement, pay): a plain page naming itself and what it was asked; no payment is made. */
    private void page(HttpExchange exchange, String path, Map<String, String> p) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path.substring(4) + "</title></head><body><h1>"
                + path.substring(4) + "</h1><p>" + p + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        reply(exchange, "text/html", bytes);
    }

    /** A content's file (its playUrl on this server): vSize bytes. */
    private void file(HttpExchange exchange, String path) throws IOException {
        JSONObject c;
        synchronized (this) {
            List<JSONObject> found = filter("contents", f -> f.getString("playUrl") != null && f.getString("playUrl").endsWith(path));
            c = found.isEmpty() ? null : found.get(0);
        }
        byte[] bytes = new byte[c == null ? 0 : c.getIntValue("vSize")];
        exchange.sendResponseHeaders(c == null ? 404 : 200, c == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            p.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- user centre ----

    private void userCentre() {
        on("uc/getVerifyCode", r -> {
            String uuid = UUID.randomUUID().toString(), code = digits(4);
            codes.put(uuid, code);
            return obj("uuid", uuid, "imageStr", "data:image/png;base64," + picture(code));
        });
        on("uc/sendSms", r -> {
            String login = r.s("login"), action = r.s("action"), code = codes.remove(r.s("uuid"));
            if (code == null || !code.equals(r.s("imgCode"))) {
                throw new Fail(BAD_PARAM, "图片验证码不正确");
            }
            if (!login.matches("1\\d{10}")) {
                throw new Fail(10006, "用户名必须是手机号");
            }
            if ("register".equals(action) == (account(login) != null)) {
                throw "register".equals(action) ? new Fail(2027, "账号已存在") : new Fail(NO_USER, "用户不存在");
            }
            code = digits(6);
            codes.put(action + ":" + login, code);
            System.out.println("SMS to " + login + ": " + code);
            return null;
        });
        on("uc/reg", r -> {
            checkSms("register", r.s("login"), r.s("smscode"));
            if (account(r.s("login")) != null) {
                throw new Fail(2027, "账号已存在");
            }
            JSONObject u = obj("id", next("u"), "mobile", r.s("login"), "nickName", r.s("login"), "orgId", r.i("orgId", 0),
                    "userStatus", 1, "_password", r.s("password"), "_updated", now());
            list("users").add(u);
            return signIn(u);
        });
        on("uc/login", r -> signIn(checkPassword(account(r.s("login")), r.s("password"), 21002)));
        on("uc/loginOut", r -> {
            tokens.remove(r.token);
            return null;
        });
        on("uc/findPwd", r -> {
            if (!r.s("newpwd").equals(r.s("agnewpwd"))) {
                throw new Fail(BAD_PARAM, "两次输入的密码不一致");
            }
            checkSms("reset", r.s("login"), r.s("smscode"));
            JSONObject u = account(r.s("login"));
            if (u == null) {
                throw new Fail(NO_USER, "用户不存在");
            }
            u.put("_password", r.s("newpwd"));
            u.remove("_errors");
            u.remove("_frozenUntil");
            return null;
        });
        on("uc/updatePwd", r -> {
            checkPassword(r.user(), r.s("oldpwd"), 73003).put("_password", r.s("newpwd"));
            return null;
        });
        on("uc/updateUserPhotoUrl", r -> update(r, "userPhoto"));
        on("uc/updateNickName", r -> update(r, "nickName"));
        on("uc/getUserInfo", r -> userBean(r.user(), r.token));
        on("uc/deleteAccount", r -> {
            JSONObject u = r.user();
            u.put("_deleted", true);
            u.put("_updated", now());
            tokens.values().removeIf(u.getString("id")::equals);
            return null;
        });
        on("uc/oauthLogin", r -> {
            String type = r.s("type").toLowerCase().contains("qq") ? "qq" : "weixin";
            JSONObject binds = obj(type, r.s("login"), type + "Name", r.s("nickname"), type + "HeadImg", r.s("headimg"));
            for (JSONObject u : list("users")) {
                if (!u.getBooleanValue("_deleted") && u.getJSONObject("_binds") != null && r.s("login").equals(u.getJSONObject("_binds").getString(type))) {
                    return signIn(u);
                }
            }
            JSONObject u = obj("id", next("u"), "nickName", r.s("nickname"), "userPhoto", r.s("headimg"), "userStatus", 1, "_binds", binds, "_updated", now());
            list("users").add(u);
            return signIn(u);
        });
        on("uc/getUserBindInfo", r -> r.user().getJSONObject("_binds") == null ? new JSONObject() : r.user().getJSONObject("_binds"));
    }

    private JSONObject account(String login) {
        for (JSONObject u : list("users")) {
            if (login.equals(u.getString("mobile")) && !u.getBooleanValue("_deleted")) {
                return u;
            }
        }
        return null;
    }

    private void checkSms(String action, String login, String code) {
        if (code.isEmpty() || !code.equals(codes.get(action + ":" + login))) {
            throw new Fail(21001, "手机验证码不正确");
        }
        codes.remove(action + ":" + login);
    }

    /** The user when the password is right; else counts the error and freezes after MAX_ERRORS in a row. */
    private JSONObject checkPassword(JSONObject u, String password, int wrongState) {
        if (u == null) {
            throw new Fail(NO_USER, "用户不存在", new JSONObject());
        }
        long left = (u.getLongValue("_frozenUntil") - System.currentTimeMillis()) / 1000;
        if (left > 0) {
            throw new Fail(21003, "账号已冻结", obj("continueErrorPwdCount", MAX_ERRORS, "freeInputPwdCount", 0, "freezingTime", left));
        }
        if (password.equals(u.getString("_password"))) {
            u.remove("_errors");
            return u;
        }
        int errors = u.getIntValue("_errors") + 1;
        u.put("_errors", errors % MAX_ERRORS);
        if (errors == MAX_ERRORS) {
            u.put("_frozenUntil", System.currentTimeMillis() + FREEZE_SECONDS * 1000L);
        }
        throw new Fail(wrongState, "密码不正确", obj("id", u.getString("id"), "continueErrorPwdCount", errors,
                "freeInputPwdCount", MAX_ERRORS - errors, "freezingTime", errors == MAX_ERRORS ? FREEZE_SECONDS : 0));
    }

    /** A new token for the user; the user's earlier tokens now answer "logged in elsewhere". */
    private JSONObject signIn(JSONObject u) {
        for (Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(u.getString("id"))) {
                kicked.add(e.getKey());
                it.remove();
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getString("id"));
        return userBean(u, token);
    }

    private JSONObject update(Req r, String field) {
        r.user().put(field, r.s(field));
        r.user().put("_updated", now());
        return userBean(r.user(), r.token);
    }

    private JSONObject userBean(JSONObject u, String token) {
        JSONObject bean = pub(u);
        bean.put("oauthToken", token);
        JSONArray areas = new JSONArray();
        for (JSONObject a : list("areas")) {
            if (joinFlag(u, a) == 1) {
                areas.add(area(a, u));
            }
        }
        bean.put("joinedLeagueAreaList", areas);
        return bean;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    /** The code drawn as seven-segment digits, as base64 PNG. */
    private static String picture(String code) {
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < 7; s++) {
                if ((DIGITS[code.charAt(i) - '0'] >> s & 1) == 1) {
                    int[] seg = SEGMENTS[s];
                    g.fillRect(6 + i * 18 + seg[0], 4 + seg[1], seg[2], seg[3]);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- system ----

    private void system() {
        on("system/getStartAdsList", r -> rows(filter("bootAds", a -> now().compareTo(a.getString("startDate")) >= 0
                && now().compareTo(a.getString("stopDate")) <= 0)));
        on("system/getParameterList", r -> db.getJSONObject("parameters"));
        on("system/searchOrgByKeyword", r -> rows(filter("orgs", o -> o.getString("name").contains(r.s("keyword")))));
        on("system/getUserPushTag", r -> {
            List<String> ids = new ArrayList<>();
            for (JSONObject a : list("areas")) {
                if (joinFlag(r.user(), a) == 1) {
                    ids.add(a.getString("id"));
                }
            }
            return obj("tagId", String.join(",", ids));
        });
        on("system/getPushMessageList", r -> page(list("pushMessages"), r));
        on("system/getUserMessageList", r -> page(filter("userMessages", m -> r.uid().equals(m.getString("_uid"))), r));
        on("system/getNoticeList", r -> page(filter("notices", n -> r.s("leagueAreaId").isEmpty() || r.s("leagueAreaId").equals(n.getString("_area"))), r));
        on("system/upgrade", r -> {
            JSONObject latest = null;
            for (JSONObject v : filter("versions", v -> r.s("appName").equals(v.getString("appName")))) {
                if (latest == null || newer(v.getString("version"), latest.getString("version"))) {
                    latest = v;
                }
            }
            if (latest == null || !newer(latest.getString("version"), r.s("version"))) {
                throw new Fail(3902, "当前已是最新版本");
            }
            return pub(latest);
        });
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- columns and their modules ----

    private void columns() {
        on("column/getColumnList", r -> rows(list("columns")));
        on("column/getListModuleData", r -> page(contentRows(c -> has(c, "_modules", r.s("moduleId"))), r));
        on("column/getColumnFocusPicList", r -> pubAll(filter("focusPics", f -> r.s("moduleId").equals(f.getString("_module")))));
        on("column/getLandscapeMenuList", r -> rows(filter("menus", m -> r.s("moduleId").equals(m.getString("_module")))));
        on("column/getNoticeModuleContentList", r -> page(r.i("type", 1) == 1
                ? filter("notices", n -> r.s("moduleId").equals(n.getString("_module")))
                : contentRows(c -> inColumn(c, r.s("actionUrl"))), r));
    }

    private boolean inColumn(JSONObject content, String columnId) {
        for (Object m : modules(content)) {
            JSONObject module = find("columns", "id", m);
            if (m.equals(columnId) || module != null && columnId.equals(module.getString("parentId"))) {
                return true;
            }
        }
        return false;
    }

    // ---- contents (program 2, case 3, file 4, video 5, article 22) and what users do with them ----

    private void contents() {
        on("content/getProgramDetail", r -> {
            JSONObject program = typed(r.s("programId"), 2);
            if (r.s("programId").isEmpty()) {
                for (JSONObject c : filter("contents", c -> c.getIntValue("_type") == 2 && r.s("channelId").equals(c.getString("channelId")))) {
                    program = status(c) == 2 ? c : program;
                }
            }
            JSONObject c = detail(program, r, 2016, "节目不存在");
            return shared(c, "program", c.getString("subTitle"), c.getString("stills"));
        });
        on("content/getVideoDetail", r -> {
            JSONObject c = detail(typed(r.s("videoId"), 5), r, 2056, "视频不存在");
            return shared(c, "video", c.getString("description"), c.getString("stills"));
        });
        on("content/getFileDetail", r -> detail(typed(r.s("fileId"), 4), r, NO_CONTENT, "文件不存在"));
        on("content/getChannelDetail", r -> {
            JSONObject channel = find("channels", "id", r.s("channelId"));
            if (channel == null) {
                throw new Fail(2012, "频道不存在");
            }
            return pub(channel);
        });
        on("content/getProgramStatus", r -> {
            JSONObject c = detail(typed(r.s("programId"), 2), r, 2016, "节目不存在");
            return obj("status", c.get("status"), "viewCount", c.get("viewCount"));
        });
        on("content/getContentOperateInfo", r -> {
            String id = r.s("contentId");
            Set<String> praised = praises.getOrDefault(id, Collections.<String>emptySet());
            return rows(Collections.singletonList(obj("contentId", id, "praiseFlag", praised.contains(who(r)) ? 1 : 2,
                    "praiseNum", praised.size(), "collectFlag", r.user != null && has(r.user, "_collects", id) ? 1 : 2,
                    "concernFlag", 2, "concernNum", 0, "bookFlag", 2)));
        });
        on("content/getPopularSearchList", r -> {
            JSONObject hot = db.getJSONObject("hotSearch");
            List<String> words = new ArrayList<>(hot.keySet());
            words.sort((a, b) -> hot.getIntValue(b) - hot.getIntValue(a));
            List<JSONObject> rows = new ArrayList<>();
            for (String word : words.subList(0, Math.min(10, words.size()))) {
                rows.add(obj("keyword", word));
            }
            return rows(rows);
        });
        on("content/searchContentList", r -> {
            String word = r.s("keyword");
            if (!word.isEmpty()) {
                db.getJSONObject("hotSearch").put(word, db.getJSONObject("hotSearch").getIntValue(word) + 1);
            }
            JSONObject page = page(contentRows(c -> c.getIntValue("_type") == r.i("contentType", 0) && title(c).contains(word)), r);
            page.put("analyzeWord", word);
            return page;
        });
        on("content/getContentListOfCollected", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object id : collects(r.user())) {
                JSONObject c = content(id.toString());
                if (c != null) {
                    rows.add(row(c));
                }
            }
            return page(rows, r);
        });
        on("content/getRelatedVideoList", r -> page(filter("contents", c -> c.getIntValue("_type") == 5 && !cid(c).equals(r.s("videoId"))
                && (r.s("albumId").isEmpty() || r.s("albumId").equals(c.getString("_albumId")))), r));
        on("content/getRelatedContentList", r -> {
            JSONObject self = content(r.s("contentId"));
            return page(contentRows(c -> c != self && (self != null && !Collections.disjoint(modules(c), modules(self))
                    || !r.s("tagId").isEmpty() && r.s("tagId").equals(c.getString("tagId")))), r);
        });
        on("operate/browse", r -> {
            JSONObject c = watched(r.s("contentId"));
            c.put("viewCount", c.getIntValue("viewCount") + 1);
            return obj("count", c.getIntValue("viewCount"));
        });
        on("operate/praise", r -> {
            watched(r.s("contentId"));
            Set<String> praised = praises.computeIfAbsent(r.s("contentId"), k -> new HashSet<>());
            boolean add = r.i("operate", 1) == 1;
            if (add ? !praised.add(who(r)) : !praised.remove(who(r))) {
                throw add ? new Fail(2014, "请勿重复点赞") : new Fail(2015, "请勿重复取消点赞");
            }
            return obj("count", praised.size());
        });
        on("operate/collect", r -> {
            JSONArray mine = collects(r.user());
            for (String id : r.s("contentIds").split(",")) {
                mine.remove(id);
                if (r.i("operate", 1) == 1) {
                    mine.add(0, id);
                }
            }
            return null;
        });
        on("operate/shareStatistics", r -> {
            shares.merge(r.s("contentId") + "/" + r.s("platform"), 1, Integer::sum);
            return obj("count", shares.merge(r.s("contentId"), 1, Integer::sum));
        });
    }

    private static String cid(JSONObject c) {
        return c.containsKey("caseId") ? c.getString("caseId") : c.getString("id");
    }

    private static String title(JSONObject c) {
        for (String key : new String[]{"title", "programName", "name"}) {
            if (c.getString(key) != null) {
                return c.getString(key);
            }
        }
        return "";
    }

    private JSONObject content(String id) {
        for (JSONObject c : list("contents")) {
            if (id.equals(cid(c))) {
                return c;
            }
        }
        return null;
    }

    private JSONObject typed(String id, int type) {
        JSONObject c = content(id);
        return c != null && c.getIntValue("_type") == type ? c : null;
    }

    /** A content or channel a user looks at or praises. */
    private JSONObject watched(String id) {
        JSONObject c = content(id) != null ? content(id) : find("channels", "id", id);
        if (c == null) {
            throw new Fail(NO_CONTENT, "内容不存在");
        }
        return c;
    }

    /** A content as the app sees it; a password-protected one only with its password (MD5 once). */
    private JSONObject detail(JSONObject c, Req r, int missing, String message) {
        if (c == null) {
            throw new Fail(missing, message);
        }
        String password = c.getString("_viewPwd");
        if (password != null && !password.equals(r.s("viewPwd"))) {
            throw r.s("viewPwd").isEmpty() ? new Fail(2088, "请输入观看密码") : new Fail(2072, "观看密码错误");
        }
        return view(c);
    }

    /** The detail with what a share of it carries: its title, summary and picture, and its page among the h5 pages. */
    private JSONObject shared(JSONObject detail, String kind, String summary, String picture) {
        return detail.fluentPutAll(obj("shareTitle", title(detail), "shareContent", summary, "shareImg", picture,
                "shareUrl", db.getJSONObject("parameters").getString("h5BaseUrl") + kind + "/" + detail.getString("id") + ".html"));
    }

    private JSONObject view(JSONObject c) {
        JSONObject v = pub(c);
        if (c.containsKey("startTime")) {
            v.put("status", status(c));
        }
        return v;
    }

    /** A program's status from its times: 1 not started, 2 live, 3 over. */
    private static int status(JSONObject program) {
        String now = now();
        return now.compareTo(program.getString("startTime")) < 0 ? 1 : now.compareTo(program.getString("endTime")) <= 0 ? 2 : 3;
    }

    /** One list row (ColumnContentBean): the content's type, id and title, and the content itself. */
    private JSONObject row(JSONObject c) {
        return obj("type", c.getIntValue("_type"), "contentId", cid(c), "title", title(c), "topFlag", c.getIntValue("_topFlag"), "content", view(c));
    }

    private List<JSONObject> contentRows(Predicate<JSONObject> which) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : filter("contents", which)) {
            rows.add(row(c));
        }
        return rows;
    }

    private String who(Req r) {
        return r.user != null ? r.user.getString("id") : "imei:" + r.s("imei");
    }

    private static JSONArray collects(JSONObject user) {
        if (user.getJSONArray("_collects") == null) {
            user.put("_collects", new JSONArray());
        }
        return user.getJSONArray("_collects");
    }

    // ---- league areas and their contacts ----

    private void leagueAreas() {
        on("leaguearea/getLeagueAreaDetail", r -> {
            JSONObject a = area(area(r.s("leagueAreaId")), r.user);
            return shared(a, "area", a.getString("description"), a.getString("icon"));
        });
        on("leaguearea/getRecommendLeagueAreaList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : list("areas")) {
                rows.add(area(a, r.user));
            }
            return page(rows, r);
        });
        on("leaguearea/joinLeagueArea", r -> {
            JSONObject a = area(r.s("leagueAreaId")), u = r.user();
            int joinType = a.getIntValue("joinType");
            if (joinType == 0 || joinFlag(u, a) == 1 || joinFlag(u, a) == 3) {
                throw new Fail(BAD_PARAM, joinType == 0 ? "该专区不能申请加入" : "已加入或正在审批");
            }
            String key = joinType == 2 ? "_areas" : "_applying";
            if (u.getJSONArray(key) == null) {
                u.put(key, new JSONArray());
            }
            u.getJSONArray(key).add(a.getString("id"));
            u.put("_updated", now());
            return null;
        });
        on("leaguearea/getContacts", r -> {
            JSONObject me = r.user();
            String since = r.s("timestamp"), areaId = r.s("leagueAreaId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : list("users")) {
                boolean colleague = false;
                for (JSONObject a : list("areas")) {
                    colleague |= (areaId.isEmpty() ? joinFlag(me, a) == 1 : areaId.equals(a.getString("id"))) && has(u, "_areas", a.getString("id"));
                }
                boolean deleted = u.getBooleanValue("_deleted");
                if (u != me && colleague && (since.isEmpty() ? !deleted : since.compareTo(u.getString("_updated")) <= 0)) {
                    JSONObject contact = pick(u, CONTACT);
                    contact.put("isDeleted", deleted ? 1 : 0);
                    rows.add(contact);
                }
            }
            return page(rows, r);
        });
        on("leaguearea/getContactsDetail", r -> {
            JSONObject u = find("users", "id", r.s("contactsId"));
            if (u == null || u.getBooleanValue("_deleted")) {
                throw new Fail(NO_USER, "用户不存在");
            }
            return pick(u, CARD);
        });
    }

    private JSONObject area(String id) {
        JSONObject a = find("areas", "id", id);
        if (a == null) {
            throw new Fail(2097, "专区不存在");
        }
        return a;
    }

    /** 1 joined, 3 applied and waiting for approval, 0 neither. */
    private static int joinFlag(JSONObject user, JSONObject area) {
        if (user == null || user.getBooleanValue("_deleted")) {
            return 0;
        }
        return has(user, "_areas", area.getString("id")) ? 1 : has(user, "_applying", area.getString("id")) ? 3 : 0;
    }

    private JSONObject area(JSONObject a, JSONObject user) {
        JSONObject bean = pub(a);
        int members = 0;
        for (JSONObject u : list("users")) {
            members += joinFlag(u, a) == 1 ? 1 : 0;
        }
        bean.put("specialType", 0);
        bean.put("joinFlag", joinFlag(user, a));
        bean.put("joinCnt", members);
        return bean;
    }

    private JSONObject pick(JSONObject user, String keys) {
        JSONObject out = obj("contactsId", user.getString("id"));
        for (String key : keys.split(",")) {
            out.put(key, user.get(key));
        }
        return out;
    }

    // ---- cases ----

    private void cases() {
        on("cases/getCasesCategoryList", r -> rows(list("caseCategories")));
        on("cases/createCasesAttach", r -> {
            r.user();
            return obj("attachId", next("att"));
        });
        on("cases/submitCases", r -> {
            JSONObject u = r.user(), category = find("caseCategories", "id", r.s("categoryId")), c = typed(r.s("id"), 3);
            if (category == null || !r.s("id").isEmpty() && (c == null || !u.getString("id").equals(c.getString("createBy")))) {
                throw new Fail(BAD_PARAM, category == null ? "病例分类不存在" : "病例不存在");
            }
            if (c == null) {
                c = obj("_type", 3, "caseId", next("case"), "createBy", u.getString("id"), "createDate", now(), "viewCount", 0, "comments", 0);
                c.put("topicid", "case_" + c.getString("caseId"));
                list("contents").add(0, c);
            }
            JSONArray attachments = JSON.parseArray(r.s("attachList"));
            List<String> pictures = new ArrayList<>();
            for (int i = 0; attachments != null && i < attachments.size(); i++) {
                if ("93".equals(attachments.getJSONObject(i).getString("vSubType"))) {
                    pictures.add(attachments.getJSONObject(i).getString("content"));
                }
            }
            c.putAll(obj("title", r.s("title"), "categoryId", r.s("categoryId"), "categoryName", category.getString("name"),
                    "commentFlag", r.i("commentFlag", 1), "attachList", attachments, "coverUrls", String.join(",", pictures), "updateDate", now(),
                    "createByName", u.getString("name") != null ? u.getString("name") : u.getString("nickName"), "createByPhoto", u.get("userPhoto"),
                    "createByHospitalName", u.get("hospital"), "schoolName", u.get("school"), "company", u.get("company"), "identityFlag", u.get("identityFlag")));
            return view(c);
        });
        on("cases/getOwnCasesList", r -> page(filter("contents", c -> c.getIntValue("_type") == 3 && r.uid().equals(c.getString("createBy"))), r));
        on("cases/deleteCases", r -> {
            JSONObject c = typed(r.s("caseId"), 3);
            if (c == null || !r.uid().equals(c.getString("createBy"))) {
                throw new Fail(BAD_PARAM, "病例不存在");
            }
            list("contents").remove(c);
            return null;
        });
        on("cases/getCasesDetail", r -> {
            JSONObject c = typed(r.s("id"), 3);
            if (c == null) {
                throw new Fail(NO_CONTENT, "病例不存在");
            }
            return r.s("updateDate").equals(c.getString("updateDate")) ? new JSONObject() : view(c);
        });
        on("cases/getCasesList", r -> page(filter("contents", c -> {
            JSONObject category = find("caseCategories", "id", c.getString("categoryId"));
            return c.getIntValue("_type") == 3 && (r.s("categoryId").isEmpty() || r.s("categoryId").equals(c.getString("categoryId"))
                    || category != null && r.s("categoryId").equals(category.getString("parentId")));
        }), r));
    }

    // ---- consultations and devices ----

    private void consultations() {
        on("consultation/getConsultationCategoryList", r -> rows(list("consultationCategories")));
        on("consultation/getExpertSchedulingList", r -> page(filter("experts", e -> {
            JSONArray offered = e.getJSONArray(r.i("scheduingType", 1) == 1 ? "canImmediateCategory" : "canOrderCategory");
            return offered != null && offered.stream().anyMatch(c -> r.s("categoryId").equals(((JSONObject) c).getString("id")));
        }), r));
        on("consultation/getExpertInfo", r -> pub(expert(r.s("expertUid"))));
        on("consultation/createConsultation", r -> {
            JSONObject u = r.user(), expert = expert(r.s("receiverUid")), category = find("consultationCategories", "id", r.s("categoryId"));
            JSONObject device = find("devices", "id", r.s("deviceId"));
            if (category == null || !r.s("deviceId").isEmpty() && (device == null || !r.uid().equals(device.getString("_uid")))) {
                throw new Fail(BAD_PARAM, category == null ? "会诊分类不存在" : "设备不存在");
            }
            String start = r.s("orderStartTime").isEmpty() ? now() : r.s("orderStartTime");
            JSONObject c = obj("id", next("cons"), "mode", r.i("mode", 1), "categoryId", category.getString("id"), "name", category.getString("name"),
                    "orderStartTime", start, "orderEndTime", r.s("orderEndTime"), "state", 0, "meetingId", r.s("meetingId"),
                    "updateDate", System.currentTimeMillis());
            copy(c, "requester", u, PARTY + REQUESTER);
            copy(c, "receiver", expert, PARTY);
            if (device != null) {
                c.putAll(obj("deviceId", device.getString("id"), "deviceName", device.getString("name"), "deviceNube", device.getString("nube")));
            }
            list("consultations").add(0, c);
            return c;
        });
        on("consultation/processConsultation", r -> {
            JSONObject c = find("consultations", "id", r.s("consultationId"));
            if (c == null || !r.uid().equals(c.getString("requesterUid")) && !r.uid().equals(c.getString("receiverUid")) || c.getIntValue("state") >= 3) {
                throw new Fail(BAD_PARAM, "会诊不存在或已结束");
            }
            c.put("state", r.i("state", c.getIntValue("state")));
            c.put("updateDate", System.currentTimeMillis());
            return c;
        });
        on("consultation/getMyConsultationList", r -> page(filter("consultations", c -> r.uid().equals(c.getString(r.i("queryType", 1) == 1 ? "receiverUid" : "requesterUid"))
                && (r.i("timeType", 1) != 2 || c.getString("orderStartTime").startsWith(now().substring(0, 8)))), r));
        on("consultation/getPendingConsultationList", r -> page(filter("consultations", c -> c.getIntValue("state") <= 2
                && (r.uid().equals(c.getString("requesterUid")) || r.uid().equals(c.getString("receiverUid")))), r));
        on("consultation/addDevice", r -> {
            if (!filter("devices", d -> r.uid().equals(d.getString("_uid")) && r.s("nube").equals(d.getString("nube"))).isEmpty()) {
                throw new Fail(BAD_PARAM, "设备已添加");
            }
            JSONObject owner = find("users", "nube", r.s("nube"));
            String name = owner != null ? owner.getString("name") : r.s("remark").isEmpty() ? r.s("nube") : r.s("remark");
            JSONObject d = obj("id", next("dev"), "name", name, "nube", r.s("nube"), "remark", r.s("remark"), "_uid", r.uid());
            list("devices").add(d);
            return pub(d);
        });
        on("consultation/getMyDeviceList", r -> rows(filter("devices", d -> r.uid().equals(d.getString("_uid")))));
        on("consultation/deleteDevice", r -> {
            JSONObject d = find("devices", "id", r.s("deviceId"));
            if (d == null || !r.uid().equals(d.getString("_uid"))) {
                throw new Fail(BAD_PARAM, "设备不存在");
            }
            list("devices").remove(d);
            return null;
        });
    }

    private JSONObject expert(String id) {
        JSONObject e = find("experts", "id", id);
        if (e == null) {
            throw new Fail(NO_USER, "专家不存在");
        }
        return e;
    }

    private static void copy(JSONObject to, String prefix, JSONObject from, String pairs) {
        for (String pair : pairs.split(",")) {
            String[] names = pair.split("=");
            to.put(prefix + names[0], from.get(names[1]));
        }
    }

    // ---- store ----

    @SuppressWarnings("unchecked")
    private List<JSONObject> list(String name) {
        if (db.getJSONArray(name) == null) {
            db.put(name, new JSONArray());
        }
        return (List<JSONObject>) (List<?>) db.getJSONArray(name);
    }

    private List<JSONObject> filter(String name, Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(name)) {
            if (which.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private JSONObject find(String name, String key, Object value) {
        for (JSONObject o : list(name)) {
            if (value != null && value.toString().equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private static List<Object> modules(JSONObject content) {
        return content.containsKey("_modules") ? content.getJSONArray("_modules") : Collections.emptyList();
    }

    private static boolean has(JSONObject o, String listKey, String value) {
        return o.getJSONArray(listKey) != null && o.getJSONArray(listKey).contains(value);
    }

    /** A version's package at its downloadUrl (a stand-in: the version's record as bytes). */
    private void apk(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = null;
        synchronized (this) {
            for (JSONObject v : filter("versions", v -> v.getString("downloadUrl").endsWith(path))) {
                bytes = JSON.toJSONString(pub(v)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes == null ? new byte[0] : bytes);
        }
    }

    /** The PaaS file store: POST fileupload?token=<apptoken> keeps the form's file and answers its address, filesliceupload takes it in slices; GET gives it back. */
    private void paas(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getRawQuery();
        int code = 200;
        synchronized (this) {
            if (path.endsWith("/fileupload") || path.endsWith("/filesliceupload")) {
                if (!("&" + query + "&").contains("&token=" + db.getJSONObject("parameters").getString("apptoken") + "&")) {
                    code = 401;
                } else if (path.endsWith("/filesliceupload")) {
                    bytes = slice(query, bytes);
                } else {
                    String name = "/paas/files/" + next("f");
                    files.put(name, bytes);
                    bytes = JSON.toJSONString(obj("filepath", getUrl() + name)).getBytes(StandardCharsets.UTF_8);
                }
            } else if ((bytes = files.get(path)) == null) {
                code = 404;
            }
        }
        exchange.sendResponseHeaders(code, code == 200 ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(code == 200 ? bytes : new byte[0]);
        }
    }

    /**
     * The sliced upload: method=create gives a fileid; method=upload adds the multipart "file" slice
     * when sent at the offset held, and answers the offset now held and the file's address.
     */
    private byte[] slice(String query, byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(query, p);
        String name = "/paas/files/" + p.get("fileid");
        if ("create".equals(p.get("method"))) {
            name = "/paas/files/" + next("f");
            files.put(name, new byte[0]);
            return JSON.toJSONString(obj("fileid", name.substring(12))).getBytes(StandardCharsets.UTF_8);
        }
        byte[] held = files.getOrDefault(name, new byte[0]);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"file\"")) + 4, end = text.lastIndexOf("\r\n--");
        if (files.containsKey(name) && String.valueOf(held.length).equals(p.get("offset")) && start > 3 && end > start) {
            held = Arrays.copyOf(held, held.length + end - start);
            System.arraycopy(body, start, held, held.length - (end - start), end - start);
            files.put(name, held);
        }
        return JSON.toJSONString(obj("offset", held.length, "filepath", getUrl() + name)).getBytes(StandardCharsets.UTF_8);
    }

    private String next(String prefix) {
        return prefix + (++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** The object without its store-only fields (those starting with "_"). */
    private static JSONObject pub(JSONObject o) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static List<JSONObject> pubAll(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            out.add(pub(o));
        }
        return out;
    }

    private static JSONObject rows(List<JSONObject> rows) {
        return obj("rows", pubAll(rows));
    }

    /** A page from idx (default 0) of size (default 20): {rows, totalCount, more}. */
    private static JSONObject page(List<JSONObject> rows, Req r) {
        int idx = Math.max(0, r.i("idx", 0)), end = Math.max(idx, Math.min(rows.size(), idx + r.i("size", 20)));
        return obj("rows", pubAll(idx < rows.size() ? rows.subList(idx, end) : Collections.<JSONObject>emptyList()),
                "totalCount", rows.size(), "more", end < rows.size());
    }
}
