/*
 * One-to-one chat screen with a single target user, taken from the "target_uid" intent extra.
 * onViewCreated wires the views, then builds the sender, chat key and chat source for that uid.
 * onStart registers with the ChatRepository, observes the message list into the adapter, and runs
 * any sends queued while stopped; onStop unregisters. Text, topic replies and picked images are
 * all turned into ChatMessage objects and sent through one method that queues them while the
 * fragment is stopped. Pull-to-refresh loads older history and puts it at the top of the list.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import base.common.core.Router;
import lib.app.core.UserManager;
import shared.common.core.data.chat.ChatRepository;
import shared.common.core.data.chat.ChatSessionManager;
import shared.common.core.data.chat.ChatSource;
import shared.common.core.data.chat.send.MessageSender;
import app.common.core.net.api.ApiClient;
import shared.common.core.net.api.request.ChatStatusRequest;
import shared.common.core.report.ErrorReporter;
import lib.ivy.core.util.IntentExtras;
import shared.common.core.util.JsonHelper;
import app.common.base.util.collection.ListUtils;
import shared.common.core.util.image.HashUtils;
import app.lib.common.base.util.LogUtil;
import lib.app.core.util.prefs.Prefs;
import shared.common.core.util.screen.ScreenUtils;
import app.common.core.util.task.CountdownTimer;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.chat.ChatMessage;
import com.talvavia.ivy.model.chat.ImageInfo;
import com.talvavia.ivy.push.PushManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendChatFragment extends Fragment implements SendViewModel.Listener {

    // Uids for which the chat status request and read marking are skipped.
    public static Set<Long> uidSet = new HashSet<>();

    static {
        uidSet.add(1L);
        uidSet.add(94L);
        uidSet.add(57313L);
        uidSet.add(57979L);
        uidSet.add(80083L);
        uidSet.add(174978L);
        uidSet.add(129454L);
    }



    RecyclerView chatList;
    private SendViewModel sendView;
    FriendChatMessageAdapter messageAdapter;
    LinearLayoutManager layoutManager;
    private ChatSource chatSource;
    private SmartRefreshLayout refreshLayout;

    private View closeQuestion;
    private TextView setQuestion;
    private View questionLayout;


    private List<ChatMessage> messages = new ArrayList<>();
    private boolean loadingHistory = false;
    private String topicText = "";

    private List<Runnable> pendingTasks = new ArrayList<>();
    private boolean resumed = false;

    /**
     * Called on every onStart. Each emitted list replaces the adapter data whole, and the list
     * jumps to the bottom only when a new last message appears.
     */
    private void subscribe() {
        ChatRepository.getInstance().register(chatSource);
        ChatRepository.getInstance().observeMessages(targetUid, items -> {
            // needScroll is computed before replaceData, because after replacing, the adapter's
            // last item would always equal the new one. For example, with [a, b] shown, [a, b, c]
            // scrolls since c is not b; history prepended as [z, a, b] keeps b last and does not
            // scroll. The compare is by reference.
            boolean needScroll = (messageAdapter.getData().size() == 0 ? items.size() > 0 : (items.size() > 0 &&
                    items.get(items.size() - 1) != messageAdapter.getData().get(messageAdapter.getData().size() - 1)));
            messageAdapter.replaceData(items);
            if (needScroll) {
                onKeyboardShown();
            }
        });
        chatList.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        sendView.setListener(this);

        UserManager.getInstance().getUserInfo(targetUid, new UserInfoCallback(this));
        // User info is requested above this check, so it is fetched for every uid, listed or not.
        if (uidSet.contains(targetUid)) {
            return;
        }
        ApiClient.getInstance().request(ChatStatusRequest.class).withUid(targetUid).send(new ChatStatusCallback(this));

        ChatRepository.getInstance().markRead(targetUid);
    }

    final void showQuestionTip() {
        // Shows the tip only while the per-uid flag is unset, then sets the flag on every call, so
        // a given target uid sees the tip at most once.
        if (!Prefs.getInstance().getBoolean("HAS_SHOW_QUESTION" + targetUid, false)) {
            questionLayout.setVisibility(View.VISIBLE);
            closeQuestion.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                questionLayout.setVisibility(View.GONE);
            });
            setQuestion.getPaint().setUnderlineText(true);
            setQuestion.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                Router.open(getContext(), "ivylove://chat_question");
                questionLayout.setVisibility(View.GONE);
            });
        }
        Prefs.getInstance().put("HAS_SHOW_QUESTION" + targetUid, true);
    }

    String chatKey;
    int unusedIndex;

    /**
     * If there is no activity or intent, targetUid stays 0. The chat key is built from the target
     * uid then the own uid, and that session is opened before chatSource is created with the same
     * key.
     */
    void initParams() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            targetUid = IntentExtras.getLong(getActivity().getIntent(), "target_uid");
        }
        sender = new MessageSender(targetUid);
        chatKey = ChatRepository.getInstance().makeKey(targetUid, UserManager.getInstance().getUid());
        ChatSessionManager.getInstance().open(chatKey);
        chatSource = new FriendChatSource(this, chatKey);
    }


    public void hideQuestions() {
        // Visits only the rows attached to the RecyclerView, so off-screen question rows keep any
        // selection until they are bound again.
        for (int i = 0; i < chatList.getChildCount(); i++) {
            View view = chatList.getChildAt(i);
            if (view.findViewById(R.id.question_container) instanceof QuestionViewGroup) {
                QuestionViewGroup qview = view.findViewById(R.id.question_container);
                if (qview.getVisibility() == View.VISIBLE) {
                    qview.clearSelection();
                }
            }
        }
    }

    /**
     * The cover is hidden on every call. Each later check closes one thing and returns true at
     * once, in the order emoji panel, more panel, keyboard; false means nothing was open.
     */
    public boolean handleBackPressed() {
        sendView.hideCover();
        if (sendView.isEmojiShown()) {
            sendView.hideEmojiPanel();
            return true;
        }
        if (sendView.isMoreShown()) {
            sendView.hideMorePanel();
            return true;
        }
        if (sendView.isKeyboardVisible()) {
            sendView.resetPanels();
            return true;
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friend_chat_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // resumed is set before the queue is drained, so each queued send now passes sendMessage's
        // check and goes out. Tasks run in the order they were queued, after subscribe.
        resumed = true;
        PushManager.getInstance().init(getContext());
        subscribe();
        LogUtil.log("occcc", "onStart:  add listener");
        while (pendingTasks.size() > 0) {
            pendingTasks.remove(0).run();
        }
    }

    private long targetUid;

    @Override
    public void onStop() {
        super.onStop();
        // Opens the session under the own uid then the target uid, which is the reverse of the key
        // order used in initParams.
        resumed = false;
        ChatSessionManager.getInstance().open(ChatRepository.getInstance().makeKey(UserManager.getInstance().getUid(), targetUid));
        ChatRepository.getInstance().unregister(chatSource);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first because onStart's subscribe uses both the views and the chatSource
        // built here.
        initViews(view);
        initParams();
    }

    private void setTopicHint(String text) {
        topicText = text;
        sendView.setHint(topicText);
    }

    /**
     * Clearing topicText makes the next submitted text a plain message instead of a topic reply.
     */
    private void resetInput() {
        topicText = "";
        sendView.setHint("输入一条消息...");
        hideQuestions();
    }

    void initViews(View v) {
        sendView = v.findViewById(R.id.personal_chat_send_lay);
        chatList = v.findViewById(R.id.chat_list);
        chatList.setItemViewCacheSize(20);
        refreshLayout = v.findViewById(R.id.smart_refresh);
        closeQuestion = v.findViewById(R.id.close_question);
        setQuestion = v.findViewById(R.id.set_question);
        questionLayout = v.findViewById(R.id.question_lay);

        // Change animations are off, so notifyItemChanged from a status update redraws the row in
        // place.
        chatList.getItemAnimator().setChangeDuration(0L);
        ((SimpleItemAnimator) chatList.getItemAnimator()).setSupportsChangeAnimations(false);

        // The question callback turns the row's text into the input hint and topicText and focuses
        // the input, so the next submit is sent as a topic reply.
        messageAdapter = new FriendChatMessageAdapter(v.getContext(), messages,
                message -> resendMessage(message),
                (text, pos) -> {
                    setTopicHint(text);
                    sendView.focusEditText();
                });
        refreshLayout.setRefreshHeader(new SimpleHeader(v.getContext()));
        chatList.setAdapter(messageAdapter);
        messageAdapter.setPreLoadNumber(10);
        layoutManager = ((LinearLayoutManager) chatList.getLayoutManager());
        // The list fills from the bottom, so the newest messages show first.
        layoutManager.setStackFromEnd(true);
        layoutManager.setInitialPrefetchItemCount(10);
        refreshLayout.setOnRefreshListener(refreshLayout -> loadHistory());

        refreshLayout.finishRefresh();
        // Any touch on the list closes the panels and drops a pending topic reply. Returning false
        // leaves the touch to the list, so scrolling still works.
        chatList.setOnTouchListener((View view, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_CANCEL) {
                sendView.resetPanels();
                resetInput();
            }
            return false;
        });

        // With a navigation bar, the list and the tip are pushed down by the qb_px_40 dimension
        // plus the bar height; without one the margin is 0.
        int navHeight = 0;
        if (ScreenUtils.hasNavigationBar()) {
            navHeight = getResources().getDimensionPixelSize(R.dimen.qb_px_40) + ScreenUtils.getNavigationBarHeight(getContext());
        }
        ((RelativeLayout.LayoutParams) refreshLayout.getLayoutParams()).topMargin = navHeight;
        ((RelativeLayout.LayoutParams) questionLayout.getLayoutParams()).topMargin = navHeight;
    }

    /**
     * The guard allows only one history load at a time. The 5000 ms timer clears it and stops the
     * header even if the callback never arrives, so refresh cannot stay blocked; the callback
     * cancels its load's timer, so the timer cannot clear the guard of a later load.
     */
    private void loadHistory() {
        if (loadingHistory) {
            return;
        }
        loadingHistory = true;
        Runnable timeout = () -> {
            refreshLayout.finishRefresh(0);
            loadingHistory = false;
        };
        ChatRepository.getInstance().loadHistory(targetUid, list -> {
            CountdownTimer.cancel(timeout);
            if (ListUtils.isEmpty(list)) {
                refreshLayout.finishRefresh(false);
            }
            refreshLayout.finishRefresh(0);
            // History is inserted at index 0, so older messages go above the ones already shown.
            messageAdapter.addData(0, list);
            loadingHistory = false;
        });

        CountdownTimer.schedule(timeout, 5000L);
    }

    @Override
    public void onKeyboardShown() {
        // Does nothing on an empty list; otherwise the ScrollToBottomTask runs 50 ms later.
        if (messageAdapter.getData().size() == 0) {
            return;
        }
        CountdownTimer.schedule(new ScrollToBottomTask(this), 50L);
    }

    private MessageSender sender;

    private void sendMessage(ChatMessage message) {
        // While stopped, the send is wrapped in a task that calls sendMessage again, so it
        // re-checks resumed when onStart drains the queue.
        if (resumed) {
            sender.send(message, new SendCallback(this, message));
        } else {
            pendingTasks.add(() -> sendMessage(message));
        }
    }

    /**
     * Static bridge to the private refreshMessage.
     */
    static void notifyMessageChanged(FriendChatFragment fragment, ChatMessage message) {
        fragment.refreshMessage(message);
    }

    private void refreshMessage(ChatMessage message) {
        int position = messageAdapter.getData().indexOf(message);
        messageAdapter.notifyItemChanged(position);
    }

    private void resendMessage(ChatMessage message) {
        // 1: sending
        message.setStatus(1);
        // Status 1 is set and the row redrawn before sending, so the progress shows at once; the
        // row is found with indexOf.
        messageAdapter.notifyItemChanged(messageAdapter.getData().indexOf(message));
        sendMessage(message);
    }

    @Override
    public void onTextSubmitted(String text) {
        ChatMessage message;
        // With no topic, the text goes as type 1. With a topic it goes as type 5 with a JSON
        // payload under "chat_topic_replay", which the adapter reads back to show the quoted
        // topic.
        if (TextUtils.isEmpty(topicText)){
            message = sender.createMessage(text, 1);
        }else{
            message = sender.createMessage(text, 5);
            JSONObject jObj = new JSONObject( );
            try {
                jObj.put("chat_topic_replay",topicText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.setPayload(jObj.toString());
        }
        // Runs after the message is built, so the topic is read first and then cleared.
        resetInput();
        sendMessage(message);
    }


    @Override
    public void onEmojiToggled(boolean shown) {

    }

    @Override
    public void onItemsSelected(List<String> paths) {
        for (String path : paths) {
            ChatMessage message = sender.createMessage("", 2);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding bounds only reads the image's width and height without loading its pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            JSONObject payload = new JSONObject();
            try {
                // The image size and an MD5 of the path go under "image_info", which the adapter
                // uses to size the bubble before the image loads. A failure is reported and the
                // message is still sent without a payload.
                payload.put("image_info", JsonHelper.getInstance().getGson().
                        toJson(new ImageInfo(options.outWidth, options.outHeight, HashUtils.md5(path))));
                message.setPayload(payload.toString());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            message.setImageLocalPath(path);
            sendMessage(message);
        }
    }
}
