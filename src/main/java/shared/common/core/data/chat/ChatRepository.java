/*
 * Keeps per-peer message lists in memory, loaded lazily from the database and dropped when the
 * signed-in uid or the application object changes. It updates both these lists and the
 * ConversationInfo rows as messages are sent, acknowledged, received or paged in. The push client
 * calls onBound and onPush, which start sync. sync fetches messages newer than a saved per-user
 * sequence and hands each one to receive. MessageSender calls addOutgoing and update, while
 * screens call observeMessages, loadHistory and markRead. Observers get copies of a chat's list,
 * ChatSource listeners get each new message, and ConversationManager hears after conversation rows
 * change.
 */
package shared.common.core.data.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.ivy.app.IvyApplication;
import com.talvavia.ivy.model.chat.ChatMessage;
import com.talvavia.ivy.model.chat.ConversationInfo;
import com.talvavia.ivy.model.tcp.GeneralTcpResponse;

import app.core.base.message.unread.MessageManager;
import lib.app.core.UserManager;
import lib.app.core.db.model.DbModel;
import lib.app.core.util.prefs.Prefs;
import shared.app.core.chat.store.ConversationManager;
import shared.ivy.core.net.push.MessageClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's chats: messages and conversations kept on the device, filled from the chat
 * server (sync on each bind and each "new_message" push, history pages on demand) and by sending.
 * Runs on the main thread.
 */
public final class ChatRepository implements MessageClient.PushListener {
    /**
     * Created lazily by getInstance, which also registers it as the push listener.
     */
    private static ChatRepository instance;

    public interface Observer {
        void onChanged(List<ChatMessage> messages);
    }

    public interface HistoryCallback {
        void onLoaded(List<ChatMessage> messages);
    }

    /**
     * Cache keyed by session key; each list is oldest first. It holds only for the uid and
     * application in sessionsUid and sessionsApp.
     */
    private final Map<String, List<ChatMessage>> sessions = new HashMap<>();
    /**
     * One observer per peer uid. A later observeMessages for the same peer replaces the earlier
     * one, and nothing here removes observers.
     */
    private final Map<Long, Observer> observers = new HashMap<>();
    /**
     * Copy-on-write, so a source may unregister while receive is looping over the sources.
     */
    private final List<ChatSource> sources = new CopyOnWriteArrayList<>();
    /**
     * The uid and application object the cache was filled for; session() clears the cache when
     * either differs from the current one.
     */
    private long sessionsUid = -1;
    private Object sessionsApp;

    /**
     * synchronized so two threads can't each create an instance; the push listener is set only
     * once, at creation.
     */
    public static synchronized ChatRepository getInstance() {
        if (instance == null) {
            instance = new ChatRepository();
            MessageClient.get().setPushListener(instance);
        }
        return instance;
    }

    /**
     * No sorting of the two ids, so callers pass (peer, me) in that order. With peer 42 and me 7
     * the key is "42_7", which differs from "7_42".
     */
    public String makeKey(long first, long second) {
        return first + "_" + second;
    }

    private long me() {
        return UserManager.getInstance().getUid();
    }

    /** The messages of the chat with the user, oldest first, from the device (per user and app run). */
    private List<ChatMessage> session(long targetUid) {
        // The application is compared by identity. A sign-in as another uid, or a new application
        // object, drops every cached list before anything is served.
        if (sessionsUid != me() || sessionsApp != IvyApplication.getInstance()) {
            sessions.clear();
            sessionsUid = me();
            sessionsApp = IvyApplication.getInstance();
        }
        // Built as (peer, me), the same order fromWire and MessageSender use for sessionId.
        String key = makeKey(targetUid, me());
        List<ChatMessage> list = sessions.get(key);
        if (list == null) {
            // Copied into an ArrayList because the list is later appended to and prepended to;
            // ordering by "time" makes it oldest first.
            list = new ArrayList<>(DbModel.query(ChatMessage.class, "sessionId = ?", new String[]{key}, "time"));
            sessions.put(key, list);
        }
        return list;
    }

    public void register(ChatSource source) {
        sources.add(source);
    }

    public void unregister(ChatSource source) {
        sources.remove(source);
    }

    /** The observer gets the chat's messages now and after each change. */
    public void observeMessages(long targetUid, Observer observer) {
        // Replaces any earlier observer for this peer, then delivers a snapshot at once.
        observers.put(targetUid, observer);
        // A copy is handed out, so the observer can't change the cache and later additions don't
        // alter a list already delivered.
        observer.onChanged(new ArrayList<>(session(targetUid)));
    }

    private void notifyObserver(long targetUid) {
        Observer observer = observers.get(targetUid);
        if (observer != null) {
            observer.onChanged(new ArrayList<>(session(targetUid)));
        }
    }

    /**
     * Returns the first stored row for the key. If there is none, it returns a new row with only
     * sessionId and target_uid set, which callers save after editing.
     */
    static ConversationInfo conversation(String key, long targetUid) {
        List<ConversationInfo> found = DbModel.query(ConversationInfo.class, "sessionId = ?", new String[]{key}, null);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        ConversationInfo info = new ConversationInfo();
        info.setSessionId(key);
        info.setTarget_uid(targetUid);
        return info;
    }

    /** Whether the message is already among its chat's messages. */
    public boolean contains(ChatMessage message) {
        // Looks in the chat keyed by recv_uid, which fits outgoing messages. Matching uses
        // ChatMessage's equals, as List.contains does.
        return session(message.getRecv_uid()).contains(message);
    }

    /** A message this user writes: kept and shown at once, before the server has it. */
    public void addOutgoing(ChatMessage message) {
        // Added to the cache before anything reaches the server, so the observer shows it while it
        // is still being sent.
        session(message.getRecv_uid()).add(message);
        message.save();
        ConversationInfo info = conversation(message.getSessionId(), message.getRecv_uid());
        info.setLast_mid(message.getMid());
        // order_index is the time in seconds: 95500 ms becomes 95. Newer chats then sort first in
        // ConversationManager's DESC query.
        info.setOrder_index((int) (message.getTime() / 1000));
        info.save();
        notifyObserver(message.getRecv_uid());
        ConversationManager.getInstance().notifyChanged();
    }

    /** A sent message changed (acknowledged, or failed). */
    public void update(ChatMessage message) {
        message.save();
        // Only an acknowledged message has a positive serverMid. A failed one is just saved with
        // its status, and its conversation row is left alone.
        if (message.getServerMid() > 0) {
            ConversationInfo info = conversation(message.getSessionId(), message.getRecv_uid());
            // Taking the max keeps the mark from moving back when acks arrive out of order; a
            // stored 80 with an ack of 75 stays 80.
            info.setLargest_server_mid(Math.max(info.getLargest_server_mid(), message.getServerMid()));
            // The user's own messages count as read, so the read mark moves up to the largest id.
            info.setRead_max_server_mid(info.getLargest_server_mid());
            info.save();
            // No observer is called here. The cache holds the object MessageSender passed to
            // addOutgoing, so later snapshots carry its new status.
            ConversationManager.getInstance().notifyChanged();
        }
    }

    public void markRead(long targetUid) {
        // Clears the unread count and moves the read mark to the largest id. If no row exists for
        // the chat, a new one is saved.
        ConversationInfo info = conversation(makeKey(targetUid, me()), targetUid);
        info.setUnread_num(0);
        info.setRead_max_server_mid(info.getLargest_server_mid());
        info.save();
        ConversationManager.getInstance().notifyChanged();
    }

    /** Older messages of the chat than those on the device, from the server. */
    public void loadHistory(long targetUid, HistoryCallback callback) {
        List<ChatMessage> list = session(targetUid);
        // The paging cursor is the smallest server id on the device; messages with serverMid 0 or
        // less are skipped. With ids 31, 40 and 55, before_seq is 31; with none, it stays
        // Long.MAX_VALUE.
        long before = Long.MAX_VALUE;
        for (ChatMessage message : list) {
            if (message.getServerMid() > 0) {
                before = Math.min(before, message.getServerMid());
            }
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("target_uid", targetUid);
        param.put("before_seq", before);
        param.put("limit", 20);
        MessageClient.get().request("history", param, new MessageClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                List<ChatMessage> older = new ArrayList<>();
                JsonArray page = data.has("msg_list") ? data.getAsJsonArray("msg_list") : new JsonArray();
                for (JsonElement element : page) {
                    ChatMessage message = fromWire(element.getAsJsonObject());
                    // A message whose mid (for example "s31") is already cached is dropped, so
                    // overlapping pages add nothing twice.
                    if (find(list, message.getMid()) == null) {
                        message.save();
                        older.add(message);
                    }
                }
                // Inserted at the front in page order, so the list stays oldest first only if the
                // page is. Observers are not called; only the callback gets the new messages.
                list.addAll(0, older);
                callback.onLoaded(older);
            }

            @Override
            public void onFailure(String reason) {
                // A failure reaches the callback as an empty page.
                callback.onLoaded(new ArrayList<>());
            }
        });
    }

    /**
     * Linear search by mid. Every cached message must have a non-null mid, since equals is called
     * on it.
     */
    private static ChatMessage find(List<ChatMessage> list, String mid) {
        for (ChatMessage message : list) {
            if (message.getMid().equals(mid)) {
                return message;
            }
        }
        return null;
    }

    /** A message as the server sends it; its id on the device comes from its msg_seq. */
    private ChatMessage fromWire(JsonObject wire) {
        ChatMessage message = new ChatMessage();
        // The peer is whichever side is not me. Sender 7 (me) to 42, and sender 42 to me, both
        // give the key "42_7".
        long sender = wire.get("sender").getAsLong();
        long receiver = wire.get("receiver_uid").getAsLong();
        long peer = sender == me() ? receiver : sender;
        // The mid is "s" + msg_seq (seq 31 gives "s31"), so repeated deliveries of one server
        // message match in find.
        message.setMid("s" + wire.get("msg_seq").getAsLong());
        message.setSessionId(makeKey(peer, me()));
        message.setServerMid(wire.get("msg_seq").getAsLong());
        message.setMessageType(wire.get("type").getAsInt());
        message.setContent(wire.get("content").getAsString());
        message.setPayload(wire.get("payload").getAsString());
        message.setSend_uid(sender);
        message.setRecv_uid(receiver);
        message.setTime(wire.get("timestamp").getAsLong());
        message.setStatus(ChatMessage.STATUS_OK);
        return message;
    }

    @Override
    public void onBound() {
        // Each bind starts a sync from the saved sequence.
        sync();
    }

    @Override
    public void onPush(GeneralTcpResponse push) {
        // Other push kinds are ignored, and this push's content isn't read; sync fetches the
        // messages.
        if ("new_message".equals(push.getPush())) {
            sync();
        }
    }

    /** Fetches the messages received since the last sync. */
    private void sync() {
        final long uid = me();
        HashMap<String, Object> param = new HashMap<>();
        // The cursor is stored per uid under "chat_max_seq_" + uid and starts at 0, so each
        // account resumes from its own point.
        param.put("max_seq", Prefs.getInstance().getLong("chat_max_seq_" + uid, 0));
        MessageClient.get().request("sync", param, new MessageClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                // If the user changed while the request was out, the reply is dropped and no
                // cursor is moved.
                if (uid != me()) {
                    return;
                }
                int received = 0;
                // sender_map maps each sender to an array of messages. A reply without it counts
                // as empty but still moves the cursor.
                JsonObject senders = data.has("sender_map") ? data.getAsJsonObject("sender_map") : new JsonObject();
                for (Map.Entry<String, JsonElement> entry : senders.entrySet()) {
                    for (JsonElement element : entry.getValue().getAsJsonArray()) {
                        received += receive(fromWire(element.getAsJsonObject())) ? 1 : 0;
                    }
                }
                // The cursor is saved only after every message is stored. The reply must carry
                // max_seq, or getAsLong fails before anything is saved.
                Prefs.getInstance().putLong("chat_max_seq_" + uid, data.get("max_seq").getAsLong());
                if (received > 0) {
                    // The badge grows by the number newly stored; 3 new messages and 2 repeats add
                    // 3.
                    MessageManager.getInstance().setMessageCount(MessageManager.getInstance().getMessageCount() + received);
                    // Conversation listeners hear once per sync, not once per message.
                    ConversationManager.getInstance().notifyChanged();
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    /** Keeps a received message; false if it was already here. */
    private boolean receive(ChatMessage message) {
        // Keyed by the sender, so a received message lands in the chat with whoever sent it.
        long peer = message.getSend_uid();
        List<ChatMessage> list = session(peer);
        // Checking the mid makes a repeated sync of the same sequence add nothing.
        if (find(list, message.getMid()) != null) {
            return false;
        }
        list.add(message);
        message.save();
        ConversationInfo info = conversation(message.getSessionId(), peer);
        info.setLast_mid(message.getMid());
        // Same seconds-based order_index as addOutgoing, so the chat with the newest message sorts
        // first.
        info.setOrder_index((int) (message.getTime() / 1000));
        info.setLargest_server_mid(Math.max(info.getLargest_server_mid(), message.getServerMid()));
        // This only lowers smallest_server_mid; it is never raised here.
        if (info.getSmallest_server_mid() > message.getServerMid()) {
            info.setSmallest_server_mid(message.getServerMid());
        }
        // The unread count grows only when the message's chat is not the one ChatSessionManager
        // marks as on screen.
        if (!ChatSessionManager.getInstance().isOpen(message.getSessionId())) {
            info.setUnread_num(info.getUnread_num() + 1);
        }
        info.save();
        // Each source whose key equals the message's sessionId gets the message, before the
        // observer snapshot below.
        for (ChatSource source : sources) {
            if (source.getKey().equals(message.getSessionId())) {
                source.onMessageReceived(message);
            }
        }
        notifyObserver(peer);
        return true;
    }
}
