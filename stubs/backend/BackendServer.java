package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1 with
 * in-memory state seeded from stubs/backend/seed.json. Each endpoint the app calls does its work on
 * that state: SMS codes are generated and remembered, sign-in finds or creates the user and hands
 * out a token that later calls must carry, profile changes are stored and returned.
 */
public class BackendServer {

    /** One endpoint: the request's fields (query and form) in, the JSON answer out. */
    interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    static final class Request {
        final Map<String, String> fields;
        final JsonObject user;

        Request(Map<String, String> fields, JsonObject user) {
            this.fields = fields;
            this.user = user;
        }

        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> publicEndpoints = new HashMap<>();
    private final Map<String, Endpoint> userEndpoints = new HashMap<>();
    private final HttpServer server;

    final JsonObject config;
    final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final AtomicLong nextUid = new AtomicLong(10000);

    private BackendServer(JsonObject seed) throws IOException {
        config = seed.getAsJsonObject("config");
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            long uid = user.get("uid").getAsLong();
            users.put(uid, user);
            nextUid.set(Math.max(nextUid.get(), uid + 1));
        }
        registerAuth();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server with the seed data at a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "backend", "seed.json"), StandardCharsets.UTF_8)) {
            return new BackendServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent by SMS to the phone, as the phone's owner would read it. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The user's record as the server holds it, or null. */
    public JsonObject user(long uid) {
        return users.get(uid);
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (user.has("phone") && phone.equals(user.get("phone").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private void registerAuth() {
        publicEndpoints.put("GET config", request -> config);
        publicEndpoints.put("POST auth/sms_code", request -> {
            String phone = request.field("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(400, "手机号格式不正确");
            }
            smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return new JsonObject();
        });
        publicEndpoints.put("POST auth/phone_login", request -> {
            String phone = request.field("phone");
            checkSmsCode(phone, request.field("code"));
            JsonObject user = userByPhone(phone);
            boolean created = user == null;
            if (created) {
                user = newUser();
                user.addProperty("phone", phone);
            }
            return session(user, created);
        });
        publicEndpoints.put("POST auth/wx_login", request -> {
            String code = request.field("code");
            if (code.isEmpty()) {
                throw new ApiError(400, "微信授权失败");
            }
            // The WeChat account behind an auth code; the real server asks WeChat for it.
            String openid = "wx_" + code;
            JsonObject user = null;
            for (JsonObject candidate : users.values()) {
                if (candidate.has("openid") && openid.equals(candidate.get("openid").getAsString())) {
                    user = candidate;
                }
            }
            boolean created = user == null;
            if (created) {
                user = newUser();
                user.addProperty("openid", openid);
            }
            return session(user, created);
        });
        userEndpoints.put("GET auth/login", request -> request.user);
        userEndpoints.put("POST auth/bind_phone", request -> {
            String phone = request.field("phone");
            checkSmsCode(phone, request.field("code"));
            JsonObject owner = userByPhone(phone);
            if (owner != null && owner != request.user) {
                throw new ApiError(400, "该手机号已绑定其他账号");
            }
            request.user.addProperty("phone", phone);
            return new JsonObject();
        });
        userEndpoints.put("POST user/update_profile", request -> {
            for (Map.Entry<String, String> field : request.fields.entrySet()) {
                String value = field.getValue();
                if (value.matches("-?\\d{1,9}")) {
                    request.user.addProperty(field.getKey(), Integer.parseInt(value));
                } else {
                    request.user.addProperty(field.getKey(), value);
                }
            }
            return new JsonObject();
        });
    }

    private void checkSmsCode(String phone, String code) throws ApiError {
        if (phone.isEmpty() || code.isEmpty()) {
            throw new ApiError(400, "请输入手机号和验证码");
        }
        if (!code.equals(smsCodes.get(phone))) {
            throw new ApiError(400, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private JsonObject newUser() {
        JsonObject user = new JsonObject();
        long uid = nextUid.getAndIncrement();
        user.addProperty("uid", uid);
        user.addProperty("gender", 0);
        user.addProperty("nickname", "用户" + uid);
        users.put(uid, user);
        return user;
    }

    private JsonObject session(JsonObject user, boolean created) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("uid").getAsLong());
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("uid", user.get("uid").getAsLong());
        answer.addProperty("new_user", created);
        answer.addProperty("expires_in", 30 * 24 * 3600);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            String key = exchange.getRequestMethod() + " " + path;
            Map<String, String> fields = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
            Endpoint endpoint = publicEndpoints.get(key);
            JsonObject user = null;
            if (endpoint == null) {
                endpoint = userEndpoints.get(key);
                if (endpoint == null) {
                    throw new ApiError(404, "接口不存在: " + key);
                }
                Long uid = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
                user = uid == null ? null : users.get(uid);
                if (user == null) {
                    throw new ApiError(401, "请先登录");
                }
            }
            answer = endpoint.handle(new Request(fields, user));
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("msg", e.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("msg", "服务器错误");
            answer = error;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
