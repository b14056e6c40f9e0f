/*
 * Long-press handler for a message row that passes the text of its R.id.text view to
 * FriendChatMessageAdapter.copyText.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.ivy.R;

/**
 * A long press on a text message copies it.
 */
class CopyLongClickListener implements View.OnLongClickListener {
    private final FriendChatMessageAdapter adapter;
    private final BaseViewHolder helper;

    CopyLongClickListener(FriendChatMessageAdapter adapter, BaseViewHolder helper) {
        this.adapter = adapter;
        this.helper = helper;
    }

    @Override
    public boolean onLongClick(View v) {
        // The text is read at press time, so it matches what the row shows at that moment.
        FriendChatMessageAdapter.copyText(adapter, ((TextView) helper.getView(R.id.text)).getText().toString());
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
