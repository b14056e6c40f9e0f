/*
 * Keeps one TCP connection to the chat server and exchanges newline-terminated JSON frames over
 * it. Connecting, writing and closing all run on the single io thread, while a daemon reader
 * thread per socket parses incoming lines. Each request gets a fresh packet id, and its callback
 * waits in pending until exactly one of three things removes it: the matching answer, the
 * ten-second timeout, or close. Frames with a push name go to the PushListener instead, and every
 * callback runs on the main thread.
 */
package shared.ivy.core.net.push;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.common.core.net.api.ApiClient;
import lib.app.core.net.socket.SocketConfig;
import shared.app.module.common.manager.ConfigManager;
import shared.common.core.data.chat.ChatRepository;
import shared.common.core.util.JsonHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.ivy.model.config.ConstantConfig;
import com.talvavia.ivy.model.tcp.GeneralTcpResponse;
import com.talvavia.ivy.model.tcp.RequestMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The long-lived connection to the chat server (ConstantConfig chat_host / chat_port): one JSON
 * frame a line, requests matched to answers by packet_id, bound to the session token. Answers and
 * pushes are handed on on the main thread.
 */
public final class MessageClient {
    private static final MessageClient INSTANCE = new MessageClient();
    private static final long TIMEOUT_MS = 10000;

    /** The answer to one request: its data, or the reason it failed. */
    public interface Callback {
        void onSuccess(JsonObject data);

        void onFailure(String reason);
    }

    /** Told of what the server pushes, e.g. "new_message", and of each (re)bind. */
    public interface PushListener {
        void onPush(GeneralTcpResponse push);

        void onBound();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One thread, so connect, write and close never overlap and run in the order they were
     * submitted.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final AtomicLong nextPacket = new AtomicLong(1);
    /**
     * Removal from this map decides who answers: ConcurrentHashMap.remove returns the callback to
     * only one caller, so each callback fires at most once.
     */
    private final Map<Long, Callback> pending = new ConcurrentHashMap<>();
    private PushListener pushListener;
    private Socket socket;
    /**
     * The token sent in the last bind. connected() compares it with ApiClient.token, so a new
     * login forces a reconnect and a fresh bind.
     */
    private String boundToken;

    public static MessageClient get() {
        return INSTANCE;
    }

    public void setPushListener(PushListener listener) {
        this.pushListener = listener;
    }

    /** Connects and binds the session, unless already bound with this session's token. */
    public void start() {
        ChatRepository.getInstance();
        // The result of connect is ignored here; if it fails, the next request tries again.
        io.execute(this::connect);
    }

    /** Sends a command; without a connection it tries to connect first, and fails if it can't. */
    public void request(String cmd, HashMap<String, Object> param, Callback callback) {
        io.execute(() -> {
            // Reuses the connection while it is bound to the current token, otherwise opens and
            // binds a new one. The bind frame is then written ahead of this request's frame on the
            // same stream.
            if (!connect()) {
                main.post(() -> callback.onFailure("网络连接失败"));
                return;
            }
            write(cmd, param, callback);
        });
    }

    private boolean connected() {
        return socket != null && !socket.isClosed() && ApiClient.token != null && ApiClient.token.equals(boundToken);
    }

    /** Runs on the io thread. */
    private boolean connect() {
        if (connected()) {
            return true;
        }
        // Drops any previous socket first and fails its pending callbacks, so nothing keeps
        // waiting on a connection that is being replaced.
        close();
        ConstantConfig config = ConfigManager.getInstance().getConfig();
        String tcpPort = SocketConfig.getInstance().getTcpPort();
        // Only one to five digits are accepted: "8080" becomes 8080, while a setting with any
        // other character becomes 0, and the check below then returns false.
        int port = tcpPort.matches("\\d{1,5}") ? Integer.parseInt(tcpPort) : 0;
        if (TextUtils.isEmpty(config.getChat_host()) || port <= 0 || TextUtils.isEmpty(ApiClient.token)) {
            return false;
        }
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(config.getChat_host(), port), 5000);
            socket = s;
            // The reader gets this socket itself rather than the field, so when it ends it can
            // tell whether it is still the current connection.
            Thread reader = new Thread(() -> read(s), "chat-reader");
            reader.setDaemon(true);
            reader.start();
            String token = ApiClient.token;
            HashMap<String, Object> param = new HashMap<>();
            param.put("token", token);
            // Set before the bind is answered, so connected() already holds and the next queued
            // request goes out right behind the bind frame.
            boundToken = token;
            write("bind", param, new Callback() {
                @Override
                public void onSuccess(JsonObject data) {
                    if (pushListener != null) {
                        pushListener.onBound();
                    }
                }

                @Override
                public void onFailure(String reason) {
                    // This callback runs on the main thread, so close is handed back to the io
                    // thread that owns the socket.
                    io.execute(MessageClient.this::close);
                }
            });
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    private void write(String cmd, HashMap<String, Object> param, Callback callback) {
        RequestMessage frame = new RequestMessage();
        long packetId = nextPacket.getAndIncrement();
        frame.setCmd(cmd);
        frame.setPacket_id(packetId);
        frame.setParam(param);
        pending.put(packetId, callback);
        // Fires ten seconds later whether or not an answer came. It fails the callback only if the
        // callback is still in pending.
        main.postDelayed(() -> {
            Callback late = pending.remove(packetId);
            if (late != null) {
                late.onFailure("请求超时");
            }
        }, TIMEOUT_MS);
        try {
            OutputStream out = socket.getOutputStream();
            out.write((JsonHelper.getInstance().getGson().toJson(frame) + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject json = JsonParser.parseString(line).getAsJsonObject();
                GeneralTcpResponse frame = JsonHelper.getInstance().getGson().fromJson(json, GeneralTcpResponse.class);
                if (!TextUtils.isEmpty(frame.getPush())) {
                    main.post(() -> {
                        if (pushListener != null) {
                            pushListener.onPush(frame);
                        }
                    });
                    continue;
                }
                Callback callback = pending.remove(frame.getPacket_id());
                // No callback means the request already timed out, was failed by close, or has an
                // unknown id; the late answer is dropped.
                if (callback == null) {
                    continue;
                }
                JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
                String message = json.has("msg") ? json.get("msg").getAsString() : "发送失败";
                main.post(() -> {
                    if (frame.getCode() == 0) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(message);
                    }
                });
            }
        } catch (IOException | RuntimeException ignored) {
        }
        // Runs when the stream ends or a line fails to parse. The socket check keeps an old reader
        // from closing a newer connection.
        io.execute(() -> {
            if (socket == s) {
                close();
            }
        });
    }

    /** Runs on the io thread: drops the connection and fails what waits for an answer. */
    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        boundToken = null;
        // Removing entries while iterating the key set is allowed on a ConcurrentHashMap. A null
        // from remove means the answer or the timeout got there first.
        for (Long packetId : pending.keySet()) {
            Callback callback = pending.remove(packetId);
            if (callback != null) {
                main.post(() -> callback.onFailure("网络连接断开"));
            }
        }
    }
}
