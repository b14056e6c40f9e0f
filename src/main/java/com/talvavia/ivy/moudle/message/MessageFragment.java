/*
 * Builds a two-tab screen as a FrameLayout: one tab lists conversations plus a moment summary row,
 * and the other shows a paged list of likes. The constructor inflates the layout and wires both
 * lists. initMessages fills the conversation rows from ConversationManager, registers for later
 * changes and requests the home moment, while initLikeList requests the first page of likes.
 * MessageTab switches between the two tabs by toggling the visibility of the message container and
 * the like list. Store and network results come back through callback objects that receive this
 * view, and sortItems re-orders the shared items list and refreshes the adapter.
 */
package com.talvavia.ivy.moudle.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.common.core.Router;
import lib.app.core.UserManager;
import shared.app.core.chat.store.ConversationManager;
import app.base.core.chat.store.MessageStore;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.common.core.util.image.AvatarLoader;
import lib.app.core.util.view.ViewAutoTracker;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.chat.ConversationInfo;
import com.talvavia.ivy.model.user.HomeMoment;
import com.talvavia.ivy.moudle.like.LoadMoreFooterView;
import com.talvavia.ivy.moudle.like.MyLikeAdapter;
import com.talvavia.ivy.widget.HeadIconView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageFragment extends FrameLayout {
    private RecyclerView messageList;
    private View messageContainer;
    private MessageTab messageTab;

    RecyclerView likeList;

    MessageAdapter messageAdapter;
    /**
     * Request cursor sent to getMyLikes; it starts at 0 for the first page request.
     */
    long cursor;
    Set<Long> seenIds = new HashSet<>();

    public MessageFragment(Context context) {
        super(context);
        inflate(getContext(), R.layout.message_fragment, this);
        // initViews must run after inflate, because every findViewById looks inside the inflated
        // layout.
        initViews(this);
    }

    MyLikeAdapter likeAdapter;

    /**
     * Sets up paging for the like list: the load-more listener and the first call below both go
     * through loadLikes, so every page request sends the current cursor.
     */
    private void initLikeList(View view) {
        likeAdapter = new MyLikeAdapter();
        likeList.setAdapter(likeAdapter);
        likeAdapter.setEmptyView(R.layout.two_way_like_empty_view, (ViewGroup) view);
        likeAdapter.setOnLoadMoreListener(this::loadLikes, likeList);
        likeAdapter.setLoadMoreView(new LoadMoreFooterView("去首页再看看吧"));
        loadLikes();
    }

    private void initViews(View view) {
        messageList = view.findViewById(R.id.list);
        likeList = view.findViewById(R.id.like_list);
        messageTab = view.findViewById(R.id.message_tab);
        // initMessages runs before initLikeList and relies on likeList already being found above,
        // because selecting tab 0 there calls showMessages, which hides likeList.
        initMessages(view);
        initLikeList(view);
    }

    private void showMessages() {
        messageContainer.setVisibility(VISIBLE);
        likeList.setVisibility(GONE);
    }

    View momentItem;
    List<MessageItem> items = new ArrayList<>();

    // Higher item types first, then conversations by descending order index.
    final void sortItems() {
        // A negative result puts o1 first. Example: a moment row (type 2) and conversations with
        // order indexes 5 and 9 sort as moment, 9, 5.
        Collections.sort(items, (o1, o2) -> {
            if (o1.getItemType() > o2.getItemType()) return -1;
            if (o1.getItemType() < o2.getItemType()) return 1;

            int order1 = o1.getConversation().getOrder_index();
            int order2 = o2.getConversation().getOrder_index();
            if (order1 == order2) return 0;
            return order1 > order2 ? -1 : 1;
        });
        messageAdapter.notifyDataSetChanged();
    }

    class MessageAdapter extends BaseMultiItemQuickAdapter<MessageItem, BaseViewHolder> {
        public MessageAdapter(List<MessageItem> data) {
            super(data);
            // These type numbers must match MessageItem.getItemType: convert binds type 1 as a
            // conversation and any other type as a moment.
            addItemType(1, R.layout.conversation_item);
            addItemType(2, R.layout.moment_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageItem item) {
            if (item.getItemType() == 1) {
                bindConversation(helper, item.getConversation());
            }else{
                bindMoment(helper, item.getMoment());
            }
        }

        /**
         * With at least one listed moment, the row shows the update text in the theme colour and
         * the first entry's avatar; with none, it shows the like count in grey and the signed-in
         * user's avatar.
         */
        private void bindMoment(BaseViewHolder helper, HomeMoment homeMoment) {
            if (homeMoment.getList().size() > 0) {
                helper.setText(R.id.message,"你喜欢的人更新了动态").setTextColor(R.id.message,getResources().getColor(R.color.theme));
            }else{
                helper.setText(R.id.message,String.format("你喜欢了%s人",homeMoment.getMy_like_num())).setTextColor(R.id.message,getResources().getColor(R.color.text_999999));
            }
            AvatarLoader.load(homeMoment.getList().size() > 0 ? homeMoment.getList().get(0).getAvatarUrl() : UserManager.getInstance().getUserInfo().getAvatarUrl(), helper.getView(R.id.head_icon), R.drawable.avatar);
            ViewAutoTracker.track(helper.getView(R.id.root));
            helper.setOnClickListener(R.id.root, view -> {
                VdsAgent.lambdaOnClick(view);
                // Passes uid 0L as a Long; MomentFragment casts its "uid" extra to long and treats
                // 0 as the liked-users feed.
                Router.open(MessageFragment.this.getContext(), "ivylove://moment","uid",0L);
            });
        }

        private void bindConversation(BaseViewHolder helper, ConversationInfo item) {
            HeadIconView headIconView = helper.getView(R.id.head_icon);
            headIconView.setAvatarListener(new ConversationAvatarListener(this, item));
            // In this adapter library, setGone(id, false) sets GONE and true sets VISIBLE, so the
            // icon is always hidden and the unread badge shows only for a positive count.
            helper.setGone(R.id.icon, false);
            // User info and the last message load asynchronously; each callback gets the holder so
            // it can fill that row's views when its result arrives.
            UserManager.getInstance().getUserInfo(item.getTarget_uid(), new TargetUserCallback(this, helper));
            helper.setText(R.id.new_message, String.format("%s条新消息", item.getUnread_num()))
                    .setGone(R.id.new_message, item.getUnread_num() > 0)
                    .setOnClickListener(R.id.delete, new DeleteClickListener(this, item))
                    .setOnClickListener(R.id.root, new ConversationClickListener(this, item));
            MessageStore.getInstance().getMessage(item.getLast_mid(), new LastMessageCallback(this, helper));
        }
    }

    private void showLikes() {
        messageContainer.setVisibility(GONE);
        likeList.setVisibility(VISIBLE);
    }

    private void initMessages(View view) {
        momentItem = view.findViewById(R.id.moment_item);
        // Change animations take no time, so a row rebound after a data change updates in place
        // without a cross-fade.
        if (messageList.getItemAnimator() != null)
            messageList.getItemAnimator().setChangeDuration(0);
        // messageContainer must be found before setSelectedIndex(0), which fires the tab listener
        // and therefore showMessages straight away.
        messageContainer = view.findViewById(R.id.message_container);
        messageAdapter = new MessageAdapter(items);
        messageTab.setOnTabChange(index -> {
            if (index == 0) {
                showMessages();
            } else {
                showLikes();
            }
        });
        // MessageTab starts at index -1, so selecting 0 here always styles the tab and notifies
        // the listener set just above.
        messageTab.setSelectedIndex(0);
        messageList.setAdapter(messageAdapter);
        messageAdapter.setLoadMoreView(new LoadMoreFooterView(""));
        // The conversation list has no further pages: each load-more request ends at once, leaving
        // only the empty-text footer.
        messageAdapter.setOnLoadMoreListener(() -> messageAdapter.loadMoreEnd(), messageList);
        messageAdapter.setEmptyView(R.layout.message_empty_view, (ViewGroup) view);
        // Only conversations that still have messages after the last deletion are shown.
        for (ConversationInfo info : ConversationManager.getInstance().getConversations()) {
            if (info.getDelete_server_mid() < info.getLargest_server_mid()) {
                items.add(new MessageItem(info));
            }
        }
        messageAdapter.notifyDataSetChanged();
        // Registered after the initial fill, so later conversation changes reach
        // ConversationChangeListener together with this view.
        ConversationManager.getInstance().addListener(new ConversationChangeListener(this));
        ApiClient
                .getInstance()
                .create(AuthService.class)
                .getHomeMoment()
                .enqueue(new HomeMomentCallback(this));
    }

    private void loadLikes() {
        ApiClient
                .getInstance()
                .create(AuthService.class)
                .getMyLikes(cursor)
                .enqueue(new LikeListCallback(this));
    }


    /**
     * Binds the standalone momentItem view with the same text, colour and avatar rules as
     * MessageAdapter.bindMoment, but routes clicks through MomentItemClickListener.
     */
    final void bindMoment(View view, HomeMoment homeMoment){
        TextView message = view.findViewById(R.id.message);
        if (homeMoment.getList().size() > 0) {
            message.setText("你喜欢的人更新了动态");
            message.setTextColor(getResources().getColor(R.color.theme));
        }else{
            message.setText(String.format("你喜欢了%s人",homeMoment.getMy_like_num()));
            message.setTextColor(getResources().getColor(R.color.text_999999));
        }
        AvatarLoader.load(homeMoment.getList().size() > 0 ? homeMoment.getList().get(0).getAvatarUrl() : UserManager.getInstance().getUserInfo().getAvatarUrl(), view.findViewById(R.id.head_icon), R.drawable.avatar);
        ViewAutoTracker.track(view);
        view.setOnClickListener(new MomentItemClickListener(this));
    }
}
