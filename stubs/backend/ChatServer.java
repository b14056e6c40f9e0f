package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the chat socket server, which can't be had. One JSON frame a line: the client sends
 * {cmd, packet_id, param}; each is answered {code, packet_id, data} (code 0 ok, else msg). A
 * connection is bound to a user by their session token ("bind"); "send" stores the message, acks
 * it with its msg_seq and pushes {push: "new_message"} to the receiver's open connections; "sync"
 * answers the messages to the user above a seq, "history" a page of older ones with a peer.
 */
public class ChatServer {
    private final BackendServer backend;
    private final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    private final AtomicLong nextSeq = new AtomicLong(1);
    private final Map<Socket, Long> bound = new ConcurrentHashMap<>();
    private volatile ServerSocket serverSocket;
    private int port;

    ChatServer(BackendServer backend) {
        this.backend = backend;
    }

    /** Listens on 127.0.0.1, at a free port the first time and at the same port after stop(). */
    public synchronized void start() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        port = socket.getLocalPort();
        serverSocket = socket;
        Thread acceptor = new Thread(() -> accept(socket), "chat-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Closes the port and every connection, as a server that goes down. */
    public synchronized void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket socket : bound.keySet()) {
            close(socket);
        }
        bound.clear();
    }

    public int port() {
        return port;
    }

    /** Every message stored, oldest first. */
    public List<JsonObject> messages() {
        return messages;
    }

    private void accept(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                bound.put(client, 0L);
                Thread reader = new Thread(() -> serve(client), "chat-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                JsonObject answer = new JsonObject();
                answer.addProperty("packet_id", request.get("packet_id").getAsLong());
                try {
                    answer.add("data", handle(client, request.get("cmd").getAsString(),
                            request.has("param") ? request.getAsJsonObject("param") : new JsonObject()));
                    answer.addProperty("code", 0);
                } catch (IllegalArgumentException e) {
                    answer.addProperty("code", 1);
                    answer.addProperty("msg", e.getMessage());
                }
                write(client, answer);
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            bound.remove(client);
            close(client);
        }
    }

    private JsonObject handle(Socket client, String cmd, JsonObject param) {
        if (cmd.equals("bind")) {
            Long uid = backend.tokens.get(param.has("token") ? param.get("token").getAsString() : "");
            if (uid == null) {
                throw new IllegalArgumentException("请先登录");
            }
            bound.put(client, uid);
            JsonArray contacts = new JsonArray();
            for (JsonObject message : messages) {
                long peer = peerOf(message, uid);
                if (peer != 0 && !contacts.contains(new JsonPrimitive(peer))) {
                    contacts.add(peer);
                }
            }
            JsonObject data = new JsonObject();
            data.add("recent_contact", contacts);
            return data;
        }
        long uid = bound.getOrDefault(client, 0L);
        if (uid == 0) {
            throw new IllegalArgumentException("连接未绑定");
        }
        switch (cmd) {
            case "send": {
                long receiver = param.get("receiver_uid").getAsLong();
                if (!backend.users.containsKey(receiver)) {
                    throw new IllegalArgumentException("用户不存在");
                }
                JsonObject message = new JsonObject();
                message.addProperty("msg_seq", nextSeq.getAndIncrement());
                message.addProperty("sender", uid);
                message.addProperty("receiver_uid", receiver);
                message.addProperty("type", param.get("type").getAsInt());
                message.addProperty("content", param.has("content") ? param.get("content").getAsString() : "");
                message.addProperty("payload", param.has("payload") ? param.get("payload").getAsString() : "");
                message.addProperty("timestamp", System.currentTimeMillis());
                messages.add(message);
                JsonObject push = new JsonObject();
                push.addProperty("push", "new_message");
                for (Map.Entry<Socket, Long> peer : bound.entrySet()) {
                    if (peer.getValue() == receiver) {
                        write(peer.getKey(), push);
                    }
                }
                JsonObject ack = new JsonObject();
                ack.addProperty("msg_seq", message.get("msg_seq").getAsLong());
                ack.addProperty("timestamp", message.get("timestamp").getAsLong());
                return ack;
            }
            case "sync": {
                long after = param.has("max_seq") ? param.get("max_seq").getAsLong() : 0;
                JsonObject senders = new JsonObject();
                long max = after;
                for (JsonObject message : messages) {
                    long seq = message.get("msg_seq").getAsLong();
                    if (seq > after && message.get("receiver_uid").getAsLong() == uid) {
                        String sender = message.get("sender").getAsString();
                        if (!senders.has(sender)) {
                            senders.add(sender, new JsonArray());
                        }
                        senders.getAsJsonArray(sender).add(message);
                        max = Math.max(max, seq);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("sender_map", senders);
                data.addProperty("max_seq", max);
                return data;
            }
            case "history": {
                long peer = param.get("target_uid").getAsLong();
                long before = param.has("before_seq") ? param.get("before_seq").getAsLong() : Long.MAX_VALUE;
                int limit = param.has("limit") ? param.get("limit").getAsInt() : 20;
                JsonArray page = new JsonArray();
                for (int i = messages.size() - 1; i >= 0 && page.size() < limit; i--) {
                    JsonObject message = messages.get(i);
                    if (message.get("msg_seq").getAsLong() < before && peerOf(message, uid) == peer) {
                        page.add(message);
                    }
                }
                JsonArray oldestFirst = new JsonArray();
                for (int i = page.size() - 1; i >= 0; i--) {
                    oldestFirst.add(page.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("msg_list", oldestFirst);
                return data;
            }
            default:
                throw new IllegalArgumentException("未知命令: " + cmd);
        }
    }

    /** The other user of a message the user sent or received; 0 when the user is in neither end. */
    private static long peerOf(JsonObject message, long uid) {
        long sender = message.get("sender").getAsLong();
        long receiver = message.get("receiver_uid").getAsLong();
        return sender == uid ? receiver : receiver == uid ? sender : 0;
    }

    private static synchronized void write(Socket socket, JsonObject frame) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write((frame.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
