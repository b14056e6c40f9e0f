/*
 * Drives chat between two accounts end to end: signIn switches the acting account, chatWith opens
 * a chat screen for a target uid, and send types text and taps the send button. Each test reads
 * results from two places, the chat or conversation list adapters and the records in server.chat.
 * Asynchronous results are awaited with waitFor. A list's rows are read only after measure and
 * layout have been called on it. The tests cover a round trip of messages, resending a failed
 * message, rebinding the question card, and deleting a conversation.
 */
package com.talvavia.ivy.moudle.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.app.MainActivity;
import com.talvavia.ivy.model.chat.ChatMessage;
import com.talvavia.ivy.moudle.chat.ui.FriendChatActivity;
import com.talvavia.ivy.moudle.chat.ui.FriendChatMessageAdapter;
import com.talvavia.ivy.moudle.chat.ui.QuestionViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class ChatTest extends AppTestCase {
    private static final long USER_A = 1002;
    private static final long USER_B = 1001;

    private static ActivityController<FriendChatActivity> chatWith(long uid) {
        // The chat screen is opened by its ivylove link with target_uid as a long extra; setup()
        // then takes the activity through create, start, resume and visible, so its views exist
        // once this returns.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://friend_chat")).putExtra("target_uid", uid);
        return Robolectric.buildActivity(FriendChatActivity.class, link).setup();
    }

    private static List<ChatMessage> messages(FriendChatActivity chat) {
        // getData() is read again on every call, so each waitFor check sees whatever the adapter
        // holds at that moment.
        return ((FriendChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.chat_list)).getAdapter()).getData();
    }

    private static void send(FriendChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.send_edit_tx)).setText(text);
        // The text has to be set before the click, because the send button takes its message from
        // the edit box.
        chat.findViewById(R.id.send_tx_bt).performClick();
    }

    /** The conversations the message tab lists. */
    private static int rows(RecyclerView conversations) {
        // Only the data size is counted, so this works before layout has created any row views.
        return ((BaseQuickAdapter<?, ?>) conversations.getAdapter()).getData().size();
    }

    private static MainActivity home(String path) {
        // An empty path opens the home screen; "/message" opens it on the message tab.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://main" + path))).setup().get();
    }

    @Test
    public void twoUsersWriteToEachOther() throws Exception {
        signIn("13800000002");
        FriendChatActivity chat = chatWith(USER_B).get();
        send(chat, "你好，周末一起爬山吗");
        // Both the single row and an OK status are required, because the row can exist before its
        // status reaches OK.
        waitFor(() -> messages(chat).size() == 1 && messages(chat).get(0).getStatus() == ChatMessage.STATUS_OK);
        // The stored sender is USER_A, which shows that phone 13800000002 signs in as uid 1002.
        JsonObject stored = server.chat.messages().get(0);
        assertEquals(USER_A, stored.get("sender").getAsLong());
        assertEquals(USER_B, stored.get("receiver_uid").getAsLong());

        signIn("13800000001");
        MainActivity homeOfB = home("");
        // The child at index 1 of the navigation bar is the message tab; its red dot flags unread
        // mail for the newly signed-in account.
        View messageTab = ((ViewGroup) homeOfB.findViewById(R.id.navigation_bar)).getChildAt(1);
        waitFor(() -> messageTab.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE);
        MainActivity inboxOfB = home("/message");
        RecyclerView conversations = inboxOfB.findViewById(R.id.list);
        waitFor(() -> rows(conversations) == 1);
        // A RecyclerView creates no child rows until it is laid out, so measure and layout are
        // called by hand before getChildAt(0) can return a row.
        conversations.measure(0, 0);
        conversations.layout(0, 0, 1080, 2000);
        View row = conversations.getChildAt(0);
        assertEquals("你好，周末一起爬山吗", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // The counter reads one new message, since exactly one message was sent.
        assertEquals("1条新消息", ((TextView) row.findViewById(R.id.new_message)).getText().toString());

        FriendChatActivity reply = chatWith(USER_A).get();
        // The reply is sent only after the earlier message has loaded, so the reply is second in
        // the history.
        waitFor(() -> messages(reply).size() == 1);
        send(reply, "好呀");
        // The server count is 2, the first message plus the reply, which shows the reply was
        // stored.
        waitFor(() -> server.chat.messages().size() == 2);

        signIn("13800000002");
        ActivityController<FriendChatActivity> again = chatWith(USER_B);
        home("");
        // The chat screen is built before the home screen, and the wait requires the reply to
        // reach this already open chat; index 1 holds the later message.
        waitFor(() -> messages(again.get()).size() == 2);
        assertEquals("好呀", messages(again.get()).get(1).getContent());
    }

    @Test
    public void failedMessageResendsAndHistoryStays() throws Exception {
        signIn("13800000002");
        ActivityController<FriendChatActivity> controller = chatWith(USER_B);
        FriendChatActivity chat = controller.get();
        // With the chat server stopped, the send fails and the message is marked FAIL instead of
        // OK.
        server.chat.stop();
        send(chat, "在吗");
        waitFor(() -> messages(chat).size() == 1 && messages(chat).get(0).getStatus() == ChatMessage.STATUS_FAIL);

        server.chat.start();
        RecyclerView list = chat.findViewById(R.id.chat_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // The error mark on the failed row is the resend trigger; the server was restarted first
        // so the resend can succeed.
        list.getChildAt(0).findViewById(R.id.chat_error).performClick();
        waitFor(() -> messages(chat).get(0).getStatus() == ChatMessage.STATUS_OK);
        assertEquals("在吗", server.chat.messages().get(0).get("content").getAsString());

        // Robolectric needs lifecycle steps in order, so the old screen is paused and stopped
        // before it is destroyed.
        controller.pause().stop().destroy();
        FriendChatActivity reopened = chatWith(USER_B).get();
        // This is asserted without waiting, so the reopened screen must already hold the resent
        // message, with OK status, once setup returns.
        assertEquals("在吗", messages(reopened).get(0).getContent());
        assertEquals(ChatMessage.STATUS_OK, messages(reopened).get(0).getStatus());
    }

    @Test
    public void questionWithoutTopicsShowsNoneOfTheLastOnes() throws Exception {
        signIn("13800000002");
        // The group is built with the chat activity as context and null attributes, and is bound
        // directly without being attached to a list.
        QuestionViewGroup group = new QuestionViewGroup(chatWith(USER_B).get(), null);
        ViewGroup rows = group.findViewById(R.id.questions_container);
        ChatMessage asked = new ChatMessage();
        asked.setSend_uid(USER_B);
        asked.setPayload("{\"chat_topic\":[\"你喜欢看电影吗？\",\"周末做什么？\"]}");
        group.bind(asked, null);
        // Two topics in the payload give three rows in the container.
        assertEquals(3, rows.getChildCount());
        ChatMessage bare = new ChatMessage();
        bare.setSend_uid(USER_B);
        bare.setPayload("{}");
        group.bind(bare, null);
        // Rebinding the same group with a payload that has no chat_topic must leave zero rows, so
        // bind removes rows left by the earlier message.
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void deletedConversationLeavesTheList() throws Exception {
        signIn("13800000001");
        // The receiving account's home screen is built once before any message exists; a fresh
        // inbox is opened later to list the message.
        home("");
        signIn("13800000002");
        FriendChatActivity chat = chatWith(USER_B).get();
        send(chat, "早上好");
        waitFor(() -> server.chat.messages().size() == 1);

        signIn("13800000001");
        MainActivity inbox = home("/message");
        RecyclerView conversations = inbox.findViewById(R.id.list);
        waitFor(() -> rows(conversations) == 1);
        conversations.measure(0, 0);
        conversations.layout(0, 0, 1080, 2000);
        conversations.getChildAt(0).findViewById(R.id.delete).performClick();
        // The row count falls to zero, so the delete button removes the conversation from the list
        // adapter's data.
        waitFor(() -> rows(conversations) == 0);
    }
}
