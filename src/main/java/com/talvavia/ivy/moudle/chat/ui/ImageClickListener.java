/*
 * Opens BrowseImageActivity in chat mode with a one-item list holding this message's picture.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.text.TextUtils;
import android.view.View;

import com.talvavia.ivy.model.chat.ChatMessage;
import com.talvavia.ivy.moudle.album.BrowseImageActivity;

import java.util.ArrayList;

/**
 * A tap on a chat picture shows it full screen.
 */
class ImageClickListener implements View.OnClickListener {
    private final FriendChatMessageAdapter adapter;
    private final ChatMessage message;

    ImageClickListener(FriendChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> urls = new ArrayList<>();
        // When the content is empty, the local image path is used instead, so the picture still
        // opens from its local file.
        urls.add(TextUtils.isEmpty(message.getContent()) ? message.getImageLocalPath() : message.getContent());
        // Index 0, because the list has only one entry.
        BrowseImageActivity.startFromChat(v.getContext(), urls, 0);
    }
}
