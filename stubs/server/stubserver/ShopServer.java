// A stand-in of the shop's API server, for running and testing the app here. It is no copy of any
// real server: it answers the paths the app calls, under the envelope its parsers read, from the
// sample data in shop-data.json and from what the app sent it earlier (kept in memory only).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ShopServer {

    private static final String V4 = "/api/v4/";
    /** Stands for this server's base URL in the sample data and in answers; replaced when sent. */
    static final String SERVER = "{server}";

    /** One request, whatever way it came: form body, JSON body or query string. */
    static class Req {
        String path;
        final Map<String, String> params = new HashMap<>();
        JsonElement json;
        /** The member of the request's session, or null. */
        JsonObject member;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    interface Handler {
        JsonObject handle(Req r);
    }

    /** A web page for the app's web address (which may be this server too): its HTML, or null if none. */
    interface Page {
        String render(Req r);
    }

    private static class Route {
        final boolean needsSession;
        final Handler handler;
        /** The handler of another part for the same path, asked when this one answers null. */
        final Route next;

        Route(boolean needsSession, Handler handler, Route next) {
            this.needsSession = needsSession;
            this.handler = handler;
            this.next = next;
        }
    }

    /** A code "sent" by SMS, and the token the app sends back with it. */
    private static class SmsCode {
        final String code;
        final String token;

        SmsCode(String code, String token) {
            this.code = code;
            this.token = token;
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();

    // State, in memory only.
    final JsonObject data;
    final Map<Long, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** WeChat openId -> memberId. */
    private final Map<String, Long> wxBinds = new HashMap<>();

    private HttpServer http;

    private ShopServer() {
        data = loadData();
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("password", md5(m.get("password").getAsString()));
            members.put(m.get("memberId").getAsLong(), m);
        }

        // Signing in
        route("member/send_valid_code", false, this::sendValidCode);
        route("member/app/passwordLogin", false, this::passwordLogin);
        route("member/app/smsLogin", false, this::smsLogin);
        route("member/forgetPassword", false, this::forgetPassword);
        route("wx/getOpenId", false, this::wxGetOpenId);
        route("wx/appWxLogin", false, this::wxLogin);

        // The paths of each part of the app, one class a part (XxxRoutes.register(this)).
        BankRoutes.register(this);
        MemberRoutes.register(this);
        OrderCentreRoutes.register(this);
        AccountRoutes.register(this);
        GoodsRoutes.register(this);
        HomeRoutes.register(this);
        OrderRoutes.register(this);
        ActivityRoutes.register(this);
    }

    /**
     * Adds a path under /api/v4/ (or a whole path starting with "/"); a path that needs a session
     * answers 1001 without a known one.
     */
    void route(String path, boolean needsSession, Handler handler) {
        String key = path.startsWith("/") ? path : V4 + path;
        routes.put(key, new Route(needsSession, handler, routes.get(key)));
    }

    /** Adds a web page under a whole path. */
    void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Starts the server on host and port (0 = a free port). */
    public static ShopServer start(String host, int port) {
        ShopServer s = new ShopServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(host, port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to a phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode c = smsCodes.get(phone);
        return c == null ? null : c.code;
    }

    public static void main(String[] args) {
        String host = System.getProperty("shop.host", "127.0.0.1");
        int port = Integer.parseInt(System.getProperty("shop.port", "9090"));
        ShopServer s = start(host, port);
        System.out.println("Shop API stand-in at " + s.getBaseUrl());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = readRequest(ex);
            if (r.path.startsWith("/img/")) {
                byte[] png = picture(r.path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(png);
                }
                return;
            }
            int status = 200;
            JsonObject answer;
            String html = null;
            synchronized (this) {
                Route route = routes.get(r.path);
                if (pages.containsKey(r.path)) {
                    html = pages.get(r.path).render(r);
                    status = html == null ? 404 : 200;
                    answer = null;
                } else if (route == null) {
                    status = 404;
                    answer = fail("unknown path");
                    answer.addProperty("statusCode", "404");
                } else {
                    r.member = sessionMember(ex, r);
                    if (route.needsSession && r.member == null) {
                        answer = fail("登录已失效，请重新登录");
                        answer.addProperty("code", "1001");
                        answer.addProperty("statusCode", "1001");
                    } else {
                        answer = null;
                        for (Route at = route; answer == null && at != null; at = at.next) {
                            answer = at.handler.handle(r);
                        }
                        if (answer == null) {
                            answer = fail("not found");
                        }
                    }
                }
            }
            System.out.println(ex.getRequestMethod() + " " + r.path + " " + r.params + " -> " + status);
            byte[] body = (answer != null ? gson.toJson(answer) : html != null ? html : "")
                    .replace(SERVER, getBaseUrl()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (answer != null ? "application/json" : "text/html") + ";charset=UTF-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** A picture under /img/: a PNG of one colour, taken from its path. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                img.setRGB(x, y, path.hashCode());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private Req readRequest(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.startsWith("{") || body.startsWith("[") || (type != null && type.contains("json"))) {
            if (!body.isEmpty()) {
                r.json = JsonParser.parseString(body);
                if (r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            r.params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } else {
            parseForm(body, r.params);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The session goes as field session_id or sessionId, and as a header of either name. */
    private JsonObject sessionMember(HttpExchange ex, Req r) {
        String[] ids = {r.get("session_id"), r.get("sessionId"),
                ex.getRequestHeaders().getFirst("session_id"), ex.getRequestHeaders().getFirst("sessionId")};
        for (String id : ids) {
            Long memberId = id == null ? null : sessions.get(id.trim());
            if (memberId != null) {
                return members.get(memberId);
            }
        }
        return null;
    }

    // ---- Envelope ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("statusCode", "200");
        o.addProperty("message", "");
        o.addProperty("statusMsg", "");
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    /** A failure carries no "code", so that CommonMethod.handleApiException shows the message. */
    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("statusCode", "400");
        o.addProperty("message", message);
        o.addProperty("statusMsg", message);
        o.add("data", new JsonObject());
        return o;
    }

    // ---- Signing in ----

    /** type (sysLogin, forgetPassword, register...), mobile -> data.token; the code goes to the log. */
    private JsonObject sendValidCode(Req r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        if ("forgetPassword".equals(r.get("type")) && memberByMobile(mobile) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        SmsCode c = new SmsCode(code, newId());
        smsCodes.put(mobile, c);
        System.out.println("SMS code for " + mobile + ": " + code);
        JsonObject d = new JsonObject();
        d.addProperty("token", c.token);
        return ok(d);
    }

    /** mobile, password (as typed) -> LoginDataBean. */
    private JsonObject passwordLogin(Req r) {
        JsonObject m = memberByMobile(r.get("mobile"));
        if (m == null || r.get("password").isEmpty()
                || !m.get("password").getAsString().equalsIgnoreCase(md5(r.get("password")))) {
            return fail("账号或密码错误");
        }
        return ok(login(m, false));
    }

    /** mobile, checkCode, token -> LoginDataBean; an unknown phone becomes a new member. */
    private JsonObject smsLogin(Req r) {
        String mobile = r.get("mobile");
        if (!useSmsCode(r)) {
            return fail("验证码错误");
        }
        JsonObject m = memberByMobile(mobile);
        boolean created = m == null;
        if (created) {
            m = newMember(mobile);
        }
        return ok(login(m, created));
    }

    /** mobile, checkCode, token, password (MD5 hex of the new one) -> no data. */
    private JsonObject forgetPassword(Req r) {
        JsonObject m = memberByMobile(r.get("mobile"));
        if (m == null) {
            return fail("该手机号未注册");
        }
        if (r.get("password").isEmpty()) {
            return fail("请输入新密码");
        }
        if (!useSmsCode(r)) {
            return fail("验证码错误");
        }
        m.addProperty("password", r.get("password").toUpperCase());
        return ok(null);
    }

    /**
     * code (WeChat's auth code) -> openId, unionId, binding, mobile. With no WeChat service here,
     * the ids are made from the code.
     */
    private JsonObject wxGetOpenId(Req r) {
        String code = r.get("code");
        if (code.isEmpty()) {
            return fail("微信授权失败");
        }
        String openId = "o" + md5("open:" + code).substring(0, 27);
        Long memberId = wxBinds.get(openId);
        JsonObject d = new JsonObject();
        d.addProperty("openId", openId);
        d.addProperty("unionId", "u" + md5("union:" + code).substring(0, 27));
        d.addProperty("binding", memberId != null);
        d.addProperty("mobile", memberId == null ? "" : members.get(memberId).get("mobile").getAsString());
        return ok(d);
    }

    /**
     * openId, unionId, mobile; with checkCode and token it binds the WeChat account to that phone
     * (a new member for an unknown phone) first, else the openId must be bound. -> LoginDataBean.
     */
    private JsonObject wxLogin(Req r) {
        String openId = r.get("openId");
        if (openId.isEmpty()) {
            return fail("微信授权失败");
        }
        boolean created = false;
        if (!r.get("checkCode").isEmpty()) {
            if (!useSmsCode(r)) {
                return fail("验证码错误");
            }
            JsonObject m = memberByMobile(r.get("mobile"));
            created = m == null;
            if (created) {
                m = newMember(r.get("mobile"));
            }
            wxBinds.put(openId, m.get("memberId").getAsLong());
        }
        Long memberId = wxBinds.get(openId);
        if (memberId == null) {
            return fail("该微信未绑定手机号");
        }
        return ok(login(members.get(memberId), created));
    }

    /** Checks mobile, checkCode and token against the code "sent"; a matching code is used up. */
    private boolean useSmsCode(Req r) {
        SmsCode c = smsCodes.get(r.get("mobile"));
        if (c == null || !c.code.equals(r.get("checkCode"))) {
            return false;
        }
        if (!r.get("token").isEmpty() && !c.token.equals(r.get("token"))) {
            return false;
        }
        smsCodes.remove(r.get("mobile"));
        return true;
    }

    /** Opens a session for the member and answers the fields of LoginDataBean. */
    private JsonObject login(JsonObject m, boolean firstLogin) {
        String sessionId = newId();
        sessions.put(sessionId, m.get("memberId").getAsLong());
        JsonObject d = new JsonObject();
        d.addProperty("sessionId", sessionId);
        d.add("memberId", m.get("memberId"));
        d.add("mobile", m.get("mobile"));
        d.add("nickName", m.get("nickName"));
        d.add("gender", m.get("gender"));
        d.add("headerPicUrl", m.get("headerPicUrl"));
        d.add("score", m.get("score"));
        d.add("realName", m.get("realName"));
        d.addProperty("roleloginSystem", "personal");
        d.addProperty("firstLogin", firstLogin ? 1 : 0);
        return d;
    }

    private JsonObject memberByMobile(String mobile) {
        for (JsonObject m : members.values()) {
            if (m.get("mobile").getAsString().equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject newMember(String mobile) {
        long id = 10001;
        for (Long k : members.keySet()) {
            id = Math.max(id, k + 1);
        }
        JsonObject m = new JsonObject();
        m.addProperty("memberId", id);
        m.addProperty("mobile", mobile);
        m.addProperty("password", "");
        m.addProperty("nickName", mobile.substring(0, 3) + "****" + mobile.substring(7));
        m.addProperty("gender", 0);
        m.addProperty("headerPicUrl", "");
        m.addProperty("score", 0);
        m.addProperty("realName", "");
        members.put(id, m);
        return m;
    }

    // ---- Helpers ----

    private static JsonObject loadData() {
        try (InputStream in = ShopServer.class.getResourceAsStream("shop-data.json")) {
            if (in == null) {
                throw new IllegalStateException("shop-data.json not found beside ShopServer.class");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Upper-case hex MD5, the form in which the app sends a new password. */
    static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
