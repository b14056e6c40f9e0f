/*
 * Asks WeChat for nothing: login and binding codes become openids locally, the pay ids are made up
 * here, and an order becomes paid only through a direct call to paid().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
    /** The chat socket server that goes with this backend; the config points the app at it. */
    public final ChatServer chat = new ChatServer(this);

    final JsonObject config;
    final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final AtomicLong nextUid = new AtomicLong(10000);
    /** Uploaded pictures by id, served back at files/{id}. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Who likes whom: [from uid, to uid]. */
    public final List<long[]> likes = new CopyOnWriteArrayList<>();
    /** Moments, newest last: id, uid, content, photos, create_time (seconds). */
    public final List<JsonObject> moments = new CopyOnWriteArrayList<>();
    /** Reports as sent. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private final AtomicLong nextMomentId = new AtomicLong(1);
    /** Super likes: [from uid, to uid]; each is a like too. */
    final List<long[]> superLikes = new CopyOnWriteArrayList<>();
    /** Super messages as sent: from, to, content. */
    public final List<JsonObject> superMessages = new CopyOnWriteArrayList<>();
    final JsonObject goods;
    final JsonArray banners;
    /** Redeem codes not yet used, with their VIP days: none at start; only a test adds one. */
    public final Map<String, Integer> cdKeys = new ConcurrentHashMap<>();
    /** Sign-ups for the event, by uid: wxid and option. */
    public final Map<Long, JsonObject> eventSignUps = new ConcurrentHashMap<>();
    /** Orders by id: uid, goods_id, pay_type, paid. */
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();

    private BackendServer(JsonObject seed) throws IOException {
        config = seed.getAsJsonObject("config");
        goods = seed.getAsJsonObject("goods");
        banners = seed.getAsJsonArray("banners");
        for (JsonElement like : seed.getAsJsonArray("likes")) {
            likes.add(new long[]{like.getAsJsonArray().get(0).getAsLong(), like.getAsJsonArray().get(1).getAsLong()});
        }
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            long uid = user.get("uid").getAsLong();
            users.put(uid, user);
            nextUid.set(Math.max(nextUid.get(), uid + 1));
        }
        registerAuth();
        registerHome();
        registerLikes();
        registerMoments();
        registerSettings();
        registerProfilePages(seed);
        registerShop();
        registerDislikes();
        registerThumbUps();
        registerVip();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        chat.start();
        config.addProperty("chat_host", "127.0.0.1");
        config.addProperty("chat_port", chat.port());
    }

    /** "Not interested" marks: uid, target_uid, reason. */
    public final List<JsonObject> dislikes = new CopyOnWriteArrayList<>();

    private void registerDislikes() {
        userEndpoints.put("POST recommend/dislike", request -> {
            JsonObject dislike = new JsonObject();
            dislike.addProperty("uid", uidOf(request.user));
            dislike.addProperty("target_uid", uidOf(target(request)));
            dislike.addProperty("reason", request.field("reason"));
            dislikes.add(dislike);
            return new JsonObject();
        });
    }

    /** A moment's likes: the uids kept in its "thumb_up_uids". */
    private void registerThumbUps() {
        userEndpoints.put("POST moment/thumb_up", request -> {
            long momentId = parseLong(request.field("moment_id"));
            JsonObject moment = moments.stream().filter(m -> m.get("id").getAsLong() == momentId).findFirst()
                    .orElseThrow(() -> new ApiError(404, "动态不存在"));
            if (!moment.has("thumb_up_uids")) {
                moment.add("thumb_up_uids", new JsonArray());
            }
            JsonArray uids = moment.getAsJsonArray("thumb_up_uids");
            JsonPrimitive me = new JsonPrimitive(uidOf(request.user));
            uids.remove(me);
            boolean liked = Boolean.parseBoolean(request.field("liked"));
            if (liked) {
                uids.add(me);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("thumb_up_state", liked ? 1 : 0);
            answer.addProperty("thumb_up_count", uids.size());
            return answer;
        });
    }

    private void registerShop() {
        userEndpoints.put("GET cdkey/check", request -> {
            Integer days = cdKeys.get(request.field("cdkey"));
            if (days == null) {
                throw new ApiError(400, "兑换码无效或已被使用");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("vip_num", days);
            return answer;
        });
        userEndpoints.put("POST cdkey/exchange", request -> {
            Integer days = cdKeys.remove(request.field("cdkey"));
            if (days == null) {
                throw new ApiError(400, "兑换码无效或已被使用");
            }
            addVipDays(request.user, days);
            return new JsonObject();
        });
        userEndpoints.put("POST order/create", request -> {
            int goodsId = Integer.parseInt(request.field("goods_id"));
            if (goodsOf(goodsId) == null) {
                throw new ApiError(400, "商品不存在");
            }
            String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            JsonObject order = new JsonObject();
            order.addProperty("uid", uidOf(request.user));
            order.addProperty("goods_id", goodsId);
            order.addProperty("pay_type", request.field("pay_type"));
            order.addProperty("paid", false);
            orders.put(id, order);
            JsonObject answer = new JsonObject();
            answer.addProperty("order_id", id);
            // In WeChat Pay the prepayid is issued by WeChat's order API, and appid and partnerid
            // name a registered app and merchant. Here those two are fixed strings and the
            // prepayid is this order's own id.
            answer.addProperty("appid", "wx_app");
            answer.addProperty("partnerid", "ivy_merchant");
            answer.addProperty("prepayid", id);
            answer.addProperty("package", "Sign=WXPay");
            answer.addProperty("noncestr", Long.toHexString(random.nextLong()));
            answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("sign", "");
            answer.addProperty("order_info", "out_trade_no=" + id + "&total_amount=" + goodsOf(goodsId).get("price").getAsInt() / 100.0);
            return answer;
        });
    }

    /** The VIP, SVIP and coin state of the signed-in user. */
    private void registerVip() {
        userEndpoints.put("GET vip/state", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_vip", isVip(request.user));
            answer.addProperty("is_svip", view(request.user).get("is_svip").getAsBoolean());
            answer.addProperty("qt_coin", longOf(request.user, "qt_coin"));
            answer.addProperty("purchase_restricted", request.user.has("purchase_restricted") && request.user.get("purchase_restricted").getAsBoolean());
            answer.addProperty("free_coin_entry", request.user.has("free_coin_entry") && request.user.get("free_coin_entry").getAsBoolean());
            return answer;
        });
    }

    /** The pay provider's notice that an order was paid: what it bought is granted, once. */
    public void paid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null || order.get("paid").getAsBoolean()) {
            return;
        }
        order.addProperty("paid", true);
        JsonObject user = users.get(order.get("uid").getAsLong());
        JsonObject item = goodsOf(order.get("goods_id").getAsInt());
        int num = item.get("num").getAsInt();
        switch (item.get("unit").getAsString()) {
            case "day":
                addVipDays(user, num);
                break;
            case "month":
                addVipDays(user, num * 30);
                break;
            case "year":
                addVipDays(user, num * 365);
                break;
            case "svip_month":
                addDays(user, "svip_deadline", num * 30);
                break;
            case "coin":
                user.addProperty("qt_coin", longOf(user, "qt_coin") + num);
                break;
            default:
                String counter = goods.getAsJsonArray("super_like_config").contains(item) ? "super_like_num" : "super_msg_num";
                user.addProperty(counter, longOf(user, counter) + num);
        }
    }

    private JsonObject goodsOf(int goodsId) {
        for (String list : new String[]{"vip_config", "super_like_config", "super_msg_config", "svip_config", "qt_coin_config"}) {
            for (JsonElement item : goods.getAsJsonArray(list)) {
                if (item.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static void addVipDays(JsonObject user, int days) {
        addDays(user, "vip_deadline", days);
    }

    private static void addDays(JsonObject user, String deadline, int days) {
        long from = Math.max(System.currentTimeMillis() / 1000, longOf(user, deadline));
        user.addProperty(deadline, from + days * 86400L);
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
        chat.stop();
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
            // No SMS is sent anywhere; the code is only kept for smsCode(phone) to read.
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
        userEndpoints.put("GET auth/login", request -> view(request.user));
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
        // Verification: the real name first (status 5, the school is still to come), then the
        // school, whose proof waits for review (status 4).
        userEndpoints.put("POST cert/real_name", request -> {
            if (request.field("name").isEmpty() || request.field("id_card_no").isEmpty()) {
                throw new ApiError(400, "请填写姓名和身份证号");
            }
            request.user.addProperty("cert_name", request.field("name"));
            request.user.addProperty("id_card_no", request.field("id_card_no"));
            request.user.addProperty("cert_status", 5);
            return new JsonObject();
        });
        userEndpoints.put("POST cert/school", request -> {
            if (request.field("school").isEmpty()) {
                throw new ApiError(400, "请填写学校");
            }
            request.user.addProperty("school", request.field("school"));
            request.user.addProperty("credential_id", request.field("school"));
            request.user.addProperty("cert_status", 4);
            return new JsonObject();
        });
        userEndpoints.put("POST cert/school_image", request -> {
            request.user.addProperty("school_image", request.field("image"));
            request.user.addProperty("cert_status", 4);
            return new JsonObject();
        });
    }

    /** Notification switches each user starts with: field and title; 2 is on, 1 is off. */
    private static final String[][] NOTIFY_FIELDS = {{"like_notify", "有人喜欢我"}, {"match_notify", "互相喜欢"}, {"message_notify", "新消息"}};

    private void registerSettings() {
        userEndpoints.put("GET user/notify_config", request -> {
            JsonArray list = new JsonArray();
            for (String[] field : NOTIFY_FIELDS) {
                JsonObject item = new JsonObject();
                item.addProperty("field", field[0]);
                item.addProperty("title", field[1]);
                item.addProperty("value", request.user.has(field[0]) ? request.user.get(field[0]).getAsInt() : 2);
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("config", list);
            return answer;
        });
        userEndpoints.put("POST user/notify_config", request -> {
            for (String[] field : NOTIFY_FIELDS) {
                String value = request.field(field[0]);
                if (value.equals("1") || value.equals("2")) {
                    request.user.addProperty(field[0], Integer.parseInt(value));
                }
            }
            return new JsonObject();
        });
        userEndpoints.put("POST user/privacy", request -> {
            request.user.addProperty("is_show", Boolean.parseBoolean(request.field("is_show")));
            // Only a VIP can hide the VIP badge.
            request.user.addProperty("is_show_vip", !isVip(request.user) || Boolean.parseBoolean(request.field("is_show_vip")));
            return new JsonObject();
        });
        userEndpoints.put("POST auth/bind_wx", request -> {
            // As in wx_login, the openid is built from the code itself; WeChat's OAuth would
            // exchange the code for the openid instead.
            String openid = "wx_" + request.field("code");
            for (JsonObject user : users.values()) {
                if (openid.equals(stringOf(user, "openid"))) {
                    throw new ApiError(400, "该微信已绑定其他账号");
                }
            }
            request.user.addProperty("openid", openid);
            request.user.addProperty("wid", openid);
            return new JsonObject();
        });
        userEndpoints.put("POST auth/logout", request -> {
            tokens.values().removeIf(uid -> uid == uidOf(request.user));
            return new JsonObject();
        });
        userEndpoints.put("POST user/delete", request -> {
            long uid = uidOf(request.user);
            users.remove(uid);
            tokens.values().removeIf(owner -> owner == uid);
            likes.removeIf(like -> like[0] == uid || like[1] == uid);
            return new JsonObject();
        });
    }

    /** The invite tiers invite/info sends: the seed's, unless a test sets others. */
    public JsonArray inviteConfig;

    private void registerProfilePages(JsonObject seed) {
        inviteConfig = seed.getAsJsonArray("invite_config");
        JsonObject help = new JsonObject();
        help.add("help_list", seed.getAsJsonArray("help"));
        userEndpoints.put("GET help/list", request -> help);
        userEndpoints.put("GET invite/info", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("invite_total", longOf(request.user, "invite_total"));
            answer.add("invite_config", inviteConfig);
            return answer;
        });
        JsonObject event = seed.getAsJsonObject("event");
        userEndpoints.put("GET event/info", request -> {
            if (!request.field("id").equals(event.get("id").getAsString())) {
                throw new ApiError(404, "活动不存在");
            }
            JsonObject info = event.deepCopy();
            JsonArray list = new JsonArray();
            int men = 0;
            for (long uid : eventSignUps.keySet()) {
                JsonObject user = users.get(uid);
                if (user == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("gender", longOf(user, "gender"));
                item.addProperty("avatar_url", stringOf(user, "avatar_url"));
                list.add(item);
                men += longOf(user, "gender") == 1 ? 1 : 0;
            }
            info.addProperty("male_num", men);
            info.addProperty("female_num", list.size() - men);
            info.addProperty("status", eventSignUps.containsKey(uidOf(request.user)) ? 2 : 1);
            JsonObject answer = new JsonObject();
            answer.add("event_info", info);
            answer.add("user_list", list);
            return answer;
        });
        userEndpoints.put("POST event/join", request -> {
            if (request.field("wxid").trim().isEmpty()) {
                throw new ApiError(400, "微信号不能为空");
            }
            JsonObject signUp = new JsonObject();
            signUp.addProperty("wxid", request.field("wxid"));
            signUp.addProperty("option", Integer.parseInt(request.field("option")));
            eventSignUps.put(uidOf(request.user), signUp);
            return new JsonObject();
        });
        userEndpoints.put("POST event/cancel", request -> {
            eventSignUps.remove(uidOf(request.user));
            return new JsonObject();
        });
        JsonObject suggestions = new JsonObject();
        suggestions.add("list", seed.getAsJsonArray("chat_questions"));
        userEndpoints.put("GET chat_question/recommend", request -> suggestions);
        userEndpoints.put("GET chat_question/mine", request -> {
            JsonObject answer = new JsonObject();
            answer.add("list", request.user.has("chat_questions") ? request.user.get("chat_questions") : new JsonArray());
            return answer;
        });
        userEndpoints.put("POST chat_question/mine", request -> {
            JsonArray questions = JsonParser.parseString(request.field("questions")).getAsJsonArray();
            if (questions.size() > 3) {
                throw new ApiError(400, "最多三个问题");
            }
            request.user.add("chat_questions", questions);
            request.user.addProperty("chat_topic", questions.size() > 0 ? questions.get(0).getAsString() : "");
            return new JsonObject();
        });
    }

    private void registerHome() {
        userEndpoints.put("GET user/info", request -> {
            JsonObject user = users.get(parseLong(request.field("uid")));
            if (user == null) {
                throw new ApiError(404, "用户不存在");
            }
            return view(user);
        });
        userEndpoints.put("GET user/vip_status", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_vip", isVip(request.user));
            answer.addProperty("vip_deadline", longOf(request.user, "vip_deadline"));
            return answer;
        });
        userEndpoints.put("GET user/like_status", request -> {
            long uid = uidOf(request.user);
            int likeMe = 0;
            int myLike = 0;
            for (long[] like : likes) {
                if (like[1] == uid) {
                    likeMe++;
                }
                if (like[0] == uid) {
                    myLike++;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("like_me_num", likeMe);
            answer.addProperty("my_like_num", myLike);
            answer.addProperty("like_me_new", Math.max(0, likeMe - (int) longOf(request.user, "like_me_seen")));
            return answer;
        });
        userEndpoints.put("GET user/cert_info", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("cert_status", longOf(request.user, "cert_status"));
            return answer;
        });
        userEndpoints.put("GET user/property", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_vip", isVip(request.user));
            answer.addProperty("vip_deadline", longOf(request.user, "vip_deadline"));
            answer.addProperty("free_super_like_num", longOf(request.user, "free_super_like_num"));
            answer.addProperty("super_like_num", longOf(request.user, "super_like_num"));
            answer.addProperty("super_msg_num", longOf(request.user, "super_msg_num"));
            return answer;
        });
        userEndpoints.put("GET recommend/banners", request -> {
            JsonObject answer = new JsonObject();
            answer.add("banners", banners);
            return answer;
        });
        userEndpoints.put("GET recommend/preference", request -> preference(request.user));
        userEndpoints.put("POST recommend/preference", request -> {
            JsonObject preference = preference(request.user);
            String[] age = request.field("age").split(",");
            if (age.length != 2) {
                throw new ApiError(400, "年龄范围不正确");
            }
            JsonArray range = new JsonArray();
            range.add(Integer.parseInt(age[0].trim()));
            range.add(Integer.parseInt(age[1].trim()));
            preference.add("age", range);
            preference.addProperty("province", request.field("province"));
            preference.addProperty("city", request.field("city"));
            preference.addProperty("enlarge", Boolean.parseBoolean(request.field("enlarge")));
            preference.addProperty("education", Integer.parseInt(request.field("education")));
            request.user.add("preference", preference);
            return new JsonObject();
        });
        userEndpoints.put("GET recommend/users", request -> {
            JsonObject me = request.user;
            JsonObject preference = preference(me);
            JsonArray range = preference.getAsJsonArray("age");
            // Criterion 1 asks for a master's or above (3), 2 for a bachelor's (2), 3 for college (1).
            long minEducation = 4 - preference.get("education").getAsLong();
            boolean enlarge = preference.get("enlarge").getAsBoolean();
            JsonArray list = new JsonArray();
            int limit = isVip(me) ? 10 : 5;
            for (JsonObject user : users.values()) {
                long gender = longOf(user, "gender");
                long age = longOf(user, "age");
                if (user == me || gender == 0 || gender == longOf(me, "gender")
                        || age < range.get(0).getAsLong() || age > range.get(1).getAsLong()
                        || longOf(user, "education") < minEducation
                        || (!enlarge && !stringOf(user, "city").equals(preference.get("city").getAsString()))) {
                    continue;
                }
                if (list.size() < limit) {
                    JsonObject item = view(user);
                    item.addProperty("super_like_me", false);
                    list.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("user_list", list);
            return answer;
        });
        userEndpoints.put("GET moment/home", request -> {
            List<Long> liked = likedBy(uidOf(request.user));
            List<JsonObject> latest = new ArrayList<>();
            for (int i = moments.size() - 1; i >= 0 && latest.size() < PAGE_SIZE; i--) {
                if (liked.contains(moments.get(i).get("uid").getAsLong())) {
                    latest.add(moments.get(i));
                }
            }
            JsonObject answer = momentPage(latest, latest.size());
            answer.addProperty("my_like_num", liked.size());
            answer.addProperty("avatar_url", stringOf(request.user, "avatar_url"));
            return answer;
        });
        userEndpoints.put("GET like/mine", request -> {
            List<Long> liked = likedBy(uidOf(request.user));
            int from = (int) parseLong(request.field("cursor"));
            JsonArray page = new JsonArray();
            for (int i = from; i < liked.size() && i < from + PAGE_SIZE; i++) {
                JsonObject user = view(users.get(liked.get(i)));
                user.addProperty("two_way_like", likes(liked.get(i), uidOf(request.user)));
                page.add(user);
            }
            JsonObject answer = new JsonObject();
            answer.add("my_like_list", page);
            answer.addProperty("cursor", from + page.size());
            answer.addProperty("my_like_num", liked.size());
            return answer;
        });
        publicEndpoints.put("GET goods/config", request -> goods);
    }

    static final int PAGE_SIZE = 10;

    private void registerLikes() {
        userEndpoints.put("GET chat/status", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("has_chat_topic", !stringOf(request.user, "chat_topic").isEmpty());
            return answer;
        });
        userEndpoints.put("GET user/detail", request -> pairView(request.user, target(request)));
        userEndpoints.put("GET like/status", request -> pairView(request.user, target(request)));
        userEndpoints.put("POST like/add", request -> {
            JsonObject target = target(request);
            long me = uidOf(request.user);
            long other = uidOf(target);
            likes.removeIf(like -> like[0] == me && like[1] == other);
            boolean liked = Boolean.parseBoolean(request.field("liked"));
            if (liked) {
                likes.add(new long[]{me, other});
            } else {
                superLikes.removeIf(like -> like[0] == me && like[1] == other);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("two_way_like", liked && likes(other, me));
            return answer;
        });
        userEndpoints.put("POST like/super", request -> {
            JsonObject target = target(request);
            long me = uidOf(request.user);
            long other = uidOf(target);
            if (!spend(request.user, "free_super_like_num") && !spend(request.user, "super_like_num")) {
                throw new ApiError(400, "超级喜欢次数不足");
            }
            superLikes.add(new long[]{me, other});
            if (!likes(me, other)) {
                likes.add(new long[]{me, other});
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("two_way_like", likes(other, me));
            return answer;
        });
        userEndpoints.put("GET like/me_preview", request -> {
            List<Long> likers = likersOf(uidOf(request.user));
            JsonArray photos = new JsonArray();
            for (int i = 0; i < likers.size() && i < 4; i++) {
                photos.add(stringOf(users.get(likers.get(i)), "avatar_url"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", likers.size());
            answer.add("list", photos);
            return answer;
        });
        userEndpoints.put("GET like/me", request -> {
            if (!isVip(request.user)) {
                throw new ApiError(403, "开通会员后可查看喜欢你的人");
            }
            long me = uidOf(request.user);
            List<Long> likers = likersOf(me);
            long ageMin = parseLongOrZero(request.field("age_min"));
            long ageMax = parseLongOrZero(request.field("age_max"));
            long heightMin = parseLongOrZero(request.field("height_min"));
            long heightMax = parseLongOrZero(request.field("height_max"));
            long education = parseLongOrZero(request.field("education"));
            String city = request.field("city");
            List<JsonObject> matching = new ArrayList<>();
            for (long uid : likers) {
                JsonObject user = users.get(uid);
                if ((ageMin > 0 && (longOf(user, "age") < ageMin || longOf(user, "age") > ageMax))
                        || (heightMin > 0 && (longOf(user, "stature") < heightMin || longOf(user, "stature") > heightMax))
                        || (education > 0 && longOf(user, "education") < 4 - education)
                        || (!city.isEmpty() && !city.equals(stringOf(user, "city")))) {
                    continue;
                }
                matching.add(pairView(request.user, user));
            }
            int from = (int) parseLongOrZero(request.field("cursor"));
            JsonArray page = new JsonArray();
            for (int i = from; i < matching.size() && i < from + PAGE_SIZE; i++) {
                page.add(matching.get(i));
            }
            request.user.addProperty("like_me_seen", likers.size());
            JsonObject answer = new JsonObject();
            answer.add("like_me_list", page);
            answer.addProperty("cursor", from + page.size());
            answer.addProperty("like_me_num", likers.size());
            return answer;
        });
        userEndpoints.put("POST message/super", request -> {
            JsonObject target = target(request);
            String content = request.field("content");
            if (content.isEmpty() || content.length() > 200) {
                throw new ApiError(400, "消息内容不能为空且不超过200字");
            }
            if (!spend(request.user, "super_msg_num")) {
                throw new ApiError(400, "超级消息次数不足");
            }
            JsonObject message = new JsonObject();
            message.addProperty("from", uidOf(request.user));
            message.addProperty("to", uidOf(target));
            message.addProperty("content", content);
            superMessages.add(message);
            return new JsonObject();
        });
    }

    private void registerMoments() {
        userEndpoints.put("POST moment/publish", request -> {
            String content = request.field("content").trim();
            JsonArray photos = request.field("images").isEmpty() ? new JsonArray()
                    : JsonParser.parseString(request.field("images")).getAsJsonArray();
            if (content.isEmpty() && photos.size() == 0) {
                throw new ApiError(400, "请填写内容或选择图片");
            }
            JsonObject moment = new JsonObject();
            moment.addProperty("id", nextMomentId.getAndIncrement());
            moment.addProperty("uid", uidOf(request.user));
            moment.addProperty("content", content);
            moment.add("photos", photos);
            moment.addProperty("create_time", System.currentTimeMillis() / 1000);
            moments.add(moment);
            return new JsonObject();
        });
        userEndpoints.put("GET moment/user", request -> {
            long uid = parseLong(request.field("uid"));
            List<JsonObject> own = new ArrayList<>();
            for (int i = moments.size() - 1; i >= 0; i--) {
                if (moments.get(i).get("uid").getAsLong() == uid) {
                    own.add(moments.get(i));
                }
            }
            int size = (int) Math.max(1, parseLongOrZero(request.field("size")));
            int from = (int) (Math.max(1, parseLongOrZero(request.field("page"))) - 1) * size;
            return momentPage(own.subList(Math.min(from, own.size()), Math.min(from + size, own.size())), own.size());
        });
        userEndpoints.put("GET moment/liked", request -> {
            List<Long> liked = likedBy(uidOf(request.user));
            long lastId = parseLongOrZero(request.field("last_id"));
            List<JsonObject> all = new ArrayList<>();
            for (int i = moments.size() - 1; i >= 0; i--) {
                if (liked.contains(moments.get(i).get("uid").getAsLong())) {
                    all.add(moments.get(i));
                }
            }
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject moment : all) {
                if ((lastId == 0 || moment.get("id").getAsLong() < lastId) && page.size() < PAGE_SIZE) {
                    page.add(moment);
                }
            }
            return momentPage(page, all.size());
        });
        userEndpoints.put("POST moment/delete", request -> {
            long id = parseLong(request.field("id"));
            for (JsonObject moment : moments) {
                if (moment.get("id").getAsLong() == id) {
                    if (moment.get("uid").getAsLong() != uidOf(request.user)) {
                        throw new ApiError(403, "只能删除自己的动态");
                    }
                    moments.remove(moment);
                    return new JsonObject();
                }
            }
            throw new ApiError(404, "动态不存在");
        });
        userEndpoints.put("POST report", request -> {
            if (request.field("desc").trim().isEmpty()) {
                throw new ApiError(400, "请描述举报内容");
            }
            JsonObject report = new JsonObject();
            report.addProperty("from", uidOf(request.user));
            report.addProperty("target_uid", parseLongOrZero(request.field("target_uid")));
            report.addProperty("reason", parseLongOrZero(request.field("reason")));
            report.addProperty("desc", request.field("desc"));
            report.add("images", JsonParser.parseString(request.field("images").isEmpty() ? "[]" : request.field("images")));
            report.add("extra", JsonParser.parseString(request.field("extra").isEmpty() ? "{}" : request.field("extra")));
            reports.add(report);
            return new JsonObject();
        });
    }

    /** Moments as the app is sent them: with their author's name, avatar and VIP state. */
    private JsonObject momentPage(List<JsonObject> page, int total) {
        JsonArray list = new JsonArray();
        for (JsonObject moment : page) {
            JsonObject item = moment.deepCopy();
            JsonObject author = users.get(moment.get("uid").getAsLong());
            if (author != null) {
                item.addProperty("nickname", stringOf(author, "nickname"));
                item.addProperty("avatar_url", stringOf(author, "avatar_url"));
                item.addProperty("is_vip", isVip(author));
            }
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", total);
        answer.add("list", list);
        return answer;
    }

    /** The user named by the request's uid. */
    private JsonObject target(Request request) throws ApiError {
        JsonObject user = users.get(parseLong(request.field("uid")));
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        return user;
    }

    /** Another user as the signed-in one sees them: with who likes whom between the two. */
    private JsonObject pairView(JsonObject me, JsonObject other) {
        JsonObject view = view(other);
        long a = uidOf(me);
        long b = uidOf(other);
        boolean superLiked = false;
        for (long[] like : superLikes) {
            superLiked |= like[0] == a && like[1] == b;
        }
        view.addProperty("is_liked", likes(a, b));
        view.addProperty("is_super_liked", superLiked);
        view.addProperty("two_way_like", likes(a, b) && likes(b, a));
        view.addProperty("super_like_me", superLikes.stream().anyMatch(like -> like[0] == b && like[1] == a));
        return view;
    }

    /** Takes one from the user's balance of that kind; false when there is none. */
    private static boolean spend(JsonObject user, String balance) {
        long left = longOf(user, balance);
        if (left <= 0) {
            return false;
        }
        user.addProperty(balance, left - 1);
        return true;
    }

    private List<Long> likersOf(long uid) {
        List<Long> likers = new ArrayList<>();
        for (long[] like : likes) {
            if (like[1] == uid && users.containsKey(like[0])) {
                likers.add(like[0]);
            }
        }
        return likers;
    }

    private static long parseLongOrZero(String text) {
        try {
            return text.isEmpty() ? 0L : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The user's recommend filters; without saved ones, their own city, 18 to 50, college up. */
    private JsonObject preference(JsonObject user) {
        if (user.has("preference")) {
            return user.getAsJsonObject("preference");
        }
        JsonObject preference = new JsonObject();
        JsonArray range = new JsonArray();
        range.add(18);
        range.add(50);
        preference.add("age", range);
        preference.addProperty("province", stringOf(user, "province"));
        preference.addProperty("city", stringOf(user, "city"));
        preference.addProperty("enlarge", false);
        preference.addProperty("education", 3);
        return preference;
    }

    private List<Long> likedBy(long uid) {
        List<Long> liked = new ArrayList<>();
        for (long[] like : likes) {
            if (like[0] == uid && users.containsKey(like[1])) {
                liked.add(like[1]);
            }
        }
        return liked;
    }

    /** Whether one user likes another. */
    public boolean likes(long from, long to) {
        for (long[] like : likes) {
            if (like[0] == from && like[1] == to) {
                return true;
            }
        }
        return false;
    }

    /**
     * A user as the app is sent them, with the VIP state of now and the counts of what the server
     * holds for them: the characters of their profile texts, their pictures (the avatar and the
     * album, as the detail's banner shows them), their moments and those moments' photos, newest first.
     */
    JsonObject view(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("preference");
        copy.addProperty("is_vip", isVip(user));
        copy.addProperty("is_svip", longOf(user, "svip_deadline") * 1000L > System.currentTimeMillis());
        int words = 0;
        for (String text : new String[]{"about_me", "hobbies", "emotional_view", "about_half"}) {
            words += stringOf(user, text).length();
        }
        copy.addProperty("word_total", String.valueOf(words));
        String album = stringOf(user, "photos");
        copy.addProperty("photo_num", (stringOf(user, "avatar_url").isEmpty() ? 0 : 1)
                + (album.isEmpty() ? 0 : JsonParser.parseString(album).getAsJsonArray().size()));
        JsonArray momentPhotos = new JsonArray();
        int momentTotal = 0;
        for (int i = moments.size() - 1; i >= 0; i--) {
            if (moments.get(i).get("uid").getAsLong() == uidOf(user)) {
                momentTotal++;
                momentPhotos.addAll(moments.get(i).getAsJsonArray("photos"));
            }
        }
        copy.addProperty("moment_total", momentTotal);
        copy.add("moment_photos", momentPhotos);
        return copy;
    }

    static boolean isVip(JsonObject user) {
        return longOf(user, "vip_deadline") * 1000L > System.currentTimeMillis();
    }

    static long uidOf(JsonObject user) {
        return user.get("uid").getAsLong();
    }

    static long longOf(JsonObject user, String key) {
        return user.has(key) && !user.get(key).isJsonNull() ? user.get(key).getAsLong() : 0L;
    }

    static String stringOf(JsonObject user, String key) {
        return user.has(key) && !user.get(key).isJsonNull() ? user.get(key).getAsString() : "";
    }

    private static long parseLong(String text) throws ApiError {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误");
        }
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
        user.addProperty("birthday", "");
        user.addProperty("is_show", true);
        user.addProperty("is_show_vip", true);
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
            byte[] bodyBytes = readAll(exchange.getRequestBody());
            if (key.startsWith("GET files/") && files.containsKey(path.substring("files/".length()))) {
                byte[] file = files.get(path.substring("files/".length()));
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            if (key.equals("POST upload")) {
                if (tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token"))) == null) {
                    throw new ApiError(401, "请先登录");
                }
                if (bodyBytes.length == 0) {
                    throw new ApiError(400, "文件为空");
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                files.put(id, bodyBytes);
                JsonObject uploaded = new JsonObject();
                uploaded.addProperty("url", baseUrl() + "files/" + id);
                respond(exchange, status, uploaded);
                return;
            }
            Map<String, String> fields = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            parseForm(new String(bodyBytes, StandardCharsets.UTF_8), fields);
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
        respond(exchange, status, answer);
    }

    private void respond(HttpExchange exchange, int status, Object answer) throws IOException {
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
